package cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.silk;

import listing.BaseView;
import listing.ProxyState;

public interface ReaderSilkView extends BaseView {
    /**
     * ProxyState narrowed to views of this type. It adds no members.
     */
    class SilkViewAdapter <View extends ReaderSilkView> extends ProxyState<View> {
    }
}
