package com.ixvatia.theme;

/**
 * 类似 R 常量注册表
 */
public final class R {
    public static final class color {
        public static int color_black_2 = 0x7f0600ff;
        public static int color_black_4 = 0x7f060103;
        public static int color_black_normal = 0x7f060112;
        public static int color_black_80 = 0x7f06010d;
        public static int color_black_90 = 0x7f060111;
        public static int color_white_normal = 0x7f060120;
        public static int color_black_25 = 0x7f060101;
        public static int color_black_50 = 0x7f060106;
        public static int color_black_10 = 0x7f0600fd;
        public static int color_black_5 = 0x7f060105;
        public static int color_black_7 = 0x7f060109;
        public static int color_black_20 = 0x7f060100;
        public static int color_black_30 = 0x7f060102;
        public static int color_black_8_ = 0x7f060110;
        public static int color_ff0000_40 = 0x7f06011a;
        public static int color_ff0000_5 = 0x7f06011b;
        public static int color_black_60 = 0x7f060108;
        public static int color_black_40 = 0x7f060104;
        public static int color_black_75 = 0x7f06010b;
        public static int color_black_88 = 0x7f06010f;
        public static int color_black_85 = 0x7f06010e;
        public static int color_black_8 = 0x7f06010c;
        public static int color_black_6 = 0x7f060107;
        public static int color_placeholder = 0x7f06011e;

        private color() {
        }
    }
}
