package cn.zenrevik.tingshu.ui.album.program;

/** One page of a list from the server: its items and how many the whole list holds. */
public class ProgramListResult<T> {
    private T list;
    private int totalCount;

    public ProgramListResult() {
    }

    public ProgramListResult(T list, int totalCount) {
        this.list = list;
        this.totalCount = totalCount;
    }

    public T getList() {
        return list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setList(T list) {
        this.list = list;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
