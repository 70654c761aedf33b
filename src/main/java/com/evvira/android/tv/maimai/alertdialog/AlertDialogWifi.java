/*
 * Shows a Wi-Fi settings dialog from the constructor that takes a WifiSetting list. It inflates
 * dialog_wifi, shows it through a builder, fills a list view with the given entries through
 * AdapterDialogWifi, and wires a slide switch that shows or hides the hidden-network row. The
 * other two constructors only forward to AlertDialog, so they set up no views.
 */
package com.evvira.android.tv.maimai.alertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.adpater.AdapterDialogWifi;
import com.evvira.android.tv.maimai.entity.WifiSetting;
import com.evvira.android.tv.maimai.widget.SlideButton;

import java.util.ArrayList;

/**
 * 设置
 */
public class AlertDialogWifi extends AlertDialog {
    private Context context;
    /**
     * Holds the list view found during construction; it stays null when either of the two shorter
     * constructors is used.
     */
    RecyclerView rlv_wifi;

    public AlertDialogWifi(Context context) {
        super(context);
    }

    public AlertDialogWifi(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public AlertDialogWifi(Context context, int themeId,
                           ArrayList<WifiSetting> wifiSettings
                           ) {
        super(context, themeId);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_wifi, null);
        // The dialog is shown before any view below is configured, so the changes that follow are
        // made to views already in the visible window.
        builder.setView(view).show();

        LinearLayout linShowHiddenWifiList = view.findViewById(R.id.lin_showhidden_wifilist);
        LinearLayout lin_conn_wifi = view.findViewById(R.id.lin_conn_wifi);
        SlideButton btn_slide = view.findViewById(R.id.btn_slide);

        // The switch starts checked and the connect row starts GONE, so that row takes no space in
        // the layout.
        btn_slide.setChecked(true);
        lin_conn_wifi.setVisibility(View.GONE);

        // With no orientation given, LinearLayoutManager lays the Wi-Fi entries out in a vertical
        // list.
        LinearLayoutManager manager = new LinearLayoutManager(context);

        rlv_wifi = view.findViewById(R.id.rlv_wifiView);
        rlv_wifi.setLayoutManager(manager);
        AdapterDialogWifi adapter = new AdapterDialogWifi(context, wifiSettings);
        rlv_wifi.setAdapter(adapter);

        btn_slide.setBigCircleModel(Color.parseColor("#cccccc"), Color.parseColor("#FF4040")
                , Color.parseColor("#00ffffff"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff")
        );


        // Each toggle of the switch runs this callback with the new state, which decides whether
        // the hidden-network row is shown.
        btn_slide.setOnCheckedListener(new SlideButton.SlideButtonOnCheckedListener() {
            @Override
            public void onCheckedChangeListener(boolean isChecked) {
                // Checked makes the row VISIBLE; unchecked sets it INVISIBLE, so it keeps its
                // space instead of collapsing like the GONE connect row.
                if (isChecked) {
                    Log.e("TAG", "打开wifi--->" + isChecked);
                    linShowHiddenWifiList.setVisibility(View.VISIBLE);
                } else {
                    Log.e("TAG", "关闭wifi--->" + isChecked);
                    linShowHiddenWifiList.setVisibility(View.INVISIBLE);
                }
            }
        });

    }
}
