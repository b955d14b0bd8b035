/*
 * Maps touch coordinates on a TextView to character offsets through its Layout, and converts
 * screen metrics. Taps near a line break are nudged to the nearer side. Both offset methods return
 * -1 before the view has been laid out.
 */
package app.text;

import android.content.Context;
import android.text.Layout;
import android.widget.TextView;

/**
 * 文本视图工具类
 */
public class TextViewUtils {
    /**
     * 根据手指的x、y坐标获取点击处文本偏移量
     *
     * @param textView       文本视图
     * @param touchX         触摸点的X坐标
     * @param touchY         触摸点的Y坐标
     * @param spannableIndex 相交的 spannId
     * @return 点击处文本偏移量
     */
    public static int getCaretOffset(TextView textView, int touchX, int touchY, int spannableIndex) {
        //1.获取文本布局
        Layout layout = textView.getLayout();
        // getLayout is null until the TextView is laid out, so callers must treat -1 as no hit.
        if (layout == null) {
            return -1;//获取不到就回返回 -1
        }

        int line = layout.getLineForVertical(touchY);
        int offset;
        // When spannableIndex opens a wrapped line, the midpoint between the previous character's
        // x and the touched line's right edge decides. For example, with x 300 and right edge 500
        // the midpoint is 400, so a tap at 450 steps the index back one.
        if (spannableIndex > 0 && isLineStart(layout, spannableIndex)) {
            //获取可点击文字的起始位置
            int primaryHorizontal = (int) layout.getPrimaryHorizontal(spannableIndex - 1);
            // 获取可点击文字所在行的最大水平坐标
            int lineRight = (int) layout.getLineRight(line);
            // 判断当前点击的位置是在可点击区域的左半部还是右半部
            if (touchX > lineRight - (lineRight - primaryHorizontal) / 2) {
                //在右半部，选择前一个位置
                spannableIndex--;
            }
        }

        // 以修正后的索引作为起点
        offset = spannableIndex;
        // 获取该偏移量所在的行号
        int lineRealIndex = layout.getLineForOffset(offset);

        //获取实际行号对应的文本上边界Y坐标
        int lineRealTop = layout.getLineTop(lineRealIndex);

        //获取实际行号对应的行的下边界Y坐标
        int lineRealBottom = layout.getLineBottom(lineRealIndex);
        // 获取实际行号对应行的高度
        int lineRealHeight = lineRealBottom - lineRealTop;


        // 判断点击位置是否处于实际行号对应行的下半部或上半部
        if ((line == lineRealIndex + 1 && touchY - lineRealBottom < lineRealHeight / 2)
                || (line == lineRealIndex - 1 && lineRealTop - touchY < lineRealHeight / 2)) {
            // 如果处于下半部或上半部，修正行号为实际行号
            line = lineRealIndex;
        }
        // 获取修正后的行号对应的文本偏移量
        offset = layout.getOffsetForHorizontal(line, touchX);
        // By this point the touched line has been snapped to the span's line if the tap fell
        // within half a line height of it. If the next character starts a new line, a tap past the
        // midpoint between this offset's x and the line's right edge returns offset + 1. The
        // length - 1 bound keeps offset + 1 inside the text.
        if (offset < textView.getText().length() - 1 && isLineStart(layout, offset + 1)) {
            // 获取可点击文字所在行的起始位置
            int primaryHorizontalStart = (int) layout.getPrimaryHorizontal(offset);
            // 获取可点击文字所在行的最大水平坐标
            int lineRightStart = (int) layout.getLineRight(line);
            // 判断当前点击的位置是在可点击区域的左半部还是右半部
            if (touchX > lineRightStart - (lineRightStart - primaryHorizontalStart) / 2) {
                // 在右半部，选择后一个字符
                offset = offset + 1;
            }
        }

        return offset;
    }

    /**
     * 判断指定偏移量是否为行的起始位置
     *
     * @param layout 布局
     * @param offset 偏移量
     * @return 是否为行的起始位置
     */
    public static boolean isLineStart(Layout layout, int offset) {
        // True only when offset is the first character of a line that directly follows the line of
        // offset - 1, and offset 0 always gives false.
        return offset > 0 && layout.getLineForOffset(offset) == layout.getLineForOffset(offset - 1) + 1;
    }

    /**
     * 根据手指的x、y坐标获取点击处文本偏移量
     *
     * @param textView 被点击的文本视图
     * @param touchX   触摸点的X坐标
     * @param touchY   触摸点的Y坐标
     * @return 点击处文本偏移量
     */
    public static int getOffsetAtX(TextView textView, int touchX, int touchY) {
        //获取TextView的布局
        Layout layout = textView.getLayout();
        if (layout != null) {
            // 获取点击位置对应的行号
            int line = layout.getLineForVertical(touchY);
            // 获取行号对应的文本偏移量
            int offset = layout.getOffsetForHorizontal(line, touchX);
            // 获取点击位置对应的文本偏移量的水平坐标
            int horizontalOffset = (int) layout.getPrimaryHorizontal(offset);
            // 判断点击位置是否在文本偏移量的水平范围内
            if (horizontalOffset > touchX) {
                // 选择前一个字符
                offset = layout.getOffsetToLeftOf(offset);
            }
            // 返回文本偏移量
            return offset;
        } else {
            // 布局为空，无法进行点击检测
            return -1;
        }
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * dp转成px
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to nearest, so 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5F);
    }
}
