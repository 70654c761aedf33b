/*
 * Acts as a splash screen that, once storage permissions are held, collects music and video
 * entries from their factories and saves them in one batch through MediaFileDao. It then waits two
 * seconds and opens MainActivity. If permissions are missing at start, PermissionUtil's result
 * callbacks take over: a full grant runs the same scan and delay, and a full denial shows a toast
 * and asks again a limited number of times. The shared Timer and Handler turn the delayed
 * background task into navigation on the Handler's thread. The database helper is created lazily
 * and closed when the activity finishes.
 */
package com.evvira.android.tv.maimai;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evvira.android.tv.maimai.application.App;
import com.evvira.android.tv.maimai.base.BaseActivity;
import com.evvira.android.tv.maimai.connector.PermissionListener;
import com.evvira.android.tv.maimai.dal.movie.VideoFileFactory;
import com.evvira.android.tv.maimai.dal.music.MusicFactory;
import com.evvira.android.tv.maimai.database.DatabaseHelper;
import com.evvira.android.tv.maimai.database.PreferencesDB;
import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.entity.Music;
import com.evvira.android.tv.maimai.entity.video.LocalUser;
import com.evvira.android.tv.maimai.entity.video.VideoFile;
import com.evvira.android.tv.maimai.ormdb.dao.LocalUserDao;
import com.evvira.android.tv.maimai.ormdb.dao.LocalUserWithChooseMusicDao;
import com.evvira.android.tv.maimai.ormdb.dao.MediaFileDao;
import com.evvira.android.tv.maimai.sharedpreference.UserSp;
import com.evvira.android.tv.maimai.utils.PermissionUtil;
import com.evvira.android.tv.maimai.widget.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SolashActivity extends BaseActivity implements PermissionUtil.OnRequestPermissionsResultCallbacks{

	//存储权限
	private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"};
	private List<Music> musics;
	private List<Music> musicList;

    private List<MediaFile> mediaFielFromMusicList;
    private List<MediaFile> mediaFielFromVideoList;
    private List<VideoFile> videoFileList;
	private PreferencesDB preferencesDB;
	private LocalUser localUser;

	//权限
	private static Activity activity;
	private static PermissionListener mListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_solash);
		activity = this;

		//创建数据库程序连接
		databaseHelper = getDatabaseHelper();
		// getDatabaseHelper creates the helper on first use, so databaseHelper is set before
		// PreferencesDB receives it.
		preferencesDB = new PreferencesDB(databaseHelper);

		// The result is kept in isHasAll. When it is false, scanning and navigation wait for
		// onPermissionsGranted, which is reached through onRequestPermissionsResult.
		if(isHasAll = PermissionUtil.requestPermissions(this, permissionCode, mNeededPermissions)) {
			System.out.println("QQQ-isHasAll为真");

			//获取本地歌曲和视频 存入到数据库中
			mediaFielFromMusicList = new ArrayList<>();
			// The empty list is replaced by the factory's list, so the earlier allocation is not
			// the list that gets used.
			mediaFielFromMusicList = MusicFactory.newInstance(App.getInstance()).getMediaFileDataList();
			System.out.println("音乐列表:"+mediaFielFromMusicList.toString());
			mediaFielFromVideoList = new ArrayList<>();
			mediaFielFromVideoList = VideoFileFactory.newInstance(App.getInstance()).getMediaFileDataList();
			System.out.println("视频列表:"+mediaFielFromVideoList.toString());
			List<MediaFile> mediaFileList = new ArrayList<>();
			// Music entries go first and video entries follow, and the combined list is saved in
			// one call.
			mediaFileList.addAll(mediaFielFromMusicList);
			mediaFileList.addAll(mediaFielFromVideoList);
			MediaFileDao.getInstance().saveMediaFileList(mediaFileList);
			System.out.println("获取数据库中的所有视频列表:"+MediaFileDao.getInstance().getMediaFileAll());

			//APP启动查询并清理 上次退出应用未清空列表
			//获取用户ID 获取用户
			String userId = UserSp.getInstance(App.getInstance()).getUserId("");
			LocalUser localUser = LocalUserDao.getInstance().getUserByUserId(userId);
			//清空已点列表
			System.out.println("APPExit 进入时--清空已点 已唱 列表-");
			System.out.println("APPExit 进入时--2清空所有已点列表");
			// Only this start-up path calls the two delete methods, and it passes the user found
			// above with "1". The permission-granted path skips this clearing.
			LocalUserWithChooseMusicDao.getInstance().deleteToChooseMusicListAll(localUser,"1");
			System.out.println("APPExit 进入时--3清空所有已唱列表");
			LocalUserWithChooseMusicDao.getInstance().deleteToSingMusicListAll(localUser,"1");

			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the Timer's own thread, so it only posts message 0 and
					// leaves starting the activity to the Handler.
					handler.sendEmptyMessage(0);
				}
			};
			//两秒后跳转
			timer.schedule(timerTask,2000);

		} else {
			System.out.println("QQQ-isHasAll为假");
		}



	}

	@Override
	public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// PermissionUtil turns the raw arrays into calls to onPermissionsGranted or
		// onPermissionsDenied below.
		PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults,this);

	}


	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
		// Results for request codes other than 123 are ignored.
		if(requestCode == permissionCode){
			// If only part of the permissions is granted, nothing happens and the splash screen
			// stays open.
			if (isAllGranted) {
				//获取本地歌曲和视频 存入到数据库中
                mediaFielFromMusicList = new ArrayList<>();
                mediaFielFromMusicList = MusicFactory.newInstance(App.getInstance()).getMediaFileDataList();
                System.out.println("音乐列表:"+mediaFielFromMusicList.toString());
                mediaFielFromVideoList = new ArrayList<>();
                mediaFielFromVideoList = VideoFileFactory.newInstance(App.getInstance()).getMediaFileDataList();
                System.out.println("视频列表:"+mediaFielFromVideoList.toString());
                List<MediaFile> mediaFileList = new ArrayList<>();
                mediaFileList.addAll(mediaFielFromMusicList);
                mediaFileList.addAll(mediaFielFromVideoList);
                MediaFileDao.getInstance().saveMediaFileList(mediaFileList);
                System.out.println("获取数据库中的所有视频列表:"+MediaFileDao.getInstance().getMediaFileAll());

				TimerTask timerTask = new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(0);
					}
				};
				//两秒后跳转
				timer.schedule(timerTask,2000);

			}
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
		// A partial denial leads to no retry and no toast.
		if(requestCode == permissionCode && isAllDenied){
			ToastUtil.showMessage("请打开文件存储权限，以便使用该应用");
			// flag starts at 1, so it becomes 2 and then 3 on the first two full denials, and each
			// time a new request is made. The third denial raises it to 4 and returns without
			// asking again.
			if (++flag > 3){
				return;
			}
			isHasAll = PermissionUtil.requestPermissions(this, permissionCode, mNeededPermissions);
		}
	}

	public List<Music> getMusics(){
		return musics;
	}


	/**
	 * Both scheduling paths share this Timer, and each schedules a single run 2000 ms later.
	 */
	Timer timer = new Timer();
	//创建一个Handler对象然后直接进行跳转
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The activity finishes right after starting MainActivity, so pressing back does not
			// return to the splash screen.
			startActivity(new Intent(SolashActivity.this,MainActivity.class));
			new Intent().putExtra("mediaFileAllList",(Serializable) MediaFileDao.getInstance().getMediaFileAll());
			finish();
		}
	};

	private int permissionCode= 123;
	String[] mNeededPermissions = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
	};
	private boolean isHasAll = false;
	/**
	 * flag counts permission attempts and is read only in onPermissionsDenied.
	 */
	int flag = 1;

	@Override
	public synchronized DatabaseHelper getDatabaseHelper() {
		// The method is synchronized, so concurrent callers cannot create two helpers.
		if (databaseHelper == null) {
			databaseHelper = DatabaseHelper.getHelper(this);
		}
		return databaseHelper;
	}

	@Override
	public void finish() {
		super.finish();
		if (databaseHelper != null) {
			databaseHelper.close();
			// Setting the field to null after close lets a later getDatabaseHelper call get a new
			// helper instead of reusing the closed one.
			databaseHelper = null;
		}
	}

}
