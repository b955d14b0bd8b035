package com.ixvatia.chat.ui.chat

import io.noties.prism4j.GrammarLocator
import io.noties.prism4j.Prism4j

/**
 * The code languages the answer's code blocks are highlighted for. No grammar is bundled with
 * this build, so every language renders as plain code.
 */
class Prism4jGrammarLocator : GrammarLocator {
    override fun grammar(prism4j: Prism4j, language: String): Prism4j.Grammar? = null

    override fun languages(): Set<String> = emptySet()
}
