/*
 * Stores cart rows and placed orders in a local SQLite database; cartItems maps cart rows to
 * CartItem objects, and saveOrder records an order and then empties the cart.
 */
package com.alrovik.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.alrovik.data.model.CartItem

class AppDatabase(context: Context) : SQLiteOpenHelper(context, "alrovik.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        // Column order must match the CartItem constructor, since cartItems reads columns by index
        // and inserts use positional VALUES.
        db.execSQL("CREATE TABLE cart(menu_price REAL, menu_id INTEGER, id INTEGER, menu_name TEXT, menu_size TEXT, res_id INTEGER, menu_type TEXT, quantity INTEGER, addon_name TEXT, addon_price REAL, total REAL)")
        db.execSQL("CREATE TABLE orders(order_type TEXT, date TEXT, time TEXT, total REAL, items TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * A null where returns every row; use closes the cursor, and the sequence ends at the first
     * failed moveToNext.
     */
    fun cartItems(where: String? = null, vararg args: String) = readableDatabase.query("cart", null, where, args, null, null, null).use { c ->
        generateSequence { if (c.moveToNext()) CartItem(c.getFloat(0), c.getInt(1), c.getInt(2), c.getString(3), c.getString(4), c.getInt(5), c.getString(6), c.getInt(7), c.getString(8), c.getFloat(9), c.getFloat(10)) else null }.toList()
    }

    fun saveOrder(orderType: String, date: String, time: String, total: Double, items: String) = writableDatabase.run {
        execSQL("INSERT INTO orders VALUES(?, ?, ?, ?, ?)", arrayOf<Any>(orderType, date, time, total, items))
        delete("cart", null, null)
    }
}
