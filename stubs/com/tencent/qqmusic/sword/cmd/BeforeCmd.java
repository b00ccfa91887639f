// Stand-in for the outside Sword hot-patch SDK (com.tencent.qqmusic.sword.cmd): written from this
// project's callers; not the vendor's code.
package com.tencent.qqmusic.sword.cmd;

/** A patch command run before the patched method. */
public interface BeforeCmd {

    void execute(Object[] args, Object currInstance, int methodId);
}
