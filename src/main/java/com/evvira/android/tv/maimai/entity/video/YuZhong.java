/*
 * ORMLite row with a generated id and a name; the class has no accessors.
 */
package com.evvira.android.tv.maimai.entity.video;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 语种
 */
@DatabaseTable(tableName = "yu_zhong")
public class YuZhong {
    @DatabaseField(generatedId = true)
    private int id;
    /** 语种名称 */
    @DatabaseField
    private String name;
}
