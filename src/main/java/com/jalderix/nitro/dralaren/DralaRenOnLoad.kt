/*
 * Loads the native DralaRen library through a static entry point, skipping the load once an
 * earlier call has succeeded.
 */
package com.jalderix.nitro.dralaren

import android.util.Log

/**
 * Loads the DralaRen C++ library once.
 */
class DralaRenOnLoad {
  companion object {
    private const val TAG = "DralaRenOnLoad"

    private var didLoad = false

    @JvmStatic
    fun initializeNative() {
      if (didLoad) return
      try {
        Log.i(TAG, "Loading DralaRen C++ library...")
        System.loadLibrary("DralaRen")
        Log.i(TAG, "Successfully loaded DralaRen C++ library!")

        // Set only after loadLibrary returns, so a failed attempt leaves the flag false and a
        // later call retries.
        didLoad = true
      } catch (e: Error) {
        Log.e(TAG, "Failed to load DralaRen C++ library! Is it properly installed and linked? " +
                    "Is the name correct? (see `CMakeLists.txt`, at `add_library(...)`)", e)
        throw e
      }
    }
  }
}
