/*
 * Wraps the server calls in one singleton that returns each outcome as a Result rather than
 * throwing. Most calls read authToken, build a request with buildPost (token in the JSON body) or
 * buildGet (Bearer header), run the blocking OkHttp call on Dispatchers.IO and decode the reply
 * with the shared json. Code 0 in the decoded reply, usually with data present, becomes a success;
 * any other code becomes a failure carrying the server's msg or a fixed fallback, and caught
 * exceptions become failures too. setToken or autoLogin writes the token, later calls read it and
 * logout clears it; while unset it goes out as an empty string.
 */
package com.selrazo

import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Silences the warnings from casting the private execPOST's Result<Any?> to a concrete Result
 * type; the cast is erased at run time, so each getData lambda must really produce the declared
 * type or the mismatch only surfaces later, where the value is read.
 */
@Suppress("UNCHECKED_CAST")
object Backend {

    /** The system property selrazo.baseUrl points every request at another server (tests, the start). */
    private val BASE_URL get() = System.getProperty("selrazo.baseUrl") ?: "https://server.example"

    @Volatile
    @PublishedApi internal var authToken: String? = null

    /**
     * token, getToken and authToken all read the same field, so a logout is seen by every reader
     * at once.
     */
    internal val token: String? get() = authToken

    /**
     * Passing null makes the calls built here send an empty token, since they use authToken ?: "".
     */
    fun setToken(t: String?) { authToken = t }
    fun getToken(): String? = authToken

