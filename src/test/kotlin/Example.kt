/*
 * Walks through the modules in order: native load, sign-in button, NuaUpdater, the payment module,
 * then DralaRen. One Host is reused, so every Expo call and hybrid promise shares the same React
 * context, activity and NitroModules context. Later steps depend on earlier ones: the updater's
 * file calls need the APK copied in first, and the Google calls need Play services, a device
 * account and configure.
 */
import android.os.Environment
import android.net.Uri
import android.util.Log
import com.dralaren.HybridDralaRen
import com.dralaren.HybridGoogleSignInButton
import com.jalderix.nitro.core.NullType
import com.jalderix.nitro.dralaren.DralaRenOnLoad
import com.jalderix.nitro.dralaren.GoogleSignInButtonColorScheme
import com.jalderix.nitro.dralaren.GoogleSignInButtonNativeSize
import com.jalderix.nitro.dralaren.OneTapConfigureParams
import com.jalderix.nitro.dralaren.Variant_NullType_Array_String_
import com.jalderix.nitro.dralaren.Variant_NullType_String
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The example: the hosts create each module as they would and call each job, printing what it gives. */
@RunWith(RobolectricTestRunner::class)
class Example {
  @Test
  fun run() {
    val host = Host()

    // Called twice to show that the native library loads once: the count of INFO logs starting
    // with Loading should be 1.
    DralaRenOnLoad.initializeNative()
    DralaRenOnLoad.initializeNative()
    println("DralaRenOnLoad.initializeNative() x2 -> loads: " +
      ShadowLog.getLogsForTag("DralaRenOnLoad").count { it.type == Log.INFO && it.msg.startsWith("Loading") })

    // afterUpdate applies the props set above; a null contentAlignment should leave the label
    // centred, as GoogleSignInButtonTest checks.
    val button = HybridGoogleSignInButton(host.themedContext)
    button.colorScheme = GoogleSignInButtonColorScheme.DARK
    button.size = GoogleSignInButtonNativeSize.WIDE
    button.contentAlignment = null
    button.onPress = { println("GoogleSignInButton onPress ran") }
    button.afterUpdate()
    val signInButton = (button.view as com.dralaren.GoogleSignInButtonLayout).signInButton
    println("GoogleSignInButton label: ${signInButton.text}, width ${signInButton.layoutParams.width}px")
    // The first click prints the onPress line. After disabled is set, the second click should not,
    // since GoogleSignInButtonTest shows clicks honouring disabled without another afterUpdate.
    signInButton.performClick()
    button.disabled = true
    signInButton.performClick()
    println("GoogleSignInButton disabled: clicked, alpha ${signInButton.alpha}")

    println("NuaUpdater.isSupported -> ${host.call("NuaUpdater", "isSupported")}")
    println("NuaUpdater.canInstallPackages -> ${host.call("NuaUpdater", "canInstallPackages")}")
    // Reads the intent that openInstallSettings started from the application's started-activity
    // queue.
    println("NuaUpdater.openInstallSettings -> ${host.call("NuaUpdater", "openInstallSettings")}: " +
      shadowOf(host.application).nextStartedActivity?.let { "${it.action} ${it.data}" })
    // enqueue settles with a download id, which status and cancel then take.
    val id = host.call("NuaUpdater", "enqueue", "https://downloads.example.com/shop.apk", "shop.apk", "Shop update").value
    println("NuaUpdater.enqueue -> $id")
    println("NuaUpdater.status($id) -> ${host.call("NuaUpdater", "status", id)}")
    println("NuaUpdater.cancel($id) -> ${host.call("NuaUpdater", "cancel", id)}")
    val downloads = host.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
    // Copies the build's packaged resources archive into the app's downloads directory as
    // shop.apk, giving fileSize, sha256 and apkPackageInfo a real file to read.
    val apk = File("target/android/resources.ap_").copyTo(File(downloads, "shop.apk"), overwrite = true)
    val apkUri = Uri.fromFile(apk).toString()
    println("NuaUpdater.fileSize -> ${host.call("NuaUpdater", "fileSize", apkUri)}")
    println("NuaUpdater.sha256 -> ${host.call("NuaUpdater", "sha256", apkUri)}")
    println("NuaUpdater.apkPackageInfo -> ${host.call("NuaUpdater", "apkPackageInfo", apkUri)}")
    // install starts its intent from the activity; peek reads it here, and the next line takes it
    // off the queue.
    println("NuaUpdater.install -> ${host.call("NuaUpdater", "install", apkUri)}: " +
      shadowOf(host.activity).peekNextStartedActivity()?.let { "${it.action} ${it.data}" })
    shadowOf(host.activity).nextStartedActivity
    println("NuaUpdater.deleteFile -> ${host.call("NuaUpdater", "deleteFile", apkUri)}")

    // launchPayment starts a checkout activity for a result. runCheckout runs it and hands its
    // result back, and only then is the promise printed.
    val payment = host.call("PaystackUI", "launchPayment", "access_code_example")
    host.runCheckout()
    println("PaystackUI.launchPayment -> $payment")

    // Play services and a device account must exist before the Google calls; the third configure
    // argument turns on offline access, as HybridDralaRenTest's configure helper shows.
    host.installPlayServices()
    host.addGoogleAccount("ada@example.com", "Ada", "Lovelace")
    val google = HybridDralaRen()
    google.configure(OneTapConfigureParams(
      "web-client-id.apps.example.com", null, true, null, null,
      Variant_NullType_Array_String_.create(arrayOf("email", "profile")), true,
    ))
    println("DralaRen.checkPlayServices -> ${host.settle(google.checkPlayServices(true))}")
    // createAccount runs before signIn because signIn offers only accounts that already authorized
    // the app.
    println("DralaRen.createAccount -> ${host.settle(google.createAccount())}")
    println("DralaRen.signIn -> ${host.settle(google.signIn())}")
    val tokens = host.settle(google.getTokens())
    println("DralaRen.getTokens -> $tokens")
    println("DralaRen.requestScopes -> ${host.settle(google.requestScopes(arrayOf("https://www.googleapis.com/auth/drive.file")))}")
    println("DralaRen.clearCachedAccessToken -> ${host.settle(google.clearCachedAccessToken(tokens.accessToken))}")
    // After clearing, getTokens should return a different access token.
    println("DralaRen.getTokens after clearing -> ${host.settle(google.getTokens())}")
    println("DralaRen.revokeAccess -> ${host.settle(google.revokeAccess("ada@example.com"))}")
    // After revoking, signIn should find no saved credential.
    println("DralaRen.signIn after revoking -> ${host.settle(google.signIn())}")
    println("DralaRen.signOut -> ${host.settle(google.signOut())}; currentUser ${google.currentUser.isType<NullType>().let { if (it) "null" else "set" }}")
  }
}
