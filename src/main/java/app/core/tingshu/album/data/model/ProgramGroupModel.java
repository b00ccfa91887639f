package app.core.tingshu.album.data.model;

/**
 * One group of an album's chapters, as the download pages offer them (a range such as "1-50"):
 * its title, whether the user picked it, whether it is locked, and whether every chapter in it is
 * already downloaded.
 */
public class ProgramGroupModel {
    private String title;
    private boolean checked;
    private boolean locked;
    private boolean allDownloaded;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isAllDownloaded() {
        return allDownloaded;
    }

    public void setAllDownloaded(boolean allDownloaded) {
        this.allDownloaded = allDownloaded;
    }
}
