package net.melsafen.jhub.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import net.melsafen.jhub.inappsdk.R;

/**
 * A message with one OK button; the listener, when given, runs once the dialog is gone.
 */
public class DialogUtils {

    public static void showMessageDialog(Activity activity, String message, DialogInterface.OnDismissListener listener) {
        if (activity.isFinishing())
            return;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.CH_SDK_ok, null)
                .create();
        dialog.setOnDismissListener(listener);
        dialog.show();
    }
}
