// Stand-in for the Pangle ad SDK's draw (full-screen feed) ad, com.bykv.vk.openvk.TTDrawVfObject.
package com.bykv.vk.openvk;

public interface TTDrawVfObject extends TTVfObject {
    void setDrawVideoListener(DrawVideoListener listener);

    void setCanInterruptVideoPlay(boolean canInterrupt);

    interface DrawVideoListener {
        void onClick();

        void onClickRetry();
    }
}
