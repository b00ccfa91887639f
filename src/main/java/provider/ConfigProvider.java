package provider;

/**
 * Hands a start-up task its input: StartupDispatcher calls get() once while it builds the task
 * list and gives the result to the task as its metadata.
 */
public interface ConfigProvider<T> {
    T get();
}
