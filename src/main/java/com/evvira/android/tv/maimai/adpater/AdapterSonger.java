/*
 * Shows singers from MediaFile records as cards, each with the singer name and a rounded cover
 * image loaded with Glide. list supplies the item count, the binding and the click callbacks. Each
 * row click passes the item, its position and the adapter's tier string to the caller; long
 * presses go to a separate listener. tier is fixed into each row's listener when the row binds.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.entity.MediaFile;

import java.util.ArrayList;
import java.util.List;

public class AdapterSonger extends RecyclerView.Adapter<AdapterSonger.SongerHolder>{
    /**
     * Must be non-null while attached, since getItemCount calls size on it.
     */
    List<MediaFile> list = new ArrayList<>();
    Context context;
    private View view;
    private onRecyclerItemClickerListener m_listener;
    private OnItemLongClickListner onItemLongClickListner;
    /**
     * "1" unless the three-argument constructor or setTier supplies another value.
     */
    public String tier = "1";
    private boolean clickFlag = true;

    public AdapterSonger(Context context, List<MediaFile> list){
        this.context = context;
        this.list = list;
    }
    public AdapterSonger(Context context, List<MediaFile> list,String tier){
        this.context = context;
        this.list = list;
        this.tier =tier;
    }
    /**
     * Rows already bound keep the tier they captured. A new value reaches a row only when that row
     * binds again, for example after notifyDataSetChanged.
     */
    public void setTier(String tier){
        this.tier = tier;
    }

    /**
     * Swaps the reference only; the RecyclerView needs a notify call to show the new rows.
     */
    public void setMediaFileList(List<MediaFile> list) {
        this.list = list;
    }

    @Override
    public SongerHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        view = LayoutInflater.from(context).inflate(R.layout.item_songer, parent, false);
        // This reassigns view, so rows use item_songer_center, and the holder's ids must exist in
        // that layout.
        view = LayoutInflater.from(context).inflate(R.layout.item_songer_center, parent, false);
        SongerHolder mHolder = new SongerHolder(view);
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
    public void onBindViewHolder(SongerHolder holder, int position) {
        MediaFile data = list.get(position);
        String url = "";
        // equals is called on the media type, so it must be non-null. "0" selects the album art,
        // any other value the thumbnail.
        if(data.getIsMediaType().equals("0")){
            url = data.getAlbumArt();
        }
        else{
            url = data.getThumbnailData();
        }

        // Concatenating with "" shows a null singer name as the text "null".
        holder.name.setText(""+data.getSongerName());

        // The image is the album art for music and the thumbnail otherwise. songer_bg serves as
        // placeholder and error image, and RoundedCorners(10) rounds by 10 pixels.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.songer_bg);
        Glide.with(context)
                .load(url)
                .apply(options)
                .apply(new RequestOptions()
                        .error(R.drawable.songer_bg))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                .into(holder.image);
        // The row click reports the adapter's tier.
        holder.rl_item.setOnClickListener(getOnClickListener(position,tier));
        // Attached even with no long-click listener and always returns true, so a long press on a
        // singer card never produces a click.
        holder.rl_item.setOnLongClickListener(getOnLongClickListener(holder, position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Caches the image, name and row container once per created view.
     */
    public class SongerHolder extends RecyclerView.ViewHolder{
        private ImageView image;
        private TextView name;
        public RelativeLayout rl_item;
        public SongerHolder(View view){
            super(view);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.name);
            rl_item = view.findViewById(R.id.rl_item);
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
         * tier is the adapter's tier at the time the row was bound.
         */
        void onRecyclerItemClick(View views, Object object, int position,String tier);
    }

    /**
     * Read at click time, so a listener set after binding still receives clicks; null makes them
     * no-ops.
     */
    public void setItemListener(onRecyclerItemClickerListener listener){
        this.m_listener = listener;

    }


    public void setOnItemLongClickListner(OnItemLongClickListner onItemLongClickListner) {
        this.onItemLongClickListner = onItemLongClickListner;
    }
    public interface OnItemLongClickListner{
        void onItemLongClickListner(View v, Object object,int position, SongerHolder holder);
    }

    /**
     * getOnClickListener
     * @param position
     * @return
     */
    private View.OnClickListener getOnClickListener(final int position, final String tier) {
        // Both position and tier are captured at bind; the item is read from list when the click
        // happens.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((m_listener != null) && (v != null)) {
                    m_listener.onRecyclerItemClick(v,list.get(position),position,tier );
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
    private View.OnLongClickListener getOnLongClickListener(final AdapterSonger.SongerHolder holder, final int position) {

        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListner != null){
                    onItemLongClickListner.onItemLongClickListner(v, list.get(position), position, holder);
                }
                // True marks the long press as handled, so no click is dispatched after it.
                return true;
            }
        };
    }

}
