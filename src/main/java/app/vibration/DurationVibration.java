/*
 * Vibrates once for duration milliseconds when the device has a vibrator; any exception from the
 * vibrator is caught and ignored.
 */
package app.vibration;

import android.os.Vibrator;

/**
 * @Description: 按时长震动
 */
public class DurationVibration implements VibrationAction {

    public int duration;

    public DurationVibration(int duration) {
        this.duration = duration;
    }

    @Override
    public void vibrate(Vibrator vibrator) {
        try {
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(duration);
            }
        } catch (Exception exception) {
        }
    }
}
