package app.vibration;

import android.os.Vibrator;

/**
 * Performs one vibration effect on a Vibrator supplied by the caller.
 */
public interface VibrationAction {
   void vibrate(Vibrator vibrator);
}
