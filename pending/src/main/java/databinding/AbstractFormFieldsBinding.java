package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elterix.android.views.FontTextInputEditText;

/**
 * Base for the form fields layout. It has no observed fields, so 0 is passed up as the slot count.
 */
public abstract class AbstractFormFieldsBinding extends ViewDataBinding {
    public static final int DEFAULT_INDEX = 0;

    public final TextView label1;
    public final LinearLayout field1Container;
    public final TextView label2;
    public final LinearLayout field2Container;
    public final LinearLayout field3Container;
    public final LinearLayout field4Container;
    public final LinearLayout field5Container;
    public final LinearLayout field6Container;
    public final LinearLayout field7Container;
    public final TextView label3;
    public final LinearLayout field8Container;
    public final TextView label4;
    public final FontTextInputEditText inputField;

    /**
     * Arguments are positional and mostly share a type, so the eight containers and four labels
     * can be swapped without a compile error. Keep this order: label1, field1Container, label2,
     * field2 to field7Container, label3, field8Container, label4, inputField.
     */
    public AbstractFormFieldsBinding(View view,
            TextView label1,
            LinearLayout field1Container,
            TextView label2,
            LinearLayout field2Container,
            LinearLayout field3Container,
            LinearLayout field4Container,
            LinearLayout field5Container,
            LinearLayout field6Container,
            LinearLayout field7Container,
            TextView label3,
            LinearLayout field8Container,
            TextView label4,
            FontTextInputEditText inputField) {
        super(null, view, 0);

        this.label1 = label1;
        this.field1Container = field1Container;
        this.label2 = label2;
        this.field2Container = field2Container;
        this.field3Container = field3Container;
        this.field4Container = field4Container;
        this.field5Container = field5Container;
        this.field6Container = field6Container;
        this.field7Container = field7Container;
        this.label3 = label3;
        this.field8Container = field8Container;
        this.label4 = label4;
        this.inputField = inputField;
    }
}
