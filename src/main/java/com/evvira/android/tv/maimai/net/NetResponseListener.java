/*
 * Base callback for every NetApi request. It opens a waiting dialog when created, closes it on any
 * outcome, turns Volley errors into a message dialog, and routes parsed replies to onSuccess or
 * onFailure for subclasses. Dialogs appear only when the request is not silent and the context is
 * a live Activity. The context is held weakly, so a pending request does not keep a closed
 * Activity alive.
 */
package com.evvira.android.tv.maimai.net;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.evvira.android.tv.maimai.widget.DialogWaiting;
import com.evvira.android.tv.maimai.widget.NoticeDialog;

import java.lang.ref.WeakReference;

public abstract class NetResponseListener implements Response.Listener<NetResponseResult>, Response.ErrorListener{
    protected WeakReference<Context> mContext;
    //是否静默请求（不显示等待框和提示框）
    protected boolean postQuiltly;
    private DialogWaiting waiting;

    public NetResponseListener( Context context) {
        this(context, false);
    }

    public NetResponseListener( Context context, boolean postQuiltly) {
        this.mContext = new WeakReference<>(context);
        this.postQuiltly = postQuiltly;
        // The waiting dialog opens here, when the listener is built, before the request is queued.
        if (!postQuiltly && context instanceof Activity && !isFinishing()) {
            waiting = DialogWaiting.show(context);
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The waiting dialog is closed before any message dialog opens.
        dismissDialog();
        if (!postQuiltly) {
            // Checks run in order: timeout, then network, then parse errors; anything else gets
            // the generic message. In Volley NoConnectionError is a NetworkError, so both land in
            // the second branch.
            if (volleyError instanceof TimeoutError) {
                showAlertDialog(NetError.NET_TIMEOUT);
            } else if (isNetworkProblem(volleyError)) {
                showAlertDialog(NetError.NET_DISABLED);
            } else if (volleyError instanceof ParseError) {
                showAlertDialog(NetError.JSON_ERROR);
            } else {
                showAlertDialog(NetError.NET_ERROR);
            }
        }
        // Subclasses hear of the failure after the dialog is shown. The flag "0" and a null error
        // text mark a transport or parse failure, not one reported by the server.
        onFailure(volleyError, null, "0");
    }

    /**
     * 是否网络断开
     * @param exception 异常
     * @return true-网络问题，false-其他
     */
    protected static boolean isNetworkProblem(Object exception) {
        return (exception instanceof NetworkError) || (exception instanceof NoConnectionError);
    }

    @Override
    public void onResponse(NetResponseResult result) {
        dismissDialog();
        // A parsed reply can still report failure; the server's error text and flag are passed on,
        // and no dialog is shown here.
        if (result.isSuccess()) {
            onSuccess(result);
        } else {
            onFailure(null, result.getError(), result.getFlag());
        }
    }

    public void cancel() {

    }

    protected Context getContext() {
        return mContext.get();
    }

    protected void dismissDialog() {
        // Dismissing is skipped when the Activity is finishing or the context is gone.
        if (waiting != null && waiting.isShowing() && !isFinishing())
            waiting.dismiss();
    }

    //非Activity（或已回收）的上下文不能弹框，按已结束处理
    private boolean isFinishing() {
        return !(getContext() instanceof Activity) || ((Activity) getContext()).isFinishing();
    }

    /**
     * 成功
     * @param result 解析后的数据
     */
    protected abstract void onSuccess(NetResponseResult result);

    /**
     * 失败
     * @param e 异常，为空时，则有错误信息
     * @param error 错误信息
     * @param flag 错误类型
     */
    protected void onFailure(Throwable e, String error, String flag) {

    }

    /** JSON转换出错 */
    protected void alertJsonException() {
        Context mContext = getContext();
        if (!postQuiltly && !isFinishing()) {
            NoticeDialog.show(mContext, NetError.JSON_ERROR);
        }
    }

    /** JSON转换出错 */
    protected void alertJsonException(DialogInterface.OnClickListener onClickListener) {
        Context mContext = getContext();
        if (!postQuiltly && !isFinishing()) {
            NoticeDialog.alert(mContext, NetError.JSON_ERROR, onClickListener);
        }
    }

    /**
     * 弹出提示框
     * @param msg 提示信息
     */
    protected void showAlertDialog(String msg) {
        // The Activity check here repeats what isFinishing already covers, so a non-Activity
        // context shows no dialog.
        if (!postQuiltly && getContext() instanceof Activity && !isFinishing()) {
            NoticeDialog.alert(getContext(), msg);
        }
    }

    /**
     * 弹出提示框
     * @param msg 提示信息
     * @param onClickListener 确定监听
     */
    protected void showAlertDialog(String msg, DialogInterface.OnClickListener onClickListener) {
        if (!postQuiltly && !isFinishing()) {
            NoticeDialog.alert(getContext(), msg, onClickListener);
        }
    }

}
