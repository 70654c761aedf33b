/*
 * Builds a search screen where a grid of A–Z keys types into a read-only text field, and each
 * change to that text queries MediaFileDao and shows the matches in a two-column result grid.
 * onCreateView fills the key list, creates the adapters in initView, and only then wires their
 * listeners in initListener, because those listeners are set on the adapters. The key handler, the
 * delete button and the result list share mediaFileBySearch and the key holder map read from the
 * keyboard adapter. Tapping a result hands its MediaFile to the hosting activity, which onAttach
 * requires to implement FragmentListener.
 */
package com.evvira.android.tv.maimai.fragment;

import android.content.Context;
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
import com.evvira.android.tv.maimai.adpater.AdapterSearch;
import com.evvira.android.tv.maimai.adpater.AdapterTopClassesTitle;
import com.evvira.android.tv.maimai.adpater.MyOnItemClickListener;
import com.evvira.android.tv.maimai.entity.Char_Text;
import com.evvira.android.tv.maimai.entity.ClassesHolder;
import com.evvira.android.tv.maimai.entity.Classify;
import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.entity.Song;
import com.evvira.android.tv.maimai.entity.TopClassesTitle;
import com.evvira.android.tv.maimai.ormdb.dao.MediaFileDao;
import com.evvira.android.tv.maimai.ormdb.dao.yingba.VideoFileDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FragmentSearch extends BaseFragment implements View.OnClickListener {
    private View view;
    private String title = "";

    private Context fragmentContext;
    List<TopClassesTitle> topClassesTitleArrayList = new ArrayList<>();
    List<Char_Text> char_textArrayList = new ArrayList<>();
    List<Classify> classifyArrayList = new ArrayList<>();
    private RecyclerView rv_ftLayout_keyBoard;
    private TextView tv_ftLayout_Title;
    private RecyclerView rv_tv_ftLayout_classes_Title;
    private RecyclerView rv_ftLayout_content;

    AdapterTopClassesTitle adapterTopClassesTitle;
    AdapterPinyinChar adapterPinyinChar;

    private int countPage = 0; //总页数
    private int currentPage = 1; //当前页

    private FragmentListener mFragmentListener;

    private int contentSize = 6;

    /**
     * Index of the highlighted title in the title row; starting at 0 marks the first title before
     * any click.
     */
    int currentPosition = 0;

    public static String[] topClassesTitles = {""};
    /**
     * Key letters in keyboard order. initData builds one key per entry, so a key's adapter
     * position is also its index here, and the delete handler finds a key by the letter's place in
     * the same A–Z order.
     */
    public static String[] char_t = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"
            , "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};


    private ArrayList<Song> songNameList = new ArrayList<>();
    private ArrayList<Song> allSongNameList = new ArrayList<>();

    /**
     * Key view holders as last read from the keyboard adapter on a key click. It stays null until
     * the first key click, so the delete handler checks it before resetting a key.
     */
    Map<Integer, AdapterPinyinChar.PinyinHolder> holderMap;
    AdapterSearch adapterSearch;

    /**
     * For the framework, which makes the fragment again on a restore; onCreate reads the title
     * back from the arguments.
     */
    public FragmentSearch() {
    }

    /**
     * The title is shown in the header text view when the view is created. It is kept in the
     * arguments too, so a fragment made again by the framework shows it.
     */
    public FragmentSearch(String title) {
        this.title = title;
        Bundle args = new Bundle();
        args.putString("title", title);
        setArguments(args);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made again by the framework through the no-argument constructor gets its
        // title back here.
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = getViews(inflater, R.layout.ft_layout, container, false, false);
        // Taken from mContext here, before initView builds the layout managers and adapters with
        // it.
        fragmentContext = mContext;
        tv_ftLayout_Title = view.findViewById(R.id.tv_ftLayout_Title);
        tv_ftLayout_Title.setText(title + "");
        // Order matters: initData fills the key list that initView hands to the keyboard adapter,
        // and initListener sets listeners on adapters that initView creates.
        initData();

        initView();
        initListener();

        return view;
    }

    private void initListener() {
        adapterPinyinChar.setOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Read fresh from the adapter on each click and kept in the field, so the delete
                // handler can later reset a key's look with it.
                holderMap = adapterPinyinChar.getHolderMap();
                adapterPinyinChar.refreshViewToOnClick(position, holderMap);

                //设置文本框内容
                et_layout_searchContent.setText(et_layout_searchContent.getText() + char_t[position]);
                String searchContent = et_layout_searchContent.getText().toString();
                // Each key press re-runs the search with the whole text, not just the new letter:
                // pressing A then B queries "AB".
                mediaFileBySearch = MediaFileDao.getInstance().getMediaFileBySearch(searchContent);
                // The query result replaces the field and is handed to the adapter, so a later
                // delete clears this latest list.
                adapterSearch.setMediaFileList(mediaFileBySearch);
                adapterSearch.notifyDataSetChanged();

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        //删除按钮
        iv_layout_delContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //屏幕文本框内容
                String text = et_layout_searchContent.getText().toString().trim();
                // An empty field does nothing; otherwise one trailing character is cut, so "ABC"
                // becomes "AB".
                if (text.length() > 0) {
                    //截断1个字符
                    String remaining = text.substring(0, text.length() - 1);
                    et_layout_searchContent.setText(remaining);
                    Log.e("当前文本框内====容：", remaining);

                    if (et_layout_searchContent.getText().toString().trim().length() != 0) {

                        // The old results are cleared before the new query result replaces the
                        // field and goes to the adapter.
                        mediaFileBySearch.clear();
                        String searchContent = et_layout_searchContent.getText().toString().trim();
                        mediaFileBySearch = MediaFileDao.getInstance().getMediaFileBySearch(searchContent);
                        adapterSearch.setMediaFileList(mediaFileBySearch);
                        adapterSearch.notifyDataSetChanged();

                    } else {

                        // With no letters left the list is only cleared, not re-queried, so the
                        // grid empties only if the adapter still holds this same list object.
                        mediaFileBySearch.clear();
                        adapterSearch.notifyDataSetChanged();

                    }


                    if (text.length() > 0) {
                        //删除完之后，查看最后一个是啥
                        String lastCharString = text.substring(text.length() - 1, text.length());
                        // The removed letter's key stays highlighted while that letter still
                        // appears in the remaining text: "ABA" becomes "AB", which still holds A,
                        // so nothing changes; "AB" becomes "A", so the key for B is reset.
                        int indexOfLast = remaining.indexOf(lastCharString);
                        if (indexOfLast < 0) {
                            String engStr = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                            // The field is disabled and filled only from char_t, so the letter's
                            // place in this A–Z string is its key position; B gives 1.
                            final int keyIndex = engStr.indexOf(lastCharString);

                            Log.e("序号:", keyIndex + 1 + "最后字母:" + lastCharString + ",文本框内容：" + text);

                            //刷新键盘上的位置。
                            if (holderMap != null) {
                                adapterPinyinChar.refreshViewToDef(keyIndex, holderMap);
                            }
                        }
                    }
                }
            }
        });
        //话题切换
        adapterTopClassesTitle.setOnItemClickListner(new AdapterTopClassesTitle.OnItemClickListner() {
            @Override
            public void onItemClickListner(View v, int position) {
                // Only the index changes here; the full refresh makes convert run for every title,
                // so both the old and the new title get recoloured.
                currentPosition = position;
                adapterTopClassesTitle.notifyDataSetChanged();
            }
        });
        adapterTopClassesTitle.setCallBack(new AdapterTopClassesTitle.CallBack() {
            @Override
            public <T> void convert(ClassesHolder holder, T item, int position) {
                TextView tv = (TextView) holder.getView(R.id.name);
                tv.setText(topClassesTitleArrayList.get(position).getName() + "");

                if (position == currentPosition) {
                    tv.setTextColor(Color.parseColor("#33FFFF"));
                } else {
                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                }

            }
        });
        //拼音和手写的隐藏与显示
        rg_keyboard.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Matched on the button text: 拼音 (pinyin) shows the key grid, 手写 (handwriting)
                // hides it, and any other label leaves it unchanged. The group itself is hidden in
                // initView.
                RadioButton radioButton = group.findViewById(checkedId);
                if (radioButton.getText().equals("拼音")) {
                    rv_ftLayout_keyBoard.setVisibility(View.VISIBLE);
                } else if (radioButton.getText().equals("手写")) {
                    rv_ftLayout_keyBoard.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initView() {
        //初始化我的数据列表
        rv_ftLayout_content = view.findViewById(R.id.rv_ftLayout_content);
        rv_ftLayout_content.setLayoutManager(new GridLayoutManager(fragmentContext, 2, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with the empty list from the field; the key and delete handlers later
        // change what it shows.
        adapterSearch = new AdapterSearch(fragmentContext, mediaFileBySearch);
        rv_ftLayout_content.setAdapter(adapterSearch);
        adapterSearch.notifyDataSetChanged();

        //初始化键盘
        rv_ftLayout_keyBoard = view.findViewById(R.id.rv_ftLayout_keyBoard);
        // Four keys per row, so the 26 letters take seven rows, the last holding two.
        rv_ftLayout_keyBoard.setLayoutManager(new GridLayoutManager(fragmentContext, 4, LinearLayoutManager.VERTICAL, false));
        adapterPinyinChar = new AdapterPinyinChar(fragmentContext, char_textArrayList);
        rv_ftLayout_keyBoard.setAdapter(adapterPinyinChar);
        //初始化话题标题列表
        rv_tv_ftLayout_classes_Title = view.findViewById(R.id.rv_tv_ftLayout_classes_Title);
        rv_tv_ftLayout_classes_Title.setLayoutManager(new LinearLayoutManager(fragmentContext, LinearLayoutManager.HORIZONTAL, false));
        adapterTopClassesTitle = new AdapterTopClassesTitle(fragmentContext, topClassesTitleArrayList);
        rv_tv_ftLayout_classes_Title.setAdapter(adapterTopClassesTitle);
        //文本输入框
        et_layout_searchContent = view.findViewById(R.id.et_layout_searchContent);
        // Disabled so the text changes only through the key grid and the delete button, which
        // keeps it to letters from char_t.
        et_layout_searchContent.setEnabled(false);
        //删除文本内容按钮
        iv_layout_delContent = view.findViewById(R.id.iv_layout_delContent);
        //手写还是拼音
        rg_keyboard = view.findViewById(R.id.rg_keyboard);
        // Hidden, so the pinyin and handwriting toggle cannot be reached while the key grid stays
        // visible.
        rg_keyboard.setVisibility(View.GONE);
        rbtn_pinyin = view.findViewById(R.id.rbtn_pinyin);
        rbtn_write = view.findViewById(R.id.rbtn_write);

        // Called last here because it sets the click listener on adapterSearch, created above.
        recycleViewListener();

        //隐藏分页显示
        view.findViewById(R.id.ll_page).setVisibility(View.GONE);
    }

    public void initData() {
        // The view is made again when the screen comes back from the back stack, so the keys are
        // filled afresh, not appended.
        char_textArrayList.clear();
        for (int i = 0; i < char_t.length; i++) {
            char_textArrayList.add(new Char_Text(char_t[i]));
        }
        VideoFileDao.getInstance().getVideoFileAll();
        MediaFileDao.getInstance().getMediaFileAll();
    }

    @Override
    public void onClick(View v) {


    }

    /**
     * Current search results: starts empty, is replaced by each query result and is cleared by the
     * delete handler.
     */
    private List<MediaFile> mediaFileBySearch = new ArrayList<>();

    private EditText et_layout_searchContent;
    private ImageView iv_layout_delContent;
    private RadioGroup rg_keyboard;
    private RadioButton rbtn_pinyin, rbtn_write;

    int flag = 0;

    /**
     * 点击事件监听
     */
    public void recycleViewListener() {
        adapterSearch.setItemListener(new AdapterSearch.onRecyclerItemClickerListener() {
            @Override
            public void onRecyclerItemClick(View view, Object object, int position) {
                // The search adapter passes its items as Object, so the cast expects MediaFile
                // entries; the file goes to the host activity stored in onAttach.
                MediaFile mediaFile = (MediaFile) object;
                mFragmentListener.onFragmentCallBack(mediaFile);

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host does not implement FragmentListener, since result
        // clicks call the listener without a null check.
        if (context instanceof FragmentListener) {
            mFragmentListener = (FragmentListener) context;
        } else {
            throw new IllegalArgumentException("Activity 必须实现 FragmentListener");
        }
    }

    /**
     * Implemented by the host activity, which receives the MediaFile of a tapped search result.
     */
    public interface FragmentListener {
        void onFragmentCallBack(Object object);
    }

}
