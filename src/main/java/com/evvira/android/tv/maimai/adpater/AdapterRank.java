/*
 * Binds MediaFile rows into a RecyclerView and hands user input back to the caller through
 * listener interfaces. Each row shows song name, singer, a music or video type icon and a cover
 * image loaded with Glide. homePageList supplies the rows: getItemCount, onBindViewHolder and
 * every click callback read it. Each bind attaches a row click listener, an action-button listener
 * and, when one is registered, a long-click listener, each holding that row's position. The title
 * given to the constructor decides whether the action button collects ("收藏") or deletes ("删除").
 */
package com.evvira.android.tv.maimai.adpater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

/**
 * @fucntion 歌曲列表
 */
public class AdapterRank extends RecyclerView.Adapter<AdapterRank.RankHolder> implements Consts{

    /**
     * The list the RecyclerView shows. Item count, binding and the click callbacks all index into
     * it, so it must be non-null while the adapter is attached.
     */
    private List<MediaFile> homePageList = new ArrayList<>();
    private List<MediaFile> musicList = new ArrayList<>();//音频
    Context context;
    private onRecyclerItemClickerListener m_listener;
    private OnItemLongClickListner onItemLongClickListner;
    private boolean clickFlag = true;
    private onRecyclerItemClickerListener onItemClickListner;
    private Intent it;
    private int pos;
    /**
     * Set only by the constructors, so every row takes the same branch in onBindViewHolder. The
     * equals call there needs it non-null; the shorter constructor stores an empty string, which
     * selects the collect action.
     */
    private String fragmentTitle;//activity的标题

    /**
     * Only swaps the reference and notifies nothing, so the RecyclerView shows the new rows only
     * after the caller signals the change, for example with notifyDataSetChanged.
     */
    public void setHomePageList(List<MediaFile> homePageList) {
        this.homePageList = homePageList;
    }
    public AdapterRank(Context context, List<MediaFile> homePageList,List<MediaFile> musicList,Intent it){
        this.context = context;
        this.homePageList = homePageList;
        this.musicList = musicList;
        this.it =it;
        fragmentTitle = "";
    }
    public AdapterRank(Context context, List<MediaFile> homePageList,List<MediaFile> musicList,Intent it,String title){
        this.context = context;
        this.homePageList = homePageList;
        this.musicList = musicList;
        this.it =it;
        fragmentTitle = title;
    }

