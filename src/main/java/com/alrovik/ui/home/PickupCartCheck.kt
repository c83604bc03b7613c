package com.alrovik.ui.home

import com.alrovik.ui.base.Application
import com.alrovik.utils.getAllInvalidCartItems

/**
 * Checks the pickup cart for restaurant compatibility and updates UI accordingly.
 *
 * It retrieves invalid cart items specifically for pickup orders. If there are no conflicts,
 * it sets the pickup type to 1 and sets the delivery type to 2 if its custom layout is enabled.
 * Otherwise, it shows a warning that includes details of other restaurant carts.
 */
suspend fun HomeFragment.checkPickupCart() {
    val invalidCartItems = getAllInvalidCartItems(
        Application.appDatabase,
        "pickup"
    )
    // This mirrors checkDeliveryCart with the values swapped: pickup gets 1, and delivery gets 2
    // only while llCustomDelivery is enabled.
    if (invalidCartItems.isEmpty()) {
        pickupType(1)
        if (viewDataBinding!!.llCustomDelivery.isEnabled)
            deliveryType(2)
    } else {
        // Warn the user if the cart contains items from other restaurants.
        showOtherRestaurantCartWarning(invalidCartItems, "pickup")
    }
}
