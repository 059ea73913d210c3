/*
 * Holds exactly one of two cases, a NullType or an array of strings, in a sealed class, so a when
 * over it is exhaustive. Callers build it through the create overloads, then read it with match,
 * the isFirst/isSecond flags, the OrNull accessors or the reified type checks.
 */
package com.jalderix.nitro.dralaren

import com.jalderix.nitro.core.NullType

sealed class Variant_NullType_Array_String_ {
  data class First(val value: NullType): Variant_NullType_Array_String_()
  data class Second(val value: Array<String>): Variant_NullType_Array_String_()

  inline fun <reified T> asType(): T? {
    return when (this) {
      is First -> value as? T
      is Second -> value as? T
    }
  }

  fun <R> match(first: (NullType) -> R, second: (Array<String>) -> R): R {
    return when (this) {
      is First -> first(value)
      is Second -> second(value)
    }
  }

  val isFirst: Boolean
    get() = this is First
  val isSecond: Boolean
    get() = this is Second

  fun asFirstOrNull(): NullType? = (this as? First)?.value
  fun asSecondOrNull(): Array<String>? = (this as? Second)?.value

  /**
   * Returns true only when the held value casts to T. A T that fits neither case gives false.
   */
  inline fun <reified T> isType(): Boolean {
    val value = when (this) {
      is First -> value as? T
      is Second -> value as? T
    }
    return value != null
  }

  companion object {
    @JvmStatic
    fun create(value: NullType): Variant_NullType_Array_String_ = First(value)

    @JvmStatic
    fun create(value: Array<String>): Variant_NullType_Array_String_ = Second(value)
  }
}
