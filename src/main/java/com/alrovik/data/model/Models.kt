/*
 * Plain data holders: CartItem mirrors one cart row column for column, OfferCheckOrder lists offer
 * products with quantity and checked state, and TimeSlotsModel keeps delivery and pickup slot
 * names.
 */
package com.alrovik.data.model

data class CartItem(val menu_price: Float, val menu_id: Int, val id: Int, val menu_name: String, val menu_size: String, val res_id: Int, val menu_type: String, val quantity: Int, val addon_name: String, val addon_price: Float, val total: Float)

data class OfferCheckOrder(val products: List<Product>?) {
    data class Product(val name: String, val quantity: Int, val checked: Boolean)
}

data class TimeSlot(val name: String)

data class TimeSlotsModel(val delivery: List<TimeSlot>, val pickup: List<TimeSlot>)
