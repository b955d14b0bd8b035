/*
 * Broadcasts a WeChat share result code as the respErrorCode extra of a com.share.wx.result
 * intent.
 */
package app.share;

import android.content.Context;
import android.content.Intent;

public class ShareResultBroadcaster {
    public static void sendResultBroadcast(Context context, int wxErrorCode){
        Intent resp = new Intent("com.share.wx.result");
        resp.putExtra("respErrorCode",wxErrorCode);
        context.sendBroadcast(resp);
    }
}
