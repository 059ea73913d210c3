/*
 * Stand-in for Expo modules core (expo.modules.kotlin), the host of the Expo modules: the promise
 * that an AsyncFunction settles. Only the members that the project's modules call.
 */
package expo.modules.kotlin

interface Promise {
  fun resolve(value: Any?)

  fun reject(code: String, message: String?, cause: Throwable?)
}
