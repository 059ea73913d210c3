package com.jalderix.nitro.dralaren

/**
 * Represents the JVM callback `(() -> Unit)`.
 * Implement this interface with a physical Java or Kotlin class to pass it to C++.
 */
fun interface Func_void: () -> Unit {
  /**
   * Single abstract method, so Kotlin lambdas and Java code can implement this type directly.
   */
  override fun invoke(): Unit
}
