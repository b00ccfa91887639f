package lib.app.command.pop;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** The pages that a command (a link the user copied, say) popped up, until each closes. */
public final class CommandPopManager {
    private static final CommandPopManager INSTANCE = new CommandPopManager();

    private final List<Fragment> pages = new ArrayList<Fragment>();

    private CommandPopManager() {
    }

    public static CommandPopManager getInstance() {
        return INSTANCE;
    }

    public synchronized void unregister(Fragment page) {
        pages.remove(page);
    }
}
