/*
 * Exposes R's dataBinding view id as a static constant.
 */
package ui.binding;

import com.elterix.bookerandroid.R;

public abstract class BindingResourceIds {

    public static final int dataBinding = R.id.dataBinding;
}
