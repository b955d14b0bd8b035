/*
 * Gives bridge code its Activity, plus calls to send a result map, close and dismiss.
 */
package bridge2;

import android.app.Activity;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface ActivityHost
{
	@NotNull
    Activity getActivity();
    void sendResult(@NotNull Map<String,? extends Object> result);
    void close();
    void dismiss();
}
