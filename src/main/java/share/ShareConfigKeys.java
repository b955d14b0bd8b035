/*
 * String keys for reading share channel settings, with CHANNEL_CONFIG_KEY naming the configuration
 * entry itself. Several constants share a value: APP_ID, APP_ID_SECONDARY and APP_ID_MINI are all
 * "app_id". MINI_USER_NAME and MINI_USER_NAME_ALT are both "mini_user_name", and SCOPE and
 * SCOPE_ALT are both "scope", so either name reads the same field.
 */
package share;

/**
 * 分享参数Key
 */
public class ShareConfigKeys {

    public static final String CHANNEL_CONFIG_KEY = "share_sdk_channel_config";

    /**
     * 应用key
     */
    public static final String APP_KEY = "app_key";

    /**
     * 回调地址
     */
    public static final String REDIRECT_URL = "redirect_url";

    /**
     * 状态
     */
    public static final String SCOPE = "scope";

    /**
     * 应用id
     */
    public static final String APP_ID = "app_id";

    /**
     * 企业微信原Id
     */
    public static final String MINI_USER_NAME = "mini_user_name";

    /**
     * 应用名称
     */
    public static final String APP_NAME = "app_name";

    /**
     * 企业微信应用ID
     */
    public static final String APP_ID_SECONDARY = "app_id";

    /**
     * 企业微信应用编号
     */
    public static final String AGENT_ID = "agentid";

    /**
     * 适配作为跳转会话时的url跳转头
     */
    public static final String SCHEMA = "schema";

    /**
     * 微信小程序原始ID
     */
    public static final String MINI_USER_NAME_ALT = "mini_user_name";

    /**
     * 微信小程序原始appid
     */
    public static final String APP_ID_MINI = "app_id";

    /**
     * 状态
     */
    public static final String SCOPE_ALT = "scope";
}
