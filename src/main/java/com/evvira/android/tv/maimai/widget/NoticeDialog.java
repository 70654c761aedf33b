/*
 * Shows simple message dialogs and returns them already visible. show has no buttons and closes on
 * a tap outside or on back. alert cannot be cancelled and closes only through its OK button.
 */
package com.evvira.android.tv.maimai.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示框。show：只有提示文字，点击外部或返回键关闭；alert：带“确定”按钮。
 */
public class NoticeDialog {

    public static AlertDialog show(Context context, String msg) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .create();
        // With no buttons, a tap outside and back are the only ways to close it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    public static AlertDialog alert(Context context, String msg) {
        return alert(context, msg, null);
    }

    /**
     * @param onClickListener “确定”的监听，可为 null（只关闭）
     */
    public static AlertDialog alert(Context context, String msg, DialogInterface.OnClickListener onClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", onClickListener)
                .create();
        dialog.show();
        return dialog;
    }
}
