/*
 * An empty final class with no members or behavior of its own.
 */
package app.common2;

@SuppressWarnings("unused")
public final class Reserved {
}
