/*
 * A click listener that builds an ACTION_DIAL intent from a tel: URI of the stored number and
 * starts it from the fragment.
 */
package contact;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Fills in the dialer with the given number; it does not place the call.
 */
public final class PhoneClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final String phone;

    public PhoneClickListener(Fragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // If no app handles the intent, the click is ignored; the fragment must be attached so
        // that getActivity is non-null.
        if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            fragment.startActivity(intent);
        }
    }
}
