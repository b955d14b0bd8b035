package app.markdown.asyncblock;

import u10.h;

/**
 * <br/>类型：子块</br>
 *
 * <br/>描述：解析 <async-custom-component> 标签内的内容块</br>
 *
 */
public class AsyncCustomBlockParser extends u10.a_2 {
    public static final String END_TAG = "</async-custom-component>";
    public final WrapperBlock markdownBlock = new WrapperBlock();
    public final StringBuilder contentBuffer = new StringBuilder();

    /**
     * Each line gets a trailing newline, so non-empty content always ends with '\n'; an empty
     * block yields "".
     */
    @Override
    public void addLine(CharSequence line) {
        // 直接添加原始内容，不进行过滤
        contentBuffer.append(line).append('\n');
    }

    @Override
    public void closeBlock() {
        markdownBlock.setContent(contentBuffer.toString());
    }

    @Override
    public s10.b_2 getBlock() {
        return markdownBlock;
    }

    @Override
    public u10.c_2 tryContinue(h state) {
        CharSequence currentLine = state.a();
        // Trimming lets the end tag carry surrounding spaces; extra text on the same line keeps
        // the block open.
        String trimmedLine = currentLine.toString().trim();

        // 检查是否到达结束标签
        if (END_TAG.equals(trimmedLine)) {
            return u10.c_2.c(); // 结束当前块
        }

        // 其他情况继续解析，将所有内容作为普通文本处理
        return u10.c_2.b(state.getIndex());
    }
}
