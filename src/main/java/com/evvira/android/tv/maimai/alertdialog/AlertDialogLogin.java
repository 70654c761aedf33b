/*
 * Shows a centred login window with name and password fields: pressing login stores a LocalUser
 * built from those fields through PreferencesDB and closes the window, while cancel only closes
 * it. The int constructor builds and shows a separate dialog, sizes it, then binds the views and
 * listeners in that order; the other constructors only keep the context.
 */
package com.evvira.android.tv.maimai.alertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.database.DatabaseHelper;
import com.evvira.android.tv.maimai.database.PreferencesDB;
import com.evvira.android.tv.maimai.entity.video.LocalUser;
import com.evvira.android.tv.maimai.widget.DialogWaiting;

public class AlertDialogLogin extends AlertDialog {
    private Context context;
    private AlertDialog alertDialog;
    private DatabaseHelper databaseHelper;
    private PreferencesDB preferencesDB;

    private View view;

    private EditText et_name;
    private EditText et_pwd;
    private Button btn_login;
    private Button btn_cancel;

    private DialogWaiting waiting;

    public AlertDialogLogin(Context context) {
        super(context);
        this.context = context;
    }

    public AlertDialogLogin(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public AlertDialogLogin(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        view = View.inflate(context, R.layout.dialog_login, null);
        alertDialog = builder.create();
        alertDialog.show();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int fullScreenWidth = display.getWidth();
        int fullScreenHeight = display.getHeight();
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Uses 40% of screen width and 55% of screen height, e.g. 1920×1080 gives 768×594.
        lp.width = (int) (fullScreenWidth * 0.4);
        lp.height = (int) (fullScreenHeight * 0.55);
        dialogWindow.setAttributes(lp);
        dialogWindow.setContentView(view);
        // initView must run first because initListener attaches to the buttons it finds.
        initView();
        initListener();
    }

    private void initListener() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.setCancelable(true);
                Log.e("登陆", "111111111111111111111111");
                // The user is saved before the window is dismissed.
                userLogin();
                alertDialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.setCancelable(true);
                Log.e("取消", "111111111111111111111111");
                alertDialog.dismiss();
            }
        });
    }

    private void initView() {
        et_name = view.findViewById(R.id.et_name);
        et_pwd = view.findViewById(R.id.et_pwd);
        btn_login = view.findViewById(R.id.btn_login);
        btn_cancel = view.findViewById(R.id.btn_cancel);
    }

    /**
     * Dismisses the waiting indicator only when one exists and is showing.
     */
    private void closeDialog() {
        if (waiting != null) {
            if (waiting.isShowing()) {
                waiting.dismiss();
            }
        }
    }

    /**
     * Creates the helper from the context on first use and reuses it after that; the method is
     * synchronized, so concurrent callers on this instance get a single helper.
     */
    public synchronized DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = DatabaseHelper.getHelper(context);
        }
        return databaseHelper;
    }

    private void userLogin(){
        databaseHelper = getDatabaseHelper();
        preferencesDB = new PreferencesDB(databaseHelper);
        LocalUser user = new LocalUser();
        // Phone and password are taken from the fields as typed; the user id and token are fixed
        // strings and the login flag is "1".
        user.setPhone(""+et_name.getText().toString());
        user.setLoginPassword(""+et_pwd.getText().toString());
        user.setUserId("10000000000");
        user.setToken("10000000000");
        user.setIsLogin("1");
        preferencesDB.setUser(user);
    }


}
