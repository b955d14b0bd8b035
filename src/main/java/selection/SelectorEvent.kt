package selection

/**
 * Posted on EventBus to every answer holder with an open text-selection popup; [type] says what
 * to do ("dismissAllPop", "dismissAllPopDelayed", "ttsStateStop").
 */
class SelectorEvent(val type: String?)
