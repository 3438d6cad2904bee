/*
 * Settings help page. ButterKnife binds the four buttons after inflation. Three of them share
 * SupportLinkClickListener, told apart by tags 0, 1 and 2, and the credits button opens the Play
 * services open-source license screen.
 */
package com.elterix.android.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterix.bookerandroid.R;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

/**
 * Settings help page: links to the support site, the training videos and the privacy policy
 * (SupportLinkClickListener), and the open-source credits.
 */
public class HelpFragment extends Fragment {

    @BindView(R.id.help_button)
    public Button helpButton;
    @BindView(R.id.training_button)
    public Button trainingButton;
    @BindView(R.id.credit_button)
    public Button creditButton;
    @BindView(R.id.privacy_button)
    public Button privacyButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        // The annotated fields are null until this bind, so it must come before any listener is
        // set.
        ButterKnife.bind(this, view);

        // Help, training and privacy use tags 0, 1 and 2 in that order.
        helpButton.setOnClickListener(new SupportLinkClickListener(this, 0));
        trainingButton.setOnClickListener(new SupportLinkClickListener(this, 1));
        privacyButton.setOnClickListener(new SupportLinkClickListener(this, 2));
        creditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the license list activity from the fragment's context.
                startActivity(new Intent(getContext(), OssLicensesMenuActivity.class));
            }
        });
        return view;
    }
}
