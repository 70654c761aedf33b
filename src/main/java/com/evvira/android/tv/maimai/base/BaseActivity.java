/*
 * Base activity for the app's screens: on creation it makes the window fullscreen, gets a database
 * helper through getDatabaseHelper, builds a PreferencesDB on that helper and registers itself
 * with the App singleton. The helper is closed and set to null in both finish and onDestroy. The
 * null check lets whichever of the two runs second skip the close, and a later getDatabaseHelper
 * call then fetches a new helper.
 */
package com.evvira.android.tv.maimai.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.evvira.android.tv.maimai.application.App;
import com.evvira.android.tv.maimai.database.DatabaseHelper;
import com.evvira.android.tv.maimai.database.PreferencesDB;

public class BaseActivity extends AppCompatActivity {
    protected DatabaseHelper databaseHelper = null;
    protected PreferencesDB preference = null;
    protected LayoutInflater inflater;
    protected Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must come before the next line, because PreferencesDB is built from the helper returned
        // here.
        databaseHelper = getDatabaseHelper();
        preference = new PreferencesDB(databaseHelper);
        mContext = this;
        App.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (databaseHelper != null) {
            databaseHelper.close();
            databaseHelper = null;
        }
        super.onDestroy();
    }

    public synchronized DatabaseHelper getDatabaseHelper() {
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
            databaseHelper = null;
        }
    }
}
