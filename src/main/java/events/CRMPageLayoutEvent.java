package events;

import com.elterix.android.bookerobject.crm.CRMPageLayout;

/**
 * The CRM page layout of a customer type: loaded (success, with the layout), failed (no layout),
 * or loading while it is on its way.
 */
public class CRMPageLayoutEvent {
    public final long customerTypeId;
    public final boolean success;
    public final CRMPageLayout layout;
    public final boolean loading;

    public CRMPageLayoutEvent(long customerTypeId, boolean success, CRMPageLayout layout, boolean loading) {
        this.customerTypeId = customerTypeId;
        this.success = success;
        this.layout = layout;
        this.loading = loading;
    }
}
