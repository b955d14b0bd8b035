package com.ixvatia.chat;

public final class R {
    public static final class array {
        public static int chat_ai_bottom_msg_common = 2130903040;

        public static int chat_bg_capability_item_text = 2130903041;

        public static int chat_item_card_gradient_bg = 2130903043;

        public static int chat_item_coins_gradient_bg = 2130903044;

        public static int chat_page_bg_gradient_bottom = 2130903045;

        public static int chat_page_bg_gradient_top = 2130903046;

        public static int chat_status_bar_gradient_mask = 2130903049;

        public static int chat_wb_code_bg = 2130903050;

        public static int chat_wb_code_gradient_bg = 2130903051;

        private array() {
        }
    }

    public static final class attr {
        public static int animationDuration = 2130968639;

        public static int blur = 2130968738;

        public static int cornerRadius = 2130968982;

        public static int dashOrientation = 2130969068;

        public static int dashWidth = 2130969069;

        public static int endIcon = 2130969129;

        public static int lineColor = 2130969612;

        public static int lineHeight = 2130969613;

        public static int lineWidth = 2130969615;

        public static int loadingDrawable = 2130969632;

        public static int maxEllipsizeLines = 2130969729;

        public static int pausedDrawable = 2130969859;

        public static int playingDrawable = 2130969898;

        public static int state = 2130970165;

        public static int strokeWidth = 2130970179;

        private attr() {
        }
    }

    public static final class color {
        public static int chat_add_source_close_btn_bg = 2131099726;

        public static int chat_add_source_popup_bg = 2131099727;

        public static int chat_add_source_surface_bg = 2131099728;

        public static int chat_add_source_switch_thumb = 2131099729;

        public static int chat_add_source_switch_track = 2131099730;

        public static int chat_add_source_switch_track_off = 2131099731;

        public static int chat_add_source_switch_track_on = 2131099732;

        public static int chat_agent_popup_bg = 2131099733;

        public static int chat_agent_tool_search_bg = 2131099734;

        public static int chat_ai_search_bg = 2131099735;

        public static int chat_ai_search_content_color = 2131099736;

        public static int chat_ai_search_title_color = 2131099737;

        public static int chat_answer_code_block_content_bg = 2131099738;

        public static int chat_answer_code_block_content_color = 2131099739;

        public static int chat_answer_code_block_quote_color = 2131099740;

        public static int chat_answer_code_block_title_bg = 2131099741;

        public static int chat_answer_code_block_title_color = 2131099742;

        public static int chat_answer_hint_color = 2131099743;

        public static int chat_answer_index_span_bg = 2131099744;

        public static int chat_answer_index_text_color = 2131099745;

        public static int chat_answer_loading_color = 2131099746;

        public static int chat_answer_loading_color2 = 2131099747;

        public static int chat_answer_making_link_color = 2131099748;

        public static int chat_answer_making_text_color = 2131099749;

        public static int chat_answer_xbb_btn_text_color_end = 2131099750;

        public static int chat_answer_xbb_btn_text_color_start = 2131099751;

        public static int chat_bg_regenerate_popup = 2131099752;

        public static int chat_bot_disable = 2131099753;

        public static int chat_bot_list_normal_item_bg = 2131099754;

        public static int chat_bot_list_special_item_bg = 2131099755;

        public static int chat_bot_not_edit = 2131099756;

        public static int chat_capability_item_bg = 2131099757;

        public static int chat_capability_item_selected_bg = 2131099758;

        public static int chat_capability_item_selected_text_color = 2131099759;

        public static int chat_capability_item_text_color = 2131099760;

        public static int chat_capability_popup_line = 2131099761;

        public static int chat_input_bg = 2131099762;

        public static int chat_input_border_color = 2131099763;

        public static int chat_input_bottom_item_bg = 2131099764;

        public static int chat_input_bottom_item_title_color = 2131099765;

        public static int chat_input_hint_color = 2131099766;

        public static int chat_input_model_selector_bg = 2131099767;

        public static int chat_input_shadow_color = 2131099768;

        public static int chat_input_text_color = 2131099769;

        public static int chat_item_pressed_color = 2131099770;

        public static int chat_model_select_card_bg = 2131099774;

        public static int chat_model_select_close_btn_bg = 2131099775;

        public static int chat_model_select_divider = 2131099776;

        public static int chat_model_select_popup_bg = 2131099777;

        public static int chat_open_remark_content_bg = 2131099778;

        public static int chat_open_remark_content_color = 2131099779;

        public static int chat_open_remark_title_color = 2131099780;

        public static int chat_page_bg = 2131099781;

        public static int chat_page_bg_status_bar = 2131099782;

        public static int chat_page_navigation_color = 2131099783;

        public static int chat_pop_menu_bg = 2131099784;

        public static int chat_pop_speech_down_text_color = 2131099785;

        public static int chat_popup_item_layout_pressed_color = 2131099786;

        public static int chat_question_attachment_chip_bg = 2131099787;

        public static int chat_question_bg_color = 2131099788;

        public static int chat_question_file_bg_color = 2131099789;

        public static int chat_question_text_color = 2131099790;

        public static int chat_recent_popup_bg = 2131099791;

        public static int chat_recent_popup_title_color = 2131099792;

        public static int chat_recent_popup_title_color_red = 2131099793;

        public static int chat_recent_session_item_title_color = 2131099794;

        public static int chat_recent_session_trace_bg = 2131099795;

        public static int chat_recommend_bot_bg = 2131099796;

        public static int chat_recommend_bot_text_color = 2131099797;

        public static int chat_share_sheet_bg = 2131099798;

        public static int chat_share_sheet_text_color = 2131099799;

        public static int chat_test_color = 2131099801;

        public static int chat_think_bg = 2131099802;

        public static int chat_think_content_color = 2131099803;

        public static int chat_think_content_quote = 2131099804;

        public static int chat_think_title_color = 2131099805;

        public static int chat_title_color = 2131099806;

        public static int chat_trace_unread_color = 2131099807;

        public static int chat_voice_touch_view_bg = 2131099808;

        public static int chat_white_board_title_bg = 2131099809;

        public static int chat_white_board_title_select_bg = 2131099810;

        public static int md_answer_text_color = 2131100671;

        private color() {
        }
    }

    public static final class dimen {
        public static int bot_chat_answer_loading_radius = 2131165272;

        public static int bot_chat_answer_loading_wh = 2131165273;

        public static int bot_chat_answer_min_w = 2131165274;

        public static int bot_chat_answer_padding = 2131165275;

        public static int bot_chat_answer_padding_loading = 2131165276;

        public static int bot_chat_answer_padding_status = 2131165277;

        public static int bot_chat_bottom_ai_hint_h = 2131165278;

        public static int bot_chat_bottom_input_layout_h = 2131165279;

        public static int bot_chat_bottom_input_layout_padding = 2131165280;

        public static int bot_chat_bottom_input_layout_radius = 2131165281;

        public static int bot_chat_question_padding_l_r = 2131165282;

        public static int bot_chat_question_padding_t_b = 2131165283;

        public static int card_image__radius = 2131165284;

        public static int chat_answer_item_card_h = 2131165288;

        public static int chat_answer_item_card_image_h = 2131165289;

        public static int chat_answer_item_card_title_h = 2131165290;

