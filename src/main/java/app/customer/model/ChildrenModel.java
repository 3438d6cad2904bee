/*
 * Copies the result list into a new ArrayList; with a null result, children stays null.
 */
package app.customer.model;

import com.elterix.android.api.Responses.CRMChildrenResult;

import java.util.ArrayList;

public final class ChildrenModel {
    public ArrayList children;

    public ChildrenModel(CRMChildrenResult childrenResult) {
        if (childrenResult != null) {
            this.children = new ArrayList<>(childrenResult.getResult());
        }
    }

}
