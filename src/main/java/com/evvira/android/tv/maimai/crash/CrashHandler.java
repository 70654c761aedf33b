/*
 * Installs itself as the process-wide uncaught exception handler. On a crash it writes a numbered
 * report file under external storage, builds a BugInfo record of device, system, app and stack
 * details, shows a toast from a helper thread, waits two seconds and ends the process. init must
 * run first: it saves the previous default handler, the application context and a Volley queue,
 * and the dump methods use that context. The shared bugInfo field is overwritten by each dump
 * method, and it is what getBugInfo returns and load posts as form fields.
 */
package com.evvira.android.tv.maimai.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evvira.android.tv.maimai.application.App;
import com.evvira.android.tv.maimai.widget.ToastUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    /**
     * The handler installed before init; uncaughtException passes the crash to it only when
     * handleException declines.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static CrashHandler sInstance = new CrashHandler();
    private Context mContext;

    //崩溃日志的存放目录
    private final static String PATH = Environment.getExternalStorageDirectory().getPath() + "/maiMai_crash_log/";
    /**
     * Files are named crash<yyyy-MM-dd HH-mm-ss>.txt, as shared storage may refuse colons.
     * FileWriter truncates, so two crashes in the same second leave one file.
     */
    private static final String FILE_NAME = "crash";
    private static final String FILE_NAME_SUFFIX = ".txt";

    /**
     * The last report built. Each crash replaces it with the result of dumpExceptionToSDCard and
     * then of dumpExceptionInfo, so after handleException it holds the second one.
     */
    private BugInfo bugInfo;

    /**
     * Volley queue created in init and used only by load.
     */
    private RequestQueue mQueue;

    String[] mNeededPermissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};


    private CrashHandler()
    {

    }

    public static CrashHandler getInstance()
    {
        return sInstance;
    }

    /**
     * Must be called before any crash, since the handler methods need mContext and load needs
     * mQueue.
     */
    public void init(Context ctx)
    {
        //获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Keeps the application context rather than the one passed in, so no activity is held for
        // the life of the process.
        mContext = ctx.getApplicationContext();
        mQueue = Volley.newRequestQueue(ctx);

    }

    /**
     * Returns whatever the last crash left, or null before any crash.
     */
    public BugInfo getBugInfo(){
        return bugInfo;
    }

    /**
     * Writes the report file first, then lets handleException rebuild bugInfo and show the toast.
     * handleException declines only for a null throwable, and then a saved default handler gets
     * the crash. In every other case this method ends the process itself.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        System.out.println("CrashHandler-当有异常产生时执行该方法!!!!");
        bugInfo =dumpExceptionToSDCard(ex);
        if (!handleException(ex) && null != mDefaultHandler)
        {
            //如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        }
        else
        {
            try
            {
                // Gives the toast thread started in handleException time to appear before the
                // process is killed.
                Thread.sleep(2000);
            }
            catch (InterruptedException e)
            {
                Log.e("CrashHandler", "error : ", e);
            }
            App.getInstance().exit();
            //退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Returns false only for a null throwable. Otherwise it starts the toast thread, rebuilds
     * bugInfo from scratch and reports the exception as handled, even when that rebuild failed.
     */
    private boolean handleException(Throwable ex)
    {
        if (ex == null)
        {
            return false;
        }

        //使用Toast来显示异常信息
        new Thread()
        {
            public void run()
            {
                // A new thread has no message loop, and Android toasts need one off the main
                // thread. loop() then blocks, so this thread lives until the process ends.
                Looper.prepare();
                ToastUtil.showMessage("很抱歉,程序出现异常,即将退出.");
                Looper.loop();
            }
        }.start();

        //收集异常信息
        bugInfo = dumpExceptionInfo(ex);
        // Null here means dumpExceptionInfo failed before creating its BugInfo while the field was
        // still null from the earlier dump.
        if(bugInfo == null){
            System.out.println("CrashHandler 捕获的异常信息失败！！！");
        }
        return true;
    }

    /**
     * 保存崩溃信息到本地SD卡
     */
    private BugInfo dumpExceptionToSDCard(Throwable ex)
    {
        //如果SD卡不存在或无法使用，则无法把异常信息写入SD卡
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
        {
            // Without mounted external storage nothing is written and null is returned, which
            // uncaughtException then stores in bugInfo.
            return null;
        }
        File dir = new File(PATH);
        System.out.println("存储位置:"+PATH);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        long current = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = dateFormat.format(new Date(current));
        File file = new File(PATH + FILE_NAME + time.replace(":", "-") + FILE_NAME_SUFFIX);

        try
        {
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));

            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);

            bugInfo = new BugInfo();

            // Two independent random UUIDs: one is the record ID, the other the crash ID.
            String ID = UUID.randomUUID().toString();
            bugInfo.setId(ID);
            pw.println("1.ID："+ID);
            String bug_id = UUID.randomUUID().toString();
            pw.println("2.异常ID："+bug_id);
            bugInfo.setBug_id(bug_id);
            pw.println("3.发生异常时间："+time);
            bugInfo.setCrash_time(new Date(current));
            // The serial is written to the file only; it is not copied into bugInfo.
            pw.println("4.设备ID："+Build.SERIAL);

            pw.println("5.设备厂商:"+Build.MANUFACTURER);
            bugInfo.setDevice_comply(Build.MANUFACTURER);
            pw.println("6.设备型号："+android.os.Build.MODEL);
            bugInfo.setDevice_model(android.os.Build.MODEL);

            //获取系统名称和版本等信息
            String systemName = null;
            // The first property found decides the label: the MIUI version name, then the EMUI
            // version, then the build display id, else an empty name. Each probe starts a getprop
            // process.
            if(getSystemProperty("ro.miui.ui.version.name")!=null){
                systemName="MIUI";
            }else if(getSystemProperty("ro.build.version.emui")!=null){
                systemName="EMUI";
            }else if(getSystemProperty("ro.build.display.id")!=null){
                systemName="FLYME";
            }else{
                systemName="";
            }
            String systemVersionName = getSystemProperty("ro.miui.ui.version.name");
            String systemVersionCode = getSystemProperty("ro.miui.ui.version.code");
            // The stable or development label is derived from this value. If the property is unset
            // it is null, indexOf below throws, and the catch returns bugInfo filled only up to
            // this point.
            String versionCode =getSystemProperty("ro.build.version.incremental");
            getSystemProperty("ro.product.model");
            getSystemProperty("ro.miui.internal.storage");

            pw.println("7.系统MIUI版本"+versionCode);

            //取第一个点之前的部分，没有点时取整串
            int dotIndex = versionCode.indexOf(".");
            String result = dotIndex >= 0 ? versionCode.substring(0, dotIndex) : versionCode;
            System.out.println(""+result);

            String isDebug = null;
            // Labelled stable only when the UI version name equals that prefix.
            if(result.equals(systemVersionName)){
                // For example, a name V12 with prefix V12 gives 稳定版 (stable); a null name never
                // matches, so it gives 开发版 (development).
                isDebug ="稳定版";
            }else {
                isDebug ="开发版";
            }
            // Fields are joined as name, UI version name, incremental, UI version code, label;
            // unset properties appear as the text null.
            bugInfo.setSystem_version(systemName+" "+ systemVersionName+","+ versionCode+","+ systemVersionCode+","+ isDebug);
            System.out.println(bugInfo.getSystem_version());

            pw.println("8.应用版本："+pi.versionName);
            bugInfo.setApp_version(pi.versionName);
            pw.println("9.应用版本号："+pi.versionCode);
            pw.println("10.android版本号："+Build.VERSION.RELEASE);
            bugInfo.setAndroid_version(Build.VERSION.RELEASE);
            pw.println("11.android版本号API："+Build.VERSION.SDK_INT);
            pw.println("12.app包名："+mContext.getPackageName());
            bugInfo.setApp_package(mContext.getPackageName());
            // getSign runs twice, once for the file and once for bugInfo; an unsigned or unknown
            // package gives an empty string.
            pw.println("13.app签名："+getSign(mContext.getPackageName()));
            bugInfo.setApp_sign(""+getSign(mContext.getPackageName()));


            pw.println("16.异常原因："+ex.toString());
            bugInfo.setCrash_reason(ex.toString());
            // Heading 17 holds only the message; the full trace is appended at the end of the file
            // by printStackTrace(pw).
            pw.println("17.异常详细堆栈："+ex.getMessage());

            // The trace is also rendered into a string so bugInfo can hold it.
            StringWriter sw = new StringWriter();
            PrintWriter ps = new PrintWriter(sw);
            ex.printStackTrace(ps);
            String crash_stack = sw.toString();
            bugInfo.setCrash_stack(crash_stack);
            System.out.println("错误信息start:"+bugInfo.getCrash_stack());
            System.out.println("错误信息end!");



            ex.printStackTrace(pw);
            // Closing flushes the BufferedWriter; without it the buffered report text may never
            // reach the file.
            pw.close();
            ps.close();
            System.out.println("文件写入完成！！！");
        }
        catch (Exception e)
        {
            System.out.println("文件写入失败！！！"+e.toString());
        }

        // Returns the field, so after a failure in the try this may be a partly filled record or
        // whatever was stored before.
        return bugInfo;
    }

    /**
     * 保存崩溃报告信息(系统信息、错误信息和手机信息)
     */
    private BugInfo dumpExceptionInfo(Throwable ex)
    {
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.format(new Date(currentTime));
        try
        {
            // Builds the same BugInfo fields as dumpExceptionToSDCard without touching the file; a
            // lookup failure here leaves the previous bugInfo in place.
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), PackageManager.GET_ACTIVITIES);

            bugInfo = new BugInfo();
            String ID = UUID.randomUUID().toString();
            bugInfo.setId(ID);
            String bug_id = UUID.randomUUID().toString();
            bugInfo.setBug_id(bug_id);
            bugInfo.setCrash_time(new Date(currentTime));

            bugInfo.setDevice_comply(Build.MANUFACTURER);
            bugInfo.setDevice_model(android.os.Build.MODEL);

            //获取系统名称和版本等信息
            String systemName = null;
            if(getSystemProperty("ro.miui.ui.version.name")!=null){
                systemName="MIUI";
            }else if(getSystemProperty("ro.build.version.emui")!=null){
                systemName="EMUI";
            }else if(getSystemProperty("ro.build.display.id")!=null){
                systemName="FLYME";
            }else{
                systemName="";
            }
            String systemVersionName = getSystemProperty("ro.miui.ui.version.name");
            String systemVersionCode = getSystemProperty("ro.miui.ui.version.code");
            // A null value here throws at indexOf, as in dumpExceptionToSDCard.
            String versionCode =getSystemProperty("ro.build.version.incremental");
            getSystemProperty("ro.product.model");
            getSystemProperty("ro.miui.internal.storage");


            //取第一个点之前的部分，没有点时取整串
            int dotIndex = versionCode.indexOf(".");
            String result = dotIndex >= 0 ? versionCode.substring(0, dotIndex) : versionCode;
            System.out.println(""+result);

            String isDebug = null;
            if(result.equals(systemVersionName)){
                isDebug ="稳定版";
            }else {
                isDebug ="开发版";
            }
            bugInfo.setSystem_version(systemName+" "+ systemVersionName+","+ versionCode+","+ systemVersionCode+","+ isDebug);
            System.out.println(bugInfo.getSystem_version());


            bugInfo.setApp_version(pi.versionName);
            bugInfo.setAndroid_version(Build.VERSION.RELEASE);
            bugInfo.setApp_package(mContext.getPackageName());
            bugInfo.setApp_sign(""+getSign(mContext.getPackageName()));


            bugInfo.setCrash_reason(ex.toString());

            StringWriter sw = new StringWriter();
            PrintWriter ps = new PrintWriter(sw);
            ex.printStackTrace(ps);
            String crash_stack = sw.toString();
            bugInfo.setCrash_stack(crash_stack);

            System.out.println("CrashHandler 捕获的异常信息是:"+bugInfo.toString());
            }
        catch (Exception e)
        {
            System.out.println("捕获的异常信息失败！！！");
        }

        return bugInfo;
    }


    /**
     * Returns null for a null or empty package name, or for a name the PackageManager does not
     * know.
     */
    private Signature[] getRawSignature(Context context, String packageName) {
        if ((packageName == null) || (packageName.length() == 0)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch
                (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (packageInfo == null) {
            return null;
        }
        return packageInfo.signatures;
    }

    private String getSign(String packageName) {
        Signature[] signatures = getRawSignature(mContext, packageName);
        if ((signatures == null) || (signatures.length == 0)) {
            return "";
        }
        // Only the first signature is hashed, giving a 32-character lowercase hex MD5.
        return Md5.getMessageDigest(signatures[0].toByteArray());
    }

    private void uploadExceptionToServer(Throwable ex, BugInfo bugInfo)
    {
        Log.e("BugINFO", "uploadExceptionToServer: ", ex );
        load();

    }

    /**
     * Posts the current bugInfo as form fields through the Volley queue. bugInfo must be non-null,
     * because both the log line and getParams dereference it. Success and failure each show a
     * toast.
     */
    private void load() {

        System.out.println("开始上传"+bugInfo.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://reports.example/bugreport/appReport", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("test2Map上传成功"+response.toString());
                ToastUtil.showMessage("错误日志提交成功");

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("test2Map上传失败");
                ToastUtil.showMessage("错误日志提交失败");
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();

                map.put("DEVICE_MODEL",bugInfo.getDevice_model());
                map.put("ANDROID_VERSION",bugInfo.getAndroid_version());
                map.put("SYSTEM_VERSION",bugInfo.getSystem_version());
                map.put("DEVICE_COMPLY",bugInfo.getDevice_comply());
                map.put("APP_VERSION",bugInfo.getApp_version());
                map.put("APP_SIGN",bugInfo.getApp_sign());
                map.put("APP_PACKAGE",bugInfo.getApp_package());
                map.put("USER_ID",bugInfo.getUser_id());
                map.put("USER_NICKNAME",bugInfo.getUser_nickname());

                map.put("CRASH_TIME",bugInfo.getCrash_time().toString());
                map.put("CRASH_REASON",bugInfo.getCrash_reason().trim());
                map.put("CRASH_STACK",bugInfo.getCrash_stack().trim());

                System.out.println("上传日志参数信息start==");
                for(String key : map.keySet()) {
                    System.out.println("上传日志key = "+key+", value = "+map.get(key)+";");
                }
                System.out.println("上传日志参数信息end==");

                return map;
            }
        };

        mQueue.add(stringRequest);

    }
    /**
     * Starts getprop for the named property and reads only the first line of its output. An
     * IOException gives null, and so does empty output, since readLine then returns null.
     */
    public static String getSystemProperty(String propName){
        String line;
        BufferedReader input = null;
        try
        {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        }
        catch (IOException ex)
        {
            return null;
        }
        finally
        {
            if(input != null)
            {
                try
                {
                    input.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        //属性未设置时getprop输出空行，同样返回null
        return "".equals(line) ? null : line;
    }

}
