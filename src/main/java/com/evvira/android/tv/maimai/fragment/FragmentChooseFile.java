/*
 * Lets the user pick local video files and link them to the current user. onCreateView wraps the
 * layout through getViews, then runs three steps in order: initData computes the page count and
 * first page, searchForLocalVideos scans and stores media when the list is empty, and initView
 * binds the views. An XRclAdapterController then lists each file's name and size with
 * multi-select. The add button turns the selection into LocalUserWithVideoFile rows for the user
 * id held in UserSp, then replaces the tab content with FragmentMovies.
 */
package com.evvira.android.tv.maimai.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.adpater.AdapterLocalVideo;
import com.evvira.android.tv.maimai.adpater.AdapterTopClassesTitle;
import com.evvira.android.tv.maimai.application.App;
import com.evvira.android.tv.maimai.dal.movie.VideoFileFactory;
import com.evvira.android.tv.maimai.dal.music.MusicFactory;
import com.evvira.android.tv.maimai.database.DatabaseHelper;
import com.evvira.android.tv.maimai.database.PreferencesDB;
import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.entity.TopClassesTitle;
import com.evvira.android.tv.maimai.entity.video.LocalUser;
import com.evvira.android.tv.maimai.entity.video.LocalUserWithVideoFile;
import com.evvira.android.tv.maimai.entity.video.VideoFile;
import com.evvira.android.tv.maimai.ormdb.dao.LocalUserDao;
import com.evvira.android.tv.maimai.ormdb.dao.MediaFileDao;
import com.evvira.android.tv.maimai.ormdb.dao.yingba.LocalUserWithVideoFileDao;
import com.evvira.android.tv.maimai.sharedpreference.UserSp;
import com.evvira.android.tv.maimai.utils.PagingTools;
import com.evvira.android.tv.maimai.widget.ToastUtil;
import com.evvira.android.tv.maimai.widget.xrecyclerview.XRclAdapterController;
import com.evvira.android.tv.maimai.widget.xrecyclerview.XRclViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.litepal.tablemanager.Connector;

/**
 * 主要用于用户选择视频文件
 */
public class FragmentChooseFile extends BaseFragment {
    private AdapterLocalVideo adapterLocalVideo;
    public static int FM_CHOOSEFILE_REQUESTCODE=1;
    private Intent it;
    private SQLiteDatabase db;
    private PreferencesDB preferencesDB;
    private View view;
    private LinearLayout ll_music_select;
    private ImageView iv_music_select;
    private LinearLayout ll_video_select;
    private ImageView iv_video_select;
    private TextView tv_saomiaobendi;
    private RecyclerView rv_music;
    private RecyclerView rv_video;
    private LinearLayout lin_ft_layout;
    private RecyclerView rv_tv_ftLayout_classes_Title;
    AdapterTopClassesTitle adapterTopClassesTitle;
    List<TopClassesTitle> topClassesTitleArrayList = new ArrayList<>();
    /**
     * Tab labels for music and video, placed in the top title list only when the title is the scan
     * title "扫描".
     */
    String[] saomiaoTitles = {"音乐", "视频"};
    private RecyclerView rv_ftLayout_content;
    private LinearLayout ll_ftLayout_content;
    private TextView tv_ftLayout_Title;
    private TextView tv_selected_btn;
    private TextView tv_ftLayout_currentPage;
    private TextView tv_ftLayout_countPage;
    private TextView tv_ftLayout_nextPage;
    private TextView tv_ftLayout_previousPage;
    private LinearLayout ll_ftLayout_keyBoard;
    private RecyclerView rv_ftLayout_keyBoard;
    protected XRclAdapterController<MediaFile, XRclViewHolder> xRclAdapterController;
    private String title;
    /**
     * countPage is set by initData, currentPage is 1-based, and contentSize is six items per page;
     * for example, 13 files give ceil(13/6) = 3 pages.
     */
    private int countPage = 0;
    private int currentPage = 1;
    private int contentSize = 6;

    public FragmentChooseFile() {
        super();
    }

    public FragmentChooseFile(String title) {
        // Delegates with a fresh empty list, so onCreateView will scan the device.
        this(title, new ArrayList<MediaFile>());
    }

