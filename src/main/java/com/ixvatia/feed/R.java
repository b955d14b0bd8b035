package com.ixvatia.feed;

public final class R {

    public static final class array {
        public static int feed_agent_bg_gradient = 0x7f03000f;
        public static int feed_page_bg_gradient = 0x7f030012;
        public static int interesting_card_view_gradient_bg = 0x7f030016;
        public static int interesting_content_view_gradient_bg = 0x7f030017;

        private array() {
        }
    }

    public static final class attr {
        public static int psb_backgroundColor = 0x7f04053c;
        public static int psb_max = 0x7f04053d;
        public static int psb_progress = 0x7f04053e;
        public static int psb_progressColor = 0x7f04053f;
        public static int psb_progressHeight = 0x7f040540;
        public static int psb_thumbBackground = 0x7f040541;

        private attr() {
        }
    }

    public static final class color {
        public static int feed_page_bg = 0x7f06018d;
        public static int feed_page_item_bg = 0x7f06018e;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_8580ff_r22 = 0x7f0800f7;
        public static int bg_90ffffff_r22 = 0x7f0800f8;
        public static int bg_color_65ffffff_r30 = 0x7f080104;
        public static int bg_feed_list_item = 0x7f08010a;
        public static int bg_feed_list_top = 0x7f08010b;
        public static int bg_feed_short_video_bot = 0x7f08010c;
        public static int bg_feed_text_internal_top = 0x7f08010d;
        public static int bg_icon_button_oval = 0x7f080110;
        public static int feed_bot_search = 0x7f080251;
        public static int feed_bot_search_close = 0x7f080252;
        public static int feed_bot_search_small = 0x7f080253;
        public static int feed_default_place_holder = 0x7f080254;
        public static int feed_default_place_holder_small = 0x7f080255;
        public static int feed_icon_agent_count = 0x7f080257;
        public static int feed_icon_bar_back = 0x7f080258;
        public static int feed_icon_contribution = 0x7f080259;
        public static int feed_icon_edit = 0x7f08025a;
        public static int feed_icon_gray_bg = 0x7f08025b;
        public static int feed_icon_video = 0x7f08025c;
        public static int feed_item_bg = 0x7f08025d;
        public static int feed_item_bg_normal = 0x7f08025e;
        public static int feed_item_bg_pressed = 0x7f08025f;
        public static int feed_item_name_label_bg = 0x7f080260;
        public static int feed_search_agent_retry_bg = 0x7f080261;
        public static int icon_back_feed_short_video = 0x7f0802aa;
        public static int icon_feature_rec_default_avatar = 0x7f080304;
        public static int icon_feature_rec_default_bg = 0x7f080305;
        public static int icon_feed_favorite_active_dark = 0x7f080306;
        public static int icon_feed_favorite_dark = 0x7f080307;
        public static int icon_feed_header_conversation = 0x7f080308;
        public static int icon_feed_header_conversation_bg = 0x7f080309;
        public static int icon_feed_header_conversation_white = 0x7f08030a;
        public static int icon_feed_header_mine = 0x7f08030b;
        public static int icon_feed_info_source_authority = 0x7f08030c;
        public static int icon_feed_info_source_placeholder = 0x7f08030d;
        public static int icon_feed_list_title_conversation = 0x7f08030e;
        public static int icon_feed_put_questions = 0x7f08030f;
        public static int icon_feed_short_video_pause = 0x7f080310;
        public static int icon_interesting_close = 0x7f08031a;
        public static int icon_interesting_favorite = 0x7f08031b;
        public static int icon_interesting_selection = 0x7f08031c;
        public static int icon_often_topic_placeholder = 0x7f080327;
        public static int icon_profile_empty = 0x7f08032b;
        public static int icon_video_mute_off = 0x7f08034e;
        public static int icon_video_mute_on = 0x7f08034f;

        private drawable() {
        }
    }

