package com.didi.drouter.loader.host;

import com.bytedance.speech.speechengine.SpeechEngine;
import com.ixvatia.chat.utils.ChatUtilsJ;
import com.ixvatia.common.utils.CommonUtilsF0;
import com.ixvatia.speech.tts.TtsListener;
import com.ixvatia.wanyu.utils.WanyuG;
import com.ixvatia.wenxiaobai.wxapi.pay.WXPayImpl;

import hu.HuService;

import java.util.Map;

import xc.ProxyA0;
import xc.ProxyA2;
import xc.ProxyB0;
import xc.ProxyB2;
import xc.ProxyC0;
import xc.ProxyC2;
import xc.ProxyD0;
import xc.ProxyD;
import xc.ProxyE0;
import xc.ProxyE;
import xc.ProxyF0;
import xc.ProxyF2;
import xc.ProxyG0;
import xc.ProxyH0;
import xc.ProxyH;
import xc.ProxyI0;
import xc.ProxyI2;
import xc.ProxyK2;
import xc.ProxyL2;
import xc.ProxyM2;
import xc.ProxyN2;
import xc.ProxyO2;
import xc.ProxyP2;
import xc.ProxyQ2;
import xc.ProxyR2;
import xc.ProxyS2;
import xc.ProxyT2;
import xc.ProxyU2;
import xc.ProxyV2;
import xc.ProxyW2;
import xc.ProxyX2;
import xc.ProxyY2;
import xc.ProxyZ2;
import xc.ProxyJ2;

import zc.BaseLoader;
import zc.Registry;

/**
 * Registers every service implementation with the map handed to load, one put call per key, so
 * lookups by interface or by implementation class resolve to the same target.
 */
