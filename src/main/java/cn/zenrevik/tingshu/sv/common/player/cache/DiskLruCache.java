package cn.zenrevik.tingshu.sv.common.player.cache;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A size-bounded cache of files in one folder: each entry is the file named by its key, written
 * first as "key.tmp" and renamed on commit. When the files exceed the maximum size, the least
 * recently used are deleted. The entries found in the folder are taken in when it is opened (oldest
 * first) and leftover ".tmp" files removed.
 */
public final class DiskLruCache {
    private static final String TMP_SUFFIX = ".tmp";

    private final File directory;
    private final long maxSize;
    /** Key to file size, least recently used first. */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(16, 0.75f, true);
    private final Set<String> editing = new HashSet<>();
    private long size;

    private DiskLruCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, long maxSize) throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, maxSize);
        File[] files = directory.listFiles();
        if (files != null) {
            ArrayList<File> found = new ArrayList<>();
            for (File file : files) {
                if (file.getName().endsWith(TMP_SUFFIX)) {
                    file.delete();
                } else if (file.isFile()) {
                    found.add(file);
                }
            }
            found.sort((a, b) -> Long.compare(a.lastModified(), b.lastModified()));
            for (File file : found) {
                cache.entries.put(file.getName(), file.length());
                cache.size += file.length();
            }
        }
        synchronized (cache) {
            cache.trimToSize();
        }
        return cache;
    }

    /** The entry's file, or null when the key has none. */
    public synchronized Snapshot get(String key) {
        Long length = entries.get(key);
        if (length == null) {
            return null;
        }
        File file = new File(directory, key);
        if (!file.isFile()) {
            entries.remove(key);
            size -= length;
            return null;
        }
        return new Snapshot(file);
    }

    /** An editor for the key's entry, or null while another edit of it is open. */
    public synchronized Editor edit(String key) {
        if (!editing.add(key)) {
            return null;
        }
        return new Editor(key);
    }

    public File getDirectory() {
        return directory;
    }

    public synchronized long size() {
        return size;
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            new File(directory, eldest.getKey()).delete();
            size -= eldest.getValue();
            it.remove();
        }
    }

    private synchronized boolean complete(Editor editor, boolean success) {
        editing.remove(editor.key);
        File tmp = editor.tmpFile();
        if (!success) {
            tmp.delete();
            return false;
        }
        File clean = new File(directory, editor.key);
        Long old = entries.remove(editor.key);
        if (old != null) {
            size -= old;
        }
        clean.delete();
        if (!tmp.isFile() || !tmp.renameTo(clean)) {
            tmp.delete();
            return false;
        }
        entries.put(editor.key, clean.length());
        size += clean.length();
        trimToSize();
        return entries.containsKey(editor.key);
    }

    public static final class Snapshot {
        private final File file;

        Snapshot(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }
    }

    public final class Editor {
        private final String key;
        private boolean done;

        Editor(String key) {
            this.key = key;
        }

        File tmpFile() {
            return new File(directory, key + TMP_SUFFIX);
        }

        /** The file to write the entry into; it becomes the entry on commit. */
        public File newFile() {
            return tmpFile();
        }

        /** Publishes what was written; true when the entry is now in the cache. */
        public boolean commit() {
            if (done) {
                return false;
            }
            done = true;
            return complete(this, true);
        }

        /** Drops what was written; nothing happens after a commit. */
        public void abort() {
            if (done) {
                return;
            }
            done = true;
            complete(this, false);
        }
    }
}
