/*
 * Shows a customer's photos in a grid and lets the user add one from the camera or the gallery;
 * the new photo is cropped, decoded and handed to the parent presenter. onViewCreated starts a
 * load through infoViewModel, and each load result refreshes the shared customer details and
 * rebuilds the grid. The activity-scoped photoViewModel carries state between steps:
 * billingLiveData holds the Uri of the photo being added, and appointmentsLiveData holds the
 * picked flag that the observers react to. Permission results lead to openCamera or openGallery,
 * both of whose results come back in onActivityResult. A change on imageUpdateLiveData reloads the
 * customer, and binding is only set between onCreateView and onDestroyView.
 */
package com.elterix.android.customer.photos

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings

import com.elterix.android.api.NetworkState
import com.elterix.android.attribution.ItemClickDispatcher
import com.elterix.android.bookerobject.Photo
import com.elterix.android.calendar.CalendarListAdapter
import com.elterix.android.customer.CrmChildPresenterImpl
import com.elterix.android.customer.CustomerBaseFragment
import com.elterix.android.customer.CustomerProfileParentFragment
import com.elterix.android.customer.CustomerProfileViewModel
import com.elterix.android.customer.Info.CustomerProfileInfoViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.payment.CAMERA_STORAGE_PERMISSION_CODE
import com.elterix.android.orders.posDesignFlow.payment.CONTENT
import com.elterix.android.orders.posDesignFlow.payment.CROP_PHOTO
import com.elterix.android.orders.posDesignFlow.payment.FILE
import com.elterix.android.orders.posDesignFlow.payment.GOOGLE_CONTENT_PROVIDER
import com.elterix.android.orders.posDesignFlow.payment.PHOTO_LIBRARY_STORAGE_PERMISSION_CODE
import com.elterix.bookerandroid.R

import analytics.Analytics
import databinding.CustomerProfilePhotoBinding

import java.io.File
import java.io.IOException

@SuppressLint("ResourceAsColor")
class CustomerProfilePhotoFragment : CustomerBaseFragment() {
    /**
     * Created through CustomerProfilePhotoViewModelFactory on first use, with this fragment as the
     * owner, so its state belongs to this fragment. photoViewModel, by contrast, is taken from the
     * activity.
     */
    val infoViewModel: CustomerProfileInfoViewModel by lazy {
        ViewModelProvider(
            this, CustomerProfilePhotoViewModelFactory(this)
        ).get(CustomerProfileInfoViewModel::class.java)
    }
    /**
     * Replaced by a new adapter each time a loaded customer arrives in checkPhotosListVisibility.
     */
    var calendarHelper: CalendarListAdapter? = null
    /**
     * Set in onViewCreated. Every later photoViewModel!! relies on that call having run first.
     */
    var photoViewModel: CustomerProfileViewModel? = null
    /**
     * Set only when the gallery returns a file: Uri.
     */
    var photoPath: String? = null
    /**
     * Read only in checkNeedCallRefreshFragment, where true lets a load result ask the presenter
     * to refresh the customer info.
     */
    var isCropping: Boolean? = false
    /**
     * Holds the bitmap most recently decoded after CROP_PHOTO, which is the one passed to
     * updatePhoto.
     */
    var selectedBitmap: Bitmap? = null

