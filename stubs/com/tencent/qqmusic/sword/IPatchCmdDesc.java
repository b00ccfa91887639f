// Stand-in for the outside Sword hot-patch SDK (com.tencent.qqmusic.sword): written from this
// project's callers; not the vendor's code.
package com.tencent.qqmusic.sword;

/** Implemented by patch commands that can name the parameter types of the method they patch. */
public interface IPatchCmdDesc {

    /** The parameter types of the patched method with this id; null means none are known. */
    Class<?>[] getTargetMethodParamsClassTypes(int methodId);
}
