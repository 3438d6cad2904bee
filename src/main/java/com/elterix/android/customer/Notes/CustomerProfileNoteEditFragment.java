/*
 * Creates or edits one customer note shown inside a customer profile, with mode selecting the note
 * type. onCreateView builds a BookerNoteEditView and checks whether the parent reports changes. If
 * it does, or there is no parent, the activity toolbar's single Done item is used (onViewCreated,
 * onOptionsItemSelected); otherwise the view's own header with its done button is used. Both
 * routes reach submitNote, which creates or updates the note through BookerApi behind a progress
 * dialog. Each callback shows a toast, calls reloadNotes to replace the sticky CustomerNotesModel
 * on EventBus, and leaves through OnBackPressed.
 */
package com.elterix.android.customer.Notes;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import analytics.Analytics;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.Responses.BookerResult;
import com.elterix.android.api.Responses.CustomerNotesResult;
import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.Note;
import com.elterix.android.bookerobject.User;
import com.elterix.android.customer.CustomerProfileBaseFragment;
import com.elterix.android.views.BookerNoteEditView;
import com.elterix.bookerandroid.R;

import app.customer.model.CustomerNotesModel;
import app.dialogs.MessageProgressDialogFragment;
import app.util.FieldUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Editor for one customer note. mode chooses the header title, whether HTML and empty notes
 * are allowed, and whether saving creates or updates.
 */
@SuppressLint("ResourceAsColor") public class CustomerProfileNoteEditFragment extends CustomerProfileBaseFragment {
    public static final int NO_NOTE_TYPE = 0;

    // 1: progress note, 2: customer note, 3: medication, 4: allergies
    public int mode;
    /**
     * Built in onCreateView and returned as the fragment's view. submitNote, OnBackPressed paths
     * and onPause read the current note from it.
     */
    public BookerNoteEditView noteEditView;

    /**
     * Read once in onCreateView and passed to the editor through setNote.
     */
    public Note editNote;

    /**
     * True when an existing note is being changed. For types 1 and 2 it selects update over create
     * and the edit titles over the create titles.
     */
    public boolean isEdit = false;

    /**
     * Set in onCreateView from the parent's hasChanges, and left true when there is no parent.
     * When true, the header is hidden and the toolbar's Done item becomes the done control.
     */
    public boolean isEditing;

    public Toolbar toolbar;