    var binding: CustomerProfilePhotoBinding? = null
    @JvmField
    var parentInterface: CustomerProfileParentFragment? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.customer_profile_photos, container, false)
        // Bind the views by hand; the id of the first missing view is reported.
        var missingId = R.id.customer_photos_list
        val customerPhotosList =
            ViewBindings.findChildViewById<GridView>(view, R.id.customer_photos_list)
        if (customerPhotosList != null) {
            missingId = R.id.noPhotoMessage
            val noPhotoMessage = ViewBindings.findChildViewById<TextView>(view, R.id.noPhotoMessage)
            if (noPhotoMessage != null) {
                missingId = R.id.noPhotoText
                val noPhotoText = ViewBindings.findChildViewById<TextView>(view, R.id.noPhotoText)
                if (noPhotoText != null) {
                    missingId = R.id.noPhotos
                    val noPhotos = ViewBindings.findChildViewById<LinearLayout>(view, R.id.noPhotos)
                    if (noPhotos != null) {
                        // The cast requires the layout's root to be a LinearLayout, otherwise a
                        // ClassCastException is thrown instead of the missing-view error.
                        val root = view as LinearLayout
                        binding = CustomerProfilePhotoBinding(
                            root,
                            customerPhotosList,
                            noPhotoMessage,
                            noPhotoText,
                            noPhotos
                        )
                        return root
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then names that view, for example
        // noPhotoText if the grid and noPhotoMessage were found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * A loaded customer is kept as the profile's customer. When a crop made it the new profile
     * picture, the host loads its header again (not while a photo's page is open).
     */
    fun checkNeedCallRefreshFragment(noPhotos: LinearLayout) {
        // Reads the LiveData's current value rather than an argument, which matches the emitted
        // value because this is called from the customerLiveData observer.
        val result = infoViewModel.customerLiveData.value
        if (result?.state != NetworkState.LOADED) return
        // Copies the loaded customer into the shared details, so later reloads and saves use the
        // fresh data.
        photoViewModel!!.detailsLiveData.value = result.data
        // A listener that is not a CrmChildPresenterImpl throws ClassCastException here, while a
        // null one skips the refresh.
        val presenter = parentListener as CrmChildPresenterImpl?
        if (presenter != null && !presenter.isPhotoDetailsOpen && isCropping == true) {
            presenter.refreshCustomerInfo(false)
        }
        // Only shows the panel; hiding it is left to checkPhotosListVisibility, which the observer
        // calls right after this.
        if (result.data?.photos.isNullOrEmpty()) {
            noPhotos.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the grid with the loaded customer's photos and shows it (its first cell adds a photo);
     * the no-photos text shows while there are none. appointmentsLiveData stays the flag of a
     * picked photo, which starts the crop.
     */
    fun checkPhotosListVisibility(photosList: GridView, noPhotoMessage: TextView) {
        val result = infoViewModel.customerLiveData.value
        if (result?.state != NetworkState.LOADED) return
        val photos = result.data?.photos
        // A null photo list becomes an empty list, so the adapter always gets a list.
        calendarHelper = CalendarListAdapter(requireContext(), (photos ?: ArrayList<Photo>()) as MutableList<Any?>)
        photosList.adapter = calendarHelper
        photosList.onItemClickListener = ItemClickDispatcher(this, 7)
        photosList.visibility = View.VISIBLE
        noPhotoMessage.text = getString(R.string.no_photos)
        binding!!.noPhotos.visibility = if (photos.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        photoViewModel =
            ViewModelProvider(requireActivity()).get(CustomerProfileViewModel::class.java)

        // The shared details must already hold a customer with a customerID when the tab opens,
        // otherwise this throws a NullPointerException.
        infoViewModel.loadCustomer(photoViewModel!!.detailsLiveData.value!!.customerID)
        // The refresh runs before the grid rebuild, so the shared details are updated before the
        // list is redrawn.
        infoViewModel.customerLiveData.observe(viewLifecycleOwner, Observer {
            checkNeedCallRefreshFragment(binding!!.noPhotos)
            checkPhotosListVisibility(binding!!.customerPhotosList, binding!!.noPhotoMessage)
        })

        // Used as a flag: true shows the grid. False or null shows an error text if the customer
        // has photos, else the no-photos text (also while the customer is still loading, as when
        // the tab comes back after a crop).
        photoViewModel!!.appointmentsLiveData.observe(viewLifecycleOwner, Observer {
            if ((it != null && it)) {
                binding!!.noPhotos.visibility = View.GONE
                binding!!.customerPhotosList.visibility = View.VISIBLE
            } else if ((it == null || !it) && (infoViewModel.customerLiveData.value?.data?.photos?.size ?: 0) > 0) {
                binding!!.noPhotos.visibility = View.VISIBLE
                binding!!.noPhotoMessage.text = getString(R.string.something_went_wrong)
                binding!!.customerPhotosList.visibility = View.GONE
            } else {
                binding!!.customerPhotosList.visibility = View.GONE
                binding!!.noPhotoMessage.text = getString(R.string.no_photos)
            }
        })
        // A taken or picked photo (the flag set in onActivityResult) is cropped first.
        photoViewModel!!.appointmentsLiveData.observe(viewLifecycleOwner, CustomerProfilePhotoObserver(this, 1))
        // Any image update triggers a fresh load, which comes back through the customerLiveData
        // observer above.
        infoViewModel.imageUpdateLiveData.observe(viewLifecycleOwner, Observer {
            infoViewModel.loadCustomer(photoViewModel!!.detailsLiveData.value!!.customerID)

        })
        // The analytics entry always carries "Parent" as the customer type from this tab.
        val hashMap: HashMap<String, String?> = hashMapOf("Customer Type" to "Parent")
        Analytics.instance?.storeEntry("CUSTOMERS_PHOTOS_TAB_OPENED", hashMap)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked. If that permission is granted but the camera is
        // still denied, CAMERA and READ_EXTERNAL_STORAGE are asked for again under request code
        // 100, which is handled below.
        if (requestCode == CAMERA_STORAGE_PERMISSION_CODE && grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), 100
                )
            } else {
                openCamera()
            }
        }
        if (requestCode == PHOTO_LIBRARY_STORAGE_PERMISSION_CODE && grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            openGallery()
        }

        // The follow-up request from above opens the camera once its first result is granted.
        if (requestCode == 100 && grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            openCamera()
        }
    }

    /**
     * Picks an image from external storage; the result returns to onActivityResult under request
     * code 25.
     */
    fun openGallery() {
        val photoPickerIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        );
        val intent =
            photoPickerIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).setType("image/*");
        // 25: gallery pick request
        startActivityForResult(intent, 25);
    }

    fun openCamera() {
        // The capture app writes the full image to the EXTRA_OUTPUT Uri rather than returning it
        // in the result Intent.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The target Uri is kept in billingLiveData so it is still available after the camera
        // returns and when the crop is decoded. It becomes null when no target could be created.
        photoViewModel!!.billingLiveData.value =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                // On Android Q and later the target is a new MediaStore row under DCIM, named by
                // the current time in milliseconds.
                val resolver =
                    context?.contentResolver
                val contentValues = ContentValues().apply {

                    val timeStamp = System.currentTimeMillis()

                    put(MediaStore.MediaColumns.DISPLAY_NAME, timeStamp)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                }

                try {
                    resolver?.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues
                    ) ?: throw IOException("Failed to create new MediaStore record.")
                } catch (e: IOException) {
                    null
                }

            } else {
                // Before Q the target is a .jpg file Uri in the public Pictures folder, which is
                // created if it is missing. If mkdirs fails, the Uri is null.
                var picturesDirReady = false
                val picturesDir =
                    File(
                        Environment.getExternalStorageDirectory(),
                        Environment.DIRECTORY_PICTURES
                    )
                if (picturesDir.exists()) {
                    picturesDirReady = true
                } else {
                    picturesDirReady = picturesDir.mkdirs()
                }
                if (picturesDirReady) {
                    val file =
                        File(
                            (picturesDir.path + File.separator + (System.currentTimeMillis()) + ".jpg")
                        )
                    Uri.fromFile(file)
                } else {
                    null
                }
            }
        // The Uri is put into the Intent even when it is null.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoViewModel!!.billingLiveData.value as Uri?)
        // 26: camera capture request
        startActivityForResult(intent, 26);
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored and leave the flag unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                26 -> {
                    // The camera Uri is already in billingLiveData from openCamera, so only the
                    // picked flag is raised here.
                    photoViewModel!!.appointmentsLiveData.value = true
                }

                25 -> {
                    val billingLiveData = photoViewModel!!.billingLiveData
                    val context = requireContext()
                    // Assumes the result Intent carries a Uri; a missing one throws a
                    // NullPointerException.
                    var imageUri: Uri = data!!.data!!
                    // A content Uri from that provider is turned into a MediaStore Uri through its
                    // _ID. If the query fails, a toast shows but the original Uri is kept and the
                    // flow goes on.
                    if (imageUri.scheme == CONTENT && imageUri.authority == GOOGLE_CONTENT_PROVIDER) {
                        val columns = arrayOf(MediaStore.Images.ImageColumns._ID)
                        try {
                            val cursor = context.contentResolver
                                .query(imageUri, columns, null, null, null)!!
                            cursor.use {
                                val imageIDColumnIndex: Int =
                                    cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
                                // An empty cursor leaves imageUri unchanged.
                                if (cursor.moveToFirst()) {
                                    val imageID: Long = cursor.getLong(imageIDColumnIndex);

                                    imageUri = ContentUris.withAppendedId(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        imageID
                                    )
                                }
                            }
                        } catch (ex: java.lang.Exception) {
                            Utils.showErrorToastMessage(
                                requireActivity(),
                                getString(R.string.something_went_wrong)
                            )
                        }
                    } else if (imageUri.scheme == FILE) {
                        // A file: Uri is rebuilt from its path, and that path is kept in
                        // photoPath.
                        this@CustomerProfilePhotoFragment.photoPath = imageUri.path
                        imageUri = Uri.fromFile(File(this@CustomerProfilePhotoFragment.photoPath))
                    }
                    // The picked Uri takes the same slot as a camera target, so the crop step
                    // reads both cases from one place.
                    billingLiveData.value = imageUri
                    photoViewModel!!.appointmentsLiveData.value = true
                }

                CROP_PHOTO -> {
                    // The flag is cleared before decoding so it is reset even when the decode
                    // fails, and the observers run their false branches.
                    photoViewModel!!.appointmentsLiveData.value = false
                    if (photoViewModel!!.billingLiveData.value != null) {
                        try {
                            val uri = photoViewModel!!.billingLiveData.value!!
                            var bi: Bitmap? = null
                            // On a decode failure an error toast is shown and updatePhoto is
                            // not called.
                            try {
                                // Android Q and later decode through ImageDecoder, and older
                                // versions use MediaStore.Images.Media.getBitmap. Both read from
                                // the Uri through the content resolver.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    val source = ImageDecoder.createSource(
                                        requireActivity().contentResolver,
                                        uri
                                    )
                                    bi = ImageDecoder.decodeBitmap(source)
                                } else {
                                    bi = MediaStore.Images.Media.getBitmap(
                                        requireActivity().contentResolver,
                                        uri
                                    )
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                                Utils.showErrorToastMessage(
                                    requireActivity(),
                                    getString(R.string.something_went_wrong)
                                )
                                return
                            }
                            // The decoded bitmap is kept and then sent to the presenter together
                            // with a Photo built from null and an empty string.
                            selectedBitmap = bi
                            (parentListener!! as CrmChildPresenterImpl).updatePhoto(
                                Photo(null, ""),
                                true,
                                selectedBitmap,
                            )
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                else -> {
                    // Any other successful request code clears the picked flag.
                    photoViewModel!!.appointmentsLiveData.value = false
                }
            }
        }
    }
}
