package com.ixvatia.xupdate;

public final class R {
   public static final class drawable {
      public static int bg_app_update_top = 2131230974;

      private drawable() {
      }
   }

   public static final class string {
      public static int xupdate_app_already_latest_version = 2131953183;

      private string() {
      }
   }
}
