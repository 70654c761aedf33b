/*
 * Shows a paged list of the current user's chosen songs or already-sung songs in a centred window,
 * and lets the user page through it, clear it, remove an entry, move an entry to the top or jump
 * to one. The constructor takes the list it is given, computes the pages, binds the views and
 * listeners, then requires the host context to implement FragmentListener. Each tab switch, clear,
 * delete or move-to-top queries the DAOs again, resets to page 1, recomputes countPage and
 * homePageList, and pushes the new page to the adapter. The page buttons only move currentPage and
 * call paging, and changes the host must react to are reported through onDialogChooseCallBack with
 * a text code.
 */
package com.evvira.android.tv.maimai.alertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.adpater.AdapterDialogChoose;
import com.evvira.android.tv.maimai.application.App;
import com.evvira.android.tv.maimai.entity.Choose;
import com.evvira.android.tv.maimai.entity.LocalUserWithChooseMusic;
import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.entity.video.LocalUser;
import com.evvira.android.tv.maimai.ormdb.dao.LocalUserDao;
import com.evvira.android.tv.maimai.ormdb.dao.LocalUserWithChooseMusicDao;
import com.evvira.android.tv.maimai.ormdb.dao.MediaFileDao;
import com.evvira.android.tv.maimai.sharedpreference.UserSp;
import com.evvira.android.tv.maimai.utils.Consts;
import com.evvira.android.tv.maimai.utils.PagingTools;
import com.evvira.android.tv.maimai.widget.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlertDialogChoose extends AlertDialog implements Consts{
    private Context context;
    private View view;
    private Intent intent;
    private FragmentListener mFragmentListener;

    private ArrayList<Choose> chooseArrayList;
    /**
     * countPage is the total number of pages and is kept at 1 or more, so an empty list still
     * shows page 1 of 1; currentPage counts from 1.
     */
    private int countPage = 0;
    private int currentPage = 1;
    private int contentSize = 6; // 每页固定显示的数量
    /**
     * Full list for the active tab and the source that paging slices; it is reassigned whenever a
     * tab switch, clear, delete or move-to-top reloads it.
     */
    private List<MediaFile> chooseMusicList;//已点列表
    /**
     * The slice shown on the current page, at most contentSize entries, which is handed to the
     * adapter.
     */
    private List<MediaFile> homePageList = new ArrayList<>();

    private RecyclerView rv_item_chooseview;
    private TextView tv_previousPage;
    private TextView tv_currentPage;
    private TextView tv_countPage;
    private TextView tv_nextPage;
    private TextView tv_clear;
    private RadioGroup rg_chooseGroup;//是否点歌
    private RadioButton rbtn_isMusiced;
    private RadioButton rbtn_isChoosed;

    private AdapterDialogChoose adapterDialogChoose;

    /**
     * Label of the active radio tab, compared by text in the clear handler, so it must match the
     * button labels exactly; it starts on the chosen tab to match the adapter's initial type "0".
     */
    private String currentCheckBtn = "已点";


    public AlertDialogChoose(Context context) {
        super(context);
    }

    public AlertDialogChoose(Context context, List<MediaFile> chooseMusicList,final int page) {
        super(context, R.style.MyDialog_bg);
        this.context = context;
        // A null or empty list is replaced by a new ArrayList, so later size() calls and paging
        // never see null; a non-empty list is kept by reference.
        if(chooseMusicList != null && chooseMusicList.size() != 0){
            this.chooseMusicList = chooseMusicList;
        }else {
            this.chooseMusicList = new ArrayList<>();
        }

        // The content goes into a separate dialog that is built and shown here, not into this
        // instance's own window; that dialog's window is then resized and given the inflated
        // layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogTransparentStyle);
        view = View.inflate(context, R.layout.dialog_choose, null);
        final AlertDialog dialog = builder.create();
        dialog.show();

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int fullScreenWidth = display.getWidth();
        int fullScreenHeight = display.getHeight();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);

        // Dims what lies behind to 80% and sizes the window to 65% of screen width and 95% of
        // screen height, e.g. 1920×1080 gives 1248×1026.
        lp.dimAmount = 0.8f;
        lp.width = (int) (fullScreenWidth * 0.65);
        lp.height = (int) (fullScreenHeight * 0.95);

        dialogWindow.setAttributes(lp);
        dialogWindow.setContentView(view);

        intent = new Intent();
        // Order matters: initData must set homePageList before initView builds the adapter on it,
        // and initView must find the views before initOnClickListener attaches listeners to them.
        initData();
        initView();
        initOnClickListener();

        // The host must implement FragmentListener because every callback goes to it; otherwise
        // this throws IllegalArgumentException.
        if (context instanceof FragmentListener) {
            mFragmentListener = (FragmentListener) context;
        } else {
            throw new IllegalArgumentException("Activity 必须实现 FragmentListener");
        }
    }

    public AlertDialogChoose(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initData() {
        // 获取选歌列表
        if(chooseMusicList == null || chooseMusicList.size() == 0){
            countPage = 1;
            homePageList = new ArrayList<>();
        }else {
            // Ceiling division gives the page count, e.g. 13 songs at 6 per page is ceil(2.17) = 3
            // pages, and homePageList becomes the page-1 slice returned by PagingTools.
            countPage = (int) Math.ceil((double)chooseMusicList.size()/contentSize);
            homePageList = PagingTools.pageMediaFileBySubList(chooseMusicList,contentSize,currentPage);
        }
    }

    private void initView() {
        MyLinearLayoutManager llm = new MyLinearLayoutManager(context);

        rv_item_chooseview = view.findViewById(R.id.rv_item_chooseview);
        rv_item_chooseview.setLayoutManager(llm);
        adapterDialogChoose = new AdapterDialogChoose(context,homePageList,chooseMusicList);
        // Type "0" is the setting used for the chosen tab; the sung tab sets "1".
        adapterDialogChoose.setChooseType("0");
        rv_item_chooseview.setAdapter(adapterDialogChoose);

        rg_chooseGroup = view.findViewById(R.id.rg_chooseGroup);
        rbtn_isChoosed = view.findViewById(R.id.rbtn_isChoosed);
        rbtn_isMusiced = view.findViewById(R.id.rbtn_isMusiced);

        tv_previousPage = view.findViewById(R.id.tv_previousPage);
        tv_currentPage = view.findViewById(R.id.tv_currentPage);
        tv_countPage = view.findViewById(R.id.tv_countPage);
        tv_nextPage = view.findViewById(R.id.tv_nextPage);

        tv_clear = view.findViewById(R.id.tv_clear);

        // The page label always starts at 1, and the total shown is countPage, which is forced to
        // 1 when the list is empty.
        if(chooseMusicList.size() == 0){
            tv_currentPage.setText("1");
            tv_countPage.setText("1");
        }else {
            tv_currentPage.setText("1");
            tv_countPage.setText(""+countPage);
        }
    }

    private void initOnClickListener() {
        // The user and LocalUser are looked up once here and captured by the clear and tab
        // handlers; the item handler looks them up again on each click.
        final String userId = UserSp.getInstance(App.getInstance()).getUserId("");
        final LocalUser localUser = LocalUserDao.getInstance().getUserByUserId(userId);

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentCheckBtn.equals("已点")){
                    System.out.println("清空所有已点列表");

                    // Each chosen media file is reset to status "0" before the user's chosen link
                    // rows are deleted, so the main table no longer marks those songs as chosen.
                    List<MediaFile> toChooseMusicDataList = MediaFileDao.getInstance().getToChooseMusicDataList(localUser,"1");
                    for (int i = 0; i < toChooseMusicDataList.size(); i++) {
                        MediaFileDao.getInstance().updateIsChooseStatus(toChooseMusicDataList.get(i),"0");
                    }
                    LocalUserWithChooseMusicDao.getInstance().deleteToChooseMusicListAll(localUser,"1");
                    //刷新界面
                    adapterDialogChoose.setChooseType("0");
                    chooseMusicList = MediaFileDao.getInstance().getToChooseMusicDataList(localUser,"1");
                    // Only the chosen branch notifies the host, passing a null object and the code
                    // "清空".
                    mFragmentListener.onDialogChooseCallBack(null,"清空");
                }else if (currentCheckBtn.equals("已唱")){
                    System.out.println("清空所有已唱列表");

                    // The sung branch deletes only the link rows and leaves the media status
                    // untouched.
                    LocalUserWithChooseMusicDao.getInstance().deleteToSingMusicListAll(localUser,"1");
                    //刷新界面
                    adapterDialogChoose.setChooseType("1");
                    chooseMusicList = MediaFileDao.getInstance().getToSingMusicDataList(localUser,"1");
                }

                // This is the same reset used by the tab and item handlers: go back to page 1,
                // recompute the page count and first slice, update the labels, then hand the new
                // slice to the adapter.
                currentPage = 1;
                if (chooseMusicList == null || chooseMusicList.size() == 0){
                    countPage = 1;
                    homePageList = new ArrayList<>();
                }else {
                    countPage = (int) Math.ceil((double)chooseMusicList.size()/contentSize);
                    homePageList = PagingTools.pageMediaFileBySubList(chooseMusicList,contentSize,currentPage);
                }

                if(chooseMusicList.size() == 0){
                    tv_currentPage.setText("1");
                    tv_countPage.setText("1");
                }else {
                    tv_currentPage.setText("1");
                    tv_countPage.setText(""+countPage);
                }
                adapterDialogChoose.setHomePageList(homePageList);
                adapterDialogChoose.notifyDataSetChanged();
            }
        });

        tv_previousPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boundary is read from the on-screen label, which paging keeps equal to
                // currentPage; on page 1 a click only shows a toast.
                if (tv_currentPage.getText().toString().equals("1")){
                    Toast.makeText(context, "已至首页，无法再翻", Toast.LENGTH_SHORT).show();
                }else {
                    currentPage--;
                    paging(chooseMusicList);
                }
            }
        });

        tv_nextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last page is detected when the label equals countPage, e.g. with 3 pages a
                // click while on page 3 only shows a toast.
                if (tv_currentPage.getText().toString().equals(""+countPage)){
                    Toast.makeText(context, "已至尾页，无法再翻", Toast.LENGTH_SHORT).show();
                }else {
                    currentPage++;
                    paging(chooseMusicList);
                }
            }
        });

        rg_chooseGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tab is identified by the checked button's label text, so only the labels
                // "已点" and "已唱" reload the list; any other label keeps the old list and only
                // repaginates it.
                RadioButton currentCheckedRadioButton = group.findViewById(checkedId);
                Log.e("button:",""+currentCheckedRadioButton.getText());
                if (currentCheckedRadioButton.getText().equals("已点")){
                    chooseMusicList.clear();
                    currentCheckBtn = currentCheckedRadioButton.getText().toString();
                    // 获取选歌列表
                    chooseMusicList = MediaFileDao.getInstance().getToChooseMusicDataList(localUser,"1");
                    adapterDialogChoose.setChooseType("0");
                    System.out.println("QQQ-已点列表:"+String.valueOf(chooseMusicList));
                }else if (currentCheckedRadioButton.getText().equals("已唱")){
                    chooseMusicList.clear();
                    currentCheckBtn = currentCheckedRadioButton.getText().toString();
                    // 获取已唱列表
                    chooseMusicList = MediaFileDao.getInstance().getToSingMusicDataList(localUser,"1");
                    adapterDialogChoose.setChooseType("1");
                    System.out.println("QQQ-已唱列表:"+String.valueOf(chooseMusicList));
                }

                currentPage = 1;
                if(chooseMusicList == null || chooseMusicList.size() == 0){
                    countPage = 1;
                    homePageList = new ArrayList<>();
                }else {
                    countPage = (int) Math.ceil((double)chooseMusicList.size()/contentSize);
                    homePageList = PagingTools.pageMediaFileBySubList(chooseMusicList,contentSize,currentPage);
                }

                if(chooseMusicList.size() == 0){
                    tv_currentPage.setText("1");
                    tv_countPage.setText("1");
                }else {
                    tv_currentPage.setText("1");
                    tv_countPage.setText(""+countPage);
                }
                adapterDialogChoose.setHomePageList(homePageList);
                adapterDialogChoose.notifyDataSetChanged();
            }
        });

        adapterDialogChoose.setItemListener(new AdapterDialogChoose.onRecyclerItemClickerListener() {
            @Override
            public void onRecyclerItemClick(View view, Object item, int position, AdapterDialogChoose.ChooseHolder holder) {
                // The item is cast to MediaFile, so the adapter must pass MediaFile objects; the
                // id of the clicked view selects the action.
                MediaFile mediaFile = (MediaFile)item;
                String userId = UserSp.getInstance(App.getInstance()).getUserId("");
                LocalUser localUser = LocalUserDao.getInstance().getUserByUserId(userId);
                switch (view.getId()){
                    case R.id.iv_item_delete:
                        System.out.println("点击了删除这个条目："+holder.tv_item_singerName.getText());

                        //更新已点子表
                        LocalUserWithChooseMusic localUserWithChooseMusic = new LocalUserWithChooseMusic();
                        localUserWithChooseMusic.setUserId(localUser.getUserId());
                        localUserWithChooseMusic.setVideoFileId(""+mediaFile.getId());
                        localUserWithChooseMusic.setDate(new Date(System.currentTimeMillis()));
                        localUserWithChooseMusic.setToChooseType("1");
                        LocalUserWithChooseMusicDao.getInstance().deleteToMusicListFromUserId(localUserWithChooseMusic);

                        //更新媒体文件主表
                        MediaFileDao.getInstance().updateIsChooseStatus(mediaFile, "0");
                        // 获取选歌列表
                        chooseMusicList = MediaFileDao.getInstance().getToChooseMusicDataList(localUser,"1");
                        currentPage = 1;
                        if(chooseMusicList == null || chooseMusicList.size() == 0){
                            countPage = 1;
                            homePageList = new ArrayList<>();
                        }else {
                            countPage = (int) Math.ceil((double)chooseMusicList.size()/contentSize);
                            homePageList = PagingTools.pageMediaFileBySubList(chooseMusicList,contentSize,currentPage);
                        }

                        if(chooseMusicList.size() == 0){
                            tv_currentPage.setText("1");
                            tv_countPage.setText("1");
                        }else {
                            tv_currentPage.setText("1");
                            tv_countPage.setText(""+countPage);
                        }
                        adapterDialogChoose.setHomePageList(homePageList);
                        adapterDialogChoose.notifyDataSetChanged();

                        // The host is told after the list and adapter have been refreshed,
                        // receiving the removed file and the code "移除".
                        mFragmentListener.onDialogChooseCallBack(mediaFile,"移除");
                        break;
                    case R.id.iv_item_toTop:
                        System.out.println("点击了置顶这个条目："+holder.tv_item_singerName.getText());
                        //更新已点子表
                        LocalUserWithChooseMusic updateLocalUserWithChooseMusic = new LocalUserWithChooseMusic();
                        updateLocalUserWithChooseMusic.setUserId(localUser.getUserId());
                        updateLocalUserWithChooseMusic.setVideoFileId(""+mediaFile.getId());
                        updateLocalUserWithChooseMusic.setDate(new Date(System.currentTimeMillis()));
                        updateLocalUserWithChooseMusic.setToChooseType("1");
                        LocalUserWithChooseMusicDao.getInstance().updateMusicFromParams(updateLocalUserWithChooseMusic,false,false,true);

                        // 获取选歌列表
                        chooseMusicList = MediaFileDao.getInstance().getToChooseMusicDataList(localUser,"1");
                        currentPage = 1;
                        if(chooseMusicList == null || chooseMusicList.size() == 0){
                            countPage = 1;
                            homePageList = new ArrayList<>();
                        }else {
                            countPage = (int) Math.ceil((double)chooseMusicList.size()/contentSize);
                            homePageList = PagingTools.pageMediaFileBySubList(chooseMusicList,contentSize,currentPage);
                        }
                        if(chooseMusicList.size() == 0){
                            tv_currentPage.setText("1");
                            tv_countPage.setText("1");
                        }else {
                            tv_currentPage.setText("1");
                            tv_countPage.setText(""+countPage);
                        }
                        adapterDialogChoose.setHomePageList(homePageList);
                        adapterDialogChoose.notifyDataSetChanged();
                        // The host receives the file with the code "置顶".
                        mFragmentListener.onDialogChooseCallBack(mediaFile,"置顶");
                        break;
                    case R.id.tv_item_singerName:
                        System.out.println("点击了这个条目："+holder.tv_item_singerName.getText());
                        // Tapping the singer name only sends the file to the host with the code
                        // "跳播"; the dialog's lists are not changed.
                        mFragmentListener.onDialogChooseCallBack(mediaFile,"跳播");
                        break;
                }
            }
        });
    }

    /**
     * Refills homePageList in place with the slice for currentPage, then updates the label and the
     * adapter; callers must change currentPage first and keep it between 1 and countPage, as the
     * page buttons do.
     */
    public void paging(List<MediaFile> allMusicBaseList) {
        homePageList.clear();
        homePageList.addAll(PagingTools.pageMediaFileBySubList(allMusicBaseList,contentSize,currentPage));
        tv_currentPage.setText(""+currentPage);
        adapterDialogChoose.setCurrentPage(currentPage);
        adapterDialogChoose.notifyDataSetChanged();
    }



    //这个接口要实现的方法
    public interface FragmentListener {
        /**
         * code tells the host what happened: "清空", "移除", "置顶" or "跳播"; object is the affected
         * MediaFile, or null for a clear.
         */
        void onDialogChooseCallBack(Object object,String code);
    }
}
