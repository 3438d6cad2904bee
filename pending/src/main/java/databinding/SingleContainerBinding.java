package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import v0.l_2;

/**
 * Base for bindings that expose one LinearLayout container. It passes 0 and null to the
 * superclass.
 */
public abstract class SingleContainerBinding extends l_2 {
    public static final int defaultId;

    static {
        defaultId = 0;
    }

    @NonNull
    public final LinearLayout containerLayout;

    public SingleContainerBinding(@NonNull View root, @NonNull LinearLayout containerLayout) {
        super(root, 0, null);
        this.containerLayout = containerLayout;
    }
}
