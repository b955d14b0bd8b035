package com.ixvatia.titlebar;

/**
 * 类似 R 常量注册表
 */
public final class R {

    public static final class layout {
        public static int title_bar_root_layout = 0x7f0d0292;

        private layout() {
        }
    }

    public static final class id {
        public static int title_bar_left_ll = 0x7f0a08a9;
        public static int title_bar_middle_ll = 0x7f0a08aa;
        public static int title_bar_right_ll = 0x7f0a08ab;
        public static int title_line = 0x7f0a08ac;
        public static int rl_title = 0x7f0a0795;
        private id() {
        }
    }

    public static final class styleable {
        public static int TitleBar_title_leftCustomView = 0;
        public static int TitleBar_title_leftViewVisiable = 1;
        public static int TitleBar_title_middleViewVisiable = 2;
        public static int TitleBar_title_middle_layout_gravity = 3;
        public static int TitleBar_title_rightCustomView = 4;
        public static int TitleBar_title_rightLableFontSize = 5;
        public static int TitleBar_title_rightLableName = 6;
        public static int TitleBar_title_rightViewVisiable = 7;
        public static int TitleBar_title_rightlableFontColor = 8;
        public static int TitleBar_title_showUnderline = 9;
        public static int TitleBar_title_titleBackgroundColor = 10;
        public static int TitleBar_title_titleCustomView = 11;
        public static int TitleBar_title_titleFontColor = 12;
        public static int TitleBar_title_titleFontSize = 13;
        public static int TitleBar_title_titleName = 14;
        public static int TitleBar_title_useDefaultLeftBackView = 15;
        public static int[] TitleBar = {
            0x7f0406ee, 0x7f0406ef, 0x7f0406f0, 0x7f0406f1,
            0x7f0406f2, 0x7f0406f3, 0x7f0406f4, 0x7f0406f5,
            0x7f0406f6, 0x7f0406f7, 0x7f0406f8, 0x7f0406f9,
            0x7f0406fa, 0x7f0406fb, 0x7f0406fc, 0x7f0406fd
        };

        private styleable() {
        }
    }

    public static final class attr {
        public static int title_leftCustomView = 0x7f0406ee;
        public static int title_leftViewVisiable = 0x7f0406ef;
        public static int title_middleViewVisiable = 0x7f0406f0;
        public static int title_middle_layout_gravity = 0x7f0406f1;
        public static int title_rightCustomView = 0x7f0406f2;
        public static int title_rightLableFontSize = 0x7f0406f3;
        public static int title_rightLableName = 0x7f0406f4;
        public static int title_rightViewVisiable = 0x7f0406f5;
        public static int title_rightlableFontColor = 0x7f0406f6;
        public static int title_showUnderline = 0x7f0406f7;
        public static int title_titleBackgroundColor = 0x7f0406f8;
        public static int title_titleCustomView = 0x7f0406f9;
        public static int title_titleFontColor = 0x7f0406fa;
        public static int title_titleFontSize = 0x7f0406fb;
        public static int title_titleName = 0x7f0406fc;
        public static int title_useDefaultLeftBackView = 0x7f0406fd;

        private attr() {
        }
    }

    public static final class drawable {
        public static int icon_title_circular_bg_back = 0x7f080347;
        public static int title_bar_add = 0x7f08055f;
        public static int title_bar_back = 0x7f080560;
        public static int title_bar_back_gray_bg = 0x7f080561;
        public static int title_bar_back_light = 0x7f080562;
        public static int title_bar_btn_bg_new_selector = 0x7f080563;
        public static int title_bar_close = 0x7f080564;
        public static int title_bar_mine = 0x7f080568;
        public static int title_bar_more = 0x7f080569;
        public static int title_bar_more_2 = 0x7f08056a;
        public static int title_searchar_shape = 0x7f08056b;

        private drawable() {
        }
    }

    public static final class dimen {
        public static int title_bar_bt_size = 0x7f070467;
        public static int title_bar_defaul_rightlabelsize = 0x7f070468;
        public static int title_bar_defaul_titlesize = 0x7f070469;
        public static int title_bar_line_hight = 0x7f07046a;
        public static int title_bar_padding_bottom = 0x7f07046b;
        public static int title_bar_padding_left = 0x7f07046c;
        public static int title_bar_padding_right = 0x7f07046d;
        public static int title_bar_padding_top = 0x7f07046e;
        public static int title_bar_title_btn_height = 0x7f07046f;
        public static int title_bar_title_btn_width = 0x7f070470;
        public static int title_bar_title_height = 0x7f070471;
        public static int title_bar_title_right_text_size = 0x7f070472;
        public static int title_bar_title_text_size = 0x7f070473;

        private dimen() {
        }
    }

    public static final class color {
        public static int title_bar_bg_color = 0x7f060484;
        public static int title_bar_click_press_color = 0x7f060485;
        public static int title_bar_color_262C32 = 0x7f060486;
        public static int title_bar_default_bg = 0x7f060487;
        public static int title_bar_default_color = 0x7f060488;
        public static int title_bar_line_color = 0x7f060489;
        public static int title_bar_middle_text_color = 0x7f06048a;

        private color() {
        }
    }
}
