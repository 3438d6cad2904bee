package com.elterix.android.orders.posDesignFlow.closedOrder

import android.content.res.ColorStateList
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Shows a turning progress drawable at the start of the button's text, sized to the text, with
 * the button tinted in [backgroundColored] while a request runs.
 */
fun TextView.scaledDrawableLoading(backgroundColored: Int) {
    val progress = ProgressBar(context).indeterminateDrawable.mutate()
    val size = textSize.toInt()
    progress.setBounds(0, 0, size, size)
    setCompoundDrawables(progress, null, null, null)
    (progress as? android.graphics.drawable.Animatable)?.start()
    backgroundTintList = ColorStateList.valueOf(backgroundColored)
}

/** Takes the progress drawable and the tint of scaledDrawableLoading off the button again. */
fun TextView.removeDrawable() {
    (compoundDrawables[0] as? android.graphics.drawable.Animatable)?.stop()
    setCompoundDrawables(null, null, null, null)
    backgroundTintList = null
}
