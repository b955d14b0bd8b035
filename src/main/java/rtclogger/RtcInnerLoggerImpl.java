package rtclogger;

/**
 * The RTC logger service that RtcLoggerRouter builds; nothing in the app calls a member of it.
 */
public class RtcInnerLoggerImpl {
}
