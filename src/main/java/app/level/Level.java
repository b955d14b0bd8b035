/*
 * Two-level enum; the constructor ignores its int, so the number is not kept.
 */
package app.level;

public enum Level {
    L0(0),
    L1(1);

    Level(int i) {
    }
}
