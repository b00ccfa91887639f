/*
 * Collects the fields of one timed report and turns them into a JSON string. The constructor
 * records a start time and a formatted wall-clock timestamp. Fluent setters fill in the other
 * fields, b() closes the timing window, and toString() writes every field under a short key.
 * Setters return this so calls can be chained; the object is mutable and has no synchronization.
 */
package cn.com.chinatelecom.account.api.d;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.ClientUtils;
import cn.com.chinatelecom.account.api.CtAuth;

import com.lordaren.modular.component.privacy.PrivateInfoStatic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class e_2 {

    private int t;

    private int o;

    /**
     * Start of the timing window in uptime milliseconds, set once by the constructor and compared
     * against in b().
     */
    private long v;

    private long q;

    private long w;

    /**
     * Elapsed time from v to the first b() call; -1 means not yet measured, and toString emits -1
     * as tt if b() was never called.
     */
    private long r = -1;

    private String s;

    /**
     * Collects non-empty strings from g(), each followed by a semicolon, so calls with "x" and
     * then "y" produce "x;y;".
     */
    private StringBuffer u = new StringBuffer();

    private String c = "";

    private String e = "";

    private String l;

    private String n = "";

    private String m = "";

    private String p = "";

    private String a = "1.2";

    private String b;

    public e_2(String l) {

        this.v = SystemClock.uptimeMillis();
        // The creation time is formatted once here; it becomes an empty string if formatting
        // throws.
        this.b = a(System.currentTimeMillis());
        this.l = l;
        // Default for the ot key; f() replaces it only with a non-empty value.
        this.s = "0";
    }

    public static String a(long timestamp) {
        try {
            // Because a new formatter is created on each call, no SimpleDateFormat instance is
            // shared between threads.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
            return format.format(new Date(timestamp));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * This initializer, like the ones below it, runs before the constructor body despite its
     * position, so the app id is captured at construction and later changes to CtAuth.mAppId do
     * not reach this object.
     */
    private String d = CtAuth.mAppId;

    private String f = "";

    private String g = Build.BRAND;

    private String h = PrivateInfoStatic.getModel();

    private String i = "Android";

    private String j = Build.VERSION.RELEASE;

    private String k = ClientUtils.getSdkVersion();

    public e_2 a(int o) {
        this.o = o;
        return this;
    }

    public e_2 a(String e) {
        this.e = e;
        return this;
    }

    public String a() {
        return l;
    }


    public e_2 b(int t) {
        this.t = t;
        return this;
    }

    public e_2 b(long q) {
        // Zero or negative values are ignored, so q keeps its previous value, which starts at 0.
        if (q > 0) {
            this.q = q;
        }
        return this;
    }

    public e_2 b(String f) {
        this.f = f;
        return this;
    }

    public void b() {
        this.w = SystemClock.uptimeMillis();
        // Only the first call sets r: with v=1000 and calls at 1350 and 1500, r stays 350 while w
        // ends at 1500.
        if (r == -1) {
            r = w - v;
        }
    }

    public e_2 c(String m) {
        this.m = m;
        return this;
    }

    public e_2 d(String n) {
        this.n = n;
        return this;
    }

    public e_2 e(String p) {
        this.p = p;
        return this;
    }

    public e_2 f(String s) {
        if (!TextUtils.isEmpty(s)) {
            this.s = s;
        }
        return this;
    }

    public e_2 g(String s) {
        if (!TextUtils.isEmpty(s)) {
            this.u.append(s).append(";");
        }
        return this;
    }


    @Override
    public String toString() {
        try {
            // JSONObject.put declares JSONException; any failure is printed and the method falls
            // back to an empty string.
            JSONObject json = new JSONObject();
            json.put("v", a);
            json.put("t", b);
            json.put("tag", c);
            json.put("ai", d);//AppId
            json.put("di", e);
            json.put("ns", f);
            json.put("br", g);//品牌
            json.put("ml", h);//机型
            json.put("os", i);//操作系统
            json.put("ov", j);//操作系统版本
            json.put("sv", k);//SDK的版本号
            json.put("ri", l);
            json.put("api", m);
            json.put("p", n);
            json.put("rt", o);
            json.put("msg", p);
            json.put("st", q);
            json.put("tt", r);
            json.put("ot", s);
            json.put("rec", t);
            json.put("ep", u.toString());
            return json.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }
}
