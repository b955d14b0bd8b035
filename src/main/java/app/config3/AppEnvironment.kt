package app.config3

/**
 * The build's environment, set once at start by [init] from the build flags: debug build, analytics
 * (data collection) and pre-launch (beta). A debug build that is not beta talks to the test
 * environment; a beta build to the beta one; any other to the online (production) one.
 */
object AppEnvironment {

    private const val ENV_ONLINE = "online"
    private const val ENV_BETA = "beta"
    private const val ENV_TEST = "test"

    /** This build is not the Google Play flavour. */
    private const val GOOGLE_PLAY_FLAVOR = false

    private var debugFlag = false
    private var analyticsFlag = false
    private var launchFlag = false

    fun init(mDebugFlag: Boolean, mAnaLyFlag: Boolean, mLaunchFlag: Boolean) {
        debugFlag = mDebugFlag
        analyticsFlag = mAnaLyFlag
        launchFlag = mLaunchFlag
    }

    @JvmStatic
    fun isDebug(): Boolean = debugFlag

    val isBetaEnv: Boolean
        get() = launchFlag

    @JvmStatic
    fun isTestEnv(): Boolean = debugFlag && !launchFlag

    val isOnline: Boolean
        @JvmName("onlineEnv")
        get() = !isTestEnv() && !isBetaEnv

    @JvmStatic
    fun isOnline(): Boolean = isOnline

    @JvmStatic
    fun isProduction(): Boolean = isOnline

    @JvmStatic
    fun getEnvName(): String = when {
        isTestEnv() -> ENV_TEST
        isBetaEnv -> ENV_BETA
        else -> ENV_ONLINE
    }

    /** A development build (debug tools, channel overrides). */
    @JvmStatic
    fun isDebugEnv(): Boolean = debugFlag

    @JvmStatic
    fun isRelease(): Boolean = !debugFlag

    @JvmStatic
    fun isSupportDebug(): Boolean = debugFlag

    @JvmStatic
    fun isDeveloperMode(): Boolean = debugFlag

    @JvmStatic
    fun isDataCollectEnabled(): Boolean = analyticsFlag

    @JvmStatic
    fun isGooglePlay(): Boolean = GOOGLE_PLAY_FLAVOR

    /** Google Play builds take no in-app payment. */
    @JvmStatic
    fun isPayDisabled(): Boolean = isGooglePlay()

    /** Automatic popups stay off in the test environment. */
    @JvmStatic
    fun isPopupDisabled(): Boolean = isTestEnv()
}
