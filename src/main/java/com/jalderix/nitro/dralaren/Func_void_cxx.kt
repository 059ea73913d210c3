package com.jalderix.nitro.dralaren

import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Represents the JVM callback `() -> Unit`.
 * Represents the `() -> void` C++ function type.
 */
@Suppress("KotlinJniMissingFunction")
class Func_void_cxx @DoNotStrip private constructor(
  @DoNotStrip
  private val mHybridData: HybridData
): Func_void {
  /**
   * Each call is forwarded to the native function behind mHybridData. The constructor is private,
   * so only native code creates instances.
   */
  @DoNotStrip
  override fun invoke(): Unit = invoke_cxx()

  private external fun invoke_cxx(): Unit
}