        public static int chat_answer_item_card_w = 2131165291;

        public static int chat_answer_item_menu_margin = 2131165292;

        public static int chat_answer_item_radius_all = 2131165293;

        public static int chat_answer_item_radius_bottom_left = 2131165294;

        public static int chat_answer_item_think_padding = 2131165295;

        public static int chat_bot_avatar_bg_size = 2131165296;

        public static int chat_bot_avatar_size = 2131165297;

        public static int chat_bot_eye_h = 2131165298;

        public static int chat_bot_eye_w = 2131165299;

        public static int chat_capability_upload_file_h = 2131165300;

        public static int chat_capability_upload_image_h_w = 2131165301;

        public static int chat_content_capability_image_h_w = 2131165302;

        public static int chat_content_horizontal_margin = 2131165303;

        public static int chat_deep_research_margin = 2131165304;

        public static int chat_deep_research_radius = 2131165305;

        public static int chat_input_bottom_capability_image_h = 2131165306;

        public static int chat_input_file_corner_radius = 2131165307;

        public static int chat_my_bot_item_view_margin_h = 2131165308;

        public static int chat_my_bot_item_view_margin_v = 2131165309;

        public static int chat_page_bottom_gray_mask_asr_h = 2131165311;

        public static int chat_page_bottom_gray_mask_h = 2131165312;

        public static int chat_page_bottom_purple_mask_h = 2131165313;

        public static int chat_page_rv_item_divider_size = 2131165314;

        public static int chat_question_sent_file_chip_height = 2131165315;

        public static int chat_question_sent_file_chip_width = 2131165316;

        public static int chat_question_sent_image_size = 2131165317;

        public static int chat_regenerate_pop_item_h = 2131165318;

        public static int chat_title_icon_size = 2131165319;

        public static int chat_wb_bg1_height_invisible = 2131165320;

        public static int chat_wb_bg1_height_visible = 2131165321;

        public static int chat_wb_bg1_margin_height = 2131165322;

        public static int chat_wb_bg2_height = 2131165323;

        public static int chat_wb_bg2_margin_height = 2131165324;

        public static int home_bottom_input_layout_h = 2131165439;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_add_source_action_item = 2131230969;

        public static int bg_add_source_close_btn = 2131230970;

        public static int bg_add_source_library_add_button = 2131230971;

        public static int bg_add_source_library_item = 2131230972;

        public static int bg_add_source_toggle_item = 2131230973;

        public static int bg_bubble_newbie_guide = 2131230977;

        public static int bg_camera_scale = 2131230978;

        public static int bg_input_model_selector = 2131230993;

        public static int bg_input_model_selector_pressed = 2131230994;

        public static int bg_input_model_selector_state = 2131230995;

        public static int bg_model_select_close = 2131230997;

        public static int bg_model_select_sheet_card = 2131230998;

        public static int bg_portfolio_source_input_chip = 2131231000;

        public static int bg_portfolio_source_input_icon = 2131231001;

        public static int bg_question_sent_attachment_chip = 2131231004;

        public static int bg_question_sent_attachment_icon = 2131231005;

        public static int bg_recent_session_top_bot_all = 2131231008;

        public static int bot_chat_answer_loading = 2131231025;

        public static int bot_chat_answer_loading2 = 2131231026;

        public static int bot_chat_item_question_bg = 2131231030;

        public static int bt_chat_message_next = 2131231033;

        public static int bt_chat_message_previous = 2131231034;

        public static int bt_recent_session_pressed = 2131231035;

        public static int camera_focus_circle = 2131231044;

        public static int capability_auto = 2131231048;

        public static int capability_camera = 2131231049;

        public static int capability_camerasolve = 2131231050;

        public static int capability_deep_search = 2131231051;

        public static int capability_deep_think = 2131231052;

        public static int capability_deepseekr1 = 2131231053;

        public static int capability_deepseekr2 = 2131231054;

        public static int capability_deepseekv3 = 2131231055;

        public static int capability_file = 2131231056;

        public static int capability_helpwritenav2 = 2131231057;

        public static int capability_image = 2131231058;

        public static int capability_imagegeneratev2 = 2131231059;

        public static int capability_intelligentmodesearch = 2131231060;

        public static int capability_no_search = 2131231061;

        public static int capability_qwen3 = 2131231062;

        public static int chat_answer_coins_bg = 2131231066;

        public static int chat_answer_html_bg = 2131231067;

        public static int chat_answer_html_finish = 2131231068;

        public static int chat_answer_html_icon = 2131231069;

        public static int chat_answer_item_bg = 2131231070;

        public static int chat_answer_item_bottom = 2131231071;

        public static int chat_answer_item_capability_network = 2131231072;

        public static int chat_answer_item_capability_think = 2131231073;

        public static int chat_answer_item_capability_timeline = 2131231074;

        public static int chat_answer_item_top = 2131231075;

        public static int chat_answer_loading = 2131231076;

        public static int chat_answer_pb_bg = 2131231077;

        public static int chat_bg_deep_research = 2131231078;

        public static int chat_ic_blur_circle = 2131231080;

        public static int chat_ic_blur_circle_video = 2131231081;

        public static int chat_ic_muset_doc = 2131231082;

        public static int chat_icon_add_source_checkbox_checked = 2131231083;

        public static int chat_icon_add_source_checkbox_unchecked = 2131231084;

        public static int chat_icon_agent_close = 2131231085;

        public static int chat_icon_agent_count = 2131231086;

        public static int chat_icon_agent_thinking_code = 2131231087;

        public static int chat_icon_agent_thinking_image = 2131231088;

        public static int chat_icon_agent_thinking_timeline_completed = 2131231089;

        public static int chat_icon_agent_thinking_timeline_search = 2131231090;

        public static int chat_icon_agent_thinking_timeline_think = 2131231091;

        public static int chat_icon_agent_thinking_tool_default = 2131231092;

        public static int chat_icon_agent_thinking_tool_search = 2131231093;

        public static int chat_icon_ai_search = 2131231094;

        public static int chat_icon_ai_search_arrow = 2131231095;

        public static int chat_icon_answer_xbb = 2131231096;

        public static int chat_icon_arraw = 2131231097;

        public static int chat_icon_bar_more = 2131231098;

        public static int chat_icon_bar_more_gray = 2131231099;

        public static int chat_icon_bar_new_chat = 2131231100;

        public static int chat_icon_bar_privacy_mode = 2131231101;

        public static int chat_icon_bar_privacy_mode_exit = 2131231102;

        public static int chat_icon_bar_privacy_mode_new_chat = 2131231103;

        public static int chat_icon_bar_share = 2131231104;

        public static int chat_icon_bar_tts_off = 2131231105;

        public static int chat_icon_bar_tts_on = 2131231106;

        public static int chat_icon_bot_default = 2131231107;

        public static int chat_icon_bot_edit = 2131231108;

        public static int chat_icon_bot_guide = 2131231109;

        public static int chat_icon_bot_select = 2131231110;

        public static int chat_icon_bot_share = 2131231111;

        public static int chat_icon_btn_pressed = 2131231112;

        public static int chat_icon_coins_refresh = 2131231113;

        public static int chat_icon_crop_logo = 2131231114;

        public static int chat_icon_deep_research_look = 2131231115;

        public static int chat_icon_deep_research_share = 2131231116;

