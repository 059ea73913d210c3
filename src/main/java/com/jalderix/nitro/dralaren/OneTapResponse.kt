/*
 * Pairs a response type with optional success data, itself a nullable variant of null or success
 * data, and defines equality and hashing over both fields.
 */
package com.jalderix.nitro.dralaren

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import java.util.Objects

/**
 * Represents the JavaScript object/struct "OneTapResponse".
 */
@DoNotStrip
@Keep
data class OneTapResponse(
  val type: OneTapResponseType,
  val data: Variant_NullType_OneTapSuccessData?
)
{
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is OneTapResponse) return false
    // The enum type compares by identity, data compares with its own equals, and two null data
    // fields count as equal.
    return Objects.deepEquals(type, other.type) && Objects.deepEquals(data, other.data)
  }

  override fun hashCode(): Int {
    return arrayOf<Any?>(type, data).contentDeepHashCode()
  }

  @DoNotStrip
  @Keep
  companion object {
    @JvmStatic
    private fun fromCpp(type: OneTapResponseType, data: Variant_NullType_OneTapSuccessData?): OneTapResponse {
      return OneTapResponse(type, data)
    }
  }
}
