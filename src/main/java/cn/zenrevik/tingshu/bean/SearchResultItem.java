/*
 * A plain holder of one search result: every field is public and also has a getter, and keyword
 * alone has a setter, setKeyWord. The album fields and the artist fields describe the two kinds of
 * result that type names.
 */
package cn.zenrevik.tingshu.bean;

/** One search result: an album ("album") or an artist ("artist"), with the word that found it. */
public class SearchResultItem {
    public String type;
    public String keyword;
    /**
     * An int code of the search, kept apart from type, which is the string kind of this item.
     */
    public int searchType;
    public long albumId;
    public String albumName;
    public String albumIconUrl;
    public String albumDesc;
    /**
     * A long, so play counts past the int range still fit.
     */
    public long playNum;
    public int partCount;
    public boolean finished;
    public boolean albumVip;
    public long artistId;
    public String artistName;
    public String artistIconUrl;
    public String artistDesc;

    public String getType() {
        return type;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyWord(String keyword) {
        this.keyword = keyword;
    }

    public int getSearchType() {
        return searchType;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumIconUrl() {
        return albumIconUrl;
    }

    public String getAlbumDesc() {
        return albumDesc;
    }

    public long getPlayNum() {
        return playNum;
    }

    public int getPartCount() {
        return partCount;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isAlbumVip() {
        return albumVip;
    }

    public long getArtistId() {
        return artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getArtistIconUrl() {
        return artistIconUrl;
    }

    public String getArtistDesc() {
        return artistDesc;
    }
}
