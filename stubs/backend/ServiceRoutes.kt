/*
 * Part of the backend stand-in (see BackendStub.kt): remote config and server time, file upload
 * and parsing, coins, VIP assets, pay and subscription orders (never paid: no payment can reach
 * this machine), error and push reports, query rewriting and search over the server's own cards,
 * the app-update check and download, and the React Native bundle download.
 */
package backend

import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ServiceRoutes {
    /** The words of [query] (three letters or more) that a web search looks for. */
    fun searchWords(query: String?): Set<String> = Regex("\\w{3,}").findAll(query.orEmpty().lowercase()).map { it.value }.toSet()

    /** The "web" pages (the cards) that hold a word of [query], as WebSearchItem reads them. */
    fun searchPages(query: String?): List<Map<String, Any?>> {
        val words = searchWords(query)
        return Store.cards.filter { c -> words.any { it in c.title.lowercase() || it in c.content.lowercase() } }
            .mapIndexed { i, c ->
                linkedMapOf("id" to c.cardId, "index" to "${i + 1}", "title" to c.title, "summary" to c.content, "url" to null,
                    "hostName" to "cards", "hostLogo" to null, "cTime" to c.time.toString())
            }
    }

    fun register(r: Router) {
        // ----- config (AppConfigApi; allconfig providers: AppConfigApiService, ApolloConfigApiService) -----
        r.post("user/app/config") { call ->
            val keys = call.json.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
            config(call).filterKeys { keys.isEmpty() || it in keys } + speechToken(call, keys)
        }
        r.get("core/apollo/config") { call -> config(call) }
        r.get("core/apollo/config/namespace") { call ->
            // a namespace holds the keys that start with its name
            val ns = call.param("namespace").lowercase()
            config(call).filterKeys { it.lowercase().startsWith(ns) }
        }
        // operation config: the splash screen's backgrounds (SyncSplashScreenWorker keeps them)
        r.get("core/operate/config") { call ->
            linkedMapOf<String, Any?>("splashScreenView" to linkedMapOf("background" to "${call.base}static/splash.png",
                "backgroundDark" to "${call.base}static/splash_dark.png"))
        }
        r.post("user/time/heartbeat") { linkedMapOf("serverTimeMs" to System.currentTimeMillis()) }
        r.get("rest/operation/api/resource-slots/slot-contents") { call ->
            call.param("slotKeys").split(',').map { linkedMapOf("slotKey" to it, "contents" to emptyList<Any>()) }
        }
        r.get("core/activity/homepage") { linkedMapOf("activityList" to emptyList<Any>()) }

        // ----- files -----
        r.post("file/pre-sign") { call ->
            val file = StoredFile(newId().replace("-", ""), call.obj.str("fileName", "name") ?: "file",
                call.obj.str("fileType", "type") ?: "")
            Store.files[file.fileId] = file
            linkedMapOf("fileId" to file.fileId, "preSignUrl" to "${call.base}file/upload/${file.fileId}",
                "fileName" to file.name, "expireTime" to System.currentTimeMillis() + 3_600_000)
        }
        r.put("file/upload/{fileId}") { call ->
            val file = Store.files[call.param("fileId")] ?: throw BadRequest(404, "no such upload")
            file.bytes = call.bytes
            Reply.Raw(200, "text/plain", ByteArray(0))
        }
        r.post("file/parse") { call -> parseFile(call) }
        r.get("file/{fileId}") { call ->
            val file = Store.files[call.param("fileId")]?.takeIf { it.bytes != null } ?: throw BadRequest(404, "no such file")
            Reply.Raw(200, mimeOf(file), file.bytes!!)
        }

        // ----- coins, quota, VIP -----
        r.get("rest/api/reward/balance_v2") { call ->
            val user = call.requireUser()
            linkedMapOf("rewardType" to 1, "totalCount" to user.coins, "reserverBalance" to 0, "validBalance" to user.coins)
        }
        r.get("core/asset/remaining") { call ->
            val user = call.requireUser()
            linkedMapOf("remaining" to user.freeChats, "total" to Store.FREE_CHATS)
        }
        r.get("core/pay/price") { call ->
            linkedMapOf("price" to Store.CHAT_PRICE, "balance" to call.user?.coins, "free" to ((call.user?.freeChats ?: 0) > 0))
        }
        r.post("core/operate/coin/cost") { call ->
            val user = call.requireUser()
            val cost = call.obj.long("cost", "amount", "coin", "num") ?: throw BadRequest(400, "missing cost")
            if (cost <= 0) throw Refused(400, "cost must be positive")
            synchronized(user) {
                if (user.coins < cost) throw Refused(6001, "not enough coins")
                user.coins -= cost
            }
            linkedMapOf("cost" to cost, "balance" to user.coins)
        }
        r.get("rest/api/task/sign/detail") { call ->
            call.param("taskId")
            val today = java.time.LocalDate.now()
            val monday = today.minusDays((today.dayOfWeek.value - 1).toLong())
            (0L until 7L).map { d ->
                val day = monday.plusDays(d)
                linkedMapOf("date" to day.toString(), "signed" to false, "vipReceived" to false, "today" to (day == today),
                    "rewardInfoList" to listOf(linkedMapOf("rewardType" to 1, "amount" to 5 + d)), "vipRewardInfoList" to emptyList<Any>())
            }
        }
        r.get("rest/api/asset/summary") { call ->
            val user = call.requireUser()
            linkedMapOf(
                "userInfo" to linkedMapOf("avatar" to user.avatar, "nickname" to user.nickname, "vipFlag" to 0,
                    "expired" to true, "expireDate" to "", "subscription" to null),
                "assets" to listOf(linkedMapOf("type" to "coin", "name" to "Coins", "amount" to user.coins.toString(),
                    "displayAmount" to user.coins.toString())),
                "timestamp" to System.currentTimeMillis(),
            )
        }
        r.get("user/weChatPay/product/list") {
            Store.products.map { (id, amount, price) ->
                linkedMapOf("productId" to id, "amount" to amount.toString(), "price" to price, "discount" to 1.0, "currencyCode" to "CNY")
            }
        }

        // ----- pay and subscription: orders are made, never paid -----
        r.post("user/weChatPay/prepay/app") { call ->
            val order = newOrder(call, call.obj.str("productId"))
            payParams(order) + ("orderId" to order["orderId"])
        }
        r.post("user/weChatPay/check/order") { call -> orderState(call, call.obj.str("orderId", "outTradeNo")) }
        r.post("api/trade/order/create-order") { call -> newOrder(call, call.obj.str("productId"))["orderId"] }
        r.post("api/trade/payment/create-and-pay") { call ->
            val order = order(call, call.obj.str("businessOrderId"))
            linkedMapOf("paymentOrderId" to "pay-${order["orderId"]}", "businessOrderId" to order["orderId"],
                "expiredTime" to (order["created"] as Long + 1_800_000).toString(), "state" to order["state"],
                "payData" to JsonIo.gson.toJson(payParams(order)), "payDataType" to "APP")
        }
        r.get("api/trade/order/order-summary") { call -> orderState(call, call.param("orderId")) }

        // ----- reports -----
        r.post("user/app/report") { call ->
            call.json.takeIf { it.isJsonArray }?.asJsonArray?.forEach { e ->
                Store.reports += mapOf("kind" to "userError", "userId" to call.user?.id, "event" to JsonIo.gson.fromJson(e, Any::class.java))
            } ?: throw BadRequest(400, "expected a list of events")
            null
        }
        r.post("vessels/report") { call -> Store.reports += mapOf("kind" to "vessels", "userId" to call.user?.id, "body" to call.text); null }
        r.post("user/report/push") { call -> Store.reports += mapOf("kind" to "push", "userId" to call.user?.id, "body" to call.text); null }

        // ----- chat helpers -----
        r.get("core/nls/token") { call ->
            val user = call.requireUser()
            // a token for the speech engine, which can't run here: it identifies the user and expires
            linkedMapOf("token" to Store.md5("nls:${user.id}:${System.currentTimeMillis() / 3_600_000}".toByteArray()),
                "expired" to (System.currentTimeMillis() / 3_600_000 + 1) * 3_600_000)
        }
        r.post("core/audio/toText") { throw Refused(7001, "speech recognition is not available") }
        r.post("core/query/rewriting") { call ->
            // ModifyQueryReq (text, cardId, selectIndex) -> ModifyQueryResp (newQuery)
            val selected = call.obj.str("text")?.trim().orEmpty()
            if (selected.isEmpty()) throw Refused(400, "nothing selected")
            val card = call.obj.str("cardId")?.let { id -> Store.cards.firstOrNull { it.cardId == id } }
            val paragraph = call.obj.long("selectIndex")?.let { " (paragraph ${it + 1})" } ?: ""
            linkedMapOf("newQuery" to if (card != null) "In \"${card.title}\"$paragraph, what does \"$selected\" mean?"
                else "What does \"$selected\" mean?")
        }
        r.post("core/websearch") { call ->
            val user = call.requireUser()
            val turn = Store.conversations.values.filter { it.userId == user.id }.flatMap { it.turns }
                .firstOrNull { it.turnId == call.obj.str("turnId") || it.answerSentenceId == call.obj.str("sentenceId") }
            val hits = searchPages(turn?.query)
            linkedMapOf("title" to "${hits.size} result${if (hits.size == 1) "" else "s"}", "details" to hits)
        }
        r.post("core/card/informationSource/get") { call ->
            val id = call.obj.str("cardId") ?: throw BadRequest(400, "missing cardId")
            val card = Store.cards.firstOrNull { it.cardId == id } ?: throw Refused(404, "card not found")
            // InformationSource: the topic the card comes from
            val topic = Store.topics.first { it.topicId == card.topicId }
            linkedMapOf("name" to topic.title, "icon" to null)
        }

        // ----- app update (update/checkVersion, then the download) -----
        r.post("update/checkVersion") { call -> checkVersion(call) }
        r.get("update/apk/{versionCode}") { call ->
            val release = release()?.takeIf { it.second.toString() == call.param("versionCode") } ?: throw BadRequest(404, "no such release")
            Reply.Raw(200, "application/vnd.android.package-archive", apk(release))
        }

        // ----- React Native bundle (BundleManager: config ysrn_bundle_infos, then the download) -----
        r.get("rn/bundle/{name}/{file}") { call ->
            val name = call.param("name")
            if (name !in rnBundles() || call.param("file") != "$RN_VERSION.zip") throw BadRequest(404, "no such bundle")
            Reply.Raw(200, "application/zip", bundleZip(name))
        }
    }

    // ----- config -----

    /**
     * The app's config keys (RemoteConfig and the RN bridge read them) with this server's values.
     */
    private fun config(call: Call): Map<String, Any?> = linkedMapOf(
        "abTestExpiredTime" to 300, "androidHotStartMaxDuration" to 0, "bannedResponse" to "Let's talk about something else.",
        "chatDeepSeekDefaultClose" to true, "chatNavTitle" to "", "chatObtainUrlInfoEnable" to false,
        "chatObtainUrlInfoMaxTime" to 2000, "chatObtainUrlInfoSingleSizeLimit" to 1024 * 1024,
        "chatOnlineSearchDefaultClose" to true, "chatPollingOverTime" to 600_000,
        "chatWaitingWords" to listOf("Reading your question", "Counting the words"),
        "deepSeekStopText" to "Thinking stopped", "onlineSearchStopText" to "Search stopped",
        "deepResearchDefaultAnswer" to "Reports can't be shown here.",
        "enableAllTrace" to false, "enableTopicView" to true, "enableUserErrorMonitor" to true,
        "feedBackgroundRefreshTime" to 3600, "feedListPreloadThreshold" to 3,
        "feedTagWhiteList" to listOf(0) + Store.tags.map { it.first },
        "fileImgTypes" to listOf("png", "jpg", "jpeg", "gif", "webp", "bmp"), "generateImageMaxNum" to 10,
        "guideModelCapabilityKey" to "", "loginJudgeOver" to true, "maxQueryLength" to 10000, "musetParseTool" to true,
        "muset_asset_filter" to "", "pageExistMaxSize" to 7, "showAddBotGuideTimes" to 0, "softBreakEnable" to false,
        "teenModeDialogDisable" to false, "ttsMaxSynthesisLength" to 2000, "ttsSplitRegexAndroid" to "[;|!?。！？；…]",
        "webViewWhiteSchemeList" to listOf("https", "http"), "wechatOfficialAccountName" to "",
        "preferredTopics" to Store.topics.map { linkedMapOf("id" to it.topicId, "name" to it.title) },
        "ysrn_bundle_infos_android" to rnBundles().associateWith { name ->
            val zip = bundleZip(name)
            linkedMapOf("url" to "${call.base}rn/bundle/$name/$RN_VERSION.zip", "md5" to Store.md5(zip),
                "version" to RN_VERSION, "size" to zip.size.toString())
        },
    ).apply { putAll(Store.settings) }

    private fun speechToken(call: Call, keys: List<String>): Map<String, Any?> =
        if ("speechEngineToken" in keys) linkedMapOf("speechEngineToken" to call.user?.let {
            Store.md5("speech:${it.id}:${System.currentTimeMillis() / 3_600_000}".toByteArray())
        }) else emptyMap()

    // ----- files -----

    private fun parseFile(call: Call): Any {
        val id = call.obj.str("fileId", "id") ?: call.obj.str("preSignUrl", "url")?.substringAfterLast('/')
            ?: throw BadRequest(400, "missing fileId")
        val file = Store.files[id] ?: throw Refused(404, "no such file")
        val bytes = file.bytes ?: throw Refused(4010, "the file was not uploaded")
        val text = if (bytes.take(4096).all { it >= 9 || it < 0 }) String(bytes, Charsets.UTF_8) else null
        val image = imageSize(bytes)
        return linkedMapOf(
            "fileId" to file.fileId, "fileMd5" to Store.md5(bytes), "fileName" to file.name, "fileSize" to bytes.size,
            "fileType" to mimeOf(file), "downloadUrl" to "${call.base}file/${file.fileId}",
            "thumb" to if (image != null) "${call.base}file/${file.fileId}" else null,
            "width" to image?.first, "height" to image?.second,
            "lineCount" to text?.lines()?.size, "wordCount" to text?.let { Regex("\\S+").findAll(it).count() },
            "content" to text?.take(2000),
        )
    }

    /** PNG and JPEG sizes from their headers. */
    private fun imageSize(b: ByteArray): Pair<Int, Int>? {
        fun u(i: Int) = b[i].toInt() and 0xff
        if (b.size > 24 && u(0) == 0x89 && b[1] == 'P'.code.toByte()) {
            return ((u(16) shl 24) or (u(17) shl 16) or (u(18) shl 8) or u(19)) to ((u(20) shl 24) or (u(21) shl 16) or (u(22) shl 8) or u(23))
        }
        if (b.size > 4 && u(0) == 0xff && u(1) == 0xd8) {
            var i = 2
            while (i + 9 < b.size && u(i) == 0xff) {
                val marker = u(i + 1)
                val len = (u(i + 2) shl 8) or u(i + 3)
                if (marker in 0xc0..0xc3) return ((u(i + 7) shl 8) or u(i + 8)) to ((u(i + 5) shl 8) or u(i + 6))
                i += 2 + len
            }
        }
        return null
    }

    private fun mimeOf(file: StoredFile): String {
        val b = file.bytes ?: ByteArray(0)
        return when {
            imageSize(b) != null && b[0] == 0x89.toByte() -> "image/png"
            imageSize(b) != null -> "image/jpeg"
            file.type.contains('/') -> file.type
            else -> "application/octet-stream"
        }
    }

    // ----- orders -----

    private fun newOrder(call: Call, productId: String?): Map<String, Any?> {
        val user = call.requireUser()
        val id = "o" + System.currentTimeMillis() + Store.nextId("")
        val order = mutableMapOf<String, Any?>("orderId" to id, "userId" to user.id, "productId" to productId,
            "state" to "NOTPAY", "created" to System.currentTimeMillis(), "body" to call.text)
        Store.orders[id] = order
        return order
    }

    private fun order(call: Call, id: String?): Map<String, Any?> {
        val user = call.requireUser()
        val order = id?.let { Store.orders[it] } ?: throw Refused(404, "no such order")
        if (order["userId"] != user.id) throw Refused(403, "not your order")
        return order
    }

    private fun orderState(call: Call, id: String?): Any {
        val order = order(call, id)
        return linkedMapOf("orderId" to order["orderId"], "businessOrderId" to order["orderId"], "state" to order["state"],
            "tradeState" to order["state"], "paid" to false)
    }

    /** The app-pay parameters the WeChat SDK takes (PayReq); the SDK stand-in never completes them. */
    private fun payParams(order: Map<String, Any?>): Map<String, Any?> {
        val params = linkedMapOf<String, Any?>("appid" to "", "partnerid" to "", "prepayid" to "prepay-${order["orderId"]}",
            "package" to "Sign=WXPay", "noncestr" to Store.md5(order["orderId"].toString().toByteArray()).take(16),
            "timestamp" to ((order["created"] as Long) / 1000).toString())
        params["sign"] = Store.md5(params.entries.joinToString("&") { "${it.key}=${it.value}" }.toByteArray())
        return params
    }

    // ----- app update -----

    /** The newest release this server publishes: -Dbackend.release=<versionName>:<versionCode>, none by default. */
    private fun release(): Pair<String, Int>? = System.getProperty("backend.release")?.split(':')
        ?.takeIf { it.size == 2 }?.let { (name, code) -> code.toIntOrNull()?.let { name to it } }

    private fun checkVersion(call: Call): Any {
        val current = call.obj.long("versionCode")?.toInt() ?: throw BadRequest(400, "missing versionCode")
        val release = release()?.takeIf { it.second > current }
        if (release == null) {
            return linkedMapOf("versionId" to current, "updateStatus" to 0, "versionCode" to current,
                "versionName" to call.obj.str("versionName"), "appKey" to call.obj.str("appKey"), "apkSize" to 0,
                "downloadUrl" to "", "apkMd5" to "", "modifyContent" to "")
        }
        val apk = apk(release)
        return linkedMapOf("versionId" to release.second, "updateStatus" to 1, "versionCode" to release.second,
            "versionName" to release.first, "appKey" to call.obj.str("appKey"), "apkSize" to apk.size / 1024,
            "apkMd5" to Store.md5(apk), "downloadUrl" to "${call.base}update/apk/${release.second}",
            "modifyContent" to "Version ${release.first}", "uploadTime" to java.time.LocalDate.now().toString())
    }

    /** The release's package: an archive naming its version (no real app can be built here). */
    private fun apk(release: Pair<String, Int>): ByteArray =
        zip(mapOf("META-INF/version.txt" to "versionName=${release.first}\nversionCode=${release.second}\n".toByteArray()))

    // ----- React Native bundles -----

    private const val RN_VERSION = "1.0.1"

    /** Bundles this server publishes: -Dbackend.rnBundles=<name>[,<name>...], none by default. */
    private fun rnBundles(): List<String> =
        System.getProperty("backend.rnBundles").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }

    private fun bundleZip(name: String): ByteArray = zip(linkedMapOf(
        "$name.bundle" to "/* $name $RN_VERSION */\n".toByteArray(),
        "$name-assets.bundle/Info.plist" to ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\"><dict>" +
            "<key>CFBundleShortVersionString</key><string>$RN_VERSION</string></dict></plist>\n").toByteArray(),
    ))

    private fun zip(entries: Map<String, ByteArray>): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            entries.forEach { (name, bytes) ->
                zip.putNextEntry(ZipEntry(name).apply { time = 0 })
                zip.write(bytes)
                zip.closeEntry()
            }
        }
        return out.toByteArray()
    }
}
