/*
 * Shows an inflated view in a dialog made by AlertDialog.Builder as soon as the theme-taking
 * constructor runs; the other two constructors only forward to AlertDialog and show nothing.
 */
package com.evvira.android.tv.maimai.alertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class AlertDialogSearch extends AlertDialog {

    public AlertDialogSearch(Context context) {
        super(context);
    }

    public AlertDialogSearch(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public AlertDialogSearch(Context context, int themeId) {
        super(context, themeId);

        // No theme is passed here, so the builder uses the context's default dialog theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, themeId, null);
        builder.setView(view).show();

    }
}
