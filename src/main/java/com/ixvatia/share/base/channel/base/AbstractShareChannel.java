/*
 * Base contract for a share channel: subclasses must implement share and onActivityResult, while
 * onDestroy does nothing and onResume returns false unless overridden.
 */
package com.ixvatia.share.base.channel.base;

import android.content.Intent;

import app.notification.ShareListener;
import com.ixvatia.share.base.params.BaseShareParam;
import share.error.ShareException;

public abstract class AbstractShareChannel {
    //分享的核心方法
    public abstract void share(BaseShareParam shareParams, ShareListener shareListener) throws ShareException;
    //因为子类若有activity的调用，这里会通知自己的intent结果。
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onDestroy(){

    }

    public boolean onResume() {
        return false;
    }
}
