package markdown;

import e20.l_2;

import org.jetbrains.annotations.NotNull;

import org.commonmark.node.CustomBlock;

/**
 * Holds a parsed fenced block. Marker, length and indent come from the opening fence, info is
 * derived from the first line, and literal is the body text.
 */
public class FencedBlockNode extends CustomBlock {
    @l_2
    public Object extension;

    @l_2
    public Character marker;

    public int indent;

    public int length;

    @l_2
    public String info;

    @l_2
    public String literal;

    @l_2
    public final Object getExtension() {
        return extension;
    }

    @l_2
    public final Character getMarker() {
        return marker;
    }

    public final int getIndent() {
        return indent;
    }

    public final int getLength() {
        return length;
    }

    @l_2
    public final String getInfo() {
        return info;
    }

    @l_2
    public final String getLiteral() {
        return literal;
    }

    public final void setExtension(@l_2 Object extension) {
        this.extension = extension;
    }

    public final void setMarker(@l_2 Character marker) {
        this.marker = marker;
    }

    public final void setIndent(int indent) {
        this.indent = indent;
    }

    public final void setLength(int length) {
        this.length = length;
    }

    public final void setInfo(@l_2 String info) {
        this.info = info;
    }

    public final void setLiteral(@l_2 String literal) {
        this.literal = literal;
    }

    @Override
    @NotNull
    public String toStringAttributes() {
        // Marker, indent and length are left out, so nodes with different fences can print
        // identically.
        return "info=" + this.info + ";literal=" + this.literal + ";ext=" + this.extension;
    }
}
