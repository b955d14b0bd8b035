package app.markdown.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import app.markdown4.SpanPool;

import io.noties.markwon.core.MarkwonTheme;

/**
 * 用于在 Markdown 的标题（Heading）上添加样式（如下划线）和主题的 Span。
 * 继承自 MetricAffectingSpan 并实现 LeadingMarginSpan，以便影响文本的度量和左侧边距。
 */
public class HeadingSpan extends MetricAffectingSpan implements LeadingMarginSpan {

    // 标题级别（1-6）
    public final int level;

    // Markdown 主题
    public final MarkwonTheme theme;

    // 标题底部下划线的矩形区域
    public final Rect underlineBounds;

    // 用于绘制下划线的画笔
    public final Paint underlinePaint;

    /**
     * 构造函数，用于初始化 HeadingSpan 实例。
     *
     * @param theme  Markdown 主题实例
     * @param level  标题级别（范围：1-6）
     */
    public HeadingSpan(@NonNull MarkwonTheme theme, @IntRange(from = 1, to = 6) int level) {
        this.theme = theme;
        this.level = level;
        // Both objects are kept for the span's lifetime and reused on every draw, so drawing
        // allocates nothing.
        this.underlineBounds = SpanPool.obtainRect();
        this.underlinePaint = SpanPool.obtainPaint();
    }

    /**
     * 返回当前标题的级别。
     *
     * @return 标题级别（1-6）
     */
    public int getLevel() {
        return this.level;
    }

    /**
     * 应用当前主题的标题文本样式到 TextPaint 上。
     *
     * @param ds TextPaint 实例，用于设置文本样式
     */
    public final void applyTextStyle(@NonNull TextPaint ds) {
        this.theme.applyHeadingTextStyle(ds, this.level);
    }

    /**
     * 更新文本绘制状态（如颜色、字体等），应用标题样式。
     *
     * @param ds TextPaint 实例
     */
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Measuring and drawing apply the same style, so the measured width matches the rendered
        // text.
        this.applyTextStyle(ds);
    }

    /**
     * 更新文本测量状态，应用标题样式。
     *
     * @param ds TextPaint 实例
     */
    @Override
    public void updateMeasureState(@NonNull TextPaint ds) {
        this.applyTextStyle(ds);
    }

    /**
     * 返回左侧边距值（固定为 0）。
     *
     * @param first 是否是首行
     * @return 左侧边距值
     */
    @Override
    public int getLeadingMargin(boolean first) {
        // Zero, so the underline is drawn without shifting the text.
        return 0;
    }

    /**
     * 绘制左侧边距（标题下划线）。
     * 当标题级别为 1 时，绘制底部下划线。
     *
     * @param c       画布
     * @param p       画笔
     * @param x       下划线绘制起始的水平位置
     * @param dir     文本方向
     * @param top     行的顶部
     * @param baseline 基线位置
     * @param bottom  行的底部
     * @param text    要绘制的文字内容
     * @param start   文本开始位置
     * @param end     文本结束位置
     * @param first   是否是首行
     * @param layout  文本布局
     */
    @Override
    public void drawLeadingMargin(@NonNull Canvas c, @NonNull Paint p, int x, int dir, int top, int baseline, int bottom, @NonNull CharSequence text, int start, int end, boolean first, @NonNull Layout layout) {
        // 仅当级别为 1 时绘制下划线
        if (1 == this.level) {
            // Copies the line paint first, so the heading style is layered on its settings and p
            // itself is left unchanged.
            this.underlinePaint.set(p);

            // 应用标题样式和分隔线样式
            this.theme.applyHeadingTextStyle(this.underlinePaint, this.level);
            this.theme.applyHeadingBreakStyle(this.underlinePaint);

            // The stroke width comes from the break style; zero disables the underline.
            float w = this.underlinePaint.getStrokeWidth();

            // 如果线条宽度大于 0，绘制下划线
            if (w > 0.0F) {
                CharSequence subSequence = text.subSequence(start, end);
                // Measures only this line's range, so each wrapped line gets its own segment.
                int t = (int) this.underlinePaint.measureText(subSequence.toString());

                // 根据文本方向调整起始位置
                if (dir <= 0) {
                    // For right-to-left text, x is the right edge. With x=500 and t=120, the bar
                    // spans 380 to 500.
                    int left = x - t;
                    t = x;
                    x = left;
                }

                // 设置矩形范围并绘制下划线
                this.underlineBounds.set(x, baseline - (int) (w / 2.0F), dir <= 0 ? t : x + t, baseline + (int) (w / 2.0F));
                // The bar is centred on the baseline: w=4 spans baseline-2 to baseline+2.
                c.drawRect(this.underlineBounds, this.underlinePaint);
            }
        }
    }
}
