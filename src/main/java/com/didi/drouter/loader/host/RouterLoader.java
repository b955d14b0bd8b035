package com.didi.drouter.loader.host;

import com.didi.drouter.store.MetaLoader;
import com.didi.drouter.store.RouterMeta;

import java.util.Map;

/**
 * DRouter's route table for the app: each @Router activity under the key RouterStore looks a
 * request up by ("scheme@@host$$path" of the request's uri; a bare path such as "main/main" has no
 * scheme or host). Activities are named, so a route whose activity is not in the build fails only
 * when it is started.
 */
public class RouterLoader extends MetaLoader {

    private static final String[][] ROUTES = {
            // scheme, host, path, activity
            {"", "", "main/main", "com.ixvatia.wanyu.ui.WYMainActivity"},
            {"", "", "setting/modify_font_size", "com.ixvatia.setting.ModifyFontSizeActivity"},
            {"", "", "login/account", "com.ixvatia.wanyu.ui.setting.AccountActivity"},
            {"", "", "login/login", "com.ixvatia.login.ui.LoginActivity"},
            {"", "", "login/Translucent_login", "com.ixvatia.login.ui.LoginActivity"},
            {"", "", "setting/setting", "com.ixvatia.wanyu.ui.setting.SettingActivity"},
            {"", "", "login/bind_phone_auth", "com.ixvatia.wanyu.ui.login.bindphone.BindPhoneTransparentActivity"},
            {"", "", "login/bind_phone", "com.ixvatia.login.ui.BindPhoneActivity"},
            {"", "", "chat/chatHistory", "com.ixvatia.chat.ui.chat.ChatActivityV2"},
            {"wxb", "router", "/mine/mine", "com.ixvatia.wanyu.ui.mine.MineActivity"},
            {"wxb", "router", "/web_container", "com.ixvatia.wanyu.web.WebContainerActivity"},
            {"wxb", "router", "/webview", "com.ixvatia.wanyu.web.WebActivity"},
            {"wxb", "router", "/rn/container", "com.ixvatia.wy.coins.rn.RNContainerActivity"},
            {"wxb", "router", "/card/detail", "com.ixvatia.feed.ui.detail.CardDetailActivity"},
            {"wxb", "router", "/chat/chatV2", "com.ixvatia.chat.ui.chat.ChatDeepLinkActivity"},
            {"wxb", "router", "/chat/chat", "com.ixvatia.chat.ui.chat.v1.ChatActivity"},
            {"wxb", "router", "/ad/reward", "com.ixvatia.core_third.ttadsdk.mediation.MediationRewardActivity"},
    };

    @Override
    @SuppressWarnings("unchecked")
    public void load(Map registry) {
        for (String[] route : ROUTES) {
            registry.put(route[0] + "@@" + route[1] + "$$" + route[2],
                    RouterMeta.build(RouterMeta.ACTIVITY).assembleRouter(
                            route[0], route[1], route[2], route[3], null, null, null, 0, 0, false));
        }
    }
}
