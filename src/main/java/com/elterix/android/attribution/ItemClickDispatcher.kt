/*
 * Routes AdapterView item clicks from many screens through one listener: the integer kind picks
 * the type that target is cast to and what the click does. Each branch reads state from its
 * fragment or view, then navigates, updates a view model or the current cash register, opens a
 * dialog, or hands the click to a row or view. Kinds 0 to 9 each cast to a fixed type, and any
 * other kind casts to SelectCashRegisterDialog, so a target that does not match its kind throws
 * ClassCastException on the first click. Beyond its two constructor fields the listener holds no
 * state.
 */
package com.elterix.android.attribution

import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import analytics.Analytics
import androidx.appcompat.app.AlertDialog
import androidx.navigation.ActionOnlyNavDirections
import app.customer.children.CustomerChildItem
import app.customer.children.CustomerChildrenFragment
import com.android.volley.toolbox.NetworkImageView
import com.elterix.android.abtest.FeatureFlag
import com.elterix.android.bookerobject.CashRegister
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.ServicePackage
import com.elterix.android.bookerobject.Treatment
import com.elterix.android.calendar.Shapes.AppointmentPackageShape
import com.elterix.android.calendar.drawer.appointment.AppointmentCustomerSearchArgs
import com.elterix.android.calendar.drawer.appointment.AppointmentDialogClickListener
import com.elterix.android.calendar.drawer.customer.search.CalendarCustomerSearchHolderFragment
import com.elterix.android.calendar.drawer.service.TreatmentCategoryFragment
import com.elterix.android.child.ChildProfile
import com.elterix.android.child.ChildProfileActivity
import com.elterix.android.child.Info.ChildProfileInfoFragment
import com.elterix.android.child.Notes.ChildProfileNotesFragment
import com.elterix.android.customer.CrmChildPresenterImpl
import com.elterix.android.customer.CustomerProfileParentInterface
import com.elterix.android.customer.Info.CustomerProfileInfoFragment
import com.elterix.android.customer.Notes.CustomerNoteListFragment
import com.elterix.android.customer.Notes.NotesFragment
import com.elterix.android.customer.photos.CustomerPhotoActionListener
import com.elterix.android.customer.photos.CustomerPhotoPermissionListener
import com.elterix.android.customer.photos.CustomerProfilePhotoFragment
import com.elterix.android.settings.CashRegisterFragment
import com.elterix.android.views.BookerQuickSearchView
import com.elterix.android.welcome.SelectCashRegisterDialog
import com.elterix.bookerandroid.R
import androidx.navigation.fragment.NavHostFragment

/**
 * Shared list item click listener; [kind] selects which owner handles the click.
 */
