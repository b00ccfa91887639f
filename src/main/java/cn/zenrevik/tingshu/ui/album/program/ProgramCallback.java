package cn.zenrevik.tingshu.ui.album.program;

/** Told how many chapters the album has once the programme list knows it. */
public interface ProgramCallback {

    void onCountChanged(int count);
}
