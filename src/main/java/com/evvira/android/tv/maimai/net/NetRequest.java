/*
 * A Volley POST request that sends either form fields, from a map or a name/value array, or a raw
 * UTF-8 body, from a String or JSONObject. The map and array constructors fill mMap and the other
 * two fill mHttpEntity. getParams, getBodyContentType and getBody then take the body from
 * whichever is set. The reply is decoded as text, parsed into a NetResponseResult and delivered to
 * the same listener, which also receives errors.
 */
package com.evvira.android.tv.maimai.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest extends Request<NetResponseResult>{

    private static final String TAG = "JSONRequest";
    private Response.Listener<NetResponseResult> mListener;
    private Map<String, String> mMap;
    /** 上传实体，只有JSON格式和字符串格式的有效 */
    private HttpEntity mHttpEntity;

    public NetRequest(String url, Map<String, String> params,
                      NetResponseListener listener) {
        // The listener is passed as the error listener too, so failures reach its onErrorResponse.
        super(Method.POST, url, listener);
        mListener = listener;
        // A null map makes getParams fall back to the superclass.
        mMap = params;
    }

    public NetRequest(String url, String[][] argArray,
                      NetResponseListener listener) {
        super(Method.POST, url, listener);
        mListener = listener;
        mMap = new HashMap<>();
        // Each inner array gives the name at index 0 and the value at index 1, and a repeated name
        // keeps its last value. A null or empty array leaves an empty map, so no fields are sent.
        if (argArray != null && argArray.length > 0) {
            for (String[] paramValue : argArray) {
                mMap.put(paramValue[0], paramValue[1]);
            }
        }
    }

    public NetRequest(String url, String msg,
                      NetResponseListener listener) {
        super(Method.POST, url, listener);
        mListener = listener;
        try {
            // If encoding fails, mHttpEntity stays null and the body falls back to the default
            // form encoding with no parameters.
            mHttpEntity = new StringEntity(msg, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            VolleyLog.e("UnsupportedEncodingException");
        }
    }

    /**
     * 传入JSONObject格式的参数
     * @param url url
     * @param jsonObject 参数
     * @param listener 监听
     */
    public NetRequest(String url, JSONObject jsonObject,
                      NetResponseListener listener) {
        super(Method.POST, url, listener);
        mListener = listener;
        try {
            mHttpEntity = new StringEntity(jsonObject.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            VolleyLog.e("UnsupportedEncodingException");
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley's default body uses this only when no entity is set, because getBody returns the
        // entity otherwise.
        return mMap == null ? super.getParams() : mMap;
    }

    @Override
    public String getBodyContentType() {
        // With an entity, the header is the entity's own content type as StringEntity sets it, not
        // the form-encoding type.
        return mHttpEntity == null ? super.getBodyContentType() : mHttpEntity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Without an entity, the superclass encodes getParams as a form. With one, its bytes are
        // copied into memory; a write failure is only logged and whatever bytes were written are
        // sent.
        if (mHttpEntity == null) return super.getBody();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            mHttpEntity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<NetResponseResult> parseNetworkResponse(
            NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with UTF-8 as the fallback.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(
                    NetResponseResult.getResponse(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response)
            );
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(NetResponseResult response) {
        mListener.onResponse(response);
    }
}
