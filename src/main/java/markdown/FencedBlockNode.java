/*
 * A commonmark block node for a fenced block. Marker, length and indent describe the opening
 * fence, info is the unescaped first line, and literal is the body with a newline after each line;
 * extension holds any object attached to the node.
 */
package markdown;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import org.commonmark.node.CustomBlock;

public class FencedBlockNode extends CustomBlock {
    /**
     * Neither initBlock nor closeBlock sets this field; it appears only in toStringAttributes.
     */
    @Nullable
    public Object extension;

    @Nullable
    public Character marker;

    public int indent;

    public int length;

    @Nullable
    public String info;

    @Nullable
    public String literal;

    @Nullable
    public final Object getExtension() {
        return extension;
    }

    /**
     * Returns the boxed marker, so callers that unbox it, such as isClosingFence, fail while it is
     * still null.
     */
    @Nullable
    public final Character getMarker() {
        return marker;
    }

    public final int getIndent() {
        return indent;
    }

    public final int getLength() {
        return length;
    }

    @Nullable
    public final String getInfo() {
        return info;
    }

    @Nullable
    public final String getLiteral() {
        return literal;
    }

    public final void setExtension(@Nullable Object extension) {
        this.extension = extension;
    }

    public final void setMarker(@Nullable Character marker) {
        this.marker = marker;
    }

    public final void setIndent(int indent) {
        this.indent = indent;
    }

    public final void setLength(int length) {
        this.length = length;
    }

    public final void setInfo(@Nullable String info) {
        this.info = info;
    }

    public final void setLiteral(@Nullable String literal) {
        this.literal = literal;
    }

    @Override
    @NotNull
    public String toStringAttributes() {
        return "info=" + this.info + ";literal=" + this.literal + ";ext=" + this.extension;
    }
}
