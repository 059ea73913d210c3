/*
 * Carries an optional access token and an optional server auth code, each a nullable variant of
 * null or string. Equality and hashing cover both fields, and the private static fromCpp factory
 * passes its arguments straight to the constructor.
 */
package com.jalderix.nitro.dralaren

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import java.util.Objects

/**
 * Represents the JavaScript object/struct "OneTapAuthorizationResult".
 */
@DoNotStrip
@Keep
data class OneTapAuthorizationResult(
  val accessToken: Variant_NullType_String?,
  val serverAuthCode: Variant_NullType_String?
)
{
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is OneTapAuthorizationResult) return false
    return Objects.deepEquals(accessToken, other.accessToken) &&
      Objects.deepEquals(serverAuthCode, other.serverAuthCode)
  }

  override fun hashCode(): Int {
    // contentDeepHashCode combines both field hashes and counts a null field as 0, so results that
    // compare equal hash alike.
    return arrayOf<Any?>(accessToken, serverAuthCode).contentDeepHashCode()
  }

  @DoNotStrip
  @Keep
  companion object {
    @JvmStatic
    private fun fromCpp(accessToken: Variant_NullType_String?, serverAuthCode: Variant_NullType_String?): OneTapAuthorizationResult {
      return OneTapAuthorizationResult(accessToken, serverAuthCode)
    }
  }
}
