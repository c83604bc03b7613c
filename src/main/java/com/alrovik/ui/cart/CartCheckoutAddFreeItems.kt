/*
 * Rebuilds the cart's free offer rows. It first removes every feed row whose addon_name equals
 * "offer" in any letter case. When data is non-null, it stores data as the applied price offer and
 * turns each checked product with a positive quantity into a zero-priced CartItem. It then appends
 * those rows on the UI thread and refreshes the list. Order creation follows only when
 * shouldNavigate is set and isValidOrder passes.
 */
package com.alrovik.ui.cart

import androidx.lifecycle.lifecycleScope
import com.alrovik.data.model.CartItem
import com.alrovik.data.model.OfferCheckOrder
import com.alrovik.ui.cart.CartCheckout.Companion.appliedPriceOffer
import com.alrovik.ui.cart.CartCheckout.Companion.feed
import com.alrovik.ui.cart.CartCheckout.Companion.freeItems
import com.alrovik.ui.cart.CartCheckout.Companion.offerApplied
import com.alrovik.ui.cart.CartCheckout.Companion.priceOffer
import com.alrovik.ui.cart.CartCheckout.Companion.res_id
import kotlinx.coroutines.launch

internal suspend fun CartCheckout.addFreeItems(data: OfferCheckOrder?, shouldNavigate: Boolean = false) {
    freeItems.clear()
    try {
        // Drop previously added free offer items before re-adding the current ones
        val tempList = ArrayList(feed)
        for (item in feed) {
            if ((item as? CartItem)?.addon_name.equals("offer", true))
                tempList.remove(item)
        }
        feed.clear()
        feed.addAll(tempList)
    } catch (ex: Exception) {}
    // Reset first, so null data or no checked products leaves it false.
    offerApplied = false
    if (data != null) {
        appliedPriceOffer = data
        priceOffer = appliedPriceOffer
        requireActivity().runOnUiThread {
            viewDataBinding!!.tvSelectProducts.text = "Free product(s) selected, Click to view/change"
        }
        appliedPriceOffer!!.products!!.forEach {
            if (it.checked && it.quantity > 0) {
                // A checked product with quantity 2 becomes a row with price 0 and quantity 2
                // tagged "Offer", which the filter above strips on the next call.
                val freeItem = CartItem(menu_price = 0f, menu_id = 0, id = 0, menu_name = it.name, menu_size = "", res_id = res_id, menu_type = "", quantity = it.quantity, addon_name = "Offer", addon_price = 0f, total = 0f)
                freeItems.add(freeItem)
                offerApplied = true
            }
        }
        if (activity != null)
            requireActivity().runOnUiThread {
                feed.addAll(freeItems)
                if (!isSuggestionInProgress)
                    showSuggestions()
                viewDataBinding!!.rvCartItems.recycledViewPool.clear()
                cartBasketItemsAdapter!!.notifyDataSetChanged()
                // Runs in lifecycleScope, after the free rows are in feed, so order validation
                // sees them.
                lifecycleScope.launch {
                    if(shouldNavigate && isValidOrder()) createOrder()
                }
            }
    }
}
