/*
 * Shows the Play Services error dialog for a given availability status from a suspend lambda,
 * returning null when getErrorDialog produces no dialog for that status.
 */
package com.dralaren

import android.app.Activity

import com.google.android.gms.common.GoogleApiAvailability

import kotlinx.coroutines.CoroutineScope

internal class GoogleSignInControllerCheckPlayServicesClosure(
  private val availability: GoogleApiAvailability,
  private val activity: Activity,
  private val status: Int,
) : suspend (CoroutineScope) -> Unit? {
  override suspend fun invoke(scope: CoroutineScope): Unit? {
    // 53211 is the request code for the Play Services resolution dialog
    return availability.getErrorDialog(activity, status, 53211)?.show()
  }
}
