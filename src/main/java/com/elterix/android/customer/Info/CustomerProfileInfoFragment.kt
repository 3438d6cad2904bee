/*
 * Lets a user replace a customer's profile picture and shows the current one. The camera or
 * gallery sets photoViewModel.photoUri, and onActivityResult sets photoViewModel.uploading to
 * true. The uploading observer in onViewCreated then starts a square crop that writes back to the
 * same URI. The CROP_PHOTO result decodes that URI into a bitmap and hands it to
 * viewModel.uploadCustomerProfilePhoto. A successful upload reloads the customer, and the loaded
 * customer drives loadProfileImage or the placeholder. photoViewModel is scoped to the activity,
 * so the customer, URI and flag it holds are shared through it rather than kept in this fragment.
 */
package com.elterix.android.customer.Info

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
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
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.elterix.android.activities.ApplicationController
import com.elterix.android.api.NetworkState
import com.elterix.android.calendar.ActionClickListener
import com.elterix.android.customer.CustomerProfileParentInterface
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.payment.ACTION_CROP
import com.elterix.android.orders.posDesignFlow.payment.CAMERA_STORAGE_PERMISSION_CODE
import com.elterix.android.orders.posDesignFlow.payment.CONTENT
import com.elterix.android.orders.posDesignFlow.payment.CROP_PHOTO
import com.elterix.android.orders.posDesignFlow.payment.FILE
import com.elterix.android.orders.posDesignFlow.payment.GOOGLE_CONTENT_PROVIDER
import com.elterix.android.orders.posDesignFlow.payment.IMAGE_TYPE
import com.elterix.android.orders.posDesignFlow.payment.INTENT_EXTRA_ASPECTX
import com.elterix.android.orders.posDesignFlow.payment.INTENT_EXTRA_ASPECTY
import com.elterix.android.orders.posDesignFlow.payment.INTENT_EXTRA_CROP
import com.elterix.android.orders.posDesignFlow.payment.INTENT_EXTRA_OUTPUTX
import com.elterix.android.orders.posDesignFlow.payment.INTENT_EXTRA_OUTPUTY
import com.elterix.android.orders.posDesignFlow.payment.INTENT_EXTRA_RETURN_DATA
import com.elterix.android.orders.posDesignFlow.payment.MY_CAMERA_PERMISSION_CODE
import com.elterix.android.orders.posDesignFlow.payment.PHOTO_LIBRARY_STORAGE_PERMISSION_CODE
import com.elterix.android.orders.posDesignFlow.payment.SELECT_PHOTO
import com.elterix.android.orders.posDesignFlow.payment.TAKE_PHOTO
import com.elterix.android.views.BookerNetworkImageView
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.TraceMachine

import java.io.File
import java.io.IOException


import com.elterix.android.customer.CustomerProfileParentAware



/**
 * Fragment holding the customer photo screen; photoViewModel is only assigned in onViewCreated, so
 * openCamera, onActivityResult and the permission callback need the view to have been created
 * first.
 */
@Instrumented
class CustomerProfileInfoFragment : Fragment(), CustomerProfileParentAware, TraceFieldInterface {

    /**
     * Built on first use with a factory given this fragment; it holds per-fragment customer
     * loading and upload results, separate from the activity-scoped photoViewModel.
     */
    private val viewModel: CustomerProfileInfoViewModel by lazy {
        ViewModelProvider(this, CustomerProfileInfoViewModelFactory(this)).get(CustomerProfileInfoViewModel::class.java)
    }

    internal var parentInterface: CustomerProfileParentInterface? = null
    private var photoBitmap: Bitmap? = null
    private var photoLoaded: Boolean = false
    private var photoPath: String? = null
    private lateinit var photoViewModel: CustomerPhotoViewModel

    internal var searchAdapter: ButtonArrayAdapter? = null
    internal var clickEnabled = true

    private var cameraPending: Boolean = false
    private var galleryPending: Boolean = false
    private var imageUrl: String? = null

