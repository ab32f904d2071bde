// Stands in for com.allen.library.shape.ShapeButton (the shape button of Allen's SuperTextView
// library, not served): a Button on a rounded background whose fill and border colours are set.
package com.allen.library.shape

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.Button

class ShapeButton(context: Context, attrs: AttributeSet?) : Button(context, attrs) {
    private val shape = GradientDrawable().apply { cornerRadius = 4 * resources.displayMetrics.density }

    init {
        background = shape
    }

    fun setFillColor(color: Int) = shape.setColor(color)

    fun setBorderColor(color: Int) = shape.setStroke(Math.ceil(resources.displayMetrics.density.toDouble()).toInt(), color)
}
