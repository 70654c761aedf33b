/*
 * Shows a paged, two-column grid of media files, filtered either by language tabs (title "语种") or
 * by category tabs plus a letter-keyboard search (title "分类"). The title comes from the
 * constructor or is read back from the arguments in onCreate. It chooses the tab labels, whether
 * the keyboard shows, and which MediaFileDao query each refresh runs. Tab clicks, letter keys and
 * the delete button replace mediaFileList with a fresh query, recompute the page count and set the
 * labels to page 1, while the previous and next buttons only move currentPage and re-slice the
 * same list. An item click saves the chosen status, re-reads the current query and passes the file
 * to the host activity, which must implement FragmentListener.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.adpater.AdapterLanguage;
import com.evvira.android.tv.maimai.adpater.AdapterPinyinChar;
import com.evvira.android.tv.maimai.adpater.AdapterTopClassesTitle;
import com.evvira.android.tv.maimai.adpater.MyOnItemClickListener;
import com.evvira.android.tv.maimai.entity.Char_Text;
import com.evvira.android.tv.maimai.entity.ClassesHolder;
import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.entity.TopClassesTitle;
import com.evvira.android.tv.maimai.ormdb.dao.MediaFileDao;
import com.evvira.android.tv.maimai.utils.PagingTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FragmentLanguage extends BaseFragment implements View.OnClickListener {

  /**
   * Host activity, set in onAttach; it receives each file the user picks in the grid.
   */
  private FragmentListener mFragmentListener;

  private View view;
  private LinearLayout lin_ft_layout;
  private TextView tv_ftLayout_Title;
  private LinearLayout ll_ftLayout_content;
  private RecyclerView rv_ftLayout_content;
  private TextView tv_ftLayout_previousPage;
  private TextView tv_ftLayout_nextPage;
  private TextView tv_ftLayout_currentPage;
  private TextView tv_ftLayout_countPage;
  AdapterLanguage adapterLanguage;
  private Context fragmentContext;
  private Intent it;
  /**
   * Letter keys in order; a key's adapter position is its index here, so the letter click appends
   * char_t[position].
   */
  public static String[] char_t =
      {
          "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
          "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
          "X", "Y", "Z"
      };
  private LinearLayout ll_ftLayout_keyBoard;
  private EditText et_layout_searchContent;
  private ImageView iv_layout_delContent;
  private RadioGroup rg_keyboard;
  private RadioButton rbtn_pinyin;
  private RadioButton rbtn_write;
  private RecyclerView rv_ftLayout_keyBoard;
  private RecyclerView rv_tv_ftLayout_classes_Title;
  AdapterTopClassesTitle adapterTopClassesTitle;

  AdapterPinyinChar adapterPinyinChar;
  List<TopClassesTitle> topClassesTitleArrayList = new ArrayList<>();
  List<Char_Text> char_textArrayList = new ArrayList<>();
  /**
   * Number of pages of contentSize items; it is set to 1 for an empty list, so the labels read 1
   * of 1.
   */
  private int countPage =0;
  /**
   * One-based page shown; PagingTools takes it with contentSize to slice mediaFileList.
   */
  private int currentPage =1;
  private int contentSize = 6; // 内容每一页分页分成6条

  /**
   * Key view holders by position, fetched from the adapter on each letter click; it stays null
   * until the first one, and the delete button then skips restyling a key.
   */
  Map<Integer, AdapterPinyinChar.PinyinHolder> holderMap;

  /**
   * Index of the selected tab in topClassesTitleArrayList; 0 is the first tab ("全部"), which uses
   * the unfiltered or search-only query instead of a tab-name query.
   */
  int currentPosition = 0;
  /**
   * Whole result of the latest query; the paging buttons slice pages from it.
   */
  private List<MediaFile> mediaFileList = new ArrayList<>();
  /**
   * Page slice shown in the grid; paging and updateDatas refill it in place, while the other paths
   * replace it and hand the new list to the adapter with setMediaFileList.
   */
  private List<MediaFile> homeMediaFilePageList = new ArrayList<>();

  private List<MediaFile> mediaFileBySearch = new ArrayList<>();
  private String title;


  /**
   * For the framework, which makes the fragment again on a restore; onCreate reads the title back
   * from the arguments and loads every media file.
   */
  public FragmentLanguage() {
  }

  /**
   * A null list loads every media file. title must not be null, because it is compared with equals
   * in several places. The title is kept in the arguments too, for a fragment made again by the
   * framework.
   */
  public FragmentLanguage(List<MediaFile> mediaFile, String title) {
    this.title = title;
    Bundle args = new Bundle();
    args.putString("title", title);
    setArguments(args);
    if (mediaFile!=null){
      this.mediaFileList = mediaFile;
    }else {
      this.mediaFileList = MediaFileDao.getInstance().getMediaFileAll();
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Made again by the framework through the no-argument constructor.
    if (title == null) {
      title = getArguments().getString("title");
      mediaFileList = MediaFileDao.getInstance().getMediaFileAll();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // initData must run before initView, because initView builds the adapters from the lists and
    // page count that initData fills; initView also finds the page buttons that
    // initOnClickListener wires.
    view = getViews(inflater, R.layout.ft_layout, container, false, false);
    fragmentContext = mContext;
    initData();
    initView();
    initOnClickListener();
    return view;
  }
  public void initData() {
    // Runs again each time the view is created, so the letter list is filled afresh.
    char_textArrayList.clear();
    for (int i = 0; i < char_t.length; i++) {
      char_textArrayList.add(new Char_Text(char_t[i]));
    }
    // The tab labels depend on the title, and any other title leaves the list as it is. Clearing
    // first keeps the labels from doubling when the view is made again.
    if (title.equals("语种")){
      String[] tabTitles = {"全部", "国语", "粤语", "英语","日语","韩语","闽南语"};
      topClassesTitleArrayList.clear();
      for (int i = 0; i < tabTitles.length; i++) {
        topClassesTitleArrayList.add(new TopClassesTitle(tabTitles[i]));
      }
    }
    if (title.equals("分类")){
      String[] tabTitles = {"全部", "经典", "流行", "怀旧", "合唱","民歌","喜庆","戏曲","儿歌","DJ"};
      topClassesTitleArrayList.clear();
      for (int i = 0; i < tabTitles.length; i++) {
        topClassesTitleArrayList.add(new TopClassesTitle(tabTitles[i]));
      }
    }

    if (mediaFileList.size() != 0) {
      // Rounds up: 13 files with 6 per page give ceil(13 / 6.0) = 3 pages, and the last page holds
      // one file.
      countPage = (int) Math.ceil((double) (mediaFileList.size()) / contentSize);
      homeMediaFilePageList = PagingTools.pageMediaFileBySubList(mediaFileList, contentSize, currentPage);
    } else {
      countPage = 1;
      homeMediaFilePageList = new ArrayList<>();
    }
    // The intent is handed to the grid adapter along with both lists and the title.
    it = new Intent();

  }



  public void initView() {
    lin_ft_layout = view.findViewById(R.id.lin_ft_layout);
    tv_ftLayout_Title = view.findViewById(R.id.tv_ftLayout_Title);
    tv_ftLayout_Title.setText(""+title);
    rv_ftLayout_content = view.findViewById(R.id.rv_ftLayout_content);
    ll_ftLayout_content = view.findViewById(R.id.ll_ftLayout_content);
    tv_ftLayout_currentPage = view.findViewById(R.id.tv_ftLayout_currentPage);
    tv_ftLayout_countPage = view.findViewById(R.id.tv_ftLayout_countPage);
    tv_ftLayout_previousPage = view.findViewById(R.id.tv_ftLayout_previousPage);
    tv_ftLayout_nextPage = view.findViewById(R.id.tv_ftLayout_nextPage);
    if (mediaFileList.size() != 0){
      tv_ftLayout_currentPage.setText("1");
      tv_ftLayout_countPage.setText(""+countPage);
    }else {
      tv_ftLayout_currentPage.setText("1");
      tv_ftLayout_countPage.setText("1");
    }

    // Two columns, so a full page of six items fills three rows.
    rv_ftLayout_content.setLayoutManager(new GridLayoutManager(fragmentContext, 2, RecyclerView.VERTICAL, false));
    // The adapter gets both the page slice and the full filtered list.
    adapterLanguage = new AdapterLanguage(fragmentContext, homeMediaFilePageList, mediaFileList, it,title);
    rv_ftLayout_content.setAdapter(adapterLanguage);
    adapterLanguage.notifyDataSetChanged();

    ll_ftLayout_keyBoard = view.findViewById(R.id.ll_ftLayout_keyBoard);

    // Only the 分类 title shows the letter keyboard; for 语种 the content area is padded instead.
    if (title.equals("语种")){
      ll_ftLayout_keyBoard.setVisibility(View.GONE);
      ll_ftLayout_content.setPadding(180,0,210,0);
    }else if (title.equals("分类")){
      ll_ftLayout_keyBoard.setVisibility(View.VISIBLE);
    }

    rv_ftLayout_keyBoard = view.findViewById(R.id.rv_ftLayout_keyBoard);
    rv_ftLayout_keyBoard.setLayoutManager(new GridLayoutManager(fragmentContext, 4, RecyclerView.VERTICAL, false));
    adapterPinyinChar = new AdapterPinyinChar(fragmentContext, char_textArrayList);
    rv_ftLayout_keyBoard.setAdapter(adapterPinyinChar);

    et_layout_searchContent = view.findViewById(R.id.et_layout_searchContent);
    // The box is disabled, so its text changes only through the letter keys and the delete button.
    et_layout_searchContent.setEnabled(false);
    iv_layout_delContent = view.findViewById(R.id.iv_layout_delContent);

    rg_keyboard = view.findViewById(R.id.rg_keyboard);
    rg_keyboard.setVisibility(View.GONE);
    rbtn_pinyin = view.findViewById(R.id.rbtn_pinyin);
    rbtn_write = view.findViewById(R.id.rbtn_write);

    rv_tv_ftLayout_classes_Title = view.findViewById(R.id.rv_tv_ftLayout_classes_Title);
    rv_tv_ftLayout_classes_Title.setLayoutManager(new LinearLayoutManager(fragmentContext, RecyclerView.HORIZONTAL, false));
    adapterTopClassesTitle = new AdapterTopClassesTitle(fragmentContext, topClassesTitleArrayList);
    rv_tv_ftLayout_classes_Title.setAdapter(adapterTopClassesTitle);
    // The listeners need every adapter above to exist, so they are set last.
    recycleViewListener();
  }

  private void initOnClickListener() {
    tv_ftLayout_previousPage.setOnClickListener(this);
    tv_ftLayout_nextPage.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Page bounds are read from the current-page label: previous stops when it reads "1" and next
    // stops when it equals countPage, so that label must stay in step with currentPage.
    switch (v.getId()) {
      case R.id.tv_ftLayout_previousPage:
        if (tv_ftLayout_currentPage.getText().toString().equals("1")) {
          Toast.makeText(fragmentContext, "已至首页，无法再翻", Toast.LENGTH_SHORT).show();
        } else {
          // Example: on page 3 of 3, previous makes currentPage 2, and paging shows files 7 to 12.
          currentPage--;
          paging(mediaFileList);
        }
        break;
      case R.id.tv_ftLayout_nextPage:
        if (tv_ftLayout_currentPage.getText().toString().equals(countPage + "")) {
          Toast.makeText(fragmentContext, "已至尾页，无法再翻", Toast.LENGTH_SHORT).show();
        } else {
          currentPage++;
          paging(mediaFileList);
        }
        break;
    }
  }

  /**
   * Refills the list object the adapter already holds, so notifyDataSetChanged is enough without
   * setMediaFileList; only the current-page label changes, not countPage.
   */
  public void paging(List<MediaFile> mediaFiles) {
    homeMediaFilePageList.clear();
    homeMediaFilePageList.addAll(PagingTools.pageMediaFileBySubList(mediaFiles, contentSize, currentPage));
    tv_ftLayout_currentPage.setText(currentPage + "");
    adapterLanguage.notifyDataSetChanged();
  }

  /**
   * Wires the grid, the letter keys, the delete button and the tabs; each handler updates
   * mediaFileList, homeMediaFilePageList and the page fields that the paging buttons share.
   */
  public void recycleViewListener() {
    adapterLanguage.setItemListener(new AdapterLanguage.onRecyclerItemClickerListener() {
      @Override
      public void onRecyclerItemClick(View v, Object itemData, int position) {
        MediaFile mediaFile = (MediaFile) itemData;
        // The chosen status is saved as "1" before the re-read, so the fresh query already carries
        // it.
        MediaFileDao.getInstance().updateIsChooseStatus(mediaFile,"1");


        // Re-reads the current tab's list so the chosen status saved above is shown. currentPage
        // is kept, so the user stays on the same page. 分类 reads it with the letters in the search
        // box, as they are on screen; an empty box matches the whole tab.
        if (title.equals("语种")){
          if (currentPosition == 0) {
            mediaFileList = MediaFileDao.getInstance().getMediaFileAll();
          }else {
            mediaFileList = MediaFileDao.getInstance().getMediaFileByYuZhong(topClassesTitleArrayList.get(currentPosition).getName());
          }
        }

        if (title.equals("分类")){
          if (currentPosition == 0) {
            mediaFileList = MediaFileDao.getInstance().getMediaFileBySearch(et_layout_searchContent.getText().toString());
          }else {
            mediaFileList = MediaFileDao.getInstance().getMediaFileByCategorySearch(et_layout_searchContent.getText().toString(), topClassesTitleArrayList.get(currentPosition).getName());
          }
        }

        // The slice is a new list object, so it must be handed to the adapter through
        // setMediaFileList.
        homeMediaFilePageList = PagingTools.pageMediaFileBySubList(mediaFileList, contentSize, currentPage);
        adapterLanguage.setMediaFileList(homeMediaFilePageList, mediaFileList);

        // The host gets the picked file after the grid data is refreshed; only the clicked row is
        // redrawn.
        mFragmentListener.onFragmentCallBack(mediaFile);
        adapterLanguage.notifyItemChanged(position);
      }
    });

    adapterPinyinChar.setOnItemClickListener(new MyOnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // The holder map is fetched on each click so that refreshViewToOnClick can restyle the
        // pressed key.
        holderMap = adapterPinyinChar.getHolderMap();
        adapterPinyinChar.refreshViewToOnClick(position, holderMap);
        // Appends the pressed letter: with "AB" in the box, pressing the key at position 2 gives
        // "ABC".
        et_layout_searchContent.setText(et_layout_searchContent.getText() + char_t[position]);
        String searchContent = et_layout_searchContent.getText().toString();
        // The first tab searches by letters alone; other tabs add their name as the category.
        if (currentPosition==0){
          mediaFileList = MediaFileDao.getInstance().getMediaFileBySearch(searchContent);
        }else {
          mediaFileList = MediaFileDao.getInstance().getMediaFileByCategorySearch(searchContent, topClassesTitleArrayList.get(currentPosition).getName());
        }

        // An empty result keeps one empty page, so the labels read 1 of 1.
        if (mediaFileList.size() != 0) {
          currentPage = 1;
          countPage = (int) Math.ceil((double) (mediaFileList.size()) / contentSize);

          homeMediaFilePageList = PagingTools.pageMediaFileBySubList(
              mediaFileList, contentSize, currentPage);
          tv_ftLayout_currentPage.setText(1 + "");
          tv_ftLayout_countPage.setText(countPage + "");
        } else {
          countPage = 1;
          homeMediaFilePageList = new ArrayList<>();
          tv_ftLayout_currentPage.setText(1 + "");
          tv_ftLayout_countPage.setText(1 + "");
        }

        adapterLanguage.setMediaFileList(homeMediaFilePageList, mediaFileList);
        adapterLanguage.notifyDataSetChanged();
      }

      @Override
      public void onItemLongClick(View view, int position) {
      }
    });

    iv_layout_delContent.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String searchContent = et_layout_searchContent.getText().toString().trim(); // 还未更改的原数据
        if (searchContent.length() > 0) {
          // Drops the last character: "ABC" becomes "AB".
          String delSearchContent = searchContent.substring(0, searchContent.length() - 1); // 减一后的数据
          et_layout_searchContent.setText(delSearchContent);

          // While letters remain, the search runs again; once the box is empty, the tab's
          // unsearched list loads instead, which is all files on the first tab or the tab's
          // category otherwise.
          if (et_layout_searchContent.getText().toString().trim().length() != 0) {
            mediaFileList.clear();
            String searchContents = et_layout_searchContent.getText().toString().trim();
            if (currentPosition==0){
              mediaFileList = MediaFileDao.getInstance().getMediaFileBySearch(searchContents);
            }else {
              mediaFileList = MediaFileDao.getInstance().getMediaFileByCategorySearch(searchContents, topClassesTitleArrayList.get(currentPosition).getName());
            }
          } else {
            if (currentPosition == 0) {
              mediaFileList = MediaFileDao.getInstance().getMediaFileAll();
            }else {
              mediaFileList = MediaFileDao.getInstance().getMediaFileByCategory(topClassesTitleArrayList.get(currentPosition).getName());
            }
          }

          if (mediaFileList.size() != 0) {
            currentPage = 1;
            countPage = (int) Math.ceil((double) (mediaFileList.size()) / contentSize);

            homeMediaFilePageList = PagingTools.pageMediaFileBySubList(
                    mediaFileList, contentSize, currentPage);
            tv_ftLayout_currentPage.setText(1 + "");
            tv_ftLayout_countPage.setText(countPage + "");
          } else {
            countPage = 1;
            homeMediaFilePageList = new ArrayList<>();
            tv_ftLayout_currentPage.setText(1 + "");
            tv_ftLayout_countPage.setText(1 + "");
          }

          adapterLanguage.setMediaFileList(homeMediaFilePageList, mediaFileList);
          adapterLanguage.notifyDataSetChanged();

          // A key loses its pressed look only when the removed letter no longer appears in what is
          // left: removing C from "ACC" keeps C styled, while removing C from "AC" resets the key
          // at position 2.
          if (searchContent.length() > 0) {
            String searchChar = searchContent.substring(searchContent.length() - 1, searchContent.length());
            int foundAt = delSearchContent.indexOf(searchChar);
            if (foundAt < 0) {
              // The letter's index in the alphabet is the key's adapter position, matching the
              // order of char_t.
              int positions = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(searchChar);
              Log.e("序号:", positions + 1 + "" + "最后字母:" + searchChar + ",文本框内容：" + searchContent);
              if (holderMap != null) {
                adapterPinyinChar.refreshViewToDef(positions, holderMap);
              }
            }
          }
        }
      }
    });

    adapterTopClassesTitle.setOnItemClickListner(new AdapterTopClassesTitle.OnItemClickListner() {
      @Override
      public void onItemClickListner(View view,int position) {
        // The index is stored before the redraw so the title callback highlights the clicked tab.
        currentPosition = position;
        adapterTopClassesTitle.notifyDataSetChanged();
        // "全部" shows every file that matches the letters in the search box (only 分类 has
        // letters; an empty box matches every file).
        if (position == 0) {
          mediaFileList = MediaFileDao.getInstance().getMediaFileBySearch(et_layout_searchContent.getText().toString());
          if (mediaFileList.size() != 0) {
            countPage = (int) Math.ceil((double) (mediaFileList.size()) / contentSize);
            currentPage = 1;
            tv_ftLayout_currentPage.setText("1");
            countPage = (int) Math.ceil((double) (mediaFileList.size()) / contentSize);
            tv_ftLayout_countPage.setText(countPage + "");
            homeMediaFilePageList = PagingTools.pageMediaFileBySubList(mediaFileList, contentSize, currentPage);
          } else {
            countPage = 1;
            currentPage = 1;
            tv_ftLayout_currentPage.setText("1");
            tv_ftLayout_countPage.setText("1");
            homeMediaFilePageList = new ArrayList<>();
          }
          adapterLanguage.setMediaFileList(homeMediaFilePageList, mediaFileList);
          adapterLanguage.notifyDataSetChanged();
        } else {
          // Other tabs run the title-specific query in loadData.
          loadData(position);
        }
      }
    });
    adapterTopClassesTitle.setCallBack(new AdapterTopClassesTitle.CallBack() {
      @Override
      public <T> void convert(ClassesHolder holder, T item, int position) {
        // Runs for each tab while it binds; the tab at currentPosition gets the highlight color
        // and every other tab gets the second color.
        TextView tv_toptitle = (TextView) holder.getView(R.id.name);
        tv_toptitle.setText(""+topClassesTitleArrayList.get(position).getName());
        if (position == currentPosition){
          tv_toptitle.setTextColor(Color.parseColor("#33FFFF"));
        }else {
          tv_toptitle.setTextColor(Color.parseColor("#FFFFFF"));
        }
      }
    });
  }

  /**
   * Picks the query by title: language name for "语种", category and the letters in the search box
   * for "分类". Other titles keep the current list.
   */
  public void loadData(int position) {
    if (title.equals("语种")){
      mediaFileList = MediaFileDao.getInstance().getMediaFileByYuZhong(topClassesTitleArrayList.get(position).getName());
    }
    if (title.equals("分类")){
      // The search box is read here too, so letters typed earlier stay applied when switching
      // category.
      mediaFileList = MediaFileDao.getInstance().getMediaFileByCategorySearch(et_layout_searchContent.getText().toString(), topClassesTitleArrayList.get(position).getName());
    }


    // Example: 13 matching files give 3 pages, and the view shows page 1 of 3.
    if (mediaFileList.size() != 0) {
      countPage = (int) Math.ceil((double) (mediaFileList.size()) / contentSize);
      currentPage = 1;
      tv_ftLayout_currentPage.setText("1");
      countPage = (int) Math.ceil((double) (mediaFileList.size()) / contentSize);
      tv_ftLayout_countPage.setText(countPage + "");
      homeMediaFilePageList = PagingTools.pageMediaFileBySubList(mediaFileList, contentSize, currentPage);
    } else {
      countPage = 1;
      currentPage = 1;
      tv_ftLayout_currentPage.setText("1");
      tv_ftLayout_countPage.setText("1");
      homeMediaFilePageList = new ArrayList<>();
    }
    adapterLanguage.setMediaFileList(homeMediaFilePageList, mediaFileList);
    adapterLanguage.notifyDataSetChanged();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Fails at attach time when the host does not implement FragmentListener, since item clicks
    // call mFragmentListener directly.
    if (context instanceof FragmentListener) {
      mFragmentListener = (FragmentListener) context;
    } else {
      throw new IllegalArgumentException("Activity 必须实现 FragmentListener");
    }
  }

  @Override
  public void updateDatas() {
    System.out.println("updateDatas-分类--更新数据");
    // Re-runs the same title and tab query as the item click, but keeps currentPage and the page
    // labels as they are and refills homeMediaFilePageList in place.
    if (title.equals("语种")){
      if (currentPosition == 0) {
        mediaFileList = MediaFileDao.getInstance().getMediaFileAll();
      }else {
        mediaFileList = MediaFileDao.getInstance().getMediaFileByYuZhong(topClassesTitleArrayList.get(currentPosition).getName());
      }
    }
    if (title.equals("分类")){
      if (currentPosition == 0) {
        mediaFileList = MediaFileDao.getInstance().getMediaFileBySearch(et_layout_searchContent.getText().toString());
      }else {
        mediaFileList = MediaFileDao.getInstance().getMediaFileByCategorySearch(et_layout_searchContent.getText().toString(), topClassesTitleArrayList.get(currentPosition).getName());
      }
    }
    homeMediaFilePageList.clear();
    homeMediaFilePageList.addAll(PagingTools.pageMediaFileBySubList(mediaFileList, contentSize, currentPage));
    adapterLanguage.setMediaFileList(homeMediaFilePageList, mediaFileList);
    adapterLanguage.notifyDataSetChanged();
  }

  /**
   * Implemented by the host activity; onFragmentCallBack receives the MediaFile picked in the
   * grid.
   */
  public interface FragmentListener {
    void onFragmentCallBack(Object object);
  }

}
