package app.markdown.asyncblock;

import u10.f_2;
import u10.g;
import u10.h;

/**
 * 解析 <async-custom-component> 标签内的异步组件内容
 * 创建内容块来管理标签内的内容显示
 */
public class AsyncCustomBlockStart extends u10.b_2 {
    public static final String START_TAG = "<async-custom-component>";

    @Override
    public f_2 tryStart(h state, g matchedBlockParser) {

        // 1、缩进达到代码块级别时不作为开始标签
        if (state.getIndent() >= r10.d.k) {
            return f_2.c();
        }

        // 2、检查行首文本是否正确
        CharSequence nextNonSpace = state.a();
        // Only an exact match after trimming counts, so a tag with attributes or trailing text is
        // not a start.
        String content = nextNonSpace.subSequence(state.e(), nextNonSpace.length()).toString().trim();

        // 检查是否为开始标签
        if (START_TAG.equals(content)) {
            return f_2.d(new AsyncCustomBlockParser()).b(nextNonSpace.length());
        }

        // 3、不满足正确条件，则返回none
        return f_2.c();
    }
}
