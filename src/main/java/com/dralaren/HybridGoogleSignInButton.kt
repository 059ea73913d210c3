/*
 * Backs a native sign-in button: the hybrid object receives props and the press callback, and a
 * FrameLayout holding one styled Button renders them. The colour scheme, size and alignment
 * setters only record values in the layout, and nothing visible changes until afterUpdate runs
 * applyAppearance and requests layout. Disabled takes effect at once, and clicks reach onPress
 * only while the button is enabled.
 */
package com.dralaren

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout

import com.facebook.react.uimanager.ThemedReactContext
import com.jalderix.nitro.dralaren.GoogleSignInButtonColorScheme
import com.jalderix.nitro.dralaren.GoogleSignInButtonContentAlignment
import com.jalderix.nitro.dralaren.GoogleSignInButtonNativeSize
import com.jalderix.nitro.dralaren.HybridGoogleSignInButtonSpec
import kotlin.math.roundToInt

private const val BUTTON_HEIGHT_DP = 48

class HybridGoogleSignInButton(
  context: ThemedReactContext,
) : HybridGoogleSignInButtonSpec() {
  private val buttonLayout = GoogleSignInButtonLayout(context)

  override val view: View = buttonLayout
  /**
   * Only stores the scheme in the layout; the colours change at the next afterUpdate.
   */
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
   * Null falls back to CENTER before reaching the layout, whose alignment is non-null.
   */
  override var contentAlignment: GoogleSignInButtonContentAlignment? =
    GoogleSignInButtonContentAlignment.CENTER
    set(value) {
      field = value
      buttonLayout.setContentAlignment(value ?: GoogleSignInButtonContentAlignment.CENTER)
    }
  override var onPress: () -> Unit = {}
  /**
   * Applied immediately rather than in afterUpdate; the initializer skips this setter, so the
   * button starts enabled at full opacity.
   */
  override var disabled: Boolean = false
    set(value) {
      field = value
      signInButton.isEnabled = !value
      buttonLayout.isEnabled = !value
      signInButton.alpha = if (value) 0.55f else 1.0f
    }

  init {
    // The minimum width set here is for the initial STANDARD size; applyAppearance later updates
    // the width but never the minimum height.
    buttonLayout.minimumHeight = buttonLayout.desiredHeightPx()
    buttonLayout.minimumWidth = buttonLayout.desiredWidthPx()
    signInButton.setOnClickListener {
      // Extra guard so onPress is skipped while disabled.
      if (!signInButton.isEnabled) {
        return@setOnClickListener
      }
      onPress()
    }
  }

  /**
   * A getter with no backing field, so init and the disabled setter can use it although it is
   * declared later.
   */
  private val signInButton: Button
    get() = buttonLayout.signInButton

  override fun afterUpdate() {
    buttonLayout.applyAppearance()
    buttonLayout.requestLayout()
  }
}

/**
 * The native view behind the button: a container holding one [Button] whose colours, width and
 * label alignment follow the props. No logo is drawn; the button carries its label instead.
 */
class GoogleSignInButtonLayout(context: Context) : FrameLayout(context) {
  val signInButton = Button(context)
  private var colorScheme = GoogleSignInButtonColorScheme.LIGHT
  private var buttonSize = GoogleSignInButtonNativeSize.STANDARD
  private var contentAlignment = GoogleSignInButtonContentAlignment.CENTER

  init {
    signInButton.isAllCaps = false
    addView(signInButton)
    applyAppearance()
  }

  fun setColorScheme(value: GoogleSignInButtonColorScheme) {
    colorScheme = value
  }

  fun setButtonSize(value: GoogleSignInButtonNativeSize) {
    buttonSize = value
  }

  fun setContentAlignment(value: GoogleSignInButtonContentAlignment) {
    contentAlignment = value
  }

  fun desiredHeightPx(): Int = dp(BUTTON_HEIGHT_DP)

  /**
   * Widths are dp values scaled by density, e.g. WIDE at density 2.0 gives 624 px; ICON reuses the
   * 48 dp height for a square button.
   */
  fun desiredWidthPx(): Int = dp(
    when (buttonSize) {
      GoogleSignInButtonNativeSize.STANDARD -> 200
      GoogleSignInButtonNativeSize.WIDE -> 312
      GoogleSignInButtonNativeSize.ICON -> BUTTON_HEIGHT_DP
    }
  )

  /**
   * Applies the stored props to the button. Opacity is left alone, so a disabled button stays
   * dimmed.
   */
  fun applyAppearance() {
    val dark = colorScheme == GoogleSignInButtonColorScheme.DARK
    signInButton.background = GradientDrawable().apply {
      cornerRadius = dp(4).toFloat()
      setColor(if (dark) Color.rgb(0x13, 0x13, 0x14) else Color.WHITE)
      setStroke(dp(1), if (dark) Color.rgb(0x8E, 0x91, 0x8F) else Color.rgb(0x74, 0x77, 0x75))
    }
    signInButton.setTextColor(if (dark) Color.rgb(0xE3, 0xE3, 0xE3) else Color.rgb(0x1F, 0x1F, 0x1F))
    // ICON mode uses a short label and tighter padding so the text fits the square.
    signInButton.text = if (buttonSize == GoogleSignInButtonNativeSize.ICON) "Go" else "Sign in with Google"
    val padding = dp(if (buttonSize == GoogleSignInButtonNativeSize.ICON) 4 else 12)
    signInButton.setPadding(padding, 0, padding, 0)
    signInButton.gravity = Gravity.CENTER_VERTICAL or when (contentAlignment) {
      GoogleSignInButtonContentAlignment.CENTER -> Gravity.CENTER_HORIZONTAL
      GoogleSignInButtonContentAlignment.LEADING -> Gravity.START
      GoogleSignInButtonContentAlignment.TRAILING -> Gravity.END
    }
    // Recomputed on every call so a size change resizes both the button and the container's
    // minimum width.
    signInButton.layoutParams = LayoutParams(desiredWidthPx(), desiredHeightPx())
    minimumWidth = desiredWidthPx()
  }

  /**
   * Rounds to the nearest pixel, e.g. 1 dp at density 1.5 gives 1.5, which rounds to 2.
   */
  private fun dp(value: Int): Int = (value * resources.displayMetrics.density).roundToInt()
}
