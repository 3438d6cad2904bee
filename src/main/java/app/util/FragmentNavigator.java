/*
 * Drives screen navigation through static state that callers must set first: activity and
 * fragmentManager, which several methods use without a null check. Most page methods first pop
 * back past the orders screen with popToOrdersPage, then swap the fragment in master_layout via
 * replaceFragment. replaceFragment records the tag in currentPage, so asking for the page already
 * shown does nothing. showOrders instead stacks the orders screen and a darkening shadow under the
 * ORDERS_PAGE back-stack name. logout clears session data and shows login through
 * showLoginFragment, which commits without adding a back-stack entry.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.transition.Fade;
import android.transition.Transition;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


import com.elterix.android.activities.ApplicationController;
import com.elterix.android.activities.HomeActivity;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.BookerVolleyClient;
import com.elterix.android.bookerobject.CashRegister;
import com.elterix.android.bookerobject.DataBlock;
import com.elterix.android.bookerobject.GeneralSettings;
import com.elterix.android.bookerobject.User;
import com.elterix.android.calendar.CalendarFragment;
import com.elterix.android.customer.CustomerSearchFragment;
import com.elterix.android.dashboard.DashboardPagerFragment;
import com.elterix.android.drawer.LeftDrawer;
import com.elterix.android.interfaces.DataBlockHolder;
import com.elterix.android.login.LoginFragment;
import com.elterix.android.orders.OrdersNavigationFragment;
import com.elterix.android.orders.posDesignFlow.DarkenFragment;
import com.elterix.android.settings.SettingsFragment;
import com.elterix.bookerandroid.R;

public abstract class FragmentNavigator {
    public static Activity activity;
    public static FragmentManager fragmentManager;
    /**
     * Tag of the last page shown by replaceFragment or showLoginFragment. showOrders does not
     * change it, so it keeps naming the page beneath the orders screen.
     */
    public static String currentPage = "";
    public static SharedPreferences sessionPrefs;
    public static SharedPreferences userPrefs;

    private static final String ORDERS_PAGE = "ORDERS_PAGE";
    /**
     * Same value as FragmentManager.POP_BACK_STACK_INCLUSIVE, so a named pop also removes the
     * named entry itself.
     */
    private static final int POP_BACK_STACK_INCLUSIVE = 1;

  public static void popBackStack() {
    FragmentManager fm = fragmentManager;
    if (fm == null) return;
    if (fm.getBackStackEntryCount() > 0) {
      try {
        // Any exception from the pop is ignored.
        fragmentManager.popBackStackImmediate((String) null, POP_BACK_STACK_INCLUSIVE);
      } catch (Exception e) {}
    }
  }

  public static void removePreference(String key) {
    SharedPreferences prefs = sessionPrefs;
    if (prefs == null) return;
    // commit() writes synchronously, so the key is gone before this returns.
    prefs.edit().remove(key).commit();
  }

  public static void popToOrdersPage() {
    // activity must already be set. Both branches of the check look up master_layout, so this
    // returns early whenever no fragment is there.
    View masterLayout = activity.findViewById(R.id.master_layout);
    if (((masterLayout != null) ? fragmentManager.findFragmentById(R.id.master_layout) : fragmentManager.findFragmentById(R.id.master_layout)) == null) {
      return;
    }
    try {
      if (fragmentManager.getBackStackEntryCount() > 0) {
          // Pops back through the ORDERS_PAGE entry, inclusive, so the orders screen added by
          // showOrders and anything above it are removed.
          fragmentManager.popBackStackImmediate(ORDERS_PAGE, POP_BACK_STACK_INCLUSIVE);
      }
    }
    catch (Exception e) {
    }
  }

  public static void popToOrdersPageImmediate() {
    FragmentManager fm = fragmentManager;
    // Unlike popToOrdersPage, this pop is queued rather than run at once. It needs fragmentManager
    // to be set.
    fm.popBackStack(ORDERS_PAGE, POP_BACK_STACK_INCLUSIVE);
  }


  public static DataBlock getDataBlock() {
    if (activity != null) {
      // activity must implement DataBlockHolder, or the cast throws ClassCastException.
      return ((DataBlockHolder)activity).getDataBlock();
    }
    return null;
  }

  public static LeftDrawer getLeftDrawer() {
    if (activity != null) {
      // Likewise, activity must be a HomeActivity.
      return ((HomeActivity)activity).getLeftDrawer();
    }
    return null;
  }

  public static void showCalendar() {
    popToOrdersPage();
    if (getLeftDrawer() != null) {
      getLeftDrawer().closeDrawer();
      getLeftDrawer().unlockDrawer();
    }
    if (!currentPage.equalsIgnoreCase("CalendarFragment")) {
      Fragment frag = new CalendarFragment();
      replaceFragment(frag, "CalendarFragment");
    }
  }

  /**
   * Order matters: the location-switch flag is reset first, then user data, token, pending requests
   * and location are cleared before the login screen is shown. When already on the login page, only
   * the flag reset runs.
   */
  public static void logout() {
    popToOrdersPage();
    ApplicationController.getInstance().getSharedPreferences("LocationPrefs", Context.MODE_PRIVATE).edit()
      .putBoolean("switchingLocations",false).commit();
    if (!currentPage.equalsIgnoreCase(LoginFragment.TAG)) {
      if (userPrefs != null) {
        // User prefs are cleared synchronously, and the data block only when present. The steps
        // below still run when userPrefs is null.
        userPrefs.edit().clear().commit();
        if(getDataBlock() != null) {
            getDataBlock().clearDataBlock();
        }

      }
      BookerVolleyClient.setAccessToken(null);
      ApplicationController.getInstance().clearNetworkActivity();
      BookerApi.clearLocation();
      popBackStack();
      // Reuses a LoginFragment already registered under its tag in the activity's support fragment
      // manager, so activity must be an AppCompatActivity.
      LoginFragment loginFragment = (LoginFragment) ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag(LoginFragment.TAG);
      if (loginFragment == null) {
        loginFragment = new LoginFragment();
      }
      showLoginFragment(loginFragment, LoginFragment.TAG);
    }
  }

  public static boolean showOrders(Long orderId) {
    popToOrdersPage();
    // With no current register while the location's settings require one, an alert explains the
    // need in admin or staff wording, and false tells the caller nothing was opened.
    if (CashRegister.getCurrentRegister() == null && GeneralSettings.getLocationGeneralSettings()
      .useCashRegister()){
      String msg=getDataBlock().getUser().isRole(User.Role.ADMIN)?activity.getString(R.string.select_cash_register_error_body_admin):activity.getString(R.string.select_cash_register_error_body_staff);
      AppUtils.Companion.showCustomAlert(activity,msg,activity.getResources()
        .getString(R.string.cash_register_title),null,null,true,null,null);
      return false;
    } else {
      if (!currentPage.equalsIgnoreCase(OrdersNavigationFragment.getTAG())) {
        FragmentManager fragmentManager = FragmentNavigator.fragmentManager;
        // A missing manager or activity still returns true, though nothing is shown.
        if (fragmentManager == null) return true;
        if (activity == null) return true;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        OrdersNavigationFragment fragment = OrdersNavigationFragment.newInstance();
          fragment.setOrderId(orderId);
        fragmentTransaction.setCustomAnimations(R.anim.slide_right_to_center, R.anim.slide_center_to_right,
                R.anim.slide_right_to_center, R.anim.slide_center_to_right);
        // When the layout has an order_layout_shadow container, a DarkenFragment fades in there
        // over 650 ms in its own transaction, also named ORDERS_PAGE like the orders entry.
        if (activity.findViewById(R.id.order_layout_shadow) != null) {
            FragmentManager fm = FragmentNavigator.fragmentManager;
            FragmentTransaction shadow = fm.beginTransaction();
            Fragment darkenFragment = new DarkenFragment();
            Transition fadeTransition = new Fade();
            fadeTransition.setDuration(650);
            darkenFragment.setEnterTransition(fadeTransition);
            darkenFragment.setEnterTransition(fadeTransition);
            shadow.add(R.id.order_layout_shadow, darkenFragment, "DarkenFragment");
            shadow.addToBackStack(ORDERS_PAGE);
            shadow.commitAllowingStateLoss();
          }
          // If order_layout exists, the orders screen is added on top of the current content;
          // otherwise it replaces master_layout.
          if(activity.findViewById(R.id.order_layout)!=null){
            fragmentTransaction.add(R.id.order_layout,fragment,OrdersNavigationFragment.getTAG());
          }
        else {fragmentTransaction.replace(R.id.master_layout,fragment,OrdersNavigationFragment.getTAG());}
        fragmentTransaction.addToBackStack(ORDERS_PAGE);
        fragmentTransaction.commitAllowingStateLoss();
      }
    }
    return true;
  }

  public static boolean navigateTo(String topPage, User user, boolean allowRecursive) {
    if(topPage!=null){
        // user must be non-null whenever topPage is. Each page opens only if the user has its
        // permission.
        if (topPage.equalsIgnoreCase("Customer") && user.canSeeCustomers()) {
            popToOrdersPage();
            if (!currentPage.equalsIgnoreCase("CustomersFragment")) {
                replaceFragment(new CustomerSearchFragment(), "CustomersFragment");
            }
            return true;
        } else if (topPage.equalsIgnoreCase("Store") && user.canSeeOrders()) {
            return showOrders(null);
        } else if (topPage.equalsIgnoreCase("Dashboard") && user.canSeeReporting()) {
            popToOrdersPage();
            if (!currentPage.equalsIgnoreCase("BookerDashboardFragment")) {
                replaceFragment(new DashboardPagerFragment(), "BookerDashboardFragment");
            }
            return true;
        } else if (topPage.equalsIgnoreCase("Settings") && user.canSeeSettings()) {
            showSettings();
            return true;
        } else if (topPage.equalsIgnoreCase("Calendar") && user.canSeeCalendar()) {
            showCalendar();
            return true;
        } else if (allowRecursive) {
            return navigateTo(user.getTopPage(), user, false);
        }
    }
    // A null topPage or no allowed match falls back to settings and returns true.
    showSettings();
    return true;
  }

  public static void showSettings() {
    popToOrdersPage();
    String page = currentPage;
    SettingsFragment.Companion settingsCompanion = SettingsFragment.Companion;
    if (!page.equalsIgnoreCase(settingsCompanion.getTAG())) {
        Fragment frag = new SettingsFragment();
        replaceFragment(frag, settingsCompanion.getTAG());
    }
  }

  public static void hideKeyboard() {
    if (activity != null) {
      InputMethodManager inputManager = (InputMethodManager)
        activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      View view = activity.getCurrentFocus();
      if (view != null) {
        // Runs only when a view has focus, since its window token is needed to hide the keyboard.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
    }
  }

  public static void showLoginFragment(LoginFragment fragment, String tag) {
    if(fragmentManager == null) return;
    if(activity == null) return;
    tag.equalsIgnoreCase(LoginFragment.TAG);
    // The back stack is popped before the same-page check, so the pop happens even when login is
    // already shown.
    popBackStack();
    if (tag.equalsIgnoreCase(currentPage) && fragmentManager.findFragmentByTag(currentPage) != null) {
      return;
    }
    FragmentManager manager = fragmentManager;
    FragmentTransaction fragmentTransaction = manager.beginTransaction();
    fragmentTransaction.replace(R.id.master_layout, fragment, tag);
    // Committed synchronously and without addToBackStack, so the login screen gets no back-stack
    // entry.
    fragmentTransaction.commitNowAllowingStateLoss();
    currentPage = tag;
  }

  public static void replaceFragment(Fragment fragment, String tag) {
    popToOrdersPage();
    if(fragmentManager == null) return;
    if(activity == null) return;
    // Tags are compared by reference (==), so only the identical String instance matches, here and
    // in the current-page check below.
    if(tag == LoginFragment.TAG) {
        popBackStack();
    }
    if (tag == currentPage && fragmentManager.findFragmentByTag(currentPage) != null) {
        return;
    }
    FragmentManager manager = fragmentManager;
    FragmentTransaction fragmentTransaction = manager.beginTransaction();
    fragmentTransaction.setCustomAnimations(R.anim.slide_right_to_center, R.anim.slide_center_to_left,
            R.anim.slide_left_to_center, R.anim.slide_center_to_right
    );
    fragmentTransaction.replace(R.id.master_layout, fragment, tag);
    // Each page gets a back-stack entry named by its tag. Any commit exception is swallowed, and
    // currentPage is still updated.
    fragmentTransaction.addToBackStack(tag);
    try { fragmentTransaction.commitAllowingStateLoss(); }
    catch (Exception e) {}
    currentPage = tag;
  }
}
