/*
 * Shows a child's photos in a grid inside a child profile screen, reading the photo list from the
 * parent fragment's child. setParentFragment must run before onCreateView and before any back
 * press, since both read parentFragment. onCreateView hands the list to a
 * CancellationChargeAdapter together with the application's image loader and the activity's
 * inflater, and onDestroyView releases the grid and adapter and clears the image cache.
 */
package com.elterix.android.child.Photo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.widget.o0_2;
import androidx.fragment.app.Fragment;

import com.elterix.android.activities.ApplicationController;
import com.elterix.android.bookerobject.Photo;
import com.elterix.android.calendar.drawer.child.fieldfragments.CancellationChargeAdapter;
import com.elterix.android.child.ChildProfileParentAware;
import com.elterix.android.child.ChildProfileParentFragment;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.TraceMachine;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
@Instrumented
public class ChildProfilePhotoFragment extends Fragment implements OnBackPressListener, ChildProfileParentAware, TraceFieldInterface {

    /**
     * Set through setParentFragment; its child supplies the photos and its menuMode decides how
     * back presses are handled.
     */
    public ChildProfileParentFragment parentFragment;

    public View rootView;

    public GridView photoGrid;

    /**
     * Returns true, consuming the press, only while the parent is in menuMode, after asking it to
     * close the photos; otherwise false leaves the press to the caller.
     */
    @Override
    public final boolean OnBackPressed() {
        if (parentFragment.menuMode) {
            parentFragment.closePhotos(false);
            return true;
        }
        return false;
    }

    @Override
    public final void setParentFragment(ChildProfileParentFragment _parentFragment) {
        this.parentFragment = _parentFragment;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        TraceMachine.startTracing("ChildProfilePhotoFragment");

        // Both branches make the same enterMethod call, so tracing is entered even if the first
        // attempt throws NoSuchFieldError.
        try {
            TraceMachine.enterMethod(null, "ChildProfilePhotoFragment#onCreate", null);
        } catch (NoSuchFieldError e) {
            TraceMachine.enterMethod(null, "ChildProfilePhotoFragment#onCreate", null);
        }

        super.onCreate(savedInstanceState);

        TraceMachine.exitMethod();
    }

    /**
     * Rebuilt on each onCreateView and set to null in onDestroyView, so it is null whenever no
     * view exists.
     */
    public CancellationChargeAdapter photoAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            TraceMachine.enterMethod(null, "ChildProfilePhotoFragment#onCreateView", null);
        } catch (NoSuchFieldError e) {
            TraceMachine.enterMethod(null, "ChildProfilePhotoFragment#onCreateView", null);
        }

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.customer_profile_photos, container, false);

        photoGrid = (GridView) rootView.findViewById(R.id.customer_photos_list);

        // A null or empty list only reveals the noPhotos view; the adapter is still created and
        // attached below with that same list.
        if (parentFragment.child.getPhotos() == null || parentFragment.child.getPhotos().size() == 0) {
            rootView.findViewById(R.id.noPhotos).setVisibility(View.VISIBLE);
        }

        List<Photo> photos = parentFragment.child.getPhotos();

        photoAdapter = new CancellationChargeAdapter(10);
        // The cast requires the child's list to be an ArrayList at runtime, or a
        // ClassCastException is thrown; a null list passes the cast unchanged.
        photoAdapter.items = (ArrayList) photos;
        photoAdapter.imageLoader = ApplicationController.getInstance().getImageLoader();
        photoAdapter.layoutInflater = getActivity().getLayoutInflater();

        photoGrid.setAdapter(photoAdapter);

        photoGrid.setOnItemClickListener(new o0_2(this, 7));

        View returnView = rootView;
        TraceMachine.exitMethod();
        return returnView;
    }

    @Override
    public final void onDestroyView() {
        // Dropping these references keeps the grid and adapter from outliving the view, and
        // clearImageCache empties the application-wide cache, not just this fragment's images.
        photoGrid = null;
        photoAdapter = null;
        ApplicationController.getInstance().clearImageCache();
        super.onDestroyView();
    }
}
