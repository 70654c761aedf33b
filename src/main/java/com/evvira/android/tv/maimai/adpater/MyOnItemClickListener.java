/*
 * Callback a list hands the pressed item view and its position, for a short or a long press.
 */
package com.evvira.android.tv.maimai.adpater;

import android.view.View;

public interface MyOnItemClickListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
