/*
 * Two process-wide flags, volatile so a write on one thread is visible to reads on others.
 */
package config.flags;

public class VolatileFlags {
    public static volatile boolean active = false;
    public static volatile boolean ready = false;
}
