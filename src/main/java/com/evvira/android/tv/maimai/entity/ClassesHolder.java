/*
 * Holds a RecyclerView row view and a Context, and offers helpers that find child views by id and
 * set their text. The click helper connects View.OnClickListener to the holder's own
 * OnClickListener interface, passing through the clicked view.
 */
package com.evvira.android.tv.maimai.entity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 创建RecyclerView.ViewHolder
 */
public class ClassesHolder extends RecyclerView.ViewHolder{
	
	View convertView;
	public TextView tv_name;
	Context context;
	
	public ClassesHolder(View convertView, Context context) {
		super(convertView);
		this.convertView = convertView;
		this.context = context;
	}

	public View getItemView() {
		return this.convertView;
	}
	
    public void setText(int viewId, String text) {
        // The id must name a TextView inside this row, or the assignment or the setText call
        // fails.
        TextView tv = convertView.findViewById(viewId);
        tv.setText(text);
    }
 
    public void setText(int viewId, String text, final OnClickListener onClickListener) {
        TextView tv = convertView.findViewById(viewId);
        tv.setText(text);
        // Each call sets a new listener on the TextView, replacing any listener set before.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClickListner(v);
            }
        });
    }
    
    public View getView(int viewid) {
    	return convertView.findViewById(viewid);
    }
 
    public interface OnClickListener{
        void onClickListner(View view);
    }
    
}
