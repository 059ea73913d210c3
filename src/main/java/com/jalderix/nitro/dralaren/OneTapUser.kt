/*
 * Holds a user's id plus five optional profile fields, each a Variant_NullType_String? that may
 * itself be null. Equality and hashing are spelled out field by field.
 */
package com.jalderix.nitro.dralaren

data class OneTapUser(
  val id: String,
  val email: Variant_NullType_String?,
  val name: Variant_NullType_String?,
  val givenName: Variant_NullType_String?,
  val familyName: Variant_NullType_String?,
  val photo: Variant_NullType_String?
) {
  override fun equals(other: Any?): Boolean {
    if (other !is OneTapUser) return false
    // Every field must match for equality; a nullable field counts as equal when both sides are
    // null.
    if (id != other.id) return false
    if (email != other.email) return false
    if (name != other.name) return false
    if (givenName != other.givenName) return false
    if (familyName != other.familyName) return false
    if (photo != other.photo) return false
    return true
  }
  override fun hashCode(): Int {
    // Hashes the same six fields that equals checks, in the same order, so equal users share a
    // hash.
    return arrayOf<Any?>(id, email, name, givenName, familyName, photo).contentDeepHashCode()
  }
  companion object {
    // Constructor entry point used by native code
    @JvmStatic
    private fun fromCpp(
      id: String,
      email: Variant_NullType_String?,
      name: Variant_NullType_String?,
      givenName: Variant_NullType_String?,
      familyName: Variant_NullType_String?,
      photo: Variant_NullType_String?
    ): OneTapUser {
      return OneTapUser(id,
        email,
        name,
        givenName,
        familyName,
        photo)
    }
  }
}
