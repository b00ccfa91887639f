/*
 * Hosts a search page whose input box drives three child fragments (search history, suggestions
 * for the typed text, and results), swapped inside one container by the inner FragmentSwitcher.
 * Typing while the box has focus goes through updateSearch: empty text shows history, and any
 * other text shows the tip fragment. Submitting through the keyboard's search or Enter action, the
 * static goResultPage, or an initial search word from the arguments all funnel into goResult. A
 * static reference to the live instance is set in onViewCreated and cleared in onDestroyView, so
 * other code can reach the current search and its log info. Hint words come from the search
 * manager's callback, which picks one at random.
 */
package cn.zenrevik.tingshu.ui.fragment.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.uilib.BrowserActivity;
import cn.zenrevik.base.uilib.KwJavaScriptInterface;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.utils.AppInfo;
import cn.zenrevik.base.utils.Assertions;
import cn.zenrevik.base.utils.CommonUtils;
import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.mod.mobilead.MobileAdManager;
import cn.zenrevik.mod.mobilead.sdk.ttad.TTUtils;
import cn.zenrevik.mod.weex.ass.AssetsUtil;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.bean.SearchKeyword;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.utils.router.AdJumper;
import cn.zenrevik.tingshuweb.ui.fragment.X5WebFragment;
import cn.zenrevik.ui.fragment.BaseFragmentV3;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.ui.utils.KeyboardUtils;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.core.base.http.HttpRequest;
import device.DeviceInfo;
import app.core.base.log.Logger;
import lib.app.base.stat.report.StatReporter;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import lib.app.base.stat.search.info.DtSearchInfo;
import app.core.mod.manager.UserManager;
import lib.core.ui.page.jump.AccountLoginLauncher;

import java.util.List;
import java.util.Random;

/**
 * 搜索主页
 */
public class TsSearchHomeFragment extends BaseFragmentV3 implements View.OnClickListener {

    /**
     * Points at the instance whose view currently exists, so the static callers below get null or
     * do nothing when no search page is showing.
     */
    private static TsSearchHomeFragment sFragment;

    /**
     * Returns the live page's log info, or null when no instance is registered.
     */
    @Nullable
    public static DtSearchInfo getDtSearchInfo() {
        if (sFragment == null)
            return null;
        return sFragment.mDtSearchLogInfo;
    }

    /**
     * Log info filled during a search. showResult writes the keyword and search info into it. The
     * entry paths set clickArea before calling goResult: 0 for an initial search word, 50001 when
     * the hint is searched, and 50003 for a keyboard submit. setDTSearchLogInfo can replace the
     * whole object.
     */
    @NonNull
    private DtSearchInfo mDtSearchLogInfo = new DtSearchInfo();

