package app.reference;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A handle on one key of a RefCountedPool: every handle of a key shares the key's Entry, whose
 * count the pool raises and lowers.
 */
public class Reference {
    public final Entry entry;

    public Reference(Entry entry) {
        this.entry = entry;
    }

    public String key() {
        return entry.key;
    }

    public static class Entry {
        public final String key;
        public final AtomicInteger count;

        public Entry(String key, AtomicInteger count) {
            this.key = key;
            this.count = count;
        }
    }
}
