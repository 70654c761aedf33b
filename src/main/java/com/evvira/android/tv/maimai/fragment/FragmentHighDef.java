/*
 * Builds a song-picking screen with a title, an on-screen A to Z key grid that types into a search
 * box, a row of category titles and a two-column song grid. onCreateView must run initData,
 * initView and initListener in that order: initData fills the key list before initView hands it to
 * the key adapter, and initListener needs the adapters that initView creates. initData also
 * requests one page of songs; its callback parses them into songNameList and then attaches the
 * song click handler. A tap on a song goes to the hosting activity, which onAttach requires to
 * implement FragmentListener. When the title is "高清" the tap also opens MovieActivity with that
 * song posted as a sticky EventBus event.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvira.android.tv.maimai.MovieActivity;
import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.adpater.AdapterPinyinChar;
import com.evvira.android.tv.maimai.adpater.AdapterSongName;
import com.evvira.android.tv.maimai.adpater.AdapterTopClassesTitle;
import com.evvira.android.tv.maimai.adpater.MyOnItemClickListener;
import com.evvira.android.tv.maimai.entity.Char_Text;
import com.evvira.android.tv.maimai.entity.ClassesHolder;
import com.evvira.android.tv.maimai.entity.Classify;
import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.entity.Song;
import com.evvira.android.tv.maimai.entity.TopClassesTitle;
import com.evvira.android.tv.maimai.net.NetApi;
import com.evvira.android.tv.maimai.net.NetResponseListener;
import com.evvira.android.tv.maimai.net.NetResponseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHighDef extends BaseFragment {
    /**
     * Key grid holders by position, fetched from the key adapter on each key press. It stays null
     * until the first press, so the delete button resets key colours only after some key has been
     * pressed.
     */
    Map<Integer, AdapterPinyinChar.PinyinHolder> holderMap;
    private View view;
    /**
     * Header text, and the switch that decides whether a song tap opens MovieActivity; it comes
     * from the constructor, or from the arguments in onCreate.
     */
    private String title;
    //顶部标题
    public static String[] topClassesTitles = {""};
    //用户点的A-Z内容字符串数组
    public static String[] char_t = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private TextView tv_ftLayout_Title;
    private RecyclerView rv_ftLayout_keyBoard;
    private RecyclerView rv_tv_ftLayout_classes_Title;
    private RecyclerView rv_ftLayout_content;
    private EditText et_layout_searchContent;
    private ImageView iv_layout_delContent;
    //键盘选择
    private RadioGroup rg_keyboard;
    private RadioButton rbtn_pinyin;
    private RadioButton rbtn_write;

    /**
     * Category titles shown by the top row; the bind callback reads each name by position from
     * this same list.
     */
    List<TopClassesTitle> topClassesTitleArrayList = new ArrayList<>();
    AdapterTopClassesTitle adapterTopClassesTitle;
    /**
     * Holds one entry per letter of char_t, in the same order, so a key position is also an index
     * into char_t.
     */
    List<Char_Text> char_textArrayList = new ArrayList<>();
    AdapterPinyinChar adapterPinyinChar;
    List<Classify> classifyArrayList = new ArrayList<>();
    AdapterSongName adapterSongName;
    private int countPage = 0;
    private int currentPage = 1;
    private int contentSize = 6;

    /**
     * Position of the highlighted category, starting at the first one; the bind callback compares
     * each bound row against it.
     */
    int currentPosition = 0;
    private Context fragmentContext;
    /**
     * Songs from the last successful response; the song click handler takes the sticky event from
     * here by the tapped position.
     */
    private ArrayList<Song> songNameList = new ArrayList<>();
    /**
     * Set in onAttach, which throws unless the host implements FragmentListener, so it is set
     * before any song tap.
     */
    private FragmentListener mFragmentListener;
    public interface FragmentListener{
        void onFragmentCallBack(Object data);
    }

    /**
     * For the framework, which makes the fragment again on a restore; onCreate reads the title back
     * from the arguments.
     */
    public FragmentHighDef() {
    }

    /**
     * The title sets the header text and decides whether tapping a song opens MovieActivity. It is
     * kept in the arguments too, for a fragment made again by the framework.
     */
    public FragmentHighDef(String title) {
        this.title = title;
        Bundle args = new Bundle();
        args.putString("title", title);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made again by the framework through the no-argument constructor.
        if (title == null) {
            title = getArguments().getString("title");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = getViews(inflater, R.layout.ft_layout, container, false, false);
        fragmentContext = mContext;
        tv_ftLayout_Title = view.findViewById(R.id.tv_ftLayout_Title);
        // Concatenating with an empty string shows a null title as the text "null" instead of
        // throwing.
        tv_ftLayout_Title.setText("" + title);
        // The song request started here answers later, and its callback uses the song grid and
        // adapter that initView sets up next.
        initData();
        initView();
        initListener();

        return view;
    }


    private void initListener() {

        adapterPinyinChar.setOnItemClickListener(new MyOnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                // Fetched on every press, so the delete handler works with the holders from the
                // latest press.
                holderMap = adapterPinyinChar.getHolderMap();
                adapterPinyinChar.refreshViewToOnClick(position, holderMap);
                //得到位置后是添加字符到搜索框
                et_layout_searchContent.setText(et_layout_searchContent.getText() + char_t[position]);
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        //删除搜索框一个字符
        iv_layout_delContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are trimmed before the last character is removed.
                String currentContent = et_layout_searchContent.getText().toString().trim();
                Log.e("当前文本框内容：", currentContent);
                // An empty box leaves everything as it is.
                if (currentContent.length() > 0) {
                    //把最后一个字符删除--
                    String newCurrentContent = currentContent.substring(0, currentContent.length() - 1);
                    et_layout_searchContent.setText(newCurrentContent);
                    //如果搜索框内容还有同样的字符则不变色，否则去掉字符串改变颜色的值减1
                    //得到后面一个字符
                    if (currentContent.length() > 0) {
                        // Cut from the old text, so this is the character that was just removed.
                        String deletedChar = currentContent.substring(currentContent.length() - 1, currentContent.length());
                        //判断截取后的文本件，是否有这个【被删除的字符】如果有就不去掉背景
                        int foundAt = newCurrentContent.indexOf(deletedChar);
                        // For "ABA" the new text is "AB" and the removed "A" is still in it, so
                        // its key stays lit. For "AB" the new text is "A", "B" is gone, and key 1
                        // is reset.
                        if (foundAt < 0) {
                            String box = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                            // The letter's place in the alphabet equals its key position, because
                            // the keys are built from char_t in A to Z order.
                            int index = box.indexOf(deletedChar);
                            Log.e("序号:", index + 1 + "最后字母:" + deletedChar + ",文本框内容：" + currentContent);
                            if (holderMap != null) {
                                adapterPinyinChar.refreshViewToDef(index, holderMap);
                            }
                        }
                    }

                }
            }
        });
        adapterTopClassesTitle.setOnItemClickListner(new AdapterTopClassesTitle.OnItemClickListner() {
            @Override
            public void onItemClickListner(View view, int position) {
                // Records the tapped row before rebinding, so convert can compare each row against
                // it.
                currentPosition = position;
                // Rebinding every row lets convert recolour both the old selection and the new
                // one.
                adapterTopClassesTitle.notifyDataSetChanged();
            }
        });
        adapterTopClassesTitle.setCallBack(new AdapterTopClassesTitle.CallBack() {
            @Override
            public <T> void convert(ClassesHolder holder, T entity, int position) {
                TextView name = (TextView) holder.getView(R.id.name);
                name.setText("" + topClassesTitleArrayList.get(position).getName());
                // The selected category is drawn in cyan and every other one in white.
                if (position == currentPosition) {
                    name.setTextColor(Color.parseColor("#33FFFF"));
                } else {
                    name.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });

        //点击切换键盘
        rg_keyboard.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                // Matches on the button label: the pinyin label shows the key grid and the
                // handwriting label hides it. Any other label leaves the grid's visibility
                // unchanged.
                if (radioButton.getText().equals("拼音")) {
                    rv_ftLayout_keyBoard.setVisibility(View.VISIBLE);
                } else if (radioButton.getText().equals("手写")) {
                    rv_ftLayout_keyBoard.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initView() {
        rv_ftLayout_content = view.findViewById(R.id.rv_ftLayout_content);
        // Two columns of songs, and the adapter starts with an empty list.
        rv_ftLayout_content.setLayoutManager(new GridLayoutManager(fragmentContext, 2, GridLayoutManager.VERTICAL, false));
        adapterSongName = new AdapterSongName(fragmentContext, new ArrayList<MediaFile>());
        rv_ftLayout_content.setAdapter(adapterSongName);

        //**************搜索键盘**************
        rv_ftLayout_keyBoard = view.findViewById(R.id.rv_ftLayout_keyBoard);
        // Lays the 26 letter keys out in four columns, giving seven rows with two keys in the
        // last.
        rv_ftLayout_keyBoard.setLayoutManager(new GridLayoutManager(fragmentContext, 4, GridLayoutManager.VERTICAL, false));
        adapterPinyinChar = new AdapterPinyinChar(fragmentContext, char_textArrayList);
        rv_ftLayout_keyBoard.setAdapter(adapterPinyinChar);
        rv_tv_ftLayout_classes_Title = view.findViewById(R.id.rv_tv_ftLayout_classes_Title);
        rv_tv_ftLayout_classes_Title.setLayoutManager(new LinearLayoutManager(fragmentContext, LinearLayoutManager.HORIZONTAL, false));
        adapterTopClassesTitle = new AdapterTopClassesTitle(fragmentContext, topClassesTitleArrayList);
        rv_tv_ftLayout_classes_Title.setAdapter(adapterTopClassesTitle);
        //**************搜索框**************
        et_layout_searchContent = view.findViewById(R.id.et_layout_searchContent);
        //禁止弹出输入框
        et_layout_searchContent.setEnabled(false);
        //**************搜索框清除**************
        iv_layout_delContent = view.findViewById(R.id.iv_layout_delContent);
        //**************键盘选择：拼音，手写输入**************
        rg_keyboard = view.findViewById(R.id.rg_keyboard);
        rbtn_pinyin = view.findViewById(R.id.rbtn_pinyin);
        rbtn_write = view.findViewById(R.id.rbtn_write);
    }

    public void initData() {
        //所有的首字母,
        // The view is made again when the screen comes back from the back stack, so the keys are
        // filled afresh, not appended.
        char_textArrayList.clear();
        // Builds the key entries in char_t order, which is what ties a key position to its letter.
        for (int i = 0; i < char_t.length; i++) {
            char_textArrayList.add(new Char_Text(char_t[i]));
        }
        //歌曲列表页面的显示
        Map map = new HashMap();
        // The user id is sent as a string, while page and size stay numbers, so each request asks
        // for page 0 with size 8.
        map.put("userId", "" + preference.getUser().getUserId());
        map.put("page", 0);
        map.put("size", 8);
        NetApi.getSongList(fragmentContext, new JSONObject(map), new NetResponseListener(fragmentContext, false) {
            @Override
            protected void onSuccess(NetResponseResult netResponseResult) {
                try {
                    JSONObject jsonObject = new JSONObject(netResponseResult.getJsonStr());
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // A fresh list is made before parsing. If a JSONException stops the loop part
                    // way, it holds only the songs parsed so far and the click handler is not
                    // attached.
                    songNameList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Song song = new Song();
                        song.setSong_id(jsonArray.getJSONObject(i).getString("song_id"));
                        song.setName(jsonArray.getJSONObject(i).getString("name"));
                        song.setSinger(jsonArray.getJSONObject(i).getString("singer"));
                        song.setAlbum(jsonArray.getJSONObject(i).getString("album"));
                        song.setSongacronym(jsonArray.getJSONObject(i).getString("songacronym"));
                        song.setSingeracronym(jsonArray.getJSONObject(i).getString("singeracronym"));
                        song.setTypeId(jsonArray.getJSONObject(i).getString("typeId"));
                        song.setLanguageId(jsonArray.getJSONObject(i).getString("languageId"));
                        song.setOurl(jsonArray.getJSONObject(i).getString("ourl"));
                        song.setCoverurl(jsonArray.getJSONObject(i).getString("coverurl"));
                        // getInt and getBoolean throw JSONException for a missing or
                        // non-convertible field, and that ends the whole loop.
                        song.setTime(jsonArray.getJSONObject(i).getInt("time"));
                        song.setIntroduce(jsonArray.getJSONObject(i).getString("introduce"));
                        song.setAurl(jsonArray.getJSONObject(i).getString("aurl"));
                        song.setBurl(jsonArray.getJSONObject(i).getString("burl"));
                        song.setHotSong(jsonArray.getJSONObject(i).getBoolean("hotSong"));
                        song.setNewSong(jsonArray.getJSONObject(i).getBoolean("newSong"));
                        song.setDeleteFlag(jsonArray.getJSONObject(i).getInt("deleteFlag"));
                        song.setSinger_id(jsonArray.getJSONObject(i).getString("singer_id"));
                        song.setOnlineNow(jsonArray.getJSONObject(i).getBoolean("onlineNow"));
                        songNameList.add(song);
                    }
                    rv_ftLayout_content.setAdapter(adapterSongName);
                    recycleViewListener();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onFailure(Throwable error, String errorMsg, String errorType) {
                super.onFailure(error, errorMsg, errorType);
                // Only the error type is logged, and the song grid stays as it was.
                Log.e("TAG---", "请求失败" + errorType);
            }
        });


    }

    public void recycleViewListener() {
        // One Intent is reused for every tap, and its action is set again each time before
        // sending.
        Intent intent = new Intent();
        adapterSongName.setItemListener(new AdapterSongName.onRecyclerItemClickerListener() {
            @Override
            public void onRecyclerItemClick(View view, Object o, int position) {
                Log.e("songName条目", "22222");
                Song song = (Song) o;
                // The host hears about every tapped song, whatever the title.
                mFragmentListener.onFragmentCallBack(song);
                // Only the screen titled "高清" goes on to play the song itself.
                if(title.equals("高清")) {
                    intent.setAction(INTENT_ACTION_ACT_PLAY_OR_PAUSE);
                    // The broadcast is sent before MovieActivity starts.
                    fragmentContext.sendBroadcast(intent);
                    Intent movieIntent = new Intent(fragmentContext,
                            MovieActivity.class);
                    // Posted sticky so MovieActivity can still receive the song if it subscribes
                    // after the post. The song is taken from songNameList by the tapped position.
                    EventBus.getDefault().postSticky(songNameList.get(position));
                    fragmentContext.startActivity(movieIntent);
                }
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fails at attach time, so a host without FragmentListener shows up at once rather than at
        // the first song tap.
        if(!(context instanceof FragmentListener)){
            throw new IllegalArgumentException("Activity 必须实现 FragmentListener");
        }
        mFragmentListener = (FragmentListener) context;
    }
}
