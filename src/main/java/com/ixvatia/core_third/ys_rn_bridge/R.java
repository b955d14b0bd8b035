package com.ixvatia.core_third.ys_rn_bridge;

public final class R {
    public static final class Id {
        public static int rootContainer = 2131363747;

        public static int exo_duration = 2131362317;
        public static int exo_ffwd = 2131362321;
        public static int exo_fullscreen = 2131362323;
        public static int exo_live_container = 2131362326;
        public static int exo_live_icon = 2131362327;
        public static int exo_live_label = 2131362328;
        public static int exo_next = 2131362332;
        public static int exo_pause = 2131362336;
        public static int exo_play = 2131362337;
        public static int exo_play_pause_container = 2131362339;
        public static int exo_position = 2131362341;
        public static int exo_prev = 2131362342;
        public static int exo_progress = 2131362343;
        public static int exo_rew = 2131362346;
        public static int exo_settings = 2131362348;

        private Id() {}
    }

    public static final class layout {
        public static int activity_react_native = 2131558494;
        public static int dialog_loading = 2131558590;

        public static int exo_legacy_player_control_view = 2131558592;

        private layout() {}
    }

    public static final class style {
        public static int TransparentActivityTheme = 2132018000;

        private style() {}
    }

    public static final class drawable {
        public static int loading_bg = 2131231826;

        private drawable() {}
    }

    public static final class color {
        public static int transparent = 2131100815;

        private color() {}
    }

    public static final class attr {
        public static int aiv_auto_start = 2130968621;
        public static int aiv_color = 2130968622;
        public static int aiv_startAngle = 2130968623;
        public static int aiv_strokeWidth = 2130968624;

        private attr() {}
    }

    public static final class styleable {
        public static int[] ActivityIndicatorView = new int[]{
            attr.aiv_auto_start,
            attr.aiv_color,
            attr.aiv_startAngle,
            attr.aiv_strokeWidth
        };
        public static int ActivityIndicatorView_aiv_auto_start = 0;
        public static int ActivityIndicatorView_aiv_color = 1;
        public static int ActivityIndicatorView_aiv_startAngle = 2;
        public static int ActivityIndicatorView_aiv_strokeWidth = 3;

        private styleable() {}
    }
}
