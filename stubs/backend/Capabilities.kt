/*
 * Part of the backend stand-in (see BackendStub.kt): the main bot's models, its capabilities (AI
 * abilities) with their prompt themes and the abilities each offers, as BotItem reads them; what a
 * question names of them, which the answer tells back; and the agent's research steps that a
 * question asked with the research capability streams before its answer (agentThinking events).
 */
package backend

import com.google.gson.JsonObject

object Capabilities {
    /** The bot that has models and capabilities: the main bot (core/bot/homepage). */
    const val BOT = "1001"
    const val RESEARCH = "deep_search"

    private val models = linkedMapOf("swift" to "Swift", "deep" to "Deep", "long" to "Long", "mini" to "Mini")
    private val modelNotes = listOf("Quick answers", "Thinks longer", "Reads long texts", "Small and fast")
    private val capabilities = linkedMapOf("helpWriteNAV2" to "Writing", RESEARCH to "Deep research")
    private val abilities = linkedMapOf("image" to "Image", "deep_think" to "Deep think")

    private fun ability(id: String) = linkedMapOf(
        "abilityId" to id, "abilityName" to abilities[id], "icon" to null, "description" to null,
        "abilityType" to if (id == "image") "IMAGE" else "TOGGLE", "defaultSelected" to false,
        "needLogin" to false, "needBindPhone" to false, "isModel" to if (id == "deep_think") 1 else 0,
    )

    /** The fields of the bot's item (BotItem) that list its models, capabilities and abilities. */
    fun botFields(botId: String): Map<String, Any?> = if (botId != BOT) emptyMap() else linkedMapOf(
        "modelList" to models.entries.mapIndexed { i, (id, name) ->
            linkedMapOf("modelId" to id, "modelName" to name, "icon" to null,
                "description" to modelNotes[i], "defaultSelected" to (i == 0))
        },
        "model2AIAbilityList" to models.keys.map { model ->
            linkedMapOf("modelId" to model, "aiAbilityList" to capabilities.map { (id, name) ->
                linkedMapOf("aiAbilityId" to id, "aiAbilityName" to name, "icon" to null, "aiAbilityType" to "TOGGLE",
                    "description" to if (id == RESEARCH) "Searches and reads before it answers" else "Drafts in the kind you pick",
                    "needLogin" to false, "needBindPhone" to false)
            })
        },
        "modelAIAbility2AbilityList" to models.keys.flatMap { model ->
            capabilities.keys.map { capability ->
                linkedMapOf("modelId" to model, "aiAbilityId" to capability,
                    "abilityList" to listOf(ability("image")) + if (model == "deep") listOf(ability("deep_think")) else emptyList())
            }
        },
        "promptMap" to linkedMapOf("helpWriteNAV2" to linkedMapOf("theme" to listOf(linkedMapOf("title" to "Kind", "value" to listOf(
            linkedMapOf("id" to "essay", "text" to "Essay", "defaultQuery" to "Write an essay about ", "type" to "text"),
            linkedMapOf("id" to "poem", "text" to "Poem", "defaultQuery" to "Write a poem about ", "type" to "text"),
        )), linkedMapOf("title" to "Length", "value" to listOf(linkedMapOf("id" to "length", "text" to "How long", "type" to "text",
            "groupValues" to listOf("Brief", "Detailed").map { linkedMapOf("id" to it.lowercase(), "text" to it, "type" to "text") })))))),
    )

    /** What the question was asked with (SSEReq: modelSelected, aiAbility, abilities), as a line of the answer. */
    fun requested(body: JsonObject): String? {
        val model = body.str("modelSelected")?.let { models[it] ?: it }
        val capability = capabilityOf(body)?.let { capabilities[it] ?: it }
        val switches = body.get("abilities")?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { e -> e.takeIf { it.isJsonObject }?.asJsonObject?.str("id")?.let { abilities[it] ?: it } }.orEmpty()
        if (model == null && capability == null && switches.isEmpty()) return null
        return listOfNotNull(model?.let { "model **$it**" }, capability?.let { "capability **$it**" },
            switches.takeIf { it.isNotEmpty() }?.let { "with ${it.joinToString()}" }).joinToString(", ", "Asked with ", ".")
    }

    fun capabilityOf(body: JsonObject): String? = body.get("aiAbility")?.takeIf { it.isJsonObject }?.asJsonObject?.str("id")

    /** The research agent's steps for [query] (SseEventItem.AgentThinking): think, search, read, done. */
    fun researchSteps(query: String): List<Map<String, Any?>> {
        val words = ServiceRoutes.searchWords(query).toList()
        val pages = ServiceRoutes.searchPages(query)
        val read = "Read ${pages.size} page${if (pages.size == 1) "" else "s"}"
        return listOf(
            linkedMapOf("stage" to "agentThinkingStart", "title" to "Researching"),
            linkedMapOf("stage" to "thinking", "title" to "Planning", "content" to linkedMapOf("text" to "Look up ${words.joinToString(", ").ifEmpty { "the question" }} in the pages.")),
            linkedMapOf("stage" to "toolUse", "toolName" to "search_web", "title" to "Searching the web", "content" to linkedMapOf("query" to words)),
            linkedMapOf("stage" to "toolUseResult", "toolName" to "search_web", "title" to read,
                "content" to linkedMapOf("result" to linkedMapOf("title" to read, "details" to pages, "totalCount" to pages.size))),
            linkedMapOf("stage" to "agentThinkingCompleted", "title" to "Research done"),
        )
    }
}
