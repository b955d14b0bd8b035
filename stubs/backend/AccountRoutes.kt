/*
 * Part of the backend stand-in (see BackendStub.kt): log in and out, verification codes, phone
 * binding, the user profile, account deletion and feedback.
 *
 * The login calls go through ApiService, which is missing from the tree; their paths are inferred
 * from LoginRepository/LoginRepository2 and from AccountApi's neighbouring paths (user/sessions/{id}
 * is the logout, so a login creates a session at user/sessions).
 */
package backend

object AccountRoutes {
    /** Codes issued per phone: (code, expiry). No SMS leaves this machine: the issue call returns it, and it is printed. */
    private val codes = java.util.concurrent.ConcurrentHashMap<String, Pair<String, Long>>()
    private const val CODE_TTL_MS = 5 * 60_000L

    fun register(r: Router) {
        // ----- login (ApiService, inferred) -----
        // With a code in the body this checks it (the app's getVerificationCode), else it issues one.
        r.post("user/verificationCode") { call ->
            val phone = call.obj.str("phone", "phoneNumber", "mobile")?.trim()
            val code = call.obj.str("code", "verificationCode")
            if (phone != null && code != null) { checkCode(phone, code); linkedMapOf("phone" to phone) } else issueCode(call)
        }
        r.post("user/sessions") { call -> passwordOrCodeLogin(call) }
        r.get("user/username/check") { call ->
            val name = call.param("username").trim()
            if (!Regex("[\\w.@+-]{3,32}").matches(name)) throw Refused(4001, "username must be 3 to 32 letters, digits or ._@+-")
            // The app asks for the login code here (its phone screen, then the code screen): a
            // phone number gets a code, answered in place of the SMS.
            if (Regex("\\+?\\d{5,15}").matches(name)) newCode(name)
            else Store.md5("$name:${call.query["areaCode"] ?: ""}".toByteArray()).take(16)
        }
        // Third-party and carrier sign-in needs the provider to confirm the credential, and no
        // provider can be reached here: these refuse, as the sign-in SDK stand-ins do.
        listOf("user/wechat/login", "user/google/login", "user/authctdid/login", "user/phoneNumAuth/login",
            "user/phoneNumAuth/bind").forEach { path -> r.post(path) { providerUnavailable() } }
        r.post("user/phone/bind") { call ->
            val user = call.requireUser()
            val phone = call.obj.str("phone", "phoneNumber") ?: throw BadRequest(400, "missing phone")
            bindPhone(user, phone)
            loginInfo(user, call.token!!)
        }
        r.put("user/users/{userId}/phone") { call ->
            val user = self(call)
            val phone = call.obj.str("phone", "phoneNumber") ?: throw BadRequest(400, "missing phone")
            checkCode(phone, call.obj.str("code", "verificationCode"))
            bindPhone(user, phone)
            loginInfo(user, call.token!!)
        }
        r.delete("user/sessions/{userId}") { call ->
            Store.revokeTokens(self(call))
            "ok"
        }

        // ----- account (AccountApi, UserApi) -----
        r.get("user/users/{userId}") { call -> userJson(self(call)) }
        r.put("user/users/{userId}") { call ->
            val user = self(call)
            call.obj.str("nickname", "nickName")?.trim()?.takeIf { it.isNotEmpty() }?.let { user.nickname = it }
            call.obj.long("sex")?.let { user.sex = it.toInt() }
            call.obj.str("city")?.let { user.city = it }
            call.obj.getAsJsonArray("preferredTopics")?.let { a -> user.preferredTopics = a.map { it.asString.toIntOrNull() ?: it.asString } }
            userJson(user)
        }
        r.put("user/users/{userId}/avatar") { call ->
            val user = self(call)
            val part = Multipart.parts(call).firstOrNull { it.fileName != null } ?: throw BadRequest(400, "missing avatar")
            val file = StoredFile(newId(), part.fileName ?: "avatar", part.contentType ?: "image")
            file.bytes = part.bytes
            Store.files[file.fileId] = file
            user.avatar = "${call.base}file/${file.fileId}"
            user.avatar
        }
        r.post("user/users/{userId}/feedback") { call ->
            val user = self(call)
            val parts = Multipart.parts(call)
            val entry = linkedMapOf<String, Any?>("feedbackId" to newId(), "time" to System.currentTimeMillis())
            parts.forEach { entry[it.name] = if (it.fileName == null) String(it.bytes) else "${it.fileName} (${it.bytes.size} bytes)" }
            user.feedbacks += entry
            linkedMapOf("feedbackId" to entry["feedbackId"])
        }
        r.delete("user/users/{userId}") { call -> Store.deleteUser(self(call)); "ok" }
        r.delete("user/users") { call -> Store.deleteUser(call.requireUser()); "ok" }
        listOf("user/google/bind", "user/authctdid/bind").forEach { path -> r.post(path) { providerUnavailable() } }
        r.put("user/wechat/bind") { providerUnavailable() }
        r.post("user/google/unbind") { call ->
            val user = call.requireUser()
            user.bindGoogle = false; user.googleAccount = null
            loginInfo(user, call.token!!)
        }
        r.put("user/wechat/unbind") { call ->
            val user = call.requireUser()
            user.wechatName = null
            loginInfo(user, call.token!!)
        }
        r.post("core/captcha/verify/ticket") { call ->
            val ticket = call.obj.str("ticket", "randstr") ?: call.text
            if (ticket.isBlank()) throw Refused(4002, "empty captcha ticket")
            linkedMapOf("verified" to true, "ticket" to ticket)
        }
    }

    private fun providerUnavailable(): Nothing = throw Refused(5015, "the sign-in provider can't be reached")

