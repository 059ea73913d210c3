/*
 * Stand-in for Expo modules core (expo.modules.kotlin), the host of the Expo modules: the app
 * context that the modules read, plus the host's side that the example and the tests play: it
 * registers modules, calls their functions by JS name and hands activity results, which reach it
 * through React Native's context, to every module's OnActivityResult.
 */
package expo.modules.kotlin

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.ReactContext
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionData
import expo.modules.kotlin.modules.OnActivityResultPayload

class AppContext(private val host: ReactContext?) {
  private val modules = mutableMapOf<String, ModuleDefinitionData>()

  val reactContext: Context?
    get() = host

  val currentActivity: Activity?
    get() = host?.currentActivity

  init {
    host?.addActivityEventListener(object : ActivityEventListener {
      override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        val payload = OnActivityResultPayload(requestCode, resultCode, data)
        modules.values.forEach { definition -> definition.activityResultHandlers.forEach { it(activity, payload) } }
      }

      override fun onNewIntent(intent: Intent) {}
    })
  }

  fun register(module: Module) {
    module.appContext = this
    val definition = module.definition()
    modules[definition.name] = definition
  }

  /** Calls a module's function as JavaScript would: strings, numbers as Double. */
  fun call(moduleName: String, functionName: String, vararg args: Any?): SettledPromise {
    val function = modules[moduleName]?.functions?.get(functionName)
      ?: throw IllegalArgumentException("$moduleName.$functionName is not registered")
    return SettledPromise().also { function(args.toList(), it) }
  }
}

/** The promise the host hands to a function call: it keeps what the call settled it with. */
class SettledPromise : Promise {
  var isSettled = false
    private set
  var value: Any? = null
    private set
  var errorCode: String? = null
    private set
  var errorMessage: String? = null
    private set

  override fun resolve(value: Any?) {
    this.value = value
    isSettled = true
  }

  override fun reject(code: String, message: String?, cause: Throwable?) {
    errorCode = code
    errorMessage = message
    isSettled = true
  }

  override fun toString() = if (errorCode != null) "rejected $errorCode: $errorMessage" else "resolved $value"
}