    @Override
    public RankHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classes_item_song, viewGroup, false);
        RankHolder rankHolder = new RankHolder(view);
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


        return rankHolder;
    }

    @Override
    public void onBindViewHolder(RankHolder holder, int position) {

        MediaFile mediaFile = homePageList.get(position);
        holder.name.setText(mediaFile.getSongName());
        holder.songer.setText(mediaFile.getSongerName());
        String imgUrl = "";
        pos = position;
        // Comparing from the literal makes a null isChoose count as not chosen: only "1" gets the
        // highlighted background. Both branches set a background so that a recycled view never
        // keeps the previous row's highlight.
        if("1".equals(mediaFile.getIsChoose())){
            holder.rl_item.setBackgroundResource(R.drawable.input_area_bg_choose);
        }else {
            holder.rl_item.setBackgroundResource(R.drawable.input_area_bg);
        }

        // The media type must be non-null because equals is called on it. "0" selects the music
        // icon and the album art; any other value selects the video icon and the thumbnail.
        if(mediaFile.getIsMediaType().equals("0")){
            holder.iv_type.setImageResource(R.drawable.png_type_music);
            imgUrl = mediaFile.getAlbumArt();
        }
        else{
            holder.iv_type.setImageResource(R.drawable.png_type_video);
            imgUrl = mediaFile.getThumbnailData();
        }

        // The placeholder shows while Glide loads, and the error image replaces it if the load
        // fails.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.feilei_img);
        Glide.with(context)
                .load(imgUrl)
                .apply(options)
                .apply(new RequestOptions()
                        .error(R.drawable.feilei_img))
                .into(holder.image);

        // Each bind attaches a new listener that replaces the one a recycled view carried, so the
        // captured position matches the row now shown.
        holder.rl_item.setOnClickListener(getOnClickListener(position));
        // A registered long-click listener gets the row's long press; without one the row keeps
        // no long-click handler, so a long press still ends in a click.
        if (onItemLongClickListner != null) {
            holder.rl_item.setOnLongClickListener(getOnLongClickListener(holder, position));
        }
        // Example: with title "收藏" the language view becomes a red "删除" that reports action "删除".
        // With any other title the cang image reports action "收藏" and the language view keeps its
        // layout text.
        if(!fragmentTitle.equals("收藏")) {
            holder.cang.setOnClickListener(getOnClickListener(position,"收藏"));
        }else{
            holder.language.setTextColor(Color.RED);
            holder.language.setText("删除");
            // The float overload of setTextSize takes scaled pixels, so this is 45 sp.
            holder.language.setTextSize(45);
            holder.language.setOnClickListener(getOnClickListener(position,"删除"));
        }


    }




    @Override
    public int getItemCount() {
        return homePageList.size();
    }

    /**
     * Looks up each child view once when the row is created, so binding only changes contents.
     */
    public class RankHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView songer;
        public TextView language;
        public RelativeLayout rl_item;
        private ImageView image;
        private ImageView iv_delItemImg;
        private ImageView iv_type;
        private ImageView cang;

        public RankHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            songer = itemView.findViewById(R.id.songer);
            language = itemView.findViewById(R.id.language);
            rl_item = itemView.findViewById(R.id.rl_item);
            image = itemView.findViewById(R.id.image);
            iv_delItemImg = itemView.findViewById(R.id.iv_delItemImg);
            iv_type = itemView.findViewById(R.id.type);
            cang = itemView.findViewById(R.id.cang);
        }

        /**
         * Unlike the cached fields, this searches the row on every call and returns null when no
         * child has that id.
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
         * Whole-row clicks use the three-argument form; the action button uses the four-argument
         * form, with "收藏" or "删除" as the action.
         */
        void onRecyclerItemClick(View views, Object object, int position);
        void onRecyclerItemClick(View views, Object object, int position, String action);
    }

    /**
     * The click listeners read this field at click time, so a listener set after binding still
     * takes effect, and a null one makes clicks do nothing.
     */
    public void setItemListener(onRecyclerItemClickerListener listener){
        this.m_listener = listener;

    }


    /**
     * Has to be set before rows bind, since rows bound while it is null get no long-click handler.
     */
    public void setOnItemLongClickListner(OnItemLongClickListner onItemLongClickListner) {
        this.onItemLongClickListner = onItemLongClickListner;
    }
    public interface OnItemLongClickListner{
        void onItemLongClickListner(View v, Object object,int position, RankHolder holder);
    }

    /**
     * getOnClickListener
     * @param position
     * @return
     */
    private View.OnClickListener getOnClickListener(final int position) {
        // The item is read from homePageList at click time with the position captured at bind
        // time. A list swapped without a refresh can therefore hand back a different item for that
        // index.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((m_listener != null) && (v != null)) {
                    m_listener.onRecyclerItemClick(v,homePageList.get(position),position );
                }
            }
        };
    }
    /**
     * getOnClickListener
     * @param position
     * @return
     */
    private View.OnClickListener getOnClickListener(final int position,String actionStr) {
        // actionStr is passed unchanged as the fourth callback argument.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((m_listener != null) && (v != null)) {
                    m_listener.onRecyclerItemClick(v,homePageList.get(position),position,actionStr );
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
    private View.OnLongClickListener getOnLongClickListener(final RankHolder holder, final int position) {

        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListner != null){
                    onItemLongClickListner.onItemLongClickListner(v, homePageList.get(position), position, holder);
                }
                // Returning true marks the long press as handled, so no click follows it.
                return true;
            }
        };
    }
}
