/*
 * Stand-in for Expo modules core (expo.modules.kotlin.modules), the host of the Expo modules: the
 * module base class and the ModuleDefinition builder, with only the members that the project's
 * modules call. A function's exception rejects its promise; an AsyncFunction whose last argument is
 * a Promise settles that promise itself, otherwise its return value resolves it.
 */
package expo.modules.kotlin.modules

import android.app.Activity
import android.content.Intent
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise

abstract class Module {
  lateinit var appContext: AppContext
    internal set

  abstract fun definition(): ModuleDefinitionData
}

class OnActivityResultPayload(val requestCode: Int, val resultCode: Int, val data: Intent?)

class ModuleDefinitionData(
  val name: String,
  val functions: Map<String, (List<Any?>, Promise) -> Unit>,
  val activityResultHandlers: List<(Activity, OnActivityResultPayload) -> Unit>,
)

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
  ModuleDefinitionBuilder().apply(block).build()

@Suppress("FunctionName")
class ModuleDefinitionBuilder {
  private var name = ""
  private val functions = mutableMapOf<String, (List<Any?>, Promise) -> Unit>()
  private val activityResultHandlers = mutableListOf<(Activity, OnActivityResultPayload) -> Unit>()

  fun Name(name: String) {
    this.name = name
  }

  fun <R> Function(name: String, body: () -> R) = register(name, emptyList()) { body() }

  inline fun <reified P0, R> AsyncFunction(name: String, crossinline body: (P0) -> R) =
    register(name, listOf(P0::class.java)) { body(it[0] as P0) }

  inline fun <reified P0, reified P1, R> AsyncFunction(name: String, crossinline body: (P0, P1) -> R) =
    register(name, listOf(P0::class.java, P1::class.java)) { body(it[0] as P0, it[1] as P1) }

  inline fun <reified P0, reified P1, reified P2, R> AsyncFunction(
    name: String,
    crossinline body: (P0, P1, P2) -> R,
  ) = register(name, listOf(P0::class.java, P1::class.java, P2::class.java)) {
    body(it[0] as P0, it[1] as P1, it[2] as P2)
  }

  fun OnActivityResult(body: (Activity, OnActivityResultPayload) -> Unit) {
    activityResultHandlers += body
  }

  @PublishedApi
  internal fun register(name: String, types: List<Class<*>>, body: (List<Any?>) -> Any?) {
    val takesPromise = types.lastOrNull() == Promise::class.java
    functions[name] = { args, promise ->
      try {
        val result = body(if (takesPromise) args + promise else args)
        if (!takesPromise) promise.resolve(result)
      } catch (e: Exception) {
        promise.reject("ERR_FUNCTION_CALL", e.message, e)
      }
    }
  }

  fun build() = ModuleDefinitionData(name, functions, activityResultHandlers)
}
