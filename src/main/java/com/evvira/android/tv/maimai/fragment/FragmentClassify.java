/*
 * A TV screen fragment that shows a title, a paged two-column grid of media files, a horizontal
 * row of category labels and a 26-letter on-screen keyboard that types into a search box the user
 * cannot edit directly. The list and title come from the constructor, or after a framework restore
 * from the arguments plus every media file in the database. onCreateView runs initData, initView
 * and initListener in that order: the adapters are built over the lists initData fills, and the
 * listeners are attached to those adapters. The keyboard holder map and the selected label
 * position are fields shared between the click handlers and the label adapter's callback.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.adpater.AdapterPinyinChar;
import com.evvira.android.tv.maimai.adpater.AdapterRank;
import com.evvira.android.tv.maimai.adpater.AdapterTopClassesTitle;
import com.evvira.android.tv.maimai.adpater.MyOnItemClickListener;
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
import java.util.Map;

public class FragmentClassify extends BaseFragment {
    private View view;
    private TextView tv_ftLayout_Title;
    public static String[] topClassesTitles = {"全部", "经典", "流行", "对唱", "R&B", "喜庆", "民族", "革命", "儿童"};
    /**
     * Keyboard letters in on-screen order; a key's adapter position is also its index here, which
     * is how a click turns into a letter.
     */
    public static String[] char_t = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    List<TopClassesTitle> topClassesTitleArrayList = new ArrayList<>();//布局表示分类标签列表
    List<Char_Text> char_textArrayList = new ArrayList<>();//拼音键盘的字母列表
    List<Classify> classifyArrayList = new ArrayList<>();
    private RadioGroup rg_keyboard;
    private RadioButton rbtn_pinyin, rbtn_write;
    private RecyclerView rv_ftLayout_content, rv_ftLayout_keyBoard, rv_tv_ftLayout_classes_Title;
    private EditText et_layout_searchContent;
    private ImageView iv_layout_delContent;
    private Context fragmentContext;

    //当前选中的分类标签位置
    int currentPosition = 0;
    /**
     * Created in initView; initListener attaches handlers to them, so it must run after initView.
     */
    AdapterTopClassesTitle adapterTopClassesTitle;
    AdapterPinyinChar adapterPinyinChar;
    AdapterRank adapterClassify;
    private IMusicDao dao;
    private Intent it;

    /**
     * For the framework, which makes the fragment again on a restore; onCreate reads the title back
     * from the arguments and falls back to every media file.
     */
    public FragmentClassify() {
    }

    /**
     * A null list falls back to every media file in the database. The title is kept in the
     * arguments too, for a fragment made again by the framework.
     */
    public FragmentClassify(List<MediaFile> musics, String title) {
        this.title = title;
        Bundle args = new Bundle();
        args.putString("title", title);
        setArguments(args);
        if (musics != null) {
            this.musicList = musics;
        } else//未传入列表时从数据库读取全部
        {
            this.musicList = MediaFileDao.getInstance().getMediaFileAll();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made again by the framework through the no-argument constructor.
        if (title == null) {
            // These arguments were written by the two-argument constructor, so the title survives
            // a restore even though the media list is read again from the database.
            title = getArguments().getString("title");
            musicList = MediaFileDao.getInstance().getMediaFileAll();
        }
    }

    private String title;//页面标题

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = getViews(inflater, R.layout.ft_layout, container, false, false);
        fragmentContext = mContext;
        tv_ftLayout_Title = view.findViewById(R.id.tv_ftLayout_Title);
        // Concatenating with an empty string means a null title is shown as the text "null" and is
        // never passed to setText as a null reference.
        tv_ftLayout_Title.setText("" + title);
        //init data
        initData();
        initView();
        initListener();
        return view;
    }

    private void initListener() {
        adapterPinyinChar.setOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Taken again on every key press so the delete handler can reset a key's
                // highlight; it stays null until the first key press.
                holderMap = adapterPinyinChar.getHolderMap();
                adapterPinyinChar.refreshViewToOnClick(position, holderMap);
                // Appends rather than replaces, so pressing A then B gives "AB".
                et_layout_searchContent.setText(et_layout_searchContent.getText() + char_t[position]);
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        iv_layout_delContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means the last non-space character is the one removed.
                String currentContent = et_layout_searchContent.getText().toString().trim();
                Log.e("当前文本框内容：", "" + currentContent);
                if (currentContent.length() > 0) {
                    // Drops the last character, e.g. "ABA" becomes "AB".
                    String tempContent = currentContent.substring(0, currentContent.length() - 1);
                    et_layout_searchContent.setText(tempContent);
                    if (currentContent.length() > 0) {//去处理清空重置字符
                        String deletedChar = currentContent.substring(currentContent.length() - 1, currentContent.length());//获取最后一个字母
                        // A key loses its highlight only when no other copy of its letter is left:
                        // deleting from "ABA" leaves "AB", so A stays lit; deleting from "AB"
                        // leaves "A", so B at order 1 is reset.
                        if (tempContent.indexOf(deletedChar) < 0) {
                            int order = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(deletedChar);
                            Log.e("序号:", (order + 1) + "最后字母:" + deletedChar + ",文本框内容：" + currentContent);
                            // No key has been pressed yet, so there are no holders to reset.
                            if (null != holderMap) {
                                adapterPinyinChar.refreshViewToDef(order, holderMap);
                            }
                        }
                    }
                }
            }
        });
        adapterTopClassesTitle.setOnItemClickListner(new AdapterTopClassesTitle.OnItemClickListner() {
            @Override
            public void onItemClickListner(View v, int selctPosition) {
                // A full refresh makes the callback below recolour every label, not just the
                // clicked one.
                currentPosition = selctPosition;
                adapterTopClassesTitle.notifyDataSetChanged();
            }
        });
        adapterTopClassesTitle.setCallBack(new AdapterTopClassesTitle.CallBack() {
            @Override
            public <T> void convert(ClassesHolder holder, T item, int position) {
                TextView tv_classesName_temp = (TextView) holder.getView(R.id.name);
                tv_classesName_temp.setText("" + topClassesTitleArrayList.get(position).getName());
                // The selected label is cyan and every other label is white, decided again on each
                // bind from currentPosition.
                if (position == currentPosition) {
                    tv_classesName_temp.setTextColor(Color.parseColor("#33FFFF"));
                } else {
                    tv_classesName_temp.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });
        rg_keyboard.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                // Matches on the button text, so these strings must stay the same as the labels in
                // the layout.
                if (rb.getText().equals("拼音")) {
                    rv_ftLayout_keyBoard.setVisibility(View.VISIBLE);
                } else if (rb.getText().equals("手写")) {
                    rv_ftLayout_keyBoard.setVisibility(View.GONE);
                }
            }

        });
    }

    Map<Integer, AdapterPinyinChar.PinyinHolder> holderMap;
    private List<MediaFile> musicList, homePageList = new ArrayList<>();

    private void initView() {
        //初始化控件
        rv_ftLayout_content = view.findViewById(R.id.rv_ftLayout_content);
        rv_ftLayout_content.setLayoutManager(new GridLayoutManager(fragmentContext, 2, GridLayoutManager.VERTICAL, false));
        // The adapter gets both the current page and the full list built by initData, which is why
        // initData has to run first.
        adapterClassify = new AdapterRank(fragmentContext, homePageList, musicList, it);
        rv_ftLayout_content.setAdapter(adapterClassify);
        rv_ftLayout_keyBoard = view.findViewById(R.id.rv_ftLayout_keyBoard);
        // Four columns for 26 keys gives seven rows, with only two keys in the last row.
        rv_ftLayout_keyBoard.setLayoutManager(new GridLayoutManager(fragmentContext, 4, GridLayoutManager.VERTICAL, false));
        adapterPinyinChar = new AdapterPinyinChar(fragmentContext, char_textArrayList);
        rv_ftLayout_keyBoard.setAdapter(adapterPinyinChar);

        rv_tv_ftLayout_classes_Title = view.findViewById(R.id.rv_tv_ftLayout_classes_Title);
        rv_tv_ftLayout_classes_Title.setLayoutManager(new LinearLayoutManager(fragmentContext, RecyclerView.HORIZONTAL, false));
        adapterTopClassesTitle = new AdapterTopClassesTitle(fragmentContext, topClassesTitleArrayList);
        rv_tv_ftLayout_classes_Title.setAdapter(adapterTopClassesTitle);

        et_layout_searchContent = view.findViewById(R.id.et_layout_searchContent);
        et_layout_searchContent.setEnabled(false);//只能通过拼音键盘输入
        iv_layout_delContent = view.findViewById(R.id.iv_layout_delContent);

        rg_keyboard = view.findViewById(R.id.rg_keyboard);
        rbtn_pinyin = view.findViewById(R.id.rbtn_pinyin);
        rbtn_write = view.findViewById(R.id.rbtn_write);
    }

    /**
     * Total pages, items per page and the 1-based page shown; with 13 files and 6 per page there
     * are ceil(13 / 6.0) = 3 pages.
     */
    private int countPage = 0;
    private int currentPage = 1; //第几页的显示
    private int contentSize = 6;

    public void initData() {
        //分类页使用固定的分类标签
        if (title.equals("分类")) {
            String classes_temp[] = {"经典", "流行", "怀旧", "合唱", "民歌", "喜庆", "戏曲", "儿歌", "DJ"};
            topClassesTitleArrayList.clear();
            for (int i = 0; i < classes_temp.length; i++) {
                topClassesTitleArrayList.add(new TopClassesTitle(classes_temp[i]));
            }
        }
        // A null or empty list still counts as one page so the page count never reads zero, and
        // the grid is shown with no items.
        if (musicList == null || musicList.size() == 0) {
            countPage = 1;
            homePageList = new ArrayList<>();
        } else {
            // The cast to double keeps the division from truncating before ceil; integer division
            // would turn 13 / 6 into 2.
            countPage = (int) Math.ceil((double) musicList.size() / contentSize);
            // PagingTools is given the page size and the current page number to pick the items for
            // the grid.
            homePageList = PagingTools.pageMediaFileBySubList(musicList, contentSize, currentPage);
        }
        // The view is made again when the screen comes back from the back stack, so the keys are
        // filled afresh, not appended.
        char_textArrayList.clear();
        for (int i = 0; i < char_t.length; i++) {
            char_textArrayList.add(new Char_Text(char_t[i]));
        }
        for (int i = 0; i < 6; i++) {
            classifyArrayList.add(new Classify());
        }
    }
}
