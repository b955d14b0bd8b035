package app.markdown5;

/**
 * The block names of ``` ys_<name> fences.
 */
public enum BlockType {
    imgs,
    bot,
    card,
    think,
    html,
    local_loading,
    video,
    muset_doc
}
