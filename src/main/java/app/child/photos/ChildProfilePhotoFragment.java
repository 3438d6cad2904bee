/*
 * Shows the photos of the parent's profile model in a grid, and passes photo taps and back presses
 * on to the parent. setParent must be called before onCreateView or any back press, because both
 * cast childContext to ChildProfile and read its profileModel or photoSeeking. onCreateView builds
 * a PhotoAdapter over the profile's photo list. onDestroyView drops the grid and adapter and
 * clears the application-wide image cache. onCreate and onCreateView wrap their work in
 * TraceMachine enter and exit calls.
 */
package app.child.photos;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.elterix.android.activities.ApplicationController;
import com.elterix.android.bookerobject.Photo;
import com.elterix.android.child.ChildProfile;
import com.elterix.android.child.ChildProfileParentInterface;
import com.elterix.android.child.ChildProfileSection;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.tracing.TraceMachine;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that shows customer photos obtained from customer details.
 */
@SuppressLint("ResourceAsColor")
@Instrumented
public class ChildProfilePhotoFragment extends Fragment implements OnBackPressListener, ChildProfileSection, TraceFieldInterface {

    public ChildProfileParentInterface childContext;

    public View rootView;

    public GridView gridView;

    public PhotoAdapter photoAdapter;

    @Override
    public boolean OnBackPressed() {
        // While photoSeeking is set, a back press leaves that state through
        // changeContentDescriptions(false) and returns true to consume the press; otherwise it
        // returns false so the press goes on.
        if (((ChildProfile) childContext).photoSeeking) {
            ((ChildProfile) childContext).changeContentDescriptions(false);
            return true;
        }
        return false;
    }

    @Override
    public void setParent(final ChildProfileParentInterface child) {
        // Stores the parent used by every later call; if it is null, onCreateView and
        // OnBackPressed throw a NullPointerException when they read its fields.
        childContext = child;
    }

    @Override
    public void _nr_setTrace(Trace trace) {
        // Tracing state is not stored by this fragment.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TraceMachine.startTracing("ChildProfilePhotoFragment");
        // Tries enterMethod once; if it throws NoSuchFieldError tracing is skipped. Each path that
        // returns calls exitMethod.
        while (true) {
            try {
                TraceMachine.enterMethod(null, "ChildProfilePhotoFragment#onCreate", null);
            } catch (NoSuchFieldError e) {
                // tracing is skipped when it cannot be entered
            }
            super.onCreate(savedInstanceState);
            TraceMachine.exitMethod();
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        while (true) {
            try {
                TraceMachine.enterMethod(null, "ChildProfilePhotoFragment#onCreateView", null);
            } catch (NoSuchFieldError e) {
                // tracing is skipped when it cannot be entered
            }
            // The view returned by super is ignored; the fragment returns its own inflated layout.
            super.onCreateView(inflater, container, savedInstanceState);
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.customer_profile_photos, container, false);
            gridView = rootView.findViewById(R.id.customer_photos_list);
            // A null or empty photo list only makes the noPhotos view visible; the adapter is
            // still attached, and with a null list getCount reports 0 items.
            if (((ChildProfile) childContext).profileModel.getPhotos() == null
                    || ((ChildProfile) childContext).profileModel.getPhotos().size() == 0) {
                rootView.findViewById(R.id.noPhotos).setVisibility(View.VISIBLE);
            }
            List<Photo> photos = ((ChildProfile) childContext).profileModel.getPhotos();
            PhotoAdapter adapter = new PhotoAdapter();
            // The list must be an ArrayList or null, otherwise this cast throws
            // ClassCastException.
            adapter.photos = (ArrayList<Photo>) photos;
            adapter.imageLoader = ApplicationController.getInstance().getImageLoader();
            adapter.inflater = getActivity().getLayoutInflater();
            photoAdapter = adapter;
            gridView.setAdapter(adapter);
            // A tap on any photo switches the parent into the photo-seeking state; the tapped
            // position is not passed on.
            gridView.setOnItemClickListener((parent, item, position, id) -> ((ChildProfile) childContext).changeContentDescriptions(true));
            View view = rootView;
            TraceMachine.exitMethod();
            return view;
        }
    }

    @Override
    public void onDestroyView() {
        gridView = null;
        photoAdapter = null;
        ApplicationController.getInstance().clearImageCache();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