    internal var firstButtonId: Long = 1L
    internal var secondButtonId: Long = 2L
    internal var thirdButtonId: Long = 3L
    internal var fourthButtonId: Long = 4L
    internal var fifthButtonId: Long = 5L
    internal var sixthButtonId: Long = 6L

    /**
     * Stores the parent callback; it stays null until the parent supplies it.
     */
    override fun setParentInterface(parentInterface: CustomerProfileParentInterface) {
        this.parentInterface = parentInterface
    }

    /**
     * Without camera permission it only asks for camera and storage access under
     * MY_CAMERA_PERMISSION_CODE; the capture is then started from onRequestPermissionsResult.
     */
    fun openCamera() {
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE),
                MY_CAMERA_PERMISSION_CODE
            )
        } else {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The capture app writes the photo to this URI, and the same URI is later cropped and
            // decoded, so it must be stored before launching; the non-null assertion on the next
            // line means a failed createImageUri throws here.
            photoViewModel.photoUri.value = createImageUri()
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoViewModel.photoUri.value!!)
            startActivityForResult(intent, TAKE_PHOTO)
        }
    }

    /**
     * Returns a fresh destination for a camera photo named by the current millisecond count, or
     * null when it cannot be created.
     */
    private fun createImageUri(): Uri? {
        val timeStamp = System.currentTimeMillis()
        var imageUri: Uri? = null

        // From Android Q on, the image is a new MediaStore row under DCIM, for example display
        // name 123456 with type image/jpeg; a null resolver or a null insert result ends up as a
        // null return because the IOException is caught.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, timeStamp)
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)

            val resolver = context?.contentResolver

            try {
                imageUri = resolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: throw IOException("Failed to create new MediaStore record.")
            } catch (e: IOException) { }
        } else {
            // Below Q a plain file URI under the public Pictures directory is used, for example
            // Pictures/123456.jpg; if the directory is missing and cannot be made, null is
            // returned.
            val imagesDir = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES)
            if (!imagesDir.exists()) {
                if (!imagesDir.mkdirs()) return null
            }
            val newImagePath = File(imagesDir.path + File.separator + timeStamp + ".jpg")
            imageUri = Uri.fromFile(newImagePath)
        }

        return imageUri
    }

    /**
     * Shows the customer photo from a URL, or the placeholder when the URL is null; it does
     * nothing once the fragment has no activity or is detached.
     */
    private fun loadProfileImage(profileImage: String?) {
        if (activity == null || isDetached) return
        profileImage?.let {
            showLoading()
            if (view?.findViewById<BookerNetworkImageView?>(R.id.customer_profile_image) != null) {
                // The observer switches the views as the network image reports progress: an error
                // falls back to the placeholder, and a start shows the spinner again.
                view?.findViewById<BookerNetworkImageView?>(R.id.customer_profile_image)!!.setResponseObserver(object : BookerNetworkImageView.ResponseObserver {
                    override fun onError() { showPlaceholder() }
                    override fun onStart() { showLoading() }
                    // On success the spinner and upload icon are hidden, the add-photo label is
                    // removed from layout, and the loaded image is shown.
                    override fun onSuccess() {
                        if(view?.findViewById<ProgressBar?>(R.id.customer_profile_loading_logo) != null) {
                            view?.findViewById<ProgressBar?>(R.id.customer_profile_loading_logo)!!.visibility = View.INVISIBLE
                        }
                        if(view?.findViewById<ImageView?>(R.id.customer_upload_profile_pic) != null) {
                            view?.findViewById<ImageView?>(R.id.customer_upload_profile_pic)!!.visibility = View.INVISIBLE
                        }
                        view?.findViewById<TextView?>(R.id.add_photo)!!.visibility = View.GONE
                        if(view?.findViewById<BookerNetworkImageView?>(R.id.customer_profile_image) != null) {
                            view?.findViewById<BookerNetworkImageView?>(R.id.customer_profile_image)!!.visibility = View.VISIBLE
                        }
                    }
                    override fun onEnd() { }
                })
                view?.findViewById<BookerNetworkImageView?>(R.id.customer_profile_image)!!.setImageUrl(profileImage, ApplicationController.getInstance().imageLoader)
            }
        } ?: run {  showPlaceholder() }
    }

    fun openGallery() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .setType("image/*")
        startActivityForResult(intent, SELECT_PHOTO)
    }

    /**
     * Loading state: spinner and upload icon visible, network image hidden; each view is looked up
     * again and skipped if absent.
     */
    private fun showLoading() {
        if(view?.findViewById<ProgressBar?>(R.id.customer_profile_loading_logo) != null) { view?.findViewById<ProgressBar?>(R.id.customer_profile_loading_logo)!!.visibility = View.VISIBLE }
        if(view?.findViewById<ImageView?>(R.id.customer_upload_profile_pic) != null) { view?.findViewById<ImageView?>(R.id.customer_upload_profile_pic)!!.visibility = View.VISIBLE }
        if(view?.findViewById<BookerNetworkImageView?>(R.id.customer_profile_image) != null) { view?.findViewById<BookerNetworkImageView?>(R.id.customer_profile_image)!!.visibility = View.INVISIBLE }
    }

    /**
     * Placeholder state: no spinner, upload icon and add-photo label visible, network image
     * hidden; the label gets an ActionClickListener bound to this fragment.
     */
    private fun showPlaceholder() {
        if(view?.findViewById<ProgressBar?>(R.id.customer_profile_loading_logo) != null) { view?.findViewById<ProgressBar?>(R.id.customer_profile_loading_logo)!!.visibility = View.INVISIBLE }
        if(view?.findViewById<ImageView?>(R.id.customer_upload_profile_pic) != null) { view?.findViewById<ImageView?>(R.id.customer_upload_profile_pic)!!.visibility = View.VISIBLE }
        if(view?.findViewById<BookerNetworkImageView?>(R.id.customer_profile_image) != null) { view?.findViewById<BookerNetworkImageView?>(R.id.customer_profile_image)!!.visibility = View.INVISIBLE }
        view?.findViewById<TextView?>(R.id.add_photo)!!.visibility = View.VISIBLE
        view?.findViewById<TextView?>(R.id.add_photo)!!.setOnClickListener(ActionClickListener(this, 14))
    }

    /**
     * Results other than RESULT_OK change nothing except that a CROP_PHOTO result always clears
     * the uploading flag. TAKE_PHOTO and
     * SELECT_PHOTO only mark uploading. CROP_PHOTO clears the flag, decodes the stored URI and
     * uploads it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // This happens before the result code is checked, so a cancelled crop also resets the flag
        // and the crop is not started again.
        if (requestCode == CROP_PHOTO) photoViewModel.uploading.value = false
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // The photo is already at photoUri, so setting the flag is enough for the observer
                // to start the crop.
                TAKE_PHOTO -> { photoViewModel.uploading.value = true }
                SELECT_PHOTO -> {
                    val context = requireContext()
                    // A successful pick must carry a data URI; the non-null assertions throw
                    // otherwise.
                    var selectedUri = data!!.data!!
                    if(selectedUri.scheme.equals(CONTENT) && selectedUri.authority.equals(GOOGLE_CONTENT_PROVIDER)) {
                        // Resolve the picked item to a MediaStore image URI through its id
                        val column = arrayOf(MediaStore.Images.Media._ID)
                        // If the query fails or finds no row, the toast is shown or nothing
                        // changes, and the original picked URI is used as is.
                        try {
                            val cursor = context.contentResolver.query(selectedUri, column, null, null, null)
                            cursor!!.use {
                                val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                                if (cursor.moveToFirst()) {
                                    val imageId = cursor.getLong(columnIndex)
                                    cursor.close()
                                    // For example, id 42 gives the external images content URI
                                    // with 42 appended.
                                    selectedUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId)
                                }
                            }
                        } catch (e: Exception) {
                            Utils.showErrorToastMessage(requireActivity(), getString(R.string.something_went_wrong))
                        }
                    } else if(selectedUri.scheme.equals(FILE)) {
                        // File URIs are rebuilt from their path, and the path is kept in
                        // photoPath.
                        photoPath = selectedUri.path
                        selectedUri = Uri.fromFile(File(photoPath!!))
                    }
                    // Storing the URI and then raising the flag starts the crop in the uploading
                    // observer.
                    photoViewModel.photoUri.setValue(selectedUri)
                    photoViewModel.uploading.value = true
                }
                CROP_PHOTO -> {
                    photoViewModel.uploading.value = false
                    // The crop wrote its output to photoUri, so the cropped image is decoded from
                    // that URI rather than from the returned intent.
                    if(photoViewModel.photoUri.value != null) {
                        try {
                            val sourceUri = photoViewModel.photoUri.value!!
                            var image: Bitmap? = null
                            try {
                                image =
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        val source = ImageDecoder.createSource(requireActivity().contentResolver, sourceUri)
                                        ImageDecoder.decodeBitmap(source)
                                    } else {
                                        MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, sourceUri)
                                    }
                            } catch (e: Exception) { }
                            // If decoding failed, image is null, so the assertion below throws
                            // into the outer catch, which only prints the trace and uploads
                            // nothing.
                            photoBitmap = image
                            viewModel.uploadCustomerProfilePhoto(photoViewModel.customer.value!!, photoBitmap!!)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                else -> { photoViewModel.uploading.value = false }
            }
        }
    }

    /**
     * Tracing calls bracket the lifecycle work for the New Relic agent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        TraceMachine.startTracing("CustomerProfileInfoFragment")
        TraceMachine.enterMethod(null, "CustomerProfileInfoFragment#onCreate", null)
        super.onCreate(savedInstanceState)
        // The installed policy is built before detectFileUriExposure is called on the builder, so
        // it carries no checks; installing it replaces the VM policy for the whole process.
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
        TraceMachine.exitMethod()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        TraceMachine.enterMethod(null, "CustomerProfileInfoFragment#onCreateView", null)
        val view: View = layoutInflater.inflate(R.layout.customer_profile_details, container, false)
        TraceMachine.exitMethod()
        return view
    }

    /**
     * Clears the shared image cache from ApplicationController when the fragment is destroyed.
     */
    override fun onDestroy() {
        ApplicationController.getInstance().imageLoader
        ApplicationController.getInstance().clearImageCache()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each branch acts only when the first requested permission was granted; a denial or an empty
     * result does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_STORAGE_PERMISSION_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera()
        }
        if (requestCode == PHOTO_LIBRARY_STORAGE_PERMISSION_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGallery()
        }
        if (requestCode == MY_CAMERA_PERMISSION_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Repeats the capture launch from openCamera, because openCamera only requests
            // permission when it is missing.
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            photoViewModel.photoUri.value = createImageUri()
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoViewModel.photoUri.value!!)
            startActivityForResult(intent, TAKE_PHOTO)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shared with the activity so the customer and photo state outlive this fragment's view;
        // the customer must already be set there, since its id is read with a non-null assertion.
        photoViewModel = ViewModelProvider(requireActivity()).get(CustomerPhotoViewModel::class.java)
        viewModel.loadCustomer(photoViewModel.customer.value!!.customerID)
        viewModel.customerLiveData.observe(viewLifecycleOwner, Observer { result ->
            when (result?.state) {
                NetworkState.LOADED -> {
                    // The loaded customer replaces the shared one, so later reloads and uploads
                    // use the fresh data.
                    photoViewModel.customer.value = result.data
                    loadProfileImage(if (result.data!!.hasPhoto()) result.data!!.photoUrl else null)
                }
                NetworkState.FAILED -> showPlaceholder()
                else -> {}
            }
        })
        // A taken or picked picture is cropped to a square first; the crop comes back as
        // CROP_PHOTO.
        photoViewModel.uploading.observe(viewLifecycleOwner, Observer { uploading ->
            if (uploading == true && photoViewModel.photoUri.value != null) {
                try {
                    val intent = Intent(ACTION_CROP)
                    intent.setDataAndType(photoViewModel.photoUri.value, IMAGE_TYPE)
                    intent.putExtra(INTENT_EXTRA_CROP, "true")
                    intent.putExtra(INTENT_EXTRA_ASPECTX, 1)
                    intent.putExtra(INTENT_EXTRA_ASPECTY, 1)
                    // A 1:1 aspect with a 280 by 280 output gives a square picture of that size.
                    intent.putExtra(INTENT_EXTRA_OUTPUTX, 280)
                    intent.putExtra(INTENT_EXTRA_OUTPUTY, 280)
                    intent.putExtra(INTENT_EXTRA_RETURN_DATA, true)
                    // The crop writes over the source URI, which CROP_PHOTO then decodes.
                    intent.putExtra("output", photoViewModel.photoUri.value)
                    startActivityForResult(intent, CROP_PHOTO)
                } catch (e: ActivityNotFoundException) {
                    Utils.showErrorToastMessage(requireActivity(), getString(R.string.crop_not_supported))
                }
            }
        })
        // An uploaded picture loads the customer again, which shows the new picture.
        viewModel.photoUploadLiveData.observe(viewLifecycleOwner, Observer { result ->
            when (result?.state) {
                NetworkState.LOADING -> showLoading()
                // LOADED does not show the picture directly; the reload returns through
                // customerLiveData, which calls loadProfileImage.
                NetworkState.LOADED -> viewModel.loadCustomer(photoViewModel.customer.value!!.customerID)
                NetworkState.FAILED -> {
                    showPlaceholder()
                    Utils.showErrorToastMessage(requireActivity(), result.message ?: getString(R.string.something_went_wrong))
                }
                else -> {}
            }
        })
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Adapter over two parallel lists, titles and ids, kept the same length by addItem, so a
     * position gives both the text and the item id.
     */
    inner class ButtonArrayAdapter : BaseAdapter() {
        private val buttonTitle = ArrayList<String>(); private val buttonID = ArrayList<Long>()

        fun addItem(title: String, id: Long) {
            buttonTitle.add(title); buttonID.add(id)
            // Both notifications are sent after each add, so attached lists redraw immediately.
            notifyDataSetChanged(); notifyDataSetInvalidated()
        }

        override fun getCount(): Int { return buttonTitle.size }
        override fun getItem(position: Int): Any { return buttonTitle[position] }
        override fun getItemId(position: Int): Long { return buttonID[position] }

        /**
         * Inflates a row only when no recycled view is given; a recycled view brings its holder
         * back through its tag.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            val holder: ViewHolder
            val view: View?
            if (convertView == null) {
                view = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE).let {
                    (it as LayoutInflater).inflate(R.layout.customer_search_item, parent, false)
                }
                holder = ViewHolder(view!!)
            } else { view = convertView; holder = convertView.tag as ViewHolder }

            holder.nameView?.text = buttonTitle[position]
            // The second text field is always cleared, so a recycled row shows no old contact
            // text.
            holder.contactView?.text = ""

            return view
        }

        /**
         * Caches the two text views of a row and stores itself as the row's tag, which getView
         * relies on when it casts convertView.tag.
         */
        inner class ViewHolder(view: View) {
            var nameView: TextView? = null; var contactView: TextView? = null
            init { nameView = view.findViewById(R.id.customer_search_item_name); contactView = view.findViewById(R.id.customer_search_item_contact); view.tag = this }
        }
    }
}
