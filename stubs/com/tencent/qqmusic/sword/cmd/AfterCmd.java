// Stand-in for the outside Sword hot-patch SDK (com.tencent.qqmusic.sword.cmd): written from this
// project's callers; not the vendor's code.
package com.tencent.qqmusic.sword.cmd;

/** A patch command run after the patched method, given that method's return value. */
public interface AfterCmd {

    void execute(Object[] args, Object currInstance, int methodId, Object ret);
}
