/*
 * Holds three ArrayLists, of ReadRecord, PayPolicyDetailItem and PayRecordItem, at tags 0, 1 and
 * 2. Each list starts null and is written whole, only when non-null. For reading, each tag has a
 * static list, filled at class load with exactly one default element. That list is passed into the
 * read call, and the result is cast back to ArrayList.
 */
package obtavex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

import java.util.ArrayList;

public final class GetDirectoryDetailRsp extends JceStruct {
    private static final long serialVersionUID = 0L;

    @Nullable
    public ArrayList<ReadRecord> VecReadRecord = null;
    @Nullable
    public ArrayList<PayPolicyDetailItem> VecPayPolicyDetailItem = null;
    @Nullable
    public ArrayList<PayRecordItem> VecPayRecordItem = null;

    /**
     * Static initializers run in textual order when the class loads, so each of these shared
     * one-element lists is filled before any readFrom call can use it.
     */
    public static ArrayList<ReadRecord> cache_VecReadRecord = new ArrayList<>();

    static {
        cache_VecReadRecord.add(new ReadRecord());
    }

    public static ArrayList<PayPolicyDetailItem> cache_VecPayPolicyDetailItem = new ArrayList<>();

    static {
        cache_VecPayPolicyDetailItem.add(new PayPolicyDetailItem());
    }

    public static ArrayList<PayRecordItem> cache_VecPayRecordItem = new ArrayList<>();

    static {
        cache_VecPayRecordItem.add(new PayRecordItem());
    }

    @Override
    public void readFrom(c_2 jceInputStream) {
        // These are raw, unchecked casts, so the element types of the returned lists are not
        // verified at this point.
        this.VecReadRecord = (ArrayList) jceInputStream.h(cache_VecReadRecord, 0, false);
        this.VecPayPolicyDetailItem = (ArrayList) jceInputStream.h(cache_VecPayPolicyDetailItem, 1, false);
        this.VecPayRecordItem = (ArrayList) jceInputStream.h(cache_VecPayRecordItem, 2, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        ArrayList<ReadRecord> arrayList = this.VecReadRecord;
        if (arrayList != null) {
            jceOutputStream.n(arrayList, 0);
        }
        ArrayList<PayPolicyDetailItem> arrayList2 = this.VecPayPolicyDetailItem;
        if (arrayList2 != null) {
            jceOutputStream.n(arrayList2, 1);
        }
        ArrayList<PayRecordItem> arrayList3 = this.VecPayRecordItem;
        if (arrayList3 != null) {
            jceOutputStream.n(arrayList3, 2);
        }
    }
}
