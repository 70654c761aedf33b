package com.evvira.android.tv.maimai.jzvdplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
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


    @Override
    public void init(Context context) {
        super.init(context);
        findViewById(R.id.fullscreen).setVisibility(View.INVISIBLE);
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG----", "单击了返回图标");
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
