package app.markdown3;

import u10.h;

/**
 * Collects every line between the start tag and the end tag into one literal.
 */
public class ThinkingBody extends u10.a_2 {

    public final static String END_TAG = "</thinking>";

    public final ThinkingBlock block = new ThinkingBlock();
    public final StringBuilder buffer = new StringBuilder();

    @Override
    public void addLine(CharSequence line) {
        // Every line gets a trailing newline, so lines "a" and "b" give "a\nb\n".
        buffer.append(line).append('\n');
    }

    @Override
    public void closeBlock() {
        block.setLiteral(buffer.toString());
    }

    @Override
    public s10.b_2 getBlock() {
        return block;
    }

    @Override
    public u10.c_2 tryContinue(h parserState) {
        CharSequence line = parserState.a();
        // Surrounding whitespace is ignored, but nothing else may share the end tag's line.
        if (END_TAG.equals(line.toString().trim())) {
            return u10.c_2.c();
        }
        return u10.c_2.b(parserState.getIndex());
    }
}
