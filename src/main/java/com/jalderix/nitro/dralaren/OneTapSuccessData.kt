/*
 * Holds a user, granted scopes, an ID token and an optional server auth code. Equality and hashing
 * are written by hand so that the scopes array is compared by its content, not by reference.
 */
package com.jalderix.nitro.dralaren

data class OneTapSuccessData(
  val user: OneTapUser,
  val scopes: Array<String>,
  val idToken: String,
  val serverAuthCode: Variant_NullType_String?
) {
  override fun equals(other: Any?): Boolean {
    if (other !is OneTapSuccessData) return false
    if (user != other.user) return false
    if (!scopes.contentEquals(other.scopes)) return false
    if (idToken != other.idToken) return false
    if (serverAuthCode != other.serverAuthCode) return false
    return true
  }
  override fun hashCode(): Int {
    // Takes a deep hash over all four fields, so two objects with equal scopes contents get the
    // same hash, matching equals.
    return arrayOf<Any?>(user, scopes, idToken, serverAuthCode).contentDeepHashCode()
  }
  companion object {
    // Constructor entry point used by native code
    @JvmStatic
    private fun fromCpp(
      user: OneTapUser,
      scopes: Array<String>,
      idToken: String,
      serverAuthCode: Variant_NullType_String?
    ): OneTapSuccessData {
      return OneTapSuccessData(user,
        scopes,
        idToken,
        serverAuthCode)
    }
  }
}
