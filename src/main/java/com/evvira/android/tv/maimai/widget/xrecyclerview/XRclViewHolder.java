/*
 * Wraps an item view in BRVAH's BaseViewHolder without adding behaviour; the constructor only
 * passes the view up.
 */
package com.evvira.android.tv.maimai.widget.xrecyclerview;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * XRclAdapterController 使用的 ViewHolder（BRVAH BaseViewHolder）
 */
public class XRclViewHolder extends BaseViewHolder {

    public XRclViewHolder(View view) {
        super(view);
    }
}
