/*
 * Maps payment result codes to user-facing Chinese messages through one shared instance.
 * getMessage turns a single code into text. getMessages builds the full code-to-text table by
 * calling that same switch, so the two always agree.
 */
package pay.result;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class PayResultMessages {

    /**
     * The one shared instance; the class holds no mutable state, so every caller gets the same
     * results.
     */
    @NotNull
    public static final PayResultMessages INSTANCE = new PayResultMessages();

    /**
     * Zero means success, and the 600x codes cover checks and request setup before payment, such
     * as a missing WeChat app or an empty order id.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_INVALID_STATE = 6001;
    public static final int CODE_CALLBACK_EMPTY = 6002;
    public static final int CODE_WECHAT_NOT_INSTALLED = 6003;
    public static final int CODE_ORDER_ID_EMPTY = 6004;
    public static final int CODE_WECHAT_ACTIVITY_NULL = 6005;
    public static final int CODE_PARAM_INVALID = 6006;
    public static final int CODE_REQUEST_FAILED = 6007;

    /**
     * The 610x codes report the payment outcome: signature or configuration failure, user
     * cancellation, or general failure.
     */
    public static final int CODE_PAY_FAILED_SIGN = 6101;
    public static final int CODE_USER_CANCEL = 6102;
    public static final int CODE_PAY_FAILED = 6103;

    /**
     * The 620x codes report failures while creating the order or querying its status.
     */
    public static final int CODE_CREATE_ORDER_FAILED = 6201;
    public static final int CODE_QUERY_ORDER_FAILED = 6202;
    public static final int CODE_QUERY_ORDER_ABNORMAL = 6203;

    @NotNull
    public final String getMessage(int code) {
        // Any code outside the fourteen constants, e.g. 7000, falls to the default "unknown error"
        // text, while 6102 returns the user-cancelled message.
        switch (code) {
            case CODE_SUCCESS: return "支付成功";
            case CODE_INVALID_STATE: return "支付检查失败：无效状态";
            case CODE_CALLBACK_EMPTY: return "支付结果异常：回调code为空";
            case CODE_WECHAT_NOT_INSTALLED: return "微信未安装";
            case CODE_ORDER_ID_EMPTY: return "订单ID为空";
            case CODE_WECHAT_ACTIVITY_NULL: return "微信SDK支付,activity==null";
            case CODE_PARAM_INVALID: return "支付参数无效";
            case CODE_REQUEST_FAILED: return "发起支付请求失败";
            case CODE_PAY_FAILED_SIGN: return "支付失败: 可能是签名错误、未注册APPID或配置错误";
            case CODE_USER_CANCEL: return "用户取消支付";
            case CODE_PAY_FAILED: return "支付失败";
            case CODE_CREATE_ORDER_FAILED: return "创建支付订单失败";
            case CODE_QUERY_ORDER_FAILED: return "查询订单状态失败";
            case CODE_QUERY_ORDER_ABNORMAL: return "查询订单状态异常";
            default: return "未知错误";
        }
    }

    @NotNull
    public final Map<Integer, String> getMessages() {
        // Builds a new map on each call holding all fourteen codes; Kotlin's mapOf keeps them in
        // the order listed here.
        return MapsKt.mapOf(
            TuplesKt.to(CODE_SUCCESS, getMessage(CODE_SUCCESS)),
            TuplesKt.to(CODE_INVALID_STATE, getMessage(CODE_INVALID_STATE)),
            TuplesKt.to(CODE_CALLBACK_EMPTY, getMessage(CODE_CALLBACK_EMPTY)),
            TuplesKt.to(CODE_WECHAT_NOT_INSTALLED, getMessage(CODE_WECHAT_NOT_INSTALLED)),
            TuplesKt.to(CODE_ORDER_ID_EMPTY, getMessage(CODE_ORDER_ID_EMPTY)),
            TuplesKt.to(CODE_WECHAT_ACTIVITY_NULL, getMessage(CODE_WECHAT_ACTIVITY_NULL)),
            TuplesKt.to(CODE_PARAM_INVALID, getMessage(CODE_PARAM_INVALID)),
            TuplesKt.to(CODE_REQUEST_FAILED, getMessage(CODE_REQUEST_FAILED)),
            TuplesKt.to(CODE_PAY_FAILED_SIGN, getMessage(CODE_PAY_FAILED_SIGN)),
            TuplesKt.to(CODE_USER_CANCEL, getMessage(CODE_USER_CANCEL)),
            TuplesKt.to(CODE_PAY_FAILED, getMessage(CODE_PAY_FAILED)),
            TuplesKt.to(CODE_CREATE_ORDER_FAILED, getMessage(CODE_CREATE_ORDER_FAILED)),
            TuplesKt.to(CODE_QUERY_ORDER_FAILED, getMessage(CODE_QUERY_ORDER_FAILED)),
            TuplesKt.to(CODE_QUERY_ORDER_ABNORMAL, getMessage(CODE_QUERY_ORDER_ABNORMAL))
        );
    }
}
