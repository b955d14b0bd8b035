/*
 * Measures the text inside a TextView through one lazily created shared instance. Height is the
 * font-metrics line height times the line count, and width is the widest line. Each result is
 * capped to the view size minus the given margins and paddings, and a null view gives 0.
 */
package text.measure;

import android.graphics.Paint;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TextViewMeasurer {
    public static TextViewMeasurer instance;

    public static TextViewMeasurer getInstance() {
        if (null == instance) {
            synchronized (TextViewMeasurer.class) {
                if (null == instance) {
                    instance = new TextViewMeasurer();
                }
            }
        }
        return instance;
    }

    public float getTextHeight(TextView body, int mTopMargin,
                               int mBottomMargin, int mTopPadding, int mBottomPadding) {

        if (body == null) {
            return 0;
        }
        Paint paint = body.getPaint();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Example: top -20 and bottom 5 give 25 px per line, so 3 lines give 75.
        float textHeight = Math.abs(fm.bottom - fm.top) * body.getLineCount();
        // With a view height of 80 and top and bottom paddings of 4 each, the cap is 72, so 72 is
        // returned for the example above.
        float bodyHeight = body.getHeight() - mTopMargin - mBottomMargin - mTopPadding - mBottomPadding;

        if (textHeight > bodyHeight) {
            textHeight = bodyHeight;
        }

        return textHeight;
    }

    public float getTextWidth(TextView body, int mStartMargin,
                              int mEndMargin, int mStartPadding, int mEndPadding) {
        if (body == null) {
            return 0;
        }

        String text = body.getText().toString();
        float textWidth;
        // Each line is measured separately so the result is the widest line, not the whole text
        // measured as a single line.
        if (text.contains("\n")) {
            String[] strings = text.split("\n");
            List<Float> widths = new ArrayList<>(strings.length);
            for (String str : strings) {
                widths.add(body.getPaint().measureText(str));
            }
            // 文本只由换行符组成时没有可测量的行
            textWidth = widths.isEmpty() ? 0 : Collections.max(widths);
        } else {
            textWidth = body.getPaint().measureText(text);
        }

        // Capped the same way as the height, using the view width minus the start and end insets.
        float bodyWidth = body.getWidth() - mStartMargin - mEndMargin - mStartPadding - mEndPadding;
        if (textWidth > bodyWidth) {
            textWidth = bodyWidth;
        }
        return textWidth;
    }
}
