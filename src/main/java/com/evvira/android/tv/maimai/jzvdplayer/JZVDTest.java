/*
 * A video player view built on JzvdStd that uses its own layout, hides the fullscreen button and
 * turns the back button into a full exit. On back, it finishes the host activity, posts an
 * EventBus message and releases the current player's media engine. A static helper builds any
 * player class by reflection, lays it over the whole window and starts it in fullscreen with a
 * chosen media engine.
 */
package com.evvira.android.tv.maimai.jzvdplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.eventbus.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class JZVDTest extends JzvdStd {

    private Context context;
    private int playType = 0;
    boolean isUnderSong = false;
    public JZVDTest(Context context) {
        super(context);
        this.context = context;
    }
    public JZVDTest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen) {
        super.setUp(jzDataSource, screen);
    }

    public void setPlayOrPause(int play) {
        playType = play;
    }

    //带有台标(jz_logo)和原唱/伴唱标签(cut_mode)的布局
    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_maimai;
    }

    public JZMediaInterface getJZMediaInterface() {
        return mediaInterface;
    }

    //全屏直接播放，并指定播放内核
    public static void startFullscreenDirectly(Context context, Class _class, String url, String title, Class mediaInterfaceClass) {
        // The steps run in order: the status bar and system UI are hidden and the orientation is
        // set before the player exists. The new view then goes straight onto the activity's decor
        // view at full size, so it covers all other content.
        JZUtils.hideStatusBar(context);
        JZUtils.setRequestedOrientation(context, FULLSCREEN_ORIENTATION);
        JZUtils.hideSystemUI(context);
        ViewGroup vp = (ViewGroup) JZUtils.scanForActivity(context).getWindow().getDecorView();
        try {
            // Reflection needs a public constructor that takes only a Context. Without one, the
            // exception lands in the catch below, is only printed, and nothing plays.
            Jzvd jzvd = (Jzvd) _class.getConstructor(Context.class).newInstance(context);
            vp.addView(jzvd, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // setUp runs with the fullscreen screen mode and the given engine class before
            // startVideo, so playback begins already in fullscreen.
            jzvd.setUp(new JZDataSource(url, title), SCREEN_FULLSCREEN, mediaInterfaceClass);
            jzvd.startVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void init(Context context) {
        super.init(context);
        // INVISIBLE rather than GONE, so the hidden fullscreen button still keeps its place in the
        // layout.
        findViewById(R.id.fullscreen).setVisibility(View.INVISIBLE);
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG----", "单击了返回图标");
                // Three steps run in this order: finish the activity, post the event, then release
                // the shared current player's engine. The null check covers the case where no
                // player is current.
                JZUtils.scanForActivity(getContext()).finish();
                EventBus.getDefault().post(new MessageEvent("EventBus测试范例"));
                if (JzvdStd.CURRENT_JZVD != null) {
                    JzvdStd.CURRENT_JZVD.mediaInterface.release();
                }
            }
        });
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);

    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        System.out.println("播放完成");
    }
}
