package core.common.ui.dialog;

import java.util.HashMap;
import java.util.Map;

import cn.zenrevik.ui.common.KwDialog;

/** The weex dialogs that are up, by the id of the weex page they show, so a page can close its own. */
public class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();

    private final Map<String, KwDialog> dialogs = new HashMap<>();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String instanceId, KwDialog dialog) {
        dialogs.put(instanceId, dialog);
    }

    public synchronized void unregister(String instanceId) {
        dialogs.remove(instanceId);
    }

    public synchronized KwDialog getDialog(String instanceId) {
        return dialogs.get(instanceId);
    }
}
