/*
 * Adapter for TopClassesTitle entries. Filling each row is left to a CallBack that the caller
 * sets, and taps are reported through a click or a long-click listener interface. One listener on
 * each row's root view chooses between the two with clickFlag. It passes the holder's layout
 * position as read at tap time.
 */
package com.evvira.android.tv.maimai.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.entity.ClassesHolder;
import com.evvira.android.tv.maimai.entity.TopClassesTitle;

import java.util.ArrayList;
import java.util.List;

public class AdapterTopClassesTitle extends RecyclerView.Adapter<ClassesHolder> {
    CallBack mCallBack;
    List<TopClassesTitle> list = new ArrayList<>();
    Context context;
    private OnItemClickListner onItemClickListner;
    private OnItemLongClickListner onItemLongClickListner;
    private boolean clickFlag = true;

    public AdapterTopClassesTitle(Context context, List<TopClassesTitle> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public ClassesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classes, parent, false);
        ClassesHolder mHolder = new ClassesHolder(view, context);
        // Created once per holder; getLayoutPosition is read on each tap, so the reported index
        // follows moved rows without a rebind.
        view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onItemClickListner == null){
					return;
				}else {
                    // clickFlag selects which listener receives the tap and is reset to true
                    // afterwards.
                    if (clickFlag) {
                        onItemClickListner.onItemClickListner(v,mHolder.getLayoutPosition());
                    } else {
                        // Called without a null check, so this branch needs a long-click listener
                        // to be set.
                        onItemLongClickListner.onItemLongClickListner(v, mHolder.getLayoutPosition());
                    }
                    clickFlag = true;
				}
				
			}
		});
        return mHolder;
    }

    @Override
    public void onBindViewHolder(ClassesHolder holder, int position) {

        // With no CallBack set, rows are created but nothing is bound into them.
        if(mCallBack != null)
            mCallBack.convert(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public void setOnItemClickListner(OnItemClickListner onItemClickListner){
        this.onItemClickListner = onItemClickListner;
    }
    public void setOnItemLongClickListner(OnItemLongClickListner onItemLongClickListner){
        this.onItemLongClickListner = onItemLongClickListner;
    }
    public interface OnItemClickListner{
        void onItemClickListner(View v,int position);
    }
    public interface OnItemLongClickListner{
        void onItemLongClickListner(View v, int position);
    }
    public void setCallBack(CallBack callback) {
        mCallBack = callback;
    }

    /**
     * convert receives the holder, the TopClassesTitle at the position, and the position; T is
     * inferred at each call.
     */
    public interface CallBack {
        <T> void convert(ClassesHolder holder, T t, int position);
    }
}
