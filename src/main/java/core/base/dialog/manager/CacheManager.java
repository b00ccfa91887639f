package core.base.dialog.manager;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.ui.common.KwDialog;

/**
 * The dialog queue of KwDialog.isRealShowNow: a dialog shows when none is up or when it ranks
 * above every dialog that is up; otherwise it is kept, and the highest kept one (the earliest of
 * equal rank) is shown once the last dialog that is up is dismissed.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private final List<KwDialog> showing = new ArrayList<>();
    private final List<KwDialog> cached = new ArrayList<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean requestShow(KwDialog dialog) {
        for (KwDialog d : showing) {
            if (d.getPriority() >= dialog.getPriority()) {
                if (!cached.contains(dialog)) cached.add(dialog);
                return false;
            }
        }
        cached.remove(dialog);
        return true;
    }

    public synchronized void onDialogShown(KwDialog dialog) {
        if (!showing.contains(dialog)) showing.add(dialog);
    }

    public void onDialogDismissed(KwDialog dialog) {
        KwDialog next = null;
        synchronized (this) {
            showing.remove(dialog);
            cached.remove(dialog);
            if (showing.isEmpty()) {
                for (KwDialog d : cached) {
                    if (next == null || d.getPriority() > next.getPriority()) next = d;
                }
            }
        }
        if (next != null) next.isRealShowNow();
    }
}
