/*
 * Lists local videos with a thumbnail, title, size in MB and a checkbox, and keeps at most one box
 * checked across the list. Checked rows are held by position in a set, and the last clicked
 * position is held in a field. Each bind restores the box from the set. A click on another row
 * clears the old position, records the new one and asks RecyclerView to rebind both rows.
 */
package com.evvira.android.tv.maimai.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.entity.video.VideoFile;

import java.util.HashSet;
import java.util.List;

public class AdapterLocalVideo extends RecyclerView.Adapter<AdapterLocalVideo.LocalVideoHolder> {
    private Context context;
    private List<VideoFile> videoFileList;
    /**
     * Positions whose box is checked. It holds at most the one selected position.
     */
    private HashSet<Integer> checkState = new HashSet<>();
    /**
     * The last clicked position, which stays NO_POSITION until the first click.
     */
    private int mSelectedPosition = RecyclerView.NO_POSITION;

    public AdapterLocalVideo(Context context, List<VideoFile> videoFileList) {
        this.context = context;
        this.videoFileList = videoFileList;
    }

    @Override
    public LocalVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocalVideoHolder(LayoutInflater.from(context).inflate(R.layout.rv_item_local_video_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final LocalVideoHolder holder, final int position) {

        RequestOptions options = new RequestOptions().placeholder(R.drawable.video_icon);
        // thumbnail(0.2f) first shows a copy at a fifth of the full size. video_icon covers both
        // loading and failure.
        Glide.with(context).load(videoFileList.get(position).getThumbnailData()).apply(options)
                .thumbnail(0.2f).apply(new RequestOptions().error(R.drawable.video_icon)).into(holder.iv_item_thumbnail);
        holder.name.setText(videoFileList.get(position).getTitle());
        // Bytes are divided by 1024 twice, so 3,145,728 bytes gives 3.
        holder.size.setText((videoFileList.get(position).getSize() / 1024 / 1024) + "MB");

        // The box is set on every bind because a recycled holder still carries the checked state
        // of the row it showed before.
        if (checkState.contains(position)) {
            holder.ck_item_cb.setChecked(true);
        } else {
            holder.ck_item_cb.setChecked(false);

        }
        holder.ck_item_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, after clicking row 2, clicking row 5 takes 2 out of the set and
                // rebinds it unchecked. Row 5 then becomes the selected position, enters the set
                // and is rebound checked.
                if (mSelectedPosition != position) {
                    //当上一次点击了，我们需要知道把上次点击的给不点击的状态
                    checkState.remove(mSelectedPosition);
                    notifyItemChanged(mSelectedPosition);
                    mSelectedPosition = position;
                    //和上次点击的按钮不一样的时候
                    checkState.add(mSelectedPosition);
                    notifyItemChanged(mSelectedPosition);
                } else {
                    // When the selected row is clicked again, the box has already toggled itself,
                    // so the set follows it. Unchecking leaves mSelectedPosition unchanged, so a
                    // later click on the same row checks it again through this branch.
                    if (holder.ck_item_cb.isChecked()) {
                        checkState.add(position);
                    } else if (!holder.ck_item_cb.isChecked()) {
                        checkState.remove(position);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return videoFileList.size();
    }

    public class LocalVideoHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView size;
        public ImageView iv_item_thumbnail;
        public CheckBox ck_item_cb;

        public LocalVideoHolder(View itemView) {
            super(itemView);
            iv_item_thumbnail = itemView.findViewById(R.id.local_video_item_thumbnail);
            name = itemView.findViewById(R.id.name);
            size = itemView.findViewById(R.id.size);
            ck_item_cb = itemView.findViewById(R.id.local_video_item_cb);
        }

    }
}
