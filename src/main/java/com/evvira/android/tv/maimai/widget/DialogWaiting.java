/*
 * Shows a loading dialog that cannot be cancelled, with a spinner above white text in a padded
 * vertical layout over a transparent window. The content is built in code inside onCreate. show
 * creates and displays one and returns it, so the caller can keep it and dismiss it later.
 */
package com.evvira.android.tv.maimai.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 网络请求等待框：转圈加“加载中...”，不可取消。
 */
public class DialogWaiting extends Dialog {

    public DialogWaiting(Context context) {
        super(context);
    }

    public static DialogWaiting show(Context context) {
        DialogWaiting dialog = new DialogWaiting(context);
        // Neither back nor a tap outside closes it; only dismiss does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, or the feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 16 dp to pixels: on a screen with density 2.0 the padding is 32 px.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(getContext()));
        TextView text = new TextView(getContext());
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        layout.addView(text);
        setContentView(layout);
        // The transparent window background leaves only the spinner and text visible, which is why
        // the text is white.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
