/*
 * Binds a list of media files into dialog rows showing a type icon, the song and singer names,
 * and, on the home page, pin-to-top and delete icons. All binding happens in the payloads overload
 * of onBindViewHolder, which RecyclerView calls for every bind; the plain overload is left empty.
 * Clicks on the name, pin and delete views go to one registered listener with the clicked view,
 * the file and its position, so the listener tells the actions apart by view. The row count and
 * the clicked item both come from homePageList, which setHomePageList and setUpdateList replace.
 */
package com.evvira.android.tv.maimai.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.entity.MediaFile;

import java.util.ArrayList;
import java.util.List;

public class AdapterDialogChoose extends RecyclerView.Adapter<AdapterDialogChoose.ChooseHolder> {

    private Context context;

    /**
     * Null until setItemListener is called; while it is null, row clicks do nothing.
     */
    private onRecyclerItemClickerListener m_listener;


    private List<MediaFile> chooseArrayList = new ArrayList<>();
    private List<MediaFile> homePageList =  new ArrayList<>();

    private int currentPage = 1;
    /**
     * "0" marks the home page, where rows show the pin and delete icons; any other value, as set
     * by setChooseType, hides them.
     */
    private String chooseType = "0";

    public AdapterDialogChoose(Context context, List<MediaFile> homePageList,List<MediaFile> chooseArrayList) {

        this.context = context;
        this.homePageList = homePageList;
        this.chooseArrayList = chooseArrayList;
        this.chooseType = "0";
    }

    /**
     * Replaces the list without notifying RecyclerView, so the caller must trigger a refresh for
     * the new rows to show; setUpdateList does this itself.
     */
    public void setHomePageList(List<MediaFile> homePageList) {

        this.homePageList = homePageList;

    }

    /**
     * Takes effect only on rows bound afterwards; rows already on screen keep their icon
     * visibility until they are rebound.
     */
    public void setChooseType(String chooseType){

        this.chooseType = chooseType;
    }

    @Override
    public ChooseHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_choose, parent, false);

        return new ChooseHolder(view);
    }

    @Override
    public void onBindViewHolder(ChooseHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(ChooseHolder holder, final int position, List payloads) {

        // A file that is neither music nor video gets no type icon, so a recycled row does not
        // keep its previous one.
        MediaFile mediaFile = homePageList.get(position);

        //设置文件的类型图标
        if (mediaFile.getIsMusic()){

            holder.iv_item_type.setImageResource(R.drawable.png_type_music);
        }else if (mediaFile.getIsVideo()){

            holder.iv_item_type.setImageResource(R.drawable.png_type_video);
        }else {
            holder.iv_item_type.setImageDrawable(null);
        }

        //设置显示文字
        holder.tv_item_singerName.setText(mediaFile.getSongName());
        holder.tv_item_songerName.setText(mediaFile.getSongerName());

        //判断是首页还是已点界面
        if (chooseType.equals("0")){//首页，需要显示置顶和删除图标

            holder.iv_item_toTop.setVisibility(View.VISIBLE);
            holder.iv_item_delete.setVisibility(View.VISIBLE);
        }else {// 已点，不需要显示置顶和删除图标
            holder.iv_item_toTop.setVisibility(View.GONE);
            holder.iv_item_delete.setVisibility(View.GONE);
        }

        //设置按钮监听事件
        holder.tv_item_singerName.setOnClickListener(getOnClickListener(position,holder));

        holder.iv_item_toTop.setOnClickListener(getOnClickListener(position,holder));

        holder.iv_item_delete.setOnClickListener(getOnClickListener(position,holder));


    }


    @Override
    public int getItemCount() {
        return homePageList.size();
    }


    public class ChooseHolder extends RecyclerView.ViewHolder{

        public LinearLayout lin_item_choose;

        public TextView tv_item_number;//歌曲序号
        public TextView tv_item_singerName;//歌曲名字
        public TextView tv_item_songerName;//歌手名字

        public ImageView iv_item_toTop;//置顶图标
        public ImageView iv_item_delete;//删除图标
        public ImageView iv_item_type;//文件类型




        public ChooseHolder(View itemView) {
            super(itemView);

            lin_item_choose = itemView.findViewById(R.id.lin_item_choose);
            tv_item_number = itemView.findViewById(R.id.tv_item_number);
            tv_item_singerName = itemView.findViewById(R.id.tv_item_singerName);
            tv_item_songerName = itemView.findViewById(R.id.tv_item_songerName);

            iv_item_toTop = itemView.findViewById(R.id.iv_item_toTop);
            iv_item_delete = itemView.findViewById(R.id.iv_item_delete);
            iv_item_type = itemView.findViewById(R.id.iv_item_type);

        }




    }

    private View.OnClickListener getOnClickListener(final int position, final ChooseHolder holder){

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The file is looked up in homePageList at click time, using the position captured
                // when the row was bound.
                if (m_listener != null && v != null){

                    m_listener.onRecyclerItemClick(v, homePageList.get(position),position,holder);
                }

            }
        };
    }

    public interface onRecyclerItemClickerListener {
        void onRecyclerItemClick(View view, Object o, int position, ChooseHolder holder);
    }
    public void setItemListener(onRecyclerItemClickerListener listener) {
        this.m_listener = listener;
    }


    public void setCurrentPage(int currentPage){

        this.currentPage = currentPage;
    }



    /**
     * Replaces the context and both lists, then calls notifyDataSetChanged so every visible row is
     * rebound from the new homePageList.
     */
    public void setUpdateList(Context context,  List<MediaFile> homePageList, ArrayList<MediaFile> chooseArrayList){

        this.context = context;
        this.homePageList = homePageList;
        this.chooseArrayList = chooseArrayList;
        notifyDataSetChanged();
    }
}
