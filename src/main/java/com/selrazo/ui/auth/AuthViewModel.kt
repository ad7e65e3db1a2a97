/*
 * Drives a phone-and-SMS-code sign-in screen and the logged-in session after it, publishing each
 * change as a new AuthState copy on a StateFlow. init must run first: it opens the encrypted
 * preference store, runs a blocking update check, and starts a background auto-login if a token is
 * saved. Every login path (auto-login, code verification, the fixed-code path) stores the token on
 * success, fills in the account fields and starts a 30-second balance polling loop. Logout and
 * account deletion clear the token and reset the state. All backend calls run in viewModelScope
 * and report their outcome through a Result.
 */
package com.selrazo.ui.auth

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.selrazo.Backend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 认证 ViewModel（短信验证码登录）。
 *
 * 流程：输入手机号 → 请求验证码 → 输入验证码 → 验证登录
 * Token 持久化到 EncryptedSharedPreferences，App 启动时自动登录。
 */
class AuthViewModel : ViewModel() {

    /**
     * Every update replaces the whole value with a copy, so collectors of state always receive a
     * complete AuthState.
     */
    private val _state = MutableStateFlow(AuthState())
    val state: StateFlow<AuthState> = _state

    /**
     * Stays null until init runs, and every use goes through ?., so calls made before init skip
     * persistence without failing.
     */
    private var prefs: SharedPreferences? = null
    /**
     * In-memory copy of the session token, which refreshUserInfo and getStoredToken read instead
     * of going back to prefs.
     */
    private var currentToken: String? = null
    /**
     * Holds the polling loop so that a later login can cancel the earlier loop rather than run two
     * side by side.
     */
    private var balanceRefreshJob: Job? = null

