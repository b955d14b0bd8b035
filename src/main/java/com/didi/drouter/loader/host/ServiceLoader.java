/*
 * Fills a caller-supplied map from a fixed table of service rows, each holding three class names.
 * The rows are handled in order and each is resolved by reflection. The interface class becomes
 * the key, and the implementation class plus a freshly created factory object are packed into a
 * service-type RouterMeta. That entry is handed to the inherited put along with the map. A row
 * that fails to resolve is skipped on its own, so the rows after it are still tried.
 */
package com.didi.drouter.loader.host;

import com.didi.drouter.store.IRouterProxy;
import com.didi.drouter.store.MetaLoader;
import com.didi.drouter.store.RouterMeta;

import java.util.Map;

/**
 * DRouter's service table for the app (RouterStore loads it with RouterLoader and
 * InterceptorLoader): each service is registered under the interface it implements, built through
 * its router3 factory. Classes are named, not referenced, so a service whose classes are not in
 * the build is left out and the rest still load.
 */
public class ServiceLoader extends MetaLoader {

    /**
     * Each row must hold three fully qualified names in the order load reads them by index: 0 for
     * the key, 1 for the implementation and 2 for the factory. Rows are processed top to bottom,
     * so if two rows share an interface, the later row's put call runs last.
     */
    private static final String[][] SERVICES = {
            // interface, implementation, factory
            {"app.config.AbTestProvider", "abtest.AbTestService", "router3.AbTestServiceRouter"},
            {"analytics.AnalyticsService", "analytics2.AnalyticsServiceImpl", "router3.AnalyticsServiceRouter"},
            {"app.navigation2.SettingsContract", "app.intent.AppSettings", "router3.AppSettingsRouter"},
            {"app.services.AppUpdateService", "app.update.AppUpdateManager", "router3.AppUpdateRouter"},
            {"captcha.CaptchaService", "com.ixvatia.wanyu.utils.CaptchaServiceImpl", "router3.AppUtilsRouter"},
            {"yx.AsrProvider", "asr.AsrProviderImpl", "router3.AsrRouter"},
            {"yx.AsrReporter", "com.ixvatia.chat.utils.audiorecorder.AudioRecorderHelper", "router3.AudioRecorderRouter"},
            {"app.chat.service.ChatConfigStore", "app.chat2.ChatConfigStoreImpl", "router3.ChatConfigRouter"},
            {"com.ixvatia.router.chat.Navigator", "com.ixvatia.chat.router.WebSearchServiceImpl", "router3.ChatModuleRouter"},
            {"com.ixvatia.router.chat.ChatBotProvider", "com.ixvatia.chat.router.BotManager", "router3.ChatRouter"},
            {"appinfo.AppInfoProvider", "com.ixvatia.wy.coins.utils.AppInfoProviderImpl", "router3.CoinsHelperRouter"},
            {"app.coin.CoinCountService", "com.ixvatia.wy.coins.utils.CoinsServiceImpl", "router3.CoinsUtilsRouter"},
            {"urisupport.UriSupportChecker", "com.ixvatia.common.utils.UriCheckService", "router3.CommonUtilsRouter"},
            {"activity.ActivityHandler", "app.identity.CyberIdentityService", "router3.CyberIdentityRouter"},
            {"app.service.IntentResolver", "app.deeplink.DeepLinkServiceImpl", "router3.DeepLinkRouter"},
            {"app.card.FeedListener", "com.ixvatia.feed.analytics.FeedAnalyticsService", "router3.FeedAnalyticsRouter"},
            {"app.card.FeedItemListener", "app.feed.router.FeedRouterService", "router3.FeedServiceRouter"},
            {"app.navigation.Navigator", "com.ixvatia.feed.ui.interesting.InterestingPageService", "router3.FeedInterestingRouter"},
            {"app.login.nav.AccountUpdateHelper", "app.login.service.LoginBridgeService", "router3.LoginBridgeRouter"},
            {"app.login.nav.LoginManagerApi", "com.ixvatia.wanyu.ui.login.UserLoginService", "router3.LoginPageRouter"},
            {"app.login.nav.AdManager", "com.ixvatia.wanyu.ui.login.LoginHelperService", "router3.LoginRouter"},
            {"app.login.nav.AutoLoginService", "com.ixvatia.wanyu.ui.login.PhoneAuthLoginService", "router3.AutoLoginRouter"},
            {"app.services.RedDotService", "app.update.NewVersionManager", "router3.NewVersionRouter"},
            {"payment.PayServiceFactory", "com.ixvatia.core_third.pay.PayProvider", "router3.PayRouter"},
            {"app.pay.callback.PayService2", "com.ixvatia.core_third.pay.weixin.WeiXinPayImpl", "router3.WxPayRouter"},
            {"app.pay.callback.PaySubscribeProvider", "app.pay.service.PaySubscribeRegistry", "router3.PaySubscribeRouter"},
            {"pushapi.PushService", "app.common3.PushRouterService", "router3.PushRouter"},
            {"app.intent.IntentFactory", "app.splash.route.SplashRouteService", "router3.SplashRouteRouter"},
            {"router.WorkScheduler", "app.sync.DelegatingSyncScheduler", "router3.SyncSchedulerRouter"},
            {"app.chat.session.SessionFactory", "com.ixvatia.speech.tts.TtsListener", "router3.TtsRouter"},
            {"com.ixvatia.router.chat.QueryModifier2", "com.ixvatia.chat.utils.ChatQueryHelper", "router3.ChatUtilsRouter"},
    };

    @Override
    public void load(Map registry) {
        // load never reads or changes registry directly; it only passes it on to put, once for
        // each row that resolves.
        for (String[] service : SERVICES) {
            // LinkageError is caught alongside ReflectiveOperationException because Class.forName
            // can also fail with errors such as NoClassDefFoundError or
            // ExceptionInInitializerError while loading or initializing a class.
            try {
                // All three lookups and the factory creation happen before put, so a row with any
                // unresolvable name throws first and adds nothing to registry.
                Class<?> function = Class.forName(service[0]);
                Class<?> implementation = Class.forName(service[1]);
                // newInstance needs an accessible no-argument constructor; InstantiationException
                // and IllegalAccessException are both ReflectiveOperationException, so such a row
                // is skipped. A ClassCastException from the cast is not among the caught types and
                // would leave load.
                IRouterProxy factory = (IRouterProxy) Class.forName(service[2]).newInstance();
                // Every row gets the same fixed trailing arguments: the empty string, null, 0 and
                // 0. What they mean is decided inside RouterMeta.assembleService.
                put(function, RouterMeta.build(RouterMeta.SERVICE)
                        .assembleService(implementation, factory, "", null, 0, 0), registry);
            } catch (ReflectiveOperationException | LinkageError e) {
                // Not in this build.
            }
        }
    }
}
