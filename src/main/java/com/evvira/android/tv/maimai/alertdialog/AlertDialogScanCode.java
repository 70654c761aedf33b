/*
 * Shows a scan-code layout in a transparent-styled dialog as soon as the theme-taking constructor
 * runs. The other two constructors only pass their arguments on to AlertDialog and show nothing.
 */
package com.evvira.android.tv.maimai.alertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.evvira.android.tv.maimai.R;

/**
 * 扫描二维码
 */
public class AlertDialogScanCode extends AlertDialog {

    public AlertDialogScanCode(Context context) {
        super(context);
    }

    public AlertDialogScanCode(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public AlertDialogScanCode(Context context, int themeId) {
        super(context, themeId);

        // The builder takes its own transparent style resource, so themeId reaches only the super
        // call and not the window the builder shows.
        AlertDialog.Builder builder=new AlertDialog.Builder(context,R.style.MyAlertDialogTransparentStyle);
        View view=View.inflate(context, R.layout.dialog_scancode,null);
        builder.setView(view).show();
    }
}
