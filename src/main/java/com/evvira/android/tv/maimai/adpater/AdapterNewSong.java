/*
 * Builds rows from the song row layout, one per classification in list. Its holder keeps no view
 * references.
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

public class AdapterNewSong extends RecyclerView.Adapter<AdapterNewSong.LeftClassesHolder> {

    /**
     * The only list that decides the row count.
     */
    List<Classify> list = new ArrayList<>();
    private List<Music> songArrayList = new ArrayList<>();
    private List<Music> musicList = new ArrayList<>();
    Context context;

    /**
     * Only this constructor sets list.
     */
    public AdapterNewSong(Context context, List<Classify> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * With this constructor, list stays the empty list it started as. getItemCount then returns 0
     * and no rows are created.
     */
    public AdapterNewSong(Context context, List<Music> songArrayList, List<Music> musicList) {
        this.context = context;
        this.songArrayList = songArrayList;
        this.musicList = musicList;
    }
   
    @Override
    public LeftClassesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LeftClassesHolder(LayoutInflater.from(context).inflate(R.layout.item_classes_item_song, parent, false));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(LeftClassesHolder holder, int position) {

    }

    public class LeftClassesHolder extends RecyclerView.ViewHolder {

        public LeftClassesHolder(View itemView) {
            super(itemView);
        }

    }
}
