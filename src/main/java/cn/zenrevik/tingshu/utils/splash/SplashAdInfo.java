package cn.zenrevik.tingshu.utils.splash;

/** What a splash ad carries: its type (3: it opens a link of the app), the link and the source it reports. */
public class SplashAdInfo {
    public int type;
    public String scheme;
    public String psrcInfo;
}
