package cn.zenrevik.tingshu.ui.cmgame;

/** A mini game offered on the play page: the id it is opened by, its name and icon address. */
public class GameItem {
    public String gameId;
    public String gameName;
    public String iconUrl;
}
