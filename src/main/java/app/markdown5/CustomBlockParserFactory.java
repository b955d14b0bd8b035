/*
 * Extends commonmark block parsing to recognize backtick-fenced blocks with special info strings.
 * tryStart rejects indented-code lines, then calls parseFence on the current line. parseFence
 * counts the fence characters, reads the info string and picks a FencedBlockParser. A "ys_" prefix
 * maps to a block-specific parser, a name found in customBlockNames maps to FallbackBlockStart,
 * and any other line yields no block.
 */
package app.markdown5;

import blocks.CharBlock;

import bot.BotBlockStart;

import card.CardBlockStart;

import app.markdown.HtmlBlockStart;

import app.loading.LocalLoadingBlockStart;

import block.aspect.AspectRatioItem;

import markdown.FencedBlockParser;

import markdown2.FallbackBlockStart;

import org.commonmark.internal.util.Parsing;

import org.commonmark.parser.block.AbstractBlockParserFactory;
import org.commonmark.parser.block.BlockStart;
import org.commonmark.parser.block.MatchedBlockParser;
import org.commonmark.parser.block.ParserState;

import java.util.List;

public class CustomBlockParserFactory extends AbstractBlockParserFactory {
    /**
     * A null list means only "ys_" info strings start a custom block.
     */
    public List<String> customBlockNames;

    public CustomBlockParserFactory(List<String> customBlockNames2) {
        this.customBlockNames = customBlockNames2;
    }

    public final FencedBlockParser parseFence(CharSequence line, int index, int indent) {
        int pos = index;

        int length = line.length();
        int backticks = 0;
        int tildas = 0;
        // The count begins at index and stops at the first character that is neither a backtick
        // nor a tilde.
        for (int i = pos; i < length; i++) {
            char ch = line.charAt(i);
            if (ch == '`') {
                backticks++;
            } else if (ch == '~') {
                tildas++;
            } else {
                break;
            }
        }

        // Tilde fences and mixed fences never match. For example, "```~" counts 3 backticks and 1
        // tilde and is rejected.
        if (backticks >= 3 && tildas == 0) {

            // info string cannot contain "`" (short lines are let through)
            if (Parsing.find('`', line, pos + backticks) != -1) {
                // The length check uses the whole line, not the info string. "```x`" has 5
                // characters, so it still parses, with info string "x`".
                if (line.length() >= 6) {
                    return null;
                }
            }


            String content = line.toString();

            // info string starts right after the fence, which begins at pos
            String infoString = content.substring(pos + backticks).trim();

            // Worked case: "```ys_bot" at index 0 gives backticks 3, info string "ys_bot" and
            // contents "bot", which selects BotBlockStart.
            if (infoString.startsWith("ys_")) {

                String contents = infoString.replaceFirst("ys_", "");

                FencedBlockParser blockParserFactory1 = null;

                if (contents.equals(BlockType.imgs.name())) {
                    blockParserFactory1 = new CharBlock('`', backticks, indent);
                } else if (contents.equals(BlockType.bot.name())) {
                    blockParserFactory1 = new BotBlockStart('`', backticks, indent);
                } else if (contents.equals(BlockType.card.name())) {
                    blockParserFactory1 = new CardBlockStart('`', backticks, indent);
                } else if (contents.equals(BlockType.think.name())) {
                    blockParserFactory1 = new app.block2.CharBlock('`', backticks, indent);
                } else if (contents.startsWith(BlockType.html.name())) {
                    blockParserFactory1 = new HtmlBlockStart('`', backticks, indent);
                } else if (contents.startsWith(BlockType.local_loading.name())) {
                    blockParserFactory1 = new LocalLoadingBlockStart('`', backticks, indent);
                } else if (contents.equals(BlockType.video.name())) {
                    blockParserFactory1 = new AspectRatioItem('`', backticks, indent);
                } else if (contents.equals(BlockType.muset_doc.name())) {
                    blockParserFactory1 = new app.block.CharBlock('`', backticks, indent);
                } else {
                    blockParserFactory1 = new FallbackBlockStart('`', backticks, indent);
                }

                return blockParserFactory1;
            } else {
                // Custom names are compared against the full trimmed info string, with no prefix
                // removed.
                if (customBlockNames != null && customBlockNames.contains(infoString)) {
                    FencedBlockParser blockParserFactory1 = new FallbackBlockStart('`', backticks, indent);
                    return blockParserFactory1;
                }
            }


        }

        return null;
    }

    @Override
    public BlockStart tryStart(ParserState state, MatchedBlockParser matchedBlockParser) {

        int nextNonSpace = state.getNextNonSpaceIndex();
        int indent = state.getIndent();


        // Lines indented to the commonmark code-block threshold belong to indented code and are
        // never treated as fences here.
        if (indent >= Parsing.CODE_BLOCK_INDENT) {
            return BlockStart.none();
        } else {

            FencedBlockParser blockParser = parseFence(state.getLine(),nextNonSpace,indent);
            if (blockParser != null) {
                // Parsing resumes at nextNonSpace plus the length that the returned parser's block
                // reports.
                return BlockStart.of(blockParser).atIndex(nextNonSpace + blockParser.getBlock().getLength());
            }
        }
        return BlockStart.none();
    }
}
