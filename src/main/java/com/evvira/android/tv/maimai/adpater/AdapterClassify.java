/*
 * A RecyclerView adapter that inflates one song-item layout per row for a list of classification
 * entries. Rows are created, but onBindViewHolder fills in nothing, so each row shows the layout
 * exactly as inflated. The row count comes only from the Classify list. The two Music lists are
 * only stored, by the second constructor.
 */
package com.evvira.android.tv.maimai.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.entity.Classify;
import com.evvira.android.tv.maimai.entity.Music;

import java.util.ArrayList;
import java.util.List;

public class AdapterClassify extends RecyclerView.Adapter<AdapterClassify.LeftClassesHolder> {
    List<Classify> list = new ArrayList<>();

    private List<Music> songArrayList = new ArrayList<>();
    private List<Music> musicList = new ArrayList<>();
    Context context;

    public AdapterClassify(Context context, List<Classify> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * This constructor leaves list as its empty default, so getItemCount returns 0 and no rows are
     * created.
     */
    public AdapterClassify(Context context, List<Music> songArrayList,List<Music> musicList) {
        this.context = context;
        this.songArrayList = songArrayList;
        this.musicList = musicList;
    }

    @Override
    public LeftClassesHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_classes_item_song, parent, false);
        return new LeftClassesHolder(view);
    }

    @Override
    public void onBindViewHolder(LeftClassesHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class LeftClassesHolder extends RecyclerView.ViewHolder{

        public LeftClassesHolder(View itemView) {
            super(itemView);

        }




    }




}
