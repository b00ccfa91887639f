package app.main.mod.vip;

/**
 * The pay flow's kinds: what songs are paid for ({@link PayAction}) and the VIP action that a
 * web pay page is opened for ({@link VipAction}, told to the page by name).
 */
public final class PayTypes {
    private PayTypes() {
    }

    public enum PayAction {
        DOWNLOAD, PLAY
    }

    public enum VipAction {
        DOWNLOAD, PLAY
    }
}
