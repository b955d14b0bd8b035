package core

/** The app's process-wide service object, made on first use through ServiceHolder. */
class AppService
