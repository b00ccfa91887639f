/*
 * Builds a three-element array of primary score, secondary score and their weighted blend from two
 * benchmark results; a missing result or a zero score yields all zeros.
 */
package app.imagesave;

import androidx.annotation.NonNull;

import benchmark.BenchMarkProvider;
import benchmark.BenchMarkResult;
import app.core.AppContextHolder2;

public class DeviceScores {

    @NonNull
    public static float[] computeScores() {
        BenchMarkResult result1 = BenchMarkProvider.getCachedResult(AppContextHolder2.getApplication());
        BenchMarkResult result2 =
                BenchMarkProvider.fetchResult(AppContextHolder2.getApplication(), Runnable::run, null);

        if (result1 == null
                || result1.primaryScore == 0
                || result2 == null
                || result2.secondaryScore == 0) {
            // A new float array is all zeros, so callers get {0, 0, 0}.
            return new float[3];
        }

        float score1 = result1.primaryScore;
        float score2 = result2.secondaryScore;
        // Weighted 80/20 blend of the two scores.
        float composite = (score1 * 0.8f) + (score2 * 0.2f);
        // For example, scores of 1000 and 500 give 800 + 100 = 900.
        return new float[]{score1, score2, composite};
    }
}
