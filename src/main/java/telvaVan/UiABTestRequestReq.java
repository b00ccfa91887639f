/*
 * Builds a request for test settings: four identifying strings from the constructor, then strQua,
 * device info, caller name, a list of AbtestLabelItem labels, version and platform, at indexes 0
 * to 9. writeTo emits only fields that are not null, and readFrom overwrites every field,
 * including those the constructor set.
 */
package telvaVan;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

import java.util.ArrayList;

import ixdetix.AbtestLabelItem;

public final class UiABTestRequestReq extends JceStruct {
    private static final long serialVersionUID = 0L;
    /**
     * Static and shared by all instances, holding one blank AbtestLabelItem added in the static
     * block; readFrom passes it to the reader when filling labels.
     */
    public static ArrayList<AbtestLabelItem> cache_labels = new ArrayList<>();

    /**
     * There is no no-argument constructor, so an instance must be created with these four values;
     * passing null for any of them leaves that index out of writeTo's output.
     */
    public UiABTestRequestReq(String strId, String businessId, String channelId, String moduleId) {
        this.strId = strId;
        this.businessId = businessId;
        this.channelId = channelId;
        this.moduleId = moduleId;
    }

    @Nullable
    public String strQua = "";
    @Nullable
    public String strDevInfo = "";
    @Nullable
    public String callerSvrName = "";
    @Nullable
    public ArrayList<AbtestLabelItem> labels = null;
    @Nullable
    public String version = "";
    @Nullable
    public String platform = "";
    /**
     * These null initializers run before the constructor body, so the constructor's arguments
     * always replace them.
     */
    @Nullable
    public String strId = null;
    @Nullable
    public String businessId = null;
    @Nullable
    public String channelId = null;
    @Nullable
    public String moduleId = null;

    @Override
    public void readFrom(c_2 inputStream) {
        this.strId = inputStream.y(0, false);
        this.businessId = inputStream.y(1, false);
        this.channelId = inputStream.y(2, false);
        this.moduleId = inputStream.y(3, false);
        this.strQua = inputStream.y(4, false);
        this.strDevInfo = inputStream.y(5, false);
        this.callerSvrName = inputStream.y(6, false);
        this.labels = (ArrayList<AbtestLabelItem>) inputStream.h(cache_labels, 7, false);
        this.version = inputStream.y(8, false);
        this.platform = inputStream.y(9, false);
    }

    @Override
    public void writeTo(d_2 outputStream) {
        if (this.strId != null) {
            outputStream.m(this.strId, 0);
        }
        if (this.businessId != null) {
            outputStream.m(this.businessId, 1);
        }
        if (this.channelId != null) {
            outputStream.m(this.channelId, 2);
        }
        if (this.moduleId != null) {
            outputStream.m(this.moduleId, 3);
        }
        if (this.strQua != null) {
            outputStream.m(this.strQua, 4);
        }
        if (this.strDevInfo != null) {
            outputStream.m(this.strDevInfo, 5);
        }
        if (this.callerSvrName != null) {
            outputStream.m(this.callerSvrName, 6);
        }
        // labels starts as null, so unless a list is assigned no entry is written at index 7.
        if (this.labels != null) {
            outputStream.n(this.labels, 7);
        }
        if (this.version != null) {
            outputStream.m(this.version, 8);
        }
        if (this.platform != null) {
            outputStream.m(this.platform, 9);
        }
    }

    static {
        cache_labels.add(new AbtestLabelItem());
    }
}
