/*
 * A single-method callback that delivers a list of strings as a result.
 */
package media.callback;

import java.util.ArrayList;

@FunctionalInterface
public interface StringListCallback {
    void onResult(ArrayList<String> result);
}
