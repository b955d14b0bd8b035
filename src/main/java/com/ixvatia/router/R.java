package com.ixvatia.router;

public final class R {

  public static final class anim {

    public static int enter_bottom = 2130772033;

    public static int enter_exit_no_animation = 2130772034;

    private anim() {
    }
  }

  public static final class string {

    public static int router_unsupported_toast = 2131952675;

    private string() {
    }
  }
}
