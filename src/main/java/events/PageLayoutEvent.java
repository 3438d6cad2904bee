package events;

import com.elterix.android.bookerobject.crm.CRMPageLayout;

/**
 * A CRM page layout as loaded (null when the load failed), or loading while it is on its way.
 */
public class PageLayoutEvent {
    public final CRMPageLayout layout;
    public final boolean loading;

    public PageLayoutEvent(CRMPageLayout layout, boolean loading) {
        this.layout = layout;
        this.loading = loading;
    }
}
