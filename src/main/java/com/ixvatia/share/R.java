package com.ixvatia.share;

public final class R {
    public static final class color {
        public static int btn_color_pressed = 2131099714;
        public static int share_bottom_pop_bg = 2131100775;
        public static int share_bottom_pop_border = 2131100776;
        public static int share_bottom_pop_text_color = 2131100777;
        public static int share_bottom_pop_text_color_pressed = 2131100778;

        private color() {
        }
    }

    public static final class drawable {
        public static int icon_share_app_name = 2131231540;
        public static int icon_share_channel_create_image = 2131231541;
        public static int icon_share_channel_dislike = 2131231542;
        public static int icon_share_channel_dislike_on = 2131231543;
        public static int icon_share_channel_download = 2131231544;
        public static int icon_share_channel_link = 2131231545;
        public static int icon_share_channel_moments = 2131231546;
        public static int icon_share_channel_report = 2131231547;
        public static int icon_share_channel_system = 2131231548;
        public static int icon_share_channel_wechat = 2131231549;
        public static int icon_share_default = 2131231553;
        public static int share_bottom_bg = 2131232078;

        private drawable() {
        }
    }

    public static final class id {
        public static int btnCancel = 2131362023;
        public static int ivDisLike = 2131362528;
        public static int ivSystemShare = 2131362571;
        public static int iv_poster_channle_icon = 2131362602;
        public static int layoutCopyLink = 2131363312;
        public static int layoutCreateImage = 2131363314;
        public static int layoutDisLike = 2131363318;
        public static int layoutDownload = 2131363320;
        public static int layoutMoments = 2131363346;
        public static int layoutReport = 2131363358;
        public static int layoutSystem = 2131363375;
        public static int layoutSystemShare = 2131363376;
        public static int layoutWechat = 2131363392;
        public static int tv_poster_channle_name = 2131364244;

        private id() {
        }
    }

    public static final class layout {
        public static int item_default_share_channel = 2131558679;
        public static int item_poster_share_channel = 2131558705;
        public static int item_poster_share_channel_container = 2131558706;
        public static int layout_bottom_share = 2131558909;
        public static int share_layout_bottom_pop = 2131559054;

        private layout() {
        }
    }

    public static final class string {
        public static int share_channel_copy_link = 2131952789;
        public static int share_channel_copy_link_suc = 2131952790;
        public static int share_channel_create_image = 2131952791;
        public static int share_channel_dislike = 2131952792;
        public static int share_channel_generate_poster = 2131952793;
        public static int share_channel_save_image = 2131952794;
        public static int share_channel_save_picture = 2131952795;
        public static int share_channel_system_sharing = 2131952796;
        public static int share_channel_wf = 2131952797;
        public static int share_channel_wm = 2131952798;
        public static int share_common_cancel = 2131952799;
        public static int share_common_report = 2131952800;
        public static int share_sdk_activity_not_found_failed = 2131952801;
        public static int share_sdk_compress_image_failed = 2131952802;
        public static int share_sdk_errcode_deny = 2131952803;
        public static int share_sdk_image_lost = 2131952804;
        public static int share_sdk_not_install_qq = 2131952805;
        public static int share_sdk_not_install_wechat = 2131952806;
        public static int share_sdk_not_install_weibo = 2131952807;
        public static int share_sdk_not_install_wwork = 2131952808;
        public static int share_sdk_others = 2131952809;
        public static int share_sdk_pic_empty = 2131952810;
        public static int share_sdk_progress_compress_image = 2131952811;
        public static int share_sdk_qq_keys_fail = 2131952812;
        public static int share_sdk_save_share_suc = 2131952813;
        public static int share_sdk_share_cancel = 2131952814;
        public static int share_sdk_share_copy = 2131952815;
        public static int share_sdk_share_failed = 2131952816;
        public static int share_sdk_share_start = 2131952817;
        public static int share_sdk_share_success = 2131952818;
        public static int share_sdk_sina_keys_fail = 2131952819;
        public static int share_sdk_sina_params_fail = 2131952820;
        public static int share_sdk_sina_result_fail = 2131952821;
        public static int share_sdk_sina_share_fail = 2131952822;
        public static int share_sdk_sina_token_invalid = 2131952823;
        public static int share_sdk_thread_work__failed = 2131952824;
        public static int share_sdk_wc_keys_fail = 2131952825;
        public static int share_sdk_weixin_share_fail = 2131952826;
        public static int share_sdk_weixin_share_suc = 2131952827;
        public static int share_sdk_wwork_keys_fail = 2131952828;
        public static int share_sdk_wwork_support_api = 2131952829;
        public static int share_socialize_text_copy_url = 2131952830;
        public static int share_socialize_text_qq_key = 2131952831;
        public static int share_socialize_text_qq_zone_key = 2131952832;
        public static int share_socialize_text_save_image = 2131952833;
        public static int share_socialize_text_save_image_success_tip = 2131952834;
        public static int share_socialize_text_sina_key = 2131952835;
        public static int share_socialize_text_weixin_circle_key = 2131952836;
        public static int share_socialize_text_weixin_key = 2131952837;

        private string() {
        }
    }
}
