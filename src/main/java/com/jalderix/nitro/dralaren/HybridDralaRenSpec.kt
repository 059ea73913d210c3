package com.jalderix.nitro.dralaren

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.Promise
import dalvik.annotation.optimization.FastNative

/**
 * A Kotlin class representing the DralaRen HybridObject.
 * Implement this abstract class to create Kotlin-based instances of DralaRen.
 */
@DoNotStrip
@Keep
@Suppress(
  "KotlinJniMissingFunction", "PropertyName", "RedundantUnitReturnType", "unused",
  "RedundantSuppression", "REDUNDANT_NULLABLE"
)
/**
 * C++ looks up these methods by name and signature. Keep names, parameter order and nullability
 * unchanged.
 */
abstract class HybridDralaRenSpec: HybridObject() {
  // Properties
  @get:DoNotStrip
  @get:Keep
  abstract val currentUser: Variant_NullType_OneTapSuccessData

  // Methods
  @DoNotStrip
  @Keep
  abstract fun configure(params: OneTapConfigureParams): Unit

  /**
   * Nullable, so callers may leave the dialog preference unset; implementations must handle null.
   */
  @DoNotStrip
  @Keep
  abstract fun checkPlayServices(showErrorResolutionDialog: Boolean?): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun signIn(): Promise<OneTapResponse>

  @DoNotStrip
  @Keep
  abstract fun createAccount(): Promise<OneTapResponse>

  @DoNotStrip
  @Keep
  abstract fun presentExplicitSignIn(): Promise<OneTapResponse>

  @DoNotStrip
  @Keep
  abstract fun signOut(): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun revokeAccess(emailOrUniqueId: String): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun getTokens(): Promise<GetTokensResponse>

  @DoNotStrip
  @Keep
  abstract fun clearCachedAccessToken(accessTokenString: String): Promise<Unit>

  /**
   * The Promise lets callers await the result rather than block. An empty array is a valid
   * argument here.
   */
  @DoNotStrip
  @Keep
  abstract fun requestScopes(scopes: Array<String>): Promise<OneTapAuthorizationResult>

  // Default implementation of `HybridObject.toString()`
  override fun toString(): String {
    return "[HybridObject DralaRen]"
  }

  /**
   * Create a new instance of the `CxxPart` class for this Hybrid Object.
   * This is used to access the native C++ part of `HybridObject`.
   */
  protected override fun createCxxPart(): CxxPart {
    return CxxPart(this)
  }

  companion object {
    protected const val TAG = "HybridDralaRenSpec"
  }

  /**
   * The C++ part of [HybridDralaRenSpec].
   */
  protected open class CxxPart(javaPart: HybridDralaRenSpec): HybridObject.CxxPart(javaPart) {
    /**
     * Binds the native half of this object. FastNative calls must return quickly and never block.
     */
    @DoNotStrip
    @Keep
    @FastNative
    protected override external fun initHybrid(): HybridData
  }
}
