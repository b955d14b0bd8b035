/*
 * Markwon render props that carry an image count and a list of image content strings.
 */
package app.markdown5;

import io.noties.markwon.Prop;

import java.util.List;

public class MarkdownProps {
    public static final Prop<Integer> imgsCount = Prop.of("imgs-count");
    public static final Prop<List<String>> imgsContent = Prop.of("imgs-content");
}
