/*
 * Response struct read and written with JCE: two lists of CommContentItem under tags 0 and 3,
 * strPassback under tag 1 and bHasMore under tag 2. The static cache lists, each holding one empty
 * CommContentItem from the static block, are handed to read as type templates for the list
 * elements, and the result is cast back to the list type.
 */
package elladex;

import evdanor.CommContentItem;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class GetPlayListRsp extends JceStruct {
    public static ArrayList<CommContentItem> cache_vecItem;
    public static ArrayList<CommContentItem> cache_vecRecommItem;
    private static final long serialVersionUID = 0L;

    @Nullable
    public ArrayList<CommContentItem> vecItem = null;

    @Nullable
    public String strPassback = "";

    public boolean bHasMore = true;

    @Nullable
    public ArrayList<CommContentItem> vecRecommItem = null;

    public GetPlayListRsp() {
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        vecItem = (ArrayList<CommContentItem>) jceinputstream.read(cache_vecItem, 0, false);
        strPassback = jceinputstream.readString(1, false);
        // The current bHasMore, true on a new instance, is passed as the fallback for tag 2.
        bHasMore = jceinputstream.read(bHasMore, 2, false);
        vecRecommItem = (ArrayList<CommContentItem>) jceinputstream.read(cache_vecRecommItem, 3, false);
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        if (vecItem != null) {
            jceoutputstream.write(vecItem, 0);
        }
        if (strPassback != null) {
            jceoutputstream.write(strPassback, 1);
        }
        // bHasMore is always written, while the nullable lists and string are skipped when null,
        // leaving their tags out.
        jceoutputstream.write(bHasMore, 2);
        if (vecRecommItem != null) {
            jceoutputstream.write(vecRecommItem, 3);
        }
    }


    static {
        // One sample element per list lets the stream know to build CommContentItem entries; these
        // lists are shared by every instance.
        cache_vecItem = new ArrayList<>();
        CommContentItem item = new CommContentItem();
        cache_vecItem.add(item);
        cache_vecRecommItem = new ArrayList<>();
        CommContentItem recommItem = new CommContentItem();
        cache_vecRecommItem.add(recommItem);
    }
}
