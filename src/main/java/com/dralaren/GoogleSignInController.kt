/*
 * Wraps Credential Manager and the Play services authorization client in suspend calls that the
 * hybrid object turns into promises. configure stores the params that each sign-in, revoke and
 * scope call reads through config(), which throws NOT_CONFIGURED until configure has run. A
 * successful sign-in through signInWith records currentUser, and getTokens and requestScopes then
 * authorize that user's id with a separate authorization request. Task-based calls reach
 * coroutines through await or through suspendCancellableCoroutine with the listener closures. UI
 * work (the Play services dialog, the credential picker, clearing credential state) runs through
 * withContext on the main dispatcher.
 */
package com.dralaren

import android.accounts.Account
import android.app.Activity
import android.content.Context

import androidx.credentials.CredentialManager
import androidx.credentials.CredentialOption
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException

import com.google.android.gms.auth.api.identity.AuthorizationClient
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.ClearTokenRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.RevokeAccessRequest
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.Scope
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.jalderix.nitro.core.NitroModules
import com.jalderix.nitro.core.NullType
import com.jalderix.nitro.dralaren.GetTokensResponse
import com.jalderix.nitro.dralaren.OneTapAuthorizationResult
import com.jalderix.nitro.dralaren.OneTapConfigureParams
import com.jalderix.nitro.dralaren.OneTapResponse
import com.jalderix.nitro.dralaren.OneTapResponseType
import com.jalderix.nitro.dralaren.OneTapSuccessData
import com.jalderix.nitro.dralaren.OneTapUser
import com.jalderix.nitro.dralaren.Variant_NullType_OneTapSuccessData
import com.jalderix.nitro.dralaren.Variant_NullType_String

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * Google sign-in behind [HybridDralaRen]: Credential Manager gives the ID token, the authorization
 * client gives access tokens and server auth codes and revokes access, and Play services is checked
 * for availability. The host's React context gives the application context and current activity.
 */
internal class GoogleSignInController {
  /**
   * Volatile because the promise coroutines and the main-dispatcher blocks may read it from
   * different threads; null until configure runs, which config() turns into NOT_CONFIGURED.
   */
  @Volatile
  private var params: OneTapConfigureParams? = null

  /**
   * The last successful sign-in, set only by signInWith and cleared by signOut or a matching
   * revokeAccess; the hybrid object reads it for its own currentUser property.
   */
  @Volatile
  var currentUser: OneTapSuccessData? = null
    private set

  /**
   * Replaces any earlier params outright; later calls see the new ones at their next config()
   * read.
   */
  fun configure(params: OneTapConfigureParams) {
    this.params = params
  }

  /**
   * Returns normally only when the status is SUCCESS. Every other status rejects with
   * PLAY_SERVICES_NOT_AVAILABLE and the status number in the details, even after a resolution
   * dialog has been shown.
   */
  suspend fun checkPlayServices(showErrorResolutionDialog: Boolean) {
    val availability = GoogleApiAvailability.getInstance()
    val status = availability.isGooglePlayServicesAvailable(context())
    if (status == ConnectionResult.SUCCESS) return
    // The dialog is offered only for user-resolvable statuses. activity() is read only in this
    // branch, so a missing activity turns this case into a NO_ACTIVITY rejection instead.
    if (showErrorResolutionDialog && availability.isUserResolvableError(status)) {
      // The closure shows the dialog on the main thread and does not wait for the user, so the
      // throw below follows at once.
      withContext(Dispatchers.Main, GoogleSignInControllerCheckPlayServicesClosure(availability, activity(), status))
    }
    throw GoogleSignInException(
      PLAY_SERVICES_NOT_AVAILABLE, "Google Play services is not available", mapOf("status" to status.toString())
    )
  }

  /** Signs in with an account that already authorized this app. */
  suspend fun signIn(): OneTapResponse {
    // A null autoSelectOnSignIn counts as false. Only accounts that already granted this client
    // are offered, so a device account that never signed in gives NOSAVEDCREDENTIALFOUND here.
    val params = config()
    return signInWith(googleIdOption(params, filterByAuthorizedAccounts = true, params.autoSelectOnSignIn ?: false))
  }

  /** Signs in with any of the device's Google accounts. */
  suspend fun createAccount(): OneTapResponse =
    signInWith(googleIdOption(config(), filterByAuthorizedAccounts = false, autoSelect = false))

