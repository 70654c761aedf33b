/*
 * Shows a confirm dialog with OK and cancel buttons and returns it already visible. The buttons
 * are created with null listeners and get View click listeners after show. Each click then
 * dismisses the dialog first and hands the button View to the caller's optional listener.
 */
package com.evvira.android.tv.maimai.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * 确认对话框
 */
public class AlertDialogUtil {

    /**
     * 显示带“确定”“取消”两个按钮的对话框，点击任一按钮先关闭对话框再回调对应监听。
     *
     * @param cancelable 能否用返回键或点击外部关闭
     */
    public static AlertDialog showConfimDialog(Context context, String title, String message, boolean cancelable,
                                               final View.OnClickListener okListener,
                                               final View.OnClickListener cancelListener) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        // 按钮在 show 之后才存在，这里换成 View.OnClickListener 以便把按钮 View 交给调用方
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the button's own listener replaces AlertDialog's built-in auto-dismiss,
                // so this dismiss is what closes the dialog.
                dialog.dismiss();
                if (okListener != null) okListener.onClick(v);
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A null listener is allowed; the dialog still closes.
                if (cancelListener != null) cancelListener.onClick(v);
            }
        });
        return dialog;
    }
}
