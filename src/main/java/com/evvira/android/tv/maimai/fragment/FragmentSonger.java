/*
 * Shows the singer list in pages of eight, narrows it with an A–Z letter keyboard, and opens a
 * song list for the singer tapped. onCreateView runs initData, initView and initOnClickListener in
 * that order, because each needs what the one before it set up: the loaded list, then the
 * adapters. mediaFileList holds the current full result, and homePageList holds the slice on
 * screen. currentPage and countPage, mirrored in the two page TextViews, hold the page state. Each
 * key tap or delete replaces the result and returns to page one, while the page buttons step
 * currentPage and call paging. updateDatas passes refreshes on to the fragment held by the tab
 * adapter made on the last singer tap.
 */
package com.evvira.android.tv.maimai.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.adpater.AdapterPinyinChar;
import com.evvira.android.tv.maimai.adpater.AdapterSonger;
import com.evvira.android.tv.maimai.adpater.AdapterTopClassesTitle;
import com.evvira.android.tv.maimai.adpater.FragmentTabAdapter;
import com.evvira.android.tv.maimai.adpater.MyOnItemClickListener;
import com.evvira.android.tv.maimai.entity.Char_Text;
import com.evvira.android.tv.maimai.entity.ClassesHolder;
import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.entity.Music;
import com.evvira.android.tv.maimai.entity.TopClassesTitle;
import com.evvira.android.tv.maimai.ormdb.dao.MediaFileDao;
import com.evvira.android.tv.maimai.utils.ConstantUtils;
import com.evvira.android.tv.maimai.utils.PagingTools;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class FragmentSonger extends BaseFragment implements View.OnClickListener {
    /**
     * The title bar is built from this array, so it shows a single entry.
     */
    public static String[] topClassesTitles = new String[]{"全部"};
    /**
     * A key's grid position indexes this array to get its letter. The delete handler maps a letter
     * back to a position with an A–Z string, so this order must stay alphabetical.
     */
    public static String[] char_t = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    List<TopClassesTitle> topClassesTitleArrayList = new ArrayList<TopClassesTitle>();
    List<Char_Text> char_textArrayList = new ArrayList<Char_Text>();
    List<MediaFile> mediaFileList = new ArrayList<MediaFile>();
    List<MediaFile> songerList = new ArrayList<MediaFile>();
    /**
     * Taken from the letter adapter on the first key tap and reused by the delete button; it stays
     * null until a key has been tapped.
     */
    Map<Integer, AdapterPinyinChar.PinyinHolder> holderMap;
    AdapterTopClassesTitle adapterTopClassesTitle;//顶部标题
    AdapterSonger adapterSonger;//内容
    AdapterPinyinChar adapterPinyinChar;//拼音
    private ArrayList<Music> allContactsList = new ArrayList<Music>();
    private ArrayList<Music> searchContactList = new ArrayList<Music>();
    private ArrayList<Music> contactList = new ArrayList<>();
    /**
     * Index of the highlighted title; the convert callback compares each row against it.
     */
    int currentPosition = 0;
    private static int lastest = 0;
    private Context fragmentContext;
    private TextView tv_ftLayout_Title, tv_ftLayout_back,
            tv_ftLayout_nextPage, tv_ftLayout_previousPage,
            tv_ftLayout_countPage, tv_ftLayout_currentPage;

    private RecyclerView rv_tv_ftLayout_classes_Title;
    private RecyclerView rv_ftLayout_content;
    private RecyclerView rv_ftLayout_keyBoard;
    private RadioGroup rg_keyboard;
    private RadioButton rbtn_pinyin, rbtn_write;
    private ImageView iv_layout_delContent;
    private EditText et_layout_searchContent;
    private View view;
    /**
     * countPage is the total number of pages and is never below 1. currentPage is 1-based.
     */
    private int countPage = 0, currentPage = 1;
    /**
     * Page size. For example, 17 singers give ceil(17 / 8) = 3 pages.
     */
    private int contentSize = 8;
    private List<MediaFile> homePageList = new ArrayList<MediaFile>();
    private Intent it;
    private FragmentTabAdapter fragmentTabAdapter;
    private String[] showSong;

    /**
     * Android rebuilds fragments through a public no-argument constructor, so this one must stay.
     */
    public FragmentSonger() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = getViews(inflater, R.layout.ft_layout, container, false, false);
        fragmentContext = mContext;
        tv_ftLayout_Title = view.findViewById(R.id.tv_ftLayout_Title);
        tv_ftLayout_Title.setText("歌星");
        // initData must run first, because initView reads mediaFileList, countPage and
        // homePageList, and the listeners need the adapters that initView creates.
        initData();
        initView();
        initOnClickListener();
        return view;
    }

    public void initData() {
        //标题
        // The view is made again when the screen comes back from the back stack, so the titles and
        // keys are filled afresh, not appended.
        topClassesTitleArrayList.clear();
        for (int i = 0; i < topClassesTitles.length; i++) {
            topClassesTitleArrayList.add(new TopClassesTitle(topClassesTitles[i]));
        }

        //拼音字母
        char_textArrayList.clear();
        for (int i = 0; i < char_t.length; i++) {
            char_textArrayList.add(new Char_Text(char_t[i]));
        }
        // Full singer list, which is shown whenever no letters are typed.
        mediaFileList = MediaFileDao.getInstance().getSongerDataList();
        System.out.println("去重后的数据歌星列表是:" + mediaFileList.size() + ",,," + mediaFileList.toString());
        //对查询结果集进行分页
        if (mediaFileList == null || mediaFileList.size() == 0) {
            // An empty result still counts as one page, so the indicator reads 1 / 1 and the page
            // buttons show their first-page and last-page toasts.
            countPage = 1;
            homePageList = new ArrayList<MediaFile>();
        } else {
            // The size is cast to double so the remainder adds a page: 17 / 8.0 = 2.125 rounds up
            // to 3, while integer division would give 2.
            countPage = (int) Math.ceil(((double) mediaFileList.size()) / contentSize);
            homePageList = PagingTools.pageMediaFileBySubList(mediaFileList, contentSize, currentPage);
        }
        it = new Intent();
    }

    private void initView() {
        et_layout_searchContent = view.findViewById(R.id.et_layout_searchContent);
        // The box is disabled, so its text changes only through the letter keys and the delete
        // icon, which both rebuild the list themselves.
        et_layout_searchContent.setEnabled(false);
        iv_layout_delContent = view.findViewById(R.id.iv_layout_delContent);
        rg_keyboard = view.findViewById(R.id.rg_keyboard);
        rbtn_pinyin = view.findViewById(R.id.rbtn_pinyin);
        rbtn_write = view.findViewById(R.id.rbtn_write);
        tv_ftLayout_currentPage = view.findViewById(R.id.tv_ftLayout_currentPage);
        tv_ftLayout_countPage = view.findViewById(R.id.tv_ftLayout_countPage);
        tv_ftLayout_previousPage = view.findViewById(R.id.tv_ftLayout_previousPage);
        tv_ftLayout_nextPage = view.findViewById(R.id.tv_ftLayout_nextPage);
        tv_ftLayout_back = view.findViewById(R.id.tv_ftLayout_back);
        // Both branches start the indicator at page 1; only the total differs.
        if (mediaFileList.size() != 0) {
            tv_ftLayout_currentPage.setText("1");
            tv_ftLayout_countPage.setText(countPage + "");
        } else {
            tv_ftLayout_currentPage.setText("1");
            tv_ftLayout_countPage.setText("1");
        }
        rv_tv_ftLayout_classes_Title = view.findViewById(R.id.rv_tv_ftLayout_classes_Title);
        rv_tv_ftLayout_classes_Title.setLayoutManager(new LinearLayoutManager(fragmentContext, LinearLayoutManager.HORIZONTAL, false));

        adapterTopClassesTitle = new AdapterTopClassesTitle(fragmentContext, topClassesTitleArrayList);
        rv_tv_ftLayout_classes_Title.setAdapter(adapterTopClassesTitle);
        rv_ftLayout_content = view.findViewById(R.id.rv_ftLayout_content);
        //两行横向排列
        rv_ftLayout_content.setLayoutManager(new GridLayoutManager(fragmentContext, 2, GridLayoutManager.HORIZONTAL, false));
        // The adapter starts with page one from initData; later changes pass a new list through
        // setMediaFileList.
        adapterSonger = new AdapterSonger(fragmentContext, homePageList, "1");
        rv_ftLayout_content.setAdapter(adapterSonger);
        rv_ftLayout_keyBoard = view.findViewById(R.id.rv_ftLayout_keyBoard);
        //四列纵向排列
        rv_ftLayout_keyBoard.setLayoutManager(new GridLayoutManager(fragmentContext, 4, GridLayoutManager.VERTICAL, false));
        adapterPinyinChar = new AdapterPinyinChar(fragmentContext, char_textArrayList);
        rv_ftLayout_keyBoard.setAdapter(adapterPinyinChar);
        // This call needs adapterTopClassesTitle, which is created above.
        recycleViewListener();
    }

    private void initOnClickListener() {
        tv_ftLayout_previousPage.setOnClickListener(this);
        tv_ftLayout_nextPage.setOnClickListener(this);
        tv_ftLayout_back.setOnClickListener(this);
        adapterSonger.setItemListener(new AdapterSonger.onRecyclerItemClickerListener() {
            @Override
            public void onRecyclerItemClick(View view, Object entity, int position, String type) {
                //根据点击的歌星，跳到对应歌星页面，显示其歌曲
                MediaFile mediaFile = (MediaFile) entity;
                // Loads this singer's songs and hands them, with the name, to a new song fragment.
                // They are kept apart from mediaFileList, which the page buttons page through.
                List<MediaFile> songList = MediaFileDao.getInstance().getMediaFileBySongerName(mediaFile.getSongerName());
                // The tab adapter is kept in a field so updateDatas can reach the song fragment it
                // holds.
                fragmentTabAdapter = new FragmentTabAdapter(getActivity(), R.id.fl_tab_content, new FragmentSongName("歌曲", songList, mediaFile.getSongerName()), 4);

            }
        });

        adapterPinyinChar.setOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The holder map is read again on every tap so the delete button later resets the
                // same key views that were highlighted.
                holderMap = adapterPinyinChar.getHolderMap();
                //刷新view -颜色
                adapterPinyinChar.refreshViewToOnClick(position, holderMap);
                //更新文本框，显示输入文本
                et_layout_searchContent.setText(et_layout_searchContent.getText() + char_t[position]);

                //获取到文本框内的所有文字
                String searchContent = et_layout_searchContent.getText().toString();

                // The search uses the whole typed text, not just the new letter.
                mediaFileList = MediaFileDao.getInstance().getSongerListBySearch(searchContent);
                // Collecting into a TreeSet ordered by songerName + ";" + artist keeps only the
                // first row for each pair and sorts by that string. It is then copied back to an
                // ArrayList for paging.
                mediaFileList=mediaFileList.stream().collect(Collectors.collectingAndThen(Collectors.toCollection(()-> new TreeSet<>(Comparator.comparing(file -> file.getSongerName()+";"+file.getArtist()))), ArrayList::new));
                // A new result always returns to page 1 and recomputes the total, so the page
                // buttons never point past the new list.
                if (mediaFileList.size() != 0) {
                    currentPage = 1;
                    countPage = (int) Math.ceil(((double) mediaFileList.size()) / contentSize);
                    homePageList = PagingTools.pageMediaFileBySubList(mediaFileList, contentSize, currentPage);
                    tv_ftLayout_currentPage.setText("1");
                    tv_ftLayout_countPage.setText(countPage + "");
                } else {
                    countPage = 1;
                    homePageList = new ArrayList<MediaFile>();
                    tv_ftLayout_currentPage.setText("1");
                    tv_ftLayout_countPage.setText("1");
                }
                // The adapter must be given the new page list before it is told to redraw.
                adapterSonger.setMediaFileList(homePageList);
                adapterSonger.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        iv_layout_delContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取当前文本框的内容
                String searchContent = et_layout_searchContent.getText().toString().trim();
                //删除时得分两步，首先直接删文本框字符
                if (searchContent.length() > 0) {
                    // Only the last character is removed, for example "ZSA" becomes "ZS".
                    String remaining = searchContent.substring(0, searchContent.length() - 1);
                    et_layout_searchContent.setText(remaining);
                    Log.e("当前文本框内====容：", remaining);
                    //其次再给歌星列表recycleView重新赋值并显示
                    if (et_layout_searchContent.getText().toString().trim().length() == 0) {
                        //如果文本框内为空，则显示全部
                        mediaFileList = MediaFileDao.getInstance().getSongerDataList();
                    } else {
                        //如果不为空，则根据当前文本框字符查询，并刷新展示当前查询列表
                        mediaFileList.clear();
                        String query = et_layout_searchContent.getText().toString().trim();
                        mediaFileList = MediaFileDao.getInstance().getSongerListBySearch(query);
                        // Same de-duplication and ordering as a key tap, so typing and deleting
                        // give matching lists.
                        mediaFileList = mediaFileList.stream().collect(Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(file -> file.getSongerName() + ";" + file.getArtist()))), ArrayList::new));
                        adapterSonger.setMediaFileList(mediaFileList);
                        adapterSonger.notifyDataSetChanged();
                    }
                    // Paging is rebuilt from whichever list the branch above produced, starting
                    // again at page 1.
                    if (mediaFileList.size() != 0) {
                        currentPage = 1;
                        countPage = (int) Math.ceil(((double) mediaFileList.size()) / contentSize);
                        homePageList = PagingTools.pageMediaFileBySubList(mediaFileList, contentSize, currentPage);
                        tv_ftLayout_currentPage.setText("1");
                        tv_ftLayout_countPage.setText(countPage + "");
                    } else {
                        countPage = 1;
                        homePageList = new ArrayList<MediaFile>();
                        tv_ftLayout_currentPage.setText("1");
                        tv_ftLayout_countPage.setText("1");
                    }
                    // This overrides any list set in the branch above, so the screen shows only
                    // the first page.
                    adapterSonger.setMediaFileList(homePageList);
                    adapterSonger.notifyDataSetChanged();
                    //被删除的字母不再出现在文本框内时，恢复其按键的默认样式
                    if (searchContent.length() > 0) {
                        String deletedChar = searchContent.substring(searchContent.length() - 1, searchContent.length());
                        // A key is un-highlighted only when its letter no longer appears anywhere
                        // in the text. For example, deleting from "AA" to "A" keeps A highlighted.
                        if (remaining.indexOf(deletedChar) < 0) {
                            int index = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(deletedChar);
                            Log.e("序号:", (index + 1) + "最后字母:" + deletedChar + ",文本框内容：" + searchContent);
                            // The holder map is null until a key has been tapped, and then there
                            // are no key views to reset.
                            if (holderMap != null) {
                                adapterPinyinChar.refreshViewToDef(index, holderMap);
                            }
                        }
                    }
                }
            }
        });
        et_layout_searchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher only logs; filtering is done by the key and delete handlers.
                System.out.println("准备去筛选！！！！！！");
            }
        });
        rg_keyboard.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                // The buttons are matched by their label text, so the labels in the layout must
                // read exactly 拼音 or 手写.
                if (rb.getText().equals("拼音")) {
                    rv_ftLayout_keyBoard.setVisibility(View.VISIBLE);
                } else if (rb.getText().equals("手写")) {
                    // Hiding the letter grid with GONE also frees its space in the layout.
                    rv_ftLayout_keyBoard.setVisibility(View.GONE);
                }
            }
        });

    }


    /*
     *选中item
     * */
    public void recycleViewListener() {
        adapterTopClassesTitle.setOnItemClickListner(new AdapterTopClassesTitle.OnItemClickListner() {
            @Override
            public void onItemClickListner(View view, int position) {
                // A repeated tap on the selected title within the fast-click window leaves the
                // selection as it is; any other tap moves it.
                if (position == currentPosition) {
                    if (ConstantUtils.isFastClick()) {
                        //快速点击时不处理
                    } else {
                        currentPosition = position;
                    }
                } else {
                    currentPosition = position;
                }
                // The whole title list is redrawn so convert can recolor both the old and the new
                // selection.
                adapterTopClassesTitle.notifyDataSetChanged();
            }
        });
        adapterTopClassesTitle.setCallBack(new AdapterTopClassesTitle.CallBack() {
            @Override
            public <T> void convert(ClassesHolder holder, T item, int position) {
                TextView tv = (TextView) holder.getView(R.id.name);
                tv.setText(topClassesTitleArrayList.get(position).getName() + "");
                // The selected title is drawn in cyan and all others in white.
                if (position == currentPosition) {
                    tv.setTextColor(Color.parseColor("#33FFFF"));//#33FFFF
                } else {
                    tv.setTextColor(Color.parseColor("#FFFFFF"));//#FFFFFF
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ftLayout_nextPage:
                // The end of the list is detected from the indicator text, not from currentPage,
                // so that TextView must always match currentPage. For example, with 3 pages, "3"
                // blocks a further step.
                if (tv_ftLayout_currentPage.getText().toString().equals(countPage + "")) {
                    Toast.makeText(fragmentContext, "已至尾页，无法再翻", Toast.LENGTH_SHORT).show();
                } else {
                    // currentPage is moved before paging, because paging slices and displays
                    // whatever page it holds.
                    currentPage += 1;
                    paging(mediaFileList);
                }
                break;
            case R.id.tv_ftLayout_previousPage:
                // Page 1 is detected from the indicator text in the same way.
                if (tv_ftLayout_currentPage.getText().toString().equals("1")) {
                    Toast.makeText(fragmentContext, "已至首页，无法再翻", Toast.LENGTH_SHORT).show();
                } else {
                    currentPage -= 1;
                    paging(mediaFileList);
                }
                break;
            // The back button is registered as a click target but does nothing here.
            case R.id.tv_ftLayout_back:
                break;
        }
    }

    /*
     * 按照总页和当前页进行分页的一个内部封装方法，通用方式。
     * @params list 总列表
     * */
    public void paging(List<MediaFile> list) {
        //清空原有分页数据
        homePageList.clear();
        //从list中根据当前页获取分页数据
        homePageList.addAll(PagingTools.pageMediaFileBySubList(list, contentSize, currentPage));
        //更新当前页码
        tv_ftLayout_currentPage.setText(currentPage + "");
        //更新显示的歌星列表
        adapterSonger.setMediaFileList(homePageList);
        //刷新歌星列表
        adapterSonger.notifyDataSetChanged();
    }

    //更新当前子页面的数据
    @Override
    public void updateDatas() {
        System.out.println("updateDatas-歌手--更新数据=================================1");
        // The tab adapter is null until a singer has been tapped, and then there is no child page
        // to refresh.
        if (fragmentTabAdapter == null) {
            return;
        }
        BaseFragment currentFrag = fragmentTabAdapter.getCurrentFrag();
        // The tab adapter may hold no current fragment, so the call is guarded.
        if (currentFrag != null) {
            currentFrag.updateDatas();
        }
    }
}
