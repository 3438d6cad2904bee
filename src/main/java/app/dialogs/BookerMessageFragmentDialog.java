package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * The result message shown after an appointment or blocked time is saved: a title and either the
 * success or the failure text. The save of the details page puts its failure text in message
 * (read back as the failure title), so message stands for the failure text only. With
 * dismissOnTap a tap anywhere closes it; otherwise it has an OK button.
 */
public class BookerMessageFragmentDialog extends DialogFragment {
    public String title;
    public String message;
    public String successMessage;
    public String failureMessage;
    public boolean isSuccess = true;
    public boolean dismissOnTap;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String text = isSuccess ? successMessage : (message != null ? message : failureMessage);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(text);
        if (!dismissOnTap) {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(dismissOnTap);
        return dialog;
    }
}
