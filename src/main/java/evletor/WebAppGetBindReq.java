/*
 * Carries a list of open type codes and one bind type code, handled at indexes 0 and 1.
 */
package evletor;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

import java.util.ArrayList;

public final class WebAppGetBindReq extends JceStruct {
    private static final long serialVersionUID = 0L;
    /**
     * Static and shared by every instance; readFrom passes it to the reader, so changing its
     * contents affects all later reads. The static block gives it a single element, 0.
     */
    public static ArrayList<Integer> cache_vecOpenType = new ArrayList<>();
    public static int cache_eBindType;

    public WebAppGetBindReq() {
    }

    @Nullable
    public ArrayList<Integer> vecOpenType = null;
    public int eBindType = 0;

    @Override
    public void readFrom(c_2 inputStream) {
        this.vecOpenType = (ArrayList<Integer>) inputStream.h(cache_vecOpenType, 0, false);
        this.eBindType = inputStream.e(this.eBindType, 1, false);
    }

    @Override
    public void writeTo(d_2 outputStream) {
        if (this.vecOpenType != null) {
            outputStream.n(this.vecOpenType, 0);
        }
        outputStream.i(this.eBindType, 1);
    }

    static {
        cache_vecOpenType.add(0);
        cache_eBindType = 0;
    }
}
