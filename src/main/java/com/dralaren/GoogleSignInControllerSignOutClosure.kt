/*
 * Suspend lambda that asks CredentialManager to clear the user's credential state with a default
 * ClearCredentialStateRequest; any exception it throws propagates to the caller.
 */
package com.dralaren

import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager

import kotlinx.coroutines.CoroutineScope

internal class GoogleSignInControllerSignOutClosure(
  private val credentialManager: CredentialManager,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    credentialManager.clearCredentialState(ClearCredentialStateRequest())
  }
}
