package cn.zenrevik.base.config;

import android.util.Xml;

import cn.zenrevik.base.utils.PathUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The debug host table: hosts.xml in the directory {@code PathUtils.getDirectory(2)}, as
 * {@code <safeurl><host key=".." value=".."/>...</safeurl>}, read once into its store.
 */
public final class HostSettings {
    public static final HostSettings instance = new HostSettings();

    private Store store;

    private HostSettings() {
    }

    public synchronized Store getStore() {
        if (store == null) {
            store = new Store(read(new File(PathUtils.getDirectory(2), "hosts.xml")));
        }
        return store;
    }

    private static HashMap<String, String> read(File file) {
        HashMap<String, String> hosts = new HashMap<>();
        if (!file.exists()) {
            return hosts;
        }
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "host".equals(parser.getName())) {
                    hosts.put(parser.getAttributeValue(null, "key"), parser.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            return null;
        }
        return hosts;
    }

    /** The table of hosts (a host to the one that stands for it); null when the file can't be read. */
    public static final class Store {
        private final HashMap<String, String> hosts;

        Store(HashMap<String, String> hosts) {
            this.hosts = hosts;
        }

        public HashMap<String, String> getHosts() {
            return hosts;
        }
    }
}
