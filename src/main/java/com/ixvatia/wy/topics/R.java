package com.ixvatia.wy.topics;

public final class R {
   public static final class id {
      public static int btnSubscribe = 2131362045;
      public static int cardView = 2131362088;
      public static int clRoot = 2131362125;
      public static int flRoot = 2131362393;
      public static int ivAvatar = 2131362504;
      public static int ivIcon = 2131362540;
      public static int ivSubscribe = 2131362569;
      public static int iv_empty = 2131362598;
      public static int llCount = 2131363440;
      public static int loginOrMineView = 2131363479;
      public static int mySubscribed = 2131363574;
      public static int nestedScrollableHost = 2131363590;
      public static int recyclerView = 2131363714;
      public static int refreshLayout = 2131363717;
      public static int swipeRefreshLayout = 2131363943;
      public static int tabLayout = 2131363948;
      public static int titleBar = 2131364001;
      public static int tvSubscribeCount = 2131364189;
      public static int tvSummary = 2131364191;
      public static int tvTitle = 2131364197;
      public static int tvViewCount = 2131364207;
      public static int tv_empty_desc = 2131364228;
      public static int tv_empty_title = 2131364229;
      public static int vLine = 2131364287;
      public static int viewPager2 = 2131364313;

      private id() {
      }
   }

   public static final class layout {
      public static int activity_topic_plaza = 2131558501;
      public static int activity_topic_subscribed = 2131558502;
      public static int fragment_topic_list = 2131558651;
      public static int fragment_topic_plaza = 2131558652;
      public static int fragment_topic_subscribed = 2131558653;
      public static int item_topic_plaza = 2131558720;
      public static int item_topic_subscribed = 2131558721;
      public static int layout_topic_subscribed_empty = 2131558939;
      public static int view_title_my_subscribed = 2131559111;

      private layout() {
      }
   }

   public static final class drawable {
      public static int bg_btn_subscribe = 2131230975;
      public static int bg_btn_unsubscribe = 2131230976;
      public static int icon_topic_my_subscribed = 2131231560;
      public static int icon_topic_placeholder = 2131231561;
      public static int icon_topic_subscribe = 2131231562;
      public static int icon_topic_subscribe_add = 2131231563;
      public static int icon_topic_subscribed_empty = 2131231564;

      private drawable() {
      }
   }

   public static final class style {
      public static int RoundedCorner10 = 2132017547;
      public static int RoundedCorner4 = 2132017548;
      public static int TopicRoundedCorner = 2132017997;
      public static int TopicRoundedCorner14 = 2132017998;

      private style() {
      }
   }

   public static final class string {
      public static int date_friday = 2131952172;
      public static int date_monday = 2131952174;
      public static int date_months_ago = 2131952175;
      public static int date_saturday = 2131952176;
      public static int date_sunday = 2131952177;
      public static int date_thursday = 2131952178;
      public static int date_today = 2131952179;
      public static int date_tuesday = 2131952180;
      public static int date_wednesday = 2131952181;
      public static int date_weeks_ago = 2131952182;
      public static int date_years_ago = 2131952183;
      public static int date_yesterday = 2131952184;
      public static int topic_cancel_subscribe_success = 2131952912;
      public static int topic_cancel_subscribed_hint = 2131952913;
      public static int topic_creator = 2131952914;
      public static int topic_hundred_million_format = 2131952915;
      public static int topic_introduction = 2131952916;
      public static int topic_my_subscribed = 2131952917;
      public static int topic_subscribe = 2131952918;
      public static int topic_subscribe_count_format = 2131952919;
      public static int topic_subscribe_success = 2131952920;
      public static int topic_subscribe_symbol = 2131952921;
      public static int topic_subscribed = 2131952922;
      public static int topic_subscribed_empty_desc = 2131952923;
      public static int topic_subscribed_empty_title = 2131952924;
      public static int topic_subscribed_symbol = 2131952925;
      public static int topic_ten_thousand_format = 2131952926;
      public static int topic_ten_thousand_format_no_decimal = 2131952927;
      public static int topic_title = 2131952928;
      public static int topic_view_count_format = 2131952929;

      private string() {
      }
   }
}
