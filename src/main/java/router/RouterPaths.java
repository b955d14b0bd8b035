package router;

import org.jetbrains.annotations.NotNull;

public final class RouterPaths {

  @NotNull public static final String SCHEME = "wxb";

  @NotNull public static final String HOST = "router";

  /**
   * Written out as a literal rather than built from SCHEME and HOST. Changing either of those
   * leaves this and every full route below unchanged.
   */
  @NotNull public static final String BASE_URL = "wxb://router";

  @NotNull public static final RouterPaths INSTANCE = new RouterPaths();

  public static final class AdRoutes {

    /**
     * Full URI: BASE_URL followed by /ad/reward.
     */
    @NotNull public static final String REWARD_AD_ROUTE = "wxb://router/ad/reward";

    @NotNull public static final AdRoutes INSTANCE = new AdRoutes();

  }

  public static final class SchemeRoutes {

    /**
     * Scheme plus "://" only; it is shorter than BASE_URL because it omits the router host.
     */
    @NotNull public static final String SCHEME_PREFIX = "wxb://";

    @NotNull public static final SchemeRoutes INSTANCE = new SchemeRoutes();

  }

  public static final class ChatRoutes {

    @NotNull public static final String CHAT_ROUTE = "wxb://router/chat/chat";

    /**
     * Bare path, unlike the full URIs beside it in this holder.
     */
    @NotNull public static final String CHAT_HISTORY_ROUTE = "chat/chatHistory";

    @NotNull public static final String CHAT_V2_ROUTE = "wxb://router/chat/chatV2";

    @NotNull public static final String RECENT_ROUTE = "chat/recent";

    @NotNull public static final String BOT_LIST_ROUTE = "wxb://router/chat/bot_list";

    @NotNull public static final ChatRoutes INSTANCE = new ChatRoutes();

  }

  public static final class ImagePickerRoutes {

    @NotNull public static final String CROP_ROUTE = "wxb://router/image_picker/crop";

    @NotNull public static final ImagePickerRoutes INSTANCE = new ImagePickerRoutes();

  }

  public static final class CardRoutes {

    /**
     * All four card routes are full URIs under /card.
     */
    @NotNull public static final String CARD_ROUTE = "wxb://router/card/card";

    @NotNull public static final String CARD_DETAIL_ROUTE = "wxb://router/card/detail";

    @NotNull public static final String HASHTAG_ROUTE = "wxb://router/card/hashtag";

    @NotNull public static final String CARD_QUERY_ROUTE = "wxb://router/card/query";

    @NotNull public static final CardRoutes INSTANCE = new CardRoutes();

  }

  public static final class LoginRoutes {

    /**
     * Every login route is a bare group/name path with no scheme or host.
     */
    @NotNull public static final String LOGIN_ROUTE = "login/login";

    @NotNull public static final String TRANSLUCENT_LOGIN_ROUTE = "login/Translucent_login";

    @NotNull public static final String ACCOUNT_ROUTE = "login/account";

    @NotNull public static final String BIND_PHONE_ROUTE = "login/bind_phone";

    @NotNull public static final String BIND_PHONE_AUTH_ROUTE = "login/bind_phone_auth";

    @NotNull public static final LoginRoutes INSTANCE = new LoginRoutes();

  }

  public static final class MainRoutes {

    /**
     * MAIN_ROUTE and DEEP_LINK_ROUTE are bare paths, while MAIN_TAB_ROUTE is a full URI.
     */
    @NotNull public static final String MAIN_ROUTE = "main/main";

    @NotNull public static final String DEEP_LINK_ROUTE = "main/deep_link";

    @NotNull public static final String MAIN_TAB_ROUTE = "wxb://router/main/mainTab";

    @NotNull public static final MainRoutes INSTANCE = new MainRoutes();

  }

  public static final class MineRoutes {

    @NotNull public static final String MINE_ROUTE = "wxb://router/mine/mine";

    @NotNull public static final MineRoutes INSTANCE = new MineRoutes();

  }

  public static final class RnRoutes {

    @NotNull public static final String RN_CONTAINER_ROUTE = "wxb://router/rn/container";

    @NotNull public static final RnRoutes INSTANCE = new RnRoutes();

  }

  public static final class SettingRoutes {

    /**
     * This holder mixes two bare paths and one full URI.
     */
    @NotNull public static final String MODIFY_FONT_SIZE_ROUTE = "setting/modify_font_size";

    @NotNull public static final String SETTING_ROUTE = "setting/setting";

    @NotNull public static final String FEEDBACK_ROUTE = "wxb://router/setting/feedback";

    @NotNull public static final SettingRoutes INSTANCE = new SettingRoutes();

  }

  public static final class TopicRoutes {

    /**
     * Topic routes are all bare paths under the topic group.
     */
    @NotNull public static final String TOPIC_PLAZA_ROUTE = "topic/topic_plaza";

    @NotNull public static final String TOPIC_DETAIL_ROUTE = "topic/topic_detail";

    @NotNull public static final String TOPIC_SUBSCRIBED_ROUTE = "topic/topic_subscribed";

    @NotNull public static final TopicRoutes INSTANCE = new TopicRoutes();

  }

  public static final class TraceRoutes {

    /**
     * Bare path under the trace group.
     */
    @NotNull public static final String TRACE_LIST_ROUTE = "trace/trace_list";

    @NotNull public static final TraceRoutes INSTANCE = new TraceRoutes();

  }

  public static final class WebRoutes {

    /**
     * Both web routes are full URIs with a single segment after the host, unlike the group/name
     * shape used elsewhere.
     */
    @NotNull public static final String WEBVIEW_ROUTE = "wxb://router/webview";

    @NotNull public static final String WEB_CONTAINER_ROUTE = "wxb://router/web_container";

    @NotNull public static final WebRoutes INSTANCE = new WebRoutes();

  }

}
