package lib.app.base.stat.psrc;

import android.text.TextUtils;

/** Builds the source paths of pages and items ({@link PsrcInfo}); none of them changes its argument. */
public final class PsrcUtils {
    private PsrcUtils() {
    }

    /** A path of one page name at the given position. */
    public static PsrcInfo create(String name, int position) {
        return new PsrcInfo(name, position);
    }

    /** The source of a web page: its library path, the link it was opened by and the position. */
    public static PsrcInfo create(String libPath, String jumpPath, int position) {
        return new PsrcInfo(libPath, position, libPath, jumpPath);
    }

    /** Never null: the given source, or an empty one. */
    public static PsrcInfo get(PsrcInfo info) {
        return info != null ? info : new PsrcInfo("", -1);
    }

    /** The path with one more page (an empty name adds none), at the same position. */
    public static PsrcInfo append(PsrcInfo info, String name) {
        PsrcInfo base = get(info);
        return append(base, name, base.getPosition());
    }

    /** The path with one more page or item, at the given position. */
    public static PsrcInfo append(PsrcInfo info, String name, int position) {
        PsrcInfo base = get(info);
        String path = base.getPsrc();
        if (!TextUtils.isEmpty(name)) {
            path = TextUtils.isEmpty(path) ? name : path + PsrcInfo.SEPARATOR + name;
        }
        return new PsrcInfo(path, position, base.getLibPath(), base.getLcn());
    }

    /** The same path at another position. */
    public static PsrcInfo withPosition(PsrcInfo info, int position) {
        return append(info, "", position);
    }
}
