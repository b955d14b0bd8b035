package com.ixvatia.setting;

public final class R {

  public static final class array {

    public static int setting_title_font_size_mapping = 2130903066;

    private array() {
    }
  }

  public static final class color {

    public static int font_size_query_bg = 2131100048;

    public static int font_size_query_text_color = 2131100049;

    public static int font_size_sb_bg = 2131100050;

    public static int font_size_sb_item_bg = 2131100051;

    public static int font_size_sb_item_text_color = 2131100052;

    public static int setting_mine_des_len_color = 2131100768;

    public static int setting_mine_item_bg = 2131100769;

    private color() {
    }
  }

  public static final class dimen {

    public static int setting_page_corner_radius = 2131166308;

    public static int setting_page_divide_h = 2131166309;

    public static int setting_page_icon_wh = 2131166310;

    private dimen() {
    }
  }

  public static final class drawable {

    public static int setting_copy = 2131232031;

    public static int setting_icon_about = 2131232032;

    public static int setting_icon_agreement_private = 2131232033;

    public static int setting_icon_agreement_user = 2131232034;

    public static int setting_icon_app_version = 2131232035;

    public static int setting_icon_bug_image = 2131232036;

    public static int setting_icon_cache = 2131232037;

    public static int setting_icon_choose_mode = 2131232038;

    public static int setting_icon_clear_chat = 2131232039;

    public static int setting_icon_community = 2131232040;

    public static int setting_icon_dm = 2131232041;

    public static int setting_icon_font_size = 2131232042;

    public static int setting_icon_idea = 2131232044;

    public static int setting_icon_language = 2131232045;

    public static int setting_icon_logout = 2131232046;

    public static int setting_icon_push = 2131232047;

    public static int setting_icon_switch_voice = 2131232048;

    public static int setting_icon_teen = 2131232049;

    public static int setting_icon_teen1 = 2131232050;

    public static int setting_icon_teen2 = 2131232051;

    public static int setting_icon_teen3 = 2131232052;

    public static int setting_icon_text_to_speech = 2131232053;

    public static int setting_icon_touch = 2131232054;

    public static int setting_icon_user = 2131232055;

    public static int setting_icon_vibrator = 2131232056;

    public static int setting_item_bg_all = 2131232057;

    public static int setting_item_bg_bottom = 2131232058;

    public static int setting_item_bg_mid = 2131232059;

    public static int setting_item_bg_normal_all = 2131232060;

    public static int setting_item_bg_normal_bottom = 2131232061;

    public static int setting_item_bg_normal_top = 2131232062;

    public static int setting_item_bg_pressed_all = 2131232063;

    public static int setting_item_bg_pressed_bottom = 2131232064;

    public static int setting_item_bg_pressed_top = 2131232065;

    public static int setting_item_bg_top = 2131232066;

    public static int setting_modify_nick_et_bg = 2131232067;

    public static int setting_more = 2131232068;

    public static int setting_teen_mode_bg = 2131232069;

    public static int setting_toggle_bg = 2131232070;

    public static int setting_toggle_close = 2131232071;

    public static int setting_toggle_open = 2131232072;

    public static int teen_mode_password_input_bg = 2131232091;

    public static int teen_mode_status_bg_off = 2131232092;

    public static int teen_mode_status_bg_on = 2131232093;

    private drawable() {
    }
  }

  public static final class ViewId {

    public static int btnNoRemind = 2131362037;

    public static int btnToggle = 2131362046;

    public static int etPassword = 2131362300;

    public static int icon1 = 2131362454;

    public static int icon2 = 2131362455;

    public static int icon3 = 2131362456;

    public static int ivModeEn = 2131362552;

    public static int ivModeSystem = 2131362554;

    public static int ivModeZh = 2131362555;

    public static int layoutAiRecord = 2131363285;

    public static int layoutIcpRecord = 2131363329;

    public static int layoutLanguageEn = 2131363337;

    public static int layoutLanguageSystem = 2131363338;

    public static int layoutLanguageZh = 2131363339;

    public static int layoutPrivate = 2131363353;

    public static int llPasswordInputs = 2131363450;

    public static int openTeenMode = 2131363641;

    public static int sbFontSize = 2131363793;

    public static int space_one = 2131363881;

    public static int space_top = 2131363882;

    public static int subtitle1 = 2131363932;

    public static int subtitle2 = 2131363933;

    public static int subtitle3 = 2131363934;

    public static int title = 2131364000;

    public static int tvAnswer = 2131364089;

    public static int tvDescription = 2131364124;

    public static int tvForgotPassword = 2131364148;

    public static int tvModifyPassword = 2131364163;

    public static int tvPasswordHint = 2131364169;

    public static int tvPasswordTitle = 2131364170;

