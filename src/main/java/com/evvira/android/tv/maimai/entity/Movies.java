package com.evvira.android.tv.maimai.entity;

/**
 * 影视对象
 */
public class Movies {
}
