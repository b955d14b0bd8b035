/*
 * Shared integer codes for share results and errors, plus an image name prefix and a cache expiry;
 * result codes run from 200 to 202 and error codes are negative.
 */
package share;

public interface ShareConstants {

    int SDK_TYPE = 4;

    int CODE_SUCCESS = 200;

    int CODE_CANCEL = 201;

    int CODE_FAILURE = 202;

    /**
     * 未安装
     */
    int ERROR_NOT_INSTALLED = -233;

    /**
     * 不支持
     */
    int ERROR_NOT_SUPPORTED = -234;

    /**
     * 未知错误
     */
    int ERROR_UNKNOWN = -235;

    /**
     * 签名错误
     */
    int ERROR_SIGNATURE = -241;

    /**
     * 权限问题
     */
    int ERROR_PERMISSION = -242;

    /**
     * 参数错误
     */
    int ERROR_PARAMS = -243;

    /**
     * ShareSdk图片前缀
     */
    String IMAGE_PREFIX = "share_sdk_image_";

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day; the product is computed in int, well below its
     * limit, then widened to long.
     */
    long CACHE_EXPIRE_MS = 24 * 60 * 60 * 1000;
}