  /**
   * Uses the Sign in with Google option rather than the account-filtered one; the nonce and the
   * hosted domain filter are set only when their variants hold a string.
   */
  suspend fun presentExplicitSignIn(): OneTapResponse {
    val params = config()
    val option = GetSignInWithGoogleOption.Builder(params.webClientId).apply {
      params.nonce?.asSecondOrNull()?.let(::setNonce)
      params.hostedDomain?.asSecondOrNull()?.let(::setHostedDomainFilter)
    }
    return signInWith(option.build())
  }

  /**
   * Credential Manager state is cleared first; if that throws, the assignment below is skipped and
   * currentUser stays set.
   */
  suspend fun signOut() {
    withContext(Dispatchers.Main, GoogleSignInControllerSignOutClosure(CredentialManager.create(context())))
    currentUser = null
  }

  /**
   * Revokes the configured scopes for the given account, so configure must have run even though no
   * sign-in is needed.
   */
  suspend fun revokeAccess(emailOrUniqueId: String) {
    val request = RevokeAccessRequest.builder()
      .setAccount(Account(emailOrUniqueId, ACCOUNT_TYPE))
      .setScopes(scopesOf(config()).map(::Scope))
      .build()
    val task = authorizationClient().revokeAccess(request)
    // Suspends until one listener closure resumes it: success resumes with null, and failure
    // rethrows the task's exception here.
    suspendCancellableCoroutine { continuation ->
      val onSuccess = GoogleSignInControllerRevokeAccessSuccessClosure(continuation)
      task.addOnSuccessListener(GoogleSignInControllerOnSuccessListenerClosure { onSuccess(it as Void?) })
        .addOnFailureListener(GoogleSignInControllerRevokeAccessFailureClosure(continuation))
    }
    // Only the matching account is forgotten; revoking a different id leaves the current user
    // signed in.
    if (currentUser?.user?.id == emailOrUniqueId) currentUser = null
  }

  /**
   * Example: after a sign-in with scopes email and profile, this authorizes those two scopes for
   * the user's id without offline access. It pairs the stored ID token with the granted access
   * token; a null token becomes SIGN_IN_REQUIRED.
   */
  suspend fun getTokens(): GetTokensResponse {
    val user = signedInUser()
    val accessToken = authorize(user.user.id, user.scopes.toList(), offlineAccess = false).accessToken
      ?: throw GoogleSignInException(SIGN_IN_REQUIRED, "No access token was granted")
    return GetTokensResponse(user.idToken, accessToken)
  }

  /**
   * Removes the token from the authorization client's cache so the next getTokens gets a fresh
   * one; it needs no configured params and no signed-in user.
   */
  suspend fun clearCachedAccessToken(accessTokenString: String) {
    val task = authorizationClient().clearToken(ClearTokenRequest.builder().setToken(accessTokenString).build())
    suspendCancellableCoroutine { continuation ->
      val onSuccess = GoogleSignInControllerClearCachedAccessTokenSuccessClosure(continuation)
      task.addOnSuccessListener(GoogleSignInControllerOnSuccessListenerClosure { onSuccess(it as Void?) })
        .addOnFailureListener(GoogleSignInControllerClearCachedAccessTokenFailureClosure(continuation))
    }
  }

  /**
   * Authorizes only the scopes passed in, not the ones stored with currentUser, and leaves
   * currentUser unchanged. A server auth code is requested only when offlineAccess is exactly
   * true.
   */
  suspend fun requestScopes(scopes: Array<String>): OneTapAuthorizationResult {
    val user = signedInUser()
    val result = authorize(user.user.id, scopes.toList(), config().offlineAccess == true)
    return OneTapAuthorizationResult(variant(result.accessToken), variant(result.serverAuthCode))
  }

