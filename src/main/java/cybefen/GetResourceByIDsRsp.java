/*
 * Response that splits the requested IDs into two maps: mapFail maps an ID to an integer value,
 * and mapSucc maps an ID to the returned ResourceItem. Tags start at 1, so tag 0 is never read or
 * written.
 */
package cybefen;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

import albetra.ResourceItem;

public final class GetResourceByIDsRsp extends JceStruct {
    private static final long serialVersionUID = 0L;
//    1:map@<long,int>` = 填空资源|错误ID
//2:map@<long,ResourceItem>` = 获取资源成功
    @Nullable
    public Map<Long, Integer> mapFail = null;
    @Nullable
    public Map<Long, ResourceItem> mapSucc = null;

    public GetResourceByIDsRsp()
    {

    }
    /**
     * Static one-entry map from 0L to 0, built at class load and shared across instances; readFrom
     * hands it to the tag-1 read.
     */
    static public Map<Long, Integer> cache_mapFail = new HashMap<Long, Integer>();

    static {
        Long tmpstructItem = 0L;
        Integer tmpvalItem = 0;
        cache_mapFail.put(tmpstructItem, tmpvalItem);
    }
    /**
     * Same pattern for tag 2, with one default ResourceItem under key 0L.
     */
    static public Map<Long, ResourceItem> cache_mapSucc = new HashMap<Long, ResourceItem>();

    static {
        Long tmpstructItem = 0L;
        ResourceItem tmpvalItem = new ResourceItem();
        cache_mapSucc.put(tmpstructItem, tmpvalItem);
    }@Override
    public void readFrom(JceInputStream _is) {
        this.mapFail = (Map<Long, Integer>)_is.h(cache_mapFail, 1, false);
        this.mapSucc = (Map<Long, ResourceItem>)_is.h(cache_mapSucc, 2, false);

    }@Override
    public void writeTo(JceOutputStream _os) {
        // Each null map is skipped, so either tag can be missing from the output.
        if(this.mapFail!=null)_os.o(this.mapFail, 1);
        if(this.mapSucc!=null)_os.o(this.mapSucc, 2);


    }
}