        public static int chat_icon_desc_open = 2131231117;

        public static int chat_icon_file_type_ecxel = 2131231118;

        public static int chat_icon_file_type_other = 2131231119;

        public static int chat_icon_file_type_pdf = 2131231120;

        public static int chat_icon_file_type_ppt = 2131231121;

        public static int chat_icon_file_type_txt = 2131231122;

        public static int chat_icon_file_type_word = 2131231123;

        public static int chat_icon_file_upload_retry = 2131231124;

        public static int chat_icon_input_coin = 2131231125;

        public static int chat_icon_input_garlic = 2131231126;

        public static int chat_icon_link = 2131231127;

        public static int chat_icon_link_open = 2131231128;

        public static int chat_icon_md_block_arrow = 2131231129;

        public static int chat_icon_portfolio_doc = 2131231130;

        public static int chat_icon_portfolio_source_close = 2131231131;

        public static int chat_icon_search = 2131231132;

        public static int chat_icon_show_capabilities = 2131231133;

        public static int chat_icon_show_capabilities_v2 = 2131231134;

        public static int chat_icon_small_close = 2131231135;

        public static int chat_icon_title_arrow_bottom = 2131231136;

        public static int chat_icon_title_bar_more = 2131231137;

        public static int chat_icon_trace_head = 2131231138;

        public static int chat_icon_tts_pop_close = 2131231139;

        public static int chat_icon_tts_pop_loading = 2131231140;

        public static int chat_icon_tts_pop_next = 2131231141;

        public static int chat_icon_tts_pop_pause = 2131231142;

        public static int chat_icon_tts_pop_pre = 2131231143;

        public static int chat_icon_tts_pop_start = 2131231144;

        public static int chat_icon_upload_file_add = 2131231145;

        public static int chat_icon_wb_share = 2131231146;

        public static int chat_icon_wb_share_gray = 2131231147;

        public static int chat_icon_white_bg = 2131231148;

        public static int chat_icon_xiaobai_eye = 2131231149;

        public static int chat_icon_xiaobai_eye_writer = 2131231150;

        public static int chat_icon_ys_video_play = 2131231151;

        public static int chat_icon_ys_video_play2 = 2131231152;

        public static int chat_icon_ys_video_save = 2131231153;

        public static int chat_icon_ys_video_wave_on = 2131231154;

        public static int chat_icon_ys_video_waveoff = 2131231155;

        public static int chat_input_cursor_bg = 2131231156;

        public static int chat_input_more_pop_bg = 2131231157;

        public static int chat_input_more_pop_bg_normal = 2131231158;

        public static int chat_input_more_pop_bg_pressed = 2131231159;

        public static int chat_input_select_pop_bg_16 = 2131231160;

        public static int chat_main_bot_icon = 2131231162;

        public static int chat_more_pop_new_chat = 2131231164;

        public static int chat_more_pop_select_voice = 2131231165;

        public static int chat_more_pop_tts_close = 2131231166;

        public static int chat_more_pop_tts_open = 2131231167;

        public static int chat_mulit_capability_arrow = 2131231168;

        public static int chat_muset_answer_item_start_point = 2131231169;

        public static int chat_muset_answer_item_start_search = 2131231170;

        public static int chat_muset_doc_card_bg = 2131231171;

        public static int chat_muset_icon_md_block_arrow_tag = 2131231172;

        public static int chat_muset_todo_icon_completed = 2131231173;

        public static int chat_muset_todo_icon_pending = 2131231174;

        public static int chat_page_btn_bg = 2131231175;

        public static int chat_share_sheet_bg = 2131231177;

        public static int chat_tts_pop_rounded = 2131231178;

        public static int ic_input_model_selector_arrow = 2131231368;

        public static int icon_black_down_arrow = 2131231403;

        public static int icon_bot_popup_share = 2131231404;

        public static int icon_camera_frame = 2131231406;

        public static int icon_camera_result = 2131231407;

        public static int icon_camera_retake = 2131231408;

        public static int icon_camera_select_photo = 2131231409;

        public static int icon_camera_switch_camera = 2131231410;

        public static int icon_camera_take = 2131231411;

        public static int icon_capalibity_attach_popup_item_choosed = 2131231412;

        public static int icon_capalibity_attach_popup_item_hint = 2131231413;

        public static int icon_chat_add_bot = 2131231417;

        public static int icon_chat_answer_active = 2131231418;

        public static int icon_chat_answer_copy = 2131231419;

        public static int icon_chat_answer_favorite = 2131231420;

        public static int icon_chat_answer_more = 2131231421;

        public static int icon_chat_answer_regenerate = 2131231422;

        public static int icon_chat_answer_regenerate_small = 2131231423;

        public static int icon_chat_answer_share = 2131231424;

        public static int icon_chat_answer_tts = 2131231425;

        public static int icon_chat_answer_tts_playing = 2131231426;

        public static int icon_chat_bot_all_avatar = 2131231428;

        public static int icon_chat_bot_avatar_default = 2131231429;

        public static int icon_chat_capalibity_image_select = 2131231430;

        public static int icon_chat_header_mine = 2131231431;

        public static int icon_chat_history_end = 2131231432;

        public static int icon_chat_input_keyboard = 2131231433;

        public static int icon_chat_input_send_active = 2131231434;

        public static int icon_chat_input_send_active_v2 = 2131231435;

        public static int icon_chat_input_send_default = 2131231436;

        public static int icon_chat_input_send_default_v2 = 2131231437;

        public static int icon_chat_input_speech = 2131231438;

        public static int icon_chat_input_speech_home = 2131231439;

        public static int icon_chat_input_speech_layout_bt = 2131231440;

        public static int icon_chat_input_speech_white = 2131231441;

        public static int icon_chat_input_speech_white_v2 = 2131231442;

        public static int icon_chat_interesting_star = 2131231443;

        public static int icon_chat_like_dark = 2131231444;

        public static int icon_chat_message_next = 2131231445;

        public static int icon_chat_message_next_not_enabled = 2131231446;

        public static int icon_chat_message_previous = 2131231447;

        public static int icon_chat_message_previous_not_enabled = 2131231448;

        public static int icon_chat_new_conversation = 2131231450;

        public static int icon_chat_new_conversation_pressed = 2131231451;

        public static int icon_chat_pop_active = 2131231452;

        public static int icon_chat_pop_favorite = 2131231458;

        public static int icon_chat_qustion_send_err = 2131231471;

        public static int icon_chat_selected = 2131231473;

        public static int icon_chat_star = 2131231474;

        public static int icon_chat_star_dark = 2131231475;

        public static int icon_chat_stop = 2131231476;

        public static int icon_chat_stop_v2 = 2131231477;

        public static int icon_chat_title_back = 2131231478;

        public static int icon_chat_unselected = 2131231479;

        public static int icon_gray_down_arrow = 2131231508;

        public static int icon_new_session = 2131231520;

        public static int icon_recent_session_popup_delete = 2131231533;

        public static int icon_recent_session_popup_edit = 2131231534;

        public static int icon_recent_session_popup_font_size = 2131231535;

        public static int icon_recent_session_popup_share = 2131231536;

        public static int icon_recent_session_popup_top = 2131231537;

        public static int icon_share_chat_end_logo = 2131231550;

        public static int icon_share_chat_top_logo = 2131231551;