    /**
     * videoFileList must be non-null, because searchForLocalVideos calls size() on it before
     * anything else checks it. The title is kept in the arguments, for a fragment the system
     * re-creates through the no-argument constructor; that one scans again, as with an empty list.
     */
    public FragmentChooseFile(String title, List<MediaFile> videoFileList) {
        super();
        this.title = title;
        this.videoFileList = videoFileList;
        Bundle args = new Bundle();
        args.putString("title", title);
        setArguments(args);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title is null only when the fragment was created through the no-argument constructor. It
        // is then read back from the arguments, and videoFileList keeps its empty default, so a
        // scan follows.
        if (title == null) {
            title = getArguments().getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The wrapper is built without the divider, so mImageViewLine stays null and titleVisible
        // has no effect in this fragment.
        view = getViews(inflater, R.layout.ft_sousuobendi_layout, container, false, false);
        fragmentContext = mContext;
        // initData runs before the scan, so countPage and homePageList come from the list passed
        // to the constructor.
        initData();
        searchForLocalVideos();
        initView();
        // The helper and preferencesDB below reuse the helper BaseFragment opened in onCreate,
        // because the getter returns the field while it is non-null.
        db = Connector.getDatabase();
        databaseHelper = getDatabaseHelper();
        preferencesDB = new PreferencesDB(databaseHelper);

        xRclAdapterController = new XRclAdapterController<MediaFile,
                XRclViewHolder>(rv_ftLayout_content, R.layout.rv_item_local_video_layout) {
            @Override
            protected void convert(XRclViewHolder helper, final MediaFile item) {
                helper.setText(R.id.name, item.getDisplayName());
                // Size is shown in whole megabytes by integer division: 5,500,000 bytes / 1024 /
                // 1024 = 5, giving "5MB". Files under 1 MB show "0MB".
                helper.setText(R.id.size, item.getSize() / 1024L / 1024L + "MB");
            }

            @Override
            protected void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        };

        // The controller receives the full videoFileList, not the single page held in
        // homePageList.
        if (xRclAdapterController != null) xRclAdapterController.setData(videoFileList);

        // Must run after the controller exists, because initListener uses it for multi-select and
        // for the add button.
        initListener();
        return view;
    }

    public void initView() {
        lin_ft_layout = view.findViewById(R.id.lin_ft_layout);
        tv_ftLayout_Title = view.findViewById(R.id.tv_ftLayout_Title);
        tv_ftLayout_Title.setText("" + title);
        tv_selected_btn = view.findViewById(R.id.tv_ftLayout_tianjia);
        ll_ftLayout_content = view.findViewById(R.id.ll_ftLayout_content);
        rv_ftLayout_content = view.findViewById(R.id.rv_ftLayout_content);
        tv_ftLayout_currentPage = view.findViewById(R.id.tv_ftLayout_currentPage);
        tv_ftLayout_countPage = view.findViewById(R.id.tv_ftLayout_countPage);
        tv_ftLayout_previousPage = view.findViewById(R.id.tv_ftLayout_previousPage);
        tv_ftLayout_nextPage = view.findViewById(R.id.tv_ftLayout_nextPage);
        // 关闭键盘 隐藏
        ll_ftLayout_keyBoard = view.findViewById(R.id.ll_ftLayout_keyBoard);
        // The keyboard area is hidden, and the content is padded 180 px on the left and 210 px on
        // the right in its place.
        ll_ftLayout_keyBoard.setVisibility(View.GONE);
        ll_ftLayout_content.setPadding(180, 0, 210, 0);


        // 初始化话RecyclerView中的顶部标题栏
        rv_tv_ftLayout_classes_Title = view.findViewById(R.id.rv_tv_ftLayout_classes_Title);
        rv_tv_ftLayout_classes_Title.setLayoutManager(new LinearLayoutManager(fragmentContext, LinearLayoutManager.HORIZONTAL, false));
        adapterTopClassesTitle = new AdapterTopClassesTitle(fragmentContext, topClassesTitleArrayList);
        rv_tv_ftLayout_classes_Title.setAdapter(adapterTopClassesTitle);

        tv_saomiaobendi = view.findViewById(R.id.tv_saomiaobendi);

        // With no files, only the scan hint stays visible; the list and the add button are hidden.
        if (videoFileList.size() == 0) {
            System.out.println("数据为空");
            tv_saomiaobendi.setVisibility(View.VISIBLE);
            rv_ftLayout_content.setVisibility(View.GONE);
            tv_selected_btn.setVisibility(View.GONE);
        }


    }

    //重新初始化数据
    private void initData() {
        // title must be non-null here; it comes from the constructor or from onCreate.
        if (title.equals("扫描")) {
            topClassesTitleArrayList.clear();
            for (int i = 0; i < saomiaoTitles.length; i++) {
                topClassesTitleArrayList.add(new TopClassesTitle(saomiaoTitles[i]));
            }
        }
        // 获取分页从而计算页数
        if (videoFileList == null || videoFileList.size() == 0) {
            // An empty or null list still counts as one page, with an empty homePageList.
            countPage = 1;
            homePageList = new ArrayList<>();
        } else {
            // For example, 7 files with contentSize 6 give ceil(7/6.0) = 2 pages; the double cast
            // stops integer division from truncating the result to 1.
            countPage = (int) Math.ceil((double) videoFileList.size() / contentSize);
            // 取videoFileList的当前页作为homePageList
            homePageList = PagingTools.pageVideoFileBySubList(videoFileList, contentSize, currentPage);
        }
        it = new Intent();
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        // When an item's selection changes, its check icon is made visible and set to that state.
        // syncSelectNum forwards the counts to the button label.
        xRclAdapterController.enbleMutilSelect(new XRclAdapterController.MutilSelectConfig() {
            @Override
            public void onItemViewSelectStatusChanged(View itemView, boolean selected) {
                View view = itemView.findViewById(R.id.iv_check_btn);
                view.setVisibility(View.VISIBLE);
                view.setSelected(selected);
            }

            @Override
            public void syncSelectNum(int num, int totalNum) {
                syncSelectNum1(num, totalNum);
            }
        });


        tv_selected_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored rows of type "1" are used only to check that the table is not empty
                // before any links are saved.
                List<MediaFile> storedVideos = MediaFileDao.getInstance().getMediaFileByType("1");
                List selectedData = xRclAdapterController.getSelectedData();
                // An empty selection shows a prompt to pick videos and returns, so nothing is
                // saved and no navigation happens.
                if (selectedData != null && selectedData.size() <= 0) {
                    ToastUtil.showMessage("请选择添加的视频文件");
                    return;
                }
                // The user id comes from UserSp with an empty default. The LocalUser row for that
                // id supplies the id saved with each link.
                String userId = UserSp.getInstance(App.getInstance()).getUserId("");
                LocalUser localUser = LocalUserDao.getInstance().getUserByUserId(userId);
                List<LocalUserWithVideoFile> localUserWithVideoFileList = new ArrayList<>();
                // 媒体文件个数大于0且选择视频个数大于0
                if (storedVideos.size() > 0 && selectedData.size() > 0) {
                    for (int i = 0; i < selectedData.size(); i++) {
                        LocalUserWithVideoFile luwvf = new LocalUserWithVideoFile();
                        luwvf.setUserId(localUser.getUserId());
                        // Each link stores the MediaFile id as a string, so id 42 becomes "42".
                        luwvf.setVideoFileId(((MediaFile) (selectedData.get(i))).getId() + "");
                        localUserWithVideoFileList.add(luwvf);
                    }
                    LocalUserWithVideoFileDao.getInstance().saveVideoFileFromUserId(localUserWithVideoFileList);
                    System.out.println("111影吧的视频是：" + LocalUserWithVideoFileDao.getInstance().getVideoFileIdListFromUserId(localUser.getUserId()));
                }
                // Navigation runs whether or not anything was saved. The back-stack entry lets
                // Back return to this chooser.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_tab_content, new FragmentMovies("影吧"), null).addToBackStack(null).commit();
            }
        });

    }

    public void syncSelectNum1(int num, int totalNum) {
        // The button's selected state shows whether at least one item is chosen. The label reads,
        // for example, 添加(2/13) when 2 of 13 files are chosen.
        tv_selected_btn.setSelected(num > 0);
        // 显示已选数量
        tv_selected_btn.setText("添加(" + num + "/" + totalNum + ")");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter controller after the base class has closed the database helper.
        if (xRclAdapterController != null) xRclAdapterController.release();
    }

    /**
     * The same lazy getter as BaseFragment's private one, repeated here as public; it returns the
     * helper opened in onCreate while that helper is non-null.
     */
    public synchronized DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = DatabaseHelper.getHelper(getActivity());
        }
        return databaseHelper;
    }

    private static final int GET_LOCAL_VIDEOS = 100;
    private static final int GET_LOCAL_MUSIC = 200;

    public List<MediaFile> videoFileList = new ArrayList<>();//本地视频文件列表
    /**
     * Holds only the current page of videoFileList, as VideoFile items produced by PagingTools.
     */
    private List<VideoFile> homePageList = new ArrayList<>(); // 将videdFileList进行分页处理
    private Context fragmentContext;
    /**
     * 如果没有视频文件，重新扫描获取本地视频加到数据库
     */
    private void searchForLocalVideos() {
        // A scan runs only when the list is empty. The scanned list replaces it; saveMediaFileList
        // deletes every row missing from the list it gets, so the songs are saved with the videos.
        if (videoFileList.size() == 0) {
            // The scanned video list replaces the constructor's list, and it is the list the
            // adapter later shows.
            videoFileList = VideoFileFactory.newInstance(fragmentContext).getMediaFileDataList();
            List<MediaFile> mediaFileList = MusicFactory.newInstance(fragmentContext).getMediaFileDataList();
            mediaFileList.addAll(videoFileList);
            MediaFileDao.getInstance().saveMediaFileList(mediaFileList);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only logs which load finished for GET_LOCAL_VIDEOS and GET_LOCAL_MUSIC; any other
            // message code is ignored.
            switch (msg.what) {
                case GET_LOCAL_VIDEOS:

                    System.out.println("数据加载完成，视频");
                    break;
                case GET_LOCAL_MUSIC:
                    System.out.println("数据加载完成，音乐");
                    break;
            }
        }
    };

}
