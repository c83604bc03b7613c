/*
 * Switches checkout to custom delivery only when the database holds no cart items invalid for
 * "delivery"; otherwise it shows a warning listing those items. On success it sets the delivery
 * type, fills the delivery date label, hides the keyboard, recalculates totals and parses the
 * chosen slot.
 */
package com.alrovik.ui.cart

import android.util.Log
import com.alrovik.common.CommonFunctions
import com.alrovik.ui.base.Application
import com.alrovik.utils.getAllInvalidCartItems

internal suspend fun CartCheckout.llCustomDeliveryClick() {
    val list = Application.appDatabase.getAllInvalidCartItems("delivery")
    if (list.isEmpty()) {
        deliveryType(1)
        Log.e("Custome delivery ", "Click")
        if (viewDataBinding!!.llCustomPickup.isEnabled) {                     pickupType(2)}
        // Without a selected slot, the first delivery slot is shown; timeSlotsModel must then be
        // non-null.
        if (selectedDeliveryTimeSlot != null) viewDataBinding!!.tvDeliveryDate.text = selectedDeliveryTimeSlot!!.name                     else viewDataBinding!!.tvDeliveryDate.text = getFirstSlot(timeSlotsModel!!.delivery)
        CommonFunctions.hideKeyboard(requireActivity(), viewDataBinding!!.etPromocode)
        CommonFunctions.hideKeyboard(requireActivity(), viewDataBinding!!.etDeliveryInstructions)
        if (voucherApplied) {                         validateVoucher(false)                     } else {                         cartCalculations()                     }
        // Reads the label set above, so it must run after it.
        getSelectedDateAndTime(viewDataBinding!!.tvDeliveryDate.text.toString())
    } else {
        showOtherRestaurantCartWarning(list, "delivery") { }
    }
}