    public static int tvQuery = 2131364174;

    public static int tvStatus = 2131364186;

    public static int tv_big = 2131364218;

    public static int tv_more_big = 2131364234;

    public static int tv_normal = 2131364237;

    public static int tv_small = 2131364250;

    public static int viewPassword1 = 2131364314;

    public static int viewPassword2 = 2131364315;

    public static int viewPassword3 = 2131364316;

    public static int viewPassword4 = 2131364317;

    private ViewId() {
    }
  }

  public static final class layout {

    public static int activity_community = 2131558457;

    public static int activity_font_size = 2131558474;

    public static int activity_language = 2131558477;

    public static int activity_password_input = 2131558491;

    public static int activity_phoenix = 2131558492;

    public static int activity_teen_mode = 2131558499;

    public static int setting_teen_mode_pop = 2131559053;

    private layout() {
    }
  }

  public static final class string {

    public static int setting_modify_font_size_answer = 2131952739;

    public static int setting_modify_font_size_big = 2131952740;

    public static int setting_modify_font_size_more_big = 2131952741;

    public static int setting_modify_font_size_normal = 2131952742;

    public static int setting_modify_font_size_query = 2131952743;

    public static int setting_modify_font_size_small = 2131952744;

    public static int setting_text_about = 2131952745;

    public static int setting_text_agreement_private = 2131952746;

    public static int setting_text_agreement_user = 2131952747;

    public static int setting_text_ai_record = 2131952748;

    public static int setting_text_clear_chat = 2131952750;

    public static int setting_text_clear_chat_suc = 2131952751;

    public static int setting_text_clear_dialog_content = 2131952752;

    public static int setting_text_clear_dialog_title = 2131952753;

    public static int setting_text_community = 2131952754;

    public static int setting_text_dark_mode = 2131952755;

    public static int setting_text_dark_mode_dark = 2131952756;

    public static int setting_text_dark_mode_default = 2131952757;

    public static int setting_text_dark_mode_light = 2131952758;

    public static int setting_text_font_size = 2131952759;

    public static int setting_text_icp_record = 2131952761;

    public static int setting_text_idea = 2131952762;

    public static int setting_text_language = 2131952763;

    public static int setting_text_language_en = 2131952764;

    public static int setting_text_language_system = 2131952765;

    public static int setting_text_language_zh = 2131952766;

    public static int setting_text_private = 2131952768;

    public static int setting_text_push = 2131952769;

    public static int setting_text_switch_suc = 2131952776;

    public static int setting_text_switch_voice = 2131952777;

    public static int setting_text_teen_mode = 2131952778;

    public static int setting_text_text_to_speech = 2131952779;

    public static int setting_text_user = 2131952780;

    public static int setting_text_vibrator = 2131952781;

    public static int setting_text_wechat_group = 2131952782;

    public static int setting_text_wechat_official_account = 2131952783;

    public static int setting_title = 2131952784;

    public static int setting_title_font_size = 2131952785;

    public static int setting_title_wechat_official_account = 2131952786;

    public static int teen_mode_btn_disable = 2131952873;

    public static int teen_mode_btn_enable = 2131952874;

    public static int teen_mode_close_title = 2131952875;

    public static int teen_mode_description = 2131952876;

    public static int teen_mode_dialog_btn_no_remind = 2131952877;

    public static int teen_mode_disabled_success = 2131952878;

    public static int teen_mode_enabled_success = 2131952879;

    public static int teen_mode_feature_customized = 2131952880;

    public static int teen_mode_feature_guardian = 2131952881;

    public static int teen_mode_feature_knowledge = 2131952882;

    public static int teen_mode_forgot_password = 2131952883;

    public static int teen_mode_modify_password = 2131952884;

    public static int teen_mode_password_changed_success = 2131952885;

    public static int teen_mode_password_confirm_hint = 2131952886;

    public static int teen_mode_password_confirm_title = 2131952887;

    public static int teen_mode_password_empty = 2131952888;

    public static int teen_mode_password_error = 2131952889;

    public static int teen_mode_password_hint = 2131952890;

    public static int teen_mode_password_not_match = 2131952891;

    public static int teen_mode_password_tip = 2131952892;

    public static int teen_mode_set_password_title = 2131952893;

    public static int teen_mode_status_off = 2131952894;

    public static int teen_mode_status_on = 2131952895;

    public static int teen_mode_verify_old_password = 2131952896;

    private string() {
    }
  }

  public static final class style {

    public static int setting_style_bg = 2132018412;

    public static int setting_style_icon = 2132018413;

    public static int setting_style_left_title = 2132018414;

    public static int setting_style_right_title = 2132018415;

    public static int setting_style_toggle = 2132018416;

    private style() {
    }
  }
}
