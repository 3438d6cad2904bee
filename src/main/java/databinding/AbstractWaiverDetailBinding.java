/*
 * Holds a prompt text, a response text and an icon from a waiver item layout, plus a mutable
 * waiverResponse field for a subclass to read.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elterix.android.mindbody.waivers.WaiverResponse;

public abstract class AbstractWaiverDetailBinding extends ViewDataBinding {
    public final TextView promptText;
    public final TextView responseText;
    public final ImageView waiverIcon;

    // fields
    public WaiverResponse waiverResponse;

    public AbstractWaiverDetailBinding(View root, TextView promptText, TextView responseText,
            ImageView waiverIcon) {
        // No observable slots, so changes to waiverResponse are not watched.
        super(null, root, 0);
        this.promptText = promptText;
        this.responseText = responseText;
        this.waiverIcon = waiverIcon;
    }
}