    /**
     * Stores the hint and the initial search word in the arguments bundle, which onCreate reads
     * back; the source info is set on the field directly. No "hintType" is written here, so the
     * hint result type keeps its default of 1.
     */
    public static TsSearchHomeFragment getInstance(PsrcInfo psrcInfo, String hint, String search) {
        TsSearchHomeFragment fragment = new TsSearchHomeFragment();
        fragment.psrcInfo = psrcInfo;
        Bundle bundle = new Bundle();
        bundle.putString("hint", hint);
        bundle.putString("search", search);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Forwards to the live instance with logging off; does nothing if no page view exists.
     */
    public static void goResultPage(String keyword, int type, PsrcInfo psrcInfo) {
        if (sFragment == null)
            return;
        sFragment.goResult(keyword,type,false,psrcInfo);
    }

    /**
     * Source info handed to child fragments and searches; onCreate and onNewIntent extend it
     * through PsrcUtils.append.
     */
    public PsrcInfo psrcInfo;

    private View mContentLayoutV;
    private EditText mSearchET;
    private View mClearInputV;
    private View mCancelV;

    private FragmentSwitcher mFragmentAdapter;

    /**
     * Hint shown in the box, taken from the arguments or from a randomly picked hint word; when it
     * is empty, onViewCreated asks the search manager for hint words.
     */
    private String mHintWord;
    private String mInitSearchWord;
    /**
     * Result type used when the hint itself is searched; it defaults to 1 and is updated together
     * with mHintWord.
     */
    private int mHintWordResultType = 1;

    /**
     * Keeps one child fragment per tag in the container and tracks which one is current. A single
     * pending transaction is shared: getOrAddFragment adds or shows the target, showFragment hides
     * the previous current one and flips the visibility flags, and commitPending runs everything
     * at once, so callers must keep that order.
     */
    private class FragmentSwitcher {
        private String tipTag = "";
        private String historyTag = "history";
        private String resultTag = "result";
        private FragmentManager fragmentManager;
        private FragmentTransaction transaction = null;
        private Fragment currentFragment = null;
        private @IdRes
        int containerId;

        private FragmentSwitcher(@IdRes int containerId) {
            this.containerId = containerId;
            this.fragmentManager = getChildFragmentManager();
        }

        /**
         * Drops the manager and transaction when the view is destroyed; getOrAddFragment and
         * showFragment fetch or begin them again lazily, so the switcher stays usable afterwards.
         */
        private void release() {
            fragmentManager = null;
            transaction = null;
        }

        /**
         * Commits synchronously and tolerates an already saved state, so the child is swapped
         * before the caller returns. The transaction is then cleared so the next switch begins a
         * new one; an empty transaction is left in place and reused.
         */
        private void commitPending() {
            if (transaction != null && !transaction.isEmpty()) {
                transaction.commitNowAllowingStateLoss();
                transaction = null;
            }
        }

        /**
         * Maps a tag to a new child fragment; an unknown tag yields null, which getOrAddFragment
         * rejects through Assertions.check.
         */
        @Nullable
        private Fragment createFragment(String tag) {
            if (tipTag.equals(tag)) {
                return TsSearchTipFragment.getInstance(psrcInfo);
            }
            if (historyTag.equals(tag)) {
                return TsSearchHistoryFragment.getInstance(psrcInfo);
            }
            if (resultTag.equals(tag)) {
                return TsSearchResultFragment.getInstance();
            }
            return null;
        }

        /**
         * Reuses the fragment already registered under the tag and shows it, or creates and adds
         * it on first request. A fragment that is not yet current is marked invisible to the menu
         * and the user here; showFragment turns those flags on once it becomes current.
         */
        private Fragment getOrAddFragment(String tag){
            if (fragmentManager == null){
                fragmentManager = getChildFragmentManager();
            }
            if (transaction == null){
                transaction = fragmentManager.beginTransaction();
            }
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = createFragment(tag);
                Assertions.check(fragment != null);
                transaction.add(containerId, fragment, tag);
            } else {
                transaction.show(fragment);
            }
            if (fragment == currentFragment) {
                return fragment;
            }
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);

            return fragment;
        }

        /**
         * Does nothing when the target is already current; otherwise it hides the old current
         * fragment and marks it invisible. It never adds or shows the new fragment itself, so
         * getOrAddFragment must come first on the same pending transaction.
         */
        private void showFragment(Fragment fragment){
            if (fragment == currentFragment) {
                return;
            }
            if (fragmentManager == null){
                fragmentManager = getChildFragmentManager();
            }
            if (transaction == null){
                transaction = fragmentManager.beginTransaction();
            }
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
                transaction.hide(currentFragment);
            }
            if (fragment != null){
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentFragment = fragment;
        }

        /**
         * Returns early once detached from the activity, as the other show methods do. The tip
         * text is handed to the fragment before the transaction commits.
         */
        void showTip(String text){
            if (getActivity() == null)
                return;
            TsSearchTipFragment tipFragment = (TsSearchTipFragment)getOrAddFragment(tipTag);
            showFragment(tipFragment);
            tipFragment.updateTip(text,1);
            commitPending();
        }

        void showHistory(){
            if (getActivity() == null)
                return;
            TsSearchHistoryFragment historyFragment = (TsSearchHistoryFragment) getOrAddFragment(historyTag);
            showFragment(historyFragment);
            commitPending();
        }

