/*
 * Holds string keys for session-related values: identifiers for the session, trace, user, page and
 * device, third-party ids, the data end state and error fields, and state durations. The two
 * prefix constants end in an underscore so a suffix can be appended: extensionBootstrap is
 * extensionPrefix followed by "bootstrap".
 */
package app.cache;

import org.jetbrains.annotations.NotNull;

/**
 * 定义会话相关的 Key
 */
public final class SessionKeys {

    @NotNull
    public static final String sessionId = "session_id";

    @NotNull
    public static final String traceId = "trace_id";

    @NotNull
    public static final String userId = "user_id";

    @NotNull
    public static final String userDid = "user_did";

    @NotNull
    public static final String pageId = "page_id";

    @NotNull
    public static final String userThirdpartyDid = "user_thirdparty_did";

    @NotNull
    public static final String userThirdpartySsid = "user_thirdparty_ssid";

    @NotNull
    public static final String dataEndState = "data_end_state";

    @NotNull
    public static final String dataErrorCode = "data_error_code";

    @NotNull
    public static final String dataErrorMessage = "data_error_message";

    @NotNull
    public static final String dataStateDurationFirst = "data_state_duration_first";

    @NotNull
    public static final String dataStateDurationTotal = "data_state_duration_total";

    /**
     * The first and total duration keys both begin with this prefix.
     */
    @NotNull
    public static final String dataStateDurationPrefix = "data_state_duration_";

    @NotNull
    public static final String extensionPrefix = "extension_";

    @NotNull
    public static final String extensionBootstrap = "extension_bootstrap";

    @NotNull
    public static final String deviceId = "device_id";

    @NotNull
    public static final String primary = "primary";


    @NotNull
    public static final String sessionName = "session_name";

    /**
     * A shared instance exists although every member is static; with no constructor declared, the
     * default public constructor also lets other code create instances.
     */
    @NotNull
    public static final SessionKeys instance = new SessionKeys();


}
