/*
 * Lists singers, one row per entry of the given list, using the singer row layout. Each holder
 * finds the row's image and name views once, when it is created.
 */
package com.evvira.android.tv.maimai.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.entity.Songer;

import java.util.ArrayList;
import java.util.List;

public class AdapterLeftSonger extends RecyclerView.Adapter<AdapterLeftSonger.LeftClassesSongerHolder>{

    /**
     * Replaced by the constructor's list reference, so the row count follows the caller's list
     * once the adapter is notified.
     */
    List<Songer> list = new ArrayList<>();
    Context context;

    public AdapterLeftSonger(Context context, List<Songer> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public LeftClassesSongerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LeftClassesSongerHolder(LayoutInflater.from(context).inflate(R.layout.item_songer, parent, false));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(LeftClassesSongerHolder holder, int position) {

    }


    public class LeftClassesSongerHolder extends RecyclerView.ViewHolder {

        /**
         * Fresco's SimpleDraweeView, found in the row by the id image.
         */
        public SimpleDraweeView image;
        public TextView name;

        public LeftClassesSongerHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
        }

    }
}
