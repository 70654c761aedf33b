/*
 * Shows pinyin letters as tappable rows and lets the caller restyle single rows as selected or
 * default by position. Each bind records its holder under its position in a map. The caller gets
 * that map from getHolderMap and passes it back to the two refresh methods. Taps are forwarded,
 * with the position, to the listener set through setOnItemClickListener.
 */
package com.evvira.android.tv.maimai.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.entity.Char_Text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterPinyinChar extends RecyclerView.Adapter<AdapterPinyinChar.PinyinHolder> {
    List<Char_Text> list = new ArrayList<>();
    //记录位置和其对应的ItemView，实现定位功能
    private Map<Integer, PinyinHolder> mHolderMap;
    private MyOnItemClickListener onItemClickListener;
    Context context;

    public AdapterPinyinChar(Context context, List<Char_Text> list) {
        this.context = context;
        this.list = list;
        // Filled by onBindViewHolder. A rebound holder moves to its new position.
        mHolderMap = new HashMap<>();
    }


    /**
     * Returns the live map rather than a copy, so it reflects later binds.
     */
    public Map<Integer, PinyinHolder> getHolderMap() {
        return mHolderMap;
    }


    @Override
    public PinyinHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PinyinHolder(LayoutInflater.from(context).inflate(R.layout.item_pinyin_char, parent, false));
    }


    @Override
    public void onBindViewHolder(final PinyinHolder holder, int position) {
        Char_Text char_text = list.get(position);
        holder.char_text.setText(char_text.getChar_text());
        // setOnItemClickListener must be called before any tap, since the listener is called
        // without a null check. The position passed is the one from this bind.
        holder.char_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        // Stores the holder last bound to this position. A recycled holder is first dropped from the
        // position it showed before, so no entry points to a holder showing another position.
        mHolderMap.values().remove(holder);
        mHolderMap.put(position, holder);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    //点击中的item。效果处理，方便回传回数据时，始终处于点击状态，获得其数据
    public void refreshViewToOnClick(int position, Map<Integer, PinyinHolder> holderMap) {
        // Walks the entries but acts only on the one whose key equals position. For example,
        // position 3 gives the holder bound at 3 the radius_bg_white_border background and black
        // text. If no holder is mapped at 3, nothing changes.
        for (Map.Entry entry : holderMap.entrySet()) {
            PinyinHolder holder = holderMap.get(position);
            int key = (int) entry.getKey();
            if (key == position) {
                holder.char_text.setBackground(context.getDrawable(R.drawable.radius_bg_white_border));
                holder.char_text.setTextColor(context.getResources().getColor(R.color.black));
            }


        }
    }

    //其他item。恢复默认效果
    public void refreshViewToDef(int position, Map<Integer, PinyinHolder> holderMap) {
        // Same lookup as refreshViewToOnClick, but the holder at position gets the
        // radius_white_border background and white text.
        for (Map.Entry entry : holderMap.entrySet()) {
            PinyinHolder holder = holderMap.get(position);
            int key = (int) entry.getKey();
            if (key == position) {
                holder.char_text.setBackground(context.getDrawable(R.drawable.radius_white_border));
                holder.char_text.setTextColor(context.getResources().getColor(R.color.white));
            }

        }
    }


    public class PinyinHolder extends RecyclerView.ViewHolder {

        public LinearLayout itemLayout;
        public TextView char_text;

        public PinyinHolder(View itemView) {
            super(itemView);
            char_text = itemView.findViewById(R.id.char_text);
            itemLayout = itemView.findViewById(R.id.itemLayout);
        }

    }

    /**
     * Must be set before the first tap, because the row's click handler calls it without checking
     * for null.
     */
    public void setOnItemClickListener(MyOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