        public static int icon_text_input_more_popup_new_topic = 2131231554;

        public static int icon_text_input_more_popup_popular_recommend = 2131231555;

        public static int icon_text_input_more_popup_upload_file = 2131231556;

        public static int icon_unselected = 2131231565;

        private drawable() {
        }
    }

    public static final class id {
        public static int animationBg = 2131361927;

        public static int answerContentRv = 2131361928;

        public static int answerLoading = 2131361929;

        public static int answerStatus = 2131361930;

        public static int appBarLayout = 2131361933;

        public static int askAiTv = 2131361942;

        public static int asyncCustomContentLayout = 2131361944;

        public static int asyncCustomTopLayout = 2131361945;

        public static int avatar = 2131361958;

        public static int banner = 2131361962;

        public static int barrierBottom = 2131361967;

        public static int barrierTop = 2131361968;

        public static int bg1 = 2131361980;

        public static int bg2 = 2131361981;

        public static int bg3 = 2131361982;

        public static int blurTarget = 2131361984;

        public static int blurView = 2131361985;

        public static int botChatRv = 2131361987;

        public static int botDescription = 2131361988;

        public static int botEdit = 2131361989;

        public static int botEditFinish = 2131361990;

        public static int botName = 2131361991;

        public static int bottomGgGradient = 2131361995;

        public static int bottomLine = 2131361997;

        public static int br_agent = 2131362004;

        public static int btnAddBot = 2131362020;

        public static int btnAddLibrary = 2131362021;

        public static int btnBack = 2131362022;

        public static int btnClose = 2131362024;

        public static int btnClosePage = 2131362025;

        public static int btnCopy = 2131362026;

        public static int btnFavorite = 2131362027;

        public static int btnHistoryEnd = 2131362029;

        public static int btnMergedNewChat = 2131362032;

        public static int btnMergedSettings = 2131362033;

        public static int btnModelSelector = 2131362035;

        public static int btnMore = 2131362036;

        public static int btnPlay = 2131362038;

        public static int btnQuickLogin = 2131362039;

        public static int btnRegenerate = 2131362041;

        public static int btnShare = 2131362043;

        public static int btnSkipThink = 2131362044;

        public static int btnTts = 2131362049;

        public static int btnWave = 2131362051;

        public static int btnXbb = 2131362052;

        public static int btn_next = 2131362056;

        public static int btn_pre = 2131362057;

        public static int bubbleContainer = 2131362060;

        public static int cameraCenterButton = 2131362071;

        public static int cameraFrame = 2131362072;

        public static int cameraLeftButton = 2131362073;

        public static int capabilitiesMenuRV = 2131362082;

        public static int capabilityClose = 2131362083;

        public static int capabilityIcon = 2131362084;

        public static int capabilityName = 2131362085;

        public static int captureGroup = 2131362086;

        public static int centerLine = 2131362097;

        public static int chatBg = 2131362104;

        public static int chatInput = 2131362106;

        public static int chatRv = 2131362108;

        public static int chatSearch = 2131362109;

        public static int chatSend = 2131362110;

        public static int chatWebView = 2131362111;

        public static int chat_tip = 2131362112;

        public static int clAnswerCoins = 2131362120;

        public static int clRoot = 2131362125;

        public static int clSessionItemRoot = 2131362126;

        public static int closeButton = 2131362132;

        public static int code = 2131362134;

        public static int coin_fee_view = 2131362146;

        public static int coinsView = 2131362147;

        public static int commonText = 2131362152;

        public static int constraint = 2131362159;

        public static int container = 2131362160;

        public static int containerView = 2131362161;

        public static int content = 2131362162;

        public static int contentLayout = 2131362163;

        public static int contentLinearLayout = 2131362164;

        public static int contentLoading = 2131362165;

        public static int contentLoadingText = 2131362166;

        public static int contentWebView = 2131362168;

        public static int coordinatorLayout = 2131362181;

        public static int createShareImageScrollView = 2131362186;

        public static int create_user = 2131362187;

        public static int cropTipText = 2131362189;

        public static int deepResearchLayout = 2131362241;

        public static int editBtn = 2131362281;

        public static int endLine = 2131362293;

        public static int exoPlayerView = 2131362304;

        public static int flCenter = 2131362389;

        public static int flContainer = 2131362390;

        public static int flContent = 2131362391;

        public static int flRoot = 2131362393;

        public static int focusRing = 2131362402;

        public static int foregroundView = 2131362403;

        public static int fragmentContainer = 2131362406;

        public static int fragment_container = 2131362408;

        public static int htmlFinishIcon = 2131362444;

        public static int htmlLoading = 2131362445;

        public static int htmlResultLayout = 2131362446;

        public static int htmlTitle = 2131362447;

        public static int icon = 2131362453;

        public static int iconContainer = 2131362457;

        public static int itemBg = 2131362498;

        public static int ivAnswerSelect = 2131362502;

        public static int ivArrow = 2131362503;

        public static int ivAvatar = 2131362504;

        public static int ivBack = 2131362505;

        public static int ivBot = 2131362507;

        public static int ivBotAvatar = 2131362508;

        public static int ivBotSelect = 2131362509;

        public static int ivCard = 2131362510;

        public static int ivChatCardIcon = 2131362515;

        public static int ivCheckbox = 2131362516;

        public static int ivChoose = 2131362517;

        public static int ivClose = 2131362518;

        public static int ivCrop = 2131362525;

        public static int ivDeepThinkIcon = 2131362526;

        public static int ivDelete = 2131362527;

        public static int ivFeedHeaderTitle = 2131362531;

        public static int ivFileIcon = 2131362533;

        public static int ivFileImage = 2131362534;

        public static int ivFileUploadDelete = 2131362535;

        public static int ivFissionEnter = 2131362537;

        public static int ivHint = 2131362539;

        public static int ivIcon = 2131362540;

        public static int ivImg1 = 2131362541;

        public static int ivImg2 = 2131362542;

        public static int ivImg3 = 2131362543;

        public static int ivMergedNewChat = 2131362548;

        public static int ivMergedSettings = 2131362549;

        public static int ivModelArrow = 2131362556;

        public static int ivMore = 2131362557;

        public static int ivNonSupport = 2131362559;

        public static int ivPlayBtn = 2131362561;

        public static int ivQrCode = 2131362562;

        public static int ivQuestionSelect = 2131362563;

        public static int ivRetry = 2131362564;

        public static int ivShare = 2131362567;

        public static int ivShareIcon = 2131362568;

        public static int ivTag = 2131362572;

        public static int ivTextNewChat = 2131362573;

        public static int ivTextToSpeech = 2131362574;

        public static int ivTop = 2131362575;

        public static int ivTtsSwitch = 2131362581;

        public static int ivVideoCover = 2131362583;

        public static int iv_agent_arrow = 2131362588;

        public static int iv_agent_close = 2131362589;

        public static int iv_bot_avatar = 2131362594;

        public static int iv_icon = 2131362599;

        public static int keyboardInput = 2131362609;

        public static int keyboardInputBg = 2131362610;

        public static int layoutAddLibrary = 2131363284;

        public static int layoutAiSearch = 2131363286;

        public static int layoutAnswer = 2131363287;

        public static int layoutAnswerRoot = 2131363288;

        public static int layoutAvatar = 2131363289;

