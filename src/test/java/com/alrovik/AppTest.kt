/*
 * Robolectric tests driving MainActivity through its screens against the app database. Each test
 * seeds cart rows with addCart, moves to checkout with cart(), and checks selections, dialog text,
 * totals, feed rows and saved orders; the last test runs the payment activity against each Stripe
 * launcher outcome.
 */
package com.alrovik

import android.content.Intent
import android.database.DatabaseUtils
import android.os.Looper
import android.view.View
import com.alrovik.data.model.*
import com.alrovik.data.model.OfferCheckOrder.Product
import com.alrovik.databinding.FragmentHomeBinding
import com.alrovik.ui.MainActivity
import com.alrovik.ui.base.Application.Companion.appDatabase
import com.alrovik.ui.cart.*
import com.alrovik.ui.cart.CartCheckout.Companion.feed
import com.alrovik.ui.checkout_revoult_pay_activity.CheckoutRevoultPayActivity
import com.alrovik.ui.home.HomeFragment
import com.alrovik.utils.*
import com.stripe.android.Stripe
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.parsers.PaymentIntentJsonParser
import com.stripe.android.payments.paymentlauncher.InternalPaymentResult.*
import com.stripe.android.payments.paymentlauncher.PaymentLauncherContract
import com.stripe.android.payments.paymentlauncher.PaymentLauncherContract.Args.IntentConfirmationArgs
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * setup() runs onCreate, so HomeFragment is already shown in the content frame.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Each row costs 5 (price and total), quantity 1, res_id 7; only the name and menu_type vary.
     */
    private fun addCart(name: String, type: String) =
        appDatabase.writableDatabase.execSQL("INSERT INTO cart VALUES(5, 1, 1, ?, '', 7, ?, 1, '', 0, 5)", arrayOf(name, type))

    private fun shown() = activity.supportFragmentManager.findFragmentById(android.R.id.content)

    private fun home() = (shown() as HomeFragment).viewDataBinding!!

    private fun cart(): CartCheckout {
        activity.findViewById<View>(R.id.btnCart).performClick()
        // The replace transaction commits asynchronously, so the main looper is idled before
        // reading the shown fragment.
        shadowOf(Looper.getMainLooper()).idle()
        return shown() as CartCheckout
    }

    private fun selected(b: FragmentHomeBinding) = listOf(b.llCustomDelivery.isSelected, b.llCustomPickup.isSelected)

    /**
     * Resetting after reading keeps a later call from seeing a stale dialog.
     */
    private fun warning() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.also { ShadowAlertDialog.reset() }

    private fun offerRows() = feed.filter { it is CartItem && it.addon_name == "Offer" }.map { with(it as CartItem) { "$quantity $menu_name $total" } }

    @Test
    fun invalidItemsAreThoseOfTheOtherOrderType() {
        addCart("Pizza", "pickup")
        addCart("Soup", "delivery")
        addCart("Free", "")
        // Free has an empty menu_type, so the IN clause drops it; Soup matches delivery; only
        // Pizza conflicts.
        assertEquals(listOf("Pizza"), getAllInvalidCartItems(appDatabase, "delivery").map { it.menu_name })
    }

    @Test
    fun homeOptionsSwitchButLeaveADisabledOne() {
        val b = home()
        b.llCustomPickup.isSelected = true
        b.llCustomDelivery.performClick()
        assertEquals(listOf(true, false), selected(b))
        b.llCustomPickup.performClick()
        assertEquals(listOf(false, true), selected(b))
        b.llCustomPickup.isEnabled = false
        b.llCustomDelivery.performClick()
        // A disabled option is not cleared when the other is chosen, so both end selected.
        assertEquals(listOf(true, true), selected(b))
    }

    @Test
    fun cartDeliveryClickSelectsDeliveryWithSlotAndCharge() {
        addCart("Pizza", "delivery")
        val c = cart()
        val b = c.viewDataBinding!!
        b.llCustomPickup.isSelected = true
        b.llCustomDelivery.performClick()
        // Total 7.50 is the 5.00 item plus the 2.5 delivery charge; with no slot chosen the date
        // view shows 18:00 - 18:30.
        assertEquals("true false 18:00 - 18:30 Total: 7.50", "${b.llCustomDelivery.isSelected} ${b.llCustomPickup.isSelected} ${b.tvDeliveryDate.text} ${b.tvTotal.text}")
        c.selectedDeliveryTimeSlot = TimeSlot("19:00 - 19:30")
        b.llCustomDelivery.performClick()
        // A chosen slot takes the place of the default one.
        assertEquals("19:00 - 19:30", b.tvDeliveryDate.text.toString())
    }

    @Test
    fun deliveryWithInvalidItemOnlyWarns() {
        addCart("Pizza", "pickup")
        home().llCustomDelivery.performClick()
        assertEquals("Not available for delivery: Pizza", warning())
        // The warning leaves both home options unselected.
        assertEquals(listOf(false, false), selected(home()))
        val b = cart().viewDataBinding!!
        b.llCustomPickup.isSelected = true
        b.llCustomDelivery.performClick()
        assertEquals("Not available for delivery: Pizza", warning())
        // Pickup stays selected, the date stays empty (hence the double space) and no delivery
        // charge is added.
        assertEquals("false true  Total: 5.00", "${b.llCustomDelivery.isSelected} ${b.llCustomPickup.isSelected} ${b.tvDeliveryDate.text} ${b.tvTotal.text}")
    }

    @Test
    fun offerAddsCheckedProductsAndReplacesEarlierOffer() = runBlocking {
        addCart("Pizza", "delivery")
        val c = cart()
        c.addFreeItems(OfferCheckOrder(listOf(Product("Cola", 2, true), Product("Tea", 1, false), Product("Cake", 0, true))))
        // Tea is unchecked and Cake has quantity 0, so only Cola is added, priced 0.0.
        assertEquals(listOf("2 Cola 0.0"), offerRows())
        assertEquals("Free product(s) selected, Click to view/change", c.viewDataBinding!!.tvSelectProducts.text.toString())
        // Keeping only offer rows shows the next call replaces them rather than appending.
        feed.retainAll { it is CartItem && it.addon_name == "Offer" }
        c.addFreeItems(OfferCheckOrder(listOf(Product("Fries", 2, true))))
        assertEquals(listOf("2 Fries 0.0"), offerRows())
    }

    @Test
    fun offerPlacesOnlyAValidOrder() = runBlocking {
        addCart("Pizza", "delivery")
        val c = cart()
        val cola = OfferCheckOrder(listOf(Product("Cola", 2, true)))
        val order = { DatabaseUtils.stringForQuery(appDatabase.readableDatabase, "SELECT group_concat(order_type || ' ' || time || ' ' || total || ' ' || items) FROM orders", null) }
        c.deliveryType(1)
        c.addFreeItems(cola, true)
        // deliveryType(1) selects delivery without picking a time, so no order is saved and the
        // query gives null.
        assertEquals(null, order())
        c.viewDataBinding!!.llCustomDelivery.performClick()
        c.addFreeItems(cola, true)
        // Idling runs the queued back-stack pop.
        shadowOf(Looper.getMainLooper()).idle()
        // Time is the first hh:mm of the default slot; the total is 5 for Pizza, 0 for Cola and
        // 2.5 for delivery.
        assertEquals("delivery 18:00 7.5 1 x Pizza, 2 x Cola", order())
        // Saving empties the cart table and pops back to HomeFragment.
        assertEquals(listOf<CartItem>(), appDatabase.cartItems())
        assertTrue(shown() is HomeFragment)
    }

    @Test
    fun checkoutConfirmsAndFinishesWithEachOutcome() {
        // Turned off before any payment launcher is built.
        Stripe.advancedFraudSignalsEnabled = false
        val intent = PaymentIntentJsonParser().parse(JSONObject("""{"id":"pi_1","object":"payment_intent","status":"succeeded"}"""))!!
        for ((result, text) in listOf(Completed(intent) to "", Canceled to "Payment was canceled by the user", Failed(Exception()) to "Payment failed: ")) {
            // Only the Canceled pass sets is_from_pay_pal and also recreates the activity.
            val payPal = result == Canceled
            val ctl = Robolectric.buildActivity(CheckoutRevoultPayActivity::class.java, Intent().putExtra("paymentIntentClientSecret", "pi_1_secret_2").putExtra("currentStripeKey", "pk_test_1").putExtra("is_from_pay_pal", payPal)).setup()
            if (payPal) ctl.recreate()
            val checkout = ctl.get()
            val shadow = shadowOf(checkout)
            val started = shadow.nextStartedActivityForResult.intent
            // Exactly one confirmation launch is expected, even after recreation.
            assertNull(shadow.nextStartedActivityForResult)
            val params = (PaymentLauncherContract.Args.fromIntent(started) as IntentConfirmationArgs).confirmStripeIntentParams as ConfirmPaymentIntentParams
            // The launcher args carry the client secret and a payment method type picked by
            // is_from_pay_pal.
            assertEquals("pi_1_secret_2 " + if (payPal) "paypal" else "revolut_pay", "${params.clientSecret} ${params.paymentMethodCreateParams!!.typeCode}")
            shadow.receiveResult(started, 0, Intent().putExtra("extra_args", result))
            // Every outcome finishes the activity with result code 1001 and a text extra, empty on
            // success.
            assertEquals("true $REVOLUT_PAY_REQUEST_CODE $text", "${checkout.isFinishing} ${shadow.resultCode} ${shadow.resultIntent.getStringExtra(REVOLUT_PAYMENT_RESULT)}")
        }
    }
}
