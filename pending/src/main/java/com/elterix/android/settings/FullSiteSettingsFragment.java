/*
 * Shows a single button, styled with the shared typeface, that opens the admin login web page in
 * whatever app can view its URL. onCreateView inflates and binds the layout and wires the click;
 * the lifecycle overrides only call through to the superclass.
 */
package com.elterix.android.settings;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterix.bookerandroid.R;

import util.FontProvider;

public class FullSiteSettingsFragment extends Fragment {

    @BindView(R.id.full_site_button)
    public Button fullSiteButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.full_site_settings, container, false);
        ButterKnife.bind(this, view);

        Typeface montserrat = FontProvider.getTypeface(getActivity());
        fullSiteButton.setTypeface(montserrat);

        fullSiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri adminLogin = Uri.parse("https://app.vendor.example/App/Admin/Login.aspx?FullSite=1");
                Intent adminLoginIntent = new Intent(Intent.ACTION_VIEW, adminLogin);
                // resolveActivity returns null when no installed app can handle the URL. In that
                // case the tap does nothing rather than throwing ActivityNotFoundException.
                if (adminLoginIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(adminLoginIntent);
                }
            }
        });

        return view;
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
