package app.delay;

/**
 * The owner a DelayedTask is queued for.
 */
public interface BinderRegistry {
}
