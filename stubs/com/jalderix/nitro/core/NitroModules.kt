/*
 * Stand-in for Nitro modules core (com.jalderix.nitro.core): the React context that the host sets
 * for the hybrid objects.
 */
package com.jalderix.nitro.core

import com.facebook.react.bridge.ReactApplicationContext

object NitroModules {
  @Volatile
  var applicationContext: ReactApplicationContext? = null
}
