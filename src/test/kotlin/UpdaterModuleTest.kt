import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import expo.modules.kotlin.AppContext
import expo.modules.nuaupdater.UpdaterModule
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdaterModuleTest {
  private val host = Host()
  /**
   * getExternalFilesDir returns null when external storage is unavailable, hence the assertion.
   */
  private val downloads = host.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!

  /**
   * Only a resolved value is kept, so a rejected call also reads as null here.
   */
  private fun call(function: String, vararg args: Any?) = host.call("NuaUpdater", function, *args).value

  private fun download(name: String, bytes: ByteArray) = Uri.fromFile(File(downloads, name).apply { writeBytes(bytes) }).toString()

  @Test
  fun capability() {
    assertEquals(true, call("isSupported"))
    assertEquals(false, call("canInstallPackages"))
    // Installs from unknown sources stay disallowed until the shadow package manager permits them.
    shadowOf(host.application.packageManager).setCanRequestPackageInstalls(true)
    assertEquals(true, call("canInstallPackages"))
    assertEquals(true, call("openInstallSettings"))
    val started = shadowOf(host.application).nextStartedActivity
    assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, started.action)
    // The settings screen is opened for this app's own package.
    assertEquals("package:com.braririx.shopping", started.dataString)
  }

  @Test
  fun download() {
    val id = call("enqueue", "https://downloads.example.com/shop.apk", "shop.apk", "Shop update") as Double
    val request = shadowOf(host.application.getSystemService(DownloadManager::class.java)).getRequest(id.toLong())
    // Moves the queued request to running at 1024 of 4096 bytes; status reports the code, its name
    // and both byte counts as Double.
    shadowOf(request).apply {
      status = DownloadManager.STATUS_RUNNING
      bytesSoFar = 1024
      totalSize = 4096
    }
    val status = call("status", id) as Map<*, *>
    assertEquals("running", status["status"])
    assertEquals(DownloadManager.STATUS_RUNNING, status["statusCode"])
    assertEquals(1024.0, status["downloadedBytes"])
    assertEquals(4096.0, status["totalBytes"])
    assertEquals(Uri.fromFile(File(downloads, "shop.apk")).toString(), status["localUri"])

    assertEquals(true, call("cancel", id))
    // Once cancelled, the download manager no longer knows the id, so status gives null.
    assertNull(call("status", id))
    // An ftp URL is refused with -1 instead of an id.
    assertEquals(-1.0, call("enqueue", "ftp://downloads.example.com/shop.apk", "shop.apk", "Shop update"))
  }

  @Test
  fun integrity() {
    val uri = download("abc.bin", "abc".toByteArray())
    assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", call("sha256", uri))
    assertEquals(3.0, call("fileSize", uri))
    assertEquals(true, call("deleteFile", uri))
    assertFalse(File(downloads, "abc.bin").exists())
    // The file is already gone, so a second delete answers false.
    assertEquals(false, call("deleteFile", uri))

    // The build's packaged resources hold a compiled manifest, so the package parser reads them as
    // an APK, and versionCode comes back as Double.
    val apk = download("shop.apk", File("target/android/resources.ap_").readBytes())
    assertEquals(mapOf("packageName" to "com.braririx.shopping", "versionCode" to 1.0, "versionName" to "1.0.0"), call("apkPackageInfo", apk))
  }

  @Test
  fun installHandsAContentUriToTheInstaller() {
    assertEquals(true, call("install", download("shop.apk", byteArrayOf(1, 2, 3))))
    val started = shadowOf(host.activity).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, started.action)
    assertEquals("application/vnd.android.package-archive", started.type)
    // The file path becomes a content URI under the app's own authority with read permission
    // granted, so the installer reads it through the content resolver, as the last check does.
    assertEquals("content", started.data!!.scheme)
    assertEquals("com.braririx.shopping.nuadownload", started.data!!.authority)
    assertTrue(started.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    assertEquals(listOf<Byte>(1, 2, 3), host.application.contentResolver.openInputStream(started.data!!)!!.readBytes().toList())
  }

  @Test
  fun errorPathsGiveTheirFallbacks() {
    assertNull(call("status", 4242.0))
    val missing = Uri.fromFile(File(downloads, "missing.apk")).toString()
    assertNull(call("sha256", missing))
    assertEquals(-1.0, call("fileSize", missing))
    // A file that is not an APK and a content URI with no file behind it both give null.
    assertNull(call("apkPackageInfo", download("notes.txt", "not an apk".toByteArray())))
    assertNull(call("apkPackageInfo", "content://com.braririx.shopping.nuadownload/downloads/shop.apk"))

    // With no React context there is no app context or activity, so each function called below
    // answers with its fallback.
    val noContext = AppContext(null).apply { register(UpdaterModule()) }
    fun callWithoutContext(function: String, vararg args: Any?) = noContext.call("NuaUpdater", function, *args).value
    assertEquals(false, callWithoutContext("canInstallPackages"))
    assertEquals(false, callWithoutContext("openInstallSettings"))
    assertEquals(-1.0, callWithoutContext("enqueue", "https://downloads.example.com/shop.apk", "shop.apk", "Shop update"))
    assertNull(callWithoutContext("status", 1.0))
    assertEquals(false, callWithoutContext("cancel", 1.0))
    assertNull(callWithoutContext("sha256", missing))
    assertEquals(-1.0, callWithoutContext("fileSize", missing))
    assertEquals(false, callWithoutContext("deleteFile", missing))
    assertNull(callWithoutContext("apkPackageInfo", missing))
    assertEquals(false, callWithoutContext("install", missing))
  }
}
