/*
 * Runs checkout over a shared feed list mixing CartItem rows from the database with suggestion
 * name strings. onCreateView reloads the feed, builds time slots, binds the adapter over that
 * list, then appends suggestions and shows the total; later totals, checks and order saving read
 * feed and the option selection from the binding.
 */
package com.alrovik.ui.cart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrovik.R
import com.alrovik.data.model.CartItem
import com.alrovik.data.model.OfferCheckOrder
import com.alrovik.data.model.TimeSlot
import com.alrovik.data.model.TimeSlotsModel
import com.alrovik.databinding.FragmentCartCheckoutBinding
import com.alrovik.ui.base.Application.Companion.appDatabase
import com.alrovik.ui.base.BaseFragment
import com.alrovik.utils.DELIVERY_CHARGE
import java.time.LocalDate
import kotlinx.coroutines.launch

class CartCheckout : BaseFragment<FragmentCartCheckoutBinding>() {
    /**
     * The adapter gets the feed list itself, not a copy, so feed changes appear after a notify
     * call.
     */
    var cartBasketItemsAdapter: CartBasketItemsAdapter? = CartBasketItemsAdapter(feed)
    var isSuggestionInProgress = false
    var voucherApplied = false
    var timeSlotsModel: TimeSlotsModel? = null
    var selectedDeliveryTimeSlot: TimeSlot? = null
    var selectedDate = ""
    var selectedTime = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentCartCheckoutBinding.inflate(inflater, container)
        viewDataBinding = binding
        val items = appDatabase.cartItems()
        // feed lives in the companion, so rows from an earlier screen are cleared before
        // reloading.
        feed.clear()
        feed.addAll(items)
        // An empty cart leaves res_id at 0.
        res_id = items.firstOrNull()?.res_id ?: 0
        timeSlotsModel = TimeSlotsModel(slots(R.array.delivery_slots), slots(R.array.pickup_slots))
        binding.rvCartItems.layoutManager = LinearLayoutManager(context)
        binding.rvCartItems.adapter = cartBasketItemsAdapter
        binding.llCustomDelivery.setOnClickListener { lifecycleScope.launch { llCustomDeliveryClick() } }
        showSuggestions()
        cartCalculations()
        return binding.root
    }

    private fun slots(id: Int) = resources.getStringArray(id).map { TimeSlot(it) }

    fun getFirstSlot(slots: List<TimeSlot>) = slots.firstOrNull()?.name ?: ""

    fun deliveryType(type: Int) { viewDataBinding!!.llCustomDelivery.isSelected = type == 1 }

    fun pickupType(type: Int) { viewDataBinding!!.llCustomPickup.isSelected = type == 1 }

    fun getSelectedDateAndTime(text: String) {
        selectedDate = LocalDate.now().toString()
        // Takes the first hh:mm in the text, e.g. "18:00 - 18:30" gives "18:00"; no match leaves
        // the time empty, which fails isValidOrder.
        selectedTime = Regex("\\d\\d:\\d\\d").find(text)?.value ?: ""
    }

    /**
     * Suggestion strings are skipped; the charge applies only while delivery is selected, e.g. one
     * 5.0 item with delivery gives 7.5.
     */
    private fun cartTotal() = feed.filterIsInstance<CartItem>().sumOf { it.total.toDouble() } +
        if (viewDataBinding!!.llCustomDelivery.isSelected) DELIVERY_CHARGE else 0.0

    fun cartCalculations() {
        viewDataBinding!!.tvTotal.text = "Total: %.2f".format(cartTotal())
    }

    fun validateVoucher(showMessage: Boolean) {
        // Only an empty code clears the voucher; totals are redone either way.
        if (viewDataBinding!!.etPromocode.text.isEmpty()) {
            voucherApplied = false
            if (showMessage) Toast.makeText(context, "Voucher removed", Toast.LENGTH_SHORT).show()
        }
        cartCalculations()
    }

    fun showSuggestions() {
        // Dropping old suggestion rows first keeps repeated calls from duplicating them.
        feed.removeAll { it is String }
        val names = feed.map { (it as? CartItem)?.menu_name }
        feed.addAll(resources.getStringArray(R.array.suggestions).filter { it !in names })
        cartBasketItemsAdapter?.notifyDataSetChanged()
    }

    /**
     * Needs one paid item (free items compare by data-class equality), a chosen time, and either
     * option selected.
     */
    fun isValidOrder() = feed.any { it is CartItem && it !in freeItems } && selectedTime.isNotEmpty() &&
        (viewDataBinding!!.llCustomDelivery.isSelected || viewDataBinding!!.llCustomPickup.isSelected)

    fun createOrder() {
        // If both options are selected, the order counts as delivery.
        val orderType = if (viewDataBinding!!.llCustomDelivery.isSelected) "delivery" else "pickup"
        val items = feed.filterIsInstance<CartItem>().joinToString { "${it.quantity} x ${it.menu_name}" }
        // saveOrder also empties the cart table; feed is reloaded on the next onCreateView.
        appDatabase.saveOrder(orderType, selectedDate, selectedTime, cartTotal(), items)
        parentFragmentManager.popBackStack()
    }

    /**
     * Shared by every instance for the life of the process.
     */
    companion object {
        val feed = ArrayList<Any>()
        val freeItems = ArrayList<CartItem>()
        var appliedPriceOffer: OfferCheckOrder? = null
        var priceOffer: OfferCheckOrder? = null
        var offerApplied = false
        var res_id = 0
    }
}

class CartBasketItemsAdapter(private val rows: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // CartItem rows show quantity, name and total; suggestion strings show as they are.
        val row = rows[position]
        (holder.itemView as TextView).text = if (row is CartItem) "${row.quantity} x ${row.menu_name}  ${row.total}" else row.toString()
    }
}
