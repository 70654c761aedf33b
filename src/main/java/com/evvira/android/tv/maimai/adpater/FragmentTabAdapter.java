/*
 * Switches which fragment is visible in one container of a FragmentActivity. One constructor
 * replaces the container with a single fragment; the other adds the fragment at currentId if
 * needed and calls showTab, which shows that fragment and hides every other already-added one.
 * currentTab tracks the index last passed to showTab, while currentId keeps the constructor's
 * index.
 */
package com.evvira.android.tv.maimai.adpater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.evvira.android.tv.maimai.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter {

    private int currentTab; // 当前Tab页面索引
    private int currentId;
    private BaseFragment fragment;
    private int fragmentContentId;// Fragment内容ID（Activity中的内容显示 区域ID）
    private List<BaseFragment> fragments; // Fragment数组界面
    private FragmentActivity fragmentActivity; // Fragment所属的Activity


    public FragmentTabAdapter(FragmentActivity fragmentActivity, int fragmentContentId, BaseFragment fragment, int currentId) {//替换
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;
        this.fragments = new ArrayList<>();
        this.currentId = currentId;
        this.fragment = fragment;
        FragmentTransaction ft = obtainFragmentTransaction();
        ft.replace(fragmentContentId, fragment);
        ft.commitAllowingStateLoss();
    }

    public FragmentTabAdapter(FragmentActivity fragmentActivity, int fragmentContentId, List<BaseFragment> fragments,
                              int currentId) {
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;
        this.fragments = fragments;
        this.currentId = currentId;
        FragmentTransaction ft = obtainFragmentTransaction();

        // currentTab has not been assigned yet, so it still holds 0 and getCurrentFragment here
        // returns the first list entry.
        fragment = fragments.get(currentId);
        getCurrentFragment().onPause(); // 暂停当前tab

        if (fragment.isAdded()) {
            fragment.onResume(); // 启动目标tab的fragment
            fragment.onSelected();  // 通知目标fragment已被选中
        } else {
            ft.add(fragmentContentId, fragment);
        }
        showTab(currentId); // 显示目标tab
        ft.commitAllowingStateLoss();
    }

    private FragmentTransaction obtainFragmentTransaction() {
        return fragmentActivity.getSupportFragmentManager().beginTransaction();
    }

    /**
     * Returns the index given to the constructor; showTab does not update it.
     */
    public int getCurrentTab() {
        return currentId;
    }

    public BaseFragment getCurrentFrag() {
        return fragment;
    }

    /**
     * Only hides the fragment at id; it stays added to the manager, so showTab can show it again.
     */
    public void destroy(int id) {
        FragmentTransaction ft = obtainFragmentTransaction();
        BaseFragment fragment = fragments.get(id);
        ft.hide(fragment);
        ft.commitAllowingStateLoss();
    }

    public void showTab(int idx) {
        // Each added fragment gets its own committed transaction, and fragments not yet added are
        // skipped. With an empty list the loop never runs and currentTab is left unchanged.
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment fragment = fragments.get(i);
            if (fragment.isAdded()) {
                FragmentTransaction ft = obtainFragmentTransaction();
                if (idx == i) {
                    ft.show(fragment);
                } else {
                    ft.hide(fragment);
                }
                ft.commitAllowingStateLoss();
            }
            // 切换tab
            currentTab = idx; // 更新目标tab为当前tab
        }
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentTab);
    }


}
