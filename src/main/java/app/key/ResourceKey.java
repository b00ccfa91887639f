/*
 * Wraps a key object and its owner as one hash key, with a volatile flag that starts true when
 * constructed.
 */
package app.key;

public final class ResourceKey
{
    public final Object     key;
    public final KeyOwner   owner;
    public volatile boolean active;

    public ResourceKey(Object key, KeyOwner owner)
    {
        this.key = key;
        this.owner = owner;
        this.active = true;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof ResourceKey)
        {
            ResourceKey rk = (ResourceKey) obj;
            // The key is compared by reference, not equals, so two equal but distinct key objects
            // count as different entries.
            return this.key == rk.key && this.owner.equals(rk.owner);
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return key.hashCode() + this.owner.id.hashCode();
    }
}
