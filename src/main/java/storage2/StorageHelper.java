package storage2;

import com.tencent.raft.standard.storage.IRStorage;

/**
 * helper to init {@link IRStorage}
 */
public final class StorageHelper {

    /**
     * 不做任何处理
     *
     * @param defaultStorage 默认Storge
     */
    public static void init(IRStorage defaultStorage) {
    }
}
