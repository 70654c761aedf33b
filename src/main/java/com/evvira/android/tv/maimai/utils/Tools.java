/*
 * Builds a URL query string from key/value pairs, encoding each side as UTF-8 and joining them
 * with & and =.
 */
package com.evvira.android.tv.maimai.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 工具类
 */
public class Tools {

    /**
     * 把 {{key, value}, ...} 参数编码成 "key1=value1&key2=value2"（UTF-8 URL 编码）
     *
     * @param argArray 参数，null 视为无参数
     * @return 编码后的字符串，无参数时为 ""
     */
    public static String arrayEnCode(String[][] argArray) {
        StringBuilder sb = new StringBuilder();
        if (argArray == null) {
            return "";
        }
        for (String[] arg : argArray) {
            // A separator goes only before each pair after the first: {{"a","1"},{"b","x y"}}
            // gives "a=1&b=x+y".
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(arg[0])).append('=').append(encode(arg[1]));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        // A null key or value becomes an empty side, as in "a=".
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
