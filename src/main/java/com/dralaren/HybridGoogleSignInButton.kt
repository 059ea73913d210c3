package com.dralaren

import android.view.View
import android.widget.Button

import com.facebook.react.uimanager.ThemedReactContext
import com.jalderix.nitro.dralaren.GoogleSignInButtonColorScheme
import com.jalderix.nitro.dralaren.GoogleSignInButtonContentAlignment
import com.jalderix.nitro.dralaren.GoogleSignInButtonNativeSize
import com.jalderix.nitro.dralaren.HybridGoogleSignInButtonSpec

private const val BUTTON_HEIGHT_DP = 48

class HybridGoogleSignInButton(
  context: ThemedReactContext,
) : HybridGoogleSignInButtonSpec() {
  private val buttonLayout = GoogleSignInButtonLayout(context)

  override val view: View = buttonLayout
  override var colorScheme: GoogleSignInButtonColorScheme = GoogleSignInButtonColorScheme.LIGHT
    set(value) {
      field = value
      buttonLayout.setColorScheme(value)
    }
  override var size: GoogleSignInButtonNativeSize = GoogleSignInButtonNativeSize.STANDARD
    set(value) {
      field = value
      buttonLayout.setButtonSize(value)
    }
  /**
   * Null from JavaScript falls back to CENTER in the layout, while the stored field keeps the
   * null.
   */
  override var contentAlignment: GoogleSignInButtonContentAlignment? =
    GoogleSignInButtonContentAlignment.CENTER
    set(value) {
      field = value
      buttonLayout.setContentAlignment(value ?: GoogleSignInButtonContentAlignment.CENTER)
    }
  override var onPress: () -> Unit = {}
  override var disabled: Boolean = false
    set(value) {
      field = value
      // Disables both the inner button and its container and dims the button to 55% opacity so the
      // disabled state is visible.
      signInButton.isEnabled = !value
      buttonLayout.isEnabled = !value
      signInButton.alpha = if (value) 0.55f else 1.0f
    }

  /**
   * Runs before the signInButton getter below is reached at runtime; the getter holds no field, so
   * reading it here is fine.
   */
  init {
    buttonLayout.minimumHeight = buttonLayout.desiredHeightPx()
    buttonLayout.minimumWidth = buttonLayout.desiredWidthPx()
    signInButton.setOnClickListener {
      // Guards against a click queued before the button was disabled.
      if (!signInButton.isEnabled) {
        return@setOnClickListener
      }
      onPress()
    }
  }

  private val signInButton: Button
    get() = buttonLayout.signInButton

  /**
   * Reapplies appearance once per batch of prop updates instead of per setter, then remeasures for
   * size changes.
   */
  override fun afterUpdate() {
    buttonLayout.applyAppearance()
    buttonLayout.requestLayout()
  }
}
