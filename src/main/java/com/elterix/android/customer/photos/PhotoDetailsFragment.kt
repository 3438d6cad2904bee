/*
 * Shows one customer photo with title and notes fields, and saves those fields through a
 * fragment-scoped CustomerProfileInfoViewModel. onViewCreated reads the photo, the read-only flag
 * and the bitmap from the activity-scoped CustomerProfileViewModel, fills the fields, and seeds
 * sectionLiveData with the title and statusLiveData with the notes. Clicks and LiveData changes
 * are routed to PhotoDetailsClickListener and PhotoDetailsObserver, each given a number, and the
 * read-only flag decides which listener the upload button gets. saveDetails sends the stored title
 * and notes with the shared customer details, and back presses close the view through the parent
 * presenter.
 */
package com.elterix.android.customer.photos

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings

import com.elterix.android.bookerobject.Photo
import com.elterix.android.customer.CrmChildPresenterImpl
import com.elterix.android.customer.CustomerBaseFragment
import com.elterix.android.customer.CustomerProfileViewModel
import com.elterix.android.customer.Info.CustomerProfileInfoViewModel
import com.elterix.android.views.FontButtonView
import com.elterix.android.views.FontTextInputEditText
import com.elterix.bookerandroid.R
import com.google.android.material.textfield.TextInputLayout

import databinding.PhotoDetailsBinding

class PhotoDetailsFragment : CustomerBaseFragment() {
    var photo: Photo? = null
    var bitmap: Bitmap? = null
    /**
     * Copied from formsLiveData. When true, the image gets no click listener and the upload button
     * uses listener 3.
     */
    var isReadOnly = false
    var viewModel: CustomerProfileViewModel? = null
    /**
     * Created with this fragment as owner through PhotoDetailsViewModelFactory, so it is not the
     * instance used by the photos grid.
     */
    val infoViewModel: CustomerProfileInfoViewModel by lazy {
        ViewModelProvider(
            this, PhotoDetailsViewModelFactory(this)
        ).get(CustomerProfileInfoViewModel::class.java)
    }
    /**
     * Attached to imageTitle in onViewCreated, after the initial text is set.
     */
    val titleWatcher: TextWatcher = PhotoDetailsSecondWatcher(
        this
    )
    /**
     * Attached to imageNotes in onViewCreated, after the initial text is set.
     */
    val notesWatcher: TextWatcher = PhotoDetailsFirstWatcher(
        this
    )

    /**
     * Always reports the back press as handled, after asking the presenter to close the details
     * with false.
     */
    override fun OnBackPressed(): Boolean {
        (parentListener!! as CrmChildPresenterImpl).closeDetails(false)
        return true
    }

    var binding: PhotoDetailsBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.customer_profile_photo_details_fragment, container, false)
        // Bind the views by hand; the id of the first missing view is reported.
        var missingId = R.id.cancelButton
        val cancelButton =
            ViewBindings.findChildViewById<FontButtonView>(view, R.id.cancelButton)
        if (cancelButton != null) {
            missingId = R.id.customer_image
            val customerImage = ViewBindings.findChildViewById<ImageView>(view, R.id.customer_image)
            if (customerImage != null) {
                missingId = R.id.imageNotes
                val imageNotes =
                    ViewBindings.findChildViewById<FontTextInputEditText>(view, R.id.imageNotes)
                if (imageNotes != null) {
                    missingId = R.id.imageTitle
                    val imageTitle =
                        ViewBindings.findChildViewById<FontTextInputEditText>(view, R.id.imageTitle)
                    if (imageTitle != null) {
                        missingId = R.id.notesTextlayout
                        // The two TextInputLayouts and the button bar are only checked for
                        // presence and are not passed into the binding.
                        if (ViewBindings.findChildViewById<TextInputLayout>(view, R.id.notesTextlayout) != null) {
                            missingId = R.id.titleTextLayout
                            if (ViewBindings.findChildViewById<TextInputLayout>(view, R.id.titleTextLayout) != null) {
                                missingId = R.id.uploadPhotoButton
                                val uploadPhotoButton =
                                    ViewBindings.findChildViewById<FontButtonView>(view, R.id.uploadPhotoButton)
                                if (uploadPhotoButton != null) {
                                    missingId = R.id.upload_pic_button_bar
                                    if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.upload_pic_button_bar) != null) {
                                        val root = view as LinearLayout
                                        binding = PhotoDetailsBinding(
                                            root,
                                            cancelButton,
                                            customerImage,
                                            imageNotes,
                                            imageTitle,
                                            uploadPhotoButton
                                        )
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(CustomerProfileViewModel::class.java)
        photo = viewModel!!.photosLiveData.value
        // formsLiveData must hold a value before this view opens, otherwise this throws a
        // NullPointerException.
        isReadOnly = viewModel!!.formsLiveData.value!!
        bitmap = viewModel!!.summaryLiveData.value
        // With no bitmap, the image view keeps whatever the layout gives it.
        if (bitmap != null) {
            binding!!.customerImage.setImageBitmap(bitmap)
        }
        if (photo != null) {
            // A null or empty title leaves the field as inflated and stores "", so a later save
            // sends "" for it. The notes are handled the same way.
            if (photo!!.title != null && photo!!.title != "") {
                binding!!.imageTitle.setText(photo!!.title)
                infoViewModel.sectionLiveData.value = photo!!.title
            } else {
                infoViewModel.sectionLiveData.value = ""
            }
            if (photo!!.notes != null && photo!!.notes != "") {
                binding!!.imageNotes.setText(photo!!.notes)
                infoViewModel.statusLiveData.value = photo!!.notes
            } else {
                infoViewModel.statusLiveData.value = ""
            }
        }
        // The button is enabled in both modes, and only its listener and label differ.
        binding!!.uploadPhotoButton.isActivated = true
        binding!!.uploadPhotoButton.isEnabled = true
        // The watchers are added after setText, so the initial values above do not reach them.
        binding!!.imageTitle.addTextChangedListener(titleWatcher)
        binding!!.imageNotes.addTextChangedListener(notesWatcher)
        infoViewModel.imageLiveData.observe(viewLifecycleOwner, PhotoDetailsObserver(this, 0))
        infoViewModel.imageUpdateLiveData.observe(viewLifecycleOwner, PhotoDetailsObserver(this, 1))
        binding!!.cancelButton.setOnClickListener(PhotoDetailsClickListener(this, 0))
        // In editable mode the image gets listener 1, and the upload button gets listener 2 with
        // the update label.
        if (!isReadOnly) {
            binding!!.customerImage.setOnClickListener(PhotoDetailsClickListener(this, 1))
            binding!!.uploadPhotoButton.setOnClickListener(PhotoDetailsClickListener(this, 2))
            binding!!.uploadPhotoButton.text = getString(R.string.update)
        } else {
            binding!!.uploadPhotoButton.setOnClickListener(PhotoDetailsClickListener(this, 3))
        }
    }

    /**
     * detailsLiveData must hold a value; an unset sectionLiveData or statusLiveData is sent as "".
     * The last two are set in onViewCreated only when a photo was given.
     */
    fun saveDetails(id: Long) {
        // The customer details are passed with the given id and the title and notes held in the
        // view model, with false as the last argument.
        infoViewModel.updateCustomerImage(
            viewModel!!.detailsLiveData.value!!,
            id,
            infoViewModel.sectionLiveData.value ?: "",
            infoViewModel.statusLiveData.value ?: "",
            false
        )
    }

    companion object
}
