/*
 * Enumerates three response outcomes, each carrying a fixed integer code.
 */
package com.jalderix.nitro.dralaren

enum class OneTapResponseType(val value: Int) {
  SUCCESS(0),
  NOSAVEDCREDENTIALFOUND(1),
  CANCELLED(2);
  companion object
}
