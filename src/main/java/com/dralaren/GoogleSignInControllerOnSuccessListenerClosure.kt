/*
 * Adapts a plain Kotlin function into a Play Services OnSuccessListener, passing the untyped
 * result on unchanged.
 */
package com.dralaren

import com.google.android.gms.tasks.OnSuccessListener

internal class GoogleSignInControllerOnSuccessListenerClosure(
  private val function: (Any?) -> Unit,
) : OnSuccessListener<Any?> {
  override fun onSuccess(result: Any?) {
    function(result)
  }
}
