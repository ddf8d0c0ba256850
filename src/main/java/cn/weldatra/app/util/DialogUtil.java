package cn.weldatra.app.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    /**
     * Shows a spinning progress dialog. It can be cancelled with back; cancelListener (may be
     * null) hears of it.
     */
    public static Dialog showProgressDialog(Context context, String title, String message,
            DialogInterface.OnCancelListener cancelListener) {
        return ProgressDialog.show(context, title, message, true, true, cancelListener);
    }
}
