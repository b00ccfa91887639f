package cn.zenrevik.sing.ui.fragment.scanner.Utils;

/** The kinds of code, by a code link's {@code type} parameter (named in any case). */
public enum ScanType {
    SONGLIST, ALBUM, SINGLE, CD
}
