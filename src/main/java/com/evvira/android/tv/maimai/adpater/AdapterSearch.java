/*
 * Shows search results as MediaFile rows: song name, singer, language title, a music or video type
 * icon and a cover image loaded with Glide. mediaFileList supplies the item count, the binding and
 * the click callbacks. Each bind attaches a click and a long-click listener that hold the row
 * position and pass the clicked item to the listeners the caller set.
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

/**
 * @fucntion 搜索歌曲
 */
public class AdapterSearch extends RecyclerView.Adapter<AdapterSearch.SearchHolder> implements View.OnClickListener {
    /**
     * Holds only the most recently inflated row, not one view per holder.
     */
    private View view;
    /**
     * Must be non-null while the adapter is attached, since getItemCount calls size on it.
     */
    List<MediaFile> mediaFileList = new ArrayList<>();
    Context context;
    private onRecyclerItemClickerListener m_listener;
    private OnItemLongClickListner onItemLongClickListner;
    private boolean clickFlag = true;
    private int pos;

    /**
     * Only swaps the reference; the rows change on screen after the caller notifies the
     * RecyclerView.
     */
    public void setMediaFileList(List<MediaFile> mediaFileList) {
        this.mediaFileList = mediaFileList;
    }

    public AdapterSearch(Context context, List<MediaFile> list){
        this.context = context;
        this.mediaFileList = list;
    }


    @Override
    public SearchHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_classes_item_song, viewGroup, false);
        SearchHolder mHolder = new SearchHolder(view);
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
    public void onBindViewHolder(SearchHolder holder, int position) {
        String imgUrl = "";
        MediaFile data = mediaFileList.get(position);
        // Prints each bound item's toString to standard output, so scrolling prints rows again
        // each time they rebind.
        System.out.println("搜索："+data.toString());
        holder.name.setText(data.getSongName());
        holder.songer.setText(data.getSongerName());
        pos = position;

        // The type must be non-null because equals is called on it. "0" picks the music icon and
        // album art; anything else picks the video icon and thumbnail.
        if(data.getIsMediaType().equals("0")){
           holder.iv_type.setImageResource(R.drawable.png_type_music);
           imgUrl = data.getAlbumArt();
        }
        else{
            holder.iv_type.setImageResource(R.drawable.png_type_video);
            imgUrl = data.getThumbnailData();
        }



        // The placeholder shows during loading, and the error image shows if the load fails.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.feilei_img);
        Glide.with(context)
                .load(imgUrl)
                .apply(options)
                .apply(new RequestOptions()
                        .error(R.drawable.feilei_img))
                .into(holder.image);
        // The language view shows the item's getYuZhongTitle text.
        holder.language.setText(data.getYuZhongTitle());
        holder.rl_item.setOnClickListener(getOnClickListener(position));
        // The long-click handler is attached even when no listener is set, and it still returns
        // true. A long press on a row is therefore consumed and produces no click.
        holder.rl_item.setOnLongClickListener(getOnLongClickListener(holder, position));
    }
    @Override
    public int getItemCount() {
        return mediaFileList.size();
    }

    /**
     * Satisfies the View.OnClickListener interface with no action.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Finds each child view once at creation, so binding only updates contents.
     */
    public class SearchHolder extends RecyclerView.ViewHolder{
        public TextView name;
        public TextView songer;
        public TextView language;
        public RelativeLayout rl_item;
        private ImageView image;
        private ImageView iv_delItemImg;
        private ImageView iv_type;
        public SearchHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            songer = itemView.findViewById(R.id.songer);
            language = itemView.findViewById(R.id.language);
            rl_item = itemView.findViewById(R.id.rl_item);
            image = itemView.findViewById(R.id.image);
            iv_delItemImg = itemView.findViewById(R.id.iv_delItemImg);
            iv_type = itemView.findViewById(R.id.type);
        }
        public View getView(int resId) {
            return itemView.findViewById(resId);
        }
    }


    /**
     * 接口
     */
    public interface onRecyclerItemClickerListener {
        /**
         * Receives the clicked view, the MediaFile at that position, and the position.
         */
        void onRecyclerItemClick(View views, Object object, int position);
    }

    /**
     * Read when a click happens, so it may be set after binding; a null value turns row clicks
     * into no-ops.
     */
    public void setItemListener(onRecyclerItemClickerListener listener){
        this.m_listener = listener;

    }


    public void setOnItemLongClickListner(OnItemLongClickListner onItemLongClickListner) {
        this.onItemLongClickListner = onItemLongClickListner;
    }
    public interface OnItemLongClickListner{
        void onItemLongClickListner(View v, Object object,int position, SearchHolder holder);
    }

    /**
     * getOnClickListener
     * @param position
     * @return
     */
    private View.OnClickListener getOnClickListener(final int position) {
        // The position is fixed at bind time, and the item is read from mediaFileList only when
        // the click happens.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((m_listener != null) && (v != null)) {
                    m_listener.onRecyclerItemClick(v,mediaFileList.get(position),position );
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
    private View.OnLongClickListener getOnLongClickListener(final AdapterSearch.SearchHolder holder, final int position) {

        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (onItemLongClickListner != null){
                    onItemLongClickListner.onItemLongClickListner(v, mediaFileList.get(position), position, holder);
                }
                // True tells Android the long press was handled, so no click is dispatched after
                // it.
                return true;
            }
        };
    }

}