        public static int layoutBotAvatar = 2131363290;

        public static int layoutBotName = 2131363291;

        public static int layoutBtn = 2131363293;

        public static int layoutCapabilities = 2131363295;

        public static int layoutChat = 2131363296;

        public static int layoutChatCard = 2131363297;

        public static int layoutChatCoin = 2131363298;

        public static int layoutChatContent = 2131363299;

        public static int layoutChatOpenRemark = 2131363300;

        public static int layoutContent = 2131363307;

        public static int layoutContentBarrier = 2131363308;

        public static int layoutCrop = 2131363315;

        public static int layoutDeepThink = 2131363316;

        public static int layoutEndPlaceholder = 2131363321;

        public static int layoutFile = 2131363325;

        public static int layoutFileUploadContainer = 2131363326;

        public static int layoutHeader = 2131363328;

        public static int layoutInput = 2131363333;

        public static int layoutLogin = 2131363341;

        public static int layoutLook = 2131363342;

        public static int layoutMergedActions = 2131363344;

        public static int layoutModel = 2131363345;

        public static int layoutMoreModels = 2131363347;

        public static int layoutNormalOpenRemark = 2131363349;

        public static int layoutOpenRemarkContainer = 2131363350;

        public static int layoutPortfolioSourceChips = 2131363351;

        public static int layoutPortfolioSourceContainer = 2131363352;

        public static int layoutQueryRoot = 2131363354;

        public static int layoutQuestionContent = 2131363355;

        public static int layoutRegenerate = 2131363357;

        public static int layoutResult = 2131363359;

        public static int layoutRoot = 2131363360;

        public static int layoutShadow = 2131363361;

        public static int layoutShadow2 = 2131363363;

        public static int layoutShare = 2131363365;

        public static int layoutShareChat = 2131363366;

        public static int layoutSourcePreviewRow = 2131363367;

        public static int layoutSourcePreviewScroll = 2131363368;

        public static int layoutSpace = 2131363369;

        public static int layoutSpeech = 2131363370;

        public static int layoutSpeechBg = 2131363371;

        public static int layoutSuggestedQuestion = 2131363372;

        public static int layoutSuperOpenRemark = 2131363373;

        public static int layoutTag = 2131363377;

        public static int layoutTitle = 2131363380;

        public static int layoutTitleCapability = 2131363381;

        public static int layoutTitleName = 2131363382;

        public static int layoutTitleRight = 2131363383;

        public static int layoutTopContainer = 2131363387;

        public static int layoutUploadImage = 2131363389;

        public static int layout_agent = 2131363395;

        public static int layout_share_chat = 2131363415;

        public static int leftLine = 2131363419;

        public static int lineContent = 2131363429;

        public static int lineContentPlaceholder = 2131363430;

        public static int linkIcon = 2131363432;

        public static int linkName = 2131363433;

        public static int linkTime = 2131363434;

        public static int llBotShare = 2131363438;

        public static int llContent = 2131363439;

        public static int llNewChat = 2131363446;

        public static int llOpenChatAlone = 2131363448;

        public static int llOptionsMenu = 2131363449;

        public static int llRecentSessionDelete = 2131363451;

        public static int llRecentSessionEdit = 2131363452;

        public static int llRecentSessionFontSize = 2131363453;

        public static int llRecentSessionShare = 2131363454;

        public static int llRecentSessionTop = 2131363455;

        public static int llReport = 2131363456;

        public static int llRoot = 2131363457;

        public static int llSearch = 2131363458;

        public static int llSelectVoice = 2131363459;

        public static int llTtsSwitch = 2131363460;

        public static int loading = 2131363473;

        public static int loadingView = 2131363474;

        public static int loginOrMineView = 2131363479;

        public static int loginPromptView = 2131363480;

        public static int musetDocCard = 2131363569;

        public static int musetDocFragmentContainer = 2131363570;

        public static int musetDocIcon = 2131363571;

        public static int musetDocSubtitle = 2131363572;

        public static int musetDocTitle = 2131363573;

        public static int name = 2131363575;

        public static int nestedScrollView = 2131363589;

        public static int networkContent = 2131363591;

        public static int networkWebPage = 2131363592;

        public static int networkWord = 2131363593;

        public static int notEditView = 2131363604;

        public static int onlineSearchContentLayout = 2131363637;

        public static int onlineSearchTitleLayout = 2131363638;

        public static int openCapabilitiesBtn = 2131363639;

        public static int openCapabilitiesBtnBg = 2131363640;

        public static int pageBg = 2131363649;

        public static int parent = 2131363652;

        public static int paused = 2131363659;

        public static int photoPreview = 2131363671;

        public static int playerView = 2131363675;

        public static int player_view = 2131363676;

        public static int playing = 2131363677;

        public static int questionContentTv = 2131363697;

        public static int questionErr = 2131363698;

        public static int questionLoading = 2131363699;

        public static int recyclerView = 2131363714;

        public static int refreshLayout = 2131363717;

        public static int resultGroup = 2131363721;

        public static int retryModel = 2131363722;

        public static int rlQuestionRoot = 2131363732;

        public static int root = 2131363745;

        public static int rootBg = 2131363746;

        public static int rootLayout = 2131363748;

        public static int rootView = 2131363749;

        public static int rv = 2131363762;

        public static int rvBotList = 2131363764;

        public static int rvCapability = 2131363765;

        public static int rvCards = 2131363766;

        public static int rvDivider = 2131363768;

        public static int rvGroup = 2131363769;

        public static int rvLibrary = 2131363770;

        public static int rvMediaActions = 2131363771;

        public static int rvModel = 2131363772;

        public static int rvModels = 2131363773;

        public static int rvQuestionImageRv = 2131363776;

        public static int rvSub = 2131363779;

        public static int rvSuggestedImgQuestion = 2131363780;

        public static int rvToggles = 2131363781;

        public static int rvWebSearch = 2131363782;

        public static int rv_agent = 2131363783;

        public static int rv_agent_thinking = 2131363784;

        public static int rv_content = 2131363785;

        public static int rv_tools = 2131363786;

        public static int saveLayout = 2131363788;

        public static int scaleText = 2131363795;

        public static int scrollContent = 2131363799;

        public static int searchModel = 2131363805;

        public static int selectRv = 2131363832;

        public static int shareBot = 2131363851;

        public static int shareBottomLayout = 2131363852;

        public static int shareChatContentLayout = 2131363853;

        public static int space = 2131363874;

        public static int speechStateLayout = 2131363885;

        public static int speechVoiceView = 2131363886;

        public static int statusBarGradientMask = 2131363918;

        public static int statusLayout = 2131363919;

        public static int statusText = 2131363920;

        public static int styleBg = 2131363924;

        public static int subGroup = 2131363925;

        public static int subTitle = 2131363926;

        public static int suggestedLoading = 2131363936;

        public static int superOpenRemarkBotDesc = 2131363937;

        public static int superOpenRemarkBotFullDesc = 2131363938;

        public static int superOpenRemarkBotIcon = 2131363939;

        public static int swipeRefreshLayout = 2131363943;

        public static int switchCameraButton = 2131363944;

        public static int switchDeepThink = 2131363945;

        public static int switchToggle = 2131363946;

        public static int tabLayout = 2131363948;

        public static int table_cache_pre_render_info = 2131363952;

        public static int text = 2131363970;

