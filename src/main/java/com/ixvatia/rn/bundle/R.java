package com.ixvatia.rn.bundle;

public final class R {

  public static final class drawable {

    public static int ___node_modules_reactnative_libraries_newappscreen_components_logo = 2131230760;

    public static int ___node_modules_reactnavigation_elements_src_assets_backicon = 2131230761;

    public static int ___node_modules_reactnavigation_elements_src_assets_backiconmask = 2131230762;

    public static int __sharedcomponents_sharedchatsettings_src_assets_images_chat_ic_blur_circle = 2131230763;

    public static int __sharedcomponents_sharedchatsettings_src_assets_images_icon_background_add = 2131230764;

    public static int __sharedcomponents_sharedchatsettings_src_assets_images_icon_background_upload = 2131230765;

    public static int __sharedcomponents_sharedchatsettings_src_assets_images_icon_chat_style_placeholder = 2131230766;

    public static int __sharedcomponents_sharedchatsettings_src_assets_images_icon_garlic = 2131230767;

    public static int __sharedcomponents_sharedchatsettings_src_assets_images_icon_voice_play = 2131230768;

    public static int __sharedcomponents_sharedchatsettings_src_assets_images_icon_voice_play_ios = 2131230769;

    public static int __sharedcomponents_sharedwallet_src_assets_images_recharge_guidance_placeholder = 2131230770;

    public static int __sharedcomponents_sharedwallet_src_assets_images_wallet_svip_expired = 2131230771;

    public static int __sharedcomponents_sharedwallet_src_assets_images_wallet_svip_normal = 2131230772;

    public static int __sharedcomponents_sharedwallet_src_assets_images_wallet_vip_expired = 2131230773;

    public static int __sharedcomponents_sharedwallet_src_assets_images_wallet_vip_normal = 2131230774;

    public static int __sharedcomponents_sharedwallet_src_assets_images_wallet_vip_pop_close = 2131230775;

    public static int __sharedcomponents_sharedwallet_src_assets_images_wenxiaobai_coin = 2131230776;

    public static int __sharedcomponents_sharedwallet_src_assets_images_wenxiaobai_coin_background = 2131230777;

    public static int __sharedcomponents_sharedwallet_src_assets_images_wenxiaobai_coin_popup = 2131230778;

    public static int __sharedcomponents_sharedwallet_src_assets_images_wenxiaobai_coin_xiaobai = 2131230779;

    public static int __sharedcomponents_sharedwallet_src_assets_images_wenxiaobai_garlic = 2131230780;

    public static int __sharedcomponents_sharedwallet_src_assets_images_wenxiaobai_garlic_background = 2131230781;

    public static int __sharedcomponents_sharedwallet_src_assets_images_wenxiaobai_garlic_popup = 2131230782;

    public static int __sharedcomponents_sharedwallet_src_coincenter_images_images_wenxiaobai_coin = 2131230783;

    public static int __sharedcomponents_sharedwallet_src_coincenter_images_images_wenxiaobai_coin_popup = 2131230784;

    public static int __sharedcomponents_sharedwallet_src_coincenter_images_images_wenxiaobai_coin_xiaobai = 2131230785;

    public static int __sharedcomponents_sharedwallet_src_coincenter_images_images_wenxiaobai_garlic = 2131230786;

    public static int __sharedcomponents_sharedwallet_src_coincenter_images_images_wenxiaobai_garlic_popup = 2131230787;

    private drawable() {
    }
  }
}
