/*
 * Stand-in for Google's sign-in and authorization service (com.google.android.gms.auth.api.identity):
 * grants, revokes and clears access for the device's Google accounts (AccountManager, type
 * com.google), issuing random access tokens and server auth codes and forgetting them again. What it
 * granted is kept in the app's preferences, which the credential provider stand-in reads too. Only
 * the members that the project's code calls.
 */
package com.google.android.gms.auth.api.identity

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

object Identity {
  @JvmStatic
  fun getAuthorizationClient(context: Context) = AuthorizationClient(context.applicationContext)
}

class AuthorizationClient internal constructor(private val context: Context) {
  fun authorize(request: AuthorizationRequest): Task<AuthorizationResult> {
    val account = request.account
    // Google's builder treats the account as optional; this stub fails the task when none is set.
    if (account == null || account !in GoogleGrants.deviceAccounts(context)) {
      return Tasks.forException(IllegalArgumentException("No Google account ${account?.name} on this device"))
    }
    // Grants at once with no consent step and without looking at the requested scopes, whereas
    // Google's result can carry a pending intent that the user must approve first.
    GoogleGrants.grant(context, account.name)
    val accessToken = GoogleGrants.accessToken(context, account.name)
    val serverAuthCode = request.serverClientId?.let { "4/" + UUID.randomUUID() }
    return Tasks.forResult(AuthorizationResult(accessToken, serverAuthCode))
  }

  fun revokeAccess(request: RevokeAccessRequest): Task<Void> {
    GoogleGrants.revoke(context, request.account.name)
    return Tasks.forResult(null)
  }

  fun clearToken(request: ClearTokenRequest): Task<Void> {
    GoogleGrants.clearToken(context, request.token)
    return Tasks.forResult(null)
  }
}

class AuthorizationRequest private constructor(
  val account: Account?,
  val requestedScopes: List<Scope>,
  val serverClientId: String?,
) {
  class Builder internal constructor() {
    private var account: Account? = null
    private var scopes: List<Scope> = emptyList()
    private var serverClientId: String? = null

    fun setAccount(account: Account) = apply { this.account = account }

    fun setRequestedScopes(scopes: List<Scope>) = apply { this.scopes = scopes }

    fun requestOfflineAccess(serverClientId: String) = apply { this.serverClientId = serverClientId }

    fun build() = AuthorizationRequest(account, scopes, serverClientId)
  }

  companion object {
    @JvmStatic
    fun builder() = Builder()
  }
}

class AuthorizationResult internal constructor(val accessToken: String?, val serverAuthCode: String?)

class RevokeAccessRequest private constructor(val account: Account, val scopes: List<Scope>) {
  class Builder internal constructor() {
    private var account: Account? = null
    private var scopes: List<Scope> = emptyList()

    fun setAccount(account: Account) = apply { this.account = account }

    fun setScopes(scopes: List<Scope>) = apply { this.scopes = scopes }

    fun build() = RevokeAccessRequest(checkNotNull(account) { "An account is required" }, scopes)
  }

  companion object {
    @JvmStatic
    fun builder() = Builder()
  }
}

class ClearTokenRequest private constructor(val token: String) {
  class Builder internal constructor() {
    private var token: String? = null

    fun setToken(token: String) = apply { this.token = token }

    fun build() = ClearTokenRequest(checkNotNull(token) { "A token is required" })
  }

  companion object {
    @JvmStatic
    fun builder() = Builder()
  }
}

/** What the stand-in service granted this app: accounts that authorized it, and their tokens. */
internal object GoogleGrants {
  private const val ACCOUNT_TYPE = "com.google"
  private const val GRANTED = "granted"
  private const val TOKEN = "token:"

  private fun prefs(context: Context) =
    context.getSharedPreferences("google_identity_stand_in", Context.MODE_PRIVATE)

  fun deviceAccounts(context: Context): List<Account> =
    AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE).toList()

  fun isGranted(context: Context, name: String) =
    name in prefs(context).getStringSet(GRANTED, emptySet())!!

  @Synchronized
  fun grant(context: Context, name: String) {
    val granted = prefs(context).getStringSet(GRANTED, emptySet())!! + name
    prefs(context).edit().putStringSet(GRANTED, granted).apply()
  }

  @Synchronized
  fun revoke(context: Context, name: String) {
    val granted = prefs(context).getStringSet(GRANTED, emptySet())!! - name
    prefs(context).edit().putStringSet(GRANTED, granted).remove(TOKEN + name).apply()
  }

  /** The account's cached access token, or a new one when none is cached. */
  @Synchronized
  fun accessToken(context: Context, name: String): String =
    prefs(context).getString(TOKEN + name, null)
      ?: ("ya29." + UUID.randomUUID()).also { prefs(context).edit().putString(TOKEN + name, it).apply() }

  @Synchronized
  fun clearToken(context: Context, token: String) {
    val editor = prefs(context).edit()
    prefs(context).all.filter { (key, value) -> key.startsWith(TOKEN) && value == token }.keys.forEach(editor::remove)
    editor.apply()
  }
}
