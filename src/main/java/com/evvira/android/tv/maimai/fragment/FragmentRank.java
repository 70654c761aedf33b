/*
 * Shows media files in a two-column grid, six to a page, with a row of category titles above it
 * and previous and next buttons. The list comes from the constructor or from MediaFileDao.
 * PagingTools cuts it into pages, and AdapterRank displays the current page. musicList,
 * homePageList, currentPage and countPage are shared by the click, paging, title-switch and update
 * paths. onCreateView must run initData before initView so the counts and page list exist when the
 * adapter is built. Item clicks are reported to the host activity through FragmentListener, which
 * onAttach requires the activity to implement.
 */
package com.evvira.android.tv.maimai.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.adpater.AdapterPinyinChar;
import com.evvira.android.tv.maimai.adpater.AdapterRank;
import com.evvira.android.tv.maimai.adpater.AdapterTopClassesTitle;
import com.evvira.android.tv.maimai.dal.music.IMusicDao;
import com.evvira.android.tv.maimai.dal.music.MusicFactory;
import com.evvira.android.tv.maimai.entity.Char_Text;
import com.evvira.android.tv.maimai.entity.ClassesHolder;
import com.evvira.android.tv.maimai.entity.Classify;
import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.entity.TopClassesTitle;
import com.evvira.android.tv.maimai.ormdb.dao.MediaFileDao;
import com.evvira.android.tv.maimai.utils.ConstantUtils;
import com.evvira.android.tv.maimai.utils.PagingTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Rank
 *
 */
public class FragmentRank extends BaseFragment implements View.OnClickListener {
    public static String[] char_t = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Titles for the top row. initData fills it only when the title is "排行", so any other title
     * leaves the row empty. convert later reads each name by position from this list.
     */
    List<TopClassesTitle> topClassesTitleArrayList = new ArrayList<>();
    // 拼音字符
    List<Char_Text> char_textArrayList = new ArrayList<>();
    List<Classify> classifyArrayList = new ArrayList<>();
    AdapterPinyinChar adapterPinyinChar;
    AdapterTopClassesTitle adapterTopClassesTitle;
    AdapterRank adapterRank;
    private View view;
    private Context fragmentContext;
    private LinearLayout lin_ft_layout;
    private LinearLayout ll_ftLayout_keyBoard;
    private TextView tv_ftLayout_Title;
    private RecyclerView rv_tv_ftLayout_classes_Title;// 顶部分类标题
    private LinearLayout ll_ftLayout_content;
    private RecyclerView rv_ftLayout_content;
    private TextView tv_ftLayout_currentPage;
    private TextView tv_ftLayout_countPage;
    private TextView tv_ftLayout_previousPage;
    private TextView tv_ftLayout_nextPage;
    private RecyclerView rv_ftLayout_keyBoard;
    private int pos;
    private Intent it;
    private FragmentListener mFragmentListener;
    private MyListener myListener;
    private AdapterRank adaptershouCang;
    private List<MediaFile> homePageList = new ArrayList<>();//首页分页集合
    /**
     * Number of pages in musicList. It starts at 0 and is set by initData, getCurrentTitleData and
     * updateDatas before it is shown.
     */
    private int countPage = 0;
    /**
     * 1-based page shown in the grid. It is kept in step with the text of tv_ftLayout_currentPage,
     * which onClick compares against.
     */
    private int currentPage = 1;
    /**
     * Items per page, which fills three rows of the two-column grid. For example, 13 files give
     * ceil(13 / 6) = 3 pages, and the last page holds 1 file.
     */
    private int contentSize = 6;
    private IMusicDao dao;
    /**
     * Index of the selected top title. convert highlights it, and the title click listener
     * compares the clicked position with it.
     */
    int currentPosition = 0;
    private List<MediaFile> musicList;//本地的数据
    private List<MediaFile> musicYunList = new ArrayList<>();//云端的数据
    private boolean isFirstMusic = false;
    private Boolean isShow = true;
    private String title;//头部的切换的标题
    //下面的属性切换时数据中的显示的标题为定值
    String[] rankTitles = {"本地"};
    // 收藏列表
    private List<MediaFile> shouCangList = new ArrayList<>();

    public FragmentRank() {
    }

