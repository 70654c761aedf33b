/*
 * Connects a RecyclerView to a vertical layout manager and a BRVAH quick adapter that forwards
 * binding and clicks to the subclass's convert and onItemClick. With multi-select on, clicks
 * toggle positions in an ordered set. The config then hears each item View's new state and the
 * selected and total counts, and bind time re-syncs recycled Views with the set. setData and
 * enbleMutilSelect reset the selection, getSelectedData maps stored positions back to items, and
 * release detaches the adapter and drops all state.
 */
package com.evvira.android.tv.maimai.widget.xrecyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evvira.android.tv.maimai.widget.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 把一个 RecyclerView 配成纵向列表并挂上 BRVAH 适配器；子类只写 convert 与 onItemClick。
 * 开启多选（enbleMutilSelect）后，点击条目切换其选中状态。
 */
public abstract class XRclAdapterController<T, VH extends XRclViewHolder> {

    private RecyclerView recyclerView;
    private BaseQuickAdapter<T, XRclViewHolder> adapter;
    private MutilSelectConfig mutilSelectConfig;
    /** 选中条目的位置，按选中顺序 */
    private Set<Integer> selectedPositions = new LinkedHashSet<>();
    /** 已通知过选中状态的条目 View，复用时要重新同步其状态 */
    private Set<View> syncedViews = new HashSet<>();

    public XRclAdapterController(RecyclerView recyclerView, int itemLayout) {
        this.recyclerView = recyclerView;
        adapter = new BaseQuickAdapter<T, XRclViewHolder>(itemLayout, new ArrayList<T>()) {
            @Override
            protected void convert(@NonNull XRclViewHolder holder, T item) {
                // Every holder comes from createBaseViewHolder below as a plain XRclViewHolder;
                // the cast to VH is unchecked.
                XRclAdapterController.this.convert((VH) holder, item);
            }

            @Override
            public void onBindViewHolder(@NonNull XRclViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // 复用的条目 View 要按新位置同步选中状态；从未改变过状态的 View 不通知
                if (mutilSelectConfig != null) {
                    // Header rows shift adapter positions, so the header count is subtracted to
                    // match the data index kept in selectedPositions.
                    boolean selected = selectedPositions.contains(position - getHeaderLayoutCount());
                    // A View that was never notified and is not selected is skipped. Once
                    // notified, a View is re-synced on every bind, so a recycled View loses a
                    // selected look that belonged to its old position.
                    if (selected || syncedViews.contains(holder.itemView)) {
                        notifySelectStatus(holder.itemView, selected);
                    }
                }
            }

            @NonNull
            @Override
            protected XRclViewHolder createBaseViewHolder(@NonNull View view) {
                return new XRclViewHolder(view);
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> a, @NonNull View view, int position) {
                if (mutilSelectConfig != null) {
                    // remove returns true when the position was already selected, which makes
                    // selected false; otherwise the position is added at the end of the selection
                    // order.
                    boolean selected = !selectedPositions.remove(position);
                    if (selected) selectedPositions.add(position);
                    notifySelectStatus(view, selected);
                    // The counts go out after every click, for example 2 of 10.
                    mutilSelectConfig.syncSelectNum(selectedPositions.size(), adapter.getData().size());
                }
                XRclAdapterController.this.onItemClick(a, view, position);
            }
        });
        recyclerView.setLayoutManager(new MyLinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void notifySelectStatus(View itemView, boolean selected) {
        // Remembered so that later binds of this View, at any position, re-sync it.
        syncedViews.add(itemView);
        mutilSelectConfig.onItemViewSelectStatusChanged(itemView, selected);
    }

    protected abstract void convert(VH helper, T item);

    protected abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * 替换列表数据，清空已选
     */
    public void setData(List<T> list) {
        // The stored positions refer to the old list, so they are cleared first; syncedViews is
        // kept so that rebinding resets any View that looked selected.
        selectedPositions.clear();
        adapter.setList(list);
        if (mutilSelectConfig != null) {
            mutilSelectConfig.syncSelectNum(0, adapter.getData().size());
        }
    }

    /**
     * 开启多选
     */
    public void enbleMutilSelect(MutilSelectConfig config) {
        mutilSelectConfig = config;
        selectedPositions.clear();
        // The config is used at once, so it must not be null.
        config.syncSelectNum(0, adapter.getData().size());
    }

    /**
     * 已选条目，按选中顺序
     */
    public List<T> getSelectedData() {
        List<T> selected = new ArrayList<>();
        for (int position : selectedPositions) {
            // Positions are data indexes into the current list; setData clears them, so they never
            // point into an older list.
            selected.add(adapter.getData().get(position));
        }
        return selected;
    }

    public void release() {
        // Detaching the adapter releases the item Views, and the sets are cleared so that no View
        // references remain.
        recyclerView.setAdapter(null);
        mutilSelectConfig = null;
        selectedPositions.clear();
        syncedViews.clear();
    }

    public interface MutilSelectConfig {
        void onItemViewSelectStatusChanged(View itemView, boolean selected);

        void syncSelectNum(int num, int totalNum);
    }
}
