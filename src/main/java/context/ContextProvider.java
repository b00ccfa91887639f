package context;

/**
 * Holds the process's context and the id of the user it runs for.
 */
public interface ContextProvider {
    void setUid(String uid);
}
