package com.jalderix.nitro.dralaren

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.views.HybridView
import dalvik.annotation.optimization.FastNative

/**
 * A Kotlin class representing the GoogleSignInButton HybridObject.
 * Implement this abstract class to create Kotlin-based instances of GoogleSignInButton.
 */
@DoNotStrip
@Keep
@Suppress(
  "KotlinJniMissingFunction", "PropertyName", "RedundantUnitReturnType", "unused",
  "RedundantSuppression", "REDUNDANT_NULLABLE"
)
/**
 * C++ reads and writes these properties through the kept accessors, so their names and types must
 * stay as declared.
 */
abstract class HybridGoogleSignInButtonSpec: HybridView() {
  // Properties
  @get:DoNotStrip
  @get:Keep
  abstract var colorScheme: GoogleSignInButtonColorScheme
  
  @get:DoNotStrip
  @get:Keep
  abstract var contentAlignment: GoogleSignInButtonContentAlignment?
  
  @get:DoNotStrip
  @get:Keep
  abstract var disabled: Boolean

  @get:DoNotStrip
  @get:Keep
  abstract var size: GoogleSignInButtonNativeSize

  @get:DoNotStrip
  @get:Keep
  abstract var onPress: () -> Unit


  // Methods
  @DoNotStrip
  @Keep
  private fun getOnPress_cxx(): Func_void {
    // Wraps the onPress value current at the time of the call. Later assignments to onPress do not
    // change a wrapper already handed out.
    return Func_void_java(onPress)
  }

  @DoNotStrip
  @Keep
  private fun setOnPress_cxx(value: Func_void) {
    // Func_void is a () -> Unit, so the value is stored as is, with no extra wrapping.
    this.onPress = value
  }

  // Default implementation of `HybridObject.toString()`
  override fun toString(): String {
    return "[HybridObject GoogleSignInButton]"
  }

  /**
   * Create a new instance of the `CxxPart` class for this Hybrid Object.
   * This is used to access the native C++ part of `HybridObject`.
   */
  protected override fun createCxxPart(): CxxPart {
    return CxxPart(this)
  }

  companion object {
    protected const val TAG = "HybridGoogleSignInButtonSpec"
  }

  /**
   * The C++ part of [HybridGoogleSignInButtonSpec].
   */
  protected open class CxxPart(javaPart: HybridGoogleSignInButtonSpec): HybridObject.CxxPart(javaPart) {
    /**
     * Binds the native half of this object. FastNative calls must return quickly and never block.
     */
    @DoNotStrip
    @Keep
    @FastNative
    protected override external fun initHybrid(): HybridData
  }
}
