package com.evvira.android.tv.maimai.adpater;

import android.view.View;

/**
 * Implementers must handle both short and long clicks.
 */
public abstract interface MyOnItemClickListener {

    public abstract void onItemClick(View view, int position);

    public abstract void onItemLongClick(View view, int position);
}
