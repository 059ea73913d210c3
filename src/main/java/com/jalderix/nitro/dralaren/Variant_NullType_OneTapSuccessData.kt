/*
 * Wraps either a NullType or a OneTapSuccessData in one sealed value. The create overloads choose
 * the case from the argument type. Match, the flags, the OrNull accessors and the reified checks
 * read the value back.
 */
package com.jalderix.nitro.dralaren

import com.jalderix.nitro.core.NullType

sealed class Variant_NullType_OneTapSuccessData {
  data class First(val value: NullType): Variant_NullType_OneTapSuccessData()
  data class Second(val value: OneTapSuccessData): Variant_NullType_OneTapSuccessData()

  inline fun <reified T> asType(): T? {
    return when (this) {
      is First -> value as? T
      is Second -> value as? T
    }
  }

  /**
   * Runs exactly one of the two lambdas, chosen by the held case, and returns that lambda's result
   * unchanged.
   */
  fun <R> match(first: (NullType) -> R, second: (OneTapSuccessData) -> R): R {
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
  fun asSecondOrNull(): OneTapSuccessData? = (this as? Second)?.value

  inline fun <reified T> isType(): Boolean {
    val value = when (this) {
      is First -> value as? T
      is Second -> value as? T
    }
    return value != null
  }

  companion object {
    @JvmStatic
    fun create(value: NullType): Variant_NullType_OneTapSuccessData = First(value)

    @JvmStatic
    fun create(value: OneTapSuccessData): Variant_NullType_OneTapSuccessData = Second(value)
  }
}
