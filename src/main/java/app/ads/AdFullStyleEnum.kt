package app.ads

/** How a full-screen ad is drawn: by the app from the ad's material, or by the SDK's template. */
enum class AdFullStyleEnum {
    NATIVE,
    TEMPLATE
}
