package core.common.feature.list.paging;

/** A range from {@code start} to {@code end}; -1 at both ends marks a range that is not set. */
public class PageRange {
    public int start;
    public int end;

    public PageRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public boolean isSet() {
        return start >= 0 && end >= start;
    }
}
