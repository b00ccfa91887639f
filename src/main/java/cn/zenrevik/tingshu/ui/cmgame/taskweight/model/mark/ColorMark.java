package cn.zenrevik.tingshu.ui.cmgame.taskweight.model.mark;

/** A mark in two colours: its rim (start) and its inside (end), the colour it shows. */
public class ColorMark extends Mark {
    private int startColor;
    private int endColor;

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public int getStartColor() {
        return startColor;
    }

    @Override
    public int getColor() {
        return endColor;
    }
}