    /**
     * For progress notes (1) hides the parent's progress section, for customer notes (2) its
     * footer, and for any other type turns off the parent's edit mode. It returns true in every
     * case.
     */
    @Override
    public boolean OnBackPressed() {
        int type;
        if (getProfileParentFragment() != null && ((type = this.mode) == 1 || type == 2)) {
            if (type != 1) {
                getProfileParentFragment().setFooterVisible(false);
            } else {
                getProfileParentFragment().setProgressVisible(false);
            }
        } else if (getProfileParentFragment() != null) {
            getProfileParentFragment().setEditMode(false);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.noteEditView = new BookerNoteEditView(getActivity());
        this.isEditing = true;
        if (getProfileParentFragment() != null) {
            this.isEditing = getProfileParentFragment().hasChanges();
        }
        if (this.isEditing) {
            this.noteEditView.hideHeader();
        } else {
            int title;
            // For types 1 and 2 the title depends on isEdit and the user's canEditNote. For
            // example, mode 2 with isEdit true and no edit right gives the customer-note _cannot
            // title.
            switch (this.mode) {
                case 1:
                case 2:
                    if (this.isEdit) {
                        if (User.getCurrentUser().canEditNote()) {
                            title = this.mode == 1 ? R.string.fragment_title_notes_progressnotesedit : R.string.fragment_title_notes_customernotesedit;
                        } else {
                            title = this.mode == 1 ? R.string.fragment_title_notes_progressnotesedit_cannot : R.string.fragment_title_notes_customernotesedit_cannot;
                        }
                    } else {
                        title = this.mode == 1 ? R.string.fragment_title_notes_progressnotescreate : R.string.fragment_title_notes_customernotescreate;
                    }
                    break;
                case 3:
                    title = R.string.fragment_title_notes_medicationnotesedit;
                    break;
                case 4:
                    title = R.string.fragment_title_notes_allergiesnotesedit;
                    break;
                default:
                    title = -1;
                    break;
            }
            this.noteEditView.setHeaderTitle(title);
            // Done submits only while isDoneButtonEnable returns true.
            this.noteEditView.setHeaderDoneClick(view -> {
                if (this.noteEditView.isDoneButtonEnable()) {
                    submitNote();
                }
            });
            this.noteEditView.showHeader();
        }
        // Only medication (3) and allergies (4) accept HTML and may be saved empty. Progress and
        // customer notes must have content.
        if (this.mode == 3 || this.mode == 4) {
            this.noteEditView.setEnabledHtmlSupport(true);
            this.noteEditView.setEnableEmptyNote(true);
        } else {
            this.noteEditView.setEnabledHtmlSupport(false);
            this.noteEditView.setEnableEmptyNote(false);
        }
        this.noteEditView.setNote(this.editNote);
        // Users without the edit right can still create progress or customer notes. An existing
        // one opens read-only, and its done button just backs out through OnBackPressed.
        if (!User.getCurrentUser().canEditNote()) {
            boolean isNewNote = this.isEdit ? false : true;
            if (this.mode == 1 || this.mode == 2) {
                if (isNewNote) {
                    this.noteEditView.setHeaderDoneClick(view -> {
                        if (this.noteEditView.isDoneButtonEnable()) {
                            submitNote();
                        }
                    });
                } else {
                    this.noteEditView.setHeaderDoneClick(view -> OnBackPressed());
                    this.noteEditView.disableEdit();
                }
            }
        }
        return this.noteEditView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar belongs to the activity. While isEditing, its menu is cleared and replaced
        // with one item titled with the done string.
        this.toolbar = getActivity().findViewById(R.id.toolbar);
        if (this.isEditing) {
            Menu menu = this.toolbar.getMenu();
            menu.clear();
            new MenuInflater(getContext()).inflate(R.menu.oneitem, menu);
            menu.getItem(0).setTitle(getString(R.string.done));
        }
        // The listener is set whether or not isEditing holds. onOptionsItemSelected acts on
        // menu_firstitem only when isEditing is true.
        this.toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hands the editor's current note to the parent through openNote each time the fragment
        // pauses.
        if (getProfileParentFragment() != null && this.noteEditView != null) {
            getProfileParentFragment().openNote(this.noteEditView.getNote());
        }
        if (this.toolbar != null) {
            // The toolbar belongs to the activity, so its listener is removed here to stop menu
            // clicks reaching this paused fragment. onResume sets it again.
            this.toolbar.setOnMenuItemClickListener(null);
        }
    }

    /**
     * Removes the sticky CustomerNotesModel, then fetches this customer's notes and posts a new
     * sticky model. On failure the model wraps null, so a model is posted either way. Nothing
     * happens if the fragment has no parent.
     */
    public static void reloadNotes(CustomerProfileNoteEditFragment noteEditFragment) {
        if (noteEditFragment.getProfileParentFragment() != null) {
            Customer customer = noteEditFragment.getProfileParentFragment().getCustomer();
            // Removing the sticky model before the request means that a lookup made during it
            // finds no model rather than the old list.
            EventBus.getDefault().removeStickyEvent(CustomerNotesModel.class);
            BookerApi.getCustomerNotes(noteEditFragment, customer.getCustomerID(), new ApiResultCallback<CustomerNotesResult>() {
                @Override
                public void handleResponse(CustomerNotesResult response) {
                    customer.getCustomerID();
                    EventBus.getDefault().postSticky(new CustomerNotesModel(response));
                }

                @Override
                public void handleFailure(VolleyError error) {
                    customer.getCustomerID();
                    EventBus.getDefault().postSticky(new CustomerNotesModel(null));
                }
            });
        }
    }

    /**
     * Shows a progress dialog and sends the note with noteType for the parent's customer. Both
     * outcomes dismiss the dialog, show a toast, reload the notes and back out. Nothing happens
     * without a parent.
     */
    public void updateNote(int noteType, Note note) {
        if (getProfileParentFragment() != null) {
            final MessageProgressDialogFragment loadingDialogFragment = new MessageProgressDialogFragment();
            loadingDialogFragment.setMessage("Please wait while saving changes....");
            loadingDialogFragment.show(getChildFragmentManager(), "UPLOAD Fragment");
            BookerApi.updateCustomerNote(this, getProfileParentFragment().getCustomer().getCustomerID(), noteType, note, new ApiResultCallback<BookerResult>() {
                @Override
                public void handleFailure(VolleyError error) {
                    // Both callbacks act only if the fragment still has an activity. If it was
                    // detached while the request ran, no dialog is dismissed and no toast is
                    // shown.
                    if (CustomerProfileNoteEditFragment.this.getActivity() != null) {
                        loadingDialogFragment.dismiss();
                        Toast.makeText(CustomerProfileNoteEditFragment.this.getActivity(), "Failed to update Note", 0).show();
                        // Notes are reloaded after a failure as well, so the sticky model is
                        // refreshed whichever way the request ends.
                        CustomerProfileNoteEditFragment.reloadNotes(CustomerProfileNoteEditFragment.this);
                        CustomerProfileNoteEditFragment.this.OnBackPressed();
                    }
                }

                @Override
                public void handleResponse(BookerResult tempResult) {
                    if (CustomerProfileNoteEditFragment.this.getActivity() != null) {
                        loadingDialogFragment.dismiss();
                        Toast.makeText(CustomerProfileNoteEditFragment.this.getActivity(), "Updated Note", 0).show();
                        CustomerProfileNoteEditFragment.reloadNotes(CustomerProfileNoteEditFragment.this);
                        CustomerProfileNoteEditFragment.this.OnBackPressed();
                    }
                }
            });
        }
    }

    /**
     * Types 1 and 2 are created or updated depending on isEdit. Types 3 and 4 always go
     * through updateNote. Any other type, or a missing parent, does nothing.
     */
    public void submitNote() {
        if (getProfileParentFragment() != null) {
            switch (this.mode) {
                case 1:
                case 2:
                    if (this.isEdit) {
                        updateNote(this.mode, this.noteEditView.getNote());
                        return;
                    }
                    // New-note path for types 1 and 2: it logs an analytics event for the type,
                    // then creates the note through BookerApi.
                    Note note = this.noteEditView.getNote();
                    if (getProfileParentFragment() != null) {
                        final MessageProgressDialogFragment loadingDialogFragment = new MessageProgressDialogFragment();
                        loadingDialogFragment.setMessage("Please wait while creating note....");
                        loadingDialogFragment.show(getChildFragmentManager(), "Create Fragment");
                        Customer customer = getProfileParentFragment().getCustomer();
                        HashMap<String, String> properties = Analytics.getInstance().getDefaultProperties();
                        // Every note created here carries Customer Type set to Parent in the
                        // analytics properties.
                        properties.put("Customer Type", "Parent");
                        switch (this.mode) {
                            case 1:
                                Analytics.getInstance().trackEvent("CUSTOMERS_PROGRESS_NOTE_ADDED", properties);
                                break;
                            case 2:
                                Analytics.getInstance().trackEvent("CUSTOMERS_CUSTOMER_NOTE_ADDED", properties);
                                break;
                        }
                        BookerApi.createCustomerNote(this, customer.getCustomerID(), this.mode, note, new ApiResultCallback<BookerResult>() {
                            @Override
                            public void handleFailure(VolleyError error) {
                                // The error is tracked before the activity check, so it is
                                // recorded even after the fragment has lost its activity.
                                Analytics.getInstance().trackError(error.getMessage(), "create customer note");
                                if (CustomerProfileNoteEditFragment.this.getActivity() != null) {
                                    loadingDialogFragment.dismiss();
                                    Toast.makeText(CustomerProfileNoteEditFragment.this.getActivity(), "Failed to create Note", 0).show();
                                    CustomerProfileNoteEditFragment.reloadNotes(CustomerProfileNoteEditFragment.this);
                                    CustomerProfileNoteEditFragment.this.OnBackPressed();
                                }
                            }

                            @Override
                            public void handleResponse(BookerResult tempResult) {
                                if (CustomerProfileNoteEditFragment.this.getActivity() != null) {
                                    loadingDialogFragment.dismiss();
                                    Toast.makeText(CustomerProfileNoteEditFragment.this.getActivity(), "Created Note", 0).show();
                                    CustomerProfileNoteEditFragment.reloadNotes(CustomerProfileNoteEditFragment.this);
                                    CustomerProfileNoteEditFragment.this.OnBackPressed();
                                }
                            }
                        });
                        return;
                    }
                    return;
                case 3:
                case 4:
                    updateNote(this.mode, this.noteEditView.getNote());
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The keyboard is hidden for every menu item, before checking whether this fragment
        // handles the item.
        FieldUtils.hideKeyboard(getActivity(), getView());
        // Only the Done item is handled, and only while isEditing; it is consumed by returning
        // true. Any other item goes to the superclass.
        if (this.isEditing && item.getItemId() == R.id.menu_firstitem) {
            if (getProfileParentFragment() != null) {
                switch (this.mode) {
                    case 1:
                    case 2:
                        // For types 1 and 2, a user who cannot edit and is viewing an existing
                        // note just backs out. In every other case the note is submitted, but only
                        // if done is enabled, because the second test is exactly the opposite of
                        // the first.
                        if (!User.getCurrentUser().canEditNote() && this.isEdit) {
                            OnBackPressed();
                        } else if ((User.getCurrentUser().canEditNote() || !this.isEdit) && this.noteEditView.isDoneButtonEnable()) {
                            submitNote();
                        }
                        break;
                    default:
                        // Types 3, 4 and any other value submit when done is enabled. submitNote
                        // itself does nothing for unknown types.
                        if (this.noteEditView.isDoneButtonEnable()) {
                            submitNote();
                            break;
                        }
                        break;
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Left empty, so preparing the options menu does not change the menu built in onViewCreated.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // toolbar is still null if onViewCreated has not run. Once it is set, this restores the
        // listener that onPause removed.
        if (this.toolbar != null) {
            this.toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
        }
    }
}
