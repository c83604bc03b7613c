// Stands for the class that data binding generates from res/layout/fragment_home.xml.
package com.alrovik.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.alrovik.R

class FragmentHomeBinding(private val rootView: View) : ViewBinding {
    /**
     * Looked up once at construction; a layout without this id fails here because the field is
     * non-null.
     */
    val llCustomDelivery: LinearLayout = rootView.findViewById(R.id.llCustomDelivery)
    val llCustomPickup: LinearLayout = rootView.findViewById(R.id.llCustomPickup)

    override fun getRoot() = rootView

    companion object {
        /**
         * Inflates without attaching; btnCart has no field, so HomeFragment finds it through the
         * root.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) = FragmentHomeBinding(inflater.inflate(R.layout.fragment_home, parent, false))
    }
}
