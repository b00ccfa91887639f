package cn.zenrevik.tingshu.ui.cmgame.taskweight.model.mark;

/** How a landmark's mark looks on the bar once reached: its colour (0: the bar's progress colour). */
public class Mark {
    public int getColor() {
        return 0;
    }
}
