package app.markdown3;

import u10.f_2;
import u10.g;
import u10.h;

public class ThinkingStart extends u10.b_2 {

    public static final String START_TAG = "<thinking>";

    @Override
    public f_2 tryStart(h state, g matchedBlockParser) {
        if (state.getIndent() >= r10.d.k) {
            return f_2.c();
        }

        CharSequence line = state.a();
        // The rest of the line, trimmed, must be exactly the start tag. Any other text on that
        // line means no match.
        CharSequence startTag = line.subSequence(state.e(), line.length()).toString().trim();
        if (START_TAG.equals(startTag.toString())) {
            return f_2.d(new ThinkingBody()).b(line.length());
        }
        return f_2.c();
    }
}
