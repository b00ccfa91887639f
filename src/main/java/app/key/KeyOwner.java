package app.key;

/**
 * The holder that ResourceKeys belong to, named by its id.
 */
public class KeyOwner {
    public final String id;

    public KeyOwner(String id) {
        this.id = id;
    }
}
