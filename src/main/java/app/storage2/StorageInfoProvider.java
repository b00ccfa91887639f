package app.storage2;

import org.jetbrains.annotations.Nullable;

/**
 * 存储 相关数据提供
 */
public interface StorageInfoProvider {

    /**
     * 通常是UserId
     */
    @Nullable
    String getFirstKey();

    /**
     * 一通常使用的是AppId
     */
    @Nullable
    String getSecondKey();

}
