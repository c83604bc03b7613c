// Stands for the class that data binding generates from res/layout/fragment_cart_checkout.xml.
package com.alrovik.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.alrovik.R

/**
 * Gives the checkout fragment typed access to its layout's views.
 */
class FragmentCartCheckoutBinding(private val rootView: View) : ViewBinding {
    /**
     * Every lookup runs in the constructor and the fields are non-null, so a layout missing any of
     * these ids fails at inflation instead of at first use.
     */
    val llCustomDelivery: LinearLayout = rootView.findViewById(R.id.llCustomDelivery)
    val llCustomPickup: LinearLayout = rootView.findViewById(R.id.llCustomPickup)
    val tvDeliveryDate: TextView = rootView.findViewById(R.id.tvDeliveryDate)
    val etPromocode: EditText = rootView.findViewById(R.id.etPromocode)
    val etDeliveryInstructions: EditText = rootView.findViewById(R.id.etDeliveryInstructions)
    val tvSelectProducts: TextView = rootView.findViewById(R.id.tvSelectProducts)
    val tvTotal: TextView = rootView.findViewById(R.id.tvTotal)
    val rvCartItems: RecyclerView = rootView.findViewById(R.id.rvCartItems)

    override fun getRoot() = rootView

    companion object {
        /**
         * attachToRoot is false: the parent only supplies layout params, and the fragment hands
         * the root back from onCreateView for the framework to attach.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) = FragmentCartCheckoutBinding(inflater.inflate(R.layout.fragment_cart_checkout, parent, false))
    }
}
