package page

/**
 * The React Native pages the app opens by name: each constant's name is the page's module name.
 */
enum class PageTarget {
    WenXiaobai_CoinCenter,
    WenXiaobai_Search,
}
