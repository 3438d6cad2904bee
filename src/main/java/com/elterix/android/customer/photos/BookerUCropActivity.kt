/*
 * Shows uCrop's crop screen edge to edge, padding the crop area by the system-bar insets so the
 * bars don't cover it.
 */
package com.elterix.android.customer.photos

import android.os.Bundle
import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

import com.elterix.bookerandroid.R
import com.yalantis.ucrop.UCropActivity

class BookerUCropActivity : UCropActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the window already draws behind the bars when uCrop builds
        // its layout.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)

        val ucrophotobox = findViewById<View>(R.id.ucrop_photobox)
        if (null != ucrophotobox) {
            // Keep the crop area clear of the system bars when drawing edge to edge.
            ViewCompat.setOnApplyWindowInsetsListener(ucrophotobox) { v, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                // Returned unconsumed, so child views still receive these insets.
                insets
            }
            // Asks for a fresh inset pass so the listener runs at once.
            ViewCompat.requestApplyInsets(ucrophotobox)
        }
    }
}
