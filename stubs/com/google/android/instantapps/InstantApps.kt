// Stand-in for Google's instant apps library, which no registry here serves; Stripe's SDK calls it.
package com.google.android.instantapps

import android.content.Context

object InstantApps {
    @JvmStatic
    fun isInstantApp(context: Context) = false
}