    /** The path's user must be the caller. */
    private fun self(call: Call): User {
        val user = call.requireUser()
        if (call.params["userId"]?.let { it != user.id } == true) throw Refused(403, "not your account")
        return user
    }

    private fun issueCode(call: Call): Any {
        val phone = call.obj.str("phone", "phoneNumber", "mobile")?.trim() ?: throw BadRequest(400, "missing phone")
        if (!Regex("\\+?\\d{5,15}").matches(phone)) throw Refused(4003, "not a phone number")
        return linkedMapOf("phone" to phone, "expireSeconds" to CODE_TTL_MS / 1000, "code" to newCode(phone))
    }

    /**
     * The SMS goes to the output instead. A number's code is the same each time it is asked (made
     * from the number), so a person who has seen it can give it to the start's inputs.
     */
    private fun newCode(phone: String): String {
        val code = (java.math.BigInteger(Store.md5("sms:$phone".toByteArray()), 16).mod(900_000.toBigInteger()).toInt() + 100_000).toString()
        codes[phone] = code to System.currentTimeMillis() + CODE_TTL_MS
        println("sms to $phone: $code is your verification code")
        return code
    }

    private fun checkCode(phone: String, code: String?) {
        val (expected, expiry) = codes[phone] ?: throw Refused(4004, "request a code first")
        if (System.currentTimeMillis() > expiry) throw Refused(4005, "the code has expired")
        if (code != expected) throw Refused(4006, "wrong code")
        codes.remove(phone)
    }

    /**
     * LoginRequest: a phone with its code, or a username with its password. The tourist client
     * logs in by device id (username and password both the device's OAID). A first password
     * login registers the username with that password.
     */
    private fun passwordOrCodeLogin(call: Call): Any {
        val body = call.obj
        val client = body.str("client", "device_type", "clientType") ?: ""
        val phone = body.str("phoneNumber", "phone")
        val code = body.str("verificationCode", "code")
        val user = when {
            phone != null && code != null -> {
                checkCode(phone, code)
                Store.account({ it.phone == phone }) { it.phone = phone; it.username = phone }
            }
            client.contains("tourist", ignoreCase = true) -> {
                val device = body.str("username", "deviceId")?.takeIf { it.isNotBlank() } ?: throw BadRequest(400, "missing device id")
                Store.account({ it.isTourist && it.deviceId == device }) {
                    it.isTourist = true; it.deviceId = device; it.username = device; it.nickname = "Guest ${it.id.takeLast(4)}"
                }
            }
            else -> {
                val name = body.str("username")?.trim()?.takeIf { it.isNotEmpty() } ?: throw BadRequest(400, "missing username")
                val password = body.str("password") ?: throw BadRequest(400, "missing password")
                val user = Store.account({ !it.isTourist && (it.username == name || it.phone == name) }) {
                    it.username = name; it.password = password
                }
                if (user.password == null) user.password = password
                if (user.password != password) throw Refused(4007, "wrong username or password")
                user
            }
        }
        return loginInfo(user, Store.issueToken(user))
    }

    private fun bindPhone(user: User, phone: String) {
        val other = Store.users.values.firstOrNull { it.phone == phone && it.id != user.id }
        if (other != null) throw Refused(5012, "this phone is bound to another account")
        // a phone account's username is its number, and follows it
        if (user.username == user.phone) user.username = phone
        user.phone = phone
        if (user.isTourist) {
            user.isTourist = false
            user.username = phone
        }
    }

    /** LoginInfoResp: the token the next calls carry, and the user. */
    fun loginInfo(user: User, token: String): Map<String, Any?> = linkedMapOf("token" to token, "user" to userJson(user))

    /** User's JSON names. */
    fun userJson(user: User): Map<String, Any?> = linkedMapOf(
        "id" to user.id, "userId" to user.id, "username" to user.username, "nickname" to user.nickname,
        "avatar" to user.avatar, "sex" to (user.sex ?: 0), "city" to user.city, "phone" to user.phone,
        "isTourist" to user.isTourist, "wechatName" to user.wechatName, "bindApple" to false,
        "bindGoogle" to user.bindGoogle, "googleAccount" to user.googleAccount,
        "bindUentrance" to user.bindUentrance, "uentrancePid" to user.uentrancePid,
        "preferredTopics" to user.preferredTopics,
    )
}

/** multipart/form-data, as Retrofit's @Multipart calls send it. */
object Multipart {
    class Part(val name: String, val fileName: String?, val contentType: String?, val bytes: ByteArray)

    fun parts(call: Call): List<Part> {
        val type = call.header("Content-Type") ?: throw BadRequest(400, "not multipart")
        val boundary = type.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() }
            ?: throw BadRequest(400, "not multipart")
        val body = call.bytes
        val delimiter = "--$boundary".toByteArray()
        val parts = ArrayList<Part>()
        var at = indexOf(body, delimiter, 0)
        while (at >= 0) {
            val start = at + delimiter.size
            if (start + 2 <= body.size && body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte()) break
            val headerEnd = indexOf(body, "\r\n\r\n".toByteArray(), start)
            if (headerEnd < 0) break
            val next = indexOf(body, delimiter, headerEnd + 4)
            if (next < 0) break
            val headers = String(body, start, headerEnd - start).lines()
            val disposition = headers.firstOrNull { it.startsWith("Content-Disposition", true) }.orEmpty()
            val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: ""
            val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            val contentType = headers.firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(':')?.trim()
            parts += Part(name, fileName, contentType, body.copyOfRange(headerEnd + 4, next - 2))
            at = next
        }
        return parts
    }

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - pattern.size) {
            for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
            return i
        }
        return -1
    }
}
