/*
 * Shows movies as thumbnails with names and opens the player screen for the tapped one. The tapped
 * MediaFile travels as a sticky EventBus event, posted just before MovieActivity starts, so the
 * activity can collect it once it registers.
 */
package com.evvira.android.tv.maimai.adpater;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvira.android.tv.maimai.MovieActivity;
import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.entity.MediaFile;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdapterMovies extends RecyclerView.Adapter<AdapterMovies.MoviesHolder> {
    /**
     * Shared with the caller by reference, not copied.
     */
    List<MediaFile> list = new ArrayList<>();
    private Context context;

    public AdapterMovies(Context context, List<MediaFile> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MoviesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MoviesHolder(LayoutInflater.from(context).inflate(R.layout.item_movie, parent, false));
    }

    @Override
    public void onBindViewHolder(MoviesHolder holder, final int position) {
        MediaFile mediaFile = list.get(position);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.video_icon);
        // A fifth-size thumbnail shows first, and video_icon covers both loading and failure.
        Glide.with(context).load(list.get(position).getThumbnailData()).apply(options)
                .thumbnail(0.2f).apply(new RequestOptions().error(R.drawable.video_icon)).into(holder.iv_movies_img);
        holder.tv_movie_name.setText(mediaFile.getDisplayName());

        holder.iv_movies_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MovieActivity.class);
                // The event is posted sticky, and before startActivity, because the activity does
                // not exist yet. The sticky event stays on the bus until it is removed, and a
                // later tap replaces it.
                EventBus.getDefault().postSticky(list.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MoviesHolder extends RecyclerView.ViewHolder {
        /**
         * Loaded by Glide, which accepts it because SimpleDraweeView extends ImageView.
         */
        public SimpleDraweeView iv_movies_img;
        public TextView tv_movie_name;

        public MoviesHolder(View itemView) {
            super(itemView);

            iv_movies_img = itemView.findViewById(R.id.iv_movies_img);
            tv_movie_name = itemView.findViewById(R.id.tv_movie_name);
        }
    }
}
