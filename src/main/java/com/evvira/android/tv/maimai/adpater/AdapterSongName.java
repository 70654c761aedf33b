/*
 * Lists MediaFile songs as rows with name, singer, a music or video type icon and a cover loaded
 * with Glide. Rows whose isChoose is "1" are highlighted. list supplies the item count, the
 * binding and the click callbacks. Each bind attaches a click and a long-click listener holding
 * the row position, and both pass the item to the listeners the caller set.
 */
package com.evvira.android.tv.maimai.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.entity.MediaFile;

import java.util.ArrayList;
import java.util.List;

public class AdapterSongName extends RecyclerView.Adapter<AdapterSongName.SongNameHolder>{
    /**
     * Must be non-null while attached, since getItemCount calls size on it.
     */
    List<MediaFile> list = new ArrayList<>();
    Context context;
    private onRecyclerItemClickerListener m_listener;
    private OnItemLongClickListner onItemLongClickListner;
    private boolean clickFlag = true;
    private int pos;

    /**
     * Replaces the reference only; call a notify method on the adapter so the RecyclerView redraws
     * with the new list.
     */
    public void setMediaFileList(List<MediaFile> list) {
        this.list = list;
    }

    public AdapterSongName(Context context, List<MediaFile> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public AdapterSongName.SongNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classes_item_song, parent, false);
        AdapterSongName.SongNameHolder mHolder = new AdapterSongName.SongNameHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(m_listener == null){
                    return;
                }else {
                    clickFlag = true;
                }

            }
        });
        return mHolder;
    }

    @Override
    public void onBindViewHolder(AdapterSongName.SongNameHolder holder, int position) {
        // position is below getItemCount, so it is a valid index into list.
        MediaFile data = list.get(position);

        holder.name.setText(data.getSongName());
        holder.songer.setText(data.getSongerName());
        pos = position;
        String imgUrl = "";
        // Comparing from the literal treats a null isChoose as not chosen. Both branches set a
        // background, so a recycled row never keeps an earlier row's highlight.
        if("1".equals(data.getIsChoose())){
            holder.rl_item.setBackgroundResource(R.drawable.input_area_bg_choose);
        }else {
            holder.rl_item.setBackgroundResource(R.drawable.input_area_bg);
        }
        // Calls equals on the media type, so it must be non-null. "0" gives the music icon with
        // album art; other values give the video icon with the thumbnail.
        if(data.getIsMediaType().equals("0")){
            holder.iv_type.setImageResource(R.drawable.png_type_music);
            imgUrl = data.getAlbumArt();
        }
        else{
            holder.iv_type.setImageResource(R.drawable.png_type_video);
            imgUrl = data.getThumbnailData();
        }

        // The placeholder is shown while loading, and the error image after a failed load.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.feilei_img);
        Glide.with(context)
                .load(imgUrl)
                .apply(options)
                .apply(new RequestOptions()
                        .error(R.drawable.feilei_img))
                .into(holder.image);

        // The listener attached here replaces the one a recycled view carried, so clicks report
        // the row now shown.
        holder.rl_item.setOnClickListener(getOnClickListener(position));
        // Attached whether or not a long-click listener exists. It returns true either way, so a
        // long press never turns into a click.
        holder.rl_item.setOnLongClickListener(getOnLongClickListener(holder, position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Caches the child views at creation; the language view is looked up but onBindViewHolder
     * leaves it unchanged.
     */
    public class SongNameHolder extends RecyclerView.ViewHolder{
        public TextView name;
        public TextView songer;
        public TextView language;
        public RelativeLayout rl_item;
        private ImageView image;
        private ImageView iv_delItemImg;
        private ImageView iv_type;
        public SongNameHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            songer = itemView.findViewById(R.id.songer);
            language = itemView.findViewById(R.id.language);
            rl_item = itemView.findViewById(R.id.rl_item);
            image = itemView.findViewById(R.id.image);
            iv_delItemImg = itemView.findViewById(R.id.iv_delItemImg);
            iv_type = itemView.findViewById(R.id.type);
        }
        /**
         * Searches the row for the id on each call and returns null when there is no such child.
         */
        public View getView(int resId) {
            return itemView.findViewById(resId);
        }
    }


    /**
     * 接口
     */
    public interface onRecyclerItemClickerListener {
        /**
         * Gets the clicked view, the MediaFile at the position, and the position.
         */
        void onRecyclerItemClick(View views, Object object, int position);
    }

    /**
     * Read at click time, so setting it after rows are bound still works; null silences clicks.
     */
    public void setItemListener(AdapterSongName.onRecyclerItemClickerListener listener){
        this.m_listener = listener;

    }


    public void setOnItemLongClickListner(AdapterSongName.OnItemLongClickListner onItemLongClickListner) {
        this.onItemLongClickListner = onItemLongClickListner;
    }
    public interface OnItemLongClickListner{
        void onItemLongClickListner(View v, Object object,int position, AdapterSongName.SongNameHolder holder);
    }

    /**
     * getOnClickListener
     * @param position
     * @return
     */
    private View.OnClickListener getOnClickListener(final int position) {
        // The position is captured at bind time, and list is indexed with it when the click
        // happens.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((m_listener != null) && (v != null)) {
                    m_listener.onRecyclerItemClick(v,list.get(position),position );
                }
            }
        };
    }
    /**
     * getOnLongClickListener
     * @param holder
     * @param position
     * @return
     */
    private View.OnLongClickListener getOnLongClickListener(final AdapterSongName.SongNameHolder holder, final int position) {

        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListner != null){
                    onItemLongClickListner.onItemLongClickListner(v, list.get(position), position, holder);
                }
                return true;
            }
        };
    }
}
