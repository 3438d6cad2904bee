/*
 * Hosts a customer's profile screen as a container fragment that swaps section pages (summary,
 * billing, details, notes, photos, client forms, children, appointment and order lists) in and out
 * through its child fragment manager. On a fresh creation it clears earlier sticky EventBus events
 * and starts requests for the customer, upcoming and past appointments, orders, notes and
 * children. Each result, or a fallback on failure, is posted as a new sticky event. Most show
 * methods record sectionId and then either replace a single page on tablets or rebuild a shared
 * tab container on phones; findOrCreateFragment reuses pages by tag and links them back here.
 * sectionId and note are saved with the instance state and replayed through navigateToSection, and
 * isTablet must be computed before any show method runs because each one branches on it.
 */
package com.elterix.android.customer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.elterix.android.activities.ApplicationController;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.Responses.AppointmentResult;
import com.elterix.android.api.Responses.CRMChildrenResult;
import com.elterix.android.api.Responses.CustomerNotesResult;
import com.elterix.android.api.Responses.CustomerResult;
import com.elterix.android.api.Responses.OrdersResult;
import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.BusinessConfiguration;
import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.FeatureSettings;
import com.elterix.android.bookerobject.GeneralSettings;
import com.elterix.android.bookerobject.Note;
import com.elterix.android.bookerobject.Order;
import com.elterix.android.bookerobject.Photo;
import com.elterix.android.bookerobject.User;
import com.elterix.android.bookerobject.crm.CRMChild;
import com.elterix.android.bookerobject.crm.CRMCustomerType;
import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverForms;
import com.elterix.android.child.ChildProfileActivity;
import com.elterix.android.customer.Details.CustomerProfileDetailsParentFragment;
import com.elterix.android.customer.Info.CustomerProfileInfoFragment;
import com.elterix.android.customer.Notes.CustomerProfileNoteEditFragment;
import com.elterix.android.customer.Notes.CustomerProfileNotesFragment;
import com.elterix.android.customer.Notes.CustomerProfileNoteListFragment;
import com.elterix.android.customer.Summary.Appointment.AppointmentListFragment;
import com.elterix.android.customer.Summary.CustomerProfileSummaryFragment;
import com.elterix.android.customer.Summary.Order.OrderListFragment;
import com.elterix.android.customer.billing.CustomerBillingFragment;
import com.elterix.android.customer.forms.CustomerClientFormsFragment;
import com.elterix.android.customer.forms.CustomerViewCompletedFormFragment;
import com.elterix.android.customer.photos.CustomerProfilePhotoFragment;
import com.elterix.android.customer.photos.PhotoDetailsFragment;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.tracing.TraceMachine;

import session.AppSession;
import util.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.joda.time.DateTime;

import org.greenrobot.eventbus.EventBus;

import app.customer.children.CustomerChildrenFragment;
import app.customer.model.ChildrenModel;
import app.customer.model.CustomerBillingEvent;
import app.customer.model.CustomerListModel;
import app.customer.model.CustomerModel;
import app.customer.model.CustomerNotesModel;
import app.customer.model.CustomerPhotosEvent;
import app.customer.model.CustomerStatsModel;
import app.customer.model.OrdersEvent;
import app.customer.model.WaiverFormsEvent;

/**
 * Hands itself to the pages it manages: to each CustomerProfileBaseFragment it finds or creates
 * through setProfileParentFragment, to the tab container as parentInterface and to the photo
 * details page as parentListener. Those pages therefore keep references to this instance and its
 * public fields.
 */
