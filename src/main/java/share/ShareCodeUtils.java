package share;

/**
 * 分享状态码工具
 */
public class ShareCodeUtils {

    public static final String CODE_00 = "00";

    public static final String CODE_01 = "01";

    public static final String CODE_02 = "02";

    public static final String CODE_03 = "03";

    public static final String CODE_05 = "05";

    public static final String CODE_051 = "051";

    /**
     * 自定义分享参数code 05
     *
     * @param code 分享参数code
     * @return 是否自定义 code 05
     */
    public static final boolean isCode05(String code) {
        // Exact match, so "051" is not code 05. Null gives false.
        return CODE_05.equalsIgnoreCase(code);
    }

    /**
     * 自定义分享参数code 051
     *
     * @param code 分享参数code
     * @return 是否自定义 code 051
     */
    public static final boolean isCode051(String code) {
        // Matches only "051", never "05".
        return CODE_051.equalsIgnoreCase(code);
    }

    /**
     * 自定义分享参数code 02或03
     *
     * @param code 分享参数code
     * @return 是否自定义 code 02或03
     */
    public static final boolean isCode02Or03(String code) {
        // True for either "02" or "03".
        return CODE_03.equalsIgnoreCase(code) || CODE_02.equalsIgnoreCase(code);
    }
}
