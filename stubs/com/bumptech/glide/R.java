// Stand-in for the R class of the Glide library: Glide is served as a jar, so the build packages
// none of its resources. Its view targets keep their request under this view tag id.
package com.bumptech.glide;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int glide_custom_view_target_tag = com.ixvatia.common.R.id.glide_custom_view_target_tag;

        private id() {
        }
    }
}