@Instrumented
public class CustomerProfileParentFragment
  extends Fragment
  implements ProfileSectionTarget, OnBackPressListener, TraceFieldInterface
{
  /**
   * Holds whatever trace _nr_setTrace receives; nothing else in this class reads it.
   */
  public Trace _nr_trace;
  /**
   * Set in onCreateView to a prefix plus the current time in milliseconds, or to a value restored
   * from the saved state. It is handed to the ApiResultCallback instances of the load requests, so
   * all requests from one creation share one tag.
   */
  public String requestTag;
  /**
   * Kept only by reference through setAvatar and getAvatar, and dropped in onDestroy.
   */
  public Bitmap avatar;
  /**
   * Starts as the parcelable under CUSTOMER_TAG in the arguments, or whatever setCustomer stored,
   * and is replaced by the fetched customer when getCustomer succeeds. Every load request and the
   * child page read it, and the requests are skipped while it is null.
   */
  public Customer customer;
  /**
   * Becomes true once the load requests have been started. A later onCreateView on the same
   * instance, such as when its view is rebuilt, then neither clears the sticky events nor fetches
   * again.
   */
  public boolean dataLoaded;
  /**
   * Together with childrenLabel, this is filled from the first business configuration that
   * supports children, and it decides whether createTabFragment adds a children tab.
   */
  public boolean hasChildren;
  /**
   * Recomputed on every onCreateView from the device. It chooses the target container in
   * createTransaction, and whether show methods replace a single page or rebuild the tab
   * container.
   */
  public boolean isTablet;
  /**
   * The note of the current note page. It is saved and restored together with sectionId so that
   * the same note page can be reopened after recreation.
   */
  public Note note;
  /**
   * The last section shown. Every show method except showInfo and showChildProfile overwrites it,
   * and onCreateView passes it back to navigateToSection.
   */
  public CustomerProfileParentInterface.PARENT_SECTIONID sectionId;
  /**
   * Obtained from the activity's ViewModelProvider, so it is shared with any other fragment of the
   * same activity that asks for CustomerProfileViewModel. It carries the customer, photo data and
   * form data to the pages.
   */
  public CustomerProfileViewModel viewModel;
  public View view;
  public String childrenLabel;
  /**
   * Both flags are recomputed in onCreateView from location settings and the current user, and
   * they only decide which tabs createTabFragment adds.
   */
  public boolean hasPhotosTab = false;
  public boolean hasClientForms = false;
  public boolean backPressEnabled = true;
  public boolean childPageShown;

  public void setChildPageShown(boolean shown)
  {
    this.childPageShown = shown;
  }

  /** Set while a note page edits; the note editor reads it back through hasChanges(). */
  public boolean editMode;
  /**
   * Both default to true; setFooterVisible and setProgressVisible are the only writers in this
   * class.
   */
  public boolean footerVisible = true;
  public boolean progressVisible = true;

  public void setEditMode(boolean mode)
  {
    this.editMode = mode;
  }

  /**
   * Reports editMode as it is, so the profile counts as changed from setEditMode(true) until
   * setEditMode(false), whatever was actually edited.
   */
  public boolean hasChanges()
  {
    return this.editMode;
  }

  public void setFooterVisible(boolean visible)
  {
    this.footerVisible = visible;
  }

  public void setProgressVisible(boolean visible)
  {
    this.progressVisible = visible;
  }

  @Override
  public void _nr_setTrace(Trace trace)
  {
    this._nr_trace = trace;
  }

  /**
   * Builds a replace transaction but does not commit it; the caller commits. Tablets put the page
   * in customerProfile_mainview and phones in customerProfile_subview, replacing whatever that
   * container held. Pop animations are 0, so only the enter and exit animations play, and nothing
   * is added to the back stack. Returns null only when there is no child fragment manager.
   */
  public final FragmentTransaction createTransaction(Fragment fragment, String tag, int enterAnim, int exitAnim)
  {
    if (getChildFragmentManager() != null)
    {
      FragmentManager childFragmentManager = getChildFragmentManager();
      FragmentTransaction transaction = childFragmentManager.beginTransaction();
      transaction.setCustomAnimations(enterAnim, exitAnim, 0, 0);
      if (this.isTablet)
        transaction.replace(R.id.customerProfile_mainview, fragment, tag);
      else
        transaction.replace(R.id.customerProfile_subview, fragment, tag);
      return transaction;
    }
    return null;
  }

  /**
   * Returns the page already registered under tag in the child fragment manager, or else a new
   * instance made through the class's no-argument constructor. Returns null when the fragment is
   * detached from its activity, when no page exists and fragmentClass is null, or when
   * construction throws. A newly made page is not added here; the caller's transaction adds it
   * under the same tag, and that is what lets the next call find it.
   */
  public final Fragment findOrCreateFragment(String tag, Class<?> fragmentClass)
  {
    if ((getActivity() == null) || (getChildFragmentManager() == null))
      return null;
    Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
    if (fragment == null)
    {
      if (fragmentClass == null)
        return null;
      try
      {
        // Any failure here, including a class that is not a Fragment and so fails the cast, is
        // caught below and turns into a null result.
        fragment = (Fragment)fragmentClass.newInstance();
      }
      catch (Exception exception)
      {
        return null;
      }
    }
    // Also runs for reused pages, so a page that the fragment manager restored after recreation is
    // linked to the current parent instance.
    if ((fragment instanceof CustomerProfileBaseFragment))
      ((CustomerProfileBaseFragment)fragment).setProfileParentFragment(this);
    return fragment;
  }

  /**
   * Replays a saved or requested section by calling the matching show method. Each call passes
   * forward as true, except in the two photo cases. A null section is treated as Summary. Only the
   * note-based cases use sectionNote, and the child argument is not passed on.
   */
  public final void navigateToSection(CustomerProfileParentInterface.PARENT_SECTIONID section, Note sectionNote, CRMChild child)
  {
    CustomerProfileParentInterface.PARENT_SECTIONID resolvedSection = section == null
        ? CustomerProfileParentInterface.PARENT_SECTIONID.Summary : section;
    switch (resolvedSection)
    {
      // Opens the photos section, with forward false, as Photos_VIEW does; showPhotoDetails needs
      // a photo and a bitmap that are not available here.
      case Photos_DETAILS:
        showPhotos(false);
        break;
      case Children:
        showChildren(true);
        break;
      // Opens the child page with a null child, whatever child was passed in.
      case Child_Details:
        showChildProfile(true, null);
        break;
      case Summary:
        showSummary(true);
        break;
      case Details:
        showDetails(true);
        break;
      case Notes:
        showNotes(true);
        break;
      case Photos_VIEW:
        showPhotos(false);
        break;
      // These two cases do what showAppointments(true) and showOrderList(true) do: set sectionId
      // and push the list page with the right-side slide.
      case Summary_Appointment:
        this.sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Summary_Appointment;
        pushFragmentSlideRight("CustomerProfileAppointmentListFragment", AppointmentListFragment.class);
        break;
      case Summary_Order:
        this.sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Summary_Order;
        pushFragmentSlideRight("CustomerProfileOrderListFragment", OrderListFragment.class);
        break;
      case Notes_list:
        showNotes(true);
        break;
      case Notes_Allergies_EDIT:
        showAllergiesEdit(true, sectionNote);
        break;
      case Notes_Medication_EDIT:
        showMedicationNoteEdit(true, sectionNote);
        break;
      case Notes_Progress_List:
        showProgressNoteList(true);
        break;
      case Notes_Progress_CREATE:
        showProgressNoteCreate(true, sectionNote);
        break;
      case Notes_Progress_EDIT:
        showProgressNoteEdit(true, sectionNote);
        break;
      case Notes_Progress_VIEW:
        showProgressNoteView(true, sectionNote);
        break;
      case Notes_Customer_List:
        showCustomerNoteList(true);
        break;
      case Notes_Customer_CREATE:
        showCustomerNoteCreate(true, sectionNote);
        break;
      case Notes_Customer_EDIT:
        showCustomerNoteEdit(true, sectionNote);
        break;
      case Notes_Customer_VIEW:
        showCustomerNoteView(true, sectionNote);
        break;
      case Client_Forms_View:
        showClientForms(true);
        break;
      // Reads the current value of the shared allergiesLiveData and hands it back to
      // showCompletedForm, which stores it again. The form shown after recreation is therefore
      // whatever the view model still holds.
      case Client_Forms_View_Completed:
        showCompletedForm(true, viewModel.allergiesLiveData.getValue());
        break;
      case Billing:
        showBilling(true);
        break;
      // Any other value leaves tablets unchanged and sends phones to the summary.
      default:
        if (this.isTablet)
          break;
        showSummary(true);
        break;
    }
  }

  /**
   * Finds or creates the page for tag and commits a replace in which the new page enters from the
   * left and the old one leaves to the right. Returns false when detached, when the page cannot be
   * found or created, or when no transaction could be made; returns true only after the commit.
   */
  public final boolean pushFragmentSlideLeft(String tag, Class<?> fragmentClass)
  {
    if ((getActivity() == null) || (getChildFragmentManager() == null))
      return false;
    Fragment fragment = findOrCreateFragment(tag, fragmentClass);
    if (fragment == null)
      return false;
    FragmentTransaction transaction = createTransaction(fragment, tag, R.anim.slide_left_to_center, R.anim.slide_center_to_right);
    if (transaction == null)
      return false;
    transaction.commit();
    return true;
  }

  /**
   * The same as pushFragmentSlideLeft but in the opposite direction: the new page enters from the
   * right and the old one leaves to the left.
   */
  public final boolean pushFragmentSlideRight(String tag, Class<?> fragmentClass)
  {
    if ((getActivity() == null) || (getChildFragmentManager() == null))
      return false;
    Fragment fragment = findOrCreateFragment(tag, fragmentClass);
    if (fragment == null)
      return false;
    FragmentTransaction transaction = createTransaction(fragment, tag, R.anim.slide_right_to_center, R.anim.slide_center_to_left);
    if (transaction == null)
      return false;
    transaction.commit();
    return true;
  }

  /**
   * A variant for a page the caller already holds, usually one configured after
   * findOrCreateFragment; it skips the lookup. The fragment must not be null, since
   * createTransaction hands it straight to replace.
   */
  public final boolean showFragmentSlideLeft(String tag, Fragment fragment)
  {
    if ((getActivity() == null) || (getChildFragmentManager() == null))
      return false;
    FragmentTransaction transaction = createTransaction(fragment, tag, R.anim.slide_left_to_center, R.anim.slide_center_to_right);
    if (transaction == null)
      return false;
    transaction.commit();
    return true;
  }

  /**
   * The right-entering counterpart of showFragmentSlideLeft, also for a page the caller already
   * holds.
   */
  public final boolean showFragmentSlideRight(String tag, Fragment fragment)
  {
    if ((getActivity() == null) || (getChildFragmentManager() == null))
      return false;
    FragmentTransaction transaction = createTransaction(fragment, tag, R.anim.slide_right_to_center, R.anim.slide_center_to_left);
    if (transaction == null)
      return false;
    transaction.commit();
    return true;
  }

  /**
   * Always returns false, whatever the current section.
   */
  @Override
  public boolean OnBackPressed()
  {
    return false;
  }

  public Bitmap getAvatar()
  {
    return this.avatar;
  }

  public Customer getCustomer()
  {
    return this.customer;
  }

  public boolean isTablet()
  {
    return this.isTablet;
  }

  /**
   * Fetches the customer's children again and posts a new sticky ChildrenModel, holding null on
   * failure, which replaces the previous one. It does nothing while customer is null. The initial
   * load in onCreateView makes the same request with the same events.
   */
  public void loadChildren()
  {
    if (this.customer != null)
    {
      BookerApi.getCustomerChildren(this, this.customer.getId(), new ApiResultCallback()
      {
        @Override
        public void handleFailure(VolleyError error)
        {
          EventBus.getDefault().postSticky(new ChildrenModel(null));
        }

        @Override
        public void handleResponse(Object response)
        {
          CRMChildrenResult childrenResult = (CRMChildrenResult)response;
          EventBus.getDefault().postSticky(new ChildrenModel(childrenResult));
        }
      });
    }
  }

  /**
   * super.onCreate runs once; a NoSuchFieldError from enterMethod skips tracing.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // exitMethod below runs whether or not enterMethod succeeded.
    TraceMachine.startTracing("CustomerProfileParentFragment");
    while (true)
    {
      try
      {
        TraceMachine.enterMethod(null, "CustomerProfileParentFragment#onCreate", null);
      }
      catch (NoSuchFieldError error)
      {
        // tracing is skipped when it cannot be entered
      }
      super.onCreate(savedInstanceState);
      TraceMachine.exitMethod();
      return;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The exitMethod before the return pairs with enterMethod.
    try
    {
      TraceMachine.enterMethod(null, "CustomerProfileParentFragment#onCreateView", null);
    }
    catch (NoSuchFieldError error)
    {
      // retried once; then tracing is skipped
      while (true)
      {
        try
        {
          TraceMachine.enterMethod(null, "CustomerProfileParentFragment#onCreateView", null);
          break;
        }
        catch (NoSuchFieldError retryError)
        {
          // tracing is skipped when it cannot be entered
          break;
        }
      }
    }
    // The argument only overrides customer when the key is present, so a customer stored earlier
    // through setCustomer survives when the arguments lack it.
    if ((getArguments() != null) && (getArguments().containsKey("CUSTOMER_TAG")))
      this.customer = ((Customer)getArguments().getParcelable("CUSTOMER_TAG"));
    // The model is scoped to the activity, not to this fragment, so the model and the customer put
    // into detailsLiveData outlive this fragment's view and are visible to sibling fragments.
    this.viewModel = new ViewModelProvider(getActivity()).get(CustomerProfileViewModel.class);
    this.viewModel.detailsLiveData.setValue(this.customer);
    // Each creation gets a fresh time-based tag. After recreation the tag is taken from FRAGMENTID
    // in the saved state when that key is present; otherwise this fresh value is kept.
    String defaultTag = this.requestTag = "CUSTOMERPROFILE_TAG::" + new DateTime().getMillis();
    if (savedInstanceState != null)
      this.requestTag = savedInstanceState.getString("FRAGMENTID", defaultTag);
    this.hasPhotosTab = GeneralSettings.getLocationGeneralSettings().usePhotosTab();
    boolean waiversEnabled = FeatureSettings.getLocationFeatureSettings().getWaiversEnabled();
    // All three conditions must hold. For example, an admin allowed to view waiver forms at a
    // location with waivers disabled gets no client forms tab.
    this.hasClientForms = User.getCurrentUser().isAllowViewWaiverForms() && User.getCurrentUser().isAnyAdmin() && waiversEnabled;
    this.view = inflater.inflate(R.layout.customer_profile, container, false);
    ButterKnife.bind(this, this.view);
    // Reset before the scan. If the configurations are null or none supports children, hasChildren
    // stays false and childrenLabel keeps whatever it held before.
    this.hasChildren = false;
    if (BusinessConfiguration.getBusinessConfigurations() != null)
    {
      // the first configuration that supports children provides the tab label
      for (BusinessConfiguration configuration : BusinessConfiguration.getBusinessConfigurations())
      {
        if ((configuration == null) || (!configuration.getSupportsChildren()))
          continue;
        this.childrenLabel = configuration.getChildrenLabel();
        this.hasChildren = true;
        break;
      }
    }
    // Loads only on a fresh creation. After recreation from saved state, or when this instance has
    // already loaded, the earlier sticky events are left as they are and reused.
    if ((savedInstanceState == null) && (!this.dataLoaded))
    {
      // Sticky events outlive the screen. Removing them first keeps a page that subscribes now
      // from receiving the previous customer's data before the new responses arrive.
      EventBus.getDefault().removeStickyEvent(CustomerModel.class);
      EventBus.getDefault().removeStickyEvent(CustomerStatsModel.class);
      EventBus.getDefault().removeStickyEvent(CustomerPhotosEvent.class);
      EventBus.getDefault().removeStickyEvent(CustomerListModel.class);
      EventBus.getDefault().removeStickyEvent(CustomerBillingEvent.class);
      EventBus.getDefault().removeStickyEvent(OrdersEvent.class);
      EventBus.getDefault().removeStickyEvent(CustomerNotesModel.class);
      EventBus.getDefault().removeStickyEvent(WaiverFormsEvent.class);
      EventBus.getDefault().removeStickyEvent(ChildrenModel.class);
      // getCustomer is keyed by getCustomerID, while the other requests use getId.
      if (this.customer != null)
        BookerApi.getCustomer(this, this.customer.getCustomerID(), new ApiResultCallback(this, this.requestTag)
        {
          @Override
          public void handleFailure(VolleyError error)
          {
            // On failure the customer already held is posted again, so the pages still get a
            // CustomerModel; no stats event is posted in that case.
            EventBus.getDefault().postSticky(new CustomerModel(customer));
          }

          @Override
          public void handleResponse(Object response)
          {
            CustomerResult customerResult = (CustomerResult)response;
            // Replaces the held customer with the server copy; requests and pages built from this
            // field afterwards use it.
            customer = customerResult.getResult();
            EventBus.getDefault().postSticky(new CustomerModel(customerResult.getResult()));
            // Stats are published as their own event: taken from the result when it has a customer,
            // otherwise null stats.
            if (customerResult.getResult() != null)
            {
              EventBus.getDefault().postSticky(new CustomerStatsModel(customerResult.getResult().getCustomerStats()));
              return;
            }
            EventBus.getDefault().postSticky(new CustomerStatsModel(null));
          }
        });
      if (this.customer != null)
      {
        DateTime startOfToday = new DateTime().withTimeAtStartOfDay();
        // Asks for upcoming appointments from the start of today to six months ahead. The 2 sits
        // in the same position where the follow-up call below passes the number still missing,
        // which matches the target of two appointments checked after sorting.
        BookerApi.findCustomerAppointments(null, this, 2, 1, startOfToday, startOfToday.plusMonths(6), true, this.customer, new ApiResultCallback(this, this.requestTag)
        {
          @Override
          public void handleFailure(VolleyError error)
          {
            EventBus.getDefault().postSticky(new CustomerListModel(new ArrayList<>()));
          }

          @Override
          public void handleResponse(Object response)
          {
            AppointmentResult appointmentResult = (AppointmentResult)response;
            // The list is final so that the nested callback can append past appointments to it and
            // post upcoming and past ones together. Null results and null entries are dropped.
            final ArrayList<Appointment> appointments = new ArrayList<>();
            if ((appointmentResult != null) && (appointmentResult.getResults() != null))
            {
              for (Appointment appointment : appointmentResult.getResults())
              {
                if (appointment != null)
                  appointments.add(appointment);
              }
            }
            Collections.sort(appointments, new AppointmentStartCreatedDescComparator());
            // Worked example: with one upcoming appointment, missingCount is 2 - 1 = 1, so one
            // more is requested from the six months before today up to the day before. With none
            // upcoming, 2 are requested. With two or more, the list is posted as it is.
            if (appointments.size() < 2)
            {
              // fewer than two upcoming appointments: fill up with past ones
              CustomerProfileParentFragment fragment = CustomerProfileParentFragment.this;
              FragmentActivity activity = fragment.getActivity();
              // If customer has become null by the time this response arrives, no list is posted.
              if (fragment.customer != null)
              {
                DateTime startOfDay = new DateTime().withTimeAtStartOfDay();
                int missingCount = 2 - appointments.size();
                DateTime from = startOfDay.minusMonths(6);
                DateTime to = startOfDay.minusDays(1);
                Customer fragmentCustomer = fragment.customer;
                String tag = fragment.requestTag;
                BookerApi.findCustomerAppointments(activity, fragment, missingCount, 1, from, to, false, fragmentCustomer, new ApiResultCallback(CustomerProfileParentFragment.this, tag)
                {
                  @Override
                  public void handleFailure(VolleyError error)
                  {
                    // When the past request fails, the upcoming appointments found so far are
                    // still posted.
                    EventBus.getDefault().postSticky(new CustomerListModel(appointments));
                  }

                  @Override
                  public void handleResponse(Object response)
                  {
                    AppointmentResult pastResult = (AppointmentResult)response;
                    if ((pastResult != null) && (pastResult.getResults() != null))
                    {
                      for (Appointment appointment : pastResult.getResults())
                      {
                        if (appointment != null)
                          appointments.add(appointment);
                      }
                    }
                    // Upcoming and past entries are ordered together here, not kept as separate
                    // blocks.
                    Collections.sort(appointments, new AppointmentStartDescComparator());
                    EventBus.getDefault().postSticky(new CustomerListModel(appointments));
                  }
                });
              }
            }
            else
            {
              EventBus eventBus = EventBus.getDefault();
              eventBus.postSticky(new CustomerListModel(appointments));
            }
          }
        });
      }
      if (this.customer != null)
        BookerApi.findCustomerOrders(this, this.customer.getId(), 1, 2, new ApiResultCallback(this, this.requestTag)
        {
          @Override
          public void handleFailure(VolleyError error)
          {
            EventBus.getDefault().postSticky(new OrdersEvent(null));
          }

          @Override
          public void handleResponse(Object response)
          {
            OrdersResult ordersResult = (OrdersResult)response;
            ArrayList<Order> orders = new ArrayList<>();
            if (ordersResult.getOrders() != null)
            {
              for (Order order : ordersResult.getOrders())
              {
                if (order != null)
                  orders.add(order);
              }
            }
            EventBus.getDefault().postSticky(new OrdersEvent(orders));
          }
        });
      if (this.customer != null)
        BookerApi.getCustomerNotes(this, this.customer.getId(), new ApiResultCallback(this, this.requestTag)
        {
          @Override
          public void handleFailure(VolleyError error)
          {
            // A failed notes load posts a CustomerNotesModel holding null, while a success wraps
            // the whole result object unchanged.
            EventBus.getDefault().postSticky(new CustomerNotesModel(null));
          }

          @Override
          public void handleResponse(Object response)
          {
            CustomerNotesResult notesResult = (CustomerNotesResult)response;
            EventBus.getDefault().postSticky(new CustomerNotesModel(notesResult));
          }
        });
      if (this.customer != null)
        BookerApi.getCustomerChildren(this, this.customer.getId(), new ApiResultCallback()
        {
          @Override
          public void handleFailure(VolleyError error)
          {
            EventBus.getDefault().postSticky(new ChildrenModel(null));
          }

          @Override
          public void handleResponse(Object response)
          {
            CRMChildrenResult childrenResult = (CRMChildrenResult)response;
            EventBus.getDefault().postSticky(new ChildrenModel(childrenResult));
          }
        });
      // Set once the requests have been started, not once they have finished; the responses arrive
      // later and post their events whenever they land.
      this.dataLoaded = true;
    }
    // This must run before showInfo and navigateToSection, since both branch on it to choose
    // containers and the page or tab layout.
    this.isTablet = DeviceUtils.isTablet(getActivity());
    // Info is placed before any section, so it is present whichever branch below runs.
    showInfo(true);
    // There are three starts. After recreation, the saved section and note are replayed. With a
    // known sectionId, for instance one set through setSectionId before the view was built, that
    // section opens. Otherwise phones start on the summary and tablets keep only the info page.
    if (savedInstanceState != null)
    {
      this.sectionId = ((CustomerProfileParentInterface.PARENT_SECTIONID)savedInstanceState.getSerializable("CUSTOMERPROFILE_TAG_ID"));
      this.note = ((Note)savedInstanceState.getSerializable("CUSTOMERPROFILE_TAG_NOTE"));
      navigateToSection(this.sectionId, this.note, null);
    }
    else if ((this.dataLoaded) && (this.sectionId != null))
    {
      navigateToSection(this.sectionId, this.note, null);
    }
    else if (!this.isTablet)
    {
      showSummary(true);
    }
    View contentView = this.view;
    // Pairs with the enterMethod at the top; every path through this method reaches it.
    TraceMachine.exitMethod();
    return contentView;
  }

  /**
   * Drops the avatar reference and, through the application controller, cancels pending requests
   * and clears the image cache.
   */
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    this.avatar = null;
    ApplicationController.getInstance().cancelPendingRequests();
    ApplicationController.getInstance().getImageLoader();
    ApplicationController.getInstance().clearImageCache();
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    // sectionId and note are stored as Serializable values, which onCreateView reads back under
    // the same keys and casts to their types.
    super.onSaveInstanceState(outState);
    outState.putSerializable("CUSTOMERPROFILE_TAG_ID", this.sectionId);
    outState.putSerializable("CUSTOMERPROFILE_TAG_NOTE", this.note);
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  @Override
  public void onStop()
  {
    super.onStop();
  }

  /**
   * Clears every item from the activity's toolbar menu before the base view setup runs. This
   * assumes an attached activity that has a Toolbar with id toolbar.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    ((Toolbar)getActivity().findViewById(R.id.toolbar)).getMenu().clear();
    super.onViewCreated(view, savedInstanceState);
  }

  public void setAvatar(Bitmap avatar)
  {
    this.avatar = avatar;
  }

  public void setCustomer(Customer customer)
  {
    this.customer = customer;
  }

  /**
   * Only records the note. Nothing is shown until onCreateView passes it to navigateToSection, and
   * it is saved with the instance state.
   */
  public void openNote(Note note)
  {
    this.note = note;
  }

  public void setSectionId(CustomerProfileParentInterface.PARENT_SECTIONID sectionId)
  {
    this.sectionId = sectionId;
  }

  /**
   * All note pages share one CustomerProfileNoteEditFragment under one tag, so each show method
   * must reset mode, isEdit and editNote or the page keeps the previous note's values. Allergies
   * use mode 4, which no other caller here uses.
   */
  public void showAllergiesEdit(boolean forward, Note editNote)
  {
    this.sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Notes_Allergies_EDIT;
    CustomerProfileNoteEditFragment noteEditFragment = (CustomerProfileNoteEditFragment)findOrCreateFragment("CustomerProfileNoteEditFragment", CustomerProfileNoteEditFragment.class);
    noteEditFragment.mode = 4;
    noteEditFragment.isEdit = true;
    noteEditFragment.editNote = editNote;
    if (forward)
    {
      showFragmentSlideRight("CustomerProfileNoteEditFragment", noteEditFragment);
      return;
    }
    showFragmentSlideLeft("CustomerProfileNoteEditFragment", noteEditFragment);
  }

  /**
   * Pushes the appointment list as a page of its own; on phones it needs no tab container.
   */
  public void showAppointments(boolean forward)
  {
    this.sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Summary_Appointment;
    if (forward)
    {
      pushFragmentSlideRight("CustomerProfileAppointmentListFragment", AppointmentListFragment.class);
      return;
    }
    pushFragmentSlideLeft("CustomerProfileAppointmentListFragment", AppointmentListFragment.class);
  }

  /**
   * On phones the billing page lives in the tab container and is selected by its title. Here, on
   * phones, forward slides the container in from the left and back slides it in from the right,
   * the reverse of showSummary, showNotes, showDetails and showChildren.
   */
  public void showBilling(boolean forward)
  {
    this.sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Billing;
    CustomerProfileTabFragment tabFragment;
    if (this.isTablet)
    {
      if (forward)
      {
        pushFragmentSlideRight("CustomerBillingFragment", CustomerBillingFragment.class);
        return;
      }
      pushFragmentSlideLeft("CustomerBillingFragment", CustomerBillingFragment.class);
      return;
    }
    tabFragment = createTabFragment();
    tabFragment.selectedTitle = getString(R.string.fragment_title_billing);
    if (forward)
    {
      showFragmentSlideLeft("CustomerProfileTabFragment", tabFragment);
      return;
    }
    showFragmentSlideRight("CustomerProfileTabFragment", tabFragment);
  }

  /**
   * Ignores forward and leaves sectionId unchanged. The page is found or created under
   * CHILDPROFILE_TAG in this fragment's child manager, but it is shown through
   * AppSession.showFragment with the child and the current customer as serializable arguments; a
   * null child is passed as it is.
   */
  public void showChildProfile(boolean forward, CRMChild child)
  {
    Fragment childFragment = (ChildProfileActivity)findOrCreateFragment("CHILDPROFILE_TAG", ChildProfileActivity.class);
    Bundle arguments = new Bundle();
    arguments.putSerializable("CHILD_TAG", child);
    arguments.putSerializable("PARENT_TAG", this.customer);
    childFragment.setArguments(arguments);
    AppSession.showFragment(childFragment, "CHILDPROFILE_TAG");
  }

  public void showChildren(boolean forward)
  {
    this.sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Children;
    CustomerProfileTabFragment tabFragment;
    if (this.isTablet)
    {
      if (forward)
      {
        pushFragmentSlideRight("CustomerProfileChildrenFragment", CustomerChildrenFragment.class);
        return;
      }
      pushFragmentSlideLeft("CustomerProfileChildrenFragment", CustomerChildrenFragment.class);
      return;
    }
    tabFragment = createTabFragment();
    // The title is the label taken from the business configuration, the same string
    // createTabFragment uses for the children tab.
    tabFragment.selectedTitle = this.childrenLabel;
    if (forward)
    {
      showFragmentSlideRight("CustomerProfileTabFragment", tabFragment);
      return;
    }
    showFragmentSlideLeft("CustomerProfileTabFragment", tabFragment);
  }

  public void showClientForms(boolean forward)
  {
    this.sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Client_Forms_View;
    CustomerProfileTabFragment tabFragment;
    if (this.isTablet)
    {
      if (forward)
      {
        pushFragmentSlideRight("CustomerClientFormsFragment", CustomerClientFormsFragment.class);
        return;
      }
      pushFragmentSlideLeft("CustomerClientFormsFragment", CustomerClientFormsFragment.class);
      return;
    }
    tabFragment = createTabFragment();
    tabFragment.selectedTitle = getString(R.string.fragment_title_client_forms);
    if (forward)
    {
      showFragmentSlideLeft("CustomerProfileTabFragment", tabFragment);
      return;
    }
    showFragmentSlideRight("CustomerProfileTabFragment", tabFragment);
  }

  /**
   * Stores the forms in the shared allergiesLiveData before the page is pushed, so the value is
   * already in place when the page is created.
   */
  public void showCompletedForm(boolean forward, WaiverForms waiverForms)
  {
    this.sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Client_Forms_View_Completed;
    viewModel.allergiesLiveData.setValue(waiverForms);
    if (forward)
    {
      pushFragmentSlideRight("CustomerViewCompletedFormFragment", CustomerViewCompletedFormFragment.class);
      return;
    }
    pushFragmentSlideLeft("CustomerViewCompletedFormFragment", CustomerViewCompletedFormFragment.class);
  }

  /**
   * Customer notes use mode 2. Create clears editNote and isEdit so that no earlier note carries
   * into the new one; createNote is not used.
   */
  public void showCustomerNoteCreate(boolean forward, Note createNote)
  {
    this.sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Notes_Customer_CREATE;
    CustomerProfileNoteEditFragment noteEditFragment = (CustomerProfileNoteEditFragment)findOrCreateFragment("CustomerProfileNoteEditFragment", CustomerProfileNoteEditFragment.class);
    noteEditFragment.mode = 2;
    noteEditFragment.editNote = null;
    noteEditFragment.isEdit = false;
    if (forward)
    {
      showFragmentSlideRight("CustomerProfileNoteEditFragment", noteEditFragment);
      return;
    }
    showFragmentSlideLeft("CustomerProfileNoteEditFragment", noteEditFragment);
  }

  public void showCustomerNoteEdit(boolean forward, Note editNote)
  {
    this.sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Notes_Customer_EDIT;
    CustomerProfileNoteEditFragment noteEditFragment = (CustomerProfileNoteEditFragment)findOrCreateFragment("CustomerProfileNoteEditFragment", CustomerProfileNoteEditFragment.class);
    noteEditFragment.mode = 2;
    noteEditFragment.isEdit = true;
    noteEditFragment.editNote = editNote;
    if (forward)
    {
      showFragmentSlideRight("CustomerProfileNoteEditFragment", noteEditFragment);
      return;
    }
    showFragmentSlideLeft("CustomerProfileNoteEditFragment", noteEditFragment);
  }

  /**
   * mode is reset each time because the same list page also serves progress notes, with mode 1.
   */
  public void showCustomerNoteList(boolean forward)
  {
    this.sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Notes_Customer_List;
    CustomerProfileNoteListFragment noteListFragment = (CustomerProfileNoteListFragment)findOrCreateFragment("CustomerProfileNoteListFragment", CustomerProfileNoteListFragment.class);
    noteListFragment.mode = 2;
    if (forward)
    {
      showFragmentSlideRight("CustomerProfileNoteListFragment", noteListFragment);
      return;
    }
    showFragmentSlideLeft("CustomerProfileNoteListFragment", noteListFragment);
  }

  /**
   * Sets the page up exactly as showCustomerNoteEdit does, including its sectionId and isEdit
   * true.
   */
  public void showCustomerNoteView(boolean forward, Note editNote)
  {
    this.sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Notes_Customer_EDIT;
    CustomerProfileNoteEditFragment noteEditFragment = (CustomerProfileNoteEditFragment)findOrCreateFragment("CustomerProfileNoteEditFragment", CustomerProfileNoteEditFragment.class);
    noteEditFragment.mode = 2;
    noteEditFragment.isEdit = true;
    noteEditFragment.editNote = editNote;
    if (forward)
    {
      showFragmentSlideRight("CustomerProfileNoteEditFragment", noteEditFragment);
      return;
    }
    showFragmentSlideLeft("CustomerProfileNoteEditFragment", noteEditFragment);
  }

  /**
   * On tablets the details parent page is pushed alone under CUSTOMER_PROFILE_EDIT_PARENT, the
   * same tag createTabFragment uses for its details tab, so both layouts find one registered
   * instance.
   */
  public void showDetails(boolean forward)
  {
    this.sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Details;
    CustomerProfileTabFragment tabFragment;
    if (this.isTablet)
    {
      if (forward)
      {
        pushFragmentSlideRight("CUSTOMER_PROFILE_EDIT_PARENT", CustomerProfileDetailsParentFragment.class);
        return;
      }
      pushFragmentSlideLeft("CUSTOMER_PROFILE_EDIT_PARENT", CustomerProfileDetailsParentFragment.class);
      return;
    }
    tabFragment = createTabFragment();
    tabFragment.selectedTitle = getString(R.string.fragment_title_details);
    if (forward)
    {
      showFragmentSlideRight("CustomerProfileTabFragment", tabFragment);
      return;
    }
    showFragmentSlideLeft("CustomerProfileTabFragment", tabFragment);
  }

  /**
   * On tablets info goes through the animated helpers into customerProfile_mainview, the container
   * that later section pages also replace. On phones it is placed in customerProfile_mainview
   * without animation, which leaves customerProfile_subview for the section pages.
   */
  public void showInfo(boolean forward)
  {
    if (this.isTablet)
    {
      if (forward)
      {
        pushFragmentSlideRight("CustomerProfileInfoFragment", CustomerProfileInfoFragment.class);
        return;
      }
      pushFragmentSlideLeft("CustomerProfileInfoFragment", CustomerProfileInfoFragment.class);
      return;
    }
    if ((getActivity() == null) || (getChildFragmentManager() == null))
      return;
    Fragment infoFragment = findOrCreateFragment("CustomerProfileInfoFragment", CustomerProfileInfoFragment.class);
    if (infoFragment == null)
      return;
    FragmentManager childFragmentManager = getChildFragmentManager();
    FragmentTransaction transaction = childFragmentManager.beginTransaction();
    transaction.replace(R.id.customerProfile_mainview, infoFragment, "CustomerProfileInfoFragment");
    transaction.commit();
  }

  /**
   * Medication notes use mode 3 and always open an existing note for editing.
   */
  public void showMedicationNoteEdit(boolean forward, Note editNote)
  {
    this.sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Notes_Medication_EDIT;
    CustomerProfileNoteEditFragment noteEditFragment = (CustomerProfileNoteEditFragment)findOrCreateFragment("CustomerProfileNoteEditFragment", CustomerProfileNoteEditFragment.class);
    noteEditFragment.mode = 3;
    noteEditFragment.isEdit = true;
    noteEditFragment.editNote = editNote;
    if (forward)
    {
      showFragmentSlideRight("CustomerProfileNoteEditFragment", noteEditFragment);
      return;
    }
    showFragmentSlideLeft("CustomerProfileNoteEditFragment", noteEditFragment);
  }

  public void showNotes(boolean forward)
  {
    this.sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Notes;
    CustomerProfileTabFragment tabFragment;
    if (this.isTablet)
    {
      if (forward)
      {
        pushFragmentSlideRight("CustomerProfileNotesFragment", CustomerProfileNotesFragment.class);
        return;
      }
      pushFragmentSlideLeft("CustomerProfileNotesFragment", CustomerProfileNotesFragment.class);
      return;
    }
    tabFragment = createTabFragment();
    tabFragment.selectedTitle = getString(R.string.fragment_title_notes);
    if (forward)
    {
      showFragmentSlideRight("CustomerProfileTabFragment", tabFragment);
      return;
    }
    showFragmentSlideLeft("CustomerProfileTabFragment", tabFragment);
  }

  public void showOrderList(boolean forward)
  {
    this.sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Summary_Order;
    if (forward)
    {
      pushFragmentSlideRight("CustomerProfileOrderListFragment", OrderListFragment.class);
      return;
    }
    pushFragmentSlideLeft("CustomerProfileOrderListFragment", OrderListFragment.class);
  }

  /**
   * Passes the photo, the bitmap and the inverted editable flag through the shared view model's
   * photosLiveData, summaryLiveData and formsLiveData before the page is shown. Here forward true
   * slides in from the left and false slides in from the right.
   */
  public void showPhotoDetails(boolean forward, Photo photo, boolean editable, Bitmap bitmap)
  {
    this.sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Photos_DETAILS;
    this.viewModel.photosLiveData.setValue(photo);
    this.viewModel.summaryLiveData.setValue(bitmap);
    this.viewModel.formsLiveData.setValue(Boolean.valueOf(!editable));
    PhotoDetailsFragment photoDetailsFragment = (PhotoDetailsFragment)findOrCreateFragment("PhotoDetailsFragment", PhotoDetailsFragment.class);
    photoDetailsFragment.parentListener = this;
    if (!forward)
    {
      showFragmentSlideRight("PhotoDetailsFragment", photoDetailsFragment);
      return;
    }
    showFragmentSlideLeft("PhotoDetailsFragment", photoDetailsFragment);
  }

  /**
   * On phones, photos follow the direction used by showBilling: forward slides the tab container
   * in from the left.
   */
  public void showPhotos(boolean forward)
  {
    this.sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Photos_VIEW;
    CustomerProfileTabFragment tabFragment;
    if (this.isTablet)
    {
      if (forward)
      {
        pushFragmentSlideRight("CustomerProfilePhotoFragment", CustomerProfilePhotoFragment.class);
        return;
      }
      pushFragmentSlideLeft("CustomerProfilePhotoFragment", CustomerProfilePhotoFragment.class);
      return;
    }
    tabFragment = createTabFragment();
    tabFragment.selectedTitle = getString(R.string.fragment_title_photos_view);
    if (forward)
    {
      showFragmentSlideLeft("CustomerProfileTabFragment", tabFragment);
      return;
    }
    showFragmentSlideRight("CustomerProfileTabFragment", tabFragment);
  }

  /**
   * Progress notes use mode 1. Unlike customer note creation, the given note is passed as
   * editNote, with isEdit false.
   */
  public void showProgressNoteCreate(boolean forward, Note createNote)
  {
    this.sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Notes_Progress_CREATE;
    CustomerProfileNoteEditFragment noteEditFragment = (CustomerProfileNoteEditFragment)findOrCreateFragment("CustomerProfileNoteEditFragment", CustomerProfileNoteEditFragment.class);
    noteEditFragment.mode = 1;
    noteEditFragment.editNote = createNote;
    noteEditFragment.isEdit = false;
    if (forward)
    {
      showFragmentSlideRight("CustomerProfileNoteEditFragment", noteEditFragment);
      return;
    }
    showFragmentSlideLeft("CustomerProfileNoteEditFragment", noteEditFragment);
  }

  public void showProgressNoteEdit(boolean forward, Note editNote)
  {
    this.sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Notes_Progress_EDIT;
    CustomerProfileNoteEditFragment noteEditFragment = (CustomerProfileNoteEditFragment)findOrCreateFragment("CustomerProfileNoteEditFragment", CustomerProfileNoteEditFragment.class);
    noteEditFragment.mode = 1;
    noteEditFragment.isEdit = true;
    noteEditFragment.editNote = editNote;
    if (forward)
    {
      showFragmentSlideRight("CustomerProfileNoteEditFragment", noteEditFragment);
      return;
    }
    showFragmentSlideLeft("CustomerProfileNoteEditFragment", noteEditFragment);
  }

  /**
   * Resets the shared list page to mode 1 before showing it.
   */
  public void showProgressNoteList(boolean forward)
  {
    this.sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Notes_Progress_List;
    CustomerProfileNoteListFragment noteListFragment = (CustomerProfileNoteListFragment)findOrCreateFragment("CustomerProfileNoteListFragment", CustomerProfileNoteListFragment.class);
    noteListFragment.mode = 1;
    if (forward)
    {
      showFragmentSlideRight("CustomerProfileNoteListFragment", noteListFragment);
      return;
    }
    showFragmentSlideLeft("CustomerProfileNoteListFragment", noteListFragment);
  }

  /**
   * Sets the page up just as showProgressNoteEdit does.
   */
  public void showProgressNoteView(boolean forward, Note editNote)
  {
    this.sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Notes_Progress_EDIT;
    CustomerProfileNoteEditFragment noteEditFragment = (CustomerProfileNoteEditFragment)findOrCreateFragment("CustomerProfileNoteEditFragment", CustomerProfileNoteEditFragment.class);
    noteEditFragment.mode = 1;
    noteEditFragment.isEdit = true;
    noteEditFragment.editNote = editNote;
    if (forward)
    {
      showFragmentSlideRight("CustomerProfileNoteEditFragment", noteEditFragment);
      return;
    }
    showFragmentSlideLeft("CustomerProfileNoteEditFragment", noteEditFragment);
  }

  /**
   * On tablets the summary page alone replaces the current page; on phones the rebuilt tab
   * container is shown with the summary title selected.
   */
  public void showSummary(boolean forward)
  {
    this.sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Summary;
    CustomerProfileTabFragment tabFragment;
    if (this.isTablet)
    {
      if (forward)
      {
        pushFragmentSlideRight("CustomerProfileSummaryFragment", CustomerProfileSummaryFragment.class);
        return;
      }
      pushFragmentSlideLeft("CustomerProfileSummaryFragment", CustomerProfileSummaryFragment.class);
      return;
    }
    tabFragment = createTabFragment();
    tabFragment.selectedTitle = getString(R.string.fragment_title_summary);
    if (forward)
    {
      showFragmentSlideRight("CustomerProfileTabFragment", tabFragment);
      return;
    }
    showFragmentSlideLeft("CustomerProfileTabFragment", tabFragment);
  }

  /**
   * Reuses the container registered under CustomerProfileTabFragment, clears its tabs and adds
   * them again in a fixed order. Summary and Billing are always added; Details follows if the
   * current user may view customer info, then Notes, Photos, client forms and the children tab as
   * their flags allow. Example: a user allowed to view customer info, at a location with the
   * photos tab on, no forms, no children and one non-child type enabling notes, gets Summary,
   * Billing, Details, Notes, Photos.
   */
  public final CustomerProfileTabFragment createTabFragment()
  {
    CustomerProfileTabFragment tabFragment = (CustomerProfileTabFragment)findOrCreateFragment("CustomerProfileTabFragment", CustomerProfileTabFragment.class);
    // Clearing first keeps repeated calls, one per phone show method, from adding duplicate tabs.
    tabFragment.clearTabs();
    // Each tab page comes from findOrCreateFragment, so pages already registered are reused across
    // rebuilds rather than recreated.
    tabFragment.addTab(getString(R.string.fragment_title_summary), findOrCreateFragment("CustomerProfileSummaryFragment", CustomerProfileSummaryFragment.class), CustomerProfileParentInterface.PARENT_SECTIONID.Summary);
    tabFragment.addTab(getString(R.string.fragment_title_billing), findOrCreateFragment("CustomerBillingFragment", CustomerBillingFragment.class), CustomerProfileParentInterface.PARENT_SECTIONID.Billing);
    User currentUser = User.getCurrentUser();
    if ((currentUser != null) && (currentUser.isAllowViewCustomerInfo()))
      tabFragment.addTab(getString(R.string.fragment_title_details), findOrCreateFragment("CUSTOMER_PROFILE_EDIT_PARENT", CustomerProfileDetailsParentFragment.class), CustomerProfileParentInterface.PARENT_SECTIONID.Details);
    // A null list of customer types means no Notes tab.
    if (CRMCustomerType.getCRMCustomerTypes() != null)
    {
      // the notes tab is added once if any non-child customer type enables it
      for (CRMCustomerType customerType : CRMCustomerType.getCRMCustomerTypes())
      {
        if ((customerType == null) || (customerType.isChild()) || (!customerType.isNotesTabEnabled()))
          continue;
        tabFragment.addTab(getString(R.string.fragment_title_notes), findOrCreateFragment("CustomerProfileNotesFragment", CustomerProfileNotesFragment.class), CustomerProfileParentInterface.PARENT_SECTIONID.Notes);
        break;
      }
    }
    if (this.hasPhotosTab)
      tabFragment.addTab(getString(R.string.fragment_title_photos), findOrCreateFragment("CustomerProfilePhotoFragment", CustomerProfilePhotoFragment.class), CustomerProfileParentInterface.PARENT_SECTIONID.Photos_VIEW);
    if (this.hasClientForms)
      tabFragment.addTab(getString(R.string.fragment_title_client_forms), findOrCreateFragment("CustomerClientFormsFragment", CustomerClientFormsFragment.class), CustomerProfileParentInterface.PARENT_SECTIONID.Client_Forms_View);
    if (this.hasChildren)
      tabFragment.addTab(this.childrenLabel, findOrCreateFragment("CustomerProfileChildrenFragment", CustomerChildrenFragment.class), CustomerProfileParentInterface.PARENT_SECTIONID.Children);
    // Set last, once all tabs exist, so the container can reach this fragment.
    tabFragment.parentInterface = this;
    return tabFragment;
  }
}