public class ServiceLoader extends BaseLoader {
    /**
     * Entries are added strictly in source order; each call builds its own Registry entry and its
     * own proxy instance, so no proxy object is shared between two keys even when they wrap the
     * same class.
     */
    @Override
    public void load(Map registry) {
        // The key and the implementation class differ here: the speech engine listener type
        // resolves to TtsListener, which is registered again under its own class further down and
        // under Object, three keys in all.
        put(SpeechEngine.SpeechListener.class, Registry.build(Registry.SERVICE).assembleService(TtsListener.class, new ProxyR2(), "", null, 0, 0), registry);
        put(hu.HuService.class, Registry.build(Registry.SERVICE).assembleService(HuService.class, new ProxyA2(), "", null, 0, 0), registry);
        put(iu.IuService.class, Registry.build(Registry.SERVICE).assembleService(iu.IuService.class, new ProxyB2(), "", null, 0, 0), registry);
        put(com.ixvatia.chat.router.ChatRouterA.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.chat.router.ChatRouterA.class, new ProxyC2(), "", null, 0, 0), registry);
        put(com.ixvatia.chat.router.ChatRouterB.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.chat.router.ChatRouterB.class, new ProxyD(), "", null, 0, 0), registry);
        put(com.ixvatia.chat.utils.ChatUtilsJ.class, Registry.build(Registry.SERVICE).assembleService(ChatUtilsJ.class, new ProxyE(), "", null, 0, 0), registry);
        put(com.ixvatia.chat.utils.audiorecorder.AudioRecorderA.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.chat.utils.audiorecorder.AudioRecorderA.class, new ProxyF2(), "", null, 0, 0), registry);
        put(com.ixvatia.common.utils.CommonUtilsF0.class, Registry.build(Registry.SERVICE).assembleService(CommonUtilsF0.class, new ProxyH(), "", null, 0, 0), registry);
        put(com.ixvatia.core_third.pay.PayA.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.core_third.pay.PayA.class, new ProxyI2(), "", null, 0, 0), registry);
        put(gw.GwD.class, Registry.build(Registry.SERVICE).assembleService(gw.GwD.class, new ProxyJ2(), "", null, 0, 0), registry);
        put(com.ixvatia.feed.analytics.FeedAnalyticsC.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.feed.analytics.FeedAnalyticsC.class, new ProxyK2(), "", null, 0, 0), registry);
        put(kw.KwA.class, Registry.build(Registry.SERVICE).assembleService(kw.KwA.class, new ProxyL2(), "", null, 0, 0), registry);
        put(com.ixvatia.feed.ui.interesting.InterestingA.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.feed.ui.interesting.InterestingA.class, new ProxyM2(), "", null, 0, 0), registry);
        put(ax.AxA.class, Registry.build(Registry.SERVICE).assembleService(ax.AxA.class, new ProxyN2(), "", null, 0, 0), registry);
        put(cy.CyC.class, Registry.build(Registry.SERVICE).assembleService(cy.CyC.class, new ProxyO2(), "", null, 0, 0), registry);
        // From here on most keys are short lettered types whose entries point at a different
        // class; the same class-to-proxy pairing (here z00.Z00C with ProxyC0) is repeated in its
        // self-keyed entry, and changing one pairing without the others would make the keys build
        // different proxies.
        put(hy.HyB.class, Registry.build(Registry.SERVICE).assembleService(z00.Z00C.class, new ProxyC0(), "", null, 0, 0), registry);
        // jy.JyC and iu.IuService resolve to the same class and proxy type, so moving IuService to
        // another proxy means editing both lines and the Object entry.
        put(jy.JyC.class, Registry.build(Registry.SERVICE).assembleService(iu.IuService.class, new ProxyB2(), "", null, 0, 0), registry);
        put(jy.JyD.class, Registry.build(Registry.SERVICE).assembleService(HuService.class, new ProxyA2(), "", null, 0, 0), registry);
        put(ky.KyD.class, Registry.build(Registry.SERVICE).assembleService(j10.J10A.class, new ProxyH0(), "", null, 0, 0), registry);
        put(ky.KyE.class, Registry.build(Registry.SERVICE).assembleService(j10.J10B.class, new ProxyI0(), "", null, 0, 0), registry);
        put(ly.LyB.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.feed.ui.interesting.InterestingA.class, new ProxyM2(), "", null, 0, 0), registry);
        put(com.ixvatia.router.chat.RouterH.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.chat.router.ChatRouterA.class, new ProxyC2(), "", null, 0, 0), registry);
        put(com.ixvatia.router.chat.RouterI.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.chat.router.ChatRouterB.class, new ProxyD(), "", null, 0, 0), registry);
        put(com.ixvatia.router.chat.RouterJ.class, Registry.build(Registry.SERVICE).assembleService(ChatUtilsJ.class, new ProxyE(), "", null, 0, 0), registry);
        // CoinsB appears under three keys: my.MyB, its own class and Object; all three pass
        // ProxyF0.
        put(my.MyB.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.wy.coins.utils.CoinsB.class, new ProxyF0(), "", null, 0, 0), registry);
        put(ny.NyD.class, Registry.build(Registry.SERVICE).assembleService(gw.GwD.class, new ProxyJ2(), "", null, 0, 0), registry);
        put(oy.OyB.class, Registry.build(Registry.SERVICE).assembleService(r00.R00B.class, new ProxyV2(), "", null, 0, 0), registry);
        put(qy.QyC.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.feed.analytics.FeedAnalyticsC.class, new ProxyK2(), "", null, 0, 0), registry);
        put(qy.QyD.class, Registry.build(Registry.SERVICE).assembleService(kw.KwA.class, new ProxyL2(), "", null, 0, 0), registry);
        put(ry.RyC.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.wanyu.ui.UiA.class, new ProxyY2(), "", null, 0, 0), registry);
        put(ry.RyD.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.wanyu.init.InitE.class, new ProxyU2(), "", null, 0, 0), registry);
        put(sy.SyA.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.wanyu.ui.login.LoginI.class, new ProxyZ2(), "", null, 0, 0), registry);
        put(sy.SyB.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.wanyu.ui.login.LoginN.class, new ProxyA0(), "", null, 0, 0), registry);
        put(sy.SyC.class, Registry.build(Registry.SERVICE).assembleService(ax.AxA.class, new ProxyN2(), "", null, 0, 0), registry);
        put(vy.VyA.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.wanyu.analytics.api.ApiH.class, new ProxyT2(), "", null, 0, 0), registry);
        put(wy.WyA.class, Registry.build(Registry.SERVICE).assembleService(WXPayImpl.class, new ProxyD0(), "", null, 0, 0), registry);
        put(wy.WyB.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.core_third.pay.PayA.class, new ProxyI2(), "", null, 0, 0), registry);
        put(xy.XyA.class, Registry.build(Registry.SERVICE).assembleService(cy.CyC.class, new ProxyO2(), "", null, 0, 0), registry);
        // CoinsC is registered only under yy.YyA: it has no self-keyed entry and no Object entry,
        // so removing this line leaves it with no key at all.
        put(yy.YyA.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.wy.coins.utils.CoinsC.class, new ProxyG0(), "", null, 0, 0), registry);
        put(zy.ZyA.class, Registry.build(Registry.SERVICE).assembleService(kz.KzA.class, new ProxyP2(), "", null, 0, 0), registry);
        put(az.AzB.class, Registry.build(Registry.SERVICE).assembleService(a10.A10B.class, new ProxyE0(), "", null, 0, 0), registry);
        put(az.AzD.class, Registry.build(Registry.SERVICE).assembleService(u00.U00A.class, new ProxyW2(), "", null, 0, 0), registry);
        put(bz.BzE.class, Registry.build(Registry.SERVICE).assembleService(wz.WzA.class, new ProxyQ2(), "", null, 0, 0), registry);
        put(bz.BzF.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.chat.utils.audiorecorder.AudioRecorderA.class, new ProxyF2(), "", null, 0, 0), registry);
        put(cz.CzC.class, Registry.build(Registry.SERVICE).assembleService(TtsListener.class, new ProxyR2(), "", null, 0, 0), registry);
        put(cz.CzD.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.speech.tts.TtsE.class, new ProxyS2(), "", null, 0, 0), registry);
        put(fz.FzA.class, Registry.build(Registry.SERVICE).assembleService(CommonUtilsF0.class, new ProxyH(), "", null, 0, 0), registry);
        put(gz.GzA.class, Registry.build(Registry.SERVICE).assembleService(WanyuG.class, new ProxyB0(), "", null, 0, 0), registry);
        // Self-keyed entries start here; kz.KzA is also reachable through zy.ZyA and Object, each
        // with ProxyP2.
        put(kz.KzA.class, Registry.build(Registry.SERVICE).assembleService(kz.KzA.class, new ProxyP2(), "", null, 0, 0), registry);
        // u00.U00B is the other class present under a single key only, kz.KzB, with ProxyX2 and no
        // self-keyed or Object entry.
        put(kz.KzB.class, Registry.build(Registry.SERVICE).assembleService(u00.U00B.class, new ProxyX2(), "", null, 0, 0), registry);
        put(wz.WzA.class, Registry.build(Registry.SERVICE).assembleService(wz.WzA.class, new ProxyQ2(), "", null, 0, 0), registry);
        // TtsListener's own entry; the same class is also the target of the
        // SpeechEngine.SpeechListener, cz.CzC and Object keys, four keys with ProxyR2 each time.
        put(com.ixvatia.speech.tts.TtsListener.class, Registry.build(Registry.SERVICE).assembleService(TtsListener.class, new ProxyR2(), "", null, 0, 0), registry);
        put(com.ixvatia.speech.tts.TtsE.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.speech.tts.TtsE.class, new ProxyS2(), "", null, 0, 0), registry);
        put(com.ixvatia.wanyu.analytics.api.ApiH.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.wanyu.analytics.api.ApiH.class, new ProxyT2(), "", null, 0, 0), registry);
        put(com.ixvatia.wanyu.init.InitE.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.wanyu.init.InitE.class, new ProxyU2(), "", null, 0, 0), registry);
        put(u00.U00A.class, Registry.build(Registry.SERVICE).assembleService(u00.U00A.class, new ProxyW2(), "", null, 0, 0), registry);
        put(com.ixvatia.wanyu.ui.UiA.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.wanyu.ui.UiA.class, new ProxyY2(), "", null, 0, 0), registry);
        put(com.ixvatia.wanyu.ui.login.LoginI.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.wanyu.ui.login.LoginI.class, new ProxyZ2(), "", null, 0, 0), registry);
        put(com.ixvatia.wanyu.ui.login.LoginN.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.wanyu.ui.login.LoginN.class, new ProxyA0(), "", null, 0, 0), registry);
        put(com.ixvatia.wanyu.utils.WanyuG.class, Registry.build(Registry.SERVICE).assembleService(WanyuG.class, new ProxyB0(), "", null, 0, 0), registry);
        put(z00.Z00C.class, Registry.build(Registry.SERVICE).assembleService(z00.Z00C.class, new ProxyC0(), "", null, 0, 0), registry);
        put(com.ixvatia.wenxiaobai.wxapi.pay.WXPayImpl.class, Registry.build(Registry.SERVICE).assembleService(WXPayImpl.class, new ProxyD0(), "", null, 0, 0), registry);
        put(a10.A10B.class, Registry.build(Registry.SERVICE).assembleService(a10.A10B.class, new ProxyE0(), "", null, 0, 0), registry);
        put(com.ixvatia.wy.coins.utils.CoinsB.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.wy.coins.utils.CoinsB.class, new ProxyF0(), "", null, 0, 0), registry);
        put(j10.J10A.class, Registry.build(Registry.SERVICE).assembleService(j10.J10A.class, new ProxyH0(), "", null, 0, 0), registry);
        put(j10.J10B.class, Registry.build(Registry.SERVICE).assembleService(j10.J10B.class, new ProxyI0(), "", null, 0, 0), registry);
        // Every entry from here to the end uses Object as the key, so nothing but the
        // implementation class and call order sets them apart; how put treats a key that is
        // already present decides whether all of them stay in the map. Each self-keyed
        // implementation above has one Object entry here, with the same proxy type as its other
        // keys, except CoinsC and U00B.
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(HuService.class, new ProxyA2(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(iu.IuService.class, new ProxyB2(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.chat.router.ChatRouterA.class, new ProxyC2(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.chat.router.ChatRouterB.class, new ProxyD(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(ChatUtilsJ.class, new ProxyE(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.chat.utils.audiorecorder.AudioRecorderA.class, new ProxyF2(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(CommonUtilsF0.class, new ProxyH(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.core_third.pay.PayA.class, new ProxyI2(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(gw.GwD.class, new ProxyJ2(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.feed.analytics.FeedAnalyticsC.class, new ProxyK2(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(kw.KwA.class, new ProxyL2(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.feed.ui.interesting.InterestingA.class, new ProxyM2(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(ax.AxA.class, new ProxyN2(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(cy.CyC.class, new ProxyO2(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(kz.KzA.class, new ProxyP2(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(wz.WzA.class, new ProxyQ2(), "", null, 0, 0), registry);
        // TtsListener's Object entry; keep the proxy type in step with its three typed keys.
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(TtsListener.class, new ProxyR2(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.speech.tts.TtsE.class, new ProxyS2(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.wanyu.analytics.api.ApiH.class, new ProxyT2(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.wanyu.init.InitE.class, new ProxyU2(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(u00.U00A.class, new ProxyW2(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.wanyu.ui.UiA.class, new ProxyY2(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.wanyu.ui.login.LoginI.class, new ProxyZ2(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.wanyu.ui.login.LoginN.class, new ProxyA0(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(WanyuG.class, new ProxyB0(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(z00.Z00C.class, new ProxyC0(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(WXPayImpl.class, new ProxyD0(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(a10.A10B.class, new ProxyE0(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(com.ixvatia.wy.coins.utils.CoinsB.class, new ProxyF0(), "", null, 0, 0), registry);
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(j10.J10A.class, new ProxyH0(), "", null, 0, 0), registry);
        // Last Object entry; a new service added to this loader normally needs a self-keyed line,
        // any extra interface key and a line in this block, all with one proxy type.
        put(java.lang.Object.class, Registry.build(Registry.SERVICE).assembleService(j10.J10B.class, new ProxyI0(), "", null, 0, 0), registry);
    }
}
