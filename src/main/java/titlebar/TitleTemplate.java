package titlebar;

/**
 * A slot view of the title bar (back button, title, image or text button): builds its children in
 * initView.
 */
public interface TitleTemplate {
    void initView();
}
