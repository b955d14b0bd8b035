package splash

/**
 * The service router3.SplashPreloadRouter builds. No file names the interface it serves or calls a
 * member of it, and the service table lists no such route, so it holds nothing.
 */
class SplashPreloadService
