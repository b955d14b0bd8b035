/*
 * Same regex parsing, but triggered by ASCII '(' rather than '（'.
 */
package app.markdown2

class ParenInlineProcessor(reStr: String): RegexInlineProcessor(reStr) {
    public override fun specialCharacter(): Char {
        return '('
    }
}
