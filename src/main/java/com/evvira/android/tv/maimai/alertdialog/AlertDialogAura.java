/*
 * AlertDialog subclass that can show a centered dialog sized as a fraction of the screen from a
 * layout resource, and holds an optional waiting dialog that closeDialog dismisses only while it
 * is showing.
 */
package com.evvira.android.tv.maimai.alertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evvira.android.tv.maimai.widget.DialogWaiting;

public class AlertDialogAura extends AlertDialog {

    private Context context;
    private DialogWaiting waiting;


    public AlertDialogAura(Context context) {
        super(context);
        this.context = context;
    }


    public AlertDialogAura(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    /**
     * Builds and shows a separate dialog; this instance itself is not shown here.
     */
    public AlertDialogAura(Context context, int layout) {
        super(context);
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, layout, null);
        AlertDialog dialog = builder.create(); // 获取dialog
        dialog.show();
        Display display = ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay(); // 获取屏幕宽高

        // Sizes are cast to int after scaling, so a 1920x1080 display gives 1152x594.
        int width = display.getWidth();
        int height = display.getHeight();
        Window window = dialog.getWindow(); // 得到对话框窗口
        WindowManager.LayoutParams params = window.getAttributes();

        window.setGravity(Gravity.CENTER); // 设置显示位置
        params.width = (int) (width * 0.6); // 宽度为屏幕宽度的0.6
        params.height = (int) (height * 0.55); //高度为屏幕高度的0.55
        window.setAttributes(params);
        // The layout goes on the window after show(), because showing an AlertDialog installs its
        // own content view, which would otherwise replace it.
        window.setContentView(view); // 加载布局文件
    }

    /**
     * Checking isShowing first avoids dismissing a dialog that is not on screen; a null waiting
     * leaves nothing to do.
     */
    private void closeDialog() {
        if (waiting != null && waiting.isShowing()) {
            waiting.dismiss();
        }
    }
}
