/*
 * Stand-in for Google Play services on the device (a device component): answers from the device's
 * package manager whether com.google.android.gms is installed and enabled, and offers a plain error
 * dialog for the errors a user can resolve.
 */
package com.google.android.gms.common

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager

class GoogleApiAvailability private constructor() {
  fun isGooglePlayServicesAvailable(context: Context): Int =
    try {
      val info = context.packageManager.getApplicationInfo(GMS_PACKAGE, 0)
      if (info.enabled) ConnectionResult.SUCCESS else ConnectionResult.SERVICE_DISABLED
    } catch (e: PackageManager.NameNotFoundException) {
      ConnectionResult.SERVICE_MISSING
    }

  fun isUserResolvableError(errorCode: Int): Boolean =
    errorCode == ConnectionResult.SERVICE_MISSING ||
      errorCode == ConnectionResult.SERVICE_DISABLED ||
      errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED

  fun getErrorDialog(activity: Activity, errorCode: Int, requestCode: Int): Dialog? {
    if (!isUserResolvableError(errorCode)) return null
    val state = if (errorCode == ConnectionResult.SERVICE_DISABLED) "is disabled" else "is missing or out of date"
    return AlertDialog.Builder(activity)
      .setTitle("Google Play services")
      .setMessage("This app needs Google Play services, which $state on this device.")
      .setPositiveButton(android.R.string.ok, null)
      .create()
  }

  companion object {
    private const val GMS_PACKAGE = "com.google.android.gms"
    private val instance = GoogleApiAvailability()

    @JvmStatic
    fun getInstance(): GoogleApiAvailability = instance
  }
}
