package e.a.i.h;

import java.util.HashMap;
import java.util.Map;

/**
 * The main page's bar colour state by tab page id: the selected page, how far each page has
 * scrolled (the bar's colour follows it) and whether a page's own colour is in force.
 */
public class NavColorManager {
    private static final NavColorManager INSTANCE = new NavColorManager();

    private int selectedId = -1;
    private final Map<Integer, Integer> offsets = new HashMap<>();
    private final Map<Integer, Boolean> enabled = new HashMap<>();

    public static NavColorManager getInstance() {
        return INSTANCE;
    }

    public void select(int id) {
        selectedId = id;
    }

    public void setOffset(int id, int offset) {
        offsets.put(id, offset);
    }

    public void setEnabled(int id, boolean enable) {
        enabled.put(id, enable);
    }
}
