/*
 * Shows the favourites of the logged-in local user as a two-column grid, six media files per page,
 * with previous/next page buttons and one tab title. onCreateView runs initData (loads the user
 * and favourites and computes the page count), then initView (binds views and adapters and
 * installs the item and tab listeners), then initOnClickListener. musicList, homePageList,
 * currentPage and countPage are shared by the page buttons, the item and tab listeners and
 * updateDatas, and each of them rewrites the two page labels to match. The host activity must
 * implement FragmentListener; it receives each clicked media file.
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
import com.evvira.android.tv.maimai.application.App;
import com.evvira.android.tv.maimai.dal.music.IMusicDao;
import com.evvira.android.tv.maimai.entity.Char_Text;
import com.evvira.android.tv.maimai.entity.ClassesHolder;
import com.evvira.android.tv.maimai.entity.Classify;
import com.evvira.android.tv.maimai.entity.LocalUserWithCang;
import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.entity.TopClassesTitle;
import com.evvira.android.tv.maimai.entity.video.LocalUser;
import com.evvira.android.tv.maimai.ormdb.dao.LocalUserDao;
import com.evvira.android.tv.maimai.ormdb.dao.LocalUserWithCangDao;
import com.evvira.android.tv.maimai.ormdb.dao.MediaFileDao;
import com.evvira.android.tv.maimai.sharedpreference.UserSp;
import com.evvira.android.tv.maimai.utils.PagingTools;
import com.evvira.android.tv.maimai.widget.AlertDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener for the previous and next page buttons only, which
 * initOnClickListener registers.
 */
public class FragmentCollection extends BaseFragment implements View.OnClickListener {

    public static String[] topClassesTitles = new String[]{"本地", "云端"};
    public static String[] char_t = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /*****************
     * 适配器
     ********************/
    AdapterRank adapterRank;
    AdapterPinyinChar adapterPinyinChar;
    AdapterTopClassesTitle adapterTopClassesTitle;
    /**
     * Filled in initData and read by the tab adapter; convert looks a tab's name up here by its
     * position.
     */
    List<TopClassesTitle> topClassesTitleArrayList = new ArrayList<>();
    List<Char_Text> char_textArrayList = new ArrayList<>();
    List<Classify> classifyArrayList = new ArrayList<>();
    /******************
     * 收藏
     *
     *************************/
    private AdapterRank adaptershouCang;
    private View view;
    private String title;
    private Context fragmentContext;
    private BaseFragment.MyListener myListener;
    private TextView tv_ftLayout_Title, tv_ftLayout_previousPage, tv_ftLayout_nextPage, tv_ftLayout_currentPage, tv_ftLayout_countPage;
    private LinearLayout lin_ft_layout, ll_ftLayout_content, ll_ftLayout_keyBoard;
    private RecyclerView rv_ftLayout_content, rv_ftLayout_keyBoard, rv_tv_ftLayout_classes_Title;
    /*******************
     * 云端适配器
     **********************************/
    private AdapterRank adapterYunRank;
    /**********
     * 当前页显示的内容
     *******************************************/
    private List<MediaFile> homePageList = new ArrayList<>();
    /**
     * 用户本地正在显示的内容列表
     */
    private List<MediaFile> musicList = new ArrayList<>();
    /****************
     * 分页 总页数
     *******************************************************/
    private int countPage = 0;
    /*******
     * 当前页
     ******************************************/
    private int currentPage = 1;
    /**
     * 每页显示条数
     */
    private int contentSize = 6;
    /*********
     * 当前选中的分类位置
     ************************************/
    int currentPosition = 0;
    /**
     * 云端内容列表
     */
    private List<MediaFile> musicYunList = new ArrayList<>();
    /**
     * Set in onAttach, which throws unless the host implements the interface, so the item-click
     * handler can call it without a null check.
     */
    private FragmentListener mFragmentListener;
    /**
     * Looked up once in initData and reused by the item click, tab 0 and updateDatas, while the
     * delete dialog looks the user up again.
     */
    private LocalUser localUser;
    private IMusicDao dao;
    private boolean isFirstMusic = false;
    private Boolean isShow = true;
    private int pos;
    /**
     * Created in initData and handed to AdapterRank in initView, so initData must run first.
     */
    private Intent it;

    public FragmentCollection() {
    }

