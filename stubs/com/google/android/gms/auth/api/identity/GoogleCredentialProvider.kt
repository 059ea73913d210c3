/*
 * Stand-in for the Google credential provider behind Credential Manager (a sign-in service): answers
 * Google ID options with a credential for one of the device's Google accounts (AccountManager, type
 * com.google), limited to the accounts that authorized this app when the option asks for that, and
 * records the sign-in as such an authorization. Its ID token is an unsigned JWT that it makes for
 * each sign-in. Declared in the app manifest with androidx.credentials.CREDENTIAL_PROVIDER_KEY.
 */
package com.google.android.gms.auth.api.identity

import android.accounts.AccountManager
import android.content.Context
import android.net.Uri
import android.os.CancellationSignal
import android.util.Base64
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialProvider
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.util.UUID
import java.util.concurrent.Executor
import org.json.JSONObject

/** Credential Manager creates it by name with the app's context; each call brings its own. */
class GoogleCredentialProvider(@Suppress("UNUSED_PARAMETER") context: Context) : CredentialProvider {
  /**
   * Always true in this stub, while Google's provider depends on Google Play services being
   * present on the device.
   */
  override fun isAvailableOnDevice() = true

  override fun onGetCredential(
    context: Context,
    request: GetCredentialRequest,
    cancellationSignal: CancellationSignal?,
    executor: Executor,
    callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>,
  ) {
    val accounts = GoogleGrants.deviceAccounts(context)
    val option = request.credentialOptions.firstOrNull { it is GetGoogleIdOption || it is GetSignInWithGoogleOption }
    // Takes the first matching account with no account chooser, where Google's service lets the
    // user pick.
    val (clientId, nonce, account) = when (option) {
      is GetGoogleIdOption -> Triple(option.serverClientId, option.nonce, accounts.firstOrNull {
        !option.filterByAuthorizedAccounts || GoogleGrants.isGranted(context, it.name)
      })
      is GetSignInWithGoogleOption -> Triple(option.serverClientId, option.nonce, accounts.firstOrNull {
        option.hostedDomainFilter == null || it.name.endsWith("@${option.hostedDomainFilter}")
      })
      else -> Triple(null, null, null)
    }
    when {
      cancellationSignal?.isCanceled == true ->
        executor.execute { callback.onError(GetCredentialCancellationException("Sign-in was cancelled")) }
      account == null ->
        executor.execute { callback.onError(NoCredentialException("No Google account to sign in with")) }
      else -> {
        GoogleGrants.grant(context, account.name)
        val manager = AccountManager.get(context)
        val givenName = manager.getUserData(account, "givenName")
        val familyName = manager.getUserData(account, "familyName")
        val credential = GoogleIdTokenCredential.Builder()
          .setId(account.name)
          .setIdToken(idToken(account.name, clientId.orEmpty(), nonce))
          .setDisplayName(listOfNotNull(givenName, familyName).joinToString(" ").ifEmpty { null })
          .setGivenName(givenName)
          .setFamilyName(familyName)
          .setProfilePictureUri(manager.getUserData(account, "photo")?.let(Uri::parse))
          .build()
        executor.execute { callback.onResult(GetCredentialResponse(credential)) }
      }
    }
  }

  override fun onCreateCredential(
    context: Context,
    request: CreateCredentialRequest,
    cancellationSignal: CancellationSignal?,
    executor: Executor,
    callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>,
  ) {
    executor.execute { callback.onError(CreateCredentialUnsupportedException("Google accounts are not created here")) }
  }

  override fun onClearCredential(
    request: ClearCredentialStateRequest,
    cancellationSignal: CancellationSignal?,
    executor: Executor,
    callback: CredentialManagerCallback<Void?, ClearCredentialException>,
  ) {
    executor.execute { callback.onResult(null) }
  }

  private fun idToken(email: String, clientId: String, nonce: String?): String {
    fun encode(json: JSONObject) =
      Base64.encodeToString(json.toString().toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    val claims = JSONObject()
      .put("iss", "https://accounts.google.com")
      .put("aud", clientId)
      .put("sub", email)
      .put("email", email)
      .put("iat", System.currentTimeMillis() / 1000)
      .put("jti", UUID.randomUUID().toString())
      .putOpt("nonce", nonce)
    return encode(JSONObject().put("alg", "none").put("typ", "JWT")) + "." + encode(claims) + "."
  }
}
