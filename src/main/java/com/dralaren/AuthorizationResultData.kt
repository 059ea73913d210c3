/*
 * Holds an authorization result's access token and server auth code; both may be null.
 */
package com.dralaren

import androidx.annotation.Keep

data class AuthorizationResultData(
    @Keep
    val accessToken: String?,

    @Keep
    val serverAuthCode: String?,
)
