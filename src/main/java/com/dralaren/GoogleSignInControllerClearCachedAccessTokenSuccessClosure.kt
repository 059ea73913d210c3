/*
 * Success callback that resumes the waiting continuation with null, ignoring the task's Void
 * value, so the suspended call returns normally.
 */
package com.dralaren

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

internal class GoogleSignInControllerClearCachedAccessTokenSuccessClosure(
  private val continuation: CancellableContinuation<Void?>,
) : (Void?) -> Unit {
  override fun invoke(value: Void?) {
    continuation.resume(null)
  }
}
