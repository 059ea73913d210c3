/*
 * Maps center, leading and trailing button content alignment to integer codes 0, 1 and 2,
 * annotated against stripping.
 */
package com.jalderix.nitro.dralaren

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Represents the JavaScript string union/enum "GoogleSignInButton_ContentAlignment".
 */
@DoNotStrip
@Keep
enum class GoogleSignInButtonContentAlignment(@DoNotStrip @Keep val value: Int) {
  CENTER(0),
  LEADING(1),
  TRAILING(2);

  @DoNotStrip
  @Keep
  companion object
}
