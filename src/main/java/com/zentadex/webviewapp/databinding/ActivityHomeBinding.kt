// Stands in for the class that view binding generates from activity_home.xml.
package com.zentadex.webviewapp.databinding

import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout

import com.zentadex.webviewapp.R

/**
 * Looks up each child view once when built, so the layout must hold all three ids or the !!
 * throws.
 */
class ActivityHomeBinding(val root: LinearLayout) {
    val btnErrorHome: Button = root.findViewById(R.id.btnErrorHome)!!
    val toolbarLayout = LayoutToolbarBinding(root.findViewById(R.id.toolbarLayout)!!)
    val webView: WebView = root.findViewById(R.id.webView)!!

    companion object {
        /**
         * Inflates without a parent, so the root's XML layout params are dropped.
         */
        fun inflate(inflater: LayoutInflater) =
            ActivityHomeBinding(inflater.inflate(R.layout.activity_home, null) as LinearLayout)
    }
}
