/*
 * Declares chapter navigation over a list of ReaderModel items: checking and validating chapters,
 * exposing the current chapter and its id as LiveData, saving a reading position, stepping to the
 * next or previous chapter, and updating a chapter as a suspend call. Static helpers fill in the
 * default null id for the two stepping methods.
 */
package novel.reader;

import androidx.lifecycle.LiveData;

import app.reader.model.ReaderModel;

import app.listing.ModelListSource;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import obtavex.NovelPositon;

public interface NovelChapterNavigator extends ModelListSource<ReaderModel> {
    boolean canLoadChapter(@NotNull String str);

    @Nullable
    ReaderModel getCurrentChapter();

    @NotNull
    LiveData<String> getChapterIdLiveData();

    @NotNull
    LiveData<ReaderModel> getCurrentChapterLiveData();

    boolean isValidChapter(@NotNull ReaderModel readerModel);

    void savePosition(@NotNull String str, @NotNull NovelPositon novelPositon);

    @Nullable
    ReaderModel takeNextChapter(@Nullable String str);

    @Nullable
    ReaderModel takePrevChapter(@Nullable String str);

    @Nullable
    Object updateChapter(@NotNull ReaderModel readerModel, boolean z, @NotNull Continuation<? super ReaderModel> continuation);

    public static final class ChapterNavigationDefaults {
        /**
         * Bit 0 of i marks str as omitted: with mask 1 any given id becomes null, with mask 0 an
         * id such as "c7" is kept, then takeNextChapter runs.
         */
        public static ReaderModel takeNextChapter(NovelChapterNavigator novelChapterNavigator, String str, int i, Object obj) {
            // A non-null obj signals a super call with default arguments, which this helper
            // rejects.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: takeNextChapter");
            }
            if ((i & 1) != 0) {
                str = null;
            }
            return novelChapterNavigator.takeNextChapter(str);
        }

        /**
         * Follows the same mask rule as the takeNextChapter helper.
         */
        public static ReaderModel takePrevChapter(NovelChapterNavigator novelChapterNavigator, String str, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: takePrevChapter");
            }
            if ((i & 1) != 0) {
                str = null;
            }
            return novelChapterNavigator.takePrevChapter(str);
        }
    }

}
