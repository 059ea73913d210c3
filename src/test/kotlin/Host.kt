import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import co.paystack.android.ui.PaystackActivity
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.ThemedReactContext
import com.jalderix.nitro.core.NitroModules
import com.jalderix.nitro.core.Promise
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.SettledPromise
import expo.modules.nuaupdater.UpdaterModule
import expo.modules.paystackui.PaystackUIModule
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager

/** The app's Activity: hands activity results to React Native's context, as the React host does. */
class HostActivity : Activity() {
  var reactContext: ReactContext? = null

  @Deprecated("Deprecated in Java")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    reactContext?.onActivityResult(this, requestCode, resultCode, data)
  }
}

/**
 * The hosts' part under Robolectric: an Activity, React Native's context around the application with
 * that activity resumed, the Expo host with both modules registered, and the Nitro host's context.
 */
class Host {
  val application = RuntimeEnvironment.getApplication()
  val activity: HostActivity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
  val reactContext = BridgeReactContext(application).also {
    it.onHostResume(activity)
    activity.reactContext = it
  }
  val themedContext = ThemedReactContext(reactContext, activity)
  val expo = AppContext(reactContext).apply {
    register(UpdaterModule())
    register(PaystackUIModule())
  }

  init {
    // Robolectric's framework credential service never answers: Credential Manager then uses the
    // provider that the manifest names.
    ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
    NitroModules.applicationContext = reactContext
  }

  fun call(module: String, function: String, vararg args: Any?): SettledPromise = expo.call(module, function, *args)

  /** Waits for a hybrid object's promise while the main looper runs. */
  fun <T> settle(promise: Promise<T>): T = promise.awaitBlocking { shadowOf(Looper.getMainLooper()).idle() }

  fun addGoogleAccount(email: String, givenName: String? = null, familyName: String? = null) {
    val userData = Bundle().apply {
      putString("givenName", givenName)
      putString("familyName", familyName)
    }
    AccountManager.get(application).addAccountExplicitly(Account(email, "com.google"), null, userData)
  }

  fun installPlayServices(enabled: Boolean = true) {
    val info = PackageInfo().apply {
      packageName = "com.google.android.gms"
      applicationInfo = ApplicationInfo().apply {
        packageName = "com.google.android.gms"
        this.enabled = enabled
      }
    }
    shadowOf(application.packageManager).installPackage(info)
  }

  /** Android's part of a checkout: runs the activity that launchPayment started and returns its result. */
  fun runCheckout() {
    val started = shadowOf(activity).nextStartedActivityForResult
    val checkout = Robolectric.buildActivity(PaystackActivity::class.java, started.intent).setup().get()
    val result = shadowOf(checkout)
    shadowOf(activity).receiveResult(started.intent, result.resultCode, result.resultIntent)
  }
}
