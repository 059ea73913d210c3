/*
 * Stand-in for the Paystack checkout activity (a billing service): it shows the access code it was
 * started with and always answers unpaid, finishing with RESULT_CANCELED and a message. Nothing
 * here answers paid; only code among the tests delivers a paid result.
 */
package co.paystack.android.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

class PaystackActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val accessCode = intent.getStringExtra(ARG_ACCESS_CODE).orEmpty()
    setContentView(TextView(this).apply { text = "Paystack checkout\n$accessCode" })
    val message = if (accessCode.isBlank()) "Invalid access code" else "Payment was cancelled: no payment is made here"
    setResult(RESULT_CANCELED, Intent().putExtra(RESULT_MESSAGE, message))
    finish()
  }

  companion object {
    const val ARG_ACCESS_CODE = "co.paystack.android.ui.PaystackActivity.ARG_ACCESS_CODE"
    const val RESULT_MESSAGE = "co.paystack.android.ui.PaystackActivity.RESULT_MESSAGE"
  }
}