    /**
     * Shared decoder for the replies: ignoreUnknownKeys lets the server add fields without
     * breaking decoding, isLenient accepts loosely formatted JSON, and encodeDefaults writes
     * default-valued properties when encoding.
     */
    @PublishedApi internal val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        isLenient = true
    }

    /**
     * Built on first use and then shared by all requests, so they reuse one connection pool; a
     * connect taking longer than 15 s or a read stalling longer than 20 s throws an IOException,
     * which the callers turn into a failure.
     */
    @PublishedApi internal val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Content type attached to every POST body built by buildPost.
     */
    internal val JSON_MEDIA = "application/json; charset=utf-8".toMediaType()

    /**
     * The body is a flat map whose values go out as JSON strings, e.g. applyWithdraw(100) sends
     * {"amount":"100"}.
     */
    @PublishedApi internal fun buildPost(path: String, body: Map<String, Any?>): Request.Builder {
        // A null value is not stringified: JsonPrimitive returns JsonNull for it, so mapOf("code"
        // to null) sends {"code":null}. Keys go out in the map's iteration order.
        val bodyJson = JsonObject(body.mapValues { JsonPrimitive(it.value?.toString()) }).toString()
        return Request.Builder()
            .url("$BASE_URL$path")
            .post(bodyJson.toRequestBody(JSON_MEDIA))
    }

    /**
     * Returns the builder unfinished so GET callers can add the Authorization header before
     * build(); the path may carry a query string, as in getTeamMembers.
     */
    @PublishedApi internal fun buildGet(path: String): Request.Builder =
        Request.Builder()
            .url("$BASE_URL$path")
            .get()

    /**
     * Decodes respBody as R and applies the code/msg convention: code 0 hands the response to
     * getData, whose non-null result becomes the success value, while decode errors and non-zero
     * codes become failures. R is reified because both decodeFromString and the type checks below
     * need the concrete type.
     */
    private inline fun <reified R> parse(respBody: String, getData: (R) -> Any?): Result<Any?> = try {
        val resp = json.decodeFromString<R>(respBody)

        // The code is read by checking the response against each listed type; an unlisted type
        // reads as code 0 and always goes on to getData.
        val code = when (resp) {
            is AuthStatusResp -> resp.code
            is SmsSendResp -> resp.code
            is VerifyResp -> resp.code
            is LoginResp -> resp.code
            is UserResp -> resp.code
            is UnitResp -> resp.code
            is AnnouncementResp -> resp.code
            is ConfigResp -> resp.code
            is TeamInfoResp -> resp.code
            is TeamMembersResp -> resp.code
            is TeamEarningsResp -> resp.code
            is MemberUpgradeResp -> resp.code
            is RegisterResp -> resp.code
            is TasksResp -> resp.code
            is TaskAcceptResp -> resp.code
            is TaskCompleteResp -> resp.code
            is FeedbackResp -> resp.code
            is FeedbacksResp -> resp.code
            is WithdrawResp -> resp.code
            is WithdrawInfoResp -> resp.code
            is WithdrawApplyResp -> resp.code
            else -> 0
        }

        // A null from getData is a failure, so a getData that returns a constant such as true
        // turns any code-0 reply into a success whatever its data holds.
        if (code == 0) {
            val data = getData(resp)
            if (data != null) {
                Result.success(data)
            } else {
                Result.failure(Exception("数据为空"))
            }
        } else {
            // Only the listed types have their msg read here; every other type fails with the
            // fixed fallback text.
            val msg = when (resp) {
                is AuthStatusResp -> resp.msg
                is SmsSendResp -> resp.msg
                is VerifyResp -> resp.msg
                is LoginResp -> resp.msg
                is UserResp -> resp.msg
                is UnitResp -> resp.msg
                is FeedbackResp -> resp.msg
                is WithdrawResp -> resp.msg
                is WithdrawInfoResp -> resp.msg
                is WithdrawApplyResp -> resp.msg
                else -> "请求失败"
            }
            // A listed type whose msg is null also falls back to the same text, so the failure
            // always carries a non-null message.
            Result.failure(Exception(msg ?: "请求失败"))
        }
    } catch (e: Exception) {
        // Catches decode failures, such as a body that is not JSON, as well as exceptions thrown
        // by getData itself.
        Result.failure(e)
    }

    /**
     * Chosen by calls that give a single type argument, e.g. execPOST<UnitResp>(...), since the
     * public overload needs two; it returns Result<Any?>, which callers cast. The HTTP status is
     * not checked, so a non-2xx reply with a JSON body is still judged by its code field.
     */
    private suspend inline fun <reified R> execPOST(path: String, body: Map<String, String>, noinline getData: (R) -> Any?): Result<Any?> = withContext(Dispatchers.IO) {
        try {
            val resp = client.newCall(buildPost(path, body).build()).execute()
            // A missing body gives the fixed empty-response failure; otherwise the body text is
            // read once and passed to parse.
            resp.body?.string()?.let { parse<R>(it, getData) }
                ?: Result.failure(Exception("空响应"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Same flow as the private execPOST but for a GET; it adds no Authorization header, so no
     * token is sent.
     */
    private suspend inline fun <reified R> execGET(path: String, noinline getData: (R) -> Any?): Result<Any?> = withContext(Dispatchers.IO) {
        try {
            val resp = client.newCall(buildGet(path).build()).execute()
            resp.body?.string()?.let { parse<R>(it, getData) }
                ?: Result.failure(Exception("空响应"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // ===== 通用封装 =====
    @JvmName("execPOSTOf")
    suspend inline fun <reified R : Any, T : Any> execPOST(
        path: String,
        body: Map<String, Any>,
        crossinline getData: (R) -> T?
    ): Result<T> = withContext(Dispatchers.IO) {
        // Public counterpart callable from outside this object: it needs two type arguments, e.g.
        // execPOST<UserResp, Double>, returns a typed Result<T> without a cast, and checks the
        // HTTP status first. @JvmName keeps its JVM signature apart from the private overload,
        // whose erased parameters are the same, and crossinline is needed because getData runs
        // inside the withContext lambda.
        try {
            val req = buildPost(path, body).build()
            // use closes the response on every exit, the early returns included; a status outside
            // 200–299 fails with a message such as "HTTP 500" before the body is read.
            client.newCall(req).execute().use { res ->
                if (!res.isSuccessful) return@withContext Result.failure(IOException("HTTP ${res.code}"))
                // This local body shadows the request-map parameter for the rest of the block; a
                // missing body ends the call with an IOException.
                val body = res.body?.string() ?: return@withContext Result.failure(IOException("空响应"))
                // Decoding and getData errors are caught by the inner catch, kept apart from the
                // outer one that handles the call itself.
                try {
                    val resp = json.decodeFromString<R>(body)
                    // Same per-type code lookup as parse but with its own list: any type not named
                    // here reads as code 0 and goes straight to getData.
                    val code = when (resp) {
                        is SmsSendResp -> resp.code
                        is VerifyResp -> resp.code
                        is LoginResp -> resp.code
                        is UserResp -> resp.code
                        is UnitResp -> resp.code
                        is AnnouncementResp -> resp.code
                        is ConfigResp -> resp.code
                        is TeamInfoResp -> resp.code
                        is TeamMembersResp -> resp.code
                        is TeamEarningsResp -> resp.code
                        is MemberUpgradeResp -> resp.code
                        is RegisterResp -> resp.code
                        is TasksResp -> resp.code
                        is TaskAcceptResp -> resp.code
                        is TaskCompleteResp -> resp.code
                        is FeedbackResp -> resp.code
                        is FeedbacksResp -> resp.code
                        is WithdrawResp -> resp.code
                        is WithdrawInfoResp -> resp.code
                        is WithdrawApplyResp -> resp.code
                        else -> 0
                    }
                    if (code == 0) {
                        val data = getData(resp)
                        // Apart from getData throwing, a null result is how a code-0 reply fails
                        // here.
                        if (data != null) Result.success(data) else Result.failure(Exception("数据为空"))
                    } else {
                        // Types without an entry here fail with the fixed fallback text.
                        val msg = when (resp) {
                            is SmsSendResp -> resp.msg
                            is VerifyResp -> resp.msg
                            is LoginResp -> resp.msg
                            is UserResp -> resp.msg
                            is UnitResp -> resp.msg
                            is FeedbackResp -> resp.msg
                            is WithdrawResp -> resp.msg
                            is WithdrawInfoResp -> resp.msg
                            is WithdrawApplyResp -> resp.msg
                            else -> "请求失败"
                        }
                        Result.failure(Exception(msg ?: "请求失败"))
                    }
                } catch (e: Exception) {
                    Result.failure(e)
                }
            }
        } catch (e: Exception) {
            // Catches failures of the call itself, such as a timeout or an unreachable host.
            Result.failure(e)
        }
    }

    suspend fun requestSmsCode(phone: String): Result<String> =
        postForMessage<SmsSendResp>("/sms/send", mapOf("phone" to phone))

    suspend fun verifySmsCode(phone: String, code: String): Result<Boolean> =
        postVerify("/sms/verify", mapOf("phone" to phone, "code" to code))

    suspend fun login(phone: String): Result<LoginResult> =
        withContext(Dispatchers.IO) { LoginPostCall("/user/login", mapOf("phone" to phone), phone).execute() }

    suspend fun loginWithCode(phone: String, code: String): Result<LoginResult> =
        withContext(Dispatchers.IO) { LoginPostCall("/user/login-with-code", mapOf("phone" to phone, "code" to code), phone).execute() }

    suspend fun autoLogin(token: String): Result<UserInfo> {
        // Stores the token before the request, so it stays set even when auto-login fails; the
        // same token is also sent in the request body.
        setToken(token)
        return withContext(Dispatchers.IO) { postUserInfo("/user/auto-login", mapOf("token" to token)) }
    }

    /**
     * Sends the token passed in rather than the stored one, so it does not depend on setToken
     * having run; any code-0 reply maps to true.
     */
    suspend fun agreeDisclaimer(token: String): Result<Boolean> =
        execPOST<UnitResp>("/user/agree-disclaimer", mapOf("token" to token)) { true } as Result<Boolean>

    suspend fun agreePrivacyPolicy(token: String): Result<Boolean> =
        execPOST<UnitResp>("/user/agree-privacy-policy", mapOf("token" to token)) { true } as Result<Boolean>

    /**
     * Uses the stored token and leaves authToken untouched whether or not the deletion succeeds.
     */
    suspend fun deleteAccount(): Result<Boolean> =
        execPOST<UnitResp>("/user/delete", mapOf("token" to (authToken ?: ""))) { true } as Result<Boolean>

    suspend fun alipayPay(amount: String, subject: String = "钻石充值"): Result<Pair<String, String>> =
        postAlipayPay("/alipay/pay", mapOf("token" to (authToken ?: ""), "amount" to amount, "subject" to subject))

    suspend fun realAuthStart(): Result<String> =
        realAuthStartPostRequest("/user/real-auth/start", mapOf("token" to (authToken ?: "")))

    /**
     * A code-0 reply with no data fails with the empty-data message, because getData returns
     * it.data as is.
     */
    suspend fun getAuthStatus(): Result<AuthStatusData> =
        execPOST<AuthStatusResp>("/user/auth/status", mapOf("token" to (authToken ?: ""))) { it.data } as Result<AuthStatusData>

    suspend fun bindAlipay(account: String, realName: String): Result<Boolean> =
        execPOST<UnitResp>("/alipay/bind", mapOf("token" to (authToken ?: ""), "account" to account, "realName" to realName)) { true } as Result<Boolean>

    suspend fun unbindAlipay(): Result<Boolean> =
        execPOST<UnitResp>("/alipay/unbind", mapOf("token" to (authToken ?: ""))) { true } as Result<Boolean>

    suspend fun getWithdrawInfo(): Result<WithdrawInfoData> =
        postWithdrawInfo("/withdraw/info", mapOf("token" to (authToken ?: "")))

    suspend fun applyWithdraw(amount: Int): Result<WithdrawApplyData> =
        postWithdrawApply("/withdraw/apply", mapOf("token" to (authToken ?: ""), "amount" to amount.toString()))

    /**
     * amount is a Double, so its text carries a decimal part, e.g. 50.0 is sent as "50.0".
     */
    suspend fun withdraw(amount: Double, method: String, accountName: String, accountNumber: String): Result<Double> =
        postWithdrawBalance("/withdraw", mapOf("token" to (authToken ?: ""), "amount" to amount.toString(), "method" to method, "accountName" to accountName, "accountNumber" to accountNumber))

    /**
     * Goes through /user/info and keeps only the balance from the user data.
     */
    suspend fun getBalance(): Result<Double> =
        execPOST<UserResp>("/user/info", mapOf("token" to (authToken ?: ""))) {
            // A code-0 reply without data gives a success of 0.0, not a failure, because this
            // lambda never returns null.
            it.data?.balance ?: 0.0
        } as Result<Double>

    /**
     * Fully qualified so it calls the package-level checkUpdate; an unqualified call here would
     * resolve to this member and call itself.
     */
    suspend fun checkUpdate(): Result<UpdateInfo> =
        com.selrazo.checkUpdate()

    suspend fun getAnnouncement(): Result<AnnouncementInfo> =
        getAnnouncementInfo("/announcement")

    suspend fun getConfig(): Result<AppConfig> =
        getAppConfig("/config")

    suspend fun register(phone: String, inviterCode: String? = null): Result<LoginResult> {
        // A null or blank inviterCode is left out of the body entirely, e.g. an inviterCode of "
        // " sends only phone.
        val body = if (inviterCode.isNullOrBlank()) {
            mapOf("phone" to phone)
        } else {
            mapOf("phone" to phone, "inviterCode" to inviterCode)
        }
        return postForLogin<RegisterResp>("/user/register", body, phone)
    }

    /**
     * Handles the request inline rather than through execPOST: the HTTP status is not checked,
     * only the decoded code, and success carries no data.
     */
    suspend fun submitFeedback(content: String): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            // type is fixed to "feedback" for every submission.
            val body = mapOf("token" to (authToken ?: ""), "type" to "feedback", "content" to content)
            val resp = client.newCall(buildPost("/feedback", body).build()).execute()
            val respBody = resp.body?.string() ?: return@withContext Result.failure(Exception("空响应"))
            val feedbackResp = json.decodeFromString<FeedbackResp>(respBody)
            if (feedbackResp.code == 0) {
                Result.success(true)
            } else {
                Result.failure(Exception(feedbackResp.msg ?: "提交失败"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getTeamInfo(): Result<TeamInfo> = withContext(Dispatchers.IO) {
        try {
            // The team and task reads send the token as a Bearer header instead of in a body; with
            // no token stored the header reads "Bearer ".
            val req = buildGet("/user/team/info").addHeader("Authorization", "Bearer ${authToken ?: ""}").build()
            val resp = client.newCall(req).execute()
            val body = resp.body?.string() ?: return@withContext Result.failure(Exception("空响应"))
            val teamResp = json.decodeFromString<TeamInfoResp>(body)
            // Success needs both code 0 and data; a code-0 reply without data falls into the
            // failure branch.
            if (teamResp.code == 0 && teamResp.data != null) {
                // Copies fields by position, so this order must match TeamInfo's constructor;
                // reordering either side could swap values that share a type without any error.
                Result.success(teamResp.data.run { TeamInfo(teamLevel, inviteCode, directCount, indirectCount, todayEarning, monthEarning, totalEarning) })
            } else {
                // orEmpty().ifBlank uses the fallback for a null, empty or whitespace-only msg,
                // e.g. "  " gives the fixed text.
                Result.failure(Exception(teamResp.msg.orEmpty().ifBlank { "获取失败" }))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getTeamMembers(type: String): Result<List<TeamMemberItem>> = withContext(Dispatchers.IO) {
        try {
            val req = buildGet("/user/team/members?type=$type").addHeader("Authorization", "Bearer ${authToken ?: ""}").build()
            val resp = client.newCall(req).execute()
            val body = resp.body?.string() ?: return@withContext Result.failure(Exception("空响应"))
            val teamResp = json.decodeFromString<TeamMembersResp>(body)
            if (teamResp.code == 0 && teamResp.data != null) {
                // The decoded list is returned unchanged; an empty members list is still a
                // success.
                Result.success(teamResp.data.members)
            } else {
                Result.failure(Exception(teamResp.msg.orEmpty().ifBlank { "获取失败" }))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getTeamEarnings(): Result<List<TeamEarningItem>> = withContext(Dispatchers.IO) {
        try {
            val req = buildGet("/user/team/earnings").addHeader("Authorization", "Bearer ${authToken ?: ""}").build()
            val resp = client.newCall(req).execute()
            val body = resp.body?.string() ?: return@withContext Result.failure(Exception("空响应"))
            val teamResp = json.decodeFromString<TeamEarningsResp>(body)
            if (teamResp.code == 0 && teamResp.data != null) {
                // An empty records list is a success; only missing data or a non-zero code fails.
                Result.success(teamResp.data.records)
            } else {
                Result.failure(Exception(teamResp.msg.orEmpty().ifBlank { "获取失败" }))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun upgradeMember(memberType: String): Result<MemberUpgradeResult> = withContext(Dispatchers.IO) {
        try {
            val body = mapOf("token" to (authToken ?: ""), "memberType" to memberType)
            val resp = client.newCall(buildPost("/user/team/upgrade", body).build()).execute()
            val respBody = resp.body?.string() ?: return@withContext Result.failure(Exception("空响应"))
            val upgradeResp = json.decodeFromString<MemberUpgradeResp>(respBody)
            if (upgradeResp.code == 0 && upgradeResp.data != null) {
                // Only memberType and balance are kept from the reply data.
                Result.success(MemberUpgradeResult(upgradeResp.data.memberType, upgradeResp.data.balance))
            } else {
                Result.failure(Exception(upgradeResp.msg.orEmpty().ifBlank { "升级失败" }))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getTasks(): Result<List<TaskInfo>> = withContext(Dispatchers.IO) {
        try {
            val req = buildGet("/taskdist/tasks").addHeader("Authorization", "Bearer ${authToken ?: ""}").build()
            val resp = client.newCall(req).execute()
            val body = resp.body?.string() ?: return@withContext Result.failure(Exception("空响应"))
            val tasksResp = json.decodeFromString<TasksResp>(body)
            if (tasksResp.code == 0 && tasksResp.data != null) {
                // Each TaskItemData is converted with toTaskInfo, keeping the server's list order.
                Result.success(tasksResp.data.tasks.map { it.toTaskInfo() })
            } else {
                Result.failure(Exception(tasksResp.msg.orEmpty().ifBlank { "获取失败" }))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun acceptTask(taskId: Long): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            val body = mapOf("token" to (authToken ?: ""))
            // The task id goes in the path; the body carries only the token.
            val resp = client.newCall(buildPost("/taskdist/tasks/$taskId/accept", body).build()).execute()
            val respBody = resp.body?.string() ?: return@withContext Result.failure(Exception("空响应"))
            val acceptResp = json.decodeFromString<TaskAcceptResp>(respBody)
            // Success depends only on the code; any data in the reply is ignored.
            if (acceptResp.code == 0) {
                Result.success(true)
            } else {
                Result.failure(Exception(acceptResp.msg.orEmpty().ifBlank { "领取失败" }))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun completeTask(taskId: Long): Result<TaskCompleteResult> = withContext(Dispatchers.IO) {
        try {
            val body = mapOf("token" to (authToken ?: ""))
            val resp = client.newCall(buildPost("/taskdist/tasks/$taskId/complete", body).build()).execute()
            val respBody = resp.body?.string() ?: return@withContext Result.failure(Exception("空响应"))
            val completeResp = json.decodeFromString<TaskCompleteResp>(respBody)
            // Needs data as well as code 0, since the result is built from reward and newBalance.
            if (completeResp.code == 0 && completeResp.data != null) {
                Result.success(TaskCompleteResult(completeResp.data.reward, completeResp.data.newBalance))
            } else {
                Result.failure(Exception(completeResp.msg.orEmpty().ifBlank { "完成失败" }))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Only category is optional in the body; every other field is always sent, the token as empty
     * text when none is stored.
     */
    suspend fun publishTask(
        title: String,
        desc: String,
        reward: Double,
        total: Int,
        credentialType: String,
        category: String
    ): Result<PublishTaskData> = withContext(Dispatchers.IO) {
        try {
            // Numbers are sent as their toString() text, e.g. reward 1.5 and total 10 go out as
            // "1.5" and "10".
            val body = mutableMapOf("token" to (authToken ?: ""), "title" to title, "desc" to desc, "reward" to reward.toString(), "total" to total.toString(), "credentialType" to credentialType)
            // A blank category is left out of the body rather than sent empty.
            if (category.isNotBlank()) body["category"] = category
            val resp = client.newCall(buildPost("/taskdist/tasks/publish", body).build()).execute()
            val respBody = resp.body?.string() ?: return@withContext Result.failure(Exception("空响应"))
            val pubResp = json.decodeFromString<PublishTaskResp>(respBody)
            if (pubResp.code == 0 && pubResp.data != null) {
                Result.success(pubResp.data)
            } else {
                // Unlike the team calls, only a null msg takes the fallback; an empty msg is kept
                // as the failure message.
                Result.failure(Exception(pubResp.msg ?: "发布失败"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun submitTask(taskId: Long, credential: String): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            val body = mapOf("token" to (authToken ?: ""), "credential" to credential)
            val resp = client.newCall(buildPost("/taskdist/tasks/$taskId/submit", body).build()).execute()
            val respBody = resp.body?.string() ?: return@withContext Result.failure(Exception("空响应"))
            // The reply is decoded as TeamInfoResp, and only its code and msg are used.
            val submitResp = json.decodeFromString<TeamInfoResp>(respBody)
            if (submitResp.code == 0) {
                Result.success(true)
            } else {
                Result.failure(Exception(submitResp.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun auditTask(submissionId: Long, action: String, rejectReason: String?): Result<AuditTaskData> = withContext(Dispatchers.IO) {
        try {
            val body = mutableMapOf("token" to (authToken ?: ""), "action" to action)
            // rejectReason is added only when it is non-null and non-blank.
            if (!rejectReason.isNullOrBlank()) body["rejectReason"] = rejectReason
            val resp = client.newCall(buildPost("/taskdist/submissions/$submissionId/audit", body).build()).execute()
            val respBody = resp.body?.string() ?: return@withContext Result.failure(Exception("空响应"))
            val auditResp = json.decodeFromString<AuditTaskResp>(respBody)
            if (auditResp.code == 0 && auditResp.data != null) {
                Result.success(auditResp.data)
            } else {
                Result.failure(Exception(auditResp.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getMyPublishedTasks(): Result<List<PublishedTaskItem>> = withContext(Dispatchers.IO) {
        try {
            val req = buildGet("/taskdist/my-tasks").addHeader("Authorization", "Bearer ${authToken ?: ""}").build()
            val resp = client.newCall(req).execute()
            val body = resp.body?.string() ?: return@withContext Result.failure(Exception("空响应"))
            val listResp = json.decodeFromString<MyPublishedListResp>(body)
            if (listResp.code == 0 && listResp.data != null) {
                // data is returned as the list itself, without mapping.
                Result.success(listResp.data)
            } else {
                Result.failure(Exception(listResp.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getTaskSubmissions(taskId: Long): Result<List<SubmissionItem>> = withContext(Dispatchers.IO) {
        try {
            val req = buildGet("/taskdist/tasks/$taskId/submissions").addHeader("Authorization", "Bearer ${authToken ?: ""}").build()
            val resp = client.newCall(req).execute()
            val body = resp.body?.string() ?: return@withContext Result.failure(Exception("空响应"))
            val listResp = json.decodeFromString<SubmissionListResp>(body)
            if (listResp.code == 0 && listResp.data != null) {
                Result.success(listResp.data)
            } else {
                Result.failure(Exception(listResp.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getMySubmissions(): Result<List<MySubmissionItem>> = withContext(Dispatchers.IO) {
        try {
            val req = buildGet("/taskdist/my-submissions").addHeader("Authorization", "Bearer ${authToken ?: ""}").build()
            val resp = client.newCall(req).execute()
            val body = resp.body?.string() ?: return@withContext Result.failure(Exception("空响应"))
            val listResp = json.decodeFromString<MySubmissionListResp>(body)
            if (listResp.code == 0 && listResp.data != null) {
                Result.success(listResp.data)
            } else {
                Result.failure(Exception(listResp.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getMyTaskStats(): Result<Int> = withContext(Dispatchers.IO) {
        try {
            val req = buildGet("/taskdist/my-stats").addHeader("Authorization", "Bearer ${authToken ?: ""}").build()
            val resp = client.newCall(req).execute()
            val body = resp.body?.string() ?: return@withContext Result.failure(Exception("空响应"))
            val statsResp = json.decodeFromString<TaskStatsResp>(body)
            if (statsResp.code == 0) {
                // A code-0 reply without data counts as zero pending audits rather than a failure.
                Result.success(statsResp.data?.pendingAuditCount ?: 0)
            } else {
                Result.failure(Exception(statsResp.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getMyAcceptedTasks(): Result<List<TaskInfo>> = withContext(Dispatchers.IO) {
        try {
            val req = buildGet("/taskdist/my-accepted").addHeader("Authorization", "Bearer ${authToken ?: ""}").build()
            val resp = client.newCall(req).execute()
            val body = resp.body?.string() ?: return@withContext Result.failure(Exception("空响应"))
            val tasksResp = json.decodeFromString<TasksResp>(body)
            if (tasksResp.code == 0 && tasksResp.data != null) {
                // Same decoding and mapping as getTasks, applied to the accepted-tasks endpoint.
                Result.success(tasksResp.data.tasks.map { it.toTaskInfo() })
            } else {
                Result.failure(Exception(tasksResp.msg.orEmpty().ifBlank { "获取失败" }))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun cancelTask(taskId: Long): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            val body = mapOf("token" to (authToken ?: ""))
            val resp = client.newCall(buildPost("/taskdist/tasks/$taskId/cancel", body).build()).execute()
            val respBody = resp.body?.string() ?: return@withContext Result.failure(Exception("空响应"))
            // Decoded as TeamInfoResp like submitTask; only code and msg are read.
            val cancelResp = json.decodeFromString<TeamInfoResp>(respBody)
            if (cancelResp.code == 0) {
                Result.success(true)
            } else {
                Result.failure(Exception(cancelResp.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Uses POST with the token in the body, unlike the other taskdist reads, which use GET with a
     * Bearer header.
     */
    suspend fun getEscrowBalance(): Result<Double> = withContext(Dispatchers.IO) {
        try {
            val body = mapOf("token" to (authToken ?: ""))
            val resp = client.newCall(buildPost("/taskdist/escrow", body).build()).execute()
            val respBody = resp.body?.string() ?: return@withContext Result.failure(Exception("空响应"))
            val escrowResp = json.decodeFromString<EscrowBalanceResp>(respBody)
            if (escrowResp.code == 0 && escrowResp.data != null) {
                Result.success(escrowResp.data.balance)
            } else {
                Result.failure(Exception(escrowResp.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun logout() {
        try {
            // The token is read before it is cleared below, so the logout request still carries
            // it.
            val token = authToken ?: ""
            val body = mapOf("token" to token)
            // One type argument selects the private overload; its result is discarded, so a failed
            // logout request still goes on to clear the token.
            execPOST<UnitResp>("/user/logout", body) { true }
        } catch (e: Exception) {}
        // Cleared whether the request succeeded or failed, so later calls send an empty token
        // until setToken or autoLogin runs again.
        authToken = null
    }
}
