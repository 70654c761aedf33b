/*
 * Plain holder for one crash record: device, system, app and user fields plus the crash time,
 * reason and stack. Values are filled mostly through setters and read through getters or toString.
 * Nothing here validates or formats values, and every field starts null.
 */
package com.evvira.android.tv.maimai.crash;

import java.util.Date;

/**
 * 崩溃信息
 */
public class BugInfo {

    /**
     * id and bug_id have setters but no getters, so they are read back only through toString.
     */
    private String id;
    private String bug_id;
    private String device_model;
    private String device_comply;
    private String system_version;
    private String android_version;
    private String app_version;
    private String app_sign;
    private String app_package;
    private String user_id;
    private String user_nickname;
    /**
     * Kept as a Date; toString prints it through Date.toString in the default time zone.
     */
    private Date crash_time;
    private String crash_reason;
    private String crash_stack;

    public void setId(String id) {
        this.id = id;
    }

    public void setBug_id(String bug_id) {
        this.bug_id = bug_id;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getDevice_comply() {
        return device_comply;
    }

    public void setDevice_comply(String device_comply) {
        this.device_comply = device_comply;
    }

    public String getSystem_version() {
        return system_version;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getApp_sign() {
        return app_sign;
    }

    public void setApp_sign(String app_sign) {
        this.app_sign = app_sign;
    }

    public String getApp_package() {
        return app_package;
    }

    public void setApp_package(String app_package) {
        this.app_package = app_package;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public Date getCrash_time() {
        return crash_time;
    }

    public void setCrash_time(Date crash_time) {
        this.crash_time = crash_time;
    }

    public String getCrash_reason() {
        return crash_reason;
    }

    public void setCrash_reason(String crash_reason) {
        this.crash_reason = crash_reason;
    }

    public String getCrash_stack() {
        return crash_stack;
    }

    public void setCrash_stack(String crash_stack) {
        this.crash_stack = crash_stack;
    }

    @Override
    public String toString() {
        // Joins every field in declaration order; values are not quoted, and null fields print as
        // the text null. Example: with only crash_reason set to X the result is BugInfo{id=null,
        // bug_id=null, ..., crash_reason=X, crash_stack=null}.
        return "BugInfo{"
                + "id=" + id
                + ", bug_id=" + bug_id
                + ", device_model=" + device_model
                + ", device_comply=" + device_comply
                + ", system_version=" + system_version
                + ", android_version=" + android_version
                + ", app_version=" + app_version
                + ", app_sign=" + app_sign
                + ", app_package=" + app_package
                + ", user_id=" + user_id
                + ", user_nickname=" + user_nickname
                + ", crash_time=" + crash_time
                + ", crash_reason=" + crash_reason
                + ", crash_stack=" + crash_stack
                + '}';
    }
}
