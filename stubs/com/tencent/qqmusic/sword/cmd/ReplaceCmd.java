// Stand-in for the outside Sword hot-patch SDK (com.tencent.qqmusic.sword.cmd): written from this
// project's callers; not the vendor's code.
package com.tencent.qqmusic.sword.cmd;

/** A patch command run instead of the patched method; its return value replaces the method's. */
public interface ReplaceCmd {

    Object execute(Object[] args, Object currInstance, int methodId);
}
