/*
 * Stand-in for Nitro modules core (com.jalderix.nitro.views): a hybrid object that is a native view;
 * the host sets its props, then calls afterUpdate once per batch.
 */
package com.jalderix.nitro.views

import android.view.View
import com.jalderix.nitro.core.HybridObject

abstract class HybridView : HybridObject() {
  abstract val view: View

  open fun afterUpdate() {}
}
