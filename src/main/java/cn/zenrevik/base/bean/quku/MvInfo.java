/*
 * A MusicInfo tagged "mv", or tagged with a type the caller gives.
 */
package cn.zenrevik.base.bean.quku;

public class MvInfo extends MusicInfo {

    public MvInfo() {
        super("mv");
    }

    public MvInfo(String type) {
        super(type);
    }

}
