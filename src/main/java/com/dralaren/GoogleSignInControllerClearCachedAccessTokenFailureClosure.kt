/*
 * Failure listener that resumes the suspended coroutine by throwing the failed task's exception,
 * so the awaiting call fails with that exception.
 */
package com.dralaren

import com.google.android.gms.tasks.OnFailureListener

import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

internal class GoogleSignInControllerClearCachedAccessTokenFailureClosure(
  private val continuation: CancellableContinuation<Void?>,
) : OnFailureListener {
  override fun onFailure(error: Exception) {
    continuation.resumeWithException(error)
  }
}
