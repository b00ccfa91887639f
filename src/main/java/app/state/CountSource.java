/*
 * Exposes a source's item count both as observable LiveData and directly.
 */
package app.state;

import androidx.lifecycle.LiveData;

import org.jetbrains.annotations.NotNull;

public interface CountSource {

    @NotNull
    LiveData<Integer> getCountLiveData();

    /**
     * 获取数据源的条数
     */
    int getCount();

}
