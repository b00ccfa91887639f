// Stand-in for the outside Sword hot-patch SDK (com.tencent.qqmusic.sword): written from this
// project's callers; not the vendor's code.
package com.tencent.qqmusic.sword;

/**
 * The switch table that patched methods test before asking {@link SwordProxy}: one bit per
 * method, read as {@code (switches1[index] >> bit) & 1}. No patch is ever installed here, so every
 * bit is 0 and callers always run their own code.
 */
public final class SwordSwitches {

    /**
     * All zeros. Never null, because some callers index it without a null check; large enough for
     * every index the callers read (the highest is 923).
     */
    public static final byte[] switches1 = new byte[1024];

    private SwordSwitches() {
    }
}
