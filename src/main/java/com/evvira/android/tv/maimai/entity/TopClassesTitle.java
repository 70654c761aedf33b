/*
 * Holds one name fixed at construction, readable but never changed.
 */
package com.evvira.android.tv.maimai.entity;

/**
 * 顶部分类标签
 */
public class TopClassesTitle {

	private String name;

	public TopClassesTitle(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