    public static final class id {
        public static int banner = 0x7f0a00aa;
        public static int barrier = 0x7f0a00ae;
        public static int botChatRv = 0x7f0a00c3;
        public static int botSearch = 0x7f0a00c8;
        public static int btFollow = 0x7f0a00da;
        public static int btnFavorite = 0x7f0a00eb;
        public static int btnLike = 0x7f0a00ef;
        public static int btnShare = 0x7f0a00fb;
        public static int btnSubscribe = 0x7f0a00fd;
        public static int button = 0x7f0a0111;
        public static int cardView = 0x7f0a0128;
        public static int cdFeedPutQuestions = 0x7f0a012c;
        public static int cdStart = 0x7f0a012d;
        public static int clCardInfo = 0x7f0a014a;
        public static int clContent = 0x7f0a014b;
        public static int clRoot = 0x7f0a014d;
        public static int content = 0x7f0a0172;
        public static int et_search = 0x7f0a01fe;
        public static int feedAdBlankSpace = 0x7f0a023a;
        public static int feedAdContainer = 0x7f0a023b;
        public static int feedDetailContent = 0x7f0a023d;
        public static int feedIconVideo = 0x7f0a023e;
        public static int feedIdText = 0x7f0a023f;
        public static int feedRV = 0x7f0a0240;
        public static int feedTextContent = 0x7f0a0241;
        public static int feedWebView = 0x7f0a0242;
        public static int flContent = 0x7f0a0257;
        public static int flRoot = 0x7f0a0259;
        public static int flVideoFullScreen = 0x7f0a025a;
        public static int fragmentContentLayout = 0x7f0a0267;
        public static int groupTop = 0x7f0a0279;
        public static int iconFavorite = 0x7f0a029a;
        public static int image = 0x7f0a02a4;
        public static int indicatorView = 0x7f0a02b8;
        public static int interestFragmentLayout = 0x7f0a02ba;
        public static int ivAvatar = 0x7f0a02c8;
        public static int ivBack = 0x7f0a02c9;
        public static int ivBg = 0x7f0a02ca;
        public static int ivCardImage = 0x7f0a02cf;
        public static int ivCardImageForBg = 0x7f0a02d0;
        public static int ivCardSelectionTag = 0x7f0a02d1;
        public static int ivContent = 0x7f0a02d8;
        public static int ivCover = 0x7f0a02db;
        public static int ivCoverBg = 0x7f0a02dc;
        public static int ivFavorite = 0x7f0a02e1;
        public static int ivFeedHeaderConversation = 0x7f0a02e2;
        public static int ivFeedHeaderTitle = 0x7f0a02e3;
        public static int ivFeedSource = 0x7f0a02e4;
        public static int ivFollowImage = 0x7f0a02ea;
        public static int ivLike = 0x7f0a02f0;
        public static int ivLogo = 0x7f0a02f3;
        public static int ivShare = 0x7f0a0307;
        public static int ivTopBg = 0x7f0a0313;
        public static int ivTopLine = 0x7f0a0314;
        public static int ivVideoMute = 0x7f0a0318;
        public static int iv_clear = 0x7f0a0323;
        public static int iv_search_icon = 0x7f0a032c;
        public static int layoutBottom = 0x7f0a05dc;
        public static int layoutCrop = 0x7f0a05f3;
        public static int layoutFavorite = 0x7f0a05fa;
        public static int layoutFeedHeaderConversation = 0x7f0a05fb;
        public static int layoutFeedInfoSource = 0x7f0a05fc;
        public static int layoutInfoSource = 0x7f0a0604;
        public static int layoutNoData = 0x7f0a0614;
        public static int llCount = 0x7f0a0670;
        public static int llEmpty = 0x7f0a0672;
        public static int llFeedSource = 0x7f0a0673;
        public static int llFollow = 0x7f0a0674;
        public static int llMoreRecommend = 0x7f0a0675;
        public static int nestedScrollableHost = 0x7f0a0706;
        public static int pb_wapload = 0x7f0a074c;
        public static int progressBar = 0x7f0a076a;
        public static int recyclerView = 0x7f0a0782;
        public static int refreshLayout = 0x7f0a0785;
        public static int root = 0x7f0a07a1;
        public static int rootLayout = 0x7f0a07a4;
        public static int rv = 0x7f0a07b2;
        public static int rvContent = 0x7f0a07b7;
        public static int rvP = 0x7f0a07be;
        public static int rvPicture = 0x7f0a07bf;
        public static int rvRelatedRecommend = 0x7f0a07c1;
        public static int scrollView = 0x7f0a07da;
        public static int search_container = 0x7f0a07e3;
        public static int shareBottomLayout = 0x7f0a080c;
        public static int shareRootLayout = 0x7f0a080e;
        public static int space_top = 0x7f0a082a;
        public static int subTitle = 0x7f0a0856;
        public static int subscribedTopic = 0x7f0a085b;
        public static int tabLayout = 0x7f0a086c;
        public static int title = 0x7f0a08a0;
        public static int titleBar = 0x7f0a08a1;
        public static int tlFeedChangeArticleStyle = 0x7f0a08ae;
        public static int topTitle = 0x7f0a08bf;
        public static int topicDivider = 0x7f0a08c1;
        public static int topicIcon = 0x7f0a08c2;
        public static int topicName = 0x7f0a08c3;
        public static int topicRoot = 0x7f0a08c4;
        public static int tvAgent = 0x7f0a08f8;
        public static int tvCancel = 0x7f0a0902;
        public static int tvCardTitle = 0x7f0a0903;
        public static int tvCardUpdateTime = 0x7f0a0904;
        public static int tvContent = 0x7f0a0911;
        public static int tvConversationChatCount = 0x7f0a0912;
        public static int tvCreator = 0x7f0a0919;
        public static int tvDescription = 0x7f0a091c;
        public static int tvDivide = 0x7f0a091f;
        public static int tvEmptyTips = 0x7f0a0921;
        public static int tvError = 0x7f0a0922;
        public static int tvExclusive = 0x7f0a0923;
        public static int tvFavorite = 0x7f0a0924;
        public static int tvFeedChangeArticleStyle = 0x7f0a0925;
        public static int tvFeedDetailContent = 0x7f0a0926;
        public static int tvFeedHeaderSubtitle = 0x7f0a0927;
        public static int tvFeedHeaderTitle = 0x7f0a0928;
        public static int tvFeedInfo = 0x7f0a0929;
        public static int tvFeedInfoSource = 0x7f0a092a;
        public static int tvFeedSource = 0x7f0a092b;
        public static int tvFeedSqText = 0x7f0a092c;
        public static int tvFollowText = 0x7f0a0933;
        public static int tvHashtagTitle = 0x7f0a0939;
        public static int tvName = 0x7f0a0945;
        public static int tvNewsTitle = 0x7f0a0947;
        public static int tvProgress = 0x7f0a094c;
        public static int tvSubscribe = 0x7f0a095c;
        public static int tvSubscribeCount = 0x7f0a095d;
        public static int tvSubtitle = 0x7f0a095e;
        public static int tvSummary = 0x7f0a095f;
        public static int tvTag = 0x7f0a0961;
        public static int tvTime = 0x7f0a0962;
        public static int tvTitle = 0x7f0a0965;
        public static int tvUserName = 0x7f0a096b;
        public static int tvViewCount = 0x7f0a096f;
        public static int userEngagementMetrics = 0x7f0a09ae;
        public static int vBottomNews = 0x7f0a09b7;
        public static int vFeedChangeArticleStyle = 0x7f0a09ba;
        public static int vFeedInfoSourceIconList = 0x7f0a09bb;
        public static int vFeedNews = 0x7f0a09bc;
        public static int vFeedTopic = 0x7f0a09bd;
        public static int vFeedTopicInfo = 0x7f0a09be;
        public static int vMask = 0x7f0a09c2;
        public static int vMinHeight = 0x7f0a09c3;
        public static int vTopBg = 0x7f0a09c7;
        public static int vTopBg1 = 0x7f0a09c8;
        public static int vTopGradientBg = 0x7f0a09c9;
        public static int vTopGradientBg2 = 0x7f0a09ca;
        public static int viewPager2 = 0x7f0a09d9;
        public static int viewTopBg = 0x7f0a09de;
        public static int viewpager = 0x7f0a09f0;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_card_share_view = 0x7f0d0034;
        public static int activity_feed_deep = 0x7f0d0040;
        public static int activity_feed_depth_news = 0x7f0d0041;
        public static int activity_feed_graphic_detail = 0x7f0d0042;
        public static int activity_feed_hashtag = 0x7f0d0043;
        public static int activity_feed_markdown = 0x7f0d0044;
        public static int activity_feed_search_query = 0x7f0d0045;
        public static int activity_feed_short_video = 0x7f0d0046;
        public static int activity_feed_text_internal = 0x7f0d0047;
        public static int activity_feed_webview = 0x7f0d0048;
        public static int activity_topic_detail = 0x7f0d0064;
        public static int feed_item = 0x7f0d00ca;
        public static int feed_often_topic_item = 0x7f0d00cb;
        public static int feed_often_topic_list = 0x7f0d00cc;
        public static int feed_photo_item = 0x7f0d00cd;
        public static int feed_text_for_image_item = 0x7f0d00ce;
        public static int feed_text_images_bottom = 0x7f0d00cf;
        public static int feed_text_item = 0x7f0d00d0;
        public static int feed_video_item = 0x7f0d00d1;
        public static int fragment_feed = 0x7f0d00e9;
        public static int fragment_feed_card_internal = 0x7f0d00ea;
        public static int fragment_feed_detail = 0x7f0d00eb;
        public static int fragment_feed_grphic_detail = 0x7f0d00ec;
        public static int fragment_feed_home = 0x7f0d00ed;
        public static int fragment_feed_multi_image = 0x7f0d00ee;
        public static int fragment_feed_text_internal = 0x7f0d00ef;
        public static int fragment_topic_detail = 0x7f0d00fa;
        public static int item_feature_rec_card_info = 0x7f0d0119;
        public static int item_feature_rec_multi_card = 0x7f0d011a;
        public static int item_feature_rec_single_card = 0x7f0d011b;
        public static int item_feed_ad = 0x7f0d011c;
        public static int item_feed_agent = 0x7f0d011d;
        public static int item_feed_banner_header = 0x7f0d011e;
        public static int item_feed_card_internal = 0x7f0d011f;
        public static int item_feed_depth_news_header = 0x7f0d0120;
        public static int item_feed_digest_large_image = 0x7f0d0121;
        public static int item_feed_digest_small_image = 0x7f0d0122;
        public static int item_feed_footer = 0x7f0d0123;
        public static int item_feed_header = 0x7f0d0124;
        public static int item_feed_image_video = 0x7f0d0125;
        public static int item_feed_internal_video = 0x7f0d0126;
        public static int item_feed_text_big_image = 0x7f0d0127;
        public static int item_feed_text_image_v2 = 0x7f0d0128;
        public static int item_feed_text_internal = 0x7f0d0129;
        public static int item_feed_text_small_image = 0x7f0d012a;
        public static int item_topic_detail_feed = 0x7f0d013d;
        public static int item_topic_detail_header = 0x7f0d013e;
        public static int item_topic_detail_time = 0x7f0d013f;
        public static int layout_feed_hashtag_header = 0x7f0d0201;
        public static int layout_feed_info_source = 0x7f0d0202;
        public static int layout_high_light_pop = 0x7f0d0206;
        public static int layout_interesting_activity = 0x7f0d0207;
        public static int layout_interesting_content = 0x7f0d0208;
        public static int layout_interesting_content_item = 0x7f0d0209;
        public static int layout_interesting_pop = 0x7f0d020a;
        public static int view_feed_bottom_action = 0x7f0d02b1;
        public static int view_feed_bottom_action_v2 = 0x7f0d02b2;
        public static int view_feed_depth_news = 0x7f0d02b3;
        public static int view_feed_layout_bottom = 0x7f0d02b4;
        public static int view_feed_text_change_article_style = 0x7f0d02b5;
        public static int view_feed_topic = 0x7f0d02b6;
        public static int view_feed_topic_info = 0x7f0d02b7;

