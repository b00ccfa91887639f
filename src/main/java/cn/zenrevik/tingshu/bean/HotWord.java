package cn.zenrevik.tingshu.bean;

/** A category of hot words: its id, its name on the tab and the date line of the list. */
public class HotWord {
    private int id;
    private String name;
    private String dateText;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateText() {
        return dateText;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }
}
