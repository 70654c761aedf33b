/*
 * Holds a Wi-Fi name and two int values, wifiLockBg and wifiIntensityBg, with constructors,
 * getters and setters.
 */
package com.evvira.android.tv.maimai.entity;

/**Wifi 设置数据
 */
public class WifiSetting {

	/**
	 * These fields are package-private, so code in the same package can change them without the
	 * setters.
	 */
	String wifiName;
	int  wifiLockBg;
	int  wifiIntensityBg;

	public WifiSetting() {
	}

	public WifiSetting(String wifiName, int wifiLockBg, int wifiIntensityBg) {
		this.wifiName = wifiName;
		this.wifiLockBg = wifiLockBg;
		this.wifiIntensityBg = wifiIntensityBg;
	}

	public String getWifiName() {
		return wifiName;
	}

	public void setWifiName(String wifiName) {
		this.wifiName = wifiName;
	}

	public int getWifiLockBg() {
		return wifiLockBg;
	}

	public void setWifiLockBg(int wifiLockBg) {
		this.wifiLockBg = wifiLockBg;
	}

	public int getWifiIntensityBg() {
		return wifiIntensityBg;
	}

	public void setWifiIntensityBg(int wifiIntensityBg) {
		this.wifiIntensityBg = wifiIntensityBg;
	}

	/**
	 * Puts the two int values in single quotes like strings, e.g. wifiLockBg='3'.
	 */
	@Override
	public String toString() {
		return "WifiSetting{" +
				"wifiName='" + wifiName + '\'' +
				", wifiLockBg='" + wifiLockBg + '\'' +
				", wifiIntensityBg='" + wifiIntensityBg + '\'' +
				'}';
	}
}