    public FragmentRank(List<MediaFile> musicList, String title) {
        this.title = title;
        // The title is kept in the arguments, so a fragment the system re-creates through the
        // no-argument constructor gets it back in onCreate.
        Bundle args = new Bundle();
        args.putString("title", title);
        setArguments(args);
        if (musicList != null) {
            this.musicList = musicList;
        } else {
            // A null list means all files are loaded from the DAO.
            this.musicList = MediaFileDao.getInstance().getMediaFileAll();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system: the title comes back from the arguments and the list is read
        // as for a null list.
        if (title == null) {
            title = getArguments().getString("title");
            musicList = MediaFileDao.getInstance().getMediaFileAll();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = getViews(inflater, R.layout.ft_layout, container, false, false);
        fragmentContext = mContext;
        initData();
        initYunData();
        initView();
        initOnClickListener();
        return view;
    }

    public void initData() {
        // rankTitles has one entry, so this row holds a single title at position 0, which
        // getCurrentTitleData maps to a reload from the DAO.
        if (title.equals("排行")) {
            topClassesTitleArrayList.clear();
            for (int i = 0; i < rankTitles.length; i++) {
                topClassesTitleArrayList.add(new TopClassesTitle(rankTitles[i]));
            }
        }
        if (musicList == null || musicList.size() == 0) {
            countPage = 1;
            homePageList = new ArrayList<>();
        } else {
            // The division is done in double so that a partial page counts. 13 / 6.0 = 2.17 rounds
            // up to 3, whereas integer division would give 2 and hide the last file.
            countPage = (int) Math.ceil((double) musicList.size() / contentSize);
            // currentPage is 1 on the first call. When the view is made again it keeps the page
            // that was last shown.
            homePageList = PagingTools.pageMediaFileBySubList(musicList, contentSize, currentPage);
        }
        // The same empty Intent is handed to every AdapterRank this fragment builds.
        it = new Intent();
    }

    public void initYunData() {
        // Runs again when the view is made again, so the list is filled afresh, not appended.
        musicYunList.clear();
        // Thirteen generated entries give three pages at six per page. The title switch shows them
        // for any position other than 0.
        for (int i = 0; i < 13; i++) {
            MediaFile mediaFile = new MediaFile();
            mediaFile.setTitle("排行" + i);
            mediaFile.setArtist("周杰伦" + i);
            mediaFile.setIsMediaType("0");
            musicYunList.add(mediaFile);
        }
    }

    public void getData(int position) {
    }

    public void initView() {
        lin_ft_layout = view.findViewById(R.id.lin_ft_layout);
        // 头部的标题
        tv_ftLayout_Title = view.findViewById(R.id.tv_ftLayout_Title);
        tv_ftLayout_Title.setText("" + title);
        rv_ftLayout_content = view.findViewById(R.id.rv_ftLayout_content);
        ll_ftLayout_content = view.findViewById(R.id.ll_ftLayout_content);
        tv_ftLayout_currentPage = view.findViewById(R.id.tv_ftLayout_currentPage);
        tv_ftLayout_countPage = view.findViewById(R.id.tv_ftLayout_countPage);
        tv_ftLayout_previousPage = view.findViewById(R.id.tv_ftLayout_previousPage);
        tv_ftLayout_nextPage = view.findViewById(R.id.tv_ftLayout_nextPage);
        // An empty list shows "1 / 1" rather than "1 / 0". A view made again shows the page
        // initData paged.
        if (musicList.size() != 0) {
            tv_ftLayout_currentPage.setText("" + currentPage);
            tv_ftLayout_countPage.setText("" + countPage);
        } else {
            tv_ftLayout_currentPage.setText("" + 1);
            tv_ftLayout_countPage.setText("" + 1);
        }
        // Two columns, so a full page of six fills three rows.
        rv_ftLayout_content.setLayoutManager(new GridLayoutManager(fragmentContext, 2, GridLayoutManager.VERTICAL, false));
        // paging later changes this same list object in place and only notifies the adapter. The
        // item click path instead hands a new list through setHomePageList.
        adapterRank = new AdapterRank(fragmentContext, homePageList, musicList, it);
        rv_ftLayout_content.setAdapter(adapterRank);
        // 隐藏键盘
        ll_ftLayout_keyBoard = view.findViewById(R.id.ll_ftLayout_keyBoard);
        ll_ftLayout_keyBoard.setVisibility(View.GONE);
        // The content padding, in pixels, is set here because the keyboard panel is hidden.
        ll_ftLayout_content.setPadding(180, 0, 210, 0);

        // 头部类型标题
        rv_tv_ftLayout_classes_Title = view.findViewById(R.id.rv_tv_ftLayout_classes_Title);
        rv_tv_ftLayout_classes_Title.setLayoutManager(new LinearLayoutManager(fragmentContext, LinearLayoutManager.HORIZONTAL, false));
        adapterTopClassesTitle = new AdapterTopClassesTitle(fragmentContext, topClassesTitleArrayList);
        rv_tv_ftLayout_classes_Title.setAdapter(adapterTopClassesTitle);
        // This must come after both adapters exist, because it sets listeners on each.
        recycleViewListener();
    }

    private void initOnClickListener() {
        tv_ftLayout_previousPage.setOnClickListener(this);
        tv_ftLayout_nextPage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ftLayout_previousPage://上一页
                // The check reads the displayed page text, not currentPage. The two stay equal
                // because every path that changes currentPage also sets this text. With an empty
                // list both read "1", so both buttons only show a toast.
                if (tv_ftLayout_currentPage.getText().toString().equals("" + 1)) {
                    Toast.makeText(fragmentContext, "已至首页，无法再翻", Toast.LENGTH_SHORT).show();
                } else {
                    --currentPage;
                    paging(musicList);
                }
                break;
            case R.id.tv_ftLayout_nextPage://下一页
                // For example, with 13 files countPage is 3. On page 3 the text equals "3", so a
                // further click only shows a toast.
                if (tv_ftLayout_currentPage.getText().toString().equals("" + countPage)) {
                    Toast.makeText(fragmentContext, "已至尾页，无法再翻", Toast.LENGTH_SHORT).show();
                } else {
                    ++currentPage;
                    paging(musicList);
                }
                break;
        }
    }

    /**
     * 分页
     */
    public void paging(List<MediaFile> pageList) {
        // pageList is whatever musicList holds at the time. After a title switch that can be
        // musicYunList.
        homePageList.clear();
        homePageList.addAll(PagingTools.pageMediaFileBySubList(pageList, contentSize, currentPage));
        tv_ftLayout_currentPage.setText("" + currentPage);
        adapterRank.notifyDataSetChanged();
    }

    public void recycleViewListener() {
        adapterRank.setItemListener(new AdapterRank.onRecyclerItemClickerListener() {
            @Override
            public void onRecyclerItemClick(View view, Object item, int position) {
                MediaFile mediaFile = (MediaFile) item;
                // 将点击的歌曲标记为正在播放（isChoose=1）
                MediaFileDao.getInstance().updateIsChooseStatus(mediaFile, "1");
                musicList = MediaFileDao.getInstance().getMediaFileAll();
                // The same page number is cut from the reloaded list and passed to the adapter as
                // a new list object.
                homePageList = PagingTools.pageMediaFileBySubList(musicList, contentSize, currentPage);
                adapterRank.setHomePageList(homePageList);
                // mFragmentListener was set in onAttach, so the activity is told about the file
                // after its status is stored.
                mFragmentListener.onFragmentCallBack(mediaFile);
                // Only the clicked cell is redrawn here.
                adapterRank.notifyItemChanged(position);
            }

            @Override
            public void onRecyclerItemClick(View view, Object item, int position, String flag) {
                MediaFile mediaFile = (MediaFile) item;
                // The flag overload does not touch the DAO or the page. It only passes the item to
                // the activity's second callback, and the flag is not read.
                mFragmentListener.onRankFragmentToCangCallBack(mediaFile);
            }
        });
        adapterTopClassesTitle.setOnItemClickListner(new AdapterTopClassesTitle.OnItemClickListner() {
            @Override
            public void onItemClickListner(View view, int position) {
                // Clicking the selected title again reloads only when ConstantUtils.isFastClick
                // reports a slow click. A different title always reloads.
                if (position == currentPosition) {
                    if (!ConstantUtils.isFastClick()) {
                        currentPosition = position;
                        getCurrentTitleData(position);
                    } else {
                        // 快速点击时不重新加载
                        currentPosition = position;
                    }
                } else {
                    currentPosition = position;
                    getCurrentTitleData(position);
                }
                // This redraws every title so that convert moves the highlight to currentPosition.
                adapterTopClassesTitle.notifyDataSetChanged();
            }
        });
        adapterTopClassesTitle.setCallBack(new AdapterTopClassesTitle.CallBack() {
            @Override
            public <T> void convert(ClassesHolder holder, T t, int position) {
                TextView name = (TextView) holder.getView(R.id.name);
                // The name is taken from topClassesTitleArrayList by position, not from the item
                // argument.
                name.setText("" + topClassesTitleArrayList.get(position).getName());
                if (position == currentPosition) {
                    name.setTextColor(Color.parseColor("#33FFFF"));
                } else {
                    name.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });
    }

    /**
     * 根据position查询的数据
     */
    public void getCurrentTitleData(int position) {
        // Position 0 reloads files from the DAO. Every other position shows the generated list.
        // Both branches reset to page 1 when the list has entries.
        if (position == 0) {
            dao = MusicFactory.newInstance(mContext);
            musicList = MediaFileDao.getInstance().getMediaFileAll();
            if (musicList == null || musicList.size() == 0) {
                countPage = 1;
                currentPage = 1;
                tv_ftLayout_currentPage.setText("" + 1);
                tv_ftLayout_countPage.setText("" + 1);
                homePageList = new ArrayList<>();
            } else {
                countPage = (int) Math.ceil((double) musicList.size() / contentSize);
                currentPage = 1;
                tv_ftLayout_currentPage.setText("" + 1);
                countPage = (int) Math.ceil((double) musicList.size() / contentSize);
                tv_ftLayout_countPage.setText("" + countPage);
                homePageList = PagingTools.pageMediaFileBySubList(musicList, contentSize, currentPage);
            }
            // A fresh adapter is built around the new page list and list, replacing the current
            // one; recycleViewListener below gives it the item listeners.
            adapterRank = new AdapterRank(fragmentContext, homePageList, musicList, it);
            rv_ftLayout_content.setAdapter(adapterRank);
            adapterRank.notifyDataSetChanged();
        } else {
            // musicList now refers to musicYunList itself, so later paging pages through the
            // generated entries.
            musicList = musicYunList;
            if (musicList == null || musicList.size() == 0) {
                countPage = 1;
                tv_ftLayout_currentPage.setText("" + 1);
                tv_ftLayout_countPage.setText("" + 1);
                homePageList = new ArrayList<>();
            } else {
                countPage = (int) Math.ceil((double) musicList.size() / contentSize);
                currentPage = 1;
                tv_ftLayout_currentPage.setText("" + 1);
                countPage = (int) Math.ceil((double) musicList.size() / contentSize);
                tv_ftLayout_countPage.setText("" + countPage);
                homePageList = PagingTools.pageMediaFileBySubList(musicList, contentSize, currentPage);
            }
            adapterRank = new AdapterRank(fragmentContext, homePageList, musicList, it);
            rv_ftLayout_content.setAdapter(adapterRank);
            adapterRank.notifyDataSetChanged();
        }
        // Each new AdapterRank starts without listeners, so both adapters get their listeners set
        // again here.
        recycleViewListener();
    }

    /**
     * 判断fragment所在的activity必须实现的接口
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement FragmentListener, an exception is thrown on attach. This
        // guarantees the item clicks have a listener to call.
        if (context instanceof FragmentListener) {
            mFragmentListener = (FragmentListener) context;
        } else {
            throw new IllegalArgumentException("Activity 必须实现 FragmentListener");
        }
    }

    /**
     * 声明接口，用来和Activity通讯
     */
    public interface FragmentListener {
        /**
         * Receives the clicked MediaFile after its choose status has been set to "1".
         */
        void onFragmentCallBack(Object object);

        /**
         * Receives the MediaFile from the flagged item click.
         */
        void onRankFragmentToCangCallBack(Object object);
    }


    // Fragment更新刷新界面
    @Override
    public void updateDatas() {
        // Refills the shared page list in place from a fresh load of all files. The pages are
        // counted again, and the current page is kept unless it is now past the last one.
        System.out.println("updateDatas-排行--更新数据");
        musicList = MediaFileDao.getInstance().getMediaFileAll();
        // An empty list gives ceil(0) = 0, and max lifts that to 1 page, so the label reads "1 /
        // 1".
        countPage = Math.max(1, (int) Math.ceil((double) musicList.size() / contentSize));
        // For example, on page 3 of 13 files, if the files drop to 10 then countPage becomes 2 and
        // currentPage drops to 2.
        currentPage = Math.min(currentPage, countPage);
        tv_ftLayout_currentPage.setText("" + currentPage);
        tv_ftLayout_countPage.setText("" + countPage);
        homePageList.clear();
        // The list object is refilled in place, whether it is the one from initData or the one
        // from the item click.
        homePageList.addAll(PagingTools.pageMediaFileBySubList(musicList, contentSize, currentPage));
        adapterRank.setHomePageList(homePageList);
        adapterRank.notifyDataSetChanged();
    }
}
