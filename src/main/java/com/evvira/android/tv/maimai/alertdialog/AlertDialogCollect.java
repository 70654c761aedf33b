/*
 * Dialog whose int constructor inflates the given resource as a layout and shows it in a separate
 * dialog made by a Builder; the other constructors only pass their arguments through.
 */
package com.evvira.android.tv.maimai.alertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class AlertDialogCollect extends AlertDialog {
    public AlertDialogCollect(Context context) {
        super(context);
    }

    public AlertDialogCollect(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public AlertDialogCollect(Context context, int themeResId) {
        super(context, themeResId);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The int argument serves both as the theme and as the layout to inflate.
        View view = View.inflate(context, themeResId, null);
        builder.setView(view);
        builder.show();
    }
}
