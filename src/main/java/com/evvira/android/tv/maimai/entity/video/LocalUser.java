/*
 * Holds one locally stored user record that ORMLite maps to the local_user table, keyed by userId.
 * It stores the login account, password, phone, token and device serial, plus three flags kept as
 * strings. Instances are built either empty, for the ORM, or with every field at once. They are
 * then read and changed through plain getters and setters.
 */
package com.evvira.android.tv.maimai.entity.video;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "local_user")
public class LocalUser implements Serializable, Cloneable {
    /**
     * userId is the primary key column, so two records with the same userId refer to one row.
     */
    @DatabaseField(id = true)
    private String userId = "";
    @DatabaseField
    private String loginAccount = "";
    @DatabaseField
    private String loginPassword = "";
    @DatabaseField
    private String phone = "";
    /**
     * The flags are strings, not booleans. The field starts at "0" and the column default is also
     * "0", so a row inserted without this value still reads as "0". The same holds for isLogin and
     * isRegister.
     */
    @DatabaseField(defaultValue = "0")
    private String isAutoLogin = "0";
    @DatabaseField(defaultValue = "0")
    private String isLogin = "0";
    @DatabaseField
    private String token = "";
    @DatabaseField
    private String deviceSerial = "";
    @DatabaseField(defaultValue = "0")
    private String isRegister = "0";

    /**
     * ORMLite builds the rows it reads through this no-argument constructor. The fields then keep
     * their initial values: empty strings and "0" for the flags.
     */
    public LocalUser() {
    }

    /**
     * Assigns every column in one call and skips the field defaults, so a null argument stays null
     * instead of becoming "" or "0".
     */
    public LocalUser(String userId, String loginAccount, String loginPassword, String phone, String isAutoLogin, String isLogin, String token, String deviceSerial, String isRegister) {
        this.userId = userId;
        this.loginAccount = loginAccount;
        this.loginPassword = loginPassword;
        this.phone = phone;
        this.isAutoLogin = isAutoLogin;
        this.isLogin = isLogin;
        this.token = token;
        this.deviceSerial = deviceSerial;
        this.isRegister = isRegister;
    }

    @Override
    public String toString() {
        // Prints all nine fields under the label User, each value in single quotes, for example
        // User{userId='7', loginAccount='a', ...}.
        return "User{" +
                "userId='" + userId + '\'' +
                ", loginAccount='" + loginAccount + '\'' +
                ", loginPassword='" + loginPassword + '\'' +
                ", phone='" + phone + '\'' +
                ", isAutoLogin='" + isAutoLogin + '\'' +
                ", isLogin='" + isLogin + '\'' +
                ", token='" + token + '\'' +
                ", deviceSerial='" + deviceSerial + '\'' +
                ", isRegister='" + isRegister + '\'' +
                '}';
    }

    public String getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(String isRegister) {
        this.isRegister = isRegister;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsAutoLogin() {
        return isAutoLogin;
    }

    public void setIsAutoLogin(String isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
