package com.dralaren

/**
 * A Google Sign-In failure carrying an error code and optional string details in `userInfo`.
 */
class GoogleSignInException(
  val code: String,
  message: String,
  val userInfo: Map<String, String> = emptyMap(),
) : Exception(message)
