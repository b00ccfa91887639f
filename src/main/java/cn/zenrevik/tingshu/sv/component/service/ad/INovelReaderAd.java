/*
 * Extends INovelAd with a way to hand the implementation a reader page's data provider.
 */
package cn.zenrevik.tingshu.sv.component.service.ad;

import org.jetbrains.annotations.NotNull;

import listdata.ListDataProvider;

public interface INovelReaderAd extends INovelAd {
    void setReaderPage(@NotNull ListDataProvider page);
}
