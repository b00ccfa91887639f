package core.app.ksing.online.task;

import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.sing.ui.fragment.base.KSingBaseFragment;
import cn.zenrevik.ui.online.common.FragmentState;

import framework.core.base.cache.CacheManager;
import lib.core.base.http.HttpRequest;
import lib.core.base.http.HttpResponse;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * One request of an online page, run on the page's single-thread executor: the answer comes from
 * the cache while it is fresh (cacheMinutes; not for a forced request), else from the address (a
 * POST of the post bytes when set, read as GBK when asked), and is kept in the cache. A page that
 * asks two addresses runs a first task and then the end task, which hands both answers, in order,
 * to the listener's parser; only the end task tells the listener the outcome: NET_UNAVAILABLE
 * without a network, FAILURE when an answer did not come or could not be read, EMPTY for no data,
 * else SUCCESS with the data. The answers are read as they come: no decoding of them is known
 * here (the decode flag is kept for the page).
 */
public class KSingTask<T> implements Runnable {
    private static final String CACHE_CATEGORY = "ksing_online";
    /** The answers of the first tasks, for the end task that runs next on the same thread. */
    private static final ThreadLocal<List<String>> FIRST_ANSWERS = new ThreadLocal<List<String>>() {
        @Override
        protected List<String> initialValue() {
            return new ArrayList<>();
        }
    };

    public interface StateListener<T> {
        Object parse(String[] hits) throws Exception;

        void onResult(FragmentState state, boolean isPullToRefresh, Object t);
    }

    public interface UserStateViewListener<T> {
        void onStateView(FragmentState state, boolean isPullToRefresh, Object t);
    }

    private final String mUrl;
    private final int mCacheMinutes;
    private final boolean mPullToRefresh;
    private final StateListener<T> mListener;
    private boolean mForce;
    private boolean mKSingDecode = true;
    private byte[] mPostBytes;
    private boolean mGbk;
    private boolean mEndTask = true;
    private volatile boolean mRunning;

    public KSingTask(String url, int cacheMinutes, boolean pullToRefresh, StateListener<T> listener) {
        mUrl = url;
        mCacheMinutes = cacheMinutes;
        mPullToRefresh = pullToRefresh;
        mListener = listener;
        mRunning = true;
    }

    public void forceRequest() {
        mForce = true;
    }

    public void setKSingDecode(boolean decode) {
        mKSingDecode = decode;
    }

    public void setPostBytes(byte[] postBytes) {
        mPostBytes = postBytes;
    }

    public void useGbkCharset() {
        mGbk = true;
    }

    public void setEndTask(boolean endTask) {
        mEndTask = endTask;
    }

    /** Whether the task was made and has not finished yet. */
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void run() {
        try {
            if (!NetworkStateUtil.isNetworkAvailable()) {
                FIRST_ANSWERS.get().clear();
                tell(FragmentState.NET_UNAVAILABLE, null);
                return;
            }
            String answer = fetch();
            if (!mEndTask) {
                FIRST_ANSWERS.get().add(answer);
                return;
            }
            List<String> hits = new ArrayList<>(FIRST_ANSWERS.get());
            FIRST_ANSWERS.get().clear();
            hits.add(answer);
            if (hits.contains(null)) {
                tell(FragmentState.FAILURE, null);
                return;
            }
            Object data;
            try {
                data = mListener.parse(hits.toArray(new String[0]));
            } catch (KSingBaseFragment.EmptyDataException e) {
                tell(FragmentState.EMPTY, null);
                return;
            } catch (Exception e) {
                tell(FragmentState.FAILURE, null);
                return;
            }
            tell(data == null ? FragmentState.EMPTY : FragmentState.SUCCESS, data);
        } finally {
            mRunning = false;
        }
    }

    private String fetch() {
        String key = mPostBytes == null ? mUrl : mUrl + "#" + new String(mPostBytes);
        if (!mForce && mCacheMinutes > 0) {
            String cached = CacheManager.getInstance().read(CACHE_CATEGORY, key);
            if (cached != null) {
                return cached;
            }
        }
        HttpRequest request = new HttpRequest();
        HttpResponse response = mPostBytes == null ? request.get(mUrl) : request.post(mUrl, mPostBytes);
        if (response == null || !response.isOk() || response.data == null) {
            return null;
        }
        String answer = new String(response.data, Charset.forName(mGbk ? "GBK" : "UTF-8"));
        if (mCacheMinutes > 0) {
            CacheManager.getInstance().cache(CACHE_CATEGORY, 60, mCacheMinutes, key, answer);
        }
        return answer;
    }

    private void tell(FragmentState state, Object data) {
        if (mEndTask) {
            mListener.onResult(state, mPullToRefresh, data);
        }
    }
}
