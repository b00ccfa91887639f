/*
 * An album item of type ALBUM that holds album metadata and an ordered in-memory list of Music
 * tracks. String setters for the id and position parse their input and fall back to fixed values.
 * The title is kept in a field separate from the base class. The track helpers read, insert and
 * remove by index, and all of them work on the same LinkedList that getMusicList returns.
 */
package cn.zenrevik.base.bean.quku;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.vipnew.MusicPayInfo;

import java.util.LinkedList;
import java.util.List;

public class AlbumInfo extends BaseQukuItem {

    private String description = null;
    private long createTime;
    private int rank;
    private int songCount;
    private String publisher;
    private String introduction;
    private String category = null;
    private String language;
    private String subCategory = null;
    /**
     * Backs the getTitle and setTitle overrides. The base class title field stays null for albums,
     * so base code that reads that field directly does not see this value.
     */
    private String title2 = null;
    private long updateTime;
    private String coverUrl;
    /**
     * -1 marks an absent or unparseable id, as set by setAlbumId.
     */
    private int albumId = -1;
    private long lastPlayTime;
    /**
     * Starts at -1, but setPositionFromString writes 0 when its input is not an integer, so the
     * two "no position" values differ.
     */
    private int position = -1;
    private String company;
    private double score;
    private int playCount;
    private String artistName;

    public MusicPayInfo payInfo;
    public int sortIndex;
    /**
     * Package-visible and returned as-is by getMusicList, so changes made outside show up in
     * getMusic, getMusicCount and removeMusic. Because it is a LinkedList, get and remove by index
     * walk the list.
     */
    List<Music> musicList = new LinkedList<Music>();

    public AlbumInfo(){
        super(ALBUM);
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Resets to -1 before parsing, so an empty or unparseable string never keeps the previous id:
     * "123" gives 123, while "" or "12a" gives -1.
     */
    public void setAlbumId(String albumId) {
        this.albumId = -1;
        if (TextUtils.isEmpty(albumId))
            return;
        try {
            this.albumId = Integer.parseInt(albumId);
        } catch (Exception e) {
        }
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String getTitle() {
        return title2;
    }

    @Override
    public void setTitle(String title) {
        this.title2 = title;
    }

    /**
     * Any parse failure, including null, yields 0: "7" gives 7 and "x" gives 0.
     */
    public void setPositionFromString(String pos) {
        int position = 0;
        try {
            position = Integer.parseInt(pos);
        } catch (Exception e) {

        }
        this.position = position;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    /**
     * Appends the track and returns the result of the list's add, which is true for a LinkedList.
     */
    public boolean addMusic(Music music){
        return musicList.add(music);
    }

    /**
     * index may run from 0 up to the current size; outside that range the list throws
     * IndexOutOfBoundsException.
     */
    public void insertMusic(int index,Music music){
        musicList.add(index,music);
    }

    public String getDescription() {
        return description;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getRank() {
        return rank;
    }

    public int getSongCount() {
        return songCount;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getCategory() {
        return category;
    }

    public String getLanguage() {
        return language;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getAlbumId() {
        return albumId;
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    /**
     * Returns null when i is at or past the end, e.g. i = 3 on an album holding three tracks.
     */
    public Music getMusic(int i){
        if (i<musicList.size()){
            return musicList.get(i);
        }
        return null;
    }

    public int getPosition() {
        return position;
    }

    public List<Music> getMusicList() {
        return musicList;
    }

    /**
     * Counts the tracks actually held, which can differ from songCount as set from metadata.
     */
    public int getMusicCount(){
        return musicList.size();
    }

    public String getCompany() {
        return company;
    }

    public double getScore() {
        return score;
    }

    public String getArtistName() {
        return artistName;
    }

    public int getPlayCount() {
        return playCount;
    }

    /**
     * Follows the same end-of-list rule as getMusic: it returns null rather than throwing when i
     * >= size.
     */
    public Music removeMusic(int i){
        if (i<musicList.size()){
            return musicList.remove(i);
        }
        return null;
    }

    /**
     * Removes the first element equal to music by equals and reports whether one was found.
     */
    public boolean removeMusic(Music music){
        return musicList.remove(music);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }
}
