package com.alrovik.ui.home

import com.alrovik.ui.base.Application
import com.alrovik.utils.getAllInvalidCartItems

/**
 * Checks the delivery cart for restaurant compatibility and updates UI accordingly.
 *
 * It first fetches all invalid cart items for delivery. If none are found, it sets the delivery type to 1
 * and sets the pickup type to 2 if the custom pickup layout is enabled. Otherwise, it displays a warning about
 * other restaurant carts.
 */
suspend fun HomeFragment.checkDeliveryCart() {
    // Retrieve invalid cart items for delivery.
    val invalidCartItems = getAllInvalidCartItems(
        Application.appDatabase,
        "delivery"
    )
    // Delivery is selected only when no cart item conflicts with it. Otherwise the current
    // selection stays and a warning is shown.
    if (invalidCartItems.isEmpty()) {
        // When there are no conflicting restaurant orders:
        deliveryType(1)
        // Pickup changes only while its layout is enabled.
        if (viewDataBinding!!.llCustomPickup.isEnabled)
            pickupType(2)
    } else {
        // Notify the user about cart conflicts with other restaurants.
        showOtherRestaurantCartWarning(invalidCartItems, "delivery")
    }
}
