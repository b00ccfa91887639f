package com.lordaren.modular.component.service.gallery.upload;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface IUploadService extends IProvider {

    /**
     * @param uid          用户的id
     * @param pl            页面容器
     * @param fetchCoverBlock callback
     * @return 是否成功
     */
    boolean startUpload(int uid,
                        Fragment pl,
                        Function0<Unit> fetchCoverBlock);
}
