/*
 * Shows the current local user's stored media files in a three-column grid, or a scan entry that
 * opens a file chooser when there are none. onCreateView inflates the shared layout and then runs
 * initData, initView and initListener in that order. initData reads the user id from preferences,
 * looks the user up and loads that user's media list. initView bases its empty check and its
 * adapter on that list, and initListener needs the scan view that initView finds.
 */
package com.evvira.android.tv.maimai.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.adpater.AdapterMovies;
import com.evvira.android.tv.maimai.application.App;
import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.entity.Movies;
import com.evvira.android.tv.maimai.entity.video.LocalUser;
import com.evvira.android.tv.maimai.ormdb.dao.LocalUserDao;
import com.evvira.android.tv.maimai.ormdb.dao.MediaFileDao;
import com.evvira.android.tv.maimai.sharedpreference.UserSp;

import java.util.ArrayList;
import java.util.List;

public class FragmentMovies extends BaseFragment {

    public static  int FM_MOVIES_REQUESTCODE = 1;
    private Context fragmentContext;

    private TextView tv_ftLayout_Title;
    private RecyclerView rv_ftLayout_content;
    private LinearLayout ll_ftLayout_content,ll_page,ll_ftLayout_keyBoard;
    private TextView tv_saomiaobendi;

    private ArrayList<Movies> moviesArrayList;
    private RecyclerView rv_movies;

    private View view;
    private String title;


    public FragmentMovies(){
    }

    public FragmentMovies(String title){
        this.title = title;
        // The title is kept in the arguments, for a fragment the system re-creates through the
        // no-argument constructor.
        Bundle args = new Bundle();
        args.putString("title", title);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is null only when the framework rebuilt the fragment through the no-argument
        // constructor, so it is read back from the arguments the other constructor stored.
        if (title == null) {
            title = getArguments().getString("title");
        }
    }

    /**
     * Starts empty and is replaced by the loaded list in initData; initView reads it afterwards.
     */
    List<MediaFile> mediaFileList = new ArrayList<>() ;
    private LocalUser localUser;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=getViews(inflater,R.layout.ft_layout,container,false,false);
        fragmentContext = mContext;
        // Data first: initView checks the size of mediaFileList and hands it to the adapter.
        initData();
        initView();
        initListener();
        return view;
    }

    private void initListener() {
         tv_saomiaobendi.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Replaces the tab content with the chooser and keeps this transaction on the
                 // back stack, so Back returns here and onCreateView runs again, reloading the
                 // list from the DAO.
                 getActivity().getSupportFragmentManager()
                         .beginTransaction()
                         .replace(R.id.fl_tab_content, new FragmentChooseFile("扫描"),null)
                         .addToBackStack(null)
                         .commit();
             }
         });
    }

    private void initView() {
        tv_ftLayout_Title = view.findViewById(R.id.tv_ftLayout_Title);
        tv_ftLayout_Title.setText("" + title);
        rv_ftLayout_content = view.findViewById(R.id.rv_ftLayout_content);
        ll_ftLayout_content = view.findViewById(R.id.ll_ftLayout_content);
        ll_page = view.findViewById(R.id.ll_page);
        ll_page.setVisibility(View.GONE);
        tv_saomiaobendi = view.findViewById(R.id.tv_saomiaobendi);
        // Only the empty case changes visibility here; with items, the scan entry and the grid
        // keep the visibility the layout gives them.
        if(mediaFileList.size()==0){
            System.out.println("数据为空，请从去扫描添加本地数据");
            tv_saomiaobendi.setVisibility(View.VISIBLE);
            rv_ftLayout_content.setVisibility(View.GONE);
        }
        ll_ftLayout_keyBoard = view.findViewById(R.id.ll_ftLayout_keyBoard);
        ll_ftLayout_keyBoard.setVisibility(View.GONE);
        // Values are pixels, not dp, because setPadding takes raw pixels.
        ll_ftLayout_content.setPadding(180,0,210,0);
        // Three columns scrolling vertically, so 7 files fill rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(fragmentContext, 3, GridLayoutManager.VERTICAL, false);
        rv_ftLayout_content.setLayoutManager(gridLayoutManager);
        // The adapter gets the same list reference that initData loaded.
        AdapterMovies adapterMovies = new AdapterMovies(fragmentContext, mediaFileList);
        rv_ftLayout_content.setAdapter(adapterMovies);
    }

        private void initData() {
            String userId = UserSp.getInstance(App.getInstance()).getUserId("");
            localUser = LocalUserDao.getInstance().getUserByUserId(userId);
            // The media rows tied to the user found from the stored id.
            mediaFileList = MediaFileDao.getInstance().getLocalUserYingBaDataList(localUser);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSelected() {
        super.onSelected();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



}
