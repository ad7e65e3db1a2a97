// Stand-in of the app's own HTTP server, for tests and the start; it is not the real server.
// Its SMS part stands in for the SMS gateway: instead of texting a code it prints each code it sends.
package com.selrazo.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

class StubServer {

    private class Fail(val code: Int, msg: String) : Exception(msg)

    private class Req(val params: Map<String, String>, val bearer: String?) {
        operator fun get(key: String) = params[key]
        fun text(key: String) = params[key]?.trim().orEmpty()
    }

    private class Route(val handle: (Req) -> Any?, val wrap: String? = null, val bare: Boolean = false)

    private class User(val phone: String, var balance: Double, val inviteCode: String, val inviter: String?) {
        var memberType = "none"
        var disclaimer: String? = null
        var privacy: String? = null
        var realName: String? = null
        var alipayAccount: String? = null
        var alipayRealName: String? = null
        var deleted = false
        val feedback = mutableListOf<String>()
        val withdrawals = mutableListOf<Pair<LocalDate, Double>>()
        val joinedAt = now()
    }

    private class Task(
        val id: Long, val owner: String, val title: String, val desc: String,
        val reward: Double, val total: Int, val category: String, var escrow: Double,
    ) {
        var status = "active"
        val createdAt = now()
    }

    private class Sub(val id: Long, val task: Task, val phone: String) {
        var status = "accepted"
        var credential = ""
        var submittedAt = ""
        var reviewedAt: String? = null
        var rejectReason: String? = null
    }

    private class Earning(val phone: String, val type: String, val amount: Double, val source: String, val time: LocalDateTime)

    private class Order(val phone: String, val amount: Double) {
        var paid = false
    }

    private var server: HttpServer? = null
    private val random = SecureRandom()
    private val users = HashMap<String, User>()
    private val tokens = HashMap<String, String>()
    private val codes = HashMap<String, String>()
    private val sentCodes = HashMap<String, String>()
    private val tasks = LinkedHashMap<Long, Task>()
    private val subs = LinkedHashMap<Long, Sub>()
    private val earnings = mutableListOf<Earning>()
    private val orders = HashMap<String, Order>()
    private val authStates = HashMap<String, String>()
    private var nextId = 1L

    @Volatile
    var announcement: Triple<String, String, String>? = null

    private val routes: Map<String, Route> = mapOf(
        "/sms/send" to Route(::smsSend),
        "/sms/verify" to Route(::smsVerify),
        "/user/login" to Route(::login),
        "/user/login-with-code" to Route(::loginWithCode),
        "/user/register" to Route(::register),
        "/user/auto-login" to Route(::userInfo),
        "/user/info" to Route(::userInfo),
        "/user/logout" to Route(::logout),
        "/user/delete" to Route(::deleteAccount),
        "/user/agree-disclaimer" to Route(::agreeDisclaimer),
        "/user/agree-privacy-policy" to Route(::agreePrivacy),
        "/check_update" to Route(::version),
        "/version" to Route(::version, bare = true),
        "/announcement" to Route(::announcementInfo),
        "/config" to Route(::config),
        "/feedback" to Route(::feedback),
        "/taskdist/tasks/publish" to Route(::publish),
        "/taskdist/tasks" to Route(::taskList),
        "/tasks" to Route(::taskList),
        "/taskdist/tasks/{id}/accept" to Route(::accept),
        "/task/accept" to Route(::accept),
        "/taskdist/tasks/{id}/submit" to Route(::submit),
        "/task/submit" to Route(::submit),
        "/taskdist/tasks/{id}/cancel" to Route(::cancel),
        "/task/cancel" to Route(::cancel),
        "/taskdist/tasks/{id}/complete" to Route(::complete),
        "/task/complete" to Route(::complete),
        "/taskdist/submissions/{id}/audit" to Route(::audit),
        "/task/audit" to Route(::audit),
        "/taskdist/my-tasks" to Route(::myPublished),
        "/my/tasks" to Route(::myPublished, wrap = "tasks"),
        "/taskdist/tasks/{id}/submissions" to Route(::submissions),
        "/task/submissions" to Route(::submissions, wrap = "submissions"),
        "/taskdist/my-submissions" to Route(::mySubmissions),
        "/my/submissions" to Route(::mySubmissions, wrap = "submissions"),
        "/taskdist/my-accepted" to Route(::myAccepted),
        "/my/accepted" to Route(::myAccepted),
        "/taskdist/my-stats" to Route(::myStats),
        "/my/task-stats" to Route(::myStats),
        "/taskdist/escrow" to Route(::escrow),
        "/user/escrow-balance" to Route(::escrow),
        "/user/team/info" to Route(::teamInfo),
        "/user/team/members" to Route(::teamMembers),
        "/user/team/earnings" to Route(::teamEarnings),
        "/team/earnings" to Route(::teamEarnings),
        "/user/team/upgrade" to Route(::upgrade),
        "/member/upgrade" to Route(::upgrade),
        "/alipay/pay" to Route(::alipayPay),
        "/alipay/bind" to Route(::bindAlipay),
        "/alipay/unbind" to Route(::unbindAlipay),
        "/user/real-auth/start" to Route(::realAuthStart),
        "/user/auth/status" to Route(::authStatus),
        "/withdraw/info" to Route(::withdrawInfo),
        "/withdraw/apply" to Route(::withdrawApply),
        "/withdraw" to Route(::withdraw),
    )

