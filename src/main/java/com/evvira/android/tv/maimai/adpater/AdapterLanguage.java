/*
 * Shows one page of media files as song rows, each with song name, singer, a language or category
 * label, a chosen highlight, a music or video icon and a cover loaded through Glide. The page list
 * alone sets the row count and the data bound to each row. Callers supply listeners through
 * setItemListener and setOnItemLongClickListner. Each bind attaches fresh click and long-click
 * handlers to the row layout, and these pass the row's media file and position on to those
 * listeners. After either setMediaFileList overload, the caller must notify the adapter for the
 * rows to change.
 */
package com.evvira.android.tv.maimai.adpater;

import android.content.Context;
import android.content.Intent;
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
import com.evvira.android.tv.maimai.utils.Consts;

import java.util.ArrayList;
import java.util.List;

public class AdapterLanguage extends RecyclerView.Adapter<AdapterLanguage.RankHolder> implements Consts {

    private OnItemLongClickListner onItemLongClickListner;
    private onRecyclerItemClickerListener onItemClickListner;
    private onRecyclerItemClickerListener m_listener;
    /**
     * The list whose size and items make up the rows. The constructor and the setters replace this
     * reference with the caller's list rather than copying it.
     */
    private List<MediaFile> mediaFilePageList = new ArrayList<>();
    private List<MediaFile> mediaFileList = new ArrayList<>();
    private boolean clickFlag = true;
    private Context context;
    private Intent it;
    /**
     * Picks what the label column shows. It is compared against two fixed titles on every bind and
     * must be non-null, since equals is called on it.
     */
    private String fragmentTitle;
    private int pos;

    /**
     * Keeps the caller's lists by reference, so later changes to the page list reach getItemCount
     * and binding once the adapter is notified.
     */
    public AdapterLanguage(Context context, List<MediaFile> mediaFilePageList, List<MediaFile> mediaFileList, Intent it, String fragmentTitle) {
        this.context = context;
        this.mediaFilePageList = mediaFilePageList;
        this.mediaFileList = mediaFileList;
        this.it = it;
        this.fragmentTitle = fragmentTitle;
    }

    /**
     * Swaps both lists without notifying RecyclerView, so the caller must call
     * notifyDataSetChanged or a narrower notify afterwards.
     */
    public void setMediaFileList(List<MediaFile> mediaFilePageList, List<MediaFile> mediaFileList) {
        this.mediaFilePageList = mediaFilePageList;
        this.mediaFileList = mediaFileList;
    }

    /**
     * Swaps only the page list, and also does not notify.
     */
    public void setMediaFileList(List<MediaFile> mediaFilePageList) {
        this.mediaFilePageList = mediaFilePageList;
    }

    @Override
    public RankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classes_item_song, parent, false);
        final RankHolder holder = new RankHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == m_listener) {
                    return;
                } else {

                    clickFlag = true;
                    return;
                }

            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return mediaFilePageList.size();
    }

    @Override
    public void onBindViewHolder(final RankHolder holder, final int position) {

        MediaFile mediaFile = mediaFilePageList.get(position);
        holder.name.setText(mediaFile.getSongName());
        holder.songer.setText(mediaFile.getSongerName());
        // One title fills the label from getYuZhongTitle and the other from getSongCategory. Under
        // any other title the label keeps whatever text the holder last showed.
        if (fragmentTitle.equals("语种")){
            holder.language.setText(mediaFile.getYuZhongTitle());
        }else if (fragmentTitle.equals("分类")){
            holder.language.setText(mediaFile.getSongCategory());
        }

        // Only an isChoose value of exactly "1" gives the highlighted background, and null or any
        // other value gives the plain one. The literal sits on the left so a null value does not
        // throw.
        if ("1".equals(mediaFile.getIsChoose())) {
            holder.rl_item.setBackgroundResource(R.drawable.input_area_bg_choose);
        } else {
            holder.rl_item.setBackgroundResource(R.drawable.input_area_bg);
        }

        pos = position;
        String url = "";
        // A media type of "0" uses the music icon and album art, and any other value uses the
        // video icon and thumbnail. Unlike isChoose, the type must be non-null here.
        if (mediaFile.getIsMediaType().equals("0")) {
            holder.iv_type.setImageResource(R.drawable.png_type_music);
            url = mediaFile.getAlbumArt();
        } else {
            holder.iv_type.setImageResource(R.drawable.png_type_video);
            url = mediaFile.getThumbnailData();
        }
        // Glide shows feilei_img while loading and again on failure. A recycled row therefore
        // shows the placeholder rather than the previous cover until its own image arrives.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.feilei_img);
        Glide.with(context).load(url).apply(options)
                .apply(new RequestOptions().error(R.drawable.feilei_img)).into(holder.image);

        // Both listeners are replaced on every bind, so a recycled holder reports the position it
        // now shows.
        holder.rl_item.setOnClickListener(getOnClickListener(position));
        holder.rl_item.setOnLongClickListener(getOnLongClickListener(holder, position));

    }

    public void setItemListener(onRecyclerItemClickerListener listener) {
        this.m_listener = listener;
    }

    public void setOnItemLongClickListner(OnItemLongClickListner onItemLongClickListner) {
        this.onItemLongClickListner = onItemLongClickListner;
    }


    /**
     * Returning true consumes the long press, so the row's click listener does not also fire. The
     * media file is read from the page list when the press happens, not at bind time.
     */
    private View.OnLongClickListener getOnLongClickListener(final RankHolder holder, final int position) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != onItemLongClickListner) {
                    onItemLongClickListner.onItemLongClickListner(v, mediaFilePageList.get(position), position, holder);
                }
                return true;
            }
        };
    }


    //点击选歌
    private View.OnClickListener getOnClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped until setItemListener has supplied a listener. Otherwise the
                // item passed on is looked up in the current page list at the bound position.
                if (m_listener == null || v == null) return;
                m_listener.onRecyclerItemClick(v, mediaFilePageList.get(position), position);

            }
        };
    }

    /**
     * Finds the row's views once at creation, so binding does not search the view tree each time.
     */
    public class RankHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView songer;
        public TextView language;
        public RelativeLayout rl_item;
        private ImageView image, iv_delItemImg, iv_type;

        public RankHolder(View itemView) {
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
         * Looks up any other view inside the row by id, returning null when the row has none.
         */
        public View getView(int id) {
            return itemView.findViewById(id);
        }
    }

    /**
     * item is the MediaFile at position in the page list.
     */
    public interface onRecyclerItemClickerListener {
        void onRecyclerItemClick(View view, Object item, int position);
    }

    /**
     * Also receives the holder, so the listener can change the pressed row's views directly.
     */
    public interface OnItemLongClickListner {
        void onItemLongClickListner(View view, Object item, int position, RankHolder holder);
    }


}
