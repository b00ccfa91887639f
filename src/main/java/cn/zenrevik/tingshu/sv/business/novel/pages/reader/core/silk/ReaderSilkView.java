package cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.silk;

import app.listing.RenderView;
import app.listing.RenderState;

public interface ReaderSilkView extends RenderView {
    /**
     * RenderState narrowed to views of this type. It adds no members.
     */
    class SilkViewAdapter <View extends ReaderSilkView> extends RenderState<View> {
    }
}
