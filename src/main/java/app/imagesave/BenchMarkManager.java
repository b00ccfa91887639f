/*
 * Supplies a device benchmark score as an int, preferring a value saved in the default preferences
 * and kept in a static field, and otherwise falling back to the benchmark provider's cached
 * result. getCompositeScore drives the lookup, with readStoredScore and requestDeviceScore as its
 * helpers.
 */
package app.imagesave;

import com.tencent.component.utils.LogUtil;
import com.lordaren.modular.component.service.privacy.IPrivacyService;

import org.jetbrains.annotations.NotNull;

import benchmark.BenchMarkProvider;
import benchmark.BenchMarkResult;
import app.core.AppContextHolder2;
import privacy.PrivacyManager;

public final class BenchMarkManager {
    @NotNull
    public static final BenchMarkManager INSTANCE = new BenchMarkManager();
    private static final String TAG = "BenchMarkManager";
    private static final String BENCH_MARK_SCORE_KEY = "bench_mark_score";

    /**
     * -1 means nothing has been cached yet; once a stored score is found it is kept here for later
     * calls.
     */
    public static int cachedScore = -1;

    public final int getCompositeScore() {
        int score = cachedScore;
        if (score == -1) {
            int stored = readStoredScore();
            if (stored != -1) {
                cachedScore = stored;
                score = stored;
            } else {
                // Nothing stored yet: fall back to the locally measured score without caching it.
                requestDeviceScore();
                BenchMarkResult result = BenchMarkProvider.getCachedResult(AppContextHolder2.getApplication());
                if (result != null) {
                    // The cast drops any fraction, so a primary score of 1234.9 gives 1234.
                    score = (int) result.primaryScore;
                } else {
                    score = 0;
                }
            }
        }

        LogUtil.g(TAG, "getBenchMarkCompositeScore->" + score);
        return score;
    }

    /**
     * A stored value of -1 reads the same as a missing key.
     */
    public final int readStoredScore() {
        return PreferenceStoreProvider.getPreferenceStore().getDefaultPreferences()
                .getInt(BENCH_MARK_SCORE_KEY, -1);
    }

    public final void requestDeviceScore() {
        String model = PrivacyManager.getService().getPrivateInfo(IPrivacyService.PrivateInfoType.MODEL);
        LogUtil.g(TAG, "reqGetDeviceScore->model=" + model);
    }
}
