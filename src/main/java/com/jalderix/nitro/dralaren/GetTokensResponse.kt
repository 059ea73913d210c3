/*
 * Holds the ID and access token strings as a value type with its own equality and hashing over
 * both fields, built through a private static fromCpp factory.
 */
package com.jalderix.nitro.dralaren

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import java.util.Objects

/**
 * Represents the JavaScript object/struct "GetTokensResponse".
 */
@DoNotStrip
@Keep
data class GetTokensResponse(
  val idToken: String,
  val accessToken: String
)
{
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GetTokensResponse) return false
    // On two Strings, Objects.deepEquals falls back to String.equals, so two responses are equal
    // only when both tokens match.
    return Objects.deepEquals(idToken, other.idToken) && Objects.deepEquals(accessToken, other.accessToken)
  }

  override fun hashCode(): Int {
    return arrayOf<Any?>(idToken, accessToken).contentDeepHashCode()
  }

  @DoNotStrip
  @Keep
  companion object {
    @JvmStatic
    private fun fromCpp(idToken: String, accessToken: String): GetTokensResponse {
      return GetTokensResponse(idToken, accessToken)
    }
  }
}
