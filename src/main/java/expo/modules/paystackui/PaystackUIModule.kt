/*
 * Starts the Paystack checkout activity for an access code and turns its activity result into a
 * resolved promise. launchPayment keeps the caller's promise in one shared slot and starts the
 * activity with a fixed request code. The activity-result hook matches that code and hands the
 * result to handlePaystackResult, which clears the slot and resolves with a status map. Only one
 * checkout can be pending at a time.
 */
package expo.modules.paystackui

import android.app.Activity
import android.content.Intent
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class PaystackUIModule : Module() {
  private var pendingPromise: Promise? = null

  override fun definition() = ModuleDefinition {
    Name("PaystackUI")

    OnActivityResult { _, payload ->
      if (payload.requestCode == PAYSTACK_REQUEST_CODE) {
        handlePaystackResult(payload.resultCode, payload.data)
      }
    }

    AsyncFunction("launchPayment") { accessCode: String, promise: Promise ->
      val activity = appContext.currentActivity
      if (activity == null) {
        promise.reject("NO_ACTIVITY", "No current activity available", null)
        return@AsyncFunction
      }

      // A second launch is rejected while the first is unresolved, because the single slot would
      // otherwise drop the earlier promise.
      if (pendingPromise != null) {
        promise.reject("ALREADY_LAUNCHED", "Paystack checkout is already in progress", null)
        return@AsyncFunction
      }

      pendingPromise = promise

      try {
        // The Paystack activity is looked up by name so the SDK stays optional
        val intent = Intent(activity, Class.forName("co.paystack.android.ui.PaystackActivity"))
        intent.putExtra("co.paystack.android.ui.PaystackActivity.ARG_ACCESS_CODE", accessCode)
        activity.startActivityForResult(intent, PAYSTACK_REQUEST_CODE)
      } catch (error: ClassNotFoundException) {
        // Clears the slot so a failed launch does not block later calls.
        pendingPromise = null
        promise.reject("PAYSTACK_NOT_FOUND", "Paystack SDK not available", error)
      } catch (error: Exception) {
        pendingPromise = null
        promise.reject("LAUNCH_ERROR", error.message ?: "Failed to launch Paystack", error)
      }
    }
  }

  private fun handlePaystackResult(resultCode: Int, data: Intent?) {
    // Results with no pending promise are ignored, and the slot is cleared before resolving so a
    // new launch can start.
    val promise = pendingPromise ?: return
    pendingPromise = null

    when (resultCode) {
      Activity.RESULT_OK -> {
        val reference = data?.getStringExtra("co.paystack.android.ui.PaystackActivity.RESULT_REFERENCE").orEmpty()
        promise.resolve(
          mapOf(
            "status" to "success",
            "reference" to reference,
            "message" to "Payment completed successfully"
          )
        )
      }
      Activity.RESULT_CANCELED -> {
        val message = data?.getStringExtra("co.paystack.android.ui.PaystackActivity.RESULT_MESSAGE")
          ?: "Payment was cancelled"
        promise.resolve(
          mapOf(
            "status" to if (message.contains("cancel", ignoreCase = true)) "cancelled" else "failed",
            "message" to message
          )
        )
      }
      else -> {
        promise.resolve(
          mapOf(
            "status" to "failed",
            "message" to "Payment could not be completed"
          )
        )
      }
    }
  }

  companion object {
    /**
     * OnActivityResult uses this code to pick out results from the launched checkout.
     */
    private const val PAYSTACK_REQUEST_CODE = 10042
  }
}
