/*
 * Describes one test result: a test ID, a channel ID, two string-to-string maps and a nested
 * AbtestPassback, handled at indexes 0 to 4. readFrom fills the fields in index order, passing the
 * static cache objects for the map and struct fields, and writeTo emits each field only when it is
 * not null. UiABTestResponseRsp stores these as its map values.
 */
package telvaVan;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

import java.util.HashMap;
import java.util.Map;

import ixdetix.AbtestPassback;

public final class AbtestRspItem extends JceStruct {
    private static final long serialVersionUID = 0L;
    /**
     * These static samples are shared by every instance and filled only in the static block;
     * readFrom hands them to the reader, so any change to them reaches every later read.
     */
    public static Map<String , String> cache_mapParams;
    public static AbtestPassback cache_stPassback;
    public static Map<String , String> cache_mapExt;

    public AbtestRspItem() {
    }

    @Nullable
    public String testId = "";
    @Nullable
    public String strChannelId = "";
    @Nullable
    public Map<String, String> mapParams = null;
    @Nullable
    public AbtestPassback stPassback = null;
    @Nullable
    public Map<String, String> mapExt = null;

    @Override
    public void readFrom(c_2 inputStream) {
        this.testId = inputStream.y(0, false);
        this.strChannelId = inputStream.y(1, false);
        this.mapParams = (Map<String, String>) inputStream.h(cache_mapParams, 2, false);
        this.stPassback = (AbtestPassback) inputStream.g(cache_stPassback, 3, false);
        this.mapExt = (Map<String, String>) inputStream.h(cache_mapExt, 4, false);
    }

    @Override
    public void writeTo(d_2 outputStream) {
        if (this.testId != null) {
            outputStream.m(this.testId, 0);
        }
        if (this.strChannelId != null) {
            outputStream.m(this.strChannelId, 1);
        }
        if (this.mapParams != null) {
            outputStream.o(this.mapParams, 2);
        }
        if (this.stPassback != null) {
            outputStream.k(this.stPassback, 3);
        }
        if (this.mapExt != null) {
            outputStream.o(this.mapExt, 4);
        }
    }

    static {
        cache_mapParams = new HashMap<>();
        cache_mapParams.put("", "");
        cache_stPassback = new AbtestPassback();
        cache_mapExt = new HashMap<>();
        cache_mapExt.put("", "");
    }
}
