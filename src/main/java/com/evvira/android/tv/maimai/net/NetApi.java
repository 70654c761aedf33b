/*
 * Static entry point to the TV backend. Each endpoint method builds a URL and passes its
 * parameters to either query or submit. Both check the context and connectivity, then hand a
 * NetRequest to one of two Volley queues. query tags its requests, allows one retry and cancels an
 * identical request still pending; submit uses a second queue with no retry and no tags. init must
 * run before any request, because the queues are created only there. File upload bypasses Volley
 * and writes a multipart POST by hand on a background task.
 */
package com.evvira.android.tv.maimai.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.evvira.android.tv.maimai.utils.Tools;
import com.evvira.android.tv.maimai.utils.WeakAsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class NetApi {

    private static final String TAG       = "NetApi";
    /**
     * Most endpoint methods append a script name to this base. It ends in a slash, so the name is
     * added directly.
     */
    private static final String HOST_URL = "http://203.0.113.10:8073/cgi-bin/api/tv/";

    /**
     * Queue for query calls; tag-based cancelling happens only here.
     */
    private static RequestQueue mRequestQueue;
    /**
     * Separate queue for submit calls, so its cache clearing and single-attempt requests stay
     * apart from queries.
     */
    private static RequestQueue mSubmitQueue;

    /**
     * Each queue is created only if absent, so calling init again keeps the existing queues.
     */
    public static void init(Context context) {
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(context);

        if (mSubmitQueue == null)
            mSubmitQueue = Volley.newRequestQueue(context);
    }

    /**
     * Only this accessor checks for use before init; query and submit read the fields directly.
     */
    public static RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            throw new IllegalStateException("Not initialized");
        }
        return mRequestQueue;
    }

    /**
     * 注册
     */
    public static void register(Context context, JSONObject  jsonData,
                                NetResponseListener listener) {
        // JSON endpoints like this one go through submit, so the JSON text is sent as the raw POST
        // body and is tried only once.
        String queryURL = HOST_URL + "register.json?";
        submit(context,  queryURL , jsonData, listener);
    }


    /**
     * 传入JSONObject，查询歌手列表
     * @param context
     * @param jsonData
     * @param listener
     */
    public static void getSingerList(Context context, JSONObject  jsonData,
                                NetResponseListener listener) {
        String queryURL = HOST_URL + "getSingerList.json?";
        submit(context,  queryURL , jsonData, listener);
    }

    /**
     * 影视查询
     */

    public static void getMovieList(Context context,JSONObject  jsonData,
                                    NetResponseListener listener){

        String queryURL = HOST_URL + "getMovieList.json?";
        submit(context,  queryURL , jsonData, listener);
    }

    public static void getMvList(Context context,JSONObject  jsonData,
                                 NetResponseListener listener){

        // Posts to the same script as getMovieList; anything that separates the two lists has to
        // come from the JSON passed in.
        String queryURL = HOST_URL + "getMovieList.json?";
        submit(context,  queryURL , jsonData, listener);

    }

    public static void getSongList(Context context,JSONObject  jsonData,
                                   NetResponseListener listener){

        String queryURL = HOST_URL + "getSongList.json?";
        // Unlike the other JSON endpoints this one uses query, so a repeat of the same request
        // cancels the pending one, and one retry is allowed with a 10 s timeout.
        query(context,  queryURL , jsonData, listener,10.0);

    }

    /**
     * 二维码登录
     * @param context 上下文
     * @param deviceSerial 设备序列号
     * @param listener 网络请求回调接口
     */
    public static void login(Context context, String deviceSerial, NetResponseListener listener) {
        String queryURL = HOST_URL + "login.json?";
        // The two-column array becomes form fields; each inner array holds a field name and then
        // its value.
        query(context, queryURL,
                new String[][]{{"deviceSerial", deviceSerial}},
                listener, 10.0);
    }

    /**
     * 刷新token
     * @param context 上下文
     * @param passportNumber 用户id
     * @param listener 网络请求回调接口
     */
    public static void refreshToken(Context context, String passportNumber, NetResponseListener listener) {
        String queryURL = HOST_URL + "refreshToken.json?";
        query(context, queryURL,
                new String[][]{{"userId", passportNumber}},
                listener, 10.0);
    }

    /**
     * 查询歌手列表
     * @param context 上下文
     * @param userId 用户名
     * @param page 必填 页码 默认是1
     * @param size 必填 每页显示的条数 默认是20
     * @param singer 歌手
     * @param listener 网络请求回调接口
     */
    public static void getSingerList(Context context,String userId,String page, String size,String singer, NetResponseListener listener) {

        String queryURL = HOST_URL + "getSingerList.json?";
        // Page, size and singer are sent as form fields under these names, as strings exactly as
        // the caller gives them.
        query(context, queryURL,
                new String[][]{{"userId", userId},{"page", page},{"size", size},{"singer", singer}},
                listener, 10.0);
    }

    /**
     * 最新歌曲
     * @param context 上下文
     * @param userId 用户名
     * @param page 必填 页码 默认是1
     * @param size 必填 每页显示的条数 默认是20
     * @param listener 网络请求回调接口
     */
    public static void getNewSongList(Context context,String userId,String page, String size, NetResponseListener listener) {

        String queryURL = HOST_URL + "getNewList.json?";
        query(context, queryURL,
                new String[][]{{"userId", userId},{"page", page},{"size", size}},
                listener, 10.0);
    }

    /**
     * 最热金曲
     * @param context 上下文
     * @param userId 必填 用户名
     * @param page 必填 页码 默认是1
     * @param size 必填 每页显示的条数 默认是20
     * @param listener 网络请求回调接口
     */
    public static void getHotSongList(Context context,String userId,String page, String size, NetResponseListener listener) {

        String queryURL = HOST_URL + "getHotSongList.json?";
        query(context, queryURL,
                new String[][]{{"userId", userId},{"page", page},{"size", size}},
                listener, 10.0);
    }

    /**
     * 用户登录
     * @param context 上下文
     * @param telephone 用户名
     * @param listener 网络请求回调接口
     */
    public static void userLogin(Context context, String telephone, NetResponseListener listener) {
        String queryURL = HOST_URL + "login.do?";
        query(context, queryURL,
                new String[][]{{"phone", telephone}},
                listener, 10.0);
    }

    /**
     * 绑定
     * @param context 上下文
     * @param mobile 用户名
     * @param verCode 验证码
     * @param listener 网络请求回调接口
     */

    public static void bindPhone(Context context, String mobile,String verCode, NetResponseListener listener) {
        String queryURL = HOST_URL + "bindPhoneNum.do?";
        query(context,  queryURL,
                new String[][]{{"phone", mobile},{"smsCode", verCode}},
                listener, 10.0);
    }

    /**
     * 修改密码
     * @param context 上下文
     * @param mobile 用户名
     * @param pwd 新密码
     * @param verCode 验证码
     * @param listener 网络请求回调接口
     */
    public static void userUpdatePwd(Context context, String mobile,String pwd,String verCode, NetResponseListener listener) {

        // This is the only endpoint reached over https, by rewriting the scheme of the shared
        // base. The same password value fills both the newPassword and password fields.
        String queryURL = HOST_URL.replace("http://", "https://") + "updatePassword.do?";
        submit(context,  queryURL,
                new String[][]{{"phone", mobile},{"smsCode", verCode}, {"newPassword", pwd}, {"password", pwd}},
                listener);
    }

    /**
     * 获取验证码
     * @param context 上下文
     * @param mobile 手机号
     * @param listener 网络请求回调接口
     */

    public static void getValidateCode(Context context, String mobile,NetResponseListener listener) {
        String queryURL = HOST_URL + "sendCaptcha.do?";
        query(context,  queryURL,
                new String[][]{{"phone", mobile}},
                listener, 10.0);
    }

    /**
     * 司机开始行车
     * @param context 上下文
     * @param token 用户token
     * @param orderId 订单id
     * @param longitude 经度
     * @param latitude 维度
     * @param listener 网络请求回调接口
     */
    public static void startDrive(Context context, String token, String orderId, String longitude, String latitude, NetResponseListener listener) {
        String queryURL = HOST_URL + "beginOrder.do?";
        submit(context,  queryURL,
                new String[][]{{"token", token},{"orderId", orderId}, {"longitude", longitude}, {"latitude", latitude}},
                listener);
    }

    /**
     * 订单结算
     * @param context 上下文
     * @param token 用户token
     * @param orderId 订单ID
     * @param listener 网络请求回调接口
     */
    public static void finishDrive(Context context, String token, String orderId, NetResponseListener listener) {
        String queryURL = HOST_URL + "getPrice.do?";
        submit(context,  queryURL,
                new String[][]{{"token", token},{"orderId", orderId}},
                listener);
    }

    /**
     * 检查更新
     * @param context 上下文
     * @param args 参数
     * @param listener 网络请求回调接口
     */
    public static void checkUpate(Context context, String[][] args, NetResponseListener listener) {
        // Uses its own absolute address instead of HOST_URL; args are passed through unchanged as
        // form fields.
        String queryURL = "http://10.0.1.44:8080/taxi_new/web/driver/getAppVersion.do";
        query(context, queryURL,args, listener, 10.0d);
    }

    /**
     * 注销
     * @param context 上下文
     * @param token 用户token
     * @param listener 网络请求回调接口
     */
    public static void logout(Context context, String token, NetResponseListener listener) {
        String queryURL = HOST_URL + "logout.do?";
        submit(context,  queryURL,
                new String[][]{{"token", token}},
                listener);
    }


    /**
     * 查询接口
     * @param context 上下文
     * @param action 查询地址的接口名称，已配置查询地址
     * @param argArray 参数
     * @param listener 网络请求回调接口
     */
    public static void query(Context context, String action, String[][] argArray, NetResponseListener listener) {
        // The action is appended to HOST_URL as given. The timeout of 0 selects the 20 s default
        // in the overload below.
        String queryURL = HOST_URL + action;
        query(context, queryURL, argArray, listener, 0);
    }

    /**
     * 查询接口
     * @param context 上下文
     * @param queryURL 查询地址的url
     * @param argArray 参数
     * @param listener 网络请求回调接口
     * @param timeout 超时时间
     */
    public static void query(Context context, String queryURL, String[][] argArray, NetResponseListener listener, double timeout) {
        // Failures before sending go through the same error callback the network would use. A null
        // context gives a plain VolleyError and no connection gives a NetworkError, so the
        // listener shows its usual dialog.
        if (context == null) {
            listener.onErrorResponse(new VolleyError("context can't be null!"));
            return;
        }
        if (!isConnect(context)) {
            listener.onErrorResponse(new NetworkError());
            return;
        }
        NetRequest request = new NetRequest(queryURL, argArray, listener);

        // The tag is the hash of the URL plus the encoded arguments, so the same call with the
        // same arguments always gets the same tag. cancelAll below then drops any still-pending
        // twin, leaving only the newest.
        int tag = (queryURL + Tools.arrayEnCode(argArray)).hashCode();
        request.setTag(tag);
        // A timeout of 0 means 20 s. Example: timeout 10.0 gives 10000 ms with one retry. Volley
        // adds the timeout times the multiplier 1.0 on retry, so the retry waits 20000 ms.
        if (timeout == 0)
            timeout = 20.0;
        //请求失败，重试1次
        request.setRetryPolicy(new DefaultRetryPolicy( (int) (1000.0 * timeout), 1, 1.0f));
        mRequestQueue.cancelAll(tag);
        mRequestQueue.add(request);
    }

    /**
     * 传入JSONObject并查询接口
     * @param context 上下文
     * @param queryURL 查询地址的url
     * @param jsonArg 参数
     * @param listener 网络请求回调接口
     * @param timeout 超时时间
     */
    public static void query(Context context, String queryURL, JSONObject jsonArg, NetResponseListener listener, double timeout) {
        if (context == null) {
            listener.onErrorResponse(new VolleyError("context can't be null!"));
            return;
        }
        if (!isConnect(context)) {
            listener.onErrorResponse(new NetworkError());
            return;
        }
        NetRequest request = new NetRequest(queryURL, jsonArg, listener);
        // Here the tag comes from the JSONObject's text, so two objects that print the same text
        // share a tag and the older pending request is cancelled.
        int tag = (queryURL + jsonArg).hashCode();
        request.setTag(tag);
        if (timeout == 0)
            timeout = 20.0;
        //请求失败，重试1次
        request.setRetryPolicy(new DefaultRetryPolicy((int) (1000.0 * timeout), 1, 1.0f));
        mRequestQueue.cancelAll(tag);
        mRequestQueue.add(request);
    }

    /**
     * 上传
     * @param context 上下文
     * @param action 请求地址的url
     * @param msg 参数
     * @param listener 网络请求回调接口
     */
    public static void submit(Context context, String action, Object msg, NetResponseListener listener) {
        // Same pre-checks as query, reported through the listener's error callback.
        if (context == null) {
            listener.onErrorResponse(new VolleyError("context can't be null!"));
            return;
        }
        if (!isConnect(context)) {
            listener.onErrorResponse(new NetworkError());
            return;
        }

        NetRequest request;
        // The argument's runtime type chooses the body. A String or JSONObject becomes a raw UTF-8
        // body; a Map or a two-column String array becomes form fields.
        if (msg instanceof String) {
            request = new NetRequest(action, (String) msg, listener);
        } else if (msg instanceof Map) {
            request = new NetRequest(action, (Map) msg, listener);
        } else if (msg instanceof String[][]) {
            request = new NetRequest(action, (String[][]) msg, listener);
        } else if (msg instanceof JSONObject) {
            //传入JSONObject格式的参数
            request = new NetRequest(action, (JSONObject) msg, listener);
        } else {
            // Any other type, null included, returns without sending and without calling either
            // listener callback.
            return;
        }
        // 20000 ms timeout and zero retries, so a submit is sent at most once. These requests
        // carry no tag, so duplicates are not cancelled.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));

        // The submit queue's whole cache is emptied before each add.
        mSubmitQueue.getCache().clear();
        mSubmitQueue.add(request);
    }

    public static boolean isConnect(Context context) {
        // Any network type above NETWORK_NONE counts as connected; this says nothing about whether
        // the server can be reached.
        return NetStateCheck.getNetWorkType(context) > NetStateCheck.NETWORK_NONE;
    }

    /**
     * 上传流文件
     * @param context 上下文
     * @param actionUrl 访问接口URL
     * @param file 文件
     * @param map 参数
     * @param listener 文件上传对象
     * @throws Exception
     */
    @SuppressLint("StaticFieldLeak")
    public static void uploadFile(Context context, String actionUrl, File file, final Map<String, String> map, final UpdateProgressListener listener) throws Exception {
        // The upload runs on a background task, and its result string reaches the listener through
        // onPostExecute. Only the map's phone entry is used, appended to the URL as a query
        // parameter.
        WeakAsyncTask<Void, Integer, String, Context>  task = new WeakAsyncTask<Void, Integer, String, Context>(context,true) {
            @Override
            protected String doInBackground(Context context, Void... params) {
                String end = "\r\n";
                String Hyphens = "--";
                // A random UUID boundary is very unlikely to occur inside the file bytes, where it
                // would end the part early.
                String boundary = UUID.randomUUID().toString();
                String requestUrl = actionUrl + "?phone=" + map.get("phone");
                try {
                    URL url = new URL(requestUrl);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    /* 允许Input、Output，不使用Cache */
                    con.setReadTimeout(10 * 1000);
                    con.setConnectTimeout(10 * 1000);
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    con.setUseCaches(false);
                    /* 设置传送的method=POST */
                    con.setRequestMethod("POST");
                    /* setRequestProperty */
                    con.setRequestProperty("Charset", "UTF-8");
                    con.setRequestProperty("connection", "keep-alive");

                    con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

                    /* 设置DataOutputStream */
                    if (file != null) {
                        Log.e("-----------File", "file" + file.getAbsolutePath());
                        OutputStream os = con.getOutputStream();
                        DataOutputStream ds = new DataOutputStream(os);
                        StringBuffer sb = new StringBuffer();
                        // The part header is --boundary, then a Content-Disposition naming the
                        // form field image and the file's name, a Content-Type line and a blank
                        // line. The file bytes follow directly after it.
                        sb.append(Hyphens).append(boundary).append(end);
                        sb.append("Content-Disposition: form-data; name=\"image\"; filename=\"" + file.getName() + "\"" + end)
                                .append("Content-Type: application/octet-stream; charset=UTF-8" + end)
                                .append(end);
                        //发送内容
                        String contentNote = sb.toString();
                        ds.write(contentNote.getBytes());
                        // 取得文件的FileInputStream
                        FileInputStream fStream = new FileInputStream(file);
                        /* 设置每次写入1024bytes */
                        int bufferSize = 1024;
                        byte[] buffer = new byte[bufferSize];
                        int length;
                        /* 从文件读取数据至缓冲区 */
                        try {
                            // The file is copied in 1024-byte reads. The last read may be shorter,
                            // so only length bytes are written each time, and finally closes the
                            // file even if a write throws.
                            while ((length = fStream.read(buffer)) != -1) {
                                /* 将资料写入DataOutputStream中 */
                                ds.write(buffer, 0, length);
                            }
                        } finally {
                            fStream.close();
                        }
                        //写文件之后
                        ds.write(end.getBytes());
                        ds.write((Hyphens + boundary + Hyphens + end).getBytes());
                        ds.flush();
                        ds.close();
                        StringBuffer b = new StringBuffer();
                        // getInputStream waits for the server's reply and throws on an error
                        // status, which is caught below and yields N. Each line is kept with a
                        // newline, so a non-empty result ends in one.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            b.append(line);
                            b.append("\n");
                        }
                        reader.close();
                        /* 取得Response内容 */
                        if (b.length() > 0) {
                            Log.e("Api_上传图片", "result:" + b.toString());
                            return b.toString();
                        } else {
                            return "N";
                        }
                    }
                } catch (MalformedURLException e) {
                    // Errors are only printed; both catches fall through to return N, so callers
                    // see any failure only as that value.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return "N";
            }

            @Override
            protected void onProgressUpdate(Context context, Integer... values) {
                // Only the first progress value is passed on.
                listener.onProgressUpload(values[0]);
            }

            @Override
            protected void onPostExecute(Context context, String json) {
                // Called for failures too; there the result is N.
                listener.onUploadSuccess(json);
            }
        };
        task.execute();
    }

    /**
     * 上传文件接口回调对象
     */
    public interface UpdateProgressListener {
        /**
         * 上传进度
         * @param progress 进度
         */
        void onProgressUpload(int progress);

        /**
         * 上传结束
         * @param result 服务器返回内容，失败时为"N"
         */
        void onUploadSuccess(String result);
    }

}
