package cn.zenrevik.sec.service;

import android.app.Activity;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import ext.auth.verify.core.info.VerifyInfo;

/**
 *      人机校验接口
 */
public interface VerifyService {

    /**
     * Only lint checks that arguments come from these constants; nothing stops another int at
     * runtime.
     */
    @IntDef({Type.PHONE, Type.CLOUD})
    @interface Type{
        // Type values use the 1000 range and Code values the 2000 range, so a type and a result
        // code never share a value.
        int PHONE = 1000;
        int CLOUD = 1001;
    }

    /**
     * The list order differs from the value order: SUCCESS is 2000, the lowest, and REPEAT_DROP is
     * 2001.
     */
    @IntDef({Code.REPEAT_DROP, Code.SUCCESS, Code.UNAVAILABLE_SERVICE, Code.FAILED, Code.CANCEL})
    @interface Code{
        // 重复丢弃
        int REPEAT_DROP = 2001;
        // 校验成功
        int SUCCESS = 2000;
        // 服务不可用
        int UNAVAILABLE_SERVICE = 2002;
        // 校验失败
        int FAILED = 2003;
        // 校验取消
        int CANCEL = 2004;
    }


    /**
     * 服务是否可用。
     * @return true：可用，false：不可用
     */
    boolean isAvailable();

    /**
     *
     * @param activity          Activity：活动上下文
     * @param type              Integer：@Type
     * @param callback2         Callback2：校验回调
     * @param verifyInfo        VerifyInfo：人机校验信息
     */
    void startVerification(Activity activity,@Type int type, @NonNull Callback2 callback2, VerifyInfo verifyInfo);

    /**
     * 是否自动校验（云控校验）
     * @param autoVerify       true：自动校验，false：不自动校验
     */
    void setAutoVerify(boolean autoVerify);


    //--------------------------------回调-----------------------------------------------

    interface Callback2 {
        /**
         * 校验回调
         * @param extra         Object：回传数据
         * @param code          Integer：校验状态 (@Code)
         */
        void onResult(Object extra,@Code int code);
    }

    /**
     * 请求人机校验，根据type进行校验
     * @param type              int：校验类型（@Type）
     * @param callback2         Callback2：校验回调
     * @param verifyInfo        VerifyInfo：校验信息
     */
    void requestVerify(@Type int type,@NonNull Callback2 callback2, VerifyInfo verifyInfo);

}
