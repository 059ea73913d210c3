/*
 * Maps the light and dark button color schemes to the integer codes 0 and 1, annotated against
 * stripping.
 */
package com.jalderix.nitro.dralaren

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Represents the JavaScript string union/enum "GoogleSignInButton_ColorScheme".
 */
@DoNotStrip
@Keep
enum class GoogleSignInButtonColorScheme(@DoNotStrip @Keep val value: Int) {
  LIGHT(0),
  DARK(1);

  @DoNotStrip
  @Keep
  companion object
}