        private layout() {
        }
    }

    public static final class string {
        public static int feed_chat_history_title = 0x7f1302a2;
        public static int feed_contribution = 0x7f1302a4;
        public static int feed_interest_feed_sq_text = 0x7f1302b0;
        public static int feed_mine_often_topic = 0x7f1302b1;
        public static int feed_permissions_file = 0x7f1302b2;
        public static int feed_permissions_file_denied = 0x7f1302b3;
        public static int feed_rec_default_text = 0x7f1302b8;
        public static int feed_search_agent_empty = 0x7f1302ba;
        public static int feed_search_agent_empty_new_agent = 0x7f1302bb;
        public static int feed_tag_exclusive = 0x7f1302c2;
        public static int feed_title_name = 0x7f1302c7;

        private string() {
        }
    }

    public static final class styleable {
        public static int[] SuperPlayerTCPointSeekBar = {0x7f04053c, 0x7f04053d, 0x7f04053e, 0x7f04053f, 0x7f040540, 0x7f040541};
        public static int SuperPlayerTCPointSeekBar_psb_backgroundColor = 0;
        public static int SuperPlayerTCPointSeekBar_psb_max = 1;
        public static int SuperPlayerTCPointSeekBar_psb_progress = 2;
        public static int SuperPlayerTCPointSeekBar_psb_progressColor = 3;
        public static int SuperPlayerTCPointSeekBar_psb_progressHeight = 4;
        public static int SuperPlayerTCPointSeekBar_psb_thumbBackground = 5;

        private styleable() {
        }
    }
}
