package com.elterix.android.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.Request;
import com.elterix.android.api.BookerVolleyClient;
import com.elterix.android.api.Responses.VersionResponse;
import com.elterix.android.bookerobject.DataBlock;
import com.elterix.android.di.ModulesKt;
import com.elterix.android.drawer.LeftDrawer;
import com.elterix.android.interfaces.DataBlockHolder;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.android.interfaces.OnFragmentMessageListener;
import com.elterix.android.interfaces.OnFragmentMessageReceiverListener;
import com.elterix.android.login.LoginFragment;
import com.elterix.bookerandroid.R;

import java.util.HashMap;

import app.util.FragmentNavigator;
import app.util.PrefixMatcher;
import common.Event;

/**
 * The app's only activity. Screens are fragments that FragmentNavigator swaps into master_layout
 * (and order_layout on tablets); the left drawer and the toolbar stay. It holds the session's
 * DataBlock (environment, tokens, user) for every screen; session.AppSession reads the activity
 * and the DataBlock through FragmentNavigator.
 */
public class HomeActivity extends AppCompatActivity implements DataBlockHolder, OnFragmentMessageListener {

    private static final String DRAWER_STATE = "DRAWER_STATE";
    private static final String DATA_BLOCK = "DATA_BLOCK";

    private DataBlock dataBlock;
    private LeftDrawer leftDrawer;
    private HomeViewModel viewModel;
    private PrefixMatcher typeFaceManager;
    private final HashMap<String, OnFragmentMessageReceiverListener> messageListeners = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dataBlock = (DataBlock) savedInstanceState.getSerializable(DATA_BLOCK);
        }
        if (dataBlock == null) {
            dataBlock = new DataBlock();
        }
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The home button is the drawer toggle (LeftDrawer.onOptionsItemSelected).
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        FragmentNavigator.activity = this;
        FragmentNavigator.fragmentManager = getSupportFragmentManager();
        FragmentNavigator.sessionPrefs = getSharedPreferences("SessionPrefs", Context.MODE_PRIVATE);
        FragmentNavigator.userPrefs = getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);

        // Volley reads the environment from the DataBlock; nothing else sets it before login.
        BookerVolleyClient.setEnvironmentSettings(ModulesKt.provideEnvironment(this));

        typeFaceManager = new PrefixMatcher();
        typeFaceManager.values = new HashMap();

        leftDrawer = new LeftDrawer(this, savedInstanceState != null ? savedInstanceState.getBundle(DRAWER_STATE) : null);
        leftDrawer.lockDrawer();

        viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        viewModel.getDrawerState().observe(this, new HomeActivityObserver(this, 0));
        viewModel.getDrawerLockState().observe(this, new HomeActivityObserver(this, 1));

        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new HomeFragmentLifecycleCallbacks(this), false);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBack(this);
            }
        });

        checkVersion();
        if (savedInstanceState == null) {
            FragmentNavigator.showLoginFragment(new LoginFragment(), LoginFragment.TAG);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        leftDrawer.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FragmentNavigator.activity = this;
        FragmentNavigator.fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(DRAWER_STATE, leftDrawer.getSaveBundle());
        outState.putSerializable(DATA_BLOCK, dataBlock);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (leftDrawer.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The drawer closes first. Then the fragment on top of master_layout (or order_layout) may
     * take the press, or its own back stack pops (the settings pages); otherwise the back stack
     * pops, and with nothing to pop the app closes. The first page after sign-in lies on the
     * loading page's entry (the drawer's location switch pops to it): Back there closes the app
     * too, and never shows the loading page again.
     */
    private void onBack(OnBackPressedCallback callback) {
        if (leftDrawer.isOpen()) {
            leftDrawer.closeDrawer();
            return;
        }
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.order_layout);
        if (current == null) {
            current = getSupportFragmentManager().findFragmentById(R.id.master_layout);
        }
        if (current instanceof OnBackPressListener && ((OnBackPressListener) current).OnBackPressed()) {
            return;
        }
        if (current != null && current.getChildFragmentManager().getBackStackEntryCount() > 0) {
            current.getChildFragmentManager().popBackStack();
            return;
        }
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 1 && "LoginLoadingFragment".equals(getSupportFragmentManager().getBackStackEntryAt(count - 2).getName())) {
            finish();
            return;
        }
        if (count > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        callback.setEnabled(false);
        getOnBackPressedDispatcher().onBackPressed();
        callback.setEnabled(true);
    }

    /**
     * Asks the backend whether this version may run; VersionResponseCallback shows the update or
     * maintenance blocker from the answer. The blocker's retry asks again.
     */
    public void checkVersion() {
        BookerVolleyClient.EnvironmentSettings settings = BookerVolleyClient.getEnvironmentSettings();
        if (settings == null) {
            return;
        }
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        ApplicationController.getInstance().sendNewRequest(Request.Method.GET, null,
                settings.getFullUrl() + "version?platform=android&version=" + version, (byte[]) null,
                VersionResponse.class, "HomeActivity", new VersionResponseCallback(this), false, false);
    }

    public LeftDrawer getLeftDrawer() {
        return leftDrawer;
    }

    public HomeViewModel getViewModel() {
        return viewModel;
    }

    public PrefixMatcher getTypeFaceManager() {
        return typeFaceManager;
    }

    /**
     * Revokes the token on the backend; FragmentNavigator.logout (called by the drawer right
     * after) clears the session and shows the login screen.
     */
    public void logout() {
        ApplicationController.getInstance().setEnableAskForPassword(false);
        viewModel.logout();
        leftDrawer.clearMenu();
        leftDrawer.setEnabled(false);
        leftDrawer.lockDrawer();
    }

    public void closeDrawer() {
        leftDrawer.closeDrawer();
    }

    public void lockDrawer() {
        leftDrawer.lockDrawer();
    }

    public void unlockDrawer() {
        leftDrawer.unlockDrawer();
    }

    /**
     * Called once the post-login load has finished: the drawer shows the user's menu and location.
     */
    public void onLoggedIn() {
        ApplicationController.getInstance().setEnableAskForPassword(true);
        leftDrawer.addMenuFor(dataBlock.getUser());
        com.elterix.android.bookerobject.Location location = com.elterix.android.bookerobject.Location.getCurrentLocation();
        if (location != null) {
            leftDrawer.setBusinessName(location.getBusinessName());
            leftDrawer.setBusinessAderess(location.getAddress() != null ? location.getAddress().toString() : null);
        }
        if (dataBlock.getUser() != null) {
            leftDrawer.setLoginName(dataBlock.getUser().getFirstName() + " " + dataBlock.getUser().getLastName());
            leftDrawer.toggleMultiLocation(com.elterix.android.bookerobject.User.isBrandUser(BookerVolleyClient.getAccessToken()));
        }
        leftDrawer.setEnabled(true);
        leftDrawer.unlockDrawer();
    }

    @Override
    public DataBlock getDataBlock() {
        return dataBlock;
    }

    @Override
    public void clearDataBlock() {
        dataBlock.clearDataBlock();
    }

    @Override
    public void sendMessage(String target, String from, int code, Object obj) {
        OnFragmentMessageReceiverListener listener = messageListeners.get(target);
        if (listener != null) {
            listener.onMessageReceived(from, code, obj);
        }
    }

    @Override
    public void attachListener(String tag, OnFragmentMessageReceiverListener listener) {
        messageListeners.put(tag, listener);
    }

    @Override
    public void detachListener(String tag) {
        messageListeners.remove(tag);
    }

    /** Each fragment resume re-reads the drawer's state from the ViewModel. */
    static void handleFragmentResumed(HomeActivity activity) {
        FragmentNavigator.hideKeyboard();
        if (activity.leftDrawer != null) {
            activity.leftDrawer.syncState();
        }
    }

    /** Opens the drawer when HomeViewModel.openDrawer() asked for it. */
    static void handleEvent(HomeActivity activity, Event event) {
        Object open = event.getContentIfNotHandled();
        if (Boolean.TRUE.equals(open)) {
            activity.leftDrawer.openDrawer();
        }
    }

    /** Locks or unlocks the drawer as HomeViewModel.drawerLockState says. */
    static void handleFlagChanged(HomeActivity activity, Boolean locked) {
        if (Boolean.TRUE.equals(locked)) {
            activity.leftDrawer.lockDrawer();
        } else {
            activity.leftDrawer.unlockDrawer();
        }
    }

    static void onDialogClick(HomeActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void onDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
