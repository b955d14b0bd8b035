/*
 * Markdown tree node for a thinking section. It extends the fenced-block node with a three-string
 * parts triple, a thinkEnd flag and a nullable finished flag, and callers set all three through
 * plain accessors. toStringAttributes adds thinkEnd to what the parent node prints.
 */
package app.markdown3;

import androidx.annotation.Nullable;

import kotlin.Triple;

import markdown.FencedBlockNode;

import org.jetbrains.annotations.NotNull;

public final class ThinkingBlock extends FencedBlockNode {

    @Nullable
    public Triple<String, String, String> parts;

    public boolean thinkEnd;

    /**
     * Boxed Boolean, so besides true and false it has a third state, null.
     */
    @Nullable
    public Boolean finished;

    @Nullable
    public final Triple<String, String, String> getParts() {
        return this.parts;
    }

    public final boolean getThinkEnd() {
        return this.thinkEnd;
    }

    @Nullable
    public final Boolean getFinished() {
        return this.finished;
    }

    public final void setParts(@Nullable Triple<String, String, String> parts) {
        this.parts = parts;
    }

    public final void setThinkEnd(boolean thinkEnd) {
        this.thinkEnd = thinkEnd;
    }

    public final void setFinished(@Nullable Boolean finished) {
        this.finished = finished;
    }

    /**
     * Prefixes the parent's attributes, e.g. with thinkEnd true the result is thinkEnd=true;
     * followed by the parent's text.
     */
    @Override
    @NotNull
    public String toStringAttributes() {
        {
            return "thinkEnd=" + this.thinkEnd + ";" + super.toStringAttributes();
        }
    }
}
