/*
 * Exposes to JavaScript the steps of an APK self-update: checking and opening the unknown-sources
 * permission, queuing a download with DownloadManager and polling it by id, checking the finished
 * file by size, SHA-256 and embedded package identity, and launching the system installer. The id
 * returned by enqueue is the key for status and cancel. The localUri that status reports is the
 * string the integrity, delete and install functions take. Every function first resolves the React
 * context, and when that context is absent or a guarded call throws, it returns false, -1.0 or
 * null rather than an error.
 */
package expo.modules.nuaupdater

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.content.FileProvider
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.File

/**
 * Native module behind the in-app updater: APK download through DownloadManager,
 * file integrity checks, APK identity lookup and the handoff to the system installer.
 *
 * Returns plain values (maps, numbers as Double) so the JS side can use them directly.
 */
class UpdaterModule : Module() {
  /**
   * Each function looks up its system service on every call and keeps nothing in the module, so
   * the only link between calls is the id or URI string passed back from JavaScript.
   */
  override fun definition() = ModuleDefinition {
    Name("NuaUpdater")

    // ───────── Capability ─────────

    /** Always true on Android. */
    Function("isSupported") { true }

    /** True once the user has granted this app the "Install unknown apps" permission. */
    Function("canInstallPackages") {
      // With no React context the answer is false, so the caller treats the permission as missing.
      val ctx = appContext.reactContext ?: return@Function false
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        ctx.packageManager.canRequestPackageInstalls()
      } else {
        true // below O this permission didn't exist; install is governed by the OS toggle
      }
    }

    /** Opens the OS "Install unknown apps" screen for our package. */
    Function("openInstallSettings") {
      val ctx = appContext.reactContext ?: return@Function false
      try {
        // The package: data URI targets this app's own settings page; failing to start it, for
        // example when no activity handles the action, yields false.
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
          .setData(Uri.parse("package:${ctx.packageName}"))
          .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
        true
      } catch (e: Exception) {
        false
      }
    }

    // ───────── Download ─────────

    /**
     * Enqueue an APK download. The file lands under app-private `files/Download` (not the
     * shared external Downloads dir).
     *
     * @param fileName bare filename (no path separators)
     * @return DownloadManager id as a Double, or -1 on failure
     */
    AsyncFunction("enqueue") { url: String, fileName: String, title: String ->
      val ctx = appContext.reactContext ?: return@AsyncFunction -1.0
      try {
        val dm = ctx.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
          ?: return@AsyncFunction -1.0

        // A URL that DownloadManager cannot accept makes the Request constructor or enqueue throw,
        // which becomes -1.0.
        val req = DownloadManager.Request(Uri.parse(url))
          .setTitle(title)
          .setDescription("Till App update")
          .setMimeType("application/vnd.android.package-archive")
          .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
          // App-private external dir: /Android/data/<pkg>/files/Download/<name>
          .setDestinationInExternalFilesDir(ctx, Environment.DIRECTORY_DOWNLOADS, fileName)
          .setAllowedOverMetered(true)
          .setAllowedOverRoaming(false)

        // The Long id becomes a Double because JavaScript numbers are doubles; the round trip back
        // through toLong in status and cancel is exact while the id stays below 2^53.
        dm.enqueue(req).toDouble()
      } catch (e: Exception) {
        -1.0
      }
    }

