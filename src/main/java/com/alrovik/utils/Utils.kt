/*
 * Holds shared constants and a query for cart rows conflicting with an order type.
 */
package com.alrovik.utils

import com.alrovik.data.AppDatabase

const val REVOLUT_PAYMENT_RESULT = "revolut_payment_result"
const val REVOLUT_PAY_REQUEST_CODE = 1001
const val DELIVERY_CHARGE = 2.5

fun toNonNullString(value: String?) = value ?: ""

fun AppDatabase.getAllInvalidCartItems(orderType: String) = cartItems("menu_type IN ('delivery', 'pickup') AND menu_type != ?", orderType)

/**
 * A distinct JVM name avoids a signature clash with the extension above.
 */
@JvmName("invalidCartItems")
fun getAllInvalidCartItems(appDatabase: AppDatabase, orderType: String) = appDatabase.getAllInvalidCartItems(orderType)
