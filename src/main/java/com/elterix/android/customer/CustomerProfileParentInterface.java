/*
 * Declares the callbacks a customer profile host gives its section fragments. They cover moving
 * between sections; toggling edit, save, footer, progress and loading state; acting on notes,
 * photos, waiver forms and children; and taking back an updated customer.
 * CustomerProfileDetailsParentFragment, for one, calls onCustomerUpdated after it saves and
 * refetches a customer.
 */
package com.elterix.android.customer;

import android.graphics.Bitmap;

import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.Note;
import com.elterix.android.bookerobject.Photo;
import com.elterix.android.bookerobject.crm.CRMChild;
import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverForms;

public interface CustomerProfileParentInterface {
    /**
     * Section identifiers that navigateTo accepts; the suffixed names are separate constants, so
     * each sub-page is selected on its own.
     */
    public enum PARENT_SECTIONID
    {
        Summary,
        Billing,
        Details,
        Notes,
        Summary_Appointment,
        Summary_Order,
        Details_EDIT,
        Notes_Progress_List,
        Notes_Progress_EDIT,
        Notes_Progress_CREATE,
        Notes_Customer_List,
        Notes_Customer_EDIT,
        Notes_Customer_CREATE,
        Notes_Allergies_EDIT,
        Notes_Medication_EDIT,
        Notes_list,
        Notes_Progress_VIEW,
        Notes_Customer_VIEW,
        Photos_VIEW,
        Photos_ADD,
        Photos_DETAILS,
        Photos_UPLOAD,
        Photos_TEXT,
        Client_Forms_View,
        Client_Forms_View_Completed,
        Children,
        Child_Details,
        LongTextView
    };
    public abstract void setEditMode(boolean mode);
    public abstract void setSaveEnabled(boolean enabled);

    public abstract void onEditCancelled();

    public abstract void setRefreshing(boolean refreshing);

    public abstract void showSection(boolean canHideTitle);
    public abstract void refresh();
    public abstract void closeSection();

    public abstract void viewNote(Note note);

    public abstract void shareNote(Note appt);

    public abstract void printNote(Note appt);

    public abstract void openNote(Note appt);

    public abstract boolean hasChanges();

    public abstract void savePhoto(Photo photo, boolean isNewPhoto, Bitmap bitmap);

    public abstract Bitmap getBitmap();

    public abstract Customer getCustomer();

    public abstract void setFooterVisible(boolean visible);

    public abstract void showSummary();

    public abstract void showDetails();

    /**
     * Receives the freshly fetched customer after a save; the details fragment calls this before
     * reloading its layout.
     */
    public abstract void onCustomerUpdated(Customer result);

    public abstract void showNoteDetails(Note note);

    public abstract void editNoteDetails(Note note);

    public abstract void navigateTo(PARENT_SECTIONID section);

    public abstract void setButtonsEnabled(boolean b);

    public abstract void updateNote(Note note);

    public abstract void removeNote(Note note);

    public abstract void editNote(Note n);

    public abstract void showWaiverForm(WaiverForms form);

    public abstract void editChild(CRMChild child);

    public abstract void setProgressVisible(boolean visible);
    public abstract void setLoading(boolean visible);
    public abstract void showPhoto(Bitmap bitmap);


}
