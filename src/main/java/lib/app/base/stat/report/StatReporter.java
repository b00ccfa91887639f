package lib.app.base.stat.report;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import app.core.base.log.Logger;
import lib.app.base.stat.psrc.PsrcInfo;

/**
 * The user-action statistics: each report is one line of "KEY:value" fields, written to the
 * log under {@link #TAG}.
 */
public final class StatReporter {
    public static final String TAG = "StatReporter";

    private StatReporter() {
    }

    /** The fields of one report, in the order they are set. */
    public static class ReportBuilder {
        private final Map<String, String> params = new LinkedHashMap<>();

        public ReportBuilder(String type) {
            params.put("TYPE", type);
        }

        public ReportBuilder putParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public ReportBuilder putFlag(String key, boolean flag) {
            return putParam(key, flag ? "1" : "0");
        }

        public ReportBuilder setStep(int step) {
            return putParam("STEP", String.valueOf(step));
        }

        public ReportBuilder setSource(String source) {
            return putParam("SOURCE", source);
        }

        public ReportBuilder setPsrc(String psrc) {
            return putParam("PSRC", psrc);
        }

        public ReportBuilder setId(long id) {
            return putParam("ID", String.valueOf(id));
        }

        public ReportBuilder setIds(String ids) {
            return putParam("IDS", ids);
        }

        public ReportBuilder setName(String name) {
            return putParam("NAME", name);
        }

        public ReportBuilder setCategory(String category) {
            return putParam("CAT", category);
        }

        public ReportBuilder setChecked(boolean checked) {
            return putFlag("CHECKED", checked);
        }

        public ReportBuilder setType(int type) {
            return putParam("PTYPE", String.valueOf(type));
        }

        public ReportBuilder setPageName(String name) {
            return putParam("PAGE", name);
        }

        public ReportBuilder setLevel(int level) {
            return putParam("LEVEL", String.valueOf(level));
        }

        public ReportBuilder setPageId(long id) {
            return putParam("PAGEID", String.valueOf(id));
        }

        public String build() {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('|');
                }
                sb.append(e.getKey()).append(':').append(e.getValue() == null ? "" : e.getValue());
            }
            return sb.toString();
        }
    }

    public static void report(ReportBuilder builder) {
        if (builder != null) {
            send(builder.build());
        }
    }

    /** A report of one action by its name. */
    public static void report(String action) {
        send(new ReportBuilder("ACTION").setName(action).build());
    }

    /** A report of an event (see {@link #build}) with its value. */
    public static void report(String event, String value) {
        send(new ReportBuilder("EVENT").putParam("EVENT", event).putParam("VALUE", value).build());
    }

    /** A report of an operation (play, share, download, collect) on one item. */
    public static void report(String type, int op, String psrc, long id, String name, String extra) {
        send(new ReportBuilder(type).putParam("OP", String.valueOf(op)).setPsrc(psrc).setId(id)
                .setName(name).putParam("EXTRA", extra).build());
    }

    /** A click on an item (its name, id and kind) of the page the source names. */
    public static void reportClick(String name, long id, int kind, PsrcInfo psrc) {
        send(itemReport("CLICK", name, id, kind, psrc));
    }

    /** A click on an item (its id, name and kind) of the page the source names. */
    public static void report(long id, String name, int kind, PsrcInfo psrc) {
        reportClick(name, id, kind, psrc);
    }

    /** A click on an ad (its id and type) of the page the source names. */
    public static void report(long id, int type, int kind, PsrcInfo psrc) {
        reportClick(String.valueOf(type), id, kind, psrc);
    }

    /** The items of a page that came into sight (their names, joined), from the page the source names. */
    public static void reportShow(String names, int kind, PsrcInfo psrc) {
        send(itemReport("SHOW", names, -1, kind, psrc));
    }

    /** A search of a word from the page the source names. */
    public static void sendSearchLog(String word, long id, int kind, PsrcInfo psrc) {
        send(itemReport("SEARCH", word, id, kind, psrc));
    }

    /** A web page opened. */
    public static void reportUrl(String url) {
        send(new ReportBuilder("URL").putParam("URL", url).build());
    }

    /** The name of an event: its source, page and action joined. */
    public static String build(String source, String page, String action) {
        return source + "->" + page + "->" + action;
    }

    /** A value as it goes into a report field (URL-encoded UTF-8). */
    public static String encode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static String itemReport(String type, String name, long id, int kind, PsrcInfo psrc) {
        PsrcInfo info = psrc == null ? new PsrcInfo("", -1) : psrc;
        return new ReportBuilder(type).setName(name).setId(id).putParam("KIND", String.valueOf(kind))
                .setPsrc(info.getPsrc()).putParam("POS", String.valueOf(info.getPosition())).build();
    }

    private static void send(String line) {
        Logger.info(TAG, line);
    }
}
