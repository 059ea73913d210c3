/*
 * Drives HybridDralaRen through the same Host as the example, with Play services installed and one
 * Google account added per test. It checks promise results and rejection codes. Each test gets a
 * fresh HybridDralaRen, so every case starts unconfigured and signed out.
 */
import com.dralaren.GoogleSignInException
import com.dralaren.HybridDralaRen
import com.jalderix.nitro.core.Promise
import com.jalderix.nitro.dralaren.OneTapConfigureParams
import com.jalderix.nitro.dralaren.OneTapResponse
import com.jalderix.nitro.dralaren.OneTapResponseType
import com.jalderix.nitro.dralaren.OneTapSuccessData
import com.jalderix.nitro.dralaren.Variant_NullType_Array_String_
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HybridDralaRenTest {
  private val host = Host()
  private val google = HybridDralaRen()

  init {
    host.installPlayServices()
    host.addGoogleAccount("ada@example.com", "Ada", "Lovelace")
  }

  /**
   * Arguments go by position: the web client id first, offlineAccess third, then the scopes email
   * and profile; the rest stay null.
   */
  private fun configure(offlineAccess: Boolean? = null) = google.configure(OneTapConfigureParams(
    "web-client.apps.example.com", null, offlineAccess, null, null,
    Variant_NullType_Array_String_.create(arrayOf("email", "profile")), null,
  ))

  private fun <T> settle(promise: Promise<T>) = host.settle(promise)

  /**
   * Settles the promise, expects a GoogleSignInException and returns its code for comparison.
   */
  private fun rejection(promise: Promise<*>) = assertThrows(GoogleSignInException::class.java) { settle(promise) }.code

  private fun OneTapResponse.user(): OneTapSuccessData = data!!.asSecondOrNull()!!

  /**
   * Uses createAccount because signIn would find no account that has authorized the app yet.
   */
  private fun signedIn(): OneTapSuccessData {
    configure()
    return settle(google.createAccount()).user()
  }

  @Test
  fun configureKeepsParamsForLaterCalls() {
    // Before configure, signIn rejects with NOT_CONFIGURED instead of opening any UI.
    assertEquals("NOT_CONFIGURED", rejection(google.signIn()))
    configure(offlineAccess = true)
    val user = settle(google.createAccount()).user()
    assertArrayEquals(arrayOf("email", "profile"), user.scopes)
    // With offlineAccess true, sign-in makes the extra authorization request, so a non-empty
    // server auth code comes back.
    assertTrue(user.serverAuthCode!!.asSecondOrNull()!!.isNotEmpty())
  }

  @Test
  fun checkPlayServicesResolvesWhenInstalled() {
    settle(google.checkPlayServices(false))
    assertNull(ShadowDialog.getLatestDialog())
  }

  @Test
  fun missingPlayServicesRejectAndShowTheDialogWhenWanted() {
    host.installPlayServices(enabled = false)
    assertEquals("PLAY_SERVICES_NOT_AVAILABLE", rejection(google.checkPlayServices(false)))
    assertNull(ShadowDialog.getLatestDialog())
    // Null means show the dialog: the promise still rejects, but a dialog is now showing.
    assertEquals("PLAY_SERVICES_NOT_AVAILABLE", rejection(google.checkPlayServices(null)))
    assertTrue(ShadowDialog.getLatestDialog().isShowing)
  }

  @Test
  fun signInFindsOnlyAccountsThatAuthorizedTheApp() {
    configure()
    // The account exists but has not authorized the app, so the filtered sign-in answers
    // NOSAVEDCREDENTIALFOUND. After createAccount the same call succeeds and its user becomes
    // currentUser.
    assertEquals(OneTapResponse(OneTapResponseType.NOSAVEDCREDENTIALFOUND, null), settle(google.signIn()))
    settle(google.createAccount())
    val user = settle(google.signIn()).user()
    assertEquals("ada@example.com", user.user.id)
    assertEquals(user, google.currentUser.asSecondOrNull())
  }

  @Test
  fun createAccountSignsInWithADeviceAccount() {
    val user = signedIn()
    assertEquals("ada@example.com", user.user.email!!.asSecondOrNull())
    // The display name joins the given and family names stored with the account.
    assertEquals("Ada Lovelace", user.user.name!!.asSecondOrNull())
    assertEquals("Lovelace", user.user.familyName!!.asSecondOrNull())
    // isFirst means the NullType side: the account has no photo, and there is no server auth code
    // without offline access.
    assertTrue(user.user.photo!!.isFirst())
    assertNull(user.serverAuthCode!!.asSecondOrNull())
    assertTrue(user.idToken.isNotEmpty())
  }

  @Test
  fun presentExplicitSignInSignsIn() {
    configure()
    assertEquals("ada@example.com", settle(google.presentExplicitSignIn()).user().user.id)
  }

  @Test
  fun signOutClearsTheCurrentUser() {
    signedIn()
    settle(google.signOut())
    // currentUser holds NullType after sign-out, which isFirst reports.
    assertTrue(google.currentUser.isFirst)
  }

  @Test
  fun revokeAccessForgetsTheAuthorization() {
    signedIn()
    settle(google.revokeAccess("ada@example.com"))
    // Revoking removes the authorization, so the filtered sign-in again finds no saved credential.
    assertEquals(OneTapResponseType.NOSAVEDCREDENTIALFOUND, settle(google.signIn()).type)
  }

  @Test
  fun getTokensNeedsASignedInUser() {
    configure()
    assertEquals("SIGN_IN_REQUIRED", rejection(google.getTokens()))
    val user = settle(google.createAccount()).user()
    val tokens = settle(google.getTokens())
    assertEquals(user.idToken, tokens.idToken)
    assertTrue(tokens.accessToken.isNotEmpty())
  }

  @Test
  fun clearCachedAccessTokenMakesTheNextTokenNew() {
    signedIn()
    val first = settle(google.getTokens()).accessToken
    // A second getTokens returns the cached token; only after clearing does a new one come back.
    assertEquals(first, settle(google.getTokens()).accessToken)
    settle(google.clearCachedAccessToken(first))
    assertNotEquals(first, settle(google.getTokens()).accessToken)
  }

  @Test
  fun requestScopesAuthorizesTheSignedInUser() {
    configure()
    // requestScopes needs a signed-in user. Afterwards its access token matches getTokens, and
    // with offlineAccess unset no server auth code is returned.
    assertEquals("SIGN_IN_REQUIRED", rejection(google.requestScopes(arrayOf("drive.file"))))
    settle(google.createAccount())
    val result = settle(google.requestScopes(arrayOf("drive.file")))
    assertEquals(settle(google.getTokens()).accessToken, result.accessToken!!.asSecondOrNull())
    assertTrue(result.serverAuthCode!!.isFirst())
  }
}
