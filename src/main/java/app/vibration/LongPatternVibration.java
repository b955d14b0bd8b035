/*
 * Plays pattern once, as alternating wait and vibrate durations in milliseconds, because repeat
 * index -1 disables repeating. It runs only if the device reports a vibrator, and exceptions are
 * swallowed.
 */
package app.vibration;

import android.os.Vibrator;

/**
 * @Description: 按模式震动, 不重复
 */
public class LongPatternVibration implements VibrationAction {

    public long[] pattern;

    public LongPatternVibration(long[] pattern) {
        this.pattern = pattern;
    }

    @Override
    public void vibrate(Vibrator vibrator) {
        try {
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(pattern, -1);
            }
        } catch (Exception exception) {
        }
    }
}
