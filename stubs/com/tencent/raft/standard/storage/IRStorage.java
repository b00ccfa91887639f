// Stand-in for the RAFT storage interface (com.tencent.raft.standard.storage, the key-value
// storage that RAFT components are given): written from this project's callers; not the vendor's code.
package com.tencent.raft.standard.storage;

/** A storage handed to storage2.StorageHelper.init; the project calls none of its members. */
public interface IRStorage {
}
