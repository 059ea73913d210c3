package com.jalderix.nitro.dralaren

import com.jalderix.nitro.core.NullType

/**
 * Represents the TypeScript variant type '`null` | `string`'.
 * This can be either the JS type '`null`' or '`string`'.
 */
sealed class Variant_NullType_String {
  data class First(val value: NullType): Variant_NullType_String()
  data class Second(val value: String): Variant_NullType_String()

  /**
   * Returns null when the held value is not a T, so a mismatched type yields null rather than
   * throwing; reified keeps T checkable at runtime.
   */
  inline fun <reified T> asType(): T? {
    return when (this) {
      is First -> this.value as? T
      is Second -> this.value as? T
    }
  }

  /**
   * Uses [first] or [second] to transform this [Variant_NullType_String] into a [R].
   * This is basically the equivalent of a kotlin `when` statement, but available as an expression.
   */
  fun <R> match(first: (NullType) -> R,
                second: (String) -> R): R {
    return when (this) {
      is First -> first(value)
      is Second -> second(value)
    }
  }

  fun isFirst(): Boolean {
    return when (this) {
      is First -> true
      is Second -> false
    }
  }

  fun isSecond(): Boolean {
    return when (this) {
      is First -> false
      is Second -> true
    }
  }

  fun asFirstOrNull(): NullType? {
    return (this as? First)?.value
  }

  fun asSecondOrNull(): String? {
    return (this as? Second)?.value
  }

  companion object {
    @JvmStatic
    fun create(value: NullType): Variant_NullType_String = First(value)

    @JvmStatic
    fun create(value: String): Variant_NullType_String = Second(value)
  }

  /**
   * Tests the held value itself, not the variant case, so a type shared by both cases would match
   * either.
   */
  inline fun <reified T> isType(): Boolean {
    return when (this) {
      is First -> this.value is T
      is Second -> this.value is T
    }
  }
}
