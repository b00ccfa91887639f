package app.core.ui.home;

import java.util.HashMap;
import java.util.Map;

/**
 * The colours that the main page's weex tabs give their bar: per tab (its item id) the colours of
 * its slots (slot 0 the title's) and whether the bar is dark now, as the page scrolled.
 */
public final class TabColorManager {
    private static final TabColorManager INSTANCE = new TabColorManager();

    private final Map<Integer, Map<Integer, Integer>> colors = new HashMap<>();
    private final Map<Integer, Boolean> dark = new HashMap<>();

    private TabColorManager() {
    }

    public static TabColorManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setTabColor(int itemId, boolean dark) {
        this.dark.put(itemId, dark);
    }

    public synchronized void setColor(int itemId, int slot, int color) {
        Map<Integer, Integer> slots = colors.get(itemId);
        if (slots == null) {
            colors.put(itemId, slots = new HashMap<>());
        }
        slots.put(slot, color);
    }

    /** The tab's title colour (slot 0); 0 when the page gave none. */
    public synchronized int getColor(int itemId) {
        Map<Integer, Integer> slots = colors.get(itemId);
        Integer color = slots == null ? null : slots.get(0);
        return color == null ? 0 : color;
    }
}
