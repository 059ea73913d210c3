/*
 * Suspend lambda that asks CredentialManager for a credential matching the request, using the held
 * activity for any selector UI, and returns the response; exceptions thrown by getCredential
 * propagate to the caller.
 */
package com.dralaren

import android.app.Activity

import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse

import kotlinx.coroutines.CoroutineScope

internal class GoogleSignInControllerGetGoogleCredentialResultClosure(
  private val credentialManager: CredentialManager,
  private val activity: Activity,
  private val request: GetCredentialRequest,
) : suspend (CoroutineScope) -> GetCredentialResponse {
  override suspend fun invoke(scope: CoroutineScope): GetCredentialResponse {
    return credentialManager.getCredential(activity, request)
  }
}
