/*
 * Covers the splash screen: it fills the media library, moves to the home screen after its timer,
 * and asks again for storage permission when refused. The first test follows the started intent
 * into MainActivity and checks the home screen's initial layout. The second feeds refusals back
 * into the splash and counts the requests it makes.
 */
package com.evvira.android.tv.maimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.evvira.android.tv.maimai.ormdb.dao.MediaFileDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashScansTheLibraryAndOpensTheHomeScreen() {
        TvBox.install();
        SolashActivity splash = Robolectric.buildActivity(SolashActivity.class).setup().get();
        // The scan runs during setup, so seven library entries exist before the timer fires.
        assertEquals(7, MediaFileDao.getInstance().getMediaFileAll().size());
        // Up to 100 steps of 100 ms, 10 s in all, ending as soon as the splash has started
        // something.
        for (int i = 0; i < 100 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            TvBox.run(100); // the splash's 2-second timer
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        int[] tiles = {R.id.rl_rank, R.id.rl_hot, R.id.rl_songer, R.id.rl_classify, R.id.rl_movies,
                R.id.rl_language, R.id.rl_newSong, R.id.rl_highDef, R.id.rl_songName};
        for (int tile : tiles) {
            assertTrue(home.findViewById(tile).isShown());
        }
        assertTrue(home.findViewById(R.id.jz_player).isShown());
        assertTrue(home.findViewById(R.id.ll_choose).isShown());
        assertEquals("暂停", ((TextView) home.findViewById(R.id.tv_pauseOrPlay)).getText().toString());
        // The tab content area starts hidden.
        assertEquals(View.GONE, home.findViewById(R.id.fl_tab_content).getVisibility());
    }

    @Test
    public void refusedStoragePermissionIsAskedAgainAtMostTwice() {
        SolashActivity splash = Robolectric.buildActivity(SolashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        int asks = 0;
        ShadowActivity.PermissionsRequest previous = null;
        // Each denial is fed back; the loop ends when there is no request, or when the last
        // request is the same object as before, meaning the splash stopped asking.
        for (int i = 0; i < 5; i++) {
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request == null || request == previous) {
                break;
            }
            asks++;
            previous = request;
            splash.onRequestPermissionsResult(request.requestCode, perms, denied);
            assertEquals("请打开文件存储权限，以便使用该应用", ShadowToast.getTextOfLatestToast());
        }
        // Three requests: the first ask at start plus at most two repeats.
        assertEquals(3, asks);
    }
}
