/*
 * Lazily builds one shared holder of the asset version info, read from AssetsUtil once on first
 * getInstance and returned for every later call.
 */
package cn.zenrevik.mod.weex.ass;

import cn.zenrevik.tingshu.fastjsonbean.WxAssertConfig;

public class WxConfig {

    private static volatile WxConfig mInstance;

    private WxAssertConfig config;

    private WxConfig(){
        config = AssetsUtil.getAssetsVersionInfo();
    }

    public static WxConfig getInstance(){
        // Double-checked locking; the volatile field makes other threads see a fully built
        // instance.
        if(mInstance == null){
            synchronized (WxConfig.class){
                if(mInstance == null)
                    mInstance = new WxConfig();
            }
        }

        return mInstance;
    }

    public WxAssertConfig getAssertConfig(){
        return config;
    }


}
