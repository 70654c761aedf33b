/*
 * Fixes a LinearLayoutManager to vertical orientation with items in normal, not reversed, order.
 */
package com.evvira.android.tv.maimai.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 纵向的 LinearLayoutManager
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