    /**
     * The musicLists argument is not used; the data is loaded in initData. title must not be null,
     * because initData calls title.equals. It is also kept in the arguments, for a fragment the
     * system re-creates through the no-argument constructor.
     */
    public FragmentCollection(List<MediaFile> musicLists, String title) {
        this.title = title;
        Bundle args = new Bundle();
        args.putString("title", title);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system: the title comes back from the arguments.
        if (title == null) {
            title = getArguments().getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = getViews(inflater, R.layout.ft_layout, container, false, false);
        fragmentContext = mContext;
        // Order matters: initView reads musicList, homePageList, countPage and it, which initData
        // sets, and initOnClickListener needs the page buttons that initView finds.
        initData();
        initView();
        initOnClickListener();
        return view;
    }

    public void initData() {
        // The tab list is filled only for the title "收藏"; clear() stops a second view creation on
        // the same instance from adding the tab twice.
        if (title.equals("收藏")) {
            String[] tabTitles = new String[]{"收藏"};
            topClassesTitleArrayList.clear();
            for (int i = 0; i < tabTitles.length; i++) {
                topClassesTitleArrayList.add(new TopClassesTitle(tabTitles[i]));
            }
        }

        // The stored user id is read with "" as the default and used to find the LocalUser whose
        // favourites are loaded.
        String userId = UserSp.getInstance(App.getInstance()).getUserId("");
        localUser = LocalUserDao.getInstance().getUserByUserId(userId);
        musicList = MediaFileDao.getInstance().getLocalUserCangDataList(localUser);//得到本地用户收藏列表

        // An empty or null favourites list still counts as one page, so the labels read 1 of 1
        // rather than 0.
        if (musicList == null || musicList.size() == 0) {
            this.countPage = 1;
            homePageList = new ArrayList<>();
        } else {//paging
            // Rounds up so a partial last page counts: 13 favourites at 6 per page give ceil(2.17)
            // = 3 pages, the third holding one item.
            this.countPage = (int) Math.ceil(musicList.size() / (double) contentSize);
            this.homePageList = PagingTools.pageMediaFileBySubList(musicList, contentSize, currentPage);
        }
        it = new Intent();
    }

    public void initView() {
        lin_ft_layout = view.findViewById(R.id.lin_ft_layout);

        tv_ftLayout_Title = view.findViewById(R.id.tv_ftLayout_Title);
        tv_ftLayout_Title.setText("" + title);

        rv_ftLayout_content = view.findViewById(R.id.rv_ftLayout_content);
        ll_ftLayout_content = view.findViewById(R.id.ll_ftLayout_content);

        tv_ftLayout_currentPage = view.findViewById(R.id.tv_ftLayout_currentPage);//当前页
        tv_ftLayout_countPage = view.findViewById(R.id.tv_ftLayout_countPage);//总页面数
        tv_ftLayout_previousPage = view.findViewById(R.id.tv_ftLayout_previousPage);//上一页
        tv_ftLayout_nextPage = view.findViewById(R.id.tv_ftLayout_nextPage);//下一页

        // A view made again shows the page initData paged.
        if (musicList.size() != 0) {
            tv_ftLayout_currentPage.setText("" + currentPage);
            tv_ftLayout_countPage.setText("" + countPage);
        } else {
            tv_ftLayout_currentPage.setText("1");//默认是第一页
            tv_ftLayout_countPage.setText("1");//默认1页
        }

        // Two columns, vertical, so a full page of 6 items fills three rows.
        rv_ftLayout_content.setLayoutManager(new GridLayoutManager(fragmentContext,2,GridLayoutManager.VERTICAL,false));
        // The adapter gets both the current page and the full favourites list; later code swaps
        // homePageList for new list objects, which is why every refresh calls setHomePageList
        // before notifying.
        adapterRank = new AdapterRank(fragmentContext, homePageList, musicList,it,"收藏");

        rv_ftLayout_content.setAdapter(adapterRank);

        ll_ftLayout_keyBoard = view.findViewById(R.id.ll_ftLayout_keyBoard);
        // The letter keyboard row of the shared layout is hidden here, and the content is inset by
        // 180 and 210 pixels left and right.
        ll_ftLayout_keyBoard.setVisibility(View.GONE);

        ll_ftLayout_content.setPadding(180, 0, 210, 0);

        rv_tv_ftLayout_classes_Title = view.findViewById(R.id.rv_tv_ftLayout_classes_Title);
        rv_tv_ftLayout_classes_Title.setLayoutManager(new LinearLayoutManager(fragmentContext, LinearLayoutManager.HORIZONTAL, false));
        adapterTopClassesTitle = new AdapterTopClassesTitle(fragmentContext, topClassesTitleArrayList);
        rv_tv_ftLayout_classes_Title.setAdapter(adapterTopClassesTitle);
        // Must run after both adapters above exist, since it sets listeners on them.
        recycleViewListener();
    }

    private void initOnClickListener() {
        tv_ftLayout_previousPage.setOnClickListener(this);
        tv_ftLayout_nextPage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The bounds are checked against the page label text, not currentPage, so every path that
        // changes the page must also rewrite the label: with countPage 3 and the label showing
        // "3", next only shows a toast.
        switch (v.getId()) {
            case R.id.tv_ftLayout_previousPage:
                if (tv_ftLayout_currentPage.getText().toString().equals("1")) {
                    Toast.makeText(fragmentContext, "已至首页，无法再翻", Toast.LENGTH_SHORT).show();
                    break;
                }
                --currentPage;
                paging(musicList);
                break;

            case R.id.tv_ftLayout_nextPage:
                if (tv_ftLayout_currentPage.getText().toString().equals(countPage + "")) {
                    Toast.makeText(fragmentContext, "已至尾页，无法再翻", Toast.LENGTH_SHORT).show();
                    break;
                }
                ++currentPage;
                paging(musicList);
                break;
        }
    }

    /**
     * Refills the same homePageList object for currentPage and updates only the current-page
     * label, leaving the page count as it is.
     */
    public void paging(List<MediaFile> mediaFiles) {
        homePageList.clear();
        homePageList.addAll(PagingTools.pageMediaFileBySubList(mediaFiles, contentSize, currentPage));
        tv_ftLayout_currentPage.setText(currentPage + "");//当前页
        adapterRank.setHomePageList(homePageList);
        adapterRank.notifyDataSetChanged();
    }

    /*******************
     * 设置内容列表和分类标签的点击事件
     * ******************************/
    public void recycleViewListener() {
        //收藏内容列表
        adapterRank.setItemListener(new AdapterRank.onRecyclerItemClickerListener() {
            @Override
            public void onRecyclerItemClick(View v, Object o, int position) {
                // The adapter passes the clicked item as Object; it is cast back to MediaFile.
                MediaFile mediaFile = (MediaFile) o;
                //更新选中状态后重新读取收藏列表，并更新适配器
                MediaFileDao.getInstance().updateIsChooseStatus(mediaFile, "1");
                musicList = MediaFileDao.getInstance().getLocalUserCangDataList(localUser);
                homePageList = PagingTools.pageMediaFileBySubList(musicList, contentSize, currentPage);
                adapterRank.setHomePageList(homePageList);
                // Hands the clicked media file to the host activity.
                mFragmentListener.onFragmentCallBack(mediaFile);
                // Only the clicked row is rebound, not the whole grid.
                adapterRank.notifyItemChanged(position);//刷新被点击的条目
            }

            @Override
            public void onRecyclerItemClick(View v, Object o, int position, String operate) {
                // Only the "删除" operation is handled; any other operate string does nothing.
                if (operate.equals("删除")) {
                    final MediaFile mediaFile = (MediaFile) o;
                    // The song name is shown in the confirm text; removal happens only in the
                    // first (confirm) listener, and the second only logs.
                    AlertDialogUtil.showConfimDialog(fragmentContext, "待移出", "是否移出《" + mediaFile.getSongName() + "》?",
                            false,
                            new View.OnClickListener() {//确定
                                @Override
                                public void onClick(View v) {
                                    //需要将该本地用户的，收藏的那个歌曲删掉
                                    String userId = UserSp.getInstance(App.getInstance()).getUserId("");
                                    // The current user is read again from the stored id rather
                                    // than from the localUser field.
                                    LocalUser user = LocalUserDao.getInstance().getUserByUserId(userId);//得到当前登录账号
                                    // A favourite row is identified by the user id and the media
                                    // file id turned into a string.
                                    LocalUserWithCang deleteCang = new LocalUserWithCang();
                                    deleteCang.setUserId(user.getUserId());
                                    deleteCang.setVideoFileId(mediaFile.getId() + "");
                                    LocalUserWithCangDao.getInstance().deleteToCangFromUserId(deleteCang);
                                    //得到删除收藏的用户在收藏表中的所有数据
                                    List dCang = LocalUserWithCangDao.getInstance().getCangListFromUserId(user.getUserId());
                                    System.out.println("打印删除后的结果：" + dCang);

                                    // After a removal the view always goes back to page 1: 7
                                    // favourites less one leave 6, so ceil(6 / 6) = 1 page.
                                    musicList = MediaFileDao.getInstance().getLocalUserCangDataList(user);
                                    if (musicList.size() == 0) {
                                        countPage = 1;
                                        homePageList = new ArrayList<>();
                                        tv_ftLayout_currentPage.setText("1");
                                        tv_ftLayout_countPage.setText("1");
                                    } else {
                                        currentPage = 1;
                                        countPage = (int) Math.ceil(musicList.size() / (double) contentSize);
                                        homePageList = PagingTools.pageMediaFileBySubList(musicList, contentSize, currentPage);
                                        tv_ftLayout_currentPage.setText("1");
                                        tv_ftLayout_countPage.setText("" + countPage);
                                    }
                                    adapterRank.setHomePageList(homePageList);
                                    adapterRank.notifyDataSetChanged();
                                }
                            },
                            new View.OnClickListener() {//取消
                                @Override
                                public void onClick(View v) {
                                    System.out.println("排行界面的收藏操作 点击了取消");
                                }
                            });
                }
            }
        });

        //分类标签 - 本地、云端
        adapterTopClassesTitle.setOnItemClickListner(new AdapterTopClassesTitle.OnItemClickListner() {
            @Override
            public void onItemClickListner(View itemView, final int position) {
                // currentPosition drives the tab colour in convert, so all tabs are redrawn to
                // move the highlight.
                currentPosition = position;
                adapterTopClassesTitle.notifyDataSetChanged();
                switch (position) {
                    //本地
                    case 0:
                        // Tab 0 ("收藏") reloads the favourites and starts again from page 1.
                        musicList = MediaFileDao.getInstance().getLocalUserCangDataList(localUser);
                        if (musicList == null || musicList.size() == 0) {
                            countPage = 1;
                            currentPage = 1;
                            tv_ftLayout_currentPage.setText("1");
                            tv_ftLayout_countPage.setText("1");
                            homePageList = new ArrayList<>();
                        } else {
                            currentPage = 1;
                            tv_ftLayout_currentPage.setText("" + currentPage);
                            countPage = (int) Math.ceil(musicList.size() / (double) contentSize);
                            tv_ftLayout_countPage.setText("" + countPage);
                            homePageList = PagingTools.pageMediaFileBySubList(musicList, contentSize, currentPage);
                        }
                        adapterRank.setHomePageList(homePageList);
                        adapterRank.notifyDataSetChanged();
                        break;
                    //云端
                    default:

                        // Any tab other than 0 pages musicYunList instead, starting again from
                        // page 1 when it has items.
                        musicList = musicYunList;
                        if (musicList == null || musicList.size() == 0) {
                            countPage = 1;
                            homePageList = new ArrayList<>();
                        } else {
                            currentPage = 1;
                            tv_ftLayout_currentPage.setText("" + currentPage);
                            countPage = (int) Math.ceil(musicList.size() / (double) contentSize);
                            tv_ftLayout_countPage.setText("" + countPage);
                            homePageList = PagingTools.pageMediaFileBySubList(musicList, contentSize, currentPage);
                        }
                        adapterRank.setHomePageList(homePageList);
                        adapterRank.notifyDataSetChanged();
                        break;
                }
            }
        });

        // The tab adapter calls convert for each tab row; the row at currentPosition is drawn in
        // cyan (#33FFFF), the others in white.
        adapterTopClassesTitle.setCallBack(new AdapterTopClassesTitle.CallBack() {
            @Override
            public <T> void convert(ClassesHolder holder, T o, int position) {
                TextView textView = (TextView) holder.getView(R.id.name);
                textView.setText("" + topClassesTitleArrayList.get(position).getName());
                if (position == currentPosition) {
                    textView.setTextColor(Color.parseColor("#33FFFF"));
                } else {
                    textView.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });
    }

    /**
     * 宿主 Activity 必须实现 FragmentListener
     *
     * @param context 上下文
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here at attach time means the item-click callback always has a listener.
        if (context instanceof FragmentListener) {
            mFragmentListener = (FragmentListener) context;
        } else {
            throw new IllegalArgumentException("Activity 必须实现 FragmentListener");
        }
    }

    /**
     * Reloads the favourites of localUser and redraws the current page; the pages are counted
     * again, and currentPage is kept unless it is now past the last one.
     */
    @Override
    public void updateDatas() {
        System.out.println("updateDatas-排行--更新数据");
        musicList = MediaFileDao.getInstance().getLocalUserCangDataList(localUser);
        // Math.max keeps an empty list at one page. With 13 favourites on page 3, losing one
        // leaves 12, so countPage becomes 2 and currentPage min(3, 2) = 2.
        countPage = Math.max(1, (int) Math.ceil(musicList.size() / (double) contentSize));
        currentPage = Math.min(currentPage, countPage);
        tv_ftLayout_currentPage.setText(currentPage + "");
        tv_ftLayout_countPage.setText(countPage + "");
        // Clears and refills the existing list object rather than replacing it.
        homePageList.clear();
        homePageList.addAll(PagingTools.pageMediaFileBySubList(musicList, contentSize, currentPage));
        adapterRank.setHomePageList(homePageList);
        adapterRank.notifyDataSetChanged();
    }

    /**
     * The host receives the clicked MediaFile, typed as Object.
     */
    public interface FragmentListener {
        void onFragmentCallBack(Object object);
    }
}
