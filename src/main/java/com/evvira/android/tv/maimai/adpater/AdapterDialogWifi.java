/*
 * Lists Wi-Fi networks in a RecyclerView. Each row shows the network name plus lock and
 * signal-strength images, whose drawable resource ids come from the WifiSetting entry. Tapping a
 * row opens an AlertDialog built from the login layout and titled with that network's name. The
 * adapter keeps the caller's list reference, so the count and rows follow that list as it stands
 * at each bind.
 */
package com.evvira.android.tv.maimai.adpater;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.entity.WifiSetting;

import java.util.ArrayList;

public class AdapterDialogWifi extends RecyclerView.Adapter<AdapterDialogWifi.WifiviewHolder> {


    private Context context;
    /**
     * Held as passed in; getItemCount and onBindViewHolder both read it, so it must not be null.
     */
    private ArrayList<WifiSetting> wifiSettingArrayList;

    public AdapterDialogWifi(Context context, ArrayList<WifiSetting> wifiSettingArrayList){

        this.context = context;
        this.wifiSettingArrayList = wifiSettingArrayList;
    }


    @Override
    public WifiviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wifi_item,parent,false);
        return new WifiviewHolder(view);
    }

    @Override
    public void onBindViewHolder(WifiviewHolder holder, int position) {

        // Declared final so the click listener below can read this row's network name when the
        // dialog opens.
        final WifiSetting setting = wifiSettingArrayList.get(position);

        holder.tv_wifiName.setText(setting.getWifiName());
        holder.iv_wifiLock.setImageResource(setting.getWifiLockBg());
        holder.iv_wifiIntensity.setImageResource(setting.getWifiIntensityBg());

        holder.lin_item_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh dialog view is inflated on every click, so no state from an earlier
                // dialog carries over.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View view = View.inflate(context, R.layout.dialog_wifi_login, null);

                TextView tv_dialog_login_title = view.findViewById(R.id.tv_dialog_login_title);
                EditText et_dlalog_login_pwd = view.findViewById(R.id.et_dlalog_login_pwd);
                Button btn_dialog_login_cancel = view.findViewById(R.id.btn_dialog_login_cancel);
                Button btn_dialog_login_connect = view.findViewById(R.id.btn_dialog_login_connect);

                tv_dialog_login_title.setText(setting.getWifiName());

                // show both creates and displays the dialog, and the adapter does not keep the
                // returned dialog object.
                builder.setView(view).show();

            }
        });

    }

    @Override
    public int getItemCount() {
        return wifiSettingArrayList.size();
    }

    public class WifiviewHolder extends RecyclerView.ViewHolder{

        public LinearLayout lin_item_wifi;
        public TextView tv_wifiName;
        public ImageView iv_wifiLock;
        public ImageView iv_wifiIntensity;

        public WifiviewHolder(View itemView) {
            super(itemView);

            // The row root is the click target, while the three content views use ids prefixed
            // item_wifi_rlv_.
            lin_item_wifi = itemView.findViewById(R.id.lin_item_wifi);

            tv_wifiName = itemView.findViewById(R.id.item_wifi_rlv_tv_wifiName);
            iv_wifiLock = itemView.findViewById(R.id.item_wifi_rlv_iv_wifiLock);
            iv_wifiIntensity = itemView.findViewById(R.id.item_wifi_rlv_iv_wifiIntensity);
        }
    }



}
