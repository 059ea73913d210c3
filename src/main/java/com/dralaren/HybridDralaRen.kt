/*
 * Adapts the JavaScript-facing spec to one GoogleSignInController. The synchronous members,
 * currentUser and configure, read or write the controller directly. Every other member wraps one
 * suspend controller call in Promise.async, so the promise resolves with that call's value or
 * rejects with what it throws. All state lives in the controller, so configure must run on the
 * same instance before any call that needs params.
 */
package com.dralaren

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.NullType
import com.jalderix.nitro.core.Promise
import com.jalderix.nitro.dralaren.GetTokensResponse
import com.jalderix.nitro.dralaren.HybridDralaRenSpec
import com.jalderix.nitro.dralaren.OneTapAuthorizationResult
import com.jalderix.nitro.dralaren.OneTapConfigureParams
import com.jalderix.nitro.dralaren.OneTapResponse
import com.jalderix.nitro.dralaren.Variant_NullType_OneTapSuccessData

/**
 * The DralaRen hybrid object: Google sign-in for JavaScript. Each call runs in a coroutine that
 * settles its promise; a [GoogleSignInException] rejects it.
 */
@DoNotStrip
@Keep
class HybridDralaRen : HybridDralaRenSpec() {
  /**
   * One controller per hybrid object, so params and the signed-in user are kept per instance and
   * not shared with other DralaRen objects.
   */
  private val controller = GoogleSignInController()

  /**
   * Read on each access: a null user in the controller becomes the NullType side of the variant.
   */
  override val currentUser: Variant_NullType_OneTapSuccessData
    get() = controller.currentUser?.let { Variant_NullType_OneTapSuccessData.create(it) }
      ?: Variant_NullType_OneTapSuccessData.create(NullType)

  /**
   * Runs synchronously, so the params are in place before any promise started after it reads them.
   */
  override fun configure(params: OneTapConfigureParams) = controller.configure(params)

  // Null asks for the dialog, as leaving the preference unset does.
  override fun checkPlayServices(showErrorResolutionDialog: Boolean?): Promise<Unit> =
    Promise.async { controller.checkPlayServices(showErrorResolutionDialog ?: true) }

  override fun signIn(): Promise<OneTapResponse> = Promise.async { controller.signIn() }

  override fun createAccount(): Promise<OneTapResponse> = Promise.async { controller.createAccount() }

  override fun presentExplicitSignIn(): Promise<OneTapResponse> = Promise.async { controller.presentExplicitSignIn() }

  override fun signOut(): Promise<Unit> = Promise.async { controller.signOut() }

  override fun revokeAccess(emailOrUniqueId: String): Promise<Unit> =
    Promise.async { controller.revokeAccess(emailOrUniqueId) }

  override fun getTokens(): Promise<GetTokensResponse> = Promise.async { controller.getTokens() }

  override fun clearCachedAccessToken(accessTokenString: String): Promise<Unit> =
    Promise.async { controller.clearCachedAccessToken(accessTokenString) }

  override fun requestScopes(scopes: Array<String>): Promise<OneTapAuthorizationResult> =
    Promise.async { controller.requestScopes(scopes) }
}
