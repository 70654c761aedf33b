/*
 * Wraps one private SharedPreferences file, opened by name, behind setValue/getValue overloads for
 * each supported type, plus listener registration. Each setter stores one key and commits it. Each
 * getter returns the caller's second argument when the key is absent. Every instance opened with
 * the same name shares the same stored data.
 */
package com.evvira.android.tv.maimai.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class CommonSp {

    private SharedPreferences mSharePre;

    public CommonSp(Context context, String spName) {
        mSharePre = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public void setValue(String key, String value){
        // commit() writes synchronously on the calling thread, so the value is already on disk
        // when setValue returns.
        mSharePre.edit().putString(key, value).commit();
    }

    public String getValue(String key, String value){
        return mSharePre.getString(key, value);
    }

    public void setValue(String key,boolean value){
        this.mSharePre.edit().putBoolean(key,value).commit();
    }


    /**
     * The overload is chosen by the static type of the second argument, so reading a key stored
     * under another type throws ClassCastException.
     */
    public boolean getValue(String key,boolean value){
        return this.mSharePre.getBoolean(key,value);
    }

    public void setValue(String key,int value){
        this.mSharePre.edit().putInt(key,value).commit();
    }

    public int getValue(String key,int value){

        return this.mSharePre.getInt(key,value);
    }

    public void setValue(String key,float value){
        this.mSharePre.edit().putFloat(key,value).commit();
    }

    public float getValue(String key,float value){
        return this.mSharePre.getFloat(key,value);
    }

    public void setValue(String key,long value){
        this.mSharePre.edit().putLong(key,value).commit();
    }

    public long getValue(String key,long value){
        return this.mSharePre.getLong(key,value);
    }

    public void setValue(String key, Set<String> value){
        this.mSharePre.edit().putStringSet(key,value).commit();
    }

    public Set<String> getValue(String key, Set<String> value){
        return this.mSharePre.getStringSet(key,value);
    }

    public void registerSpChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listner) {
        mSharePre.registerOnSharedPreferenceChangeListener(listner);
    }

    public void unregisterSpChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listner) {
        mSharePre.unregisterOnSharedPreferenceChangeListener(listner);
    }

}
