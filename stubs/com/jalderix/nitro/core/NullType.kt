/*
 * Stand-in for Nitro modules core (com.jalderix.nitro.core): JavaScript's null inside a variant.
 */
package com.jalderix.nitro.core

data object NullType
