package com.ixvatia.core_third.country_code_picker;

public final class R {

    public static final class id {
        public static int recyclerView = 2131363714;
        public static int titleBar = 2131364001;
        public static int iv_back = 2131362593;
        public static int tv_title = 2131364255;
        public static int tv_country_name = 2131364222;
        public static int tv_phone_code = 2131364242;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_country_picker = 2131558459;
        public static int item_country = 2131558678;

        private layout() {
        }
    }

    public static final class raw {
        public static int ccp_chinese_simplified = 2131886080;
        public static int ccp_english = 2131886081;

        private raw() {
        }
    }

    public static final class string {
        public static int cpp_select_region = 2131952155;

        private string() {
        }
    }

    public static final class drawable {
        public static int ccp_title_bar_back = 2131231065;

        private drawable() {
        }
    }

    public static final class color {
        public static int color_black_normal = 2131099922;
        public static int color_white_normal = 2131099936;
        public static int ccp_title_color = 2131099725;
        public static int cpp_dividerColor = 2131099964;
        public static int cpp_group_header = 2131099965;
        public static int color_603c3c43 = 2131099857;

        private color() {
        }
    }
}