    /**
     * Poll download state.
     * Returns { status: "pending"|"running"|"paused"|"successful"|"failed"|"unknown",
     *           statusCode, downloadedBytes, totalBytes, reason, localUri | null }
     * or null if the id is unknown.
     */
    AsyncFunction("status") { id: Double ->
      val ctx = appContext.reactContext ?: return@AsyncFunction null
      val dm = ctx.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
        ?: return@AsyncFunction null

      // toLong truncates any fraction, so 12.0 and 12.7 both query id 12.
      val cursor = dm.query(DownloadManager.Query().setFilterById(id.toLong()))
        ?: return@AsyncFunction null

      // use closes the cursor on every return path, including the early null when no row matches.
      cursor.use {
        if (!it.moveToFirst()) return@AsyncFunction null

        // An exception from a missing column is not caught in this function, so it rejects the
        // promise on the JavaScript side instead of returning null.
        val statusCode = it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
        val downloaded = it.getLong(it.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
        // DownloadManager reports -1 here until the total length is known, so a progress ratio
        // needs a guard.
        val total = it.getLong(it.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
        // For failed and paused rows this holds the DownloadManager error or pause code, passed
        // through unmapped.
        val reason = it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON))
        val localUri = it.getString(it.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))

        // Any code outside the five constants maps to unknown, while statusCode still carries the
        // raw value.
        val statusName = when (statusCode) {
          DownloadManager.STATUS_PENDING -> "pending"
          DownloadManager.STATUS_RUNNING -> "running"
          DownloadManager.STATUS_PAUSED -> "paused"
          DownloadManager.STATUS_SUCCESSFUL -> "successful"
          DownloadManager.STATUS_FAILED -> "failed"
          else -> "unknown"
        }

        mapOf(
          "status" to statusName,
          "statusCode" to statusCode,
          "downloadedBytes" to downloaded.toDouble(),
          "totalBytes" to total.toDouble(),
          "reason" to reason.toDouble(),
          "localUri" to localUri
        )
      }
    }

    /** Cancel a download and remove its file. */
    AsyncFunction("cancel") { id: Double ->
      val ctx = appContext.reactContext ?: return@AsyncFunction false
      val dm = ctx.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
        ?: return@AsyncFunction false
      // remove drops the row together with any partial or finished file; true is returned whatever
      // number of rows it removed.
      dm.remove(id.toLong())
      true
    }

    // ───────── Integrity ─────────

    /**
     * SHA-256 of a downloaded file, hex-encoded.
     * Uses a ContentResolver stream so it works on both file:// and content:// URIs.
     */
    AsyncFunction("sha256") { uriString: String ->
      val ctx = appContext.reactContext ?: return@AsyncFunction null
      try {
        // Hashing streams in 64 KiB chunks so the APK is never held in memory whole.
        val digest = java.security.MessageDigest.getInstance("SHA-256")
        ctx.contentResolver.openInputStream(Uri.parse(uriString))?.use { input ->
          val buf = ByteArray(64 * 1024)
          while (true) {
            val n = input.read(buf)
            // read returns -1 at end of stream, and 0 cannot occur with a non-empty buffer, so the
            // loop stops exactly at end of input.
            if (n <= 0) break
            digest.update(buf, 0, n)
          }
        } ?: return@AsyncFunction null
        // Each signed byte is formatted as two lowercase hex digits, so -1 becomes ff and a
        // SHA-256 digest gives 64 characters.
        digest.digest().joinToString("") { "%02x".format(it) }
      } catch (e: Exception) {
        null
      }
    }

    /** Byte length of a downloaded file (-1 if it can't be read). */
    AsyncFunction("fileSize") { uriString: String ->
      val ctx = appContext.reactContext ?: return@AsyncFunction -1.0
      try {
        ctx.contentResolver.openInputStream(Uri.parse(uriString))?.use { input ->
          var total = 0L
          val buf = ByteArray(64 * 1024)
          while (true) {
            val n = input.read(buf)
            if (n <= 0) break
            total += n
          }
          // A 3-byte file yields 3.0 and an empty one 0.0, distinct from -1.0 for a stream that
          // could not be opened.
          total.toDouble()
        } ?: -1.0
      } catch (e: Exception) {
        -1.0
      }
    }

    /** Delete a downloaded file. */
    AsyncFunction("deleteFile") { uriString: String ->
      val ctx = appContext.reactContext ?: return@AsyncFunction false
      try {
        val uri = Uri.parse(uriString)
        if (uri.scheme == "file") {
          uri.path?.let { File(it).delete() } ?: false
        } else {
          ctx.contentResolver.delete(uri, null, null) > 0
        }
      } catch (e: Exception) {
        false
      }
    }

    /**
     * Read an APK's embedded identity via PackageManager.getPackageArchiveInfo:
     * { packageName, versionCode, versionName } or null if the file isn't a valid APK
     * or isn't a file:// URI.
     */
    AsyncFunction("apkPackageInfo") { uriString: String ->
      val ctx = appContext.reactContext ?: return@AsyncFunction null
      try {
        val uri = Uri.parse(uriString)
        val path = if (uri.scheme == "file") uri.path else null
        if (path == null) return@AsyncFunction null

        // API 33 adds the PackageInfoFlags overload; older versions take the int-flag form.
        val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          ctx.packageManager.getPackageArchiveInfo(
            path,
            PackageManager.PackageInfoFlags.of(PackageManager.GET_ACTIVITIES.toLong())
          )
        } else {
          @Suppress("DEPRECATION")
          ctx.packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES)
        }
        if (info == null) return@AsyncFunction null

        // From API 28 longVersionCode also carries the major version in its high 32 bits; before
        // that only the int versionCode exists.
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          info.longVersionCode.toDouble()
        } else {
          @Suppress("DEPRECATION")
          info.versionCode.toDouble()
        }

        // versionName can be null when the APK declares none.
        mapOf(
          "packageName" to info.packageName,
          "versionCode" to versionCode,
          "versionName" to info.versionName
        )
      } catch (e: Exception) {
        null
      }
    }

    // ───────── Install handoff ─────────

    /**
     * Hand the downloaded APK to the system installer.
     * A "file://…" URI isn't directly shareable on modern Android, so it is re-exposed via
     * our FileProvider authority behind a content:// URI, then ACTION_VIEW is fired with the
     * install MIME type. Returns true once the intent was started.
     */
    AsyncFunction("install") { uriString: String ->
      val ctx = appContext.reactContext ?: return@AsyncFunction false
      try {
        val rawUri = Uri.parse(uriString)
        val fileUri = if (rawUri.scheme == "file") {
          val path = rawUri.path ?: return@AsyncFunction false
          FileProvider.getUriForFile(
            ctx,
            "${ctx.packageName}.nuadownload",
            File(path)
          )
        } else {
          rawUri // already a content:// URI
        }

        val intent = Intent(Intent.ACTION_VIEW)
          .setDataAndType(fileUri, "application/vnd.android.package-archive")
          .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
          .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // The current activity is used when one exists; otherwise the start goes through the
        // context, which works because of NEW_TASK.
        val activity = appContext.currentActivity
        if (activity != null) {
          activity.startActivity(intent)
        } else {
          ctx.startActivity(intent)
        }
        // true only means the installer screen was launched; whether the user completes the
        // install is not reported.
        true
      } catch (e: Exception) {
        false
      }
    }
  }
}