    fun init(context: Context) {
        // Repeat calls return here, so the store is built, the update check runs and auto-login
        // fires at most once per ViewModel.
        if (prefs != null) return
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        // Both key names and values are encrypted. Changing the file name would open a different
        // file, and a saved token would then no longer be found.
        prefs = EncryptedSharedPreferences.create(
            context, "myapp_secure", masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
        // 同步检查版新（不依赖 token）
        checkUpdateSync(context)
        // 尝试自动登录
        val token = prefs?.getString("token", null)
        // A blank saved token counts as none, so no auto-login request is sent.
        if (!token.isNullOrBlank()) {
            currentToken = token
            autoLogin(token)
        }
    }
    
    private fun checkUpdate(context: Context) {
        viewModelScope.launch {
            try {
                val result = Backend.checkUpdate()
                result.onSuccess { info ->
                    var currentVersion = ""
                    try {
                        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                        currentVersion = pInfo.versionName ?: ""
                    } catch (_: Exception) { }
                    val hasUpdate = currentVersion.isNotEmpty() && currentVersion != info.latestVersion
                    _state.value = _state.value.copy(
                        updateAvailable = hasUpdate,
                        latestVersion = info.latestVersion,
                        downloadUrl = info.downloadUrl,
                    )
                }
            } catch (_: Exception) { }
        }
    }

    /** 启动时同步检查更新（阻塞式），不依赖 token */
    private fun checkUpdateSync(context: Context) {
        // Any exception in the check, including network errors, is swallowed and leaves the update
        // fields unchanged.
        try {
            // runBlocking holds the calling thread until the IO call returns, so the update fields
            // are set before init moves on to auto-login; a failed check yields null and returns
            // early.
            val info = runBlocking(Dispatchers.IO) {
                Backend.checkUpdate().getOrNull()
            } ?: return
            var currentVersion = ""
            try {
                val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                currentVersion = pInfo.versionName ?: ""
            } catch (_: Exception) { }
            // Any difference counts as an update, not only a newer version: installed "1.2"
            // against latest "1.1" still sets the flag. An unreadable versionName leaves
            // currentVersion empty, which suppresses it.
            val hasUpdate = currentVersion.isNotEmpty() && currentVersion != info.latestVersion
            _state.value = _state.value.copy(
                updateAvailable = hasUpdate,
                latestVersion = info.latestVersion,
                downloadUrl = info.downloadUrl,
            )
        } catch (_: Exception) { }
    }

    private fun autoLogin(token: String) {
        // loading is raised before the coroutine starts, so the UI shows progress at once.
        _state.value = _state.value.copy(loading = true, errorMessage = null)
        viewModelScope.launch {
            val result = Backend.autoLogin(token)
            result.onSuccess {
                currentToken = token
                _state.value = _state.value.copy(
                    phone = it.phone,
                    loading = false,
                    isLoggedIn = true,
                    balance = it.balance,
                    disclaimerAgreed = it.disclaimerAgreed,
                    privacyPolicyAgreed = it.privacyPolicyAgreed,
                    latestVersion = _state.value.latestVersion,
                    downloadUrl = _state.value.downloadUrl,
                    userInviteCode = it.inviteCode,
                )
                // Polling starts only after the server has accepted the token.
                startPeriodicBalanceRefresh()
            }.onFailure {
                // Any failure, whether a network error or a rejection, drops the saved token, so
                // the next launch shows the login form instead of retrying.
                prefs?.edit()?.remove("token")?.apply()
                currentToken = null
                _state.value = _state.value.copy(loading = false)
            }
        }
    }

    /** 输入手机号变更 */
    fun onPhoneChange(phone: String) {
        // Clearing errorMessage on each edit hides a stale validation message once the user
        // changes the field.
        _state.value = _state.value.copy(phone = phone, errorMessage = null)
    }

    /** 输入验证码变更 */
    fun onCodeChange(code: String) {
        _state.value = _state.value.copy(code = code, errorMessage = null)
    }

    /** 用户协议勾选变更 */
    fun onAgreementChange(agreed: Boolean) {
        _state.value = _state.value.copy(agreed = agreed)
    }

    /** 公开 setter */
    fun setPhone(p: String) { _state.value = _state.value.copy(phone = p) }
    fun setInviteCode(c: String) {
        _state.value = _state.value.copy(inviteCode = c)
        // A blank code is written as null, which removes the key, so devTestLogin later takes the
        // plain login branch.
        prefs?.edit()?.putString("inviter_code", c.ifBlank { null })?.apply()
    }

    /** 开发测试账号直接登录 */
    fun devTestLogin() {
        // A blank phone falls back to a fixed number. The code must equal a fixed value, or the
        // call sets an error and sends no request.
        val phone = if (_state.value.phone.isBlank()) "13800138000" else _state.value.phone
        val code = _state.value.code
        if (code != "123456") {
            _state.value = _state.value.copy(errorMessage = "验证码错误（开发测试填 123456）")
            return
        }
        _state.value = _state.value.copy(phone = phone, loading = true, errorMessage = null, agreed = true)
        viewModelScope.launch {
            // 有缓存的邀请码时先尝试注册，已注册则改为登录
            val cachedInviter = prefs?.getString("inviter_code", null)
            // With a saved inviter code, registration is tried first. Only a failure whose message
            // contains the already-registered text switches to login; any other result, success or
            // failure, is used as it is.
            val result = if (cachedInviter != null) {
                val r = Backend.register(phone, cachedInviter)
                if (r.isFailure && r.exceptionOrNull()?.message?.contains("已注册") == true) {
                    Backend.login(phone)
                } else r
            } else {
                Backend.login(phone)
            }
            result.onSuccess {
                currentToken = it.token
                // Backend receives the token for later calls, and prefs keeps it for the next
                // launch's auto-login.
                Backend.setToken(it.token)
                prefs?.edit()?.putString("token", it.token)?.apply()
                // This path sets both agreement flags to true locally instead of taking them from
                // the server.
                _state.value = _state.value.copy(
                    loading = false,
                    isLoggedIn = true,
                    balance = it.balance,
                    disclaimerAgreed = true,
                    privacyPolicyAgreed = true,
                    updateNote = null,
                    latestVersion = _state.value.latestVersion,
                    downloadUrl = _state.value.downloadUrl,
                    userInviteCode = it.inviteCode,
                )
                startPeriodicBalanceRefresh()
            }.onFailure {
                _state.value = _state.value.copy(loading = false, errorMessage = "登录失败: ${it.message}")
            }
        }
    }

    /** 请求验证码 */
    fun requestCode() {
        val phone = _state.value.phone
        // Only the length is checked, so any string of 11 or more characters passes, digits or
        // not.
        if (phone.length < 11) {
            _state.value = _state.value.copy(errorMessage = "请输入有效手机号")
            return
        }
        _state.value = _state.value.copy(loading = true, errorMessage = null)
        viewModelScope.launch {
            val result = Backend.requestSmsCode(phone)
            result.onSuccess {
                _state.value = _state.value.copy(codeSent = true, loading = false, errorMessage = null)
            }.onFailure {
                _state.value = _state.value.copy(loading = false, errorMessage = it.message ?: "发送失败")
            }
        }
    }

    /** 验证登录 */
    fun verifyCode() {
        val phone = _state.value.phone
        val code = _state.value.code
        // Only the code's length is checked here; the phone is not validated again.
        if (code.length < 6) {
            _state.value = _state.value.copy(errorMessage = "请输入6位验证码")
            return
        }
        _state.value = _state.value.copy(loading = true, errorMessage = null)
        viewModelScope.launch {
            val result = Backend.loginWithCode(phone, code)
            result.onSuccess {
                currentToken = it.token
                Backend.setToken(it.token)
                prefs?.edit()?.putString("token", it.token)?.apply()
                // Unlike auto-login, this path clears updateAvailable while keeping latestVersion
                // and downloadUrl.
                _state.value = _state.value.copy(
                    loading = false,
                    isLoggedIn = true,
                    balance = it.balance,
                    disclaimerAgreed = it.disclaimerAgreed,
                    privacyPolicyAgreed = it.privacyPolicyAgreed,
                    updateAvailable = false,
                    updateNote = null,
                    latestVersion = _state.value.latestVersion,
                    downloadUrl = _state.value.downloadUrl,
                    userInviteCode = it.inviteCode,
                )
                startPeriodicBalanceRefresh()
            }.onFailure {
                _state.value = _state.value.copy(loading = false, errorMessage = it.message ?: "登录失败")
            }
        }
    }

    /**
     * A failure leaves the old balance in place and shows no error.
     */
    fun refreshBalance() {
        viewModelScope.launch {
            val result = Backend.getBalance()
            result.onSuccess { b -> _state.value = _state.value.copy(balance = b) }
        }
    }

    /** 快捷充值：向后端创建支付宝充值订单，余额以后端为准（支付确认后才到账） */
    fun rechargeDevMode(amount: Int) {
        viewModelScope.launch {
            // The amount goes out as a decimal string. Success only triggers a balance refresh, so
            // the shown balance always comes from the server.
            Backend.alipayPay(amount.toString())
                .onSuccess { refreshBalance() }
                .onFailure { _state.value = _state.value.copy(errorMessage = it.message ?: "充值失败") }
        }
    }

    /** 登录期间每 30s 从后端刷新一次余额 */
    private fun startPeriodicBalanceRefresh() {
        // Cancelling first means repeated logins keep a single loop.
        balanceRefreshJob?.cancel()
        balanceRefreshJob = viewModelScope.launch {
            while (isActive) {
                // The delay comes before the fetch, so the first poll happens 30 s after login,
                // not immediately.
                delay(30_000)
                // While logged out, the loop skips the fetch but keeps running until it is
                // cancelled.
                if (_state.value.isLoggedIn) {
                    val result = Backend.getBalance()
                    result.onSuccess { b -> _state.value = _state.value.copy(balance = b) }
                }
            }
        }
    }

    private fun stopPeriodicBalanceRefresh() {
        balanceRefreshJob?.cancel()
        balanceRefreshJob = null
    }

    fun logout() {
        // The server logout is not awaited; local state is cleared right away, whatever the call
        // returns.
        viewModelScope.launch { Backend.logout() }
        prefs?.edit()?.remove("token")?.apply()
        currentToken = null
        stopPeriodicBalanceRefresh()
        // Resetting to defaults also drops the update fields and the entered phone.
        _state.value = AuthState()
    }

    /** 以 transform 替换当前认证状态 */
    fun updateState(transform: (AuthState) -> AuthState) {
        // The read and the write are two separate steps, and the transform receives the whole
        // current state.
        _state.value = transform(_state.value)
    }

    /** 外部主动设置余额 */
    fun updateBalance(amount: Double) {
        // The next poll or refreshBalance overwrites this value with the server's figure.
        _state.value = _state.value.copy(balance = amount)
    }

    /** 注销账户 — 调后端 API，成功后清除本地状态 */
    fun deleteAccount() {
        viewModelScope.launch {
            // The token and state are cleared only on success, so a failed request leaves the
            // session as it was and shows an error.
            Backend.deleteAccount().onSuccess {
                prefs?.edit()?.remove("token")?.apply()
                currentToken = null
                _state.value = AuthState()
            }.onFailure { _state.value = _state.value.copy(errorMessage = "注销失败: ${it.message}") }
        }
    }

    /** 从后端拉取最新用户信息（免责/隐私/邀请码等） */
    fun refreshUserInfo() {
        viewModelScope.launch {
            // Without a token, nothing is requested and the state is left untouched.
            val token = currentToken ?: return@launch
            // Reuses the auto-login call to read the profile, but copies only the agreement flags
            // and invite code, not the balance or phone.
            val result = Backend.autoLogin(token)
            result.onSuccess {
                _state.value = _state.value.copy(
                    disclaimerAgreed = it.disclaimerAgreed,
                    privacyPolicyAgreed = it.privacyPolicyAgreed,
                    userInviteCode = it.inviteCode,
                )
            }
            result.onFailure { /* 忽略 */ }
        }
    }

    /** 重新从后端读取账户状态（用户信息与余额） */
    fun upgradeAccount() {
        // Both launch independent coroutines, so their completion order is not fixed.
        refreshUserInfo()
        refreshBalance()
    }

    /** 标记免责声明已签署 */
    fun markDisclaimerAgreed() {
        // This only changes local state and makes no backend call.
        _state.value = _state.value.copy(disclaimerAgreed = true)
    }

    /** 标记隐私政策已同意 */
    fun markPrivacyPolicyAgreed() {
        // This only changes local state and makes no backend call.
        _state.value = _state.value.copy(privacyPolicyAgreed = true)
    }

    /** 获取当前 token */
    fun getStoredToken(): String? = currentToken
}
