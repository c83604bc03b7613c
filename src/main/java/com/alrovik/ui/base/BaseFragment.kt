/*
 * Gives fragments a nullable binding slot, set in onCreateView, and a dialog listing cart items
 * unavailable for an order type.
 */
package com.alrovik.ui.base

import android.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.alrovik.data.model.CartItem

abstract class BaseFragment<T : ViewBinding> : Fragment() {
    var viewDataBinding: T? = null

    /**
     * OK runs onOk; the message joins item names, e.g. "Not available for delivery: Pizza".
     */
    fun showOtherRestaurantCartWarning(items: List<CartItem>, orderType: String, onOk: () -> Unit = {}) {
        AlertDialog.Builder(requireContext())
            .setMessage("Not available for $orderType: " + items.joinToString { it.menu_name })
            .setPositiveButton("OK") { _, _ -> onOk() }
            .show()
    }
}
