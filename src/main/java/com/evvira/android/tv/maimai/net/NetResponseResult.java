/*
 * Parses a JSON response string into a result object. getResponse reads the "code" value and marks
 * the result successful only when it equals the string "200". On success it stores the "data"
 * member in one of three typed fields, chosen by its runtime type; on any other code it stores the
 * "resultDes" text as the error. Every top-level key except "resultCode", "resultDes" and "data"
 * is also copied into an extra-values map, and the getters return these fields as parsing left
 * them.
 */
package com.evvira.android.tv.maimai.net;

import com.evvira.android.tv.maimai.utils.CusLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据分析返回响应结果类、分析返回的结果数据、解析请求状态：成功、失败
 */
public class NetResponseResult {
	private static final String TAG="NetResponseResult";
	private boolean isSuccess = false;
	private String flag;
	private JSONObject dataJSONObject;// object返回的数据对象
	private JSONArray dataJSONArray;// array返回的数据对象
	private String dataString;// String返回的数据
	private String error;
	private Map<String, Object> dataExt = new HashMap<String, Object>();
	private String jsonStr;

	/**
	 * 解析返回
	 * 
	 * @param jsonStr
	 * @return
	 * @throws JSONException
	 */
	public static NetResponseResult getResponse(String jsonStr) throws JSONException {
		NetResponseResult result = new NetResponseResult();
		result.jsonStr = jsonStr;
		CusLog.e(TAG,"response the json data = " + jsonStr);
		// Text that is not a JSON object makes this throw JSONException, which propagates to the
		// caller, so no result is returned.
		JSONObject returnObject = new JSONObject(jsonStr);
		// optString gives an empty string when "code" is missing, so such a body counts as a
		// failure; a numeric 200 also matches because optString converts it to "200".
		result.flag = returnObject.optString("code");
		CusLog.e(TAG,"请求结果返回码 "+result.flag);
		if ("200".equals(result.flag)) { // 请求成功处理
			result.setSuccess(true);
			// 判断data 是array、object、string，还是没有
			if (returnObject.has("data")) {
				Object dataObject = returnObject.get("data");
				if (dataObject instanceof JSONObject) {
					result.dataJSONObject = (JSONObject) dataObject;
				} else if (dataObject instanceof JSONArray) {
					result.dataJSONArray = (JSONArray) dataObject;
				}else if (dataObject instanceof String) {
					result.dataString = (String) dataObject;
				}
			}
		} else {// 请求失败处理
			result.error = returnObject.optString("resultDes");
		}
		Iterator<String> it = returnObject.keys();
		while (it.hasNext()) {
			String head = it.next();
			// The "code" key is not in this exclusion list, so it lands in dataExt along with any
			// other top-level keys.
			if (!head.equals("resultCode") && !head.equals("resultDes") && !head.equals("data")) {
				result.dataExt.put(head, returnObject.get(head));
			}
		}
		return result;
	}
	
	/**
	 * 得到请求的json字符串
	 * @return
	 */
	public String getJsonStr() {
		return jsonStr;
	}

	/**
	 * 返回请求响应结果
	 * 
	 * @return
	 */
	public boolean isSuccess() {
		return isSuccess;
	}

	/**
	 * 设置请求响应结果 true 成功；false 失败
	 * 
	 * @param isSuccess
	 */
	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	/**
	 * 返回错误信息描述
	 * 
	 * @return
	 */
	public String getError() {
		// Falls back to a fixed message when no error text was parsed, and that includes every
		// successful result.
		return error == null ? "unknown exception!" : error;
	}

	/**
	 * 返回请求响应码
	 * 
	 * @return
	 */
	public String getFlag() {
		return flag;
	}

	/**
	 * 返回JSONObject数据对象
	 * 
	 * @return
	 */
	public JSONObject getDataJSONObject() {
		return dataJSONObject;
	}

	/**
	 * 返回JSONArray数据对象
	 * 
	 * @return
	 */
	public JSONArray getDataJSONArray() {
		return dataJSONArray;
	}
	/**
	 * 返回String数据
	 *
	 */
	public String getDataString() {
		return dataString;
	}
	/**
	 * 返回拓展关键字集合
	 * 
	 * @return
	 */
	public Map<String, Object> getDataExt() {
		return dataExt;
	}
}
