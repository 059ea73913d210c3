/*
 * Exposes a static, natively implemented hook that applies React Native state from a StateWrapper
 * to a button view's props.
 */
package com.jalderix.nitro.dralaren.views

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import com.facebook.react.uimanager.StateWrapper
import com.jalderix.nitro.dralaren.HybridGoogleSignInButtonSpec

class HybridGoogleSignInButtonStateUpdater {
  companion object {
    @Keep
    @DoNotStrip
    @JvmStatic
    external fun updateViewProps(view: HybridGoogleSignInButtonSpec, state: StateWrapper)
  }
}