        public static int thinkContentLayout = 2131363994;

        public static int thinkNetwork = 2131363995;

        public static int thinkTopLayout = 2131363996;

        public static int timelineIcon = 2131363998;

        public static int tipText = 2131363999;

        public static int title = 2131364000;

        public static int titleBar = 2131364001;

        public static int titleCapabilityUnreadDot = 2131364002;

        public static int titleCode = 2131364003;

        public static int titleGroup = 2131364005;

        public static int titleWhiteboard = 2131364006;

        public static int topGgGradient = 2131364026;

        public static int topLayoutCapabilities = 2131364027;

        public static int topLine = 2131364028;

        public static int ttsStateImageView = 2131364076;

        public static int tts_pop_close = 2131364077;

        public static int tts_pop_layout = 2131364078;

        public static int tts_pop_play_next = 2131364079;

        public static int tts_pop_play_pre = 2131364080;

        public static int tv = 2131364081;

        public static int tvAnswerContent = 2131364090;

        public static int tvBotInfo = 2131364094;

        public static int tvBotName = 2131364095;

        public static int tvBotOpenRemark = 2131364096;

        public static int tvBotSummary = 2131364097;

        public static int tvChatCardBtn = 2131364103;

        public static int tvChatCardDesc = 2131364104;

        public static int tvChatCardTitle = 2131364105;

        public static int tvChatCoinTip = 2131364106;

        public static int tvChatEnable = 2131364107;

        public static int tvCoinsContent = 2131364109;

        public static int tvCoinsTitle = 2131364111;

        public static int tvComplete = 2131364112;

        public static int tvContent = 2131364113;

        public static int tvCountDown = 2131364119;

        public static int tvDeepThinkTitle = 2131364122;

        public static int tvDivide = 2131364127;

        public static int tvFileDate = 2131364141;

        public static int tvFileName = 2131364142;

        public static int tvFileType = 2131364143;

        public static int tvFileUploadErrorState = 2131364144;

        public static int tvFileUploadProgress = 2131364145;

        public static int tvFileUploadState = 2131364146;

        public static int tvFreeQuota = 2131364149;

        public static int tvGuide = 2131364152;

        public static int tvLibraryEmpty = 2131364155;

        public static int tvLibraryTitle = 2131364156;

        public static int tvLoginPrompt = 2131364160;

        public static int tvLoginText = 2131364161;

        public static int tvModelName = 2131364162;

        public static int tvMoreModels = 2131364164;

        public static int tvName = 2131364165;

        public static int tvNewChat = 2131364166;

        public static int tvParse = 2131364168;

        public static int tvRedPoint = 2131364175;

        public static int tvRegenerateModelName = 2131364176;

        public static int tvReport = 2131364177;

        public static int tvSelectVoice = 2131364180;

        public static int tvShareHintText = 2131364182;

        public static int tvState = 2131364185;

        public static int tvSubTitle = 2131364187;

        public static int tvTag = 2131364193;

        public static int tvTime = 2131364194;

        public static int tvTip = 2131364195;

        public static int tvTips = 2131364196;

        public static int tvTitle = 2131364197;

        public static int tvTopText = 2131364199;

        public static int tvTtsSwitch = 2131364201;

        public static int tv_agent_desc = 2131364210;

        public static int tv_agent_hint = 2131364211;

        public static int tv_agent_title = 2131364212;

        public static int tv_cancel = 2131364219;

        public static int tv_content = 2131364221;

        public static int tv_question_content = 2131364245;

        public static int tv_search_result = 2131364247;

        public static int tv_suggestion = 2131364251;

        public static int tv_tools_name = 2131364256;

        public static int unreadDot = 2131364265;

        public static int uploadPb = 2131364267;

        public static int vBotListView = 2131364278;

        public static int vChoose = 2131364280;

        public static int vDivider = 2131364281;

        public static int vShadowBottom = 2131364293;

        public static int vShadowTop = 2131364294;

        public static int viewDivider = 2131364304;

        public static int viewFinder = 2131364305;

        public static int viewFrameBottom = 2131364306;

        public static int viewFrameTop = 2131364307;

        public static int viewLine = 2131364308;

        public static int viewPager2 = 2131364313;

        public static int view_click = 2131364319;

        public static int view_line = 2131364320;

        public static int view_select_area = 2131364323;

        public static int view_select_area_answer = 2131364324;

        public static int view_select_area_query = 2131364325;

        public static int voiceInput = 2131364341;

        public static int voiceInputLine = 2131364342;

        public static int waveformSeekBar = 2131364344;

        public static int webSearchDetailContent = 2131364345;

        public static int webSearchDetailTitle = 2131364346;

        public static int webSearchKeywordsContent = 2131364347;

        public static int webSearchKeywordsTitle = 2131364348;

        public static int webview = 2131364350;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_bot_all_list = 2131558450;

        public static int activity_camera_crop = 2131558451;

        public static int activity_chat = 2131558453;

        public static int activity_chat_share_view = 2131558455;

        public static int activity_chat_v2 = 2131558456;

        public static int activity_home_message = 2131558475;

        public static int activity_recent_session = 2131558495;

        public static int activity_video = 2131558503;

        public static int activity_white_board = 2131558507;

        public static int activity_white_board_title = 2131558508;

        public static int chat_answer_capability_common_text = 2131558516;

        public static int chat_answer_capability_header = 2131558517;

        public static int chat_answer_capability_network_webpage = 2131558518;

        public static int chat_answer_capability_network_word = 2131558519;

        public static int chat_answer_capability_network_word_item = 2131558520;

        public static int chat_answer_capability_timeline = 2131558521;

        public static int chat_bot_use_guide_pop = 2131558522;

        public static int chat_coin_fee_view = 2131558524;

        public static int chat_empty_header = 2131558525;

        public static int chat_image_select_btn = 2131558527;

        public static int chat_item_answer = 2131558528;

        public static int chat_item_answer_bot = 2131558529;

        public static int chat_item_answer_card = 2131558530;

        public static int chat_item_answer_card_item = 2131558531;

        public static int chat_item_answer_coins = 2131558532;

        public static int chat_item_answer_deep_research = 2131558533;

        public static int chat_item_answer_html = 2131558534;

        public static int chat_item_answer_img_loading = 2131558535;

        public static int chat_item_answer_imgs = 2131558536;

        public static int chat_item_answer_muset_async_custom = 2131558537;

        public static int chat_item_answer_muset_doc = 2131558538;

        public static int chat_item_answer_muset_thinking_tag = 2131558539;

        public static int chat_item_answer_muset_thinking_tag_header = 2131558540;

        public static int chat_item_answer_muset_thinking_tag_text = 2131558541;

        public static int chat_item_answer_nonsupport = 2131558542;

        public static int chat_item_answer_onlinesearch = 2131558543;

        public static int chat_item_answer_think = 2131558544;

        public static int chat_item_answer_video = 2131558545;

        public static int chat_item_answer_xbb = 2131558546;

        public static int chat_item_desc = 2131558547;

        public static int chat_item_divide = 2131558548;

        public static int chat_item_open_remark = 2131558549;

        public static int chat_item_open_remark_answer = 2131558550;

        public static int chat_item_open_remark_answer_bot = 2131558551;

        public static int chat_item_question = 2131558552;

        public static int chat_item_question2 = 2131558553;

