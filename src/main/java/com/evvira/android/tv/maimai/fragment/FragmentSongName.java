/*
 * Shows a paged two-column list of songs for one screen, chosen by its title, and filters it by
 * letters typed on an on-screen A to Z keyboard, with a delete key, a row of category tabs and
 * previous and next page buttons. Each MediaFileDao query result is kept whole in mediaFileList.
 * PagingTools cuts the visible six-item page from it into homePageList, which feeds
 * AdapterSongName, and each search, deletion or page turn rebuilds that slice. onCreateView must
 * run initData, then initView, then initListener, because each step uses what the one before it
 * built. A tapped song is marked chosen in the database and handed to the host activity through
 * FragmentListener, which onAttach requires the host to implement.
 */
package com.evvira.android.tv.maimai.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.evvira.android.tv.maimai.adpater.AdapterSongName;
import com.evvira.android.tv.maimai.adpater.AdapterTopClassesTitle;
import com.evvira.android.tv.maimai.adpater.FragmentTabAdapter;
import com.evvira.android.tv.maimai.adpater.MyOnItemClickListener;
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
import java.util.Map;

/**
 * 歌名、歌曲列表
 */
public class FragmentSongName extends BaseFragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; every widget lookup in initView goes through it, so
     * those lookups must run after it is set.
     */
    private View view;
    private TextView tv_ftLayout_Title;
    private RecyclerView rv_ftLayout_content;
    private RecyclerView rv_ftLayout_keyBoard;
    private RecyclerView rv_tv_ftLayout_classes_Title;
    private EditText et_layout_searchContent;
    private RadioGroup rg_keyboard;
    private RadioButton rbtn_pinyin, rbtn_write;
    private TextView tv_ftLayout_back;
    private TextView tv_ftLayout_currentPage;
    private TextView tv_ftLayout_countPage;
    private TextView tv_ftLayout_previousPage;
    private TextView tv_ftLayout_nextPage;
    private ImageView iv_layout_delContent;
    private Intent it;
    /**
     * Copy of the base fragment's mContext, taken in onCreateView and used for the layout
     * managers, the adapters and the toasts.
     */
    private Context fragmentContext;

    private FragmentTabAdapter fragmentTabAdapter;

    /*分类类别*/
    List<TopClassesTitle> topClassesTitleArrayList = new ArrayList<TopClassesTitle>();
    AdapterTopClassesTitle adapterTopClassesTitle;

    /*拼音键盘*/
    public static String[] char_t = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Backing list of the letter-key adapter, one Char_Text per letter of char_t.
     */
    List<Char_Text> char_textArrayList = new ArrayList<>();
    AdapterPinyinChar adapterPinyinChar;
    List<Classify> classifyArrayList = new ArrayList<Classify>();/*所有分类类别*/

    /*歌曲列表*/
    AdapterSongName adapterSongName;
    /**
     * The slice of mediaFileList shown on the current page; paging and updateDatas refill this
     * same list object, while searches replace it with a new list and hand that list to the
     * adapter.
     */
    private List<MediaFile> homePageList = new ArrayList<>();
    /**
     * Replaced by each DAO query; for a "歌曲" screen built by the one-argument constructor it stays
     * empty until a letter is typed or updateDatas runs.
     */
    private List<MediaFile> mediaFileList = new ArrayList<>();/*用于分页-总歌曲数据集*/

    private String title;
    private String songerName;
    /**
     * True only for a singer's list (the three-argument constructor, or a re-created fragment
     * whose arguments hold songerName); it makes initView show the back button.
     */
    private Boolean isShowBack = false;
    /**
     * Static and one element long, so all instances share it; initData writes the current singer
     * name into slot 0 before building the tabs, which gives exactly one tab.
     */
    public static String[] topClassesTitles = new String[]{""};/*分类类型*/

    /**
     * Where the list is paged afresh, it is ceil(n / contentSize) for n results, or forced to 1
     * for none; e.g. 13 songs give ceil(13 / 6.0) = ceil(2.17) = 3 pages.
     */
    private int countPage = 0;//当前分类总页数
    /**
     * 1-based; each new search resets it to 1, the page buttons step it by one and updateDatas
     * clamps it to countPage.
     */
    private int currentPage = 1;//当前页码
    /**
     * Six items fill the two-column grid set up in initView as three rows of two.
     */
    private int contentSize = 6;//当前页，展示的条目数,跟布局的行数匹配

    /**
     * Index of the highlighted category tab; starting at 0 highlights the first tab when the tab
     * adapter first binds.
     */
    int currentPosition = 0;//RecycleView的item标识

    /**
     * Host activity, set in onAttach; a tapped song is passed to it.
     */
    private FragmentListener mFragmentListener;
    /**
     * Letter-key holders taken from the pinyin adapter on a key click; it stays null until the
     * first click, which the delete handler checks before turning a key off.
     */
    Map<Integer, AdapterPinyinChar.PinyinHolder> holderMap;/*拼音键盘*/


    /**
     * Used when the system re-creates the fragment; title stays null here, and onCreate takes that
     * as the sign to rebuild state from the arguments.
     */
    public FragmentSongName() {
    }

    /**
     * 歌曲名，带参Fragment
     *
     * @param title
     */
    public FragmentSongName(String title) {
        this.title = title;
        // The title is kept in the arguments, for a fragment the system re-creates through the
        // no-argument constructor (the three-argument one keeps the singer too).
        Bundle args = new Bundle();
        args.putString("title", title);
        setArguments(args);
        // The preload depends on the title: "歌曲" loads nothing, "歌名" loads every song, "高清" and
        // "新歌" both run the same empty-text MV search, and any other title leaves the list empty.
        if (title.equals("歌曲")) {
            /*歌曲列表不预先加载数据*/
        } else if (title.equals("歌名")) {
            mediaFileList = MediaFileDao.getInstance().getMediaFileAll();
        } else if (title.equals("高清")) {
            mediaFileList = MediaFileDao.getInstance().getMvListBySearch("");
        } else if (title.equals("新歌")) {
            mediaFileList = MediaFileDao.getInstance().getMvListBySearch("");
        }
        // Default singer name; it becomes the only category tab and is the singer name passed to
        // the "歌曲" searches.
        this.songerName = "全部";
    }

    /**
     * 歌曲名，带参Fragment
     *
     * @param title
     * @param mediaFileList
     * @param songerName
     */
    public FragmentSongName(String title, List<MediaFile> mediaFileList, String songerName) {
        this.title = title;
        // The caller's list object itself is kept and paged as the first page; no query runs here.
        this.mediaFileList = mediaFileList;
        this.songerName = songerName;
        // Marks a singer's list, so initView shows the back button and onCreate can tell this case
        // apart after re-creation.
        isShowBack = true;
        Bundle args = new Bundle();
        args.putString("title", title);
        // onCreate reads the presence of this key, not its value, as the sign of a singer list.
        args.putString("songerName", songerName);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system: the arguments give back the title and, from the
        // three-argument constructor, the singer, whose songs are read again; otherwise the list
        // is read by title as the one-argument constructor reads it.
        if (title == null) {
            title = getArguments().getString("title");
            songerName = getArguments().getString("songerName", "全部");
            isShowBack = getArguments().containsKey("songerName");
            if (isShowBack) {
                mediaFileList = MediaFileDao.getInstance().getMediaFileBySongerName(songerName);
            } else if (title.equals("歌名")) {
                mediaFileList = MediaFileDao.getInstance().getMediaFileAll();
            } else if (!title.equals("歌曲")) {
                mediaFileList = MediaFileDao.getInstance().getMvListBySearch("");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = super.getViews(inflater, R.layout.ft_layout, container, false, false);
        fragmentContext = mContext;
        tv_ftLayout_Title = view.findViewById(R.id.tv_ftLayout_Title);
        // By now title is set, either by a constructor or by onCreate from the arguments.
        tv_ftLayout_Title.setText("" + title);

        // initData fills the lists the adapters are built on, initView creates the adapters and
        // finds the widgets, and initListener attaches handlers to those, so another order would
        // dereference null fields.
        initData();
        initView();
        initListener();
        return view;
    }


    /**
     * Wires the page buttons to onClick and gives handlers to the letter keys, the delete button,
     * the category tabs and the keyboard switch; each search handler reads title to choose the DAO
     * query for the screen.
     */
    private void initListener() {
        tv_ftLayout_previousPage.setOnClickListener(this);
        tv_ftLayout_nextPage.setOnClickListener(this);
        tv_ftLayout_back.setOnClickListener(this);

        adapterPinyinChar.setOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The holder map is re-read on each click and stored in the field, so the delete
                // handler can later turn a key off.
                holderMap = adapterPinyinChar.getHolderMap();
                adapterPinyinChar.refreshViewToOnClick(position, holderMap);
                // Appends the key's letter; position indexes char_t because the keys were built in
                // char_t order. E.g. a box holding "Z" and a click at position 0 give "ZA".
                et_layout_searchContent.setText(et_layout_searchContent.getText() + char_t[position]);

                String searchText = et_layout_searchContent.getText().toString();
                // Each title branch queries with the whole search text and pages the same way: a
                // non-empty result jumps to page 1 with countPage = ceil(n / 6), e.g. 7 matches
                // give 2 pages; an empty one shows an empty page labelled 1 of 1.
                if (title.equals("歌曲")) {/*当前列表显示的是歌曲*/
                    // Searches within songerName's songs, which is "全部" unless a singer list was
                    // passed in.
                    mediaFileList = MediaFileDao.getInstance().getSongListBySongerNameSearch(searchText, songerName);
                    if (mediaFileList.size() != 0) {
                        currentPage = 1;
                        //1.总页数
                        countPage = (int) Math.ceil(mediaFileList.size() / (double) contentSize);
                        //2.数据集
                        homePageList = PagingTools.pageMediaFileBySubList(mediaFileList, contentSize, currentPage);
                        //3.更新当前页码、总页码
                        tv_ftLayout_currentPage.setText("1");
                        tv_ftLayout_countPage.setText(countPage + "");
                    } else {
                        countPage = 1;//强制赋值为一页
                        homePageList = new ArrayList<>();
                        tv_ftLayout_currentPage.setText("1");
                        tv_ftLayout_countPage.setText("1");
                    }
                    adapterSongName.setMediaFileList(homePageList);/*更新歌曲数据集*/
                    adapterSongName.notifyDataSetChanged();
                } else if (title.equals("歌名")) {/*当前列表显示的是歌名*/
                    // Queries by the search text alone, with no singer name.
                    mediaFileList = MediaFileDao.getInstance().getMediaFileBySearch(searchText);
                    if (mediaFileList.size() != 0) {
                        currentPage = 1;
                        //1.总页数
                        countPage = (int) Math.ceil(mediaFileList.size() / (double) contentSize);
                        //2.数据集
                        homePageList = PagingTools.pageMediaFileBySubList(mediaFileList, contentSize, currentPage);
                        //3.更新当前页码、总页码
                        tv_ftLayout_currentPage.setText("1");
                        tv_ftLayout_countPage.setText("" + countPage);
                    } else {
                        countPage = 1;//强制赋值为一页
                        homePageList = new ArrayList<>();
                        tv_ftLayout_currentPage.setText("1");
                        tv_ftLayout_countPage.setText("1");
                    }
                    adapterSongName.setMediaFileList(homePageList);/*更新歌曲数据集*/
                    adapterSongName.notifyDataSetChanged();
                } else if (title.equals("高清")) {/*当前列表显示的是高清*/
                    // "高清" and "新歌" run the same MV query, so the same text gives both screens the
                    // same result.
                    mediaFileList = MediaFileDao.getInstance().getMvListBySearch(searchText);
                    if (mediaFileList.size() != 0) {
                        currentPage = 1;
                        //1.总页数
                        countPage = (int) Math.ceil(mediaFileList.size() / (double) contentSize);
                        //2.数据集
                        homePageList = PagingTools.pageMediaFileBySubList(mediaFileList, contentSize, currentPage);
                        //3.更新当前页码、总页码
                        tv_ftLayout_currentPage.setText("1");
                        tv_ftLayout_countPage.setText(countPage + "");
                    } else {
                        countPage = 1;//强制赋值为一页
                        homePageList = new ArrayList<>();
                        tv_ftLayout_currentPage.setText("1");
                        tv_ftLayout_countPage.setText("1");
                    }
                    adapterSongName.setMediaFileList(homePageList);/*更新歌曲数据集*/
                    adapterSongName.notifyDataSetChanged();
                } else if (title.equals("新歌")) {/*当前列表显示的是新歌*/
                    mediaFileList = MediaFileDao.getInstance().getMvListBySearch(searchText);
                    if (mediaFileList.size() != 0) {
                        currentPage = 1;
                        //1.总页数
                        countPage = (int) Math.ceil(mediaFileList.size() / (double) contentSize);
                        //2.数据集
                        homePageList = PagingTools.pageMediaFileBySubList(mediaFileList, contentSize, currentPage);
                        //3.更新当前页码、总页码
                        tv_ftLayout_currentPage.setText("1");
                        tv_ftLayout_countPage.setText(countPage + "");
                    } else {
                        countPage = 1;//强制赋值为一页
                        homePageList = new ArrayList<>();
                        tv_ftLayout_currentPage.setText("1");
                        tv_ftLayout_countPage.setText("1");
                    }
                    adapterSongName.setMediaFileList(homePageList);/*更新歌曲数据集*/
                    adapterSongName.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        });

        iv_layout_delContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the last character is cut, so a trailing space is
                // never taken as the removed character.
                String s = et_layout_searchContent.getText().toString().trim();//文本框中的内容
                Log.e("当前文本框内容：", s);
                // On an empty box the click does nothing: no query runs and no key changes.
                if (s.length() > 0) {//文本框必须有数据，才能执行后续方法
                    // E.g. "ABC" leaves "AB", and deletedChar below becomes "C".
                    String remaining = s.substring(0, s.length() - 1);//文本框删除后的数据
                    et_layout_searchContent.setText(remaining);
                    if (title.equals("歌曲")) {/*当前列表显示的是歌曲*/
                        // While letters remain, the shortened text is searched; once the box is
                        // empty, the screen returns to its unfiltered list, here every song of
                        // songerName.
                        if (et_layout_searchContent.getText().toString().trim().length() != 0) {
                            mediaFileList.clear();
                            String searchContent = et_layout_searchContent.getText().toString().trim();
                            mediaFileList = MediaFileDao.getInstance().getSongListBySongerNameSearch(searchContent, songerName);
                        } else {/*如果删除后，文本框等于空，则查询当前歌星的全部歌曲数据集*/
                            mediaFileList = MediaFileDao.getInstance().getMediaFileBySongerName(songerName);
                        }
                        if (mediaFileList.size() != 0) {
                            currentPage = 1;
                            //1.总页数
                            countPage = (int) Math.ceil(mediaFileList.size() / (double) contentSize);
                            //2.数据集
                            homePageList = PagingTools.pageMediaFileBySubList(mediaFileList, contentSize, currentPage);
                            //3.更新当前页码、总页码
                            tv_ftLayout_currentPage.setText("1");
                            tv_ftLayout_countPage.setText("" + countPage);
                        } else {
                            countPage = 1;//强制赋值为一页
                            homePageList = new ArrayList<>();
                            tv_ftLayout_currentPage.setText("1");
                            tv_ftLayout_countPage.setText("1");
                        }
                    } else if (title.equals("歌名")) {/*当前列表显示的是歌名*/
                        if (et_layout_searchContent.getText().toString().trim().length() != 0) {
                            mediaFileList.clear();
                            String searchContent = et_layout_searchContent.getText().toString().trim();
                            mediaFileList = MediaFileDao.getInstance().getMediaFileBySearch(searchContent);
                        } else {/*如果删除后，文本框等于空，则查询全部歌名数据集*/
                            // An empty box restores the same full list that the constructor loads
                            // for "歌名".
                            mediaFileList = MediaFileDao.getInstance().getMediaFileAll();
                        }
                        if (mediaFileList.size() != 0) {
                            currentPage = 1;
                            //1.总页数
                            countPage = (int) Math.ceil(mediaFileList.size() / (double) contentSize);
                            //2.数据集
                            homePageList = PagingTools.pageMediaFileBySubList(mediaFileList, contentSize, currentPage);
                            //3.更新当前页码、总页码
                            tv_ftLayout_currentPage.setText("1");
                            tv_ftLayout_countPage.setText(countPage + "");
                        } else {
                            countPage = 1;//强制赋值为一页
                            homePageList = new ArrayList<>();
                            tv_ftLayout_currentPage.setText("1");
                            tv_ftLayout_countPage.setText("1");
                        }
                    } else if (title.equals("高清")) {/*当前列表显示的是高清*/
                        if (et_layout_searchContent.getText().toString().trim().length() != 0) {
                            mediaFileList.clear();
                            String searchContent = et_layout_searchContent.getText().toString().trim();
                            mediaFileList = MediaFileDao.getInstance().getMvListBySearch(searchContent);
                        } else {/*如果删除后，文本框等于空，则查询全部高清数据集*/
                            // The empty-text MV query is this screen's unfiltered list, the one
                            // the constructor loads.
                            mediaFileList = MediaFileDao.getInstance().getMvListBySearch("");
                        }
                        if (mediaFileList.size() != 0) {
                            currentPage = 1;
                            //1.总页数
                            countPage = (int) Math.ceil(mediaFileList.size() / (double) contentSize);
                            //2.数据集
                            homePageList = PagingTools.pageMediaFileBySubList(mediaFileList, contentSize, currentPage);
                            //3.更新当前页码、总页码
                            tv_ftLayout_currentPage.setText("1");
                            tv_ftLayout_countPage.setText("" + countPage);
                        } else {
                            countPage = 1;//强制赋值为一页
                            homePageList = new ArrayList<>();
                            tv_ftLayout_currentPage.setText("1");
                            tv_ftLayout_countPage.setText("1");
                        }
                    } else if (title.equals("新歌")) {/*当前列表显示的是新歌*/
                        if (et_layout_searchContent.getText().toString().trim().length() != 0) {
                            mediaFileList.clear();
                            String searchContent = et_layout_searchContent.getText().toString().trim();
                            mediaFileList = MediaFileDao.getInstance().getMvListBySearch(searchContent);
                        } else {/*如果删除后，文本框等于空，则查询全部新歌数据集*/
                            mediaFileList = MediaFileDao.getInstance().getMvListBySearch("");
                        }
                        if (mediaFileList.size() != 0) {
                            currentPage = 1;
                            //1.总页数
                            countPage = (int) Math.ceil(mediaFileList.size() / (double) contentSize);
                            //2.数据集
                            homePageList = PagingTools.pageMediaFileBySubList(mediaFileList, contentSize, currentPage);
                            //3.更新当前页码、总页码
                            tv_ftLayout_currentPage.setText("1");
                            tv_ftLayout_countPage.setText("" + countPage);
                        } else {
                            countPage = 1;//强制赋值为一页
                            homePageList = new ArrayList<>();
                            tv_ftLayout_currentPage.setText("1");
                            tv_ftLayout_countPage.setText("1");
                        }
                    }
                    // The four branches only set homePageList, so the adapter is refreshed once
                    // here for whichever branch ran.
                    adapterSongName.setMediaFileList(homePageList);/*更新歌曲数据集*/
                    adapterSongName.notifyDataSetChanged();

                    /*设置删除后，填充点亮字母键盘*/
                    if (s.length() > 0) {//文本框有输入内容后。删除删完才做后续操作
                        String deletedChar = s.substring(s.length() - 1, s.length());//最后一个字母
                        // A letter can appear more than once, so its key is turned off only when
                        // no copy of it remains: deleting from "ABA" leaves "AB" and key A stays
                        // lit, while "AB" becoming "A" turns off B, index 1 of allChars.
                        if (remaining.indexOf(deletedChar) < 0) {//文本框内容没有当前最后比较的字母，代表这个字母要从文本框删除，要熄灭界面上的按钮
                            String allChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                            // The index in allChars equals the key's adapter position, because the
                            // keys follow char_t's A to Z order.
                            int c = allChars.indexOf(deletedChar);
                            Log.e("序号:", c + 1 + "最后字母:" + deletedChar + ",文本框内容：" + s);
                            if (holderMap != null) {/*一旦点击了字母才触发点亮字母后才做，此操作参数为点亮的holdermap*/
                                adapterPinyinChar.refreshViewToDef(c, holderMap);
                            }
                        }
                    }
                }
            }
        });

        /*分类列表标签选择监听*/
        adapterTopClassesTitle.setOnItemClickListner(new AdapterTopClassesTitle.OnItemClickListner() {
            @Override
            public void onItemClickListner(View v, int position) {
                // Only the highlight index changes; the full refresh rebinds every tab so that
                // convert recolours both the old and the new selection.
                currentPosition = position;
                adapterTopClassesTitle.notifyDataSetChanged();
            }
        });

        /*适配显示当前分类选中标签变色*/
        adapterTopClassesTitle.setCallBack(new AdapterTopClassesTitle.CallBack() {
            @Override
            public <T> void convert(ClassesHolder holder, T bean, int position) {
                TextView name = (TextView) holder.getView(R.id.name);
                name.setText(topClassesTitleArrayList.get(position).getName() + "");//显示的数据
                //当前选中的颜色和未选中的颜色区分，默认第一个选中
                if (position == currentPosition) {//当前选中
                    name.setTextColor(Color.parseColor("#33FFFF"));
                } else {
                    name.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });

        rg_keyboard.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button is looked up to read its label: "拼音" shows the letter grid,
                // and "手写" removes it from the layout with GONE.
                RadioButton radioButton = group.findViewById(checkedId);
                if (radioButton.getText().equals("拼音")) {
                    rv_ftLayout_keyBoard.setVisibility(View.VISIBLE);
                } else if (radioButton.getText().equals("手写")) {
                    rv_ftLayout_keyBoard.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds three lists: songs in a two-column grid, the 26 letters in a four-column grid (seven
     * rows, the last holding two) and the category tabs in a horizontal row, each over a list that
     * initData has just filled.
     */
    private void initView() {
        rv_ftLayout_content = view.findViewById(R.id.rv_ftLayout_content);
        rv_ftLayout_content.setLayoutManager(new GridLayoutManager(fragmentContext, 2, RecyclerView.VERTICAL, false));
        // The adapter starts with the homePageList object current at this point; later searches
        // replace the field with a new list, which is why each of them calls setMediaFileList.
        adapterSongName = new AdapterSongName(fragmentContext, homePageList);
        rv_ftLayout_content.setAdapter(adapterSongName);//歌名列表

        rv_ftLayout_keyBoard = view.findViewById(R.id.rv_ftLayout_keyBoard);//拼音字母健盘
        rv_ftLayout_keyBoard.setLayoutManager(new GridLayoutManager(fragmentContext, 4, RecyclerView.VERTICAL, false));
        adapterPinyinChar = new AdapterPinyinChar(fragmentContext, char_textArrayList);
        rv_ftLayout_keyBoard.setAdapter(adapterPinyinChar);

        rv_tv_ftLayout_classes_Title = view.findViewById(R.id.rv_tv_ftLayout_classes_Title);
        rv_tv_ftLayout_classes_Title.setLayoutManager(new LinearLayoutManager(fragmentContext, RecyclerView.HORIZONTAL, false));
        adapterTopClassesTitle = new AdapterTopClassesTitle(fragmentContext, topClassesTitleArrayList);
        rv_tv_ftLayout_classes_Title.setAdapter(adapterTopClassesTitle);

        et_layout_searchContent = view.findViewById(R.id.et_layout_searchContent);/*搜索框*/
        // With the field disabled, its text changes only through the letter keys and the delete
        // button.
        et_layout_searchContent.setEnabled(false);/*禁用软键盘*/
        iv_layout_delContent = view.findViewById(R.id.iv_layout_delContent);/*搜索删除按钮*/

        rg_keyboard = view.findViewById(R.id.rg_keyboard);/*输入法选择*/
        rbtn_pinyin = view.findViewById(R.id.rbtn_pinyin);/*拼音*/
        rbtn_write = view.findViewById(R.id.rbtn_write);//手写

        tv_ftLayout_back = view.findViewById(R.id.tv_ftLayout_back);/*点歌返回按钮*/
        // The back button is only ever made visible here, so otherwise its visibility is whatever
        // the layout sets.
        if (isShowBack) {/*配置隐藏与显示*/
            tv_ftLayout_back.setVisibility(View.VISIBLE);/*显示*/
        }
        tv_ftLayout_currentPage = view.findViewById(R.id.tv_ftLayout_currentPage);/*当前页*/
        tv_ftLayout_countPage = view.findViewById(R.id.tv_ftLayout_countPage);/*总页数*/
        tv_ftLayout_previousPage = view.findViewById(R.id.tv_ftLayout_previousPage);/*上一页*/
        tv_ftLayout_nextPage = view.findViewById(R.id.tv_ftLayout_nextPage);//下一页
        // countPage was already computed in initData, so only the labels are set here; a view
        // made again shows the page initData paged.
        if (mediaFileList.size() != 0) {
            tv_ftLayout_currentPage.setText("" + currentPage);
            tv_ftLayout_countPage.setText("" + countPage);
        } else {
            tv_ftLayout_currentPage.setText("1");
            tv_ftLayout_countPage.setText("1");
        }

        // Runs before initListener, so initListener's tab handlers are set after the ones set
        // here.
        recycleViewListener();/*歌名列表监听*/
    }

    public void initData() {
        /*拼音字母*/
        // Keys are added in char_t order, so a click position from 0 to 25 indexes char_t
        // directly. The view is made again when the screen comes back from the back stack, so the
        // keys and tabs are filled afresh, not appended.
        char_textArrayList.clear();
        for (int i = 0; i < char_t.length; i++) {
            char_textArrayList.add(new Char_Text(char_t[i]));
        }

        /*分类列表*/
        topClassesTitles[0] = songerName;/*默认分类是歌星名*/
        topClassesTitleArrayList.clear();
        for (int i = 0; i < topClassesTitles.length; i++) {
            topClassesTitleArrayList.add(new TopClassesTitle(topClassesTitles[i]));
        }

        /*初始化点歌数据集*/
        if (mediaFileList == null || mediaFileList.size() == 0) {
            // With countPage at 1, onClick's next-page test, which compares the page label to
            // countPage, treats page 1 as the last page.
            countPage = 1;
            homePageList = new ArrayList<>();
        } else {//已在构造方法中获取初始数据
            countPage = (int) Math.ceil(mediaFileList.size() / (double) contentSize);
            // currentPage still holds its field value here: 1 on first creation, or the page last
            // shown when the view is made again.
            homePageList = PagingTools.pageMediaFileBySubList(mediaFileList, contentSize, currentPage);
        }

        it = new Intent();
    }

    /**
     * Sets the song-tap handler and a first pair of tab handlers.
     */
    public void recycleViewListener() {
        adapterSongName.setItemListener(new AdapterSongName.onRecyclerItemClickerListener() {
            @Override
            public void onRecyclerItemClick(View v, Object data, int position) {
                MediaFile mediaFile = (MediaFile) data;
                // The song is marked with choose status "1" before the list is re-read, so the
                // re-read list reflects the new status.
                MediaFileDao.getInstance().updateIsChooseStatus(mediaFile, "1");
                // The list is read again with the letters in the search box, so it is the one on
                // screen; an empty box matches every song of the screen.
                String searchText = et_layout_searchContent.getText().toString();
                if (title.equals("歌曲")) {
                    // Filters by the tapped song's own singer, not by songerName.
                    mediaFileList = MediaFileDao.getInstance().getSongListBySongerNameSearch(searchText, mediaFile.getSongerName());/*将当前歌曲所属歌星的数据集列表用于显示*/
                } else if (title.equals("歌名")) {
                    mediaFileList = MediaFileDao.getInstance().getMediaFileBySearch(searchText);
                } else {
                    mediaFileList = MediaFileDao.getInstance().getMvListBySearch(searchText);
                }
                // Repages at currentPage, so the grid stays on the same page; countPage and the
                // page labels are not changed here.
                homePageList = PagingTools.pageMediaFileBySubList(mediaFileList, contentSize, currentPage);
                adapterSongName.setMediaFileList(homePageList);
                // mFragmentListener was set in onAttach, which rejects any host that does not
                // implement FragmentListener.
                mFragmentListener.onFragmentCallBack(mediaFile);
                // Only the tapped cell is rebound.
                adapterSongName.notifyItemChanged(position);
            }
        });

        adapterTopClassesTitle.setOnItemClickListner(new AdapterTopClassesTitle.OnItemClickListner() {
            @Override
            public void onItemClickListner(View v, int position) {
                if (position == currentPosition) {
                    if (ConstantUtils.isFastClick() == true) {
                        currentPosition = position;
                    } else {
                        currentPosition = position;
                    }
                } else {
                    currentPosition = position;
                }
                adapterTopClassesTitle.notifyDataSetChanged();
            }
        });

        adapterTopClassesTitle.setCallBack(new AdapterTopClassesTitle.CallBack() {
            @Override
            public <T> void convert(ClassesHolder holder, T bean, int position) {
                TextView name = (TextView) holder.getView(R.id.name);/*分类类别*/
                name.setText(topClassesTitleArrayList.get(position).getName() + "");//显示的数据
                //当前选中的颜色和未选中的颜色区分，默认第一个选中
                if (position == currentPosition) {//当前选中
                    name.setTextColor(Color.parseColor("#33FFFF"));
                } else {
                    name.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ftLayout_previousPage:
                // The first-page test reads the label text, not currentPage, so the label must
                // keep step with currentPage, which paging does.
                if (tv_ftLayout_currentPage.getText().toString().equals("1")) {
                    Toast.makeText(fragmentContext, "已至首页，无法再翻", Toast.LENGTH_SHORT).show();
                } else {
                    currentPage = currentPage - 1;
                    paging(mediaFileList);
                }
                break;
            case R.id.tv_ftLayout_nextPage:
                // The last page is reached when the label equals countPage; e.g. with 3 pages, a
                // click while the label reads "3" only shows the toast.
                if (tv_ftLayout_currentPage.getText().toString().equals(countPage + "")) {
                    Toast.makeText(fragmentContext, "已至尾页，无法再翻", Toast.LENGTH_SHORT).show();
                } else {
                    currentPage = currentPage + 1;
                    paging(mediaFileList);
                }
                break;
            case R.id.tv_ftLayout_back:
                title = "歌星";
                fragmentTabAdapter = new FragmentTabAdapter(getActivity(), R.id.fl_tab_content, new FragmentSonger(), 2);
                break;
        }
    }

    /**
     * Refills homePageList in place with the currentPage slice of the given list and updates the
     * current-page label; callers set currentPage first, and the total label is left as it is.
     */
    public void paging(List<MediaFile> mediaFileList) {
        homePageList.clear();
        homePageList.addAll(PagingTools.pageMediaFileBySubList(mediaFileList, contentSize, currentPage));
        tv_ftLayout_currentPage.setText(currentPage + "");
        adapterSongName.setMediaFileList(homePageList);
        adapterSongName.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws IllegalArgumentException for a host that does not implement FragmentListener, so
        // the song-tap handler always finds a listener.
        if (!(context instanceof FragmentListener))
            throw new IllegalArgumentException("Activity 必须实现 FragmentListener");
        mFragmentListener = (FragmentListener) context;
    }

    /*回调接口*/
    public interface FragmentListener {
        /**
         * Receives the tapped MediaFile typed as Object, so the receiver must cast it.
         */
        void onFragmentCallBack(Object object);
    }


    /**
     * 更新数据集
     */
    @Override
    public void updateDatas() {
        System.out.println("updateDatas-歌名(曲)--更新数据++++++++++++++++++++=2");
        // Re-runs the screen's query with the current search text, so the refreshed list keeps the
        // filter shown on screen; it reads the view, so it needs onCreateView to have run.
        String searchText = et_layout_searchContent.getText().toString();
        if (title.equals("歌曲")) {
            mediaFileList = MediaFileDao.getInstance().getSongListBySongerNameSearch(searchText, songerName);
        } else if (title.equals("歌名")) {
            mediaFileList = MediaFileDao.getInstance().getMediaFileBySearch(searchText);
        } else {
            mediaFileList = MediaFileDao.getInstance().getMvListBySearch(searchText);
        }
        // The pages are counted again; the current page is kept unless it is now past the last.
        countPage = Math.max(1, (int) Math.ceil(mediaFileList.size() / (double) contentSize));
        // E.g. on page 3 of 3 when the list shrinks from 13 to 10 songs: countPage = max(1,
        // ceil(10 / 6.0)) = 2 and currentPage = min(3, 2) = 2; an empty list gives max(1, 0) = 1,
        // so page 1.
        currentPage = Math.min(currentPage, countPage);
        tv_ftLayout_currentPage.setText(currentPage + "");
        tv_ftLayout_countPage.setText(countPage + "");
        // homePageList is refilled in place, so the list object the adapter already holds is the
        // one that changes.
        homePageList.clear();
        homePageList.addAll(PagingTools.pageMediaFileBySubList(mediaFileList, contentSize, currentPage));
        adapterSongName.setMediaFileList(homePageList);
        adapterSongName.notifyDataSetChanged();
    }
}
