/*
 * Supplies a RecyclerView with one row per element of the given list, each row inflated from
 * item_yinliang, while the holder looks up the yinliang_0 image once per created view so rebinding
 * needs no search. Binding writes nothing into the row.
 */
package com.evvira.android.tv.maimai.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvira.android.tv.maimai.R;

import java.util.ArrayList;

public class AdapterYinliang extends RecyclerView.Adapter<AdapterYinliang.YinliangHolder>{

    private Context context;
    private ArrayList arrayList;

    public AdapterYinliang(Context context, ArrayList arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public YinliangHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed so the layout's size parameters resolve against it, and
        // attachToRoot is false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_yinliang, viewGroup, false);
        return new YinliangHolder(view);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(YinliangHolder yinliangHolder, int position) {

    }

    class YinliangHolder extends RecyclerView.ViewHolder{

        public ImageView yinliang_0;

        public YinliangHolder(View itemView) {
            super(itemView);
            yinliang_0 = itemView.findViewById(R.id.yinliang_0);
        }
    }
}
