package app.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A wait dialog with a message, shown while a request runs; whoever shows it dismisses it. The
 * message must be set before the dialog is shown.
 */
public class MessageProgressDialogFragment extends DialogFragment {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        // Neither back nor an outside tap closes it.
        setCancelable(false);
        return dialog;
    }
}
