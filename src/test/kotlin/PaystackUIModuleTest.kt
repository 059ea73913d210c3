/*
 * Drives the PaystackUI module's launchPayment by name through the host, as JavaScript would call
 * it. Each launch returns a promise that stays unsettled until a result for the checkout reaches
 * the module. So every test launches first, then either runs the checkout activity, which answers
 * cancelled, or hands a result to the host activity itself.
 */
import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.BridgeReactContext
import expo.modules.kotlin.AppContext
import expo.modules.paystackui.PaystackUIModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaystackUIModuleTest {
  private val host = Host()

  private fun launch(accessCode: String) = host.call("PaystackUI", "launchPayment", accessCode)

  /** Delivers a result to the host Activity for the checkout that launchPayment started. */
  private fun deliver(resultCode: Int, data: Intent?) {
    // Pops the checkout's start request, so it must follow a launch, and each further deliver
    // needs a new launch.
    val started = shadowOf(host.activity).nextStartedActivityForResult
    shadowOf(host.activity).receiveResult(started.intent, resultCode, data)
  }

  @Test
  fun checkoutResultSettlesThePromise() {
    val payment = launch("access_code_1")
    assertFalse(payment.isSettled)
    // Peeks rather than pops, which leaves the start request queued.
    assertEquals("access_code_1", shadowOf(host.activity).peekNextStartedActivityForResult().intent
      .getStringExtra("co.paystack.android.ui.PaystackActivity.ARG_ACCESS_CODE"))
    host.runCheckout()
    val result = payment.value as Map<*, *>
    assertEquals("cancelled", result["status"])
    assertTrue((result["message"] as String).contains("cancel", ignoreCase = true))

    // With a blank access code the checkout answers with an invalid-code message, which the module
    // reports as failed.
    val blank = launch(" ")
    host.runCheckout()
    assertEquals("failed", (blank.value as Map<*, *>)["status"])
  }

  @Test
  fun launchIsRejectedWithoutActivityOrWhilePending() {
    // Built on a fresh React context with no current activity, so the module has nowhere to start
    // the checkout.
    val noActivity = AppContext(BridgeReactContext(host.application)).apply { register(PaystackUIModule()) }
    assertEquals("NO_ACTIVITY", noActivity.call("PaystackUI", "launchPayment", "access_code_1").errorCode)

    val first = launch("access_code_1")
    assertEquals("ALREADY_LAUNCHED", launch("access_code_2").errorCode)
    // Settling the first launch after the second was rejected shows that the rejection left the
    // pending payment intact.
    deliver(Activity.RESULT_OK, Intent().putExtra("co.paystack.android.ui.PaystackActivity.RESULT_REFERENCE", "ref_123"))
    assertEquals(
      mapOf("status" to "success", "reference" to "ref_123", "message" to "Payment completed successfully"),
      first.value,
    )
  }

  @Test
  fun onlyTheCheckoutsRequestCodeSettlesAndOtherCodesFail() {
    val payment = launch("access_code_1")
    // This request code is not the checkout's, so the payment stays pending.
    host.reactContext.onActivityResult(host.activity, 1, Activity.RESULT_OK, null)
    assertFalse(payment.isSettled)
    // A result code that is neither OK nor cancelled settles the payment as failed.
    deliver(Activity.RESULT_FIRST_USER, null)
    assertEquals("failed", (payment.value as Map<*, *>)["status"])
  }
}
