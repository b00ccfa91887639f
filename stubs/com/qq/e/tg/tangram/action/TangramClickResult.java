// Stand-in for the GDT Tangram ad SDK's click result (com.qq.e.tg.tangram.action): which kind of
// page the click's last action opened.
package com.qq.e.tg.tangram.action;

public class TangramClickResult {
    private final int finishActionNodeValue;

    public TangramClickResult(int finishActionNodeValue) {
        this.finishActionNodeValue = finishActionNodeValue;
    }

    public int getFinishActionNodeValue() {
        return finishActionNodeValue;
    }
}
