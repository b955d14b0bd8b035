package app.common3;

/**
 * Empty final class with no members or behavior.
 */
public final class EmptyHolder {
}
