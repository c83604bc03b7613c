/*
 * Runs one Stripe payment confirmation for a PaymentIntent handed over by the launching screen,
 * paying with Revolut Pay or, when the caller sets the PayPal flag, with PayPal. onCreate reads
 * the client secret and publishable key from the intent extras, configures Stripe with that key,
 * builds a PaymentLauncher whose callback is onPaymentResult, and confirms the intent.
 * onPaymentResult packs the outcome into a result intent and finishes the activity.
 * PaymentConfiguration.init must run before PaymentConfiguration.getInstance is read, or the
 * launcher has no key to use.
 */
package com.alrovik.ui.checkout_revoult_pay_activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.payments.paymentlauncher.PaymentLauncher
import com.stripe.android.payments.paymentlauncher.PaymentResult
import com.alrovik.R
import com.alrovik.utils.REVOLUT_PAYMENT_RESULT
import com.alrovik.utils.REVOLUT_PAY_REQUEST_CODE
import com.alrovik.utils.toNonNullString

class CheckoutRevoultPayActivity  : AppCompatActivity() {
    private var stripe: Stripe? = null
    private var currentStripeKey = ""
    private var paymentIntentClientSecret = ""
    private var isFromPayPal= false
    // Initialize PaymentLauncher
    private var paymentLauncher: PaymentLauncher? = null
     override fun onCreate(savedInstanceState: Bundle?) {
         super.onCreate(savedInstanceState)
         enableEdgeToEdge()
         // All three extras are read before setContentView, so the key and secret are set before
         // any Stripe object is built below.
         isFromPayPal = intent.getBooleanExtra("is_from_pay_pal", false)
         paymentIntentClientSecret = toNonNullString(intent.getStringExtra("paymentIntentClientSecret"))
         currentStripeKey = toNonNullString(intent.getStringExtra("currentStripeKey"))
         setContentView(R.layout.activity_checkout_revoult_pay)

        // Pads the root view by the system bar insets, because edge-to-edge drawing would
        // otherwise place content under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }


         // Initialize Stripe once in your Activity/Fragment
         PaymentConfiguration.init(this, currentStripeKey)
         stripe =
             Stripe(
                 context = this,
                 publishableKey = currentStripeKey,
                 enableLogging = false
             )


         // Initialize PaymentLauncher once in your Activity/Fragment
         val paymentConfig = PaymentConfiguration.getInstance(this)
         // The launcher takes its key and account id from the PaymentConfiguration just
         // initialised, and routes every outcome to onPaymentResult.
         paymentLauncher = PaymentLauncher.create(
             this,
             paymentConfig.publishableKey,
             paymentConfig.stripeAccountId,
             callback = ::onPaymentResult
         )

         // Revolut Pay is the default method, and PayPal replaces it only when the caller passed
         // is_from_pay_pal as true.
         var paymentParams  = PaymentMethodCreateParams.createRevolutPay()
         if (isFromPayPal)
             paymentParams  = PaymentMethodCreateParams.createPayPal()

         val confirmParams = ConfirmPaymentIntentParams.createWithPaymentMethodCreateParams(
             paymentMethodCreateParams = paymentParams,
             clientSecret =paymentIntentClientSecret
         )

         // The payment is confirmed only on first creation, so a recreated activity with saved
         // state does not start a second confirmation of the same intent.
         if (savedInstanceState == null) paymentLauncher?.confirm(confirmParams)

    }

     // Callback method to handle the PaymentResult
     // Handle the result of the payment after attempting it
     private fun onPaymentResult(paymentResult: PaymentResult) {
         Log.e("paymentResult","paymentResultpaymentResult = "+paymentResult)
         val intent = Intent()
         // Each of the three PaymentResult branches sets a result and finishes, so the screen
         // always closes once an outcome arrives.
         when (paymentResult) {
             is PaymentResult.Completed -> {
                 Log.d("onPaymentResult", "Payment completed successfully")
                 // Success puts an empty message, while the cancel and failure branches put
                 // readable text.
                 intent.putExtra(REVOLUT_PAYMENT_RESULT, "")
                 // The result code is REVOLUT_PAY_REQUEST_CODE in every branch, so the caller can
                 // tell the outcome only from the REVOLUT_PAYMENT_RESULT extra.
                 setResult(REVOLUT_PAY_REQUEST_CODE, intent)
                 finish()
             }

             is PaymentResult.Canceled -> {
                 intent.putExtra(REVOLUT_PAYMENT_RESULT, "Payment was canceled by the user")
                 setResult(REVOLUT_PAY_REQUEST_CODE, intent)
                 Log.d("onPaymentResult", "Payment was canceled by the user")
                 finish()
             }

             is PaymentResult.Failed -> {
                 // The throwable message can be null, so it is passed through toNonNullString for
                 // the extra, while the log line below uses it as is.
                 intent.putExtra(REVOLUT_PAYMENT_RESULT, "Payment failed: ${toNonNullString(paymentResult.throwable.message)}")
                 setResult(REVOLUT_PAY_REQUEST_CODE, intent)
                 Log.e("onPaymentResult", "Payment failed: ${paymentResult.throwable.message}")
                 finish()
             }

         }
     }


     // Function to handle Revolut Pay checkout process
     private fun startRevolutPayCheckout(paymentIntentClientSecret: String) {

         // Create ConfirmPaymentIntentParams for Revolut Pay confirmation
         val params = ConfirmPaymentIntentParams.createWithPaymentMethodCreateParams(
             paymentMethodCreateParams = PaymentMethodCreateParams.createRevolutPay(),
             clientSecret = paymentIntentClientSecret
         )

         // Use the PaymentLauncher's confirm method to process the payment
         paymentLauncher?.confirm(params)
     }

}
