/*
 * Holds one singer's data: name, purl, nameshort, namePingyin, introduction, nationality,
 * singer_id, creation and update dates, and deleteFlag, ten fields in all. It offers a no-argument
 * constructor, a constructor taking every field in declaration order, a getter and setter per
 * field, and a toString listing them all. No value is checked or converted on the way in or out.
 */
package com.evvira.android.tv.maimai.entity;

import java.util.Date;

/**
 * 歌手对象
 */
public class Songer {
	
    private String name;
    private String purl;
    private String nameshort;
    private String namePingyin;
    private String introduction;
    private String nationality;
    private String singer_id;
    /**
     * setCreateDate and setUpdateDate store the Date reference itself, so changing that Date
     * object later also changes this Songer.
     */
    private Date createDate;
    private Date updateDate;
    private int deleteFlag;

    /**
     * Leaves every reference field null and deleteFlag at 0.
     */
    public Songer() {
    }

    /**
     * Arguments are assigned in field order; seven neighbouring String parameters mean swapped
     * arguments still compile and land in the wrong fields.
     */
    public Songer(String name, String purl, String nameshort, String namePingyin, String introduction, String nationality, String singer_id, Date createDate, Date updateDate, int deleteFlag) {
        this.name = name;
        this.purl = purl;
        this.nameshort = nameshort;
        this.namePingyin = namePingyin;
        this.introduction = introduction;
        this.nationality = nationality;
        this.singer_id = singer_id;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.deleteFlag = deleteFlag;
    }

    /**
     * The dates print through Date.toString without quotes, and the string fields print in single
     * quotes.
     */
    @Override
    public String toString() {
        return "Songer{" +
                "name='" + name + '\'' +
                ", purl='" + purl + '\'' +
                ", nameshort='" + nameshort + '\'' +
                ", namePingyin='" + namePingyin + '\'' +
                ", introduction='" + introduction + '\'' +
                ", nationality='" + nationality + '\'' +
                ", singer_id='" + singer_id + '\'' +
                ", createDate=" + createDate +
                ", updateDate=" + updateDate +
                ", deleteFlag=" + deleteFlag +
                '}';
    }

    public void setName(String name){
        this.name=name;
    }
    public String getName(){
        return this.name;
    }
    public void setPurl(String purl){
        this.purl=purl;
    }
    public String getPurl(){
        return this.purl;
    }
    public void setNameshort(String nameshort){
        this.nameshort=nameshort;
    }
    public String getNameshort(){
        return this.nameshort;
    }
    public void setNamePingyin(String namePingyin){
        this.namePingyin=namePingyin;
    }
    public String getNamePingyin(){
        return this.namePingyin;
    }
    public void setIntroduction(String introduction){
        this.introduction=introduction;
    }
    public String getIntroduction(){
        return this.introduction;
    }
    public void setNationality(String nationality){
        this.nationality=nationality;
    }
    public String getNationality(){
        return this.nationality;
    }
    public void setSinger_id(String singer_id){
        this.singer_id=singer_id;
    }
    public String getSinger_id(){
        return this.singer_id;
    }
    public void setCreateDate(Date createDate){
        this.createDate=createDate;
    }
    public Date getCreateDate(){
        return this.createDate;
    }
    public void setUpdateDate(Date updateDate){
        this.updateDate=updateDate;
    }
    public Date getUpdateDate(){
        return this.updateDate;
    }
    public void setDeleteFlag(int deleteFlag){
        this.deleteFlag=deleteFlag;
    }
    public int getDeleteFlag(){
        return this.deleteFlag;
    }

}
