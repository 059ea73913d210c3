/*
 * Bundles sign-in configuration: a required web client ID plus six optional settings. The string
 * and scope settings are nullable variants, and the flags are nullable Booleans. Equality and
 * hashing cover all seven fields. The private static fromCpp factory passes its arguments to the
 * constructor in declared order.
 */
package com.jalderix.nitro.dralaren

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import java.util.Objects

/**
 * Represents the JavaScript object/struct "OneTapConfigureParams".
 */
@DoNotStrip
@Keep
data class OneTapConfigureParams(
  val webClientId: String,
  val iosClientId: Variant_NullType_String?,
  val offlineAccess: Boolean?,
  val hostedDomain: Variant_NullType_String?,
  val nonce: Variant_NullType_String?,
  val scopes: Variant_NullType_Array_String_?,
  val autoSelectOnSignIn: Boolean?
)
{
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is OneTapConfigureParams) return false
    // Compares the fields in declaration order and stops at the first mismatch, and a null field
    // equals only another null field.
    return Objects.deepEquals(webClientId, other.webClientId) &&
      Objects.deepEquals(iosClientId, other.iosClientId) &&
      Objects.deepEquals(offlineAccess, other.offlineAccess) &&
      Objects.deepEquals(hostedDomain, other.hostedDomain) &&
      Objects.deepEquals(nonce, other.nonce) &&
      Objects.deepEquals(scopes, other.scopes) &&
      Objects.deepEquals(autoSelectOnSignIn, other.autoSelectOnSignIn)
  }

  override fun hashCode(): Int {
    // Hashes all seven fields as one array, with each null entry adding 0.
    return arrayOf<Any?>(webClientId, iosClientId, offlineAccess, hostedDomain, nonce, scopes, autoSelectOnSignIn).contentDeepHashCode()
  }

  @DoNotStrip
  @Keep
  companion object {
    @JvmStatic
    private fun fromCpp(webClientId: String, iosClientId: Variant_NullType_String?, offlineAccess: Boolean?, hostedDomain: Variant_NullType_String?, nonce: Variant_NullType_String?, scopes: Variant_NullType_Array_String_?, autoSelectOnSignIn: Boolean?): OneTapConfigureParams {
      return OneTapConfigureParams(webClientId, iosClientId, offlineAccess, hostedDomain, nonce, scopes, autoSelectOnSignIn)
    }
  }
}
