package com.elterix.android.customer

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.AppointmentResult
import com.elterix.android.api.Responses.CRMChildrenResult
import com.elterix.android.api.Responses.CustomerNotesResult
import com.elterix.android.api.Responses.CustomerResult
import com.elterix.android.api.Responses.ImageUploadResult
import com.elterix.android.api.Responses.OrdersResult
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.BusinessConfiguration
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.Note
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.Photo
import com.elterix.android.bookerobject.crm.CRMChild
import com.elterix.android.bookerobject.crm.CRMCustomerType
import com.elterix.android.child.ChildProfileActivity
import com.elterix.android.customer.CustomerProfileParentInterface.PARENT_SECTIONID
import com.elterix.android.customer.Notes.CustomerNoteEditFragment
import com.elterix.android.customer.Notes.CustomerNoteListFragment
import com.elterix.android.customer.Notes.NotesFragment
import com.elterix.android.customer.Summary.CustomerProfileSummaryFragment
import com.elterix.android.customer.billing.CustomerBillingFragment
import com.elterix.android.customer.Details.CustomerProfileDetailsParentFragment
import com.elterix.android.customer.photos.CustomerProfilePhotoFragment
import com.elterix.android.bookerobject.GeneralSettings
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.customer.forms.CustomerClientFormsFragment
import com.elterix.android.bookerobject.User
import app.customer.children.CustomerChildrenFragment
import com.elterix.android.customer.photos.PhotoDetailsFragment
import com.elterix.android.customer.Info.CustomerPhotoViewModel
import com.elterix.android.customer.Info.CustomerProfileInfoFragment
import com.elterix.android.activities.HomeViewModel
import com.elterix.android.interfaces.OnBackPressListener
import com.elterix.bookerandroid.R
import app.customer.model.ChildrenModel
import app.customer.model.CustomerListModel
import app.customer.model.CustomerModel
import app.customer.model.CustomerNotesModel
import app.customer.model.CustomerStatsModel
import app.customer.model.OrdersEvent
import app.util.AppUtils
import app.util.FragmentNavigator
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime

/**
 * The customer profile: on phones the tab bar
 * with the section tabs in the sub view (the header fragment waits in pending). It loads the customer, the next appointments, the last
 * orders, the notes and the children, and posts each as a sticky model on the default EventBus,
 * where the tabs read them. Sub pages (lists, note editor, photo details) replace the tab bar and
 * return to their section on back.
 */
class CrmChildPresenterImpl : Fragment(), ProfileSectionTarget, OnBackPressListener {

