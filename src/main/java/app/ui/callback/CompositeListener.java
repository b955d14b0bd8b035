package app.ui.callback;

/**
 * StateListener & DetachListener 回调
 */
public interface CompositeListener extends DetachListener, StateListener {
}