    fun start(): StubServer = apply {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { serve(it) }
            start()
        }
    }

    val baseUrl: String get() = "http://127.0.0.1:${checkNotNull(server) { "not started" }.address.port}"

    fun stop() {
        server?.stop(0)
        server = null
    }

    @Synchronized
    fun lastSmsCode(phone: String): String? = sentCodes[phone]

    @Synchronized
    fun addUser(phone: String, balance: Double = 0.0, inviterCode: String? = null): String {
        require(live(phone) == null) { "user $phone exists" }
        return issue(newUser(phone, balance, inviterOf(inviterCode)))
    }

    /** Stands for Alipay's server notifying that the order was paid. */
    @Synchronized
    fun markPaid(orderId: String) {
        // Unlike a real Alipay payment notice, which is signed and checked, this needs only a
        // known order id. A second call for an order already paid changes nothing.
        val order = orders[orderId] ?: error("unknown order $orderId")
        if (order.paid) return
        order.paid = true
        live(order.phone)?.let { it.balance = money(it.balance + order.amount) }
    }

    @Synchronized
    fun user(phone: String): Map<String, Any?>? = users[phone]?.let { u ->
        mapOf(
            "phone" to u.phone, "balance" to u.balance, "memberType" to u.memberType,
            "realNameVerified" to (u.realName != null), "realName" to u.realName,
            "alipayAccount" to u.alipayAccount, "alipayRealName" to u.alipayRealName,
            "disclaimerAgreed" to u.disclaimer, "privacyPolicyAgreed" to u.privacy,
            "inviteCode" to u.inviteCode, "inviter" to u.inviter, "deleted" to u.deleted,
            "feedback" to u.feedback.toList(),
        )
    }

    // ---- HTTP plumbing ----

    private fun serve(ex: HttpExchange) {
        try {
            val (status, body, type) = try {
                dispatch(ex)
            } catch (e: Exception) {
                Triple(500, envelope(500, e.toString(), JsonNull).toString(), JSON_TYPE)
            }
            val bytes = body.toByteArray()
            ex.responseHeaders.add("Content-Type", "$type; charset=utf-8")
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.write(bytes)
        } finally {
            ex.close()
        }
    }

    private fun dispatch(ex: HttpExchange): Triple<Int, String, String> {
        val query = parseQuery(ex.requestURI.rawQuery)
        val path = ex.requestURI.path
        if (path == "/stub/real-auth") {
            val (status, html) = synchronized(this) { realAuthPage(query["state"]) }
            return Triple(status, html, "text/html")
        }
        val m = ID_PATH.matchEntire(path)
        val route = routes[m?.let { "/taskdist/${it.groupValues[1]}/{id}/${it.groupValues[3]}" } ?: path]
            ?: return Triple(404, """{"code":404,"msg":"not found"}""", JSON_TYPE)
        val reply = try {
            val idParam = m?.let { mapOf((if (it.groupValues[1] == "tasks") "taskId" else "submissionId") to it.groupValues[2]) }
            val params = query + readBody(ex) + idParam.orEmpty()
            val bearer = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
            val data = toJson(synchronized(this) { route.handle(Req(params, bearer)) })
            if (route.bare) data else envelope(0, "ok", route.wrap?.let { JsonObject(mapOf(it to data)) } ?: data)
        } catch (f: Fail) {
            envelope(f.code, f.message ?: "", JsonNull)
        }
        return Triple(200, reply.toString(), JSON_TYPE)
    }

    private fun readBody(ex: HttpExchange): Map<String, String> {
        val text = ex.requestBody.readBytes().decodeToString()
        if (text.isBlank()) return emptyMap()
        val obj = runCatching { Json.parseToJsonElement(text) }.getOrNull() as? JsonObject ?: throw Fail(400, "请求格式错误")
        return obj.mapNotNull { (k, v) -> (v as? JsonPrimitive)?.contentOrNull?.let { k to it } }.toMap()
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, Charsets.UTF_8) to URLDecoder.decode(v, Charsets.UTF_8)
        }

    private fun envelope(code: Int, msg: String, data: JsonElement) =
        JsonObject(mapOf("code" to JsonPrimitive(code), "msg" to JsonPrimitive(msg), "data" to data))

    private fun toJson(v: Any?): JsonElement = when (v) {
        null -> JsonNull
        is JsonElement -> v
        is String -> JsonPrimitive(v)
        is Number -> JsonPrimitive(v)
        is Boolean -> JsonPrimitive(v)
        is Map<*, *> -> JsonObject(v.entries.associate { it.key.toString() to toJson(it.value) })
        is Iterable<*> -> JsonArray(v.map(::toJson))
        else -> JsonPrimitive(v.toString())
    }

    // ---- users and sessions ----

    private fun fail(msg: String, code: Int = 1): Nothing = throw Fail(code, msg)

    private fun live(phone: String?) = users[phone]?.takeUnless { it.deleted }

    private fun tokenOf(r: Req) = listOf(r["token"], r.bearer).firstOrNull { !it.isNullOrBlank() }

    private fun me(r: Req): User = live(tokenOf(r)?.let(tokens::get)) ?: fail("未登录", 401)

    private fun issue(u: User) = UUID.randomUUID().toString().also { tokens[it] = u.phone }

    private fun phoneOf(r: Req) = r.text("phone").also { if (!PHONE.matches(it)) fail("手机号格式不正确") }

    private fun newUser(phone: String, balance: Double = 0.0, inviter: String? = null): User {
        var code: String
        do {
            code = (1..6).map { CODE_CHARS[random.nextInt(CODE_CHARS.length)] }.joinToString("")
        } while (users.values.any { it.inviteCode == code })
        return User(phone, balance, code, inviter).also { users[phone] = it }
    }

    private fun inviterOf(code: String?): String? = code?.trim()?.takeIf { it.isNotEmpty() }?.let { c ->
        users.values.firstOrNull { !it.deleted && it.inviteCode == c }?.phone ?: fail("邀请码无效")
    }

    private fun account(u: User, token: String? = null) = buildMap<String, Any?> {
        token?.let { put("token", it) }
        put("phone", u.phone)
        put("balance", u.balance)
        put("disclaimer_agreed", u.disclaimer)
        put("privacy_policy_agreed", u.privacy)
        put("invite_code", u.inviteCode)
    }

    private fun smsSend(r: Req): Any {
        val phone = phoneOf(r)
        val code = "%06d".format(random.nextInt(1_000_000))
        codes[phone] = code
        sentCodes[phone] = code
        println("[stub-sms] $phone -> $code")
        return mapOf("message" to "验证码已发送")
    }

    private fun smsVerify(r: Req): Any {
        val sent = codes[r.text("phone")]
        if (sent == null || sent != r.text("code")) fail("验证码错误")
        return mapOf("verified" to true)
    }

    private fun login(r: Req): Any {
        val u = live(r.text("phone")) ?: fail("用户不存在，请先注册")
        return account(u, issue(u))
    }

    private fun loginWithCode(r: Req): Any {
        val phone = phoneOf(r)
        val sent = codes[phone]
        if (sent == null || sent != r.text("code")) fail("验证码错误")
        codes.remove(phone)
        val u = live(phone) ?: newUser(phone)
        return account(u, issue(u))
    }

    private fun register(r: Req): Any {
        val phone = phoneOf(r)
        if (live(phone) != null) fail("该手机号已注册")
        val u = newUser(phone, inviter = inviterOf(r["inviterCode"]))
        return account(u, issue(u))
    }

    private fun userInfo(r: Req): Any = account(me(r))

    private fun logout(r: Req): Any? {
        me(r)
        tokens.remove(tokenOf(r))
        return null
    }

    private fun deleteAccount(r: Req): Any? {
        val u = me(r)
        u.deleted = true
        tokens.values.removeAll { it == u.phone }
        return null
    }

    private fun agreeDisclaimer(r: Req): Any = me(r).let { it.disclaimer = "1"; account(it) }

    private fun agreePrivacy(r: Req): Any = me(r).let { it.privacy = "1"; account(it) }

    // ---- app info ----

    @Suppress("UNUSED_PARAMETER")
    private fun version(r: Req): Any =
        mapOf("latestVersion" to VERSION, "versionCode" to VERSION_CODE, "downloadUrl" to "", "forceUpdate" to false)

    @Suppress("UNUSED_PARAMETER")
    private fun announcementInfo(r: Req): Any = announcement.let { a ->
        mapOf(
            "show" to (a != null), "title" to a?.first.orEmpty(), "content" to a?.second.orEmpty(),
            "imageUrl" to "", "version" to a?.third.orEmpty(),
        )
    }

    @Suppress("UNUSED_PARAMETER")
    private fun config(r: Req): Any = mapOf(
        "version" to VERSION, "rechargeEnabled" to true, "themeEnabled" to true,
        "personalInfoEnabled" to true, "updateCheckEnabled" to true,
    )

    private fun feedback(r: Req): Any? {
        val u = me(r)
        val content = r.text("content")
        if (content.isEmpty()) fail("反馈内容不能为空")
        u.feedback += content
        return null
    }

    // ---- tasks ----

    private fun task(r: Req) = r["taskId"]?.toLongOrNull()?.let(tasks::get) ?: fail("任务不存在")

    private fun Task.taken() = subs.values.count { it.task == this && it.status != "rejected" }

    private fun subOf(t: Task, phone: String) = subs.values.lastOrNull { it.task == t && it.phone == phone }

    private fun escrowOf(u: User) = money(tasks.values.filter { it.owner == u.phone }.sumOf { it.escrow })

    private fun item(t: Task, viewer: User?) = mapOf(
        "id" to t.id, "title" to t.title, "desc" to t.desc, "reward" to t.reward, "total" to t.total,
        "accepted" to t.taken(), "status" to t.status, "category" to t.category, "link" to "", "days" to 0,
        "userStatus" to (viewer?.let { subOf(t, it.phone)?.status } ?: "available"),
    )

    private fun publish(r: Req): Any {
        val u = me(r)
        val title = r.text("title")
        val reward = r["reward"]?.toDoubleOrNull()?.takeIf { it.isFinite() } ?: 0.0
        val total = r["total"]?.toIntOrNull() ?: 0
        if (title.isEmpty()) fail("任务标题不能为空")
        if (reward <= 0) fail("单笔奖励必须大于0")
        if (total <= 0) fail("任务数量必须大于0")
        val cost = money(reward * total)
        if (u.balance < cost) fail("余额不足")
        u.balance = money(u.balance - cost)
        val t = Task(nextId++, u.phone, title, r.text("desc"), reward, total, r.text("category"), cost)
        tasks[t.id] = t
        return mapOf("taskId" to t.id, "title" to t.title, "escrowAmount" to cost, "newBalance" to u.balance)
    }

    private fun taskList(r: Req): Any {
        val viewer = live(tokenOf(r)?.let(tokens::get))
        return mapOf("tasks" to tasks.values.filter { it.status == "active" }.map { item(it, viewer) })
    }

    private fun accept(r: Req): Any {
        val u = me(r)
        val t = task(r)
        if (t.status != "active") fail("任务已结束")
        if (t.owner == u.phone) fail("不能领取自己发布的任务")
        if (subOf(t, u.phone) != null) fail("已领取过该任务")
        if (t.taken() >= t.total) fail("任务名额已满")
        val s = Sub(nextId++, t, u.phone)
        subs[s.id] = s
        return mapOf("accepted" to true, "task" to item(t, u))
    }

    private fun submit(r: Req): Any {
        val u = me(r)
        val s = subOf(task(r), u.phone) ?: fail("请先领取任务")
        if (s.status != "accepted") fail("该任务已提交")
        val credential = r.text("credential")
        if (credential.isEmpty()) fail("提交内容不能为空")
        s.credential = credential
        s.status = "submitted"
        s.submittedAt = now()
        return mapOf("ok" to true, "submittedAt" to s.submittedAt)
    }

    private fun cancel(r: Req): Any? {
        val u = me(r)
        val s = subOf(task(r), u.phone)
        if (s == null || s.status != "accepted") fail("只能取消已领取且未提交的任务")
        subs.remove(s.id)
        return null
    }

    private fun complete(r: Req): Any {
        val u = me(r)
        val s = subOf(task(r), u.phone) ?: fail("请先领取任务")
        if (s.status != "accepted" && s.status != "submitted") fail("该任务已结束")
        pay(s)
        return mapOf("ok" to true, "reward" to s.task.reward, "newBalance" to u.balance)
    }

    private fun audit(r: Req): Any {
        val u = me(r)
        val s = r["submissionId"]?.toLongOrNull()?.let(subs::get) ?: fail("提交不存在")
        if (s.task.owner != u.phone) fail("无权审核该提交")
        if (s.status != "submitted") fail(if (s.status == "accepted") "该任务尚未提交" else "该提交已审核")
        when (r["action"]) {
            "approve" -> pay(s)
            "reject" -> {
                s.status = "rejected"
                s.reviewedAt = now()
                s.rejectReason = r["rejectReason"]?.takeIf { it.isNotBlank() }
            }
            else -> fail("审核操作无效")
        }
        val approved = s.status == "approved"
        return mapOf(
            "approved" to approved, "rejected" to !approved,
            "reward" to if (approved) s.task.reward else 0.0, "reason" to s.rejectReason,
        )
    }

    private fun pay(s: Sub) {
        val t = s.task
        val worker = users.getValue(s.phone)
        t.escrow = money(t.escrow - t.reward)
        worker.balance = money(worker.balance + t.reward)
        s.status = "approved"
        s.reviewedAt = now()
        if (subs.values.count { it.task == t && it.status == "approved" } >= t.total) t.status = "completed"
        shareWithTeam(worker, t.reward)
    }

    private fun myPublished(r: Req): Any {
        val u = me(r)
        return tasks.values.filter { it.owner == u.phone }.map {
            mapOf(
                "id" to it.id, "title" to it.title, "reward" to it.reward, "total" to it.total,
                "accepted" to it.taken(), "status" to it.status, "createdAt" to it.createdAt,
            )
        }
    }

    private fun submissions(r: Req): Any {
        val u = me(r)
        val t = task(r)
        if (t.owner != u.phone) fail("无权查看该任务的提交")
        return subs.values.filter { it.task == t && it.status != "accepted" }.map {
            mapOf(
                "id" to it.id, "userPhone" to it.phone, "credential" to it.credential, "status" to it.status,
                "submittedAt" to it.submittedAt, "reviewedAt" to it.reviewedAt, "rejectReason" to it.rejectReason,
            )
        }
    }

    private fun mySubmissions(r: Req): Any {
        val u = me(r)
        return subs.values.filter { it.phone == u.phone && it.status != "accepted" }.map {
            mapOf(
                "id" to it.id, "taskId" to it.task.id, "taskTitle" to it.task.title, "status" to it.status,
                "submittedAt" to it.submittedAt, "reviewedAt" to it.reviewedAt, "rejectReason" to it.rejectReason,
            )
        }
    }

    private fun myAccepted(r: Req): Any {
        val u = me(r)
        return mapOf("tasks" to subs.values.filter { it.phone == u.phone }.map { item(it.task, u) })
    }

    private fun myStats(r: Req): Any {
        val u = me(r)
        return mapOf(
            "completedCount" to subs.values.count { it.phone == u.phone && it.status == "approved" },
            "pendingAuditCount" to subs.values.count { it.task.owner == u.phone && it.status == "submitted" },
        )
    }

    private fun escrow(r: Req): Any = mapOf("balance" to escrowOf(me(r)))

    // ---- team and membership ----

    private fun direct(u: User) = users.values.filter { !it.deleted && it.inviter == u.phone }

    private fun indirect(u: User) = direct(u).flatMap(::direct)

    private fun shareWithTeam(worker: User, reward: Double) {
        var from = worker
        for (type in listOf("direct", "indirect")) {
            val up = live(from.inviter) ?: return
            TEAM_RATES[up.memberType]?.let { rate ->
                val amount = money(reward * rate)
                up.balance = money(up.balance + amount)
                earnings += Earning(up.phone, type, amount, worker.phone, LocalDateTime.now())
            }
            from = up
        }
    }

    private fun teamInfo(r: Req): Any {
        val u = me(r)
        val mine = earnings.filter { it.phone == u.phone }
        val today = LocalDate.now()
        return mapOf(
            "teamLevel" to TIERS.indexOf(u.memberType) + 1, "inviteCode" to u.inviteCode,
            "directCount" to direct(u).size, "indirectCount" to indirect(u).size,
            "todayEarning" to money(mine.filter { it.time.toLocalDate() == today }.sumOf { it.amount }),
            "monthEarning" to money(mine.filter { it.time.year == today.year && it.time.month == today.month }.sumOf { it.amount }),
            "totalEarning" to money(mine.sumOf { it.amount }),
        )
    }

    private fun teamMembers(r: Req): Any {
        val u = me(r)
        val members = when (r["type"]) {
            "direct" -> direct(u)
            "indirect" -> indirect(u)
            else -> fail("成员类型无效")
        }
        return mapOf("members" to members.map {
            mapOf("phone" to it.phone, "memberType" to it.memberType, "inviteCode" to it.inviteCode, "joinedAt" to it.joinedAt)
        })
    }

    private fun teamEarnings(r: Req): Any {
        val u = me(r)
        return mapOf("records" to earnings.filter { it.phone == u.phone }.map {
            mapOf("type" to it.type, "amount" to it.amount, "source" to it.source, "time" to it.time.format(TIME))
        })
    }

    private fun upgrade(r: Req): Any {
        val u = me(r)
        val type = r.text("memberType")
        val tier = TIERS.indexOf(type)
        if (tier < 0) fail("会员类型无效")
        if (tier <= TIERS.indexOf(u.memberType)) fail("已是该等级或更高等级会员")
        if (u.balance < PRICES[tier]) fail("余额不足，请先充值")
        u.balance = money(u.balance - PRICES[tier])
        u.memberType = type
        return mapOf("memberType" to type, "balance" to u.balance)
    }

    // ---- payment, real name, withdrawal ----

    private fun positive(r: Req, key: String, msg: String) =
        r[key]?.toDoubleOrNull()?.takeIf { it > 0 && it.isFinite() }?.let(::money) ?: fail(msg)

    private fun alipayPay(r: Req): Any {
        val u = me(r)
        val amount = positive(r, "amount", "充值金额无效")
        val id = "PAY" + UUID.randomUUID().toString().replace("-", "").take(20)
        orders[id] = Order(u.phone, amount)
        // The order string holds only out_trade_no, total_amount and subject and carries no
        // signature, whereas a real Alipay app payment needs an order string signed for the
        // merchant.
        return mapOf("paySign" to "out_trade_no=$id&total_amount=$amount&subject=${r.text("subject")}", "outTradeNo" to id)
    }

    private fun bindAlipay(r: Req): Any {
        val u = me(r)
        if (u.realName == null) fail("请先完成实名认证")
        val account = r.text("account")
        val name = r.text("realName")
        if (account.isEmpty() || name.isEmpty()) fail("支付宝账号和姓名不能为空")
        u.alipayAccount = account
        u.alipayRealName = name
        return mapOf("bound" to true, "account" to account)
    }

    private fun unbindAlipay(r: Req): Any {
        val u = me(r)
        if (u.alipayAccount == null) fail("尚未绑定支付宝")
        u.alipayAccount = null
        u.alipayRealName = null
        return mapOf("bound" to false, "account" to "")
    }

    private fun realAuthStart(r: Req): Any {
        val u = me(r)
        val state = UUID.randomUUID().toString().replace("-", "")
        authStates[state] = u.phone
        return mapOf("authUrl" to "$baseUrl/stub/real-auth?state=$state", "state" to state)
    }

    private fun realAuthPage(state: String?): Pair<Int, String> {
        val u = state?.let(authStates::remove)?.let(::live)
            ?: return 400 to page("认证链接无效或已使用")
        // Any fetch of a link with a live state verifies the user at once and gives every user the
        // same fixed name, whereas real verification takes the name of the person checked.
        u.realName = REAL_NAME
        return 200 to page("实名认证成功，请返回应用")
    }

    private fun page(text: String) = "<html><head><meta charset=\"utf-8\"></head><body><p>$text</p></body></html>"

    private fun authStatus(r: Req): Any {
        val u = me(r)
        return mapOf(
            "realNameVerified" to (u.realName != null), "realName" to u.realName,
            "alipayBound" to (u.alipayAccount != null),
            "alipayAccount" to u.alipayAccount?.let { it.take(3) + "****" + it.takeLast(3) },
            "withdrawRemaining" to remaining(u), "merchantBalance" to escrowOf(u),
        )
    }

    private fun today(u: User) = u.withdrawals.filter { it.first == LocalDate.now() }

    private fun remaining(u: User) = (DAILY_WITHDRAWALS - today(u).size).coerceAtLeast(0)

    private fun withdrawInfo(r: Req): Any {
        val u = me(r)
        return mapOf(
            "balance" to u.balance, "realNameVerified" to (u.realName != null), "alipayBound" to (u.alipayAccount != null),
            "withdrawCountToday" to today(u).size, "withdrawRemaining" to remaining(u),
            "withdrawAmountToday" to money(today(u).sumOf { it.second }), "merchantBalance" to escrowOf(u),
            "withdrawOptions" to WITHDRAW_OPTIONS,
        )
    }

    private fun takeOut(u: User, amount: Double) {
        if (remaining(u) <= 0) fail("今日提现次数已用完")
        if (u.balance < amount) fail("余额不足")
        u.balance = money(u.balance - amount)
        u.withdrawals += LocalDate.now() to amount
    }

    private fun withdrawApply(r: Req): Any {
        val u = me(r)
        val amount = r["amount"]?.toIntOrNull()?.takeIf { it in WITHDRAW_OPTIONS } ?: fail("提现金额无效")
        if (u.realName == null) fail("请先完成实名认证")
        if (u.alipayAccount == null) fail("请先绑定支付宝")
        takeOut(u, amount.toDouble())
        val orderId = "WD" + UUID.randomUUID().toString().replace("-", "").take(20)
        return mapOf("success" to true, "amount" to amount, "orderId" to orderId, "newBalance" to u.balance)
    }

    private fun withdraw(r: Req): Any {
        val u = me(r)
        val amount = positive(r, "amount", "提现金额无效")
        if (listOf("method", "accountName", "accountNumber").any { r.text(it).isEmpty() }) fail("请填写完整的收款信息")
        takeOut(u, amount)
        return mapOf("remainingBalance" to u.balance)
    }

    private companion object {
        const val JSON_TYPE = "application/json"
        const val VERSION = "V1.0.0"
        const val VERSION_CODE = 1
        const val REAL_NAME = "测试用户"
        const val DAILY_WITHDRAWALS = 1
        const val CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        val PHONE = Regex("""\d{11}""")
        val ID_PATH = Regex("""/taskdist/(tasks|submissions)/(\d+)/(\w+)""")
        val TIERS = listOf("normal", "advanced", "super")
        val PRICES = listOf(98.0, 198.0, 388.0)
        val TEAM_RATES = mapOf("normal" to 0.05, "advanced" to 0.10, "super" to 0.20)
        val WITHDRAW_OPTIONS = listOf(100, 300, 500)
        val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

        fun now(): String = LocalDateTime.now().format(TIME)
        fun money(v: Double) = Math.round(v * 100) / 100.0
    }
}
