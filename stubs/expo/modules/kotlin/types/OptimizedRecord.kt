/*
 * Stand-in for Expo modules core (expo.modules.kotlin.types): marks a record for the host's
 * optimized conversion.
 */
package expo.modules.kotlin.types

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class OptimizedRecord