        public static int chat_item_question_ext_image = 2131558554;

        public static int chat_item_tip_divide = 2131558555;

        public static int chat_muset_answer_async_custom_header = 2131558556;

        public static int chat_pop_bot_select = 2131558557;

        public static int chat_pop_bot_select_item = 2131558558;

        public static int chat_pop_muset_doc_detail_fragment = 2131558559;

        public static int chat_popup_agent_desc = 2131558560;

        public static int chat_share_title = 2131558561;

        public static int fragment_bot_all_list = 2131558611;

        public static int fragment_bot_list = 2131558612;

        public static int fragment_chat = 2131558614;

        public static int fragment_chat_crop = 2131558615;

        public static int fragment_chat_disabled = 2131558616;

        public static int fragment_chat_v2 = 2131558619;

        public static int fragment_chat_v2_input = 2131558620;

        public static int fragment_chat_v2_input_capabilities = 2131558621;

        public static int fragment_chat_v2_input_capabilities_item_h = 2131558622;

        public static int fragment_chat_v2_input_capabilities_item_top = 2131558623;

        public static int fragment_chat_v2_input_capability_top = 2131558624;

        public static int fragment_chat_v2_input_capability_upload = 2131558625;

        public static int fragment_chat_v2_input_capability_upload_add = 2131558626;

        public static int fragment_chat_v2_input_capability_upload_file = 2131558627;

        public static int fragment_chat_v2_input_capability_upload_file_item = 2131558628;

        public static int fragment_chat_v2_input_capability_upload_image = 2131558629;

        public static int fragment_chat_v2_title = 2131558630;

        public static int fragment_chat_v2_turn_item = 2131558631;

        public static int fragment_chat_v3_input = 2131558632;

        public static int fragment_home_message = 2131558640;

        public static int fragment_my_bot_item = 2131558645;

        public static int fragment_my_bot_list = 2131558646;

        public static int fragment_my_bot_title = 2131558647;

        public static int fragment_recent_session = 2131558648;

        public static int fragment_white_board_board = 2131558654;

        public static int fragment_white_board_code = 2131558655;

        public static int item_add_source_library = 2131558661;

        public static int item_add_source_media_action = 2131558662;

        public static int item_add_source_toggle = 2131558663;

        public static int item_agent_thinking_search = 2131558665;

        public static int item_agent_thinking_think = 2131558666;

        public static int item_agent_thinking_tools = 2131558667;

        public static int item_bot_data = 2131558668;

        public static int item_bot_list_empry_header = 2131558669;

        public static int item_bot_list_header = 2131558670;

        public static int item_capability_base_choose = 2131558671;

        public static int item_capability_image_choose = 2131558672;

        public static int item_capability_text_choose = 2131558673;

        public static int item_capability_text_group = 2131558674;

        public static int item_chat_capability_select_popup = 2131558675;

        public static int item_chat_search = 2131558676;

        public static int item_choose_capability_attach_popup = 2131558677;

        public static int item_empty_footer = 2131558680;

        public static int item_hidden_capability_attach_popup = 2131558699;

        public static int item_model_select_bottom = 2131558703;

        public static int item_portfolio_source_input = 2131558704;

        public static int item_question_sent_attachment_chip = 2131558707;

        public static int item_recent_session = 2131558708;

        public static int item_recent_session_bot = 2131558709;

        public static int item_recent_session_time = 2131558710;

        public static int item_regenerate_attach_popup = 2131558711;

        public static int item_suggestion_image_generate = 2131558716;

        public static int layout_chat_merged_actions = 2131558910;

        public static int layout_exo_player = 2131558912;

        public static int layout_portfolio_source_input_bar = 2131558925;

        public static int layout_web_search_pop = 2131558940;

        public static int layout_web_search_pop_item = 2131558941;

        public static int pop_speech_voice_view = 2131559033;

        public static int popup_add_source_bottom = 2131559034;

        public static int popup_agent_thinking_tools = 2131559036;

        public static int popup_all_models_bottom = 2131559037;

        public static int popup_choose_capability_attach = 2131559038;

        public static int popup_choose_capability_attach_guide = 2131559039;

        public static int popup_model_select_bottom = 2131559040;

        public static int popup_regenerate_attach = 2131559041;

        public static int view_chat_ai_search_pop = 2131559079;

        public static int view_chat_ai_search_pop_item = 2131559080;

        public static int view_chat_answer_pop = 2131559081;

        public static int view_chat_login_prompt = 2131559082;

        public static int view_chat_select_text_share = 2131559083;

        public static int view_coins_tip_popup = 2131559085;

        public static int view_home_page_fission_enter = 2131559097;

        public static int view_recent_session_bot_list = 2131559104;

        public static int view_recent_session_popup = 2131559105;

        public static int view_recent_session_popup_roll_play = 2131559106;

        public static int view_speech_click_prompt_popup = 2131559109;

        public static int view_voice_newbie_guide = 2131559114;

        private layout() {
        }
    }

    public static final class string {
        public static int chat_add_source_library_add = 2131951891;

        public static int chat_add_source_library_empty = 2131951892;

        public static int chat_add_source_library_empty_account = 2131951893;

        public static int chat_add_source_library_failed = 2131951894;

        public static int chat_add_source_library_loading = 2131951895;

        public static int chat_add_source_library_not_login = 2131951896;

        public static int chat_add_source_my_library = 2131951897;

        public static int chat_add_source_title = 2131951898;

        public static int chat_agent_desc_head = 2131951899;

        public static int chat_agent_desc_hint = 2131951900;

        public static int chat_agent_desc_title = 2131951901;

        public static int chat_agent_thinking_completed = 2131951902;

        public static int chat_agent_thinking_stop = 2131951903;

        public static int chat_agent_tool_collapse_text = 2131951904;

        public static int chat_agent_tool_expand_text = 2131951905;

        public static int chat_answer_dislike = 2131951906;

        public static int chat_answer_like = 2131951907;

        public static int chat_answer_nonsupport_text = 2131951908;

        public static int chat_bind_phone_prompt = 2131951909;

        public static int chat_bot_all_add_bot = 2131951910;

        public static int chat_bot_all_edit_bot = 2131951911;

        public static int chat_bot_all_edit_bot_finish = 2131951912;

        public static int chat_bot_all_open_bot = 2131951913;

        public static int chat_bot_all_title = 2131951914;

        public static int chat_bot_in_new_chat = 2131951915;

        public static int chat_bot_list_add_bot_subtitle = 2131951916;

        public static int chat_bot_list_add_bot_title = 2131951917;

        public static int chat_bot_tab_title = 2131951918;

        public static int chat_camera_crop_hint = 2131951919;

        public static int chat_camera_crop_open_gallery_error = 2131951920;

        public static int chat_camera_crop_tip_hint = 2131951921;

        public static int chat_capability__web_page_title = 2131951922;

        public static int chat_capability_camera_permission_denied_msg = 2131951923;

        public static int chat_capability_camera_permission_msg = 2131951924;

        public static int chat_capability_write_request = 2131951925;

        public static int chat_capability_write_type = 2131951926;

        public static int chat_coins_consume = 2131951927;

        public static int chat_coins_generation_continue = 2131951928;

        public static int chat_coins_generation_timeout = 2131951929;

        public static int chat_coins_insufficient = 2131951930;

