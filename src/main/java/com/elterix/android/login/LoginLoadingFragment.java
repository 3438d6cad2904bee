/*
 * Hosts the sign-in load: it builds LoginLoadingFragmentViewModel from its arguments and shows the
 * model's progress while it works. The view model's live values drive the screen. apiError and
 * chooseLocation are handled inline here, while completion, progress text and error go to
 * LoginLoadingObserver. A location chosen in the added LocationPickerFragment goes back to the
 * model through setBrandLocation. Failures go through returnToLogin, which drops the token and
 * leaves the error for LoginFragment to show.
 */
package com.elterix.android.login;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.elterix.android.activities.ApplicationController;
import com.elterix.android.activities.HomeActivity;
import com.elterix.android.api.BookerRepository;
import com.elterix.android.api.BookerVolleyClient;
import com.elterix.android.bookerobject.LoginCredentials;
import com.elterix.android.bookerobject.User;
import com.elterix.bookerandroid.R;

import app.util.FragmentNavigator;
import kotlin.Pair;

import static org.koin.java.KoinJavaComponent.get;

/**
 * Shown while LoginLoadingFragmentViewModel signs in and loads the location's lists. On success
 * the user's top page opens; on failure the login screen comes back with the error.
 */
public class LoginLoadingFragment extends Fragment {

    /**
     * Argument keys: newInstance writes them and onCreate reads them.
     */
    private static final String ARG_CREDENTIALS = "credentials";
    private static final String ARG_REMEMBER_ME = "rememberMe";

    private LoginLoadingFragmentViewModel viewModel;
    private TextView messageText;
    /**
     * Read only when the view model is built, so setSwitchingLocations must be called before
     * onCreate.
     */
    private boolean switchingLocations;

    public static LoginLoadingFragment newInstance(LoginCredentials credentials, boolean rememberMe) {
        LoginLoadingFragment fragment = new LoginLoadingFragment();
        Bundle args = new Bundle();
        // Credentials travel as a Parcelable in the arguments, so they survive the fragment being
        // recreated.
        args.putParcelable(ARG_CREDENTIALS, credentials);
        args.putBoolean(ARG_REMEMBER_ME, rememberMe);
        fragment.setArguments(args);
        return fragment;
    }

    /** The drawer's location switch reloads with the tokens it has, without credentials. */
    public void setSwitchingLocations(boolean switchingLocations) {
        this.switchingLocations = switchingLocations;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the credentials are null and remember me is false.
        final LoginCredentials credentials = args != null ? (LoginCredentials) args.getParcelable(ARG_CREDENTIALS) : null;
        final boolean rememberMe = args != null && args.getBoolean(ARG_REMEMBER_ME);
        final Context context = requireContext();
        // The provider calls create only when this fragment has no view model yet, so a recreated
        // fragment keeps the first model and the values captured here are used only once.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new LoginLoadingFragmentViewModel(
                        get(BookerRepository.class),
                        credentials,
                        rememberMe,
                        null,
                        switchingLocations,
                        context.getSharedPreferences("LocationPrefs", Context.MODE_PRIVATE),
                        FragmentNavigator.getDataBlock(),
                        ApplicationController.getInstance().getBookerStorageManager());
            }
        }).get(LoginLoadingFragmentViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.loginloader, container, false);
        messageText = view.findViewById(R.id.messageText);
        messageText.setText(R.string.login_loading_signing_in);
        // Observed with the view's lifecycle, so updates stop when the view is destroyed and start
        // again for a new view.
        viewModel.getCompletion().observe(getViewLifecycleOwner(), new LoginLoadingObserver(this, 0));
        viewModel.getProgressText().observe(getViewLifecycleOwner(), new LoginLoadingObserver(this, 1));
        viewModel.getError().observe(getViewLifecycleOwner(), new LoginLoadingObserver(this, 2));
        viewModel.getApiError().observe(getViewLifecycleOwner(), message -> {
            // A null message is skipped.
            if (message != null) {
                returnToLogin(new LoginError(message, false));
            }
        });
        viewModel.getChooseLocation().observe(getViewLifecycleOwner(), choose -> {
            // Only an explicit true shows the picker; null or false does nothing.
            if (Boolean.TRUE.equals(choose)) {
                showLocationPicker();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentNavigator.currentPage = "LoginLoadingFragment";
    }

    /** Brand users pick the location to work in; the choice updates the token's context. */
    private void showLocationPicker() {
        LocationPickerFragment picker = new LocationPickerFragment();
        picker.setShowLastVisited(true);
        picker.setOnLocationChosenListener(new LocationPickerFragment.OnLocationChosenListener() {
            @Override
            public void onLocationChosen(LocationPickerFragment fragment, com.elterix.android.bookerobject.Location location) {
                // The picker is removed before the brand location is set. Allowing state loss lets
                // this run even after the fragment's state has been saved, since the choice
                // arrives from a posted task.
                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                viewModel.setBrandLocation(location);
            }

            @Override
            public void onError(String error) {
                returnToLogin(new LoginError(error, false));
            }
        });
        // Placed inside this screen's loadingLayout as a child fragment.
        getChildFragmentManager().beginTransaction().add(R.id.loadingLayout, picker, "LocationPickerFragment").commitAllowingStateLoss();
    }

    /** The session is dropped and the login screen shows the error. */
    private void returnToLogin(LoginError error) {
        // Cleared and then set, so the new error replaces any earlier one.
        ApplicationController.getInstance().clearLoginError();
        ApplicationController.getInstance().setLoginError(error);
        // The token is dropped, so the next sign-in starts without a session.
        BookerVolleyClient.setAccessToken(null);
        FragmentNavigator.logout();
    }

    /** Everything loaded: the drawer gets the user's menu and the user's top page opens. */
    static void onLoadingChanged(LoginLoadingFragment fragment, Boolean done) {
        // A step that failed has already sent the user back to the login screen.
        if (!Boolean.TRUE.equals(done) || !fragment.isAdded() || fragment.isRemoving()) {
            // Also skipped when the fragment is detached or on its way out, since requireContext
            // and requireActivity below would throw.
            return;
        }
        // Once loading succeeds, the switchingLocations flag saved in LocationPrefs is reset to
        // false.
        fragment.requireContext().getSharedPreferences("LocationPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("switchingLocations", false).apply();
        ((HomeActivity) fragment.requireActivity()).onLoggedIn();
        // The activity must be a HomeActivity; the data block's user is read after onLoggedIn and
        // decides which page opens.
        User user = FragmentNavigator.getDataBlock().getUser();
        FragmentNavigator.navigateTo(user.getTopPage(), user, true);
    }

    static void onMessageChanged(LoginLoadingFragment fragment, String message) {
        // A null text keeps the current message.
        if (message != null) {
            fragment.messageText.setText(message);
        }
    }

    /** An error the load step names by a string resource; second says whether to clear the password. */
    static void onResultChanged(LoginLoadingFragment fragment, Pair pair) {
        // The pair is untyped: first must hold an Integer resource id and second a Boolean; a null
        // second counts as false.
        Integer messageId = (Integer) pair.getFirst();
        Boolean clear = (Boolean) pair.getSecond();
        fragment.returnToLogin(new LoginError(messageId, Boolean.TRUE.equals(clear)));
    }

    static void onDialogCancelled(DialogInterface dialog) {
        dialog.dismiss();
    }
}
