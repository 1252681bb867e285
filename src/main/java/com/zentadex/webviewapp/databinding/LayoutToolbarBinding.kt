// Stands in for the class that view binding generates from layout_toolbar.xml.
package com.zentadex.webviewapp.databinding

import androidx.appcompat.widget.Toolbar

class LayoutToolbarBinding(val root: Toolbar) {
    val toolbar = root
}