    @JvmField
    var customer: Customer? = null
    @JvmField
    var currentSection: PARENT_SECTIONID? = PARENT_SECTIONID.Summary
    @JvmField
    var sectionId: PARENT_SECTIONID? = null
    @JvmField
    var backEnabled = true
    @JvmField
    var detailsToolbarShown = false
    @JvmField
    var draftNote: Note? = null
    @JvmField
    var isEnabled = true
    @JvmField
    var isPhotoDetailsOpen = false
    @JvmField
    var selectedPhoto: Bitmap? = null
    @JvmField
    var isTablet = false
    private var dataLoaded = false
    private val requestTag = "CUSTOMERPROFILE_TAG::" + DateTime().millis

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null && requireArguments().containsKey("CUSTOMER_TAG")) {
            customer = requireArguments().getParcelable("CUSTOMER_TAG")
        }
        if (savedInstanceState != null) {
            currentSection = savedInstanceState.getSerializable("CUSTOMERPROFILE_TAG_ID") as PARENT_SECTIONID?
        }
        // The tabs (billing, photos) read the profile's customer from the activity's view model.
        ViewModelProvider(requireActivity()).get(CustomerProfileViewModel::class.java).detailsLiveData.value = customer
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isTablet = AppUtils.isTablet(requireContext())
        if (!dataLoaded) {
            loadCustomerData()
            dataLoaded = true
        }
        return inflater.inflate(R.layout.customer_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            // On phones the header (the customer's photo) stays in the main view above the tabs.
            if (!isTablet) {
                ViewModelProvider(requireActivity()).get(CustomerPhotoViewModel::class.java).customer.value = customer
                childFragmentManager.beginTransaction()
                    .replace(R.id.customerProfile_mainview, CustomerProfileInfoFragment(), "CustomerProfileInfoFragment")
                    .commit()
            }
            showSection(true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("CUSTOMERPROFILE_TAG_ID", currentSection)
    }

    // ------------------------------------------------------------------ loading

    /**
     * Clears the models of the previous profile, then loads this customer's data; each answer is
     * posted sticky so that tabs created later still find it.
     */
    fun loadCustomerData() {
        val bus = EventBus.getDefault()
        bus.removeStickyEvent(CustomerModel::class.java)
        bus.removeStickyEvent(CustomerStatsModel::class.java)
        bus.removeStickyEvent(CustomerListModel::class.java)
        bus.removeStickyEvent(OrdersEvent::class.java)
        bus.removeStickyEvent(CustomerNotesModel::class.java)
        bus.removeStickyEvent(ChildrenModel::class.java)
        val c = customer ?: return
        refreshCustomerInfo(false)
        loadAppointments(c)
        BookerApi.findCustomerOrders(this, c.id, 1, 2, object : ApiResultCallback<OrdersResult>(this, requestTag) {
            override fun handleFailure(error: VolleyError) {
                bus.postSticky(OrdersEvent(ArrayList<Order>()))
            }

            override fun handleResponse(result: OrdersResult?) {
                val orders = ArrayList<Order>()
                result?.orders?.filterNotNullTo(orders)
                bus.postSticky(OrdersEvent(orders))
            }
        })
        loadNotes()
        BookerApi.getCustomerChildren(this, c.id, object : ApiResultCallback<CRMChildrenResult>() {
            override fun handleFailure(error: VolleyError) {
                bus.postSticky(ChildrenModel(null))
            }

            override fun handleResponse(result: CRMChildrenResult?) {
                bus.postSticky(ChildrenModel(result))
            }
        })
    }

    /**
     * The next two appointments in the coming six months, topped up from the past six months.
     */
    private fun loadAppointments(c: Customer) {
        val bus = EventBus.getDefault()
        val today = DateTime().withTimeAtStartOfDay()
        BookerApi.findCustomerAppointments(null, this, 2, 1, today, today.plusMonths(6), true, c,
            object : ApiResultCallback<AppointmentResult>(this, requestTag) {
                override fun handleFailure(error: VolleyError) {
                    bus.postSticky(CustomerListModel(ArrayList<Appointment>()))
                }

                override fun handleResponse(result: AppointmentResult?) {
                    val appointments = ArrayList<Appointment>()
                    result?.results?.filterNotNullTo(appointments)
                    appointments.sortBy { it.startTime }
                    if (appointments.size >= 2) {
                        bus.postSticky(CustomerListModel(appointments))
                        return
                    }
                    BookerApi.findCustomerAppointments(activity, this@CrmChildPresenterImpl, 2 - appointments.size, 1,
                        today.minusMonths(6), today.minusDays(1), false, c,
                        object : ApiResultCallback<AppointmentResult>(this@CrmChildPresenterImpl, requestTag) {
                            override fun handleFailure(error: VolleyError) {
                                bus.postSticky(CustomerListModel(appointments))
                            }

                            override fun handleResponse(result: AppointmentResult?) {
                                result?.results?.filterNotNullTo(appointments)
                                appointments.sortByDescending { it.startTime }
                                bus.postSticky(CustomerListModel(appointments))
                            }
                        })
                }
            })
    }

    fun loadNotes() {
        val c = customer ?: return
        val bus = EventBus.getDefault()
        BookerApi.getCustomerNotes(this, c.customerID, object : ApiResultCallback<CustomerNotesResult>(this, requestTag) {
            override fun handleFailure(error: VolleyError) {
                bus.postSticky(CustomerNotesModel(null))
            }

            override fun handleResponse(result: CustomerNotesResult?) {
                bus.postSticky(CustomerNotesModel(result))
            }
        })
    }

    /**
     * Loads the customer again and posts it with its stats; forward is kept for the callers' form.
     */
    fun refreshCustomerInfo(forward: Boolean) {
        val c = customer ?: return
        val bus = EventBus.getDefault()
        BookerApi.getCustomer(this, c.customerID, object : ApiResultCallback<CustomerResult>(this, requestTag) {
            override fun handleFailure(error: VolleyError) {
                bus.postSticky(CustomerModel(customer))
            }

            override fun handleResponse(result: CustomerResult?) {
                val loaded = result?.result ?: return
                customer = loaded
                activity?.let {
                    ViewModelProvider(it).get(CustomerViewModel::class.java).customerLiveData.value = loaded
                    ViewModelProvider(it).get(CustomerProfileViewModel::class.java).detailsLiveData.value = loaded
                }
                bus.postSticky(CustomerModel(loaded))
                bus.postSticky(CustomerStatsModel(loaded.customerStats))
            }
        })
    }

    // ------------------------------------------------------------------ fragments

    /**
     * The fragment already registered under tag, else a new instance of fragmentClass; either way
     * it is given this presenter as its parent.
     */
    fun findOrCreateFragment(fragmentClass: Class<out Fragment>, tag: String): Fragment {
        val fragment = childFragmentManager.findFragmentByTag(tag) ?: fragmentClass.newInstance()
        if (fragment is ProfileSectionNavigator) {
            fragment.navigateTo(this)
        }
        return fragment
    }

    private fun replace(fragment: Fragment, tag: String, enterAnim: Int, exitAnim: Int) {
        if (activity == null || view == null) return
        if (fragment is ProfileSectionNavigator) {
            fragment.navigateTo(this)
        }
        val container = if (isTablet) R.id.customerProfile_mainview else R.id.customerProfile_subview
        setDetailsToolbar(fragment !is CustomerProfileTabsFragment)
        childFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnim, exitAnim, 0, 0)
            .replace(container, fragment, tag)
            .commit()
    }

    /** Opens a sub page, sliding in from the right. */
    fun showFragment(fragment: Fragment, tag: String) {
        replace(fragment, tag, R.anim.slide_right_to_center, R.anim.slide_center_to_left)
    }

    fun showFragment(fragmentClass: Class<out Fragment>, tag: String) {
        showFragment(findOrCreateFragment(fragmentClass, tag), tag)
    }

    fun navigateTo(fragment: Fragment, tag: String) {
        showFragment(fragment, tag)
    }

    /** Returns to a page, sliding in from the left. */
    fun navigateBackTo(fragment: Fragment, tag: String) {
        replace(fragment, tag, R.anim.slide_left_to_center, R.anim.slide_center_to_right)
    }

    fun openFragment(fragmentClass: Class<out Fragment>, tag: String) {
        showFragment(findOrCreateFragment(fragmentClass, tag), tag)
    }

    /**
     * The tab bar with the tabs the user may see: summary and billing always; details with the
     * customer-info permission; notes when a (non-child) customer type enables them; photos as the
     * location's settings say; the children under the business's own label where it supports children.
     */
    private fun createTabsFragment(): CustomerProfileTabsFragment {
        val tabs = CustomerProfileTabsFragment()
        tabs.navigateTo(this)
        tabs.addTab(getString(R.string.fragment_title_summary),
            findOrCreateFragment(CustomerProfileSummaryFragment::class.java, "CustomerProfileSummaryFragment"), PARENT_SECTIONID.Summary)
        tabs.addTab(getString(R.string.fragment_title_billing),
            findOrCreateFragment(CustomerBillingFragment::class.java, "CustomerBillingFragment"), PARENT_SECTIONID.Billing)
        val user = User.getCurrentUser()
        if (user != null && user.isAllowViewCustomerInfo()) {
            tabs.addTab(getString(R.string.fragment_title_details),
                findOrCreateFragment(CustomerProfileDetailsParentFragment::class.java, "CUSTOMER_PROFILE_EDIT_PARENT"), PARENT_SECTIONID.Details)
        }
        if (CRMCustomerType.getCRMCustomerTypes()?.any { it != null && !it.isChild && it.isNotesTabEnabled } == true) {
            tabs.addTab(getString(R.string.fragment_title_notes),
                findOrCreateFragment(NotesFragment::class.java, "CustomerProfileNotesFragment"), PARENT_SECTIONID.Notes)
        }
        if (GeneralSettings.getLocationGeneralSettings()?.usePhotosTab() == true) {
            tabs.addTab(getString(R.string.fragment_title_photos),
                findOrCreateFragment(CustomerProfilePhotoFragment::class.java, "CustomerProfilePhotoFragment"), PARENT_SECTIONID.Photos_VIEW)
        }
        if (user != null && user.isAllowViewWaiverForms() && user.isAnyAdmin()
            && FeatureSettings.getLocationFeatureSettings()?.waiversEnabled == true) {
            tabs.addTab(getString(R.string.fragment_title_client_forms),
                findOrCreateFragment(CustomerClientFormsFragment::class.java, "CustomerClientFormsFragment"), PARENT_SECTIONID.Client_Forms_View)
        }
        val childrenLabel = childrenLabel()
        if (childrenLabel != null) {
            tabs.addTab(childrenLabel,
                findOrCreateFragment(CustomerChildrenFragment::class.java, "CustomerProfileChildrenFragment"), PARENT_SECTIONID.Children)
        }
        tabs.setCurrentTab(titleOf(currentSection))
        return tabs
    }

    private fun titleOf(section: PARENT_SECTIONID?): String {
        return when (section) {
            PARENT_SECTIONID.Notes -> getString(R.string.fragment_title_notes)
            PARENT_SECTIONID.Billing -> getString(R.string.fragment_title_billing)
            PARENT_SECTIONID.Details -> getString(R.string.fragment_title_details)
            PARENT_SECTIONID.Photos_VIEW -> getString(R.string.fragment_title_photos)
            PARENT_SECTIONID.Client_Forms_View -> getString(R.string.fragment_title_client_forms)
            PARENT_SECTIONID.Children -> childrenLabel() ?: ""
            else -> getString(R.string.fragment_title_summary)
        }
    }

    private fun childrenLabel(): String? {
        return BusinessConfiguration.getBusinessConfigurations()
            ?.firstOrNull { it != null && it.supportsChildren == true }?.childrenLabel
    }

    // ------------------------------------------------------------------ sections

    /** Shows the tab bar on the current section; forward picks the slide direction. */
    fun showSection(forward: Boolean) {
        sectionId = currentSection
        val tabs = createTabsFragment()
        if (forward) {
            replace(tabs, "CustomerProfileTabFragment", R.anim.slide_right_to_center, R.anim.slide_center_to_left)
        } else {
            navigateBackTo(tabs, "CustomerProfileTabFragment")
        }
    }

    private fun showTab(section: PARENT_SECTIONID, forward: Boolean) {
        currentSection = section
        showSection(forward)
    }

    fun showNotesSection(forward: Boolean) = showTab(PARENT_SECTIONID.Notes, forward)

    fun showContactDetails(forward: Boolean) = showTab(PARENT_SECTIONID.Details, forward)

    fun showForms(forward: Boolean) = showTab(PARENT_SECTIONID.Client_Forms_View, forward)

    fun showChildren(forward: Boolean) = showTab(PARENT_SECTIONID.Children, forward)

    fun showAppointments(forward: Boolean) {
        sectionId = PARENT_SECTIONID.Summary_Appointment
        openFragment(com.elterix.android.customer.Summary.Appointment.AppointmentListFragment::class.java, "CustomerProfileAppointmentListFragment")
    }

    /**
     * Uploads a photo of the customer (the profile photo when isProfile), then loads the
     * customer again so that the header and the photos tab show it.
     */
    fun updatePhoto(photo: Photo?, isProfile: Boolean, bitmap: Bitmap?) {
        val c = customer ?: return
        BookerApi.uploadCustomerImage(this, c, isProfile, bitmap, object : ApiResultCallback<ImageUploadResult>(this, requestTag) {
            override fun handleFailure(error: VolleyError) {
                Toast.makeText(activity, error.message, Toast.LENGTH_SHORT).show()
            }

            override fun handleResponse(result: ImageUploadResult?) {
                refreshCustomerInfo(false)
                // The photos tab (a page of the tab bar) loads the customer again and shows it.
                childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                    .filterIsInstance<CustomerProfilePhotoFragment>()
                    .forEach { it.infoViewModel.loadCustomer(c.customerID) }
            }
        })
    }

    /**
     * Opens one photo's page. The page reads the photo, the read-only flag and the picture from
     * the activity's CustomerProfileViewModel.
     */
    fun openPhotoDetails(photo: Photo?, readOnly: Boolean, bitmap: Bitmap?) {
        val model = ViewModelProvider(requireActivity()).get(CustomerProfileViewModel::class.java)
        model.photosLiveData.value = photo
        model.formsLiveData.value = readOnly
        model.summaryLiveData.value = bitmap
        isPhotoDetailsOpen = true
        navigateTo(findOrCreateFragment(PhotoDetailsFragment::class.java, "PhotoDetailsFragment"), "PhotoDetailsFragment")
    }

    /**
     * Opens a child's profile in place of the customer's; the child profile gets the child and
     * this customer as its parent.
     */
    fun showChild(child: CRMChild?) {
        val childProfile = ChildProfileActivity()
        val arguments = Bundle()
        arguments.putSerializable("CHILD_TAG", child)
        arguments.putSerializable("PARENT_TAG", customer)
        childProfile.arguments = arguments
        FragmentNavigator.replaceFragment(childProfile, "CHILDPROFILE_TAG")
    }

    fun closePhotoDetails(forward: Boolean) {
        isPhotoDetailsOpen = false
        showTab(PARENT_SECTIONID.Photos_VIEW, forward)
    }

    fun showPackages(forward: Boolean) = showTab(PARENT_SECTIONID.Billing, forward)

    fun openMembership() = showTab(PARENT_SECTIONID.Billing, true)

    fun openGiftCertificates() = showTab(PARENT_SECTIONID.Billing, true)

    private fun showNoteList(listType: Int, forward: Boolean) {
        currentSection = if (listType == 1) PARENT_SECTIONID.Notes_Progress_List else PARENT_SECTIONID.Notes_Customer_List
        val list = findOrCreateFragment(CustomerNoteListFragment::class.java, "CustomerProfileNoteListFragment") as CustomerNoteListFragment
        list.listType = listType
        if (forward) showFragment(list, "CustomerProfileNoteListFragment") else navigateBackTo(list, "CustomerProfileNoteListFragment")
    }

    fun showProgressNoteList(forward: Boolean) = showNoteList(1, forward)

    private fun showNoteEditor(mode: Int, note: Note?, editing: Boolean, section: PARENT_SECTIONID) {
        sectionId = section
        val editor = findOrCreateFragment(CustomerNoteEditFragment::class.java, "CustomerProfileNoteEditFragment") as CustomerNoteEditFragment
        editor.mode = mode
        editor.note = note
        editor.isEditing = editing
        showFragment(editor, "CustomerProfileNoteEditFragment")
    }

    fun createProgressNote(note: Note?) = showNoteEditor(1, note, false, PARENT_SECTIONID.Notes_Progress_CREATE)

    fun editProgressNote(note: Note?) = showNoteEditor(1, note, true, PARENT_SECTIONID.Notes_Progress_EDIT)

    fun viewProgressNote(note: Note?) = showNoteEditor(1, note, true, PARENT_SECTIONID.Notes_Progress_VIEW)

    fun viewCustomerNote(note: Note?) = showNoteEditor(2, note, true, PARENT_SECTIONID.Notes_Customer_VIEW)

    /** The progress notes, where new ones are added (the first row of the notes tab). */
    fun showNewNote(forward: Boolean) = showNoteList(1, forward)

    fun showMedicationNote(note: Note?) = showNoteEditor(3, note, true, PARENT_SECTIONID.Notes_Medication_EDIT)

    fun showAllergyNote(note: Note?) = showNoteEditor(4, note, true, PARENT_SECTIONID.Notes_Allergies_EDIT)

    // ------------------------------------------------------------------ state

    fun showDetailsToolbar(shown: Boolean) {
        detailsToolbarShown = shown
    }

    /**
     * On phones a sub page (a list, an editor) gets the details toolbar with the customer's name,
     * and its pages then take back and their menu item through the activity's toolbar; the tab bar
     * takes it away again.
     */
    private fun setDetailsToolbar(shown: Boolean) {
        if (isTablet) return
        val current = childFragmentManager.findFragmentById(R.id.toolbar)
        if (shown && current == null) {
            childFragmentManager.beginTransaction().add(R.id.toolbar, CustomersDetailsToolBar()).commit()
        } else if (!shown && current is CustomersDetailsToolBar) {
            current.close()
            // The sub page made the toolbar's navigation a back arrow; it is the drawer's again.
            requireActivity().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)?.let {
                it.setNavigationIcon(androidx.core.content.ContextCompat.getDrawable(requireContext(), R.drawable.ic_hamburger))
                it.setNavigationOnClickListener { ViewModelProvider(requireActivity()).get(HomeViewModel::class.java).openDrawer() }
            }
        }
        showDetailsToolbar(shown)
    }

    fun setChildVisible(visible: Boolean) {
        view?.findViewById<View>(R.id.customerProfile_mainview)?.visibility = if (visible) View.GONE else View.VISIBLE
    }

    fun setBackEnabled(enabled: Boolean) {
        backEnabled = enabled
    }

    fun closeDetails(forward: Boolean) {
        showSection(forward)
    }

    fun handleBack(forward: Boolean): Boolean {
        showSection(forward)
        return true
    }

    /**
     * Back goes first to the page on screen (a sub page returns to its section); with nothing to
     * handle there, the profile itself is left.
     */
    override fun OnBackPressed(): Boolean {
        val container = if (isTablet) R.id.customerProfile_mainview else R.id.customerProfile_subview
        val page = childFragmentManager.findFragmentById(container)
        if (page is OnBackPressListener && page !is CustomerProfileTabsFragment && page.OnBackPressed()) {
            return true
        }
        // In the tab bar, the page the shown tab holds (a details page: the long text, the edit
        // page, a field's editor) takes back first.
        if (page is CustomerProfileTabsFragment) {
            val inner = page.childFragmentManager.findFragmentById(R.id.customer_profile_screen)
                ?.childFragmentManager?.fragments?.lastOrNull { it.isVisible }
            if (inner is OnBackPressListener && inner.OnBackPressed()) {
                return true
            }
        }
        return false
    }
}
