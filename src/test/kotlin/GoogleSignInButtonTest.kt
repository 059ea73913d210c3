/*
 * Checks that the native sign-in button reflects its props after afterUpdate, that clicks reach
 * onPress only while it is enabled, that onPress survives the round trip through the C++ callback
 * type, and that the native library loads once. JUnit builds a new instance per test, so the
 * button, its host and the presses counter start fresh each time.
 */
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.Gravity
import com.dralaren.GoogleSignInButtonLayout
import com.dralaren.HybridGoogleSignInButton
import com.jalderix.nitro.dralaren.DralaRenOnLoad
import com.jalderix.nitro.dralaren.Func_void
import com.jalderix.nitro.dralaren.GoogleSignInButtonColorScheme
import com.jalderix.nitro.dralaren.GoogleSignInButtonContentAlignment
import com.jalderix.nitro.dralaren.GoogleSignInButtonNativeSize
import com.jalderix.nitro.dralaren.HybridGoogleSignInButtonSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class GoogleSignInButtonTest {
  private val button = HybridGoogleSignInButton(Host().themedContext)
  private val signInButton = (button.view as GoogleSignInButtonLayout).signInButton
  private var presses = 0

  init {
    button.onPress = { presses++ }
  }

  /**
   * A snapshot of the button's look. Indexes 0 to 4 hold background colour, text colour, width,
   * gravity and label, and the tests compare by index.
   */
  private fun look() = listOf(
    (signInButton.background as GradientDrawable).color?.defaultColor,
    signInButton.currentTextColor,
    signInButton.layoutParams.width,
    signInButton.gravity,
    signInButton.text,
  )

  @Test
  fun propsChangeTheLook() {
    val light = look()
    button.colorScheme = GoogleSignInButtonColorScheme.DARK
    button.afterUpdate()
    val dark = look()
    assertNotEquals(light[0], dark[0])
    assertNotEquals(light[1], dark[1])

    // Each size value is applied in turn, and their widths must all differ. The last value left
    // applied gives a width equal to the view's minimum height.
    val widths = GoogleSignInButtonNativeSize.values().map { button.size = it; button.afterUpdate(); look()[2] }
    assertEquals(3, widths.toSet().size)
    assertEquals(button.view.minimumHeight, signInButton.layoutParams.width)

    button.size = GoogleSignInButtonNativeSize.WIDE
    val gravities = GoogleSignInButtonContentAlignment.values().map { button.contentAlignment = it; button.afterUpdate(); look()[3] }
    assertEquals(3, gravities.toSet().size)
    button.contentAlignment = null
    button.afterUpdate()
    // The mask drops any bits beyond horizontal and vertical gravity, so a null alignment must
    // resolve to plain centre.
    assertEquals(Gravity.CENTER, signInButton.gravity and (Gravity.HORIZONTAL_GRAVITY_MASK or Gravity.VERTICAL_GRAVITY_MASK))
  }

  @Test
  fun clickCallsOnPressUnlessDisabled() {
    signInButton.performClick()
    assertEquals(1, presses)
    button.disabled = true
    button.afterUpdate()
    signInButton.performClick()
    assertEquals(1, presses)
    assertEquals(0.55f, signInButton.alpha)
    // Re-enabling takes effect on the next click without afterUpdate.
    button.disabled = false
    signInButton.performClick()
    assertEquals(2, presses)
  }

  @Test
  fun onPressCrossesToCxxAndBack() {
    // Reflection reaches the spec's C++-facing getter, whose Func_void must call the Kotlin
    // onPress: presses goes from 0 to 1.
    val getter = HybridGoogleSignInButtonSpec::class.java.getDeclaredMethod("getOnPress_cxx").apply { isAccessible = true }
    (getter.invoke(button) as Func_void).invoke()
    assertEquals(1, presses)
    val setter = HybridGoogleSignInButtonSpec::class.java.getDeclaredMethod("setOnPress_cxx", Func_void::class.java)
    // Setting a Func_void from the C++ side replaces onPress, so one click adds 10 to the earlier
    // 1.
    setter.apply { isAccessible = true }.invoke(button, Func_void { presses += 10 })
    signInButton.performClick()
    assertEquals(11, presses)
  }

  @Test
  fun nativeLibraryLoadsOnce() {
    DralaRenOnLoad.initializeNative()
    DralaRenOnLoad.initializeNative()
    // Two initializeNative calls must log Loading only once.
    assertEquals(1, ShadowLog.getLogsForTag("DralaRenOnLoad").count { it.type == Log.INFO && it.msg.startsWith("Loading") })
  }
}
