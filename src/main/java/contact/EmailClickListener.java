package contact;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Opens the mail app on the given address. name is the addressee's name as shown next to it.
 */
public final class EmailClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final String email;
    public final String name;

    public EmailClickListener(Fragment fragment, String email, String name) {
        this.fragment = fragment;
        this.email = email;
        this.name = name;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("mailto:" + email));
        // Without an app for mailto: the click does nothing.
        if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            fragment.startActivity(intent);
        }
    }
}
