/*
 * Declares read access to a novel reader's state: its id, detail data and LiveData for it and for
 * loading, a finished flag, and an auto-play switch.
 */
package novel.reader;

import androidx.lifecycle.LiveData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import novel.NovelDetail;

public interface NovelReaderState {
    @Nullable
    NovelDetail getChapterData();

    @Nullable
    LiveData<NovelDetail> getReaderLiveData();

    boolean isFinished();

    void setAutoPlay(boolean z);

    @NotNull
    String getNovelId();

    @Nullable
    LiveData<Boolean> getLoadingLiveData();
}
