/*
 * A singleton function of no arguments whose invoke returns the KType of String, obtained from
 * typeOf.
 */
package expo.modules.nunuaupdater

import kotlin.jvm.functions.Function0
import kotlin.reflect.KType
import kotlin.reflect.typeOf

public object `UpdaterModule$definition$lambda$10$$inlined$AsyncFunction$18` : Function0<KType> {
  public override fun invoke(): KType = typeOf<String>()
}
