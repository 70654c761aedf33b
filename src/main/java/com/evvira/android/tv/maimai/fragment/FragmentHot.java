/*
 * Shows a list of media files as a paged two-column grid, six items per page, with a horizontal
 * row of title tabs and previous and next page buttons. The list comes from the constructor or
 * from the media file database. onCreateView runs initData to cut the first page, initView to
 * build the grid and tab adapters, and recycleViewListener to attach their item handlers.
 * currentPage, countPage, musicList and homePageList are shared state: the page buttons, the tab
 * handler and updateDatas each rewrite it, then push it to the grid adapter and the page labels.
 * Picking a grid item marks it in the database and passes it to the host activity, which onAttach
 * requires to implement FragmentListener.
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
import com.evvira.android.tv.maimai.entity.Char_Text;
import com.evvira.android.tv.maimai.entity.ClassesHolder;
import com.evvira.android.tv.maimai.entity.Classify;
import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.entity.TopClassesTitle;
import com.evvira.android.tv.maimai.ormdb.dao.MediaFileDao;
import com.evvira.android.tv.maimai.utils.PagingTools;

import java.util.ArrayList;
import java.util.List;

public class FragmentHot extends BaseFragment implements View.OnClickListener {
    private View view;
    private LinearLayout ll_ftLayout_keyBoard;
    private LinearLayout ll_ftLayout_content;
    private RecyclerView rv_tv_ftLayout_classes_Title;
    private RecyclerView rv_ftLayout_keyBoard, rv_ftLayout_content;
    private TextView tv_ftLayout_Title, tv_ftLayout_currentPage;

    AdapterRank adapterRank;
    AdapterPinyinChar adapterPinyinChar;
private String title;
    public static String[] char_t = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    List<TopClassesTitle> topClassesTitleArrayList = new ArrayList<>();
    List<Char_Text> char_textArrayList = new ArrayList<>();
    List<Classify> classifyArrayList = new ArrayList<>();
    private List<MediaFile> homePageList = new ArrayList<>();
    private List<MediaFile> musicList;
    /**
     * Number of pages musicList needs at contentSize items per page; initData and the tab handler
     * set it to at least 1.
     */
    private int countPage = 0;
    /**
     * One-based page number handed to PagingTools and shown in tv_ftLayout_currentPage.
     */
    private int currentPage = 1;
    /**
     * Items per page: 13 files give ceil(13 / 6) = 3 pages, the last holding one item.
     */
    private int contentSize = 6;
    AdapterTopClassesTitle adapterTopClassesTitle;
    /**
     * Index of the selected tab; the convert callback colours the tab at this index differently.
     */
    int currentPosition = 0;
    /**
     * Filled by initYunData with 13 sample entries; the tab handler shows them for any tab other
     * than the first.
     */
    private List<MediaFile> musicYunList = new ArrayList<>();//云端数据
    private TextView tv_ftLayout_countPage;
    private TextView tv_ftLayout_previousPage;
    private TextView tv_ftLayout_nextPage;
    private boolean isFirstMusic = false;
    private Boolean isShow = true;
    private int pos;

    private IMusicDao dao;
    private AdapterRank adaptershouCang;
    private LinearLayout lin_ft_layout;

    public FragmentHot() {
    }

    /**
     * A null list falls back to every media file stored in the database. The title is also kept
     * in the arguments, for a fragment the system re-creates through the no-argument constructor.
     */
    public FragmentHot(List<MediaFile> list, String title) {
        this.title = title;
        Bundle args = new Bundle();
        args.putString("title", title);
        setArguments(args);

        if (list != null) {
            musicList = list;
        } else {
            musicList = MediaFileDao.getInstance().getMediaFileAll();
        }
    }

    /**
     * Set in onAttach, which runs before the view is built, so the item click handler always has a
     * host to call.
     */
    private FragmentListener mFragmentListener;
    private MyListener myListener;
    private Context fragmentContext;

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
        // initData must run before initView, which hands homePageList and countPage to the adapter
        // and labels; initOnClickListener must run after it, since the buttons are found there.
        initData();
        initYunData();//初始化云端数据
        initView();
        initOnClickListener();
        return view;
    }

    public void initYunData() {
        // Runs again when the view is made again, so the list is filled afresh, not appended.
        musicYunList.clear();
        for (int i = 0; i < 13; i++) {
            MediaFile mediaFile = new MediaFile();
            mediaFile.setTitle("热门" + i);
            mediaFile.setArtist("周杰伦" + i);
            musicYunList.add(mediaFile);
        }
    }

    private Intent it;

    public void initData() {
        // Only this title fills the tab list, here with one tab; for any other title the list
        // stays empty on first creation.
        if (title.equals("热门")) {
            String[] tvTitle = {"云端"};
            topClassesTitleArrayList.clear();
            for (int i = 0; i < tvTitle.length; i++) {
                topClassesTitleArrayList.add(new TopClassesTitle(tvTitle[i]));
            }
        }
        if (null != musicList && musicList.size() != 0) {
            // Example: 13 files give 13 / 6 = 2.17, rounded up to 3 pages; 12 files give exactly
            // 2.
            countPage = (int) Math.ceil((double) musicList.size() / contentSize);// 向上取整
            homePageList = PagingTools.pageMediaFileBySubList(musicList, contentSize, currentPage);
        } else {
            // An empty list still counts as one page, so the labels read 1 of 1 and the next
            // button's end check matches.
            countPage = 1;
            homePageList = new ArrayList<>();
        }
        // One Intent is shared by every AdapterRank built in this fragment.
        it = new Intent();
    }

    public void initView() {
        lin_ft_layout = view.findViewById(R.id.lin_ft_layout);
        tv_ftLayout_Title = view.findViewById(R.id.tv_ftLayout_Title);
        tv_ftLayout_Title.setText(title + "");
        rv_ftLayout_content = view.findViewById(R.id.rv_ftLayout_content);
        ll_ftLayout_content = view.findViewById(R.id.ll_ftLayout_content);
        tv_ftLayout_currentPage = view.findViewById(R.id.tv_ftLayout_currentPage);
        tv_ftLayout_countPage = view.findViewById(R.id.tv_ftLayout_countPage);
        tv_ftLayout_previousPage = view.findViewById(R.id.tv_ftLayout_previousPage);
        tv_ftLayout_nextPage = view.findViewById(R.id.tv_ftLayout_nextPage);

        // A view made again shows the page initData paged.
        if (musicList.size() != 0) {
            tv_ftLayout_currentPage.setText("" + currentPage);
            tv_ftLayout_countPage.setText("" + countPage);
        } else {
            tv_ftLayout_currentPage.setText("1");
            tv_ftLayout_countPage.setText("1");
        }
        // Two columns with six items per page lay each page out as three rows.
        rv_ftLayout_content.setLayoutManager(new GridLayoutManager(fragmentContext, 2, GridLayoutManager.VERTICAL, false));
        adapterRank = new AdapterRank(fragmentContext, homePageList, musicList, it);
        rv_ftLayout_content.setAdapter(adapterRank);
        ll_ftLayout_keyBoard = view.findViewById(R.id.ll_ftLayout_keyBoard);
        ll_ftLayout_keyBoard.setVisibility(View.GONE);
        // Padding values are in pixels, as setPadding takes them.
        ll_ftLayout_content.setPadding(180, 0, 210, 0);

        rv_tv_ftLayout_classes_Title = view.findViewById(R.id.rv_tv_ftLayout_classes_Title);
        rv_tv_ftLayout_classes_Title.setLayoutManager(
                new LinearLayoutManager(fragmentContext, LinearLayoutManager.HORIZONTAL, false));//设置布局管理器

        adapterTopClassesTitle = new AdapterTopClassesTitle(fragmentContext, topClassesTitleArrayList);
        rv_tv_ftLayout_classes_Title.setAdapter(adapterTopClassesTitle);

        recycleViewListener();
    }

    private void initOnClickListener() {
        tv_ftLayout_previousPage.setOnClickListener(this);
        tv_ftLayout_nextPage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ftLayout_nextPage:
                // The end check compares the shown page text with countPage as a string: on page 3
                // of 3 both read "3", so the page does not advance.
                if ((tv_ftLayout_currentPage.getText().toString()).equals(countPage + "")) {
                    Toast.makeText(fragmentContext, "已至尾页，无法再翻", Toast.LENGTH_SHORT).show();
                } else {
                    // currentPage changes before paging runs, so PagingTools cuts the new page.
                    currentPage++;
                    paging(musicList);
                }
                break;
            case R.id.tv_ftLayout_previousPage:
                // The start check uses the shown text "1" rather than currentPage. Both stay in
                // step only while every change to currentPage is also written to the text view.
                if ((tv_ftLayout_currentPage.getText().toString()).equals("1")) {
                    Toast.makeText(fragmentContext, "已至首页，无法再翻", Toast.LENGTH_SHORT).show();
                } else {
                    currentPage--;
                    paging(musicList);
                }
                break;
            default:
                break;
        }
    }

    public void paging(List<MediaFile> allList) {
        // Refills the existing homePageList object in place, then writes the new page number and
        // redraws the grid.
        homePageList.clear();
        homePageList.addAll(PagingTools.pageMediaFileBySubList(allList, contentSize, currentPage));
        tv_ftLayout_currentPage.setText("" + currentPage);
        adapterRank.notifyDataSetChanged();
    }

    private AdapterRank adapterYunRank;
    /**
     * Attaches the handlers to whatever adapterRank and adapterTopClassesTitle currently hold, so
     * it must run again after any new grid adapter is made.
     */
    public void recycleViewListener() {

        adapterRank.setItemListener(new AdapterRank.onRecyclerItemClickerListener() {
            @Override
            public void onRecyclerItemClick(View view, Object data, int position, String type) {

            }

            @Override
            public void onRecyclerItemClick(View view, Object data, int whichPosition) {
                // Marks the item with "1" in the database, then reloads every file so the current
                // page reflects the new status.
                MediaFileDao.getInstance().updateIsChooseStatus((MediaFile) data,"1");
                musicList = MediaFileDao.getInstance().getMediaFileAll();
                homePageList = PagingTools.pageMediaFileBySubList(musicList, contentSize, currentPage);
                adapterRank.setHomePageList(homePageList);
                // The host gets the clicked item itself; only the clicked cell is redrawn, not the
                // whole grid.
                mFragmentListener.onFragmentCallBack(data);
                adapterRank.notifyItemChanged(whichPosition);
            }
        });
        adapterTopClassesTitle.setOnItemClickListner(new AdapterTopClassesTitle.OnItemClickListner() {
            @Override
            public void onItemClickListner(View itemView, int pos) {
                // The position is stored before the redraw so convert colours the newly selected
                // tab.
                currentPosition = pos;
                adapterTopClassesTitle.notifyDataSetChanged();
                // The first tab reloads the database list; any other tab switches to the sample
                // list.
                if (pos == 0){
                    musicList = MediaFileDao.getInstance().getMediaFileAll();
                    if (null != musicList && musicList.size() != 0) {
                        countPage = (int) Math.ceil((double) musicList.size() / contentSize);// 向上取整
                        // Switching tabs always restarts at page 1 and resets both labels before
                        // the first page is cut.
                        currentPage = 1;
                        tv_ftLayout_currentPage.setText("1");

                        countPage = (int) Math.ceil((double) musicList.size() / contentSize);
                        tv_ftLayout_countPage.setText("" + countPage);
                        homePageList = PagingTools.pageMediaFileBySubList(musicList, contentSize, currentPage);
                    } else {
                        countPage = 1;
                        currentPage = 1;
                        tv_ftLayout_currentPage.setText("1");
                        tv_ftLayout_countPage.setText("1");
                        homePageList = new ArrayList<>();
                    }
                    // A new adapter replaces the old one; recycleViewListener below gives it the
                    // item listeners again.
                    adapterRank = new AdapterRank(fragmentContext, homePageList, musicList, it);
                    rv_ftLayout_content.setAdapter(adapterRank);
                    adapterRank.notifyDataSetChanged();
                }else{
                    // musicList now refers to musicYunList itself, so a later initYunData, which
                    // clears and refills it, changes what this tab pages through.
                    musicList = musicYunList;
                    if (null != musicList && musicList.size() != 0) {
                        countPage = (int) Math.ceil((double) musicList.size() / contentSize);// 向上取整
                        currentPage = 1;
                        tv_ftLayout_currentPage.setText("1");

                        countPage = (int) Math.ceil((double) musicList.size() / contentSize);
                        tv_ftLayout_countPage.setText("" + countPage);
                        homePageList = PagingTools.pageMediaFileBySubList(musicList, contentSize, currentPage);
                    } else {
                        countPage = 1;
                        homePageList = new ArrayList<>();
                    }
                    adapterRank = new AdapterRank(fragmentContext, homePageList, musicList, it);
                    rv_ftLayout_content.setAdapter(adapterRank);
                    adapterRank.notifyDataSetChanged();
                }

                // Needed because the adapters made above have no item listeners yet.
                recycleViewListener();
            }
        });
        adapterTopClassesTitle.setCallBack(new AdapterTopClassesTitle.CallBack() {
            @Override
            public <T> void convert(ClassesHolder holder, T item, int whichPosition) {
                // Writes each tab's name from topClassesTitleArrayList; the selected tab is drawn
                // in #33FFFF, the others in white.
                TextView name = (TextView) holder.getView(R.id.name);
                name.setText("" + topClassesTitleArrayList.get(whichPosition).getName());
                if (whichPosition == currentPosition){
                    name.setTextColor(Color.parseColor("#33FFFF"));
                }else {
                    name.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time when the host cannot take the item callback, rather than later
        // on the first click.
        if (!(context instanceof FragmentListener)) {
            throw new IllegalArgumentException("Activity 必须实现 FragmentListener");
        }
        mFragmentListener = (FragmentListener) context;
    }

    @Override
    public void updateDatas() {
        // Touches the page labels, so it must only be called after onCreateView has found them.
        System.out.println("updateDatas-热门-更新数据");
        musicList = MediaFileDao.getInstance().getMediaFileAll();
        // The pages are counted again; the current page is kept unless it is now past the last.
        countPage = Math.max(1, (int) Math.ceil((double) musicList.size() / contentSize));
        // Example: on page 3 when the database shrinks to 7 files, countPage becomes 2 and
        // currentPage drops to 2; an empty database still leaves page 1 of 1.
        currentPage = Math.min(currentPage, countPage);
        tv_ftLayout_currentPage.setText("" + currentPage);
        tv_ftLayout_countPage.setText("" + countPage);
        homePageList.clear();
        // Fills homePageList in place before handing it to the adapter, so the list the adapter
        // was built with and the one it is given stay the same object.
        homePageList.addAll(PagingTools.pageMediaFileBySubList(musicList, contentSize, currentPage));
        adapterRank.setHomePageList(homePageList);
        adapterRank.notifyDataSetChanged();
    }

    /**
     * The host receives the clicked grid item as a plain Object; in this fragment it is the
     * MediaFile from the grid.
     */
    public interface FragmentListener {
        void onFragmentCallBack(Object object);
    }
}
