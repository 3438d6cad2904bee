package fingerprintauth;

import android.app.Activity;
import android.content.DialogInterface;

import com.elterix.android.fingerprint.FingerprintTermsDialogFragment;

/**
 * Buttons of the fingerprint terms dialog: 1 accepts, 0 declines; the answer goes to the fragment
 * that showed the terms.
 */
public final class TermsClickListener implements DialogInterface.OnClickListener {

    private final FingerprintTermsDialogFragment fragment;
    private final int accept;

    public TermsClickListener(FingerprintTermsDialogFragment fragment, int accept) {
        this.fragment = fragment;
        this.accept = accept;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.getTargetFragment() != null) {
            fragment.getTargetFragment().onActivityResult(fragment.getTargetRequestCode(),
                    accept == 1 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        }
        dialog.dismiss();
    }
}
