package com.evvira.android.tv.maimai.entity;

/**
 * 分类对象
 */
public class Classify {
}
