/*
 * Keeps splash-ad timing in a persistent key-value store. checkFirstInstall writes the
 * first-install timestamp once, and isInstalledLongerThan reads it back. The last splash display
 * time is kept under its own key. isInstalledLongerThan can only return true after
 * checkFirstInstall has run.
 */
package app.ads2;

import com.ixvatia.utils.MmkvDefaultStore;

import org.jetbrains.annotations.NotNull;

public final class SplashAdPolicy {

    @NotNull
    public static final String KEY_FIRST_TIME_INSTALL = "mmkv_first_time_install";
    @NotNull
    public static final SplashAdPolicy INSTANCE = new SplashAdPolicy();

    public long getSplashShowTime() {
        return MmkvDefaultStore.Companion.getInstance().getLong("splash_show_time", 0L);
    }

    public boolean checkFirstInstall() {
        // A stored 0 means no install time exists yet. The first call stores the current time, so
        // every later call returns false.
        boolean isFirstInstall = MmkvDefaultStore.Companion.getInstance().getLong(KEY_FIRST_TIME_INSTALL, 0L) == 0L;
        if (isFirstInstall) {
            MmkvDefaultStore.Companion.getInstance().putLong(KEY_FIRST_TIME_INSTALL, System.currentTimeMillis());
        }
        return isFirstInstall;
    }

    public boolean isInstalledLongerThan(long durationMs) {
        // 读取首次安装时间，默认 -1
        long firstInstallTime = MmkvDefaultStore.Companion.getInstance().getLong(KEY_FIRST_TIME_INSTALL, -1L);
        Logger.log("SplashAdTAG", "First install time: " + firstInstallTime + ", now: " + System.currentTimeMillis() + ", durationMs: " + durationMs);
        // With no stored time the -1 default comes back, so the install counts as not old enough.
        if (firstInstallTime == -1L) return false;
        return System.currentTimeMillis() - firstInstallTime > durationMs;
    }

    public void recordSplashShowTime() {
        MmkvDefaultStore.Companion.getInstance().putLong("splash_show_time", System.currentTimeMillis());
    }

}