class ItemClickDispatcher(
    /**
     * Object that handles the click event
     */
    @JvmField val target: Any,
    /**
     * Kind of implementation
     */
    @JvmField val kind: Int
) : AdapterView.OnItemClickListener {

    /**
     * Kinds 0, 1, 2, 4, 5 and 7 select rows by position, while kinds 3, 6, 8 and the fallback
     * branch use the row id. Kind 9 passes all four arguments on unchanged.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (this.kind) {
            0 -> {
                // Kind 0 stores the chosen source on the appointment view model before navigating
                // in either direction. A source named exactly "Customer Referrals" opens customer
                // search in attribution mode, and any other name goes to the campaign list.
                val fragment = this.target as AttributionSourceFragment
                fragment.appointmentViewModel.trackSource = fragment.adapter.getSourceAt(position)
                if (fragment.adapter.getSourceAt(position).name == "Customer Referrals") {
                    val navController = NavHostFragment.findNavController(fragment)
                    val type = CalendarCustomerSearchHolderFragment.CustomerSearchType.ATTRIBUTION
                    navController.navigate(AppointmentCustomerSearchArgs(type))
                } else {
                    // Clears any campaign kept from an earlier choice before the campaign list
                    // opens; the referral path leaves trackCampaign as it was.
                    fragment.appointmentViewModel.trackCampaign = null
                    NavHostFragment.findNavController(fragment).navigate(R.id.action_attributionSourceFragment_to_attributionCampaignListFragment)
                }
            }

            1 -> {
                // Kind 1 relies on visibleItems holding Treatment, TreatmentCategory or
                // ServicePackage rows; a null row or a row of another type does nothing. The !!
                // calls require the adapter, treatment, appointment and shape to be set before any
                // treatment row is clicked.
                val fragment = this.target as TreatmentCategoryFragment
                if (fragment.adapter!!.visibleItems[position] != null) {
                    if (fragment.adapter!!.visibleItems[position] is Treatment) {
                        val t = fragment.adapter!!.visibleItems[position] as Treatment
                        // The service change is logged only when a treatment is already set and
                        // its id differs from the clicked one, so choosing the first service or
                        // the same service again logs nothing.
                        if (fragment.treatment!!.treatment != null) {
                            if (fragment.treatment!!.treatment.id != t.id) {
                                // The shared Analytics instance is created here if it does not
                                // exist yet, before attributes are built from it.
                                if (Analytics.instance == null) {
                                    Analytics.instance = Analytics()
                                }
                                val map = Analytics.instance!!.buildEventAttributes().apply { put("Field", "Service") }
                                fragment.appointmentViewModel.logFieldChange(map)
                            }
                        }
                        // After the new treatment is assigned, the appointment's validated flag is
                        // cleared and the shape is marked edited. The drawer then refreshes, the
                        // selection state resets, and the back stack pops to
                        // appointmentDetailsFragment, which stays on the stack because inclusive
                        // is false.
                        fragment.treatment!!.treatment = t
                        fragment.appointment!!.setValidated(false)
                        fragment.shape!!.setEdited()
                        fragment.drawerViewModel.refresh()
                        fragment.appointmentViewModel.serviceSelectionState = null
                        NavHostFragment.findNavController(fragment).popBackStack(R.id.appointmentDetailsFragment, false, false)
                    } else {
                        if (fragment.adapter!!.visibleItems[position] is TreatmentCategoryFragment.TreatmentCategory) {
                            // A category row stores its id on the view model before the treatment
                            // list opens, so that list is reached only after a category has been
                            // chosen here.
                            fragment.appointmentViewModel.categoryId =
                                (fragment.adapter!!.visibleItems[position] as TreatmentCategoryFragment.TreatmentCategory).id.toInt()
                            NavHostFragment.findNavController(fragment)
                                .navigate(ActionOnlyNavDirections(R.id.action_treatmentCategoryFragment_to_treatmentFragment))
                        } else {
                            if (fragment.adapter!!.visibleItems[position] is ServicePackage) {
                                val sPackage = fragment.adapter!!.visibleItems[position] as ServicePackage
                                // A package row wraps the package and the current shape in an
                                // AppointmentPackageShape, selects it in the drawer and sets
                                // packageAdded, then refreshes and pops back like a treatment row.
                                // Unlike that path, it does not clear the appointment's validated
                                // flag or mark the shape edited.
                                val packageShape = AppointmentPackageShape(sPackage, fragment.shape)
                                fragment.drawerViewModel.selectShape(packageShape)
                                fragment.appointmentViewModel.packageAdded = true
                                fragment.drawerViewModel.refresh()
                                fragment.appointmentViewModel.serviceSelectionState = null
                                NavHostFragment.findNavController(fragment).popBackStack(R.id.appointmentDetailsFragment, false, false)
                            }
                        }
                    }
                }
            }

            2 -> {
                val fragment = this.target as ChildProfileInfoFragment
                // A click does nothing without a parent, without an adapter, or while clickEnabled
                // is false. The parent must be a ChildProfileActivity or the cast throws, and unmatched
                // item ids are ignored.
                if (fragment.parentInterface != null) {
                    val adapter = fragment.buttonAdapter
                    if (adapter != null && fragment.clickEnabled) {
                        // Item ids are compared in a fixed order and the first match wins, so a
                        // button id shared by two actions always opens the earlier one.
                        val itemId = adapter.getItemId(position)
                        if (itemId == fragment.detailsButtonId) {
                            (fragment.parentInterface!! as ChildProfileActivity).showDetails(true)
                        } else if (itemId == fragment.notesButtonId) {
                            (fragment.parentInterface!! as ChildProfile).showNotes(true)
                        } else if (itemId == fragment.photosButtonId) {
                            (fragment.parentInterface!! as ChildProfileActivity).showPhotos(true)
                        }
                    }
                }
            }

            3 -> {
                val fragment = this.target as ChildProfileNotesFragment
                if (fragment.parent != null) {
                    if (fragment.mListView != null) {
                        // This branch tests the row id passed to the listener, not the position.
                        // Id 0 opens the progress notes, and unlike kinds 2 and 5 it does not check
                        // clickEnabled.
                        if (id == 0L) {
                            (fragment.parent!! as ChildProfile).showProgressNotesList(true)
                        } else if (id == fragment.childNotesItemId) {
                            (fragment.parent!! as ChildProfile).showChildNotesList(true)
                        }
                    }
                }
            }

            4 -> {
                // Kind 4 hands the click to the row itself. The adapter item at the position must
                // be a CustomerChildItem with a non-null clickListener, and the clicked view is
                // passed on even when it is null.
                val fragment = this.target as CustomerChildrenFragment
                val item = fragment.adapter!!.getItem(position) as CustomerChildItem
                item.clickListener!!.onClick(view)
            }

            5 -> {
                // Kind 5 follows the same guards as kind 2: a parentInterface, a searchAdapter and
                // clickEnabled. The parent must be a CrmChildPresenterImpl.
                val fragment = this.target as CustomerProfileInfoFragment
                if (fragment.parentInterface != null) {
                    val adapter = fragment.searchAdapter
                    if (adapter != null && fragment.clickEnabled) {
                        val itemId = adapter.getItemId(position)
                        // Item id 0 is tested first, then the six button ids in order; the first
                        // match wins, and an unmatched id does nothing.
                        if (itemId == 0L) {
                            (fragment.parentInterface!! as CrmChildPresenterImpl).showContactDetails(true)
                        } else if (itemId == fragment.firstButtonId) {
                            (fragment.parentInterface!! as CrmChildPresenterImpl).showAppointments(true)
                        } else if (itemId == fragment.secondButtonId) {
                            (fragment.parentInterface!! as CrmChildPresenterImpl).showForms(true)
                        } else if (itemId == fragment.thirdButtonId) {
                            (fragment.parentInterface!! as CrmChildPresenterImpl).showChildren(true)
                        } else if (itemId == fragment.fourthButtonId) {
                            (fragment.parentInterface!! as CrmChildPresenterImpl).openMembership()
                        } else if (itemId == fragment.fifthButtonId) {
                            (fragment.parentInterface!! as CrmChildPresenterImpl).showPackages(true)
                        } else if (itemId == fragment.sixthButtonId) {
                            (fragment.parentInterface!! as CrmChildPresenterImpl).openGiftCertificates()
                        }
                    }
                }
            }

            6 -> {
                // Kind 6 matches on the row id and needs both a parentListener and a non-null
                // binding root view; the binding itself must not be null or !! throws.
                val fragment = this.target as NotesFragment
                if (fragment.parentListener != null) {
                    if (fragment.binding!!.rootView != null) {
                        if (id == 0L) {
                            (fragment.parentListener!! as CrmChildPresenterImpl).showNewNote(true)
                        } else if (id == fragment.customerNotesId) {
                            // For customer notes, the section is set first, then the list fragment
                            // is reused or created under its tag and given listType 2, and only
                            // after that is it shown.
                            val presenter = fragment.parentListener!! as CrmChildPresenterImpl
                            presenter.currentSection = CustomerProfileParentInterface.PARENT_SECTIONID.Notes_Customer_List
                            val noteListFragment = presenter.findOrCreateFragment(
                                CustomerNoteListFragment::class.java,
                                "CustomerProfileNoteListFragment"
                            ) as CustomerNoteListFragment
                            noteListFragment.listType = 2
                            presenter.showFragment(
                                noteListFragment,
                                "CustomerProfileNoteListFragment"
                            )
                        } else if (id == fragment.allergiesId && fragment.allergyNote != null) {
                            // Allergy and medication rows act only when the fragment holds the
                            // matching note. When the note is null the click falls through every
                            // branch and nothing happens.
                            val presenter = fragment.parentListener!!
                            (presenter as CrmChildPresenterImpl).showAllergyNote(fragment.allergyNote)
                        } else if (id == fragment.medicationId && fragment.medicationNote != null) {
                            val presenter = fragment.parentListener!!
                            (presenter as CrmChildPresenterImpl).showMedicationNote(fragment.medicationNote)
                        }
                    }
                }
            }

            7 -> {
                // Kind 7 treats position 0 as the upload row and every other position as an
                // existing photo. Both paths inflate the same custom dialog layout, and only the
                // photo path makes the third option visible.
                val fragment = this.target as CustomerProfilePhotoFragment
                if (position == 0) {
                    // Upload path: photoSelected is cleared before the dialog is built, and
                    // uploadRequested is set to true only after show().
                    fragment.photoViewModel!!.photoSelected.setValue(false)
                    val dialog = AlertDialog.Builder(fragment.requireActivity(), R.style.BookerAlertStyle).create()
                    val inflater = fragment.requireActivity().layoutInflater
                    val layout = inflater.inflate(R.layout.custom_upload_photo_dialog, null)
                    dialog.setView(layout)
                    val choicePhotoText = layout.findViewById<TextView>(R.id.dialog_first_option)
                    val imageGalleryText = layout.findViewById<TextView>(R.id.dialog_second_option)
                    choicePhotoText.text = fragment.getString(R.string.take_photo)
                    imageGalleryText.text = fragment.getString(R.string.choose_photo)
                    // The trailing 0 or 1 tells the shared permission listener which of the two
                    // options was tapped, and the dialog is passed along as well.
                    choicePhotoText.setOnClickListener(CustomerPhotoPermissionListener(fragment, dialog, 0))
                    imageGalleryText.setOnClickListener(CustomerPhotoPermissionListener(fragment, dialog, 1))
                    // The dialog cannot be cancelled, so only an option or Cancel closes it.
                    dialog.setCancelable(false)
                    // Cancel is placed on the positive button slot. This dialog passes 6 to
                    // AppointmentDialogClickListener, and the photo dialog below passes 7.
                    dialog.setButton(
                        DialogInterface.BUTTON_POSITIVE,
                        fragment.getString(R.string.cancel),
                        AppointmentDialogClickListener(6)
                    )
                    dialog.show()
                    fragment.photoViewModel!!.uploadRequested.setValue(true)
                } else {
                    // Photo path: uploadRequested is set to false, and photoSelected is left
                    // unchanged.
                    fragment.photoViewModel!!.uploadRequested.setValue(false)
                    val presenter = fragment.parentListener!!
                    // The clicked view must be non-null, and its customer_photo drawable must be a
                    // BitmapDrawable, or the cast throws. The bitmap is stored on the presenter
                    // and then read back into selectedBitmap, so both fields refer to the same
                    // Bitmap object.
                    val drawable = view!!.findViewById<NetworkImageView>(R.id.customer_photo).drawable
                    (presenter as CrmChildPresenterImpl).selectedPhoto = (drawable as BitmapDrawable).bitmap
                    fragment.selectedBitmap = (fragment.parentListener!! as CrmChildPresenterImpl).selectedPhoto
                    val dialog = AlertDialog.Builder(fragment.requireActivity(), R.style.BookerAlertStyle).create()
                    val inflater = fragment.requireActivity().layoutInflater
                    val layout = inflater.inflate(R.layout.custom_upload_photo_dialog, null)
                    dialog.setView(layout)
                    val setProfilePhotoText = layout.findViewById<TextView>(R.id.dialog_first_option)
                    val editPhotoText = layout.findViewById<TextView>(R.id.dialog_second_option)
                    val viewPhotoText = layout.findViewById<TextView>(R.id.dialog_third_option)
                    viewPhotoText.visibility = View.VISIBLE
                    setProfilePhotoText.text = fragment.getString(R.string.set_as_profile)
                    editPhotoText.text = fragment.getString(R.string.edit_photo)
                    viewPhotoText.text = fragment.getString(R.string.view_photo)
                    // Each action listener gets the row position and an option index of 0, 1 or 2,
                    // matching the order of the set-as-profile, edit and view labels.
                    setProfilePhotoText.setOnClickListener(CustomerPhotoActionListener(fragment, position, dialog, 0))
                    editPhotoText.setOnClickListener(CustomerPhotoActionListener(fragment, position, dialog, 1))
                    viewPhotoText.setOnClickListener(CustomerPhotoActionListener(fragment, position, dialog, 2))
                    // As with the upload dialog, cancelling by tapping outside is turned off, so
                    // the dialog closes only through an option or the Cancel button.
                    dialog.setCancelable(false)
                    dialog.setButton(
                        DialogInterface.BUTTON_POSITIVE,
                        fragment.getString(R.string.cancel),
                        AppointmentDialogClickListener(7)
                    )
                    dialog.show()
                }
            }

            8 -> {
                val fragment = this.target as CashRegisterFragment
                // Kind 8 acts only when the location's posVersion id equals 1 or the UI filter
                // flag is enabled; otherwise the click is ignored.
                if (FeatureSettings.getLocationFeatureSettings().posVersion.getID() == 1L || FeatureFlag.CASH_REGISTER_APPLY_FILTER_IN_UI.isFeatureEnabled()) {
                    // The row id is the lookup key for the register. The fragment displays the
                    // register before it becomes the current one.
                    val cashRegister = CashRegister.getCashRegister(id)
                    fragment.displaySelectedRegister(cashRegister)
                    CashRegister.setCurrentRegister(cashRegister)
                }
            }

            // Kind 9 makes this listener a pure pass-through to the search view's own item click
            // handling.
            9 -> (this.target as BookerQuickSearchView).onItemClick(parent, view, position, id)

            else -> {
                // Every kind not matched above, negative values included, takes this branch. The
                // row id selects the register, which becomes current, and dismissReason is set to
                // 1 before dismiss() is called, so anything that runs during dismissal can read
                // it.
                val dialog = this.target as SelectCashRegisterDialog
                CashRegister.setCurrentRegister(CashRegister.getCashRegister(id))
                dialog.dismissReason = 1
                dialog.dismiss()
            }
        }
    }
}
