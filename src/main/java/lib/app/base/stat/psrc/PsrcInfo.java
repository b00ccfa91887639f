package lib.app.base.stat.psrc;

import java.io.Serializable;

/**
 * Where a page or an item was reached from: the path of pages ("听书->搜索->结果"), the position of
 * the item clicked on the last page (-1 for none), and for web pages the library path and the
 * link name they were opened with. Built and extended through {@link PsrcUtils}.
 */
public class PsrcInfo implements Serializable {
    public static final String SEPARATOR = "->";

    private final String psrc;
    private final int position;
    private final String libPath;
    private final String lcn;

    public PsrcInfo(String psrc, int position) {
        this(psrc, position, "", "");
    }

    public PsrcInfo(String psrc, int position, String libPath, String lcn) {
        this.psrc = psrc == null ? "" : psrc;
        this.position = position;
        this.libPath = libPath == null ? "" : libPath;
        this.lcn = lcn == null ? "" : lcn;
    }

    public String getPsrc() {
        return psrc;
    }

    public int getPosition() {
        return position;
    }

    public String getLibPath() {
        return libPath;
    }

    public String getLcn() {
        return lcn;
    }

    @Override
    public String toString() {
        return position < 0 ? psrc : psrc + "|" + position;
    }
}
