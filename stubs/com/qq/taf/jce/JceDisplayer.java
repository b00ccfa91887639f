// Stand-in for the outside JCE (TARS) struct serialization SDK (com.qq.taf.jce): written from this
// project's callers; not the vendor's code.
package com.qq.taf.jce;

/**
 * Appends struct fields to a StringBuilder for debug output. display writes one indented
 * "name: value" line per field; displaySimple writes the values on one line, separated by "|".
 */
public class JceDisplayer {

    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    /** Appends "name: value" on its own line, indented by one tab per level. */
    public void display(long value, String fieldName) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (fieldName != null) {
            sb.append(fieldName).append(": ");
        }
        sb.append(value).append('\n');
    }

    /** Appends the value, then "|" when more values follow. */
    public void displaySimple(long value, boolean hasMore) {
        sb.append(value);
        if (hasMore) {
            sb.append('|');
        }
    }
}
