/*
 * Starts the app with delivery and pickup options and a cart button that opens CartCheckout on the
 * back stack, so finishing checkout returns here.
 */
package com.alrovik.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.alrovik.R
import com.alrovik.databinding.FragmentHomeBinding
import com.alrovik.ui.base.BaseFragment
import com.alrovik.ui.cart.CartCheckout
import kotlinx.coroutines.launch

class HomeFragment : BaseFragment<FragmentHomeBinding>() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentHomeBinding.inflate(inflater, container)
        viewDataBinding = binding
        binding.llCustomDelivery.setOnClickListener { lifecycleScope.launch { checkDeliveryCart() } }
        binding.llCustomPickup.setOnClickListener { lifecycleScope.launch { checkPickupCart() } }
        binding.root.findViewById<View>(R.id.btnCart).setOnClickListener {
            // id is the container this fragment sits in, so checkout replaces it in place.
            parentFragmentManager.beginTransaction().replace(id, CartCheckout()).addToBackStack(null).commit()
        }
        return binding.root
    }

    /**
     * Any type other than 1 clears the selection; the same rule holds for pickupType.
     */
    fun deliveryType(type: Int) { viewDataBinding!!.llCustomDelivery.isSelected = type == 1 }

    fun pickupType(type: Int) { viewDataBinding!!.llCustomPickup.isSelected = type == 1 }
}
