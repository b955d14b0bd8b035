/*
 * Forwards each update error it receives to CrashReporter and does nothing else with it.
 */
package update;

import com.xuexiang.xupdate.entity.UpdateError;

import crash.CrashReporter;
import update.callback.UpdateErrorCallback;

/**
 * 更新异常处理
 */
public class UpdateErrorHandler implements UpdateErrorCallback {

    /**
     * 异常
     *
     * @param t 异常
     */
    @Override
    public void onError(UpdateError t) {
        CrashReporter.report(t);
    }
}
