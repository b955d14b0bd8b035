package com.ixvatia.core_third.ttadsdk;

public final class R {
    public static final class Id {
        public static int progressBar = 2131363690;

        private Id() {}
    }

    public static final class layout {
        public static int activity_mediation_reward = 2131558482;

        private layout() {}
    }

    public static final class style {
        public static int Transparent = 2132017999;

        private style() {}
    }

    public static final class xml {
        public static int pangle_file_paths = 2132148232;

        private xml() {}
    }
}
