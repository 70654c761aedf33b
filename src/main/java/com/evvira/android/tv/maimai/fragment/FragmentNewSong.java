/*
 * Song-picking screen with a two-column song grid, a row of category titles, an A–Z keypad that
 * types into a read-only search box, and page controls. onCreateView sets the title, then initData
 * fills the key list and starts an asynchronous song request, initView builds the adapters, and
 * initListener wires the keypad, delete, category and keyboard-mode handlers. When the request
 * succeeds, recycleViewListener attaches song-click handling. A clicked song goes to the host
 * activity, which onAttach requires to implement FragmentListener; for one title the song is also
 * posted sticky on EventBus and MovieActivity is started.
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
import com.evvira.android.tv.maimai.entity.Music;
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

public class FragmentNewSong extends BaseFragment implements View.OnClickListener {

    public  static  String[] topClassesTitles = {""};
    /**
     * Key position maps straight to a letter: position 2 types "C". The delete handler relies on
     * this same order to find the key to reset.
     */
    public  static  String[] char_t = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    /**
     * Shared with adapterTopClassesTitle; the convert callback reads names from it by position.
     */
    List<TopClassesTitle> topClassesTitleArrayList = new ArrayList<>();
    List<Char_Text> char_textArrayList = new ArrayList<>();
    List<Classify>  classifyArrayList= new ArrayList<>();

    private Context fragmentContext;

    private TextView tv_ftLayout_Title;
    private RecyclerView rv_ftLayout_content;

    private RecyclerView rv_tv_ftLayout_classes_Title;
    private RecyclerView rv_ftLayout_keyBoard;

    private EditText et_layout_searchContent;
    private ImageView iv_layout_delContent;

    private RadioGroup rg_keyboard;
    private RadioButton rbtn_pinyin,rbtn_write;
    private TextView tv_ftLayout_currentPage;
    private TextView  tv_ftLayout_countPage;
    private TextView  tv_ftLayout_previousPage;
    private TextView  tv_ftLayout_nextPage;

    private View view;
    private String title;


    /**
     * The previous/next checks compare against the text of the current-page label, not against
     * currentPage; countPage stays 0 unless something else sets it.
     */
    private int  countPage = 0;
    private int  currentPage = 1;
    private int contentSize = 6; // = 2 *3;

    AdapterTopClassesTitle adapterTopClassesTitle;
    AdapterPinyinChar adapterPinyinChar;
    /**
     * Index of the highlighted category; convert colours the row whose position equals it.
     */
    int currentPosition = 0;
    /**
     * Stays null until the first key press, so delete skips the highlight reset before any key was
     * used.
     */
    Map<Integer,AdapterPinyinChar.PinyinHolder> holderMap;
    /**
     * Set in onAttach and called on every song click.
     */
    private FragmentListener mFragmentListener;


    /**
     * For the framework, which makes the fragment again on a restore; onCreate reads the title back
     * from the arguments.
     */
    public FragmentNewSong(){
    }

    public FragmentNewSong(String title){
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
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=getViews(inflater,R.layout.ft_layout,container,false,false);
        fragmentContext = mContext;
        tv_ftLayout_Title = view.findViewById(R.id.tv_ftLayout_Title);
        tv_ftLayout_Title.setText(""+title);
        // initData must fill char_textArrayList before initView builds the keypad adapter over it,
        // and initListener needs the adapters made in initView.
        initData();
        initView();
        initListener();
        return view;
    }

    private void initListener() {
        adapterPinyinChar.setOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Highlights the pressed key and appends its letter: pressing position 0 when the
                // box holds "B" gives "BA".
                holderMap = adapterPinyinChar.getHolderMap();
                adapterPinyinChar.refreshViewToOnClick(position, holderMap);
                et_layout_searchContent.setText(et_layout_searchContent.getText()+char_t[position]);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        iv_layout_delContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentContent = et_layout_searchContent.getText().toString().trim();
                Log.e("当前文本框内容：",currentContent);
                if(currentContent.length()>0){
                    // Drops the last character, so "ABA" becomes "AB".
                    String newContent = currentContent.substring(0,currentContent.length()-1);
                    et_layout_searchContent.setText(newContent);
                    if(currentContent.length()>0){
                        String deletedChar = currentContent.substring(currentContent.length()-1,currentContent.length());
                        // A key's highlight is cleared only when its letter no longer occurs in
                        // the remaining text. "ABA" to "AB" still holds A, so A stays highlighted.
                        // "AB" to "A" removes B, whose alphabet index 1 is the key reset.
                        int lastIndex = newContent.indexOf(deletedChar);
                        if(lastIndex<0){
                            String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                            int num = alphabet.indexOf(deletedChar);
                            Log.e("序号:",(num+1)+ "最后字母:"+deletedChar+",文本框内容："+currentContent);
                            if(holderMap!=null){
                                adapterPinyinChar.refreshViewToDef(num, holderMap);
                            }
                        }
                    }
                }
            }
        });

        //一级分类
        adapterTopClassesTitle.setOnItemClickListner(new AdapterTopClassesTitle.OnItemClickListner() {
            @Override
            public void onItemClickListner(View view, int position) {
                // Stores the choice and redraws every row, so convert moves the highlight colour
                // to the new position.
                currentPosition = position;
                adapterTopClassesTitle.notifyDataSetChanged();
            }
        });
        adapterTopClassesTitle.setCallBack(new AdapterTopClassesTitle.CallBack() {
            @Override
            public <T> void convert(ClassesHolder holder, T data, int position) {
                TextView name = (TextView) holder.getView(R.id.name);
                name.setText(""+topClassesTitleArrayList.get(position).getName());
                if(position == currentPosition){
                    name.setTextColor(Color.parseColor("#33FFFF"));
                }else{
                    name.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });

        rg_keyboard.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                // The button matching the first label shows the letter keypad and the second hides
                // it. A button with any other text changes nothing.
                if(radioButton.getText().equals("拼音")) {
                    rv_ftLayout_keyBoard.setVisibility(View.VISIBLE);
                }else if(radioButton.getText().equals("手写")) {
                    rv_ftLayout_keyBoard.setVisibility(View.GONE);
                }



            }
        });
    }

    private void initView() {

        rv_ftLayout_content = view.findViewById(R.id.rv_ftLayout_content);
        // The same vertical constant serves here because GridLayoutManager extends
        // LinearLayoutManager.
        rv_ftLayout_content.setLayoutManager(new GridLayoutManager(fragmentContext,2,LinearLayoutManager.VERTICAL,false));
        // 2. 设置适配器
        adapterSongName = new AdapterSongName(fragmentContext, new ArrayList<MediaFile>());
        rv_ftLayout_content.setAdapter(adapterSongName);

        rv_ftLayout_keyBoard = view.findViewById(R.id.rv_ftLayout_keyBoard);
        // Four columns, so the 26 keys take 7 rows, the last holding 2.
        rv_ftLayout_keyBoard.setLayoutManager(new GridLayoutManager(fragmentContext,4,LinearLayoutManager.VERTICAL,false));
        adapterPinyinChar = new AdapterPinyinChar(fragmentContext,char_textArrayList);
        rv_ftLayout_keyBoard.setAdapter(adapterPinyinChar);

        rv_tv_ftLayout_classes_Title = view.findViewById(R.id.rv_tv_ftLayout_classes_Title);
        rv_tv_ftLayout_classes_Title.setLayoutManager(new LinearLayoutManager(fragmentContext,LinearLayoutManager.HORIZONTAL,false));
        adapterTopClassesTitle = new AdapterTopClassesTitle(fragmentContext,topClassesTitleArrayList);
        rv_tv_ftLayout_classes_Title.setAdapter(adapterTopClassesTitle);

        et_layout_searchContent = view.findViewById(R.id.et_layout_searchContent);
        // Disabled, so the text changes only through the keypad and the delete button.
        et_layout_searchContent.setEnabled(false);
        iv_layout_delContent = view.findViewById(R.id.iv_layout_delContent);
        rg_keyboard =  view.findViewById(R.id.rg_keyboard);
        rbtn_pinyin = view.findViewById(R.id.rbtn_pinyin);
        rbtn_write = view.findViewById(R.id.rbtn_write);

        /****分页****/
        tv_ftLayout_currentPage = view.findViewById(R.id.tv_ftLayout_currentPage);
        tv_ftLayout_countPage = view.findViewById(R.id.tv_ftLayout_countPage);
        tv_ftLayout_previousPage = view.findViewById(R.id.tv_ftLayout_previousPage);
        tv_ftLayout_nextPage = view.findViewById(R.id.tv_ftLayout_nextPage);
    }
    /**
     * Replaced on every successful response; the click handler looks songs up in it by position.
     */
    private ArrayList<Song> songNameList = new ArrayList<>();

    public void initData() {
//        A表示0
        // The view is made again when the screen comes back from the back stack, so the keys are
        // filled afresh, not appended.
        char_textArrayList.clear();
        for(int i=0; i< char_t.length;i++){
            char_textArrayList.add(new Char_Text(char_t[i]));
        }

        Map<String,Object> hashMap=new HashMap<>();
        // Request body asks for page 0 with 8 items for the stored user.
        hashMap.put("userId",""+preference.getUser().getUserId());
        hashMap.put("page",0);//页码
        hashMap.put("size",8);//条目数量

        NetApi.getSongList(fragmentContext, new JSONObject(hashMap), new NetResponseListener(fragmentContext, false) {
            @Override
            protected void onSuccess(NetResponseResult netResponseResult) {
                JSONArray content;
                try {
                    // A missing key or a value of the wrong type throws JSONException.
                    // songNameList then keeps only the songs parsed before it, and the click
                    // listener below is never attached.
                    content = new JSONObject(netResponseResult.getJsonStr()).getJSONArray("data");
                    songNameList = new ArrayList<>();
                    for (int i = 0; i < content.length(); i++) {
                        Song song=new Song();
                        song.setSong_id(content.getJSONObject(i).getString("song_id"));
                        song.setName(content.getJSONObject(i).getString("name"));
                        song.setSinger(content.getJSONObject(i).getString("singer"));
                        song.setAlbum(content.getJSONObject(i).getString("album"));
                        song.setSongacronym(content.getJSONObject(i).getString("songacronym"));
                        song.setSingeracronym(content.getJSONObject(i).getString("singeracronym"));
                        song.setTypeId(content.getJSONObject(i).getString("typeId"));
                        song.setLanguageId(content.getJSONObject(i).getString("languageId"));
                        song.setOurl(content.getJSONObject(i).getString("ourl"));
                        song.setCoverurl(content.getJSONObject(i).getString("coverurl"));
                        song.setTime(content.getJSONObject(i).getInt("time"));
                        song.setIntroduce(content.getJSONObject(i).getString("introduce"));
                        song.setAurl(content.getJSONObject(i).getString("aurl"));
                        song.setBurl(content.getJSONObject(i).getString("burl"));
                        song.setHotSong(content.getJSONObject(i).getBoolean("hotSong"));
                        song.setNewSong(content.getJSONObject(i).getBoolean("newSong"));
                        song.setDeleteFlag(content.getJSONObject(i).getInt("deleteFlag"));
                        song.setSinger_id(content.getJSONObject(i).getString("singer_id"));
                        song.setOnlineNow(content.getJSONObject(i).getBoolean("onlineNow"));
                        songNameList.add(song);
                    }

                    // Reached only after the whole array parsed, so song clicks take effect only
                    // after a fully successful response.
                    rv_ftLayout_content.setAdapter(adapterSongName);
                    recycleViewListener();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(Throwable throwable, String s, String errorMsg) {
                // On failure the list and listener stay as they were, so song clicks do nothing
                // yet.
                super.onFailure(throwable, s, errorMsg);
                Log.e("TAG---","请求失败"+errorMsg);
            }
        });

    }
    AdapterSongName adapterSongName;
    public void recycleViewListener() {
        adapterSongName.setItemListener(new AdapterSongName.onRecyclerItemClickerListener() {
            @Override
            public void onRecyclerItemClick(View view, Object object, int position) {
                Log.e("songName条目", 22222 + "");
                Song song = (Song) object;
                // The host receives every clicked song; onAttach guarantees mFragmentListener is
                // set.
                mFragmentListener.onFragmentCallBack(song);
                // Only for this one title label. The posted song is taken from songNameList at the
                // clicked position, not from object, and the sticky post lets MovieActivity pick
                // it up after it starts.
                if(title.equals("高清")){
                    Intent intent = new Intent(fragmentContext, MovieActivity.class);
                    EventBus.getDefault().postSticky(songNameList.get(position));
                    fragmentContext.startActivity(intent);
                }
            }
        });
    }

    public void paging(List<Music> totalArrayList) {
    }

    private void initOnClickListener() {
        tv_ftLayout_previousPage.setOnClickListener((View.OnClickListener) fragmentContext);
        tv_ftLayout_nextPage.setOnClickListener((View.OnClickListener) fragmentContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ftLayout_previousPage:
                // The first page is detected from the label text "1". Otherwise currentPage drops
                // by one, but the label is not updated here.
                if (tv_ftLayout_currentPage.getText().toString().equals("1")) {
                    Toast.makeText(
                            fragmentContext,
                            ""+"已至首页，无法再翻",
                            Toast.LENGTH_SHORT).show();
                } else {
                    currentPage -= 1;
                }
                break;
            case R.id.tv_ftLayout_nextPage:
                // The last page is detected when the label equals countPage: with countPage 3, a
                // label of "3" blocks the move.
                if (tv_ftLayout_currentPage.getText().toString().equals(""+countPage)) {
                    Toast.makeText(
                            fragmentContext,
                            ""+"已至尾页，无法再翻",
                            Toast.LENGTH_SHORT).show();
                } else {
                    currentPage += 1;
                }
                break;
        }
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Attaching to a host without FragmentListener fails at once, instead of failing later at
        // a song click.
        if (context instanceof FragmentListener) {
            mFragmentListener = (FragmentListener) context;
        } else {
            throw new IllegalArgumentException("Activity 必须实现 FragmentListener");
        }

    }

    /* 接口，用于向Activity传递数据 */
    public interface FragmentListener {
        /**
         * Receives the Song object of each clicked grid item.
         */
        void onFragmentCallBack(Object object);
    }
}
