package kw.app.service.account;

/** The VIP state that the pages show. */
public final class VipStatusHelper {
    private VipStatusHelper() {
    }

    /** The state is read from the user's record when asked ({@code VipInfoHelper}): nothing is kept to refresh. */
    public static void refresh() {
    }
}
