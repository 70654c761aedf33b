/*
 * Base class for fragments such as FragmentChooseFile. In onCreate it takes the host activity as
 * its context, initializes Fresco, and opens a DatabaseHelper wrapped by a PreferencesDB;
 * onDestroy closes that helper. getViews wraps a subclass layout in a vertical LinearLayout,
 * optionally topped by a divider image. initTitle then finds the title views when the layout has a
 * title bar, and the setTitle overloads and titleVisible act only on views that exist. Title-bar
 * events route through handleTitleBarEvent to overridable hooks.
 */
package com.evvira.android.tv.maimai.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.database.DatabaseHelper;
import com.evvira.android.tv.maimai.database.PreferencesDB;
import com.evvira.android.tv.maimai.utils.Consts;

public class BaseFragment extends Fragment implements Consts {
    /**
     * Set in onCreate, closed and nulled in onDestroy; the lazy getter reuses it while it is
     * non-null.
     */
    protected DatabaseHelper databaseHelper = null;
    protected PreferencesDB preference = null;
    public Context mContext;

    protected Button rightButton;
    protected ImageView leftButton;
    protected View titleBar;
    private ImageView mImageViewLine;
    private RecyclerView rv_classesTitle;
    private TextView tv_fragmentTitle;
    public String titleName = "";

    public static final int LEFT_BUTTON = 1;
    public static final int RIGHT_BUTTON = 2;

    private MyListener myListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is the host activity, so it is only valid while the fragment is attached.
        // getViews and the subclasses build views with it.
        mContext = getActivity();
        Fresco.initialize(mContext);
        databaseHelper = getDatabaseHelper();
        // preference wraps this same helper, which onDestroy closes.
        preference = new PreferencesDB(databaseHelper);
    }

    /**
     * 生成基础Fragment的根布局
     *
     * @param mInflater
     * @param layoutId
     * @param parent
     * @param attachToRoot
     * @return
     */
    public View getViews(LayoutInflater mInflater, int layoutId, ViewGroup parent, boolean attachToRoot) {
        return getViews(mInflater, layoutId, parent, attachToRoot, false);
    }

    /**
     * Passing showLine true puts the divider image above the inflated layout. This is the only
     * path that creates mImageViewLine, which titleVisible needs.
     */
    public View getViews(LayoutInflater mInflater, int layoutId, ViewGroup parent, boolean attachToRoot, boolean showLine) {
        LinearLayout ll_mylinearlayout = new LinearLayout(mContext);
        ll_mylinearlayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the wrapper fill the remaining space of a vertical parent. The same params
        // object is reused below for the inflated child.
        llp.weight = 1;
        ll_mylinearlayout.setLayoutParams(llp);

        if (showLine == true) {
            mImageViewLine = new ImageView(mContext);
            mImageViewLine.setBackgroundResource(R.drawable.title_bar_divider);
            LinearLayout.LayoutParams llps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll_mylinearlayout.addView(mImageViewLine, llps);
        }

        View view = mInflater.inflate(layoutId, parent, attachToRoot);
        ll_mylinearlayout.addView(view, llp);
        // The listener returns false, so touches are not consumed and pass on as if no listener
        // were set.
        ll_mylinearlayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        return ll_mylinearlayout;
    }

    /**
     * 初始化titlebar
     */
    protected void initTitle(View view) {
        // Only layouts containing ll_titleBar get the title views. Otherwise both stay null and
        // the title text setters do nothing.
        if (view.findViewById(R.id.ll_titleBar) != null) {
            tv_fragmentTitle = view.findViewById(R.id.tv_fragmentTitle);
            rv_classesTitle = view.findViewById(R.id.rv_classesTitle);
        }
    }

    protected void setTitle(String title) {
        if (tv_fragmentTitle != null) tv_fragmentTitle.setText(title);
    }

    /**
     * Does nothing unless titleBar is set and getViews ran with showLine true; the bar and the
     * divider are shown or hidden together.
     */
    protected void titleVisible(boolean show) {
        if (titleBar != null && mImageViewLine != null) {
            if (show == true) {
                titleBar.setVisibility(View.VISIBLE);
                mImageViewLine.setVisibility(View.VISIBLE);
            } else {
                titleBar.setVisibility(View.GONE);
                mImageViewLine.setVisibility(View.GONE);
            }
        }
    }

    protected void setTitle(boolean showLeftBtn, String title) {
        if (leftButton != null) {
            if (showLeftBtn == true)
                leftButton.setVisibility(View.VISIBLE);
            else
                leftButton.setVisibility(View.GONE);
        }
        if (tv_fragmentTitle != null) tv_fragmentTitle.setText(title);
    }

    /**
     * A resId of -1 means no right-button icon; any other id shows rightButton with that resource
     * as its background. Nothing happens at all when the title view was not found.
     */
    protected void setTitle(String title, int resId) {
        if (tv_fragmentTitle != null) {
            tv_fragmentTitle.setText(title);
            if (resId != -1) {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackgroundResource(resId);
            }
        }
    }

    /**
     * Only RIGHT_BUTTON dispatches. LEFT_BUTTON and all other values fall to default and do
     * nothing, so handleTitleBarLeftButtonEvent is not reached from here.
     */
    protected void handleTitleBarEvent(int type) {
        switch (type) {
            case RIGHT_BUTTON:
                handleTitleBarRightButtonEvent();
                break;
            default:
                break;
        }
    }

    protected void handleTitleBarLeftButtonEvent() {

    }

    protected void handleTitleBarRightButtonEvent() {

    }

    /**
     * Synchronized, so two callers on this fragment cannot both see null and each open a helper.
     * Otherwise it returns the existing helper.
     */
    private synchronized DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = DatabaseHelper.getHelper(getActivity());
        }
        return databaseHelper;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing and nulling the helper means a later getDatabaseHelper call opens a fresh one.
        if (databaseHelper != null) {
            databaseHelper.close();
            databaseHelper = null;
        }
    }

    /**
     * Adds nothing to outState. FragmentChooseFile, for one, keeps its title in the fragment
     * arguments instead.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    public void updateDatas() {

    }

    public void onSelected() {

    }

    /**
     * Single-method callback that carries one string value.
     */
    public interface MyListener {
        void sendValue(String value);
    }
}
