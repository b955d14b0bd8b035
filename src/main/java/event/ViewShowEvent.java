package event;

/**
 * A view was shown: the measure's name, how long it took (ms) and the page it was on.
 */
public class ViewShowEvent {
    public final String name;
    public final long duration;
    public final String page;

    public ViewShowEvent(String name, long duration, String page) {
        this.name = name;
        this.duration = duration;
        this.page = page;
    }
}