        public static int chat_coins_look = 2131951931;

        public static int chat_coins_recharge = 2131951932;

        public static int chat_coins_refresh = 2131951933;

        public static int chat_coins_refresh_hint = 2131951934;

        public static int chat_coins_sufficient = 2131951935;

        public static int chat_coins_tip = 2131951936;

        public static int chat_common_delete_success = 2131951937;

        public static int chat_deep_research_content = 2131951938;

        public static int chat_dialog_delete = 2131951941;

        public static int chat_dialog_msg_delete_hint = 2131951942;

        public static int chat_dialog_not_delete = 2131951943;

        public static int chat_disabled_back = 2131951944;

        public static int chat_disabled_hint = 2131951945;

        public static int chat_dsr1_net_not_support_file = 2131951946;

        public static int chat_favorite_turn_suc = 2131951950;

        public static int chat_file_no_support_look = 2131951951;

        public static int chat_file_no_support_upload_max_size = 2131951952;

        public static int chat_file_select_err = 2131951953;

        public static int chat_file_type_other = 2131951954;

        public static int chat_file_upload_delete = 2131951955;

        public static int chat_file_upload_state_parse = 2131951956;

        public static int chat_file_upload_state_parse_err = 2131951957;

        public static int chat_file_upload_state_upload_err = 2131951958;

        public static int chat_file_upload_state_uploading = 2131951959;

        public static int chat_follow_agent = 2131951960;

        public static int chat_follow_agent_ = 2131951961;

        public static int chat_follow_agent_success = 2131951962;

        public static int chat_free_limited_time = 2131951963;

        public static int chat_history_title = 2131951965;

        public static int chat_home_query_xiaobai_hint = 2131951966;

        public static int chat_image_being_generated = 2131951967;

        public static int chat_image_select_text = 2131951968;

        public static int chat_image_upload_state_parse = 2131951969;

        public static int chat_input_too_long = 2131951970;

        public static int chat_item_not_support_handle_msg = 2131951971;

        public static int chat_login_prompt = 2131951975;

        public static int chat_login_prompt_prefix = 2131951976;

        public static int chat_model_select_more = 2131951977;

        public static int chat_model_select_title = 2131951978;

        public static int chat_more_menu_pop_copy = 2131951980;

        public static int chat_more_menu_pop_delete = 2131951981;

        public static int chat_more_menu_pop_dislike = 2131951982;

        public static int chat_more_menu_pop_favorite = 2131951983;

        public static int chat_more_menu_pop_like = 2131951984;

        public static int chat_more_menu_pop_report = 2131951985;

        public static int chat_more_menu_pop_xbb = 2131951986;

        public static int chat_muset_async_title_canvas_operation = 2131951992;

        public static int chat_muset_async_title_default = 2131951993;

        public static int chat_muset_async_title_get_operation = 2131951994;

        public static int chat_muset_async_title_read_webpage = 2131951995;

        public static int chat_muset_async_title_review_canvas = 2131951996;

        public static int chat_muset_async_title_skills = 2131951997;

        public static int chat_muset_async_title_todo_write = 2131951998;

        public static int chat_muset_doc_subtitle = 2131951999;

        public static int chat_muset_not_select_model = 2131952000;

        public static int chat_muset_thinking_finish_title = 2131952001;

        public static int chat_muset_thinking_title = 2131952002;

        public static int chat_new_conversation_hint = 2131952003;

        public static int chat_privacy_mode_opening_remarks_desc = 2131952007;

        public static int chat_privacy_mode_opening_remarks_title = 2131952008;

        public static int chat_query_xiaobai_hint = 2131952009;

        public static int chat_question_attachment_doc_type = 2131952010;

        public static int chat_quick_bind_phone = 2131952011;

        public static int chat_quick_login = 2131952012;

        public static int chat_search_message = 2131952015;

        public static int chat_session_time_top = 2131952019;

        public static int chat_share_bot_sub_title_next = 2131952021;

        public static int chat_share_bot_title_pre = 2131952022;

        public static int chat_share_choose_content = 2131952025;

        public static int chat_share_choose_full = 2131952026;

        public static int chat_share_empty_msg_tips = 2131952030;

        public static int chat_share_image_failed = 2131952031;

        public static int chat_skip_think_text = 2131952034;

        public static int chat_speech_result_err = 2131952036;

        public static int chat_speech_result_net_err = 2131952037;

        public static int chat_speech_state_cancel = 2131952038;

        public static int chat_speech_state_normal = 2131952039;

        public static int chat_sse_cancel_msg = 2131952040;

        public static int chat_sse_empty_content = 2131952041;

        public static int chat_sse_err_msg = 2131952042;

        public static int chat_sse_error_content = 2131952043;

        public static int chat_sse_net_err_msg = 2131952044;

        public static int chat_support_only_one_file = 2131952045;

        public static int chat_title_capability_guide = 2131952048;

        public static int chat_title_xiaobai = 2131952049;

        public static int chat_trace_unread_num = 2131952051;

        public static int chat_tts_empty_content = 2131952052;

        public static int chat_uml_download_code = 2131952053;

        public static int chat_uml_download_png = 2131952054;

        public static int chat_uml_download_svg = 2131952055;

        public static int chat_unfollow_agent_success = 2131952056;

        public static int chat_upload_image_max_count_text = 2131952057;

        public static int chat_wb_coding = 2131952059;

        public static int chat_wb_content = 2131952060;

        public static int chat_wb_fail = 2131952061;

        public static int chat_wb_failed = 2131952062;

        public static int chat_wb_generating = 2131952063;

        public static int chat_wb_suc = 2131952064;

        public static int chat_wb_title = 2131952065;

        public static int chat_wb_type_board = 2131952066;

        public static int chat_wb_type_code = 2131952067;

        public static int chat_ys_video_fail = 2131952070;

        public static int chat_ys_video_loading = 2131952071;

        private string() {
        }
    }

    public static final class style {
        public static int chat_question_content = 2132018394;

        private style() {
        }
    }

    public static final class styleable {
        public static int ChatTtsStateImageView_loadingDrawable = 0;

        public static int ChatTtsStateImageView_pausedDrawable = 1;

        public static int ChatTtsStateImageView_playingDrawable = 2;

        public static int ChatTtsStateImageView_state = 3;

        public static int DashView_dashOrientation = 0;

        public static int DashView_dashWidth = 1;

        public static int DashView_lineColor = 2;

        public static int DashView_lineHeight = 3;

        public static int DashView_lineWidth = 4;

        public static int EllipsizeEndIconTextView_endIcon = 0;

        public static int EllipsizeEndIconTextView_maxEllipsizeLines = 1;

        public static int RotatingGradientView_animationDuration = 0;

        public static int RotatingGradientView_blur = 1;

        public static int RotatingGradientView_cornerRadius = 2;

        public static int RotatingGradientView_strokeWidth = 3;

        public static int[] ChatTtsStateImageView = {2130969632, 2130969859, 2130969898, 2130970165};

        public static int[] DashView = {2130969068, 2130969069, 2130969612, 2130969613, 2130969615};

        public static int[] EllipsizeEndIconTextView = {2130969129, 2130969729};

        public static int[] RotatingGradientView = {2130968639, 2130968738, 2130968982, 2130970179};

        private styleable() {
        }
    }
}