        /**
         * Records the keyword in search history first, then switches to the result page and starts
         * the search. The keyword carries the given result type and the current time. The log info
         * receives the same keyword before search runs, so getDtSearchInfo already reflects it.
         */
        void showResult(String key,int type,boolean isNeedLog,PsrcInfo psrcInfo) {
            if (getActivity() == null)
                return;
            UserManager.getSearchMgr().addSearchHistory(key, type);
            TsSearchResultFragment fragment = (TsSearchResultFragment) getOrAddFragment(resultTag);
            showFragment(fragment);
            fragment.setPsrcInfo(psrcInfo);
            SearchKeyword keyword = new SearchKeyword();
            keyword.setKeyword(key);
            keyword.setResultType(type);
            keyword.setTime(System.currentTimeMillis());
            mDtSearchLogInfo.keyword = key;
            mDtSearchLogInfo.searchInfo = SearchUtils.toLogInfo(keyword);
            fragment.search(keyword);
            fragment.needSendLog(isNeedLog);

            commitPending();
        }
    }

    /**
     * An initial search word means the page opens straight on a search; without one it opens on
     * history with the keyboard raised.
     */
    private boolean initShowHistory() {
        return TextUtils.isEmpty(mInitSearchWord);
    }

    /**
     * Hint words are requested only when no hint was supplied by the caller.
     */
    private boolean initRequestHnitWord() {
        return (TextUtils.isEmpty(mHintWord));
    }

    /**
     * Shared entry point for keyboard submit, goResultPage, onNewIntent and the initial search
     * word; the caller has already set the click area, unless the hint fallback below overrides
     * it.
     */
    private void goResult(String text, int resultType, boolean isNeedLog, PsrcInfo psrcInfo) {
            // An empty query falls back to the hint. A hint that differs from the default
            // search_hint string is searched with mHintWordResultType and click area 50001; the
            // default hint becomes empty text. Example: an empty box whose hint was set by
            // onHintWordsLoaded searches that hint word, while an empty box showing only the
            // default hint yields "".
            if (TextUtils.isEmpty(text)){
                text = mSearchET.getHint().toString().trim();
                if (!getResources().getString(R.string.search_hint).equals(text)) {
                    resultType = mHintWordResultType;
                    mDtSearchLogInfo.clickArea = 50001;
                } else {
                    text= "";
                }
            }

            // Focus is cleared before any text is written. The watcher calls updateSearch only
            // while the box has focus, so writing text here does not swap the tip fragment back
            // in.
            mSearchET.clearFocus();
            hideKeyBoard();

            if (text.startsWith("")) {
                if (text.equals("")) {
                    if (TextUtils.isEmpty(AppInfo.versionName)){
                        ToastUtils.show("");
                    }else {
                        ToastUtils.show(AppInfo.versionName);
                    }
                } else if (text.startsWith("")) {
                    if (MainActivity.getInstance() != null) {
                        BrowserActivity.startBrowser(MainActivity.getInstance(), text.substring(13), "", new KwJavaScriptInterface());
                    }
                } else if (text.startsWith("")) {
                    X5WebFragment.InitParams params = AccountLoginLauncher.createParams(text.substring(11), "", "", "");
                    params.bgResId = R.color.search_result_bg;
                    AccountLoginLauncher.openWeb(params);
                } else if (text.startsWith("")) {
                    List<String> nformation = CommonUtils.getDebugInfoList();
                    if (nformation != null) {
                        ToastUtils.show(nformation.toString());
                    }
                } else if (text.startsWith("")) {
                    Logger.setDebug(!Logger.isDebug());
                    AppInfo.isDebugBuild ^= true;
                    ToastUtils.show("当前调试状态：" + AppInfo.isDebugBuild);
                } else if (text.startsWith("")) {
                    boolean sRTMode = Logger.isLogEnabled();
                    sRTMode = !sRTMode;
                    Logger.setLogEnabled(sRTMode);
                    ToastUtils.show("当前日志状态：" + Logger.isLogEnabled());
                } else if (text.startsWith("")) {
                    ToastUtils.show(AppInfo.getDeviceUid());
                } else if (text.startsWith("")) {
                    if (text.length() > 13){
                        UrlUtils.setHost(text.substring(13), "url");
                    }
                }else if (text.startsWith("qdcx007 imghost")) {
                    if (text.length() > 16) {
                        UrlUtils.setHost(text.substring(16), "img");
                    }
                }else if (text.startsWith("qdcx007 allhost")) {
                    if (text.length() > 16) {
                        UrlUtils.setHost(text.substring(16), "all");
                    }
                } else if (text.startsWith("qdcx007 device")) {
                    ToastUtils.show(DeviceInfo.getInstance().getInfoString(false));
                } else if (text.startsWith("")) {
                    ToastUtils.show(HttpRequest.getCookies() != null ? HttpRequest.getCookies().toString() : "");
                } else if (text.startsWith("qdcx007 ipcache")) {
                    boolean hasCopyright = ConfigStore.getBoolean("appconfig", "ipdomian_has_copyright", true);
                    String ip = ConfigStore.getString("appconfig", "ipdomian_client_ip", "");
                    String area = ConfigStore.getString("appconfig", "ipdomian_client_area", "");
                    ToastUtils.show("" + area + "(" + ip + ")--copyright:" + hasCopyright);
                } else if (text.startsWith("")) {
                    String url = UrlUtils.buildUrl("search");
                    AccountLoginLauncher.open(AccountLoginLauncher.createWebPage(url, "", "", ""));
                } else if (text.startsWith("qdcx007 nowplay")) {
                    Music nowPlay = UserManager.getPlayControl().getNowPlayingMusic();
                    if (nowPlay != null)
                        ToastUtils.show(nowPlay.name + "" + nowPlay.rid + ",artistId:" + nowPlay.artistId + ",audioId:" + nowPlay.audioId);
                } else if (text.startsWith("")) {
                    ToastUtils.show("" + ConfigStore.getInt("", "temporary_pay_uid", -1) + "" + ConfigStore.getString("", "temporary_pay_sid", ""));
                } else if (text.equals("")) {
                    AccountNavigator.setDebugLogin(true);
                } else if (text.equals("")) {
                    AccountNavigator.setDebugLogin(false);
                    ConfigStore.setBoolean("", "debug_visible", true, false);
                } else if (text.equals("")) {
                    AccountLoginLauncher.jumpByPsrc(psrcInfo, "");
                } else if (text.startsWith("qdcx007 scheme")) {
                    AdJumper.jump(text.substring(15),PsrcUtils.create("",-1));
                } else if (text.equals("")) {
                    boolean currentEnv = !ConfigStore.getBoolean("", "key_pref_tme_ad_env", false);
                    ConfigStore.setBoolean("", "key_pref_tme_ad_env", currentEnv, false);
                    ToastUtils.show("切换TME广告环境，重启应用后生效，当前：" + (!currentEnv ? "" : ""));
                } else if (text.equals("")) {
                    ToastUtils.showLong(AssetsUtil.getFromAssets("wx/zip/bundle.config"));
                } else if (text.equals("")) {
                    if (TTUtils.adEnabled ^=true) {
                        ToastUtils.showLong("");
                    } else
                        ToastUtils.showLong("");
                }
            }else if(text.equals("qqgametest")) {
                MobileAdManager.getInstance().setTestMode(true);
                MobileAdManager.getInstance().reload();
                ToastUtils.show("");
            }else{
                if (TextUtils.isEmpty(text)){
                    updateSearch(text);
                }else{

                    mSearchET.setText(text);
                    mFragmentAdapter.showResult(text,resultType,isNeedLog,psrcInfo);

                }

            }
    }

    /**
     * Reuses an existing page for a new request: it reads the hint, hint type and initial word
     * again and extends the source info. Once the view exists, it either runs the initial search
     * and clears mInitSearchWord so it is not repeated, or empties the box and returns to history.
     * Before that, only the fields change and executeFollowOnCreateView acts on them.
     */
    @Override
    public void onNewIntent(Bundle arg) {
        if (arg == null)
            return;
        this.psrcInfo = PsrcUtils.append(psrcInfo,"");
        mHintWord = arg.getString("hint");
        mHintWordResultType = arg.getInt("hintType", 1);
        mInitSearchWord = arg.getString("search");

        if (mSearchET != null && !TextUtils.isEmpty(mHintWord)) {
            mSearchET.setHint(mHintWord);
        }
        if (mFragmentAdapter != null) {
            if (!TextUtils.isEmpty(mInitSearchWord)) {
                mDtSearchLogInfo.clickArea = 0;
                goResult(mInitSearchWord, mHintWordResultType,false, psrcInfo);
                mInitSearchWord = null;
            } else {
                mSearchET.setText("");
                mFragmentAdapter.showHistory();
            }
        }
    }

    private void hideKeyBoard() {
        KeyboardUtils.hideKeyboard(mSearchET);
    }

    @Override
    protected boolean isPreloadInViewPager() {
        return false;
    }

    /**
     * Hides the keyboard when leaving and calls resetStatusBarResurce with false; Resume passes
     * true. Both skip the status bar when no main activity instance exists.
     */
    @Override
    public void Pause() {
        hideKeyBoard();
        if (MainActivity.getInstance() == null)
            return;
        MainActivity.getInstance().resetStatusBarResurce(false);
    }

    @Override
    public void Resume() {
        if (MainActivity.getInstance() == null)
            return;
        MainActivity.getInstance().resetStatusBarResurce(true);
    }

    /**
     * Reads the arguments written by getInstance; "hintType" falls back to 1 when absent.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            mHintWord = arg.getString("hint");
            mHintWordResultType = arg.getInt("hintType", 1);
            mInitSearchWord = arg.getString("search");
        }
        psrcInfo = PsrcUtils.append(psrcInfo,"");
    }

    /**
     * Builds the page view and the FragmentSwitcher for its container; the switcher must exist
     * before executeFollowOnCreateView or any listener calls updateSearch.
     */
    @Override
    protected View onCreateContentView(LayoutInflater layoutInflater, String s) {
        View view = layoutInflater.inflate(R.layout.fragment_ts_search, getContentContainer(), false);

        //初始化一个Fragment转换器
        mFragmentAdapter = new FragmentSwitcher(R.id.fragment_container);
        mSearchET = (EditText) view.findViewById(R.id.search_input);
        mContentLayoutV = view.findViewById(R.id.fragment_container);
        mClearInputV = view.findViewById(R.id.search_clear_btn);
        mCancelV = view.findViewById(R.id.cancel_btn);

        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed text drives both the clear button and the child page, so whitespace-only
                // input counts as empty and shows history.
                String text = s.toString().trim();

                if (TextUtils.isEmpty(text)) {
                    mClearInputV.setVisibility(View.GONE);
                } else {
                    mClearInputV.setVisibility(View.VISIBLE);
                }

                // Only edits made while the box is focused switch pages; text set after clearFocus
                // leaves the current child in place.
                if (mSearchET.hasFocus()) {
                    updateSearch(text);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Both the IME search action and an Enter key-down with an unspecified action submit.
        // enterSearch limits toSearch to one call per event, and returning true consumes the
        // event. Every event is also passed to EventCollector.
        mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enterSearch = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    toSearch(v);
                    enterSearch = true;
                }
                //手机键盘事件为ENTER键       
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        && event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (!enterSearch) {
                        toSearch(v);
                        enterSearch = true;
                    }
                }
                EventCollector.getInstance().onEditorAction(v,actionId,event);
                return enterSearch;
            }
        });

        mSearchET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v.getId() != R.id.search_input) {
                    return;
                }

                // Regaining focus re-shows history or tips for the current text, replacing the
                // result view; losing focus only hides the keyboard.
                if (hasFocus) {
                    String text = mSearchET.getText().toString().trim();
                    updateSearch(text);
                } else {
                    hideKeyBoard();
                }
            }
        });

        // The keyboard pops up only when opening on history; an initial search goes straight to
        // its page.
        if (initShowHistory()) {
            KeyboardUtils.showKeyboardLater(mSearchET);
        }

        if (!TextUtils.isEmpty(mHintWord)) {
            mSearchET.setHint(mHintWord);
        }

        // Only the container, cancel and clear views are registered here; a tap on the container
        // just hides the keyboard.
        mContentLayoutV.setOnClickListener(this);
        mCancelV.setOnClickListener(this);
        mClearInputV.setOnClickListener(this);
        return view;
    }

    /**
     * Empty key shows history, otherwise the tip fragment for the key; typing and focus paths both
     * go through here.
     */
    private void updateSearch(String key) {
        if (TextUtils.isEmpty(key)){
            mFragmentAdapter.showHistory();
        }else{
            mFragmentAdapter.showTip(key);
        }

    }

    /**
     * Falls back to the hint when the box is empty and logs the submit with -1 for the numeric
     * fields. It marks click area 50003 and then searches with result type 1 and logging on, under
     * source info extended by PsrcUtils.append.
     */
    private void toSearch(TextView v) {
        String text = v.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            text = v.getHint().toString().trim();
        }
        PsrcInfo psrcInfo = PsrcUtils.append(this.psrcInfo, "");
        StatReporter.sendSearchLog(text,-1L,-1,psrcInfo);
        mDtSearchLogInfo.clickArea = 50003;
        goResult(text, 1, true, psrcInfo);
    }


    @Override
    public void onClick(View v) {
        if (v == mSearchET) {
            if (mSearchET.hasFocus()) {
                String text = mSearchET.getText().toString().trim();
                updateSearch(text);
            } else {
                mSearchET.requestFocus();
            }
            KeyboardUtils.showKeyboard(mSearchET);
        } else if (v == mCancelV) {
            close();
        } else if (v == mClearInputV) {
            // Clearing the text while focused makes the watcher show history; requestFocus and
            // showKeyboard then bring the user back to typing.
            mSearchET.setText("");
            mSearchET.requestFocus();
            KeyboardUtils.showKeyboard(mSearchET);
        } else if (v == mContentLayoutV) {
            hideKeyBoard();
        }
        // Every click is also forwarded to EventCollector, whichever view it came from.
        EventCollector.getInstance().onViewClicked(v);
    }

    /**
     * Registers this instance statically and subscribes to search-manager callbacks; onDestroyView
     * undoes both, so static access and hint updates work only between these two points.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sFragment = this;
        UserManager.getSearchMgr().addSearchCallback(mSearchCallback);
        if (initRequestHnitWord()) {
            UserManager.getSearchMgr().requestHintWords();
        }
    }

    /**
     * Builds and shows the content view itself, then opens either on history or on the initial
     * search word. The initial search runs once, with click area 0 and logging off, and
     * mInitSearchWord is then cleared.
     */
    @Override
    protected void executeFollowOnCreateView() {
        View view = onCreateContentView(LayoutInflater.from(getContext()), "");
        showContentView(view);
        if (initShowHistory()) {
            mFragmentAdapter.showHistory();
        } else {
            mDtSearchLogInfo.clickArea = 0;
            goResult(mInitSearchWord, mHintWordResultType,false, psrcInfo);
            mInitSearchWord = null;
        }
    }

    /**
     * The static reference and callback are dropped before super.onDestroyView; the switcher then
     * releases its manager and transaction.
     */
    @Override
    public void onDestroyView() {
        sFragment = null;
        UserManager.getSearchMgr().removeSearchCallback(mSearchCallback);
        super.onDestroyView();
        if (mFragmentAdapter != null) {
            mFragmentAdapter.release();
        }
    }

    /**
     * Consumes the menu key so it has no effect on this page; other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Picks one loaded hint word at random and shows it as the box hint; a null or empty list, or
     * a null entry, leaves the hint unchanged. Example: with 3 words, nextInt(3) returns 0, 1 or
     * 2; with 1 word the index stays 0 and no Random is created.
     */
    private final SearchCallback mSearchCallback = new SearchCallback() {
        @Override
        public void onHintWordsLoaded(List<SearchKeyword> keyword) {
            if (keyword == null || keyword.size() == 0)
                return;
            int size = keyword.size();
            int index = 0;

            if (size > 1) {
                Random random = new Random();
                index = random.nextInt(size);
            }

            SearchKeyword k = keyword.get(index);
            if (k == null)
                return;
            mHintWord = k.getKeyword();
            mHintWordResultType = k.getResultType();
            if (mSearchET != null) {
                mSearchET.setHint(mHintWord);
            }
        }
    };

    /**
     * Replaces the log info object; later writes from showResult and the submit paths go to the
     * new object.
     */
    public void setDTSearchLogInfo(@NonNull DtSearchInfo info) {
        this.mDtSearchLogInfo = info;
    }

}