  private suspend fun signInWith(option: CredentialOption): OneTapResponse {
    val params = config()
    val request = GetCredentialRequest.Builder().addCredentialOption(option).build()
    val closure = GoogleSignInControllerGetGoogleCredentialResultClosure(CredentialManager.create(context()), activity(), request)
    // Catch order matters: cancellation and no-credential are subclasses of GetCredentialException
    // and become ordinary responses. Any other failure rejects with the exception's type as its
    // code.
    val response = try {
      withContext(Dispatchers.Main, closure)
    } catch (e: GetCredentialCancellationException) {
      return OneTapResponse(OneTapResponseType.CANCELLED, null)
    } catch (e: NoCredentialException) {
      return OneTapResponse(OneTapResponseType.NOSAVEDCREDENTIALFOUND, null)
    } catch (e: GetCredentialException) {
      throw GoogleSignInException(e.type, e.message ?: "Sign-in failed")
    }
    // Parses the returned bundle as a Google ID token credential; its id, the account's email,
    // serves below as both the user id and the email.
    val credential = GoogleIdTokenCredential.createFrom(response.credential.data)
    val scopes = scopesOf(params)
    // A second authorization request is made only for offline access, to get the server auth code;
    // otherwise the code stays null and becomes a NullType variant.
    val serverAuthCode = if (params.offlineAccess == true) {
      authorize(credential.id, scopes, offlineAccess = true).serverAuthCode
    } else {
      null
    }
    val user = OneTapUser(
      credential.id,
      variant(credential.id),
      variant(credential.displayName),
      variant(credential.givenName),
      variant(credential.familyName),
      variant(credential.profilePictureUri?.toString()),
    )
    val data = OneTapSuccessData(user, scopes.toTypedArray(), credential.idToken, variant(serverAuthCode))
    // Stored before returning, so getTokens, requestScopes and the currentUser property see this
    // user as soon as the promise resolves.
    currentUser = data
    return OneTapResponse(OneTapResponseType.SUCCESS, Variant_NullType_OneTapSuccessData.create(data))
  }

  /**
   * await throws the task's own exception on failure, so authorization errors reach the caller
   * unchanged rather than as GoogleSignInException.
   */
  private suspend fun authorize(email: String, scopes: List<String>, offlineAccess: Boolean): AuthorizationResultData {
    val builder = AuthorizationRequest.builder()
      .setAccount(Account(email, ACCOUNT_TYPE))
      .setRequestedScopes(scopes.map(::Scope))
    // Offline access names the web client id, the client the server auth code is issued for.
    if (offlineAccess) builder.requestOfflineAccess(config().webClientId)
    val result = authorizationClient().authorize(builder.build()).await()
    return AuthorizationResultData(result.accessToken, result.serverAuthCode)
  }

  /**
   * The web client id becomes the server client id; a null or NullType nonce leaves the nonce
   * unset.
   */
  private fun googleIdOption(params: OneTapConfigureParams, filterByAuthorizedAccounts: Boolean, autoSelect: Boolean) =
    GetGoogleIdOption.Builder()
      .setServerClientId(params.webClientId)
      .setFilterByAuthorizedAccounts(filterByAuthorizedAccounts)
      .setAutoSelectEnabled(autoSelect)
      .setNonce(params.nonce?.asSecondOrNull())
      .build()

  /**
   * Example: scopes holding email and profile give listOf("email", "profile"); a null field or a
   * NullType variant gives an empty list.
   */
  private fun scopesOf(params: OneTapConfigureParams): List<String> =
    params.scopes?.asSecondOrNull()?.toList() ?: emptyList()

  /**
   * Maps Kotlin null to the NullType side of the variant and any string to the string side.
   */
  private fun variant(value: String?): Variant_NullType_String =
    if (value == null) Variant_NullType_String.create(NullType) else Variant_NullType_String.create(value)

  private fun config(): OneTapConfigureParams =
    params ?: throw GoogleSignInException(NOT_CONFIGURED, "Call configure() before this method")

  private fun signedInUser(): OneTapSuccessData =
    currentUser ?: throw GoogleSignInException(SIGN_IN_REQUIRED, "No user is signed in")

  /**
   * Reads the context the host stored in NitroModules; without it every Credential Manager and
   * authorization call fails with NO_CONTEXT.
   */
  private fun context(): Context =
    NitroModules.applicationContext ?: throw GoogleSignInException(NO_CONTEXT, "The React context is not available")

  /**
   * The current activity of that same context hosts the credential picker and the Play services
   * dialog.
   */
  private fun activity(): Activity =
    NitroModules.applicationContext?.currentActivity
      ?: throw GoogleSignInException(NO_ACTIVITY, "No current activity available")

  /**
   * A new client is built from the application context on each call.
   */
  private fun authorizationClient(): AuthorizationClient = Identity.getAuthorizationClient(context())

  /**
   * ACCOUNT_TYPE is Android's account type for Google accounts; the other constants are the codes
   * GoogleSignInException carries into rejected promises.
   */
  companion object {
    const val ACCOUNT_TYPE = "com.google"
    const val NOT_CONFIGURED = "NOT_CONFIGURED"
    const val SIGN_IN_REQUIRED = "SIGN_IN_REQUIRED"
    const val PLAY_SERVICES_NOT_AVAILABLE = "PLAY_SERVICES_NOT_AVAILABLE"
    const val NO_CONTEXT = "NO_CONTEXT"
    const val NO_ACTIVITY = "NO_ACTIVITY"
  }
}
