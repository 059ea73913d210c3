package com.jalderix.nitro.dralaren

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Represents the JVM callback `() -> Unit`.
 * Wraps a Kotlin function so that it can be passed to C++ as a [Func_void].
 */
@DoNotStrip
@Keep
class Func_void_java(private val function: () -> Unit): Func_void {
  @DoNotStrip
  @Keep
  override fun invoke(): Unit {
    function()
  }
}
