/*
 * Maps the standard, wide and icon button sizes to integer codes 0, 1 and 2, annotated against
 * stripping.
 */
package com.jalderix.nitro.dralaren

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Represents the JavaScript string union/enum "GoogleSignInButton_NativeSize".
 */
@DoNotStrip
@Keep
enum class GoogleSignInButtonNativeSize(@DoNotStrip @Keep val value: Int) {
  STANDARD(0),
  WIDE(1),
  ICON(2);

  @DoNotStrip
  @Keep
  companion object
}
