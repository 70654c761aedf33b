/*
 * Holds one song's data as plain fields: ids, name, singer, album, two acronym strings, type and
 * language ids, the ourl, coverurl, aurl and burl strings, time, introduce, two boolean song
 * flags, heat, deleteFlag and onlineNow. There are twenty fields in all. It offers a no-argument
 * constructor, a constructor taking every field in declaration order, and a getter and setter for
 * each field, with the boolean getters named get rather than is. Nothing is checked or converted,
 * so every value is stored exactly as passed.
 */
package com.evvira.android.tv.maimai.entity;

/**歌曲对象
 */
public class Song {
    private String song_id;
    private String name;
    private String singer;
    private String album;
    private String songacronym;
    private String singeracronym;
    private String typeId;
    private String languageId;
    private String ourl;
    private String coverurl;
    /**
     * time and deleteFlag are the only int fields; the unit of time is not set anywhere in this
     * class.
     */
    private int time;
    private String introduce;
    private String aurl;
    private String burl;
    private boolean hotSong;
    private boolean newSong;
    /**
     * heat is kept as text, so any ordering by it compares strings, where "9" sorts after "10".
     */
    private String heat;
    private int deleteFlag;
    private String singer_id;
    private boolean onlineNow;

    /**
     * Prints every field, with the string values in single quotes and the int and boolean values
     * unquoted.
     */
    @Override
    public String toString() {
        return "Song{" +
                "song_id='" + song_id + '\'' +
                ", name='" + name + '\'' +
                ", singer='" + singer + '\'' +
                ", album='" + album + '\'' +
                ", songacronym='" + songacronym + '\'' +
                ", singeracronym='" + singeracronym + '\'' +
                ", typeId='" + typeId + '\'' +
                ", languageId='" + languageId + '\'' +
                ", ourl='" + ourl + '\'' +
                ", coverurl='" + coverurl + '\'' +
                ", time=" + time +
                ", introduce='" + introduce + '\'' +
                ", aurl='" + aurl + '\'' +
                ", burl='" + burl + '\'' +
                ", hotSong=" + hotSong +
                ", newSong=" + newSong +
                ", heat='" + heat + '\'' +
                ", deleteFlag=" + deleteFlag +
                ", singer_id='" + singer_id + '\'' +
                ", onlineNow=" + onlineNow +
                '}';
    }

    /**
     * Leaves the strings null, time and deleteFlag at 0, and the three booleans false until the
     * setters run.
     */
    public Song() {
    }

    /**
     * Arguments are assigned in field order; many neighbouring parameters are Strings, so swapping
     * two of them, such as name and singer, still compiles and stores the values in the wrong
     * fields.
     */
    public Song(String song_id, String name, String singer, String album, String songacronym, String singeracronym, String typeId, String languageId, String ourl, String coverurl, int time, String introduce, String aurl, String burl, boolean hotSong, boolean newSong, String heat, int deleteFlag, String singer_id, boolean onlineNow) {
        this.song_id = song_id;
        this.name = name;
        this.singer = singer;
        this.album = album;
        this.songacronym = songacronym;
        this.singeracronym = singeracronym;
        this.typeId = typeId;
        this.languageId = languageId;
        this.ourl = ourl;
        this.coverurl = coverurl;
        this.time = time;
        this.introduce = introduce;
        this.aurl = aurl;
        this.burl = burl;
        this.hotSong = hotSong;
        this.newSong = newSong;
        this.heat = heat;
        this.deleteFlag = deleteFlag;
        this.singer_id = singer_id;
        this.onlineNow = onlineNow;
    }

    /**
     * Each setter stores its argument as given, with no null or range check.
     */
    public void setSong_id(String song_id){
        this.song_id=song_id;
    }
    public String getSong_id(){
        return this.song_id;
    }
    public void setName(String name){
        this.name=name;
    }
    public String getName(){
        return this.name;
    }
    public void setSinger(String singer){
        this.singer=singer;
    }
    public String getSinger(){
        return this.singer;
    }
    public void setAlbum(String album){
        this.album=album;
    }
    public String getAlbum(){
        return this.album;
    }
    public void setSongacronym(String songacronym){
        this.songacronym=songacronym;
    }
    public String getSongacronym(){
        return this.songacronym;
    }
    public void setSingeracronym(String singeracronym){
        this.singeracronym=singeracronym;
    }
    public String getSingeracronym(){
        return this.singeracronym;
    }
    public void setTypeId(String typeId){
        this.typeId=typeId;
    }
    public String getTypeId(){
        return this.typeId;
    }
    public void setLanguageId(String languageId){
        this.languageId=languageId;
    }
    public String getLanguageId(){
        return this.languageId;
    }
    public void setOurl(String ourl){
        this.ourl=ourl;
    }
    public String getOurl(){
        return this.ourl;
    }
    public void setCoverurl(String coverurl){
        this.coverurl=coverurl;
    }
    public String getCoverurl(){
        return this.coverurl;
    }
    public void setTime(int time){
        this.time=time;
    }
    public int getTime(){
        return this.time;
    }
    public void setIntroduce(String introduce){
        this.introduce=introduce;
    }
    public String getIntroduce(){
        return this.introduce;
    }
    public void setAurl(String aurl){
        this.aurl=aurl;
    }
    public String getAurl(){
        return this.aurl;
    }
    public void setBurl(String burl){
        this.burl=burl;
    }
    public String getBurl(){
        return this.burl;
    }
    public void setHotSong(boolean hotSong){
        this.hotSong=hotSong;
    }
    /**
     * Returns false for a Song built with the no-argument constructor until setHotSong is called.
     */
    public boolean getHotSong(){
        return this.hotSong;
    }
    public void setNewSong(boolean newSong){
        this.newSong=newSong;
    }
    public boolean getNewSong(){
        return this.newSong;
    }
    public void setHeat(String heat){
        this.heat=heat;
    }
    public String getHeat(){
        return this.heat;
    }
    public void setDeleteFlag(int deleteFlag){
        this.deleteFlag=deleteFlag;
    }
    public int getDeleteFlag(){
        return this.deleteFlag;
    }
    public void setSinger_id(String singer_id){
        this.singer_id=singer_id;
    }
    public String getSinger_id(){
        return this.singer_id;
    }
    public void setOnlineNow(boolean onlineNow){
        this.onlineNow=onlineNow;
    }
    public boolean getOnlineNow(){
        return this.onlineNow;
    }

}
