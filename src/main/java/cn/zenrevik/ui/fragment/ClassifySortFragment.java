/*
 * Shows the main tab entries in a three-column grid that the user can reorder by dragging. Entries
 * are read from the config store as JSON, parsed into MainPageLocalJson and handed to DragAdapter.
 * Edit mode is toggled from the title bar's right button or entered by a long press on an item. It
 * is mirrored in the adapter, the drag callback, the default text view's visibility and the button
 * text. Leaving edit mode through the button saves the adapter's data, and tapping the default
 * view reloads the tab config and refreshes the adapter.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.tingshu.fastjsonbean.MainPageLocalJson;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.drag.DragAdapter;
import cn.zenrevik.ui.drag.ItemDragHelperCallback;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import app.common.config.tab.TabConfigLoader;
import lib.json.parser.JsonUtils;

public class ClassifySortFragment extends BaseFragment {


    private KwTitleBar titleBar;
    private RecyclerView mRec;
    /**
     * Kept so that edit mode can be switched on the drag callback together with the adapter.
     */
    private ItemDragHelperCallback callback;
    private DragAdapter adapter;
    /**
     * Shown only while editing; tapping it reloads the tab config.
     */
    private TextView defaultView;

    /**
     * Needs mRec already assigned, so onCreateView looks up the RecyclerView before calling this.
     */
    private void init() {


        // Reads the tab list stored under key_is_main_tab, with a literal JSON tab list passed as
        // the last argument, and parses it into the bean the adapter displays.
        MainPageLocalJson json = JsonUtils.parseBean(ConfigStore.getString("", "key_is_main_tab",
                "{\"sortList\":[{\"digest\":\"weex\",\"iconUrl\":\"http://img1.media.example/star/babyaudio/WeiChatVoice/img/v2/Artboard_slices/classify_recommend@2x.png\",\"id\":101,\"kweexVersion\":\"1.0.0\",\"name\":\"推荐\",\"searchWordList\":[\"盗墓笔记\"],\"type\":1,\"url\":\"{\\\"type\\\":\\\"weex\\\",\\\"params\\\":{\\\"itemId\\\":1},\\\"page\\\":\\\"index.js\\\"}\"},{\"digest\":\"weex\",\"iconUrl\":\"https://img1.media.example/star/babyaudio/WeiChatVoice/img/tingshu/V4nrcnEBJvN5mOSR9IuG.png\",\"id\":138,\"imgUrl\":\"\",\"kweexVersion\":\"1.0.0\",\"name\":\"男生\",\"searchWordList\":[\"赘婿当道\"],\"type\":1,\"url\":\"{\\\"type\\\":\\\"weex\\\",\\\"params\\\":{\\\"itemId\\\":138,\\\"templateId\\\":1144},\\\"page\\\":\\\"customPage.js\\\"}\"},{\"digest\":\"weex\",\"iconUrl\":\"https://img1.media.example/star/babyaudio/WeiChatVoice/img/tingshu/QomabXEBJvN5mOSRBIuX.png\",\"id\":120,\"imgUrl\":\"https://img1.media.example/star/babyaudio/WeiChatVoice/img/tingshu/hqSYbXEBr53r-Qzi2JEF.png\",\"kweexVersion\":\"1.0.0\",\"name\":\"女生\",\"searchWordList\":[\"陆少的暖婚新妻\"],\"type\":1,\"url\":\"{\\\"type\\\":\\\"weex\\\",\\\"params\\\":{\\\"itemId\\\":120,\\\"templateId\\\":1146},\\\"page\\\":\\\"customPage.js\\\"}\"},{\"digest\":\"weex\",\"iconUrl\":\"https://img1.media.example/star/babyaudio/WeiChatVoice/img/tingshu/iaScbXEBr53r-QziCpHQ.png\",\"id\":110,\"imgUrl\":\"//img1.media.example/star/babyaudio/WeiChatVoice/img/tingshu/QNl-P3EBaepZ_KWK-Tec.png\",\"kweexVersion\":\"1.0.0\",\"name\":\"评书\",\"searchWordList\":[\"嘻哈包袱铺\"],\"type\":1,\"url\":\"{\\\"type\\\":\\\"weex\\\",\\\"params\\\":{\\\"itemId\\\":10,\\\"categoryId\\\":5},\\\"page\\\":\\\"CategoryPage.js\\\"}\"},{\"digest\":\"weex\",\"iconUrl\":\"https://img1.media.example/star/babyaudio/WeiChatVoice/img/tingshu/V4nrcnEBJvN5mOSR9IuG.png\",\"id\":123,\"imgUrl\":\"\",\"kweexVersion\":\"1.0.0\",\"name\":\"更多\",\"searchWordList\":[\"莽荒纪\"],\"type\":1,\"url\":\"{\\\"type\\\":\\\"weex\\\",\\\"params\\\":{\\\"itemId\\\":123,\\\"templateId\\\":1145},\\\"page\\\":\\\"customPage.js\\\"}\"}]}")
                , MainPageLocalJson.class);


        //一行显示3个item
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mRec.setLayoutManager(layoutManager);

        // Added once per init call; because init only runs from onCreateView, each new view gets
        // one decoration.
        mRec.addItemDecoration(new ThirdGridItemDecoration(9, 15));

        // Long-press dragging is turned on for every item here; the callback's own edit flag is
        // switched separately through setEdit.
        callback = new ItemDragHelperCallback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }
        };
        // The helper connects the callback's touch handling to the grid.
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        //最后把touchHelper和recyclerView绑定
        helper.attachToRecyclerView(mRec);

        //设置adapter

        adapter = new DragAdapter(getContext(), json, mRec, new DragAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(View view) {
                // A long press only enters edit mode and never leaves it; unlike the title button,
                // it does not save.
                setEditMode();
            }
        });

        mRec.setAdapter(adapter);

    }

    /**
     * Does nothing if editing is already on, so repeated long presses leave the button text and
     * the default view as they are.
     */
    private void setEditMode() {
        if(!adapter.isEditMode()){
            adapter.setEditMode(true);
            callback.setEdit(true);
            defaultView.setVisibility(View.VISIBLE);
            titleBar.setRightTextBtn(getString(R.string.c_complete));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.classify_sort, container, false);


        titleBar = view.findViewById(R.id.rl_header);
        defaultView = view.findViewById(R.id.tv_default);
        TextView tvDefault = view.findViewById(R.id.tv_default);
        // Tapping the default view asks TabConfigLoader to load the tab config. On success the
        // same key is read again, and the adapter gets the new list through updateData.
        tvDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabConfigLoader.getInstance().load(false, new TabConfigLoader.LoadCallback() {
                    @Override
                    public void success() {
                        MainPageLocalJson json = JsonUtils.parseBean(ConfigStore.getString("", "key_is_main_tab",
                                "{\"sortList\":[{\"digest\":\"weex\",\"iconUrl\":\"http://img1.media.example/star/babyaudio/WeiChatVoice/img/v2/Artboard_slices/classify_recommend@2x.png\",\"id\":101,\"kweexVersion\":\"1.0.0\",\"name\":\"推荐\",\"searchWordList\":[\"盗墓笔记\"],\"type\":1,\"url\":\"{\\\"type\\\":\\\"weex\\\",\\\"params\\\":{\\\"itemId\\\":1},\\\"page\\\":\\\"index.js\\\"}\"},{\"digest\":\"weex\",\"iconUrl\":\"https://img1.media.example/star/babyaudio/WeiChatVoice/img/tingshu/V4nrcnEBJvN5mOSR9IuG.png\",\"id\":138,\"imgUrl\":\"\",\"kweexVersion\":\"1.0.0\",\"name\":\"男生\",\"searchWordList\":[\"赘婿当道\"],\"type\":1,\"url\":\"{\\\"type\\\":\\\"weex\\\",\\\"params\\\":{\\\"itemId\\\":138,\\\"templateId\\\":1144},\\\"page\\\":\\\"customPage.js\\\"}\"},{\"digest\":\"weex\",\"iconUrl\":\"https://img1.media.example/star/babyaudio/WeiChatVoice/img/tingshu/QomabXEBJvN5mOSRBIuX.png\",\"id\":120,\"imgUrl\":\"https://img1.media.example/star/babyaudio/WeiChatVoice/img/tingshu/hqSYbXEBr53r-Qzi2JEF.png\",\"kweexVersion\":\"1.0.0\",\"name\":\"女生\",\"searchWordList\":[\"陆少的暖婚新妻\"],\"type\":1,\"url\":\"{\\\"type\\\":\\\"weex\\\",\\\"params\\\":{\\\"itemId\\\":120,\\\"templateId\\\":1146},\\\"page\\\":\\\"customPage.js\\\"}\"},{\"digest\":\"weex\",\"iconUrl\":\"https://img1.media.example/star/babyaudio/WeiChatVoice/img/tingshu/iaScbXEBr53r-QziCpHQ.png\",\"id\":110,\"imgUrl\":\"//img1.media.example/star/babyaudio/WeiChatVoice/img/tingshu/QNl-P3EBaepZ_KWK-Tec.png\",\"kweexVersion\":\"1.0.0\",\"name\":\"评书\",\"searchWordList\":[\"嘻哈包袱铺\"],\"type\":1,\"url\":\"{\\\"type\\\":\\\"weex\\\",\\\"params\\\":{\\\"itemId\\\":10,\\\"categoryId\\\":5},\\\"page\\\":\\\"CategoryPage.js\\\"}\"},{\"digest\":\"weex\",\"iconUrl\":\"https://img1.media.example/star/babyaudio/WeiChatVoice/img/tingshu/V4nrcnEBJvN5mOSR9IuG.png\",\"id\":123,\"imgUrl\":\"\",\"kweexVersion\":\"1.0.0\",\"name\":\"更多\",\"searchWordList\":[\"莽荒纪\"],\"type\":1,\"url\":\"{\\\"type\\\":\\\"weex\\\",\\\"params\\\":{\\\"itemId\\\":123,\\\"templateId\\\":1145},\\\"page\\\":\\\"customPage.js\\\"}\"}]}")
                                , MainPageLocalJson.class);
                        // adapter is read only when the load succeeds, by which time init has
                        // assigned it.
                        adapter.updateData(json);
                    }
                });
                // The click is reported to the event collector right after the load is started,
                // whatever its outcome.
                EventCollector.getInstance().onViewClicked(v);
            }
        });

        // The listeners below use adapter and callback, which init creates further down. They only
        // run on user taps, after onCreateView has returned.
        titleBar
                .setMainTitle(getString(R.string.classify_title))
                .setBackListener(new KwTitleBar.OnBackClickListener() {
                    @Override
                    public void onBackStack() {
                        FragmentNavigator.getInstance().back();
                    }
                })
                .setRightTextBtn(getString(R.string.edit))
                .setRightListener(new KwTitleBar.OnRightClickListener() {
                    @Override
                    public void onRightClick() {
                        // Toggles edit mode. Entering shows the default view and the complete
                        // label; leaving first saves the adapter's data, then hides the default
                        // view and restores the edit label.
                        boolean edit = !adapter.isEditMode();
                        adapter.setEditMode(edit);
                        callback.setEdit(edit);
                        if(edit){
                            defaultView.setVisibility(View.VISIBLE);
                            titleBar.setRightTextBtn(getString(R.string.c_complete));
                        }else{
                            adapter.saveData();
                            defaultView.setVisibility(View.GONE);
                            titleBar.setRightTextBtn(getString(R.string.edit));
                        }
                    }
                });


        // Must be assigned before init, which sets its layout manager, decoration, touch helper
        // and adapter.
        mRec = view.findViewById(R.id.recy);
        init();

        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;
    }

}
