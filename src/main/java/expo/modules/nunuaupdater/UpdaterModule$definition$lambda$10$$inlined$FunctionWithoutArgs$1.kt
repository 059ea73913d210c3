/*
 * A function over an argument array that ignores its input and always returns true.
 */
package expo.modules.nunuaupdater

import kotlin.jvm.functions.Function1

public class `UpdaterModule$definition$lambda$10$$inlined$FunctionWithoutArgs$1` : Function1<Array<Any?>, Any?> {
  public override fun invoke(it: Array<Any?>): Any? {
    return true
  }
}
