/*
 * Runs a delayed step against the fingerprint login dialog, and skips it when the dialog has no
 * context by the time it runs.
 */
package fingerprintauth;

import com.elterix.android.fingerprint.FingerPrintFragment;
import com.elterix.android.fingerprint.FingerprintLoginDialogFragment;
import com.elterix.bookerandroid.R;

/**
 * Delayed steps of FingerprintLoginDialogFragment: kind 0 (posted once its view exists) adds the
 * fingerprint fragment that drives the sensor; kind 1 (after a failed read) puts the prompt back.
 */
public final class FingerprintDialogAction implements Runnable {

    private final FingerprintLoginDialogFragment dialog;
    private final int kind;

    public FingerprintDialogAction(FingerprintLoginDialogFragment dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (dialog.getContext() == null) {
            return;
        }
        // Any kind other than 0 takes the prompt reset branch.
        if (kind == 0) {
            // Reuses an existing fragment but always re-points its credentials and listener at
            // this dialog, and adds it only once.
            if (dialog.fingerPrintFragment == null) {
                dialog.fingerPrintFragment = new FingerPrintFragment();
            }
            dialog.fingerPrintFragment.credentials = dialog.credentials;
            dialog.fingerPrintFragment.readyListener = dialog;
            if (!dialog.fingerPrintFragment.isAdded()) {
                // commitAllowingStateLoss keeps a run that comes after the dialog's state is saved
                // from throwing.
                dialog.getChildFragmentManager().beginTransaction()
                        .add(dialog.fingerPrintFragment, "FingerPrintFragment").commitAllowingStateLoss();
            }
        } else {
            dialog.statusText.setText(R.string.fingerprint_touch_sensor);
            dialog.iconText.setTextColor(dialog.getResources().getColor(R.color.booker_blue, null));
        }
    }
}
