/*
 * Names the steps of a feed list load for its APM trace, from the load's start through the cards
 * request and answer to the first-screen images.
 */
package apmconst

/**
 * Names of the APM traces' events and stages, with what they mark.
 */
object ApmConstants {
    object FeedList {
        enum class TraceEvent(val eventName: String, val eventDesc: String) {
            BEGIN_LOAD_FEEDS("begin_load_feeds", "a feed list load starts"),
            REMOTE_DATA_REQUEST("remote_data_request", "the cards request is sent"),
            REMOTE_DATA_RESPONSE("remote_data_response", "the cards answer arrives"),
            LOAD_FIRST_IMAGE("load_first_image", "the first first-screen image shows"),
            LOAD_ALL_MAIN_SCREEN_IMAGE("load_all_main_screen_image", "every first-screen image shows"),
        }

        /**
         * Each type's string is the value a trace records for that kind of load.
         */
        enum class LoadType(val type: String) {
            REFRESH("refresh"),
            LOAD_MORE("load_more"),
            PRE_LOAD_MORE("pre_load_more"),
        }
    }
}
