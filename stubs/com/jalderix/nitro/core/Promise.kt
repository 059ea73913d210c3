/*
 * Stand-in for Nitro modules core (com.jalderix.nitro.core): the promise a hybrid object returns to
 * JavaScript, settled by a coroutine, and the host's wait for it.
 */
package com.jalderix.nitro.core

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class Promise<T> {
  private val result = CompletableDeferred<T>()

  val isSettled: Boolean
    get() = result.isCompleted

  fun resolve(value: T) {
    result.complete(value)
  }

  fun reject(error: Throwable) {
    result.completeExceptionally(error)
  }

  suspend fun await(): T = result.await()

  /**
   * The host's wait: blocks until the promise settles, running [whileWaiting] (the host's event
   * loop) between looks, then returns the value or throws the rejection.
   */
  fun awaitBlocking(timeoutMillis: Long = 10_000, whileWaiting: () -> Unit = {}): T {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (!isSettled) {
      check(System.currentTimeMillis() < deadline) { "Promise not settled in $timeoutMillis ms" }
      whileWaiting()
      Thread.sleep(5)
    }
    return runBlocking { result.await() }
  }

  companion object {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun <T> async(run: suspend CoroutineScope.() -> T): Promise<T> {
      val promise = Promise<T>()
      scope.launch {
        try {
          promise.resolve(run())
        } catch (e: Throwable) {
          promise.reject(e)
        }
      }
      return promise
    }
  }
}
