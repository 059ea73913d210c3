/*
 * Stand-in for Nitro modules core (com.jalderix.nitro.core), the host of the hybrid objects: the
 * base class with its C++ part. There is no C++ half here, so nothing creates the C++ part or calls
 * its external functions.
 */
package com.jalderix.nitro.core

import com.facebook.jni.HybridData

abstract class HybridObject {
  protected open fun createCxxPart(): CxxPart = CxxPart(this)

  open class CxxPart(val javaPart: HybridObject) {
    protected open fun initHybrid(): HybridData =
      throw UnsupportedOperationException("No C++ part for ${javaPart.javaClass.name}")
  }
}
