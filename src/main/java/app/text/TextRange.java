/*
 * Holds a piece of text with its start and end offsets.
 */
package app.text;

/**
 * 文本范围
 */
public class TextRange {
    public String text;
    public int start;
    public int end;
}
