// Stand-in for the CM game SDK (com.cmcm.cmgame): com.cmcm.cmgame.adnew.listener.IAdOperationListener, a shown ad's events.
package com.cmcm.cmgame.adnew.listener;

public interface IAdOperationListener {
    void onAdShowed();

    void onAdClicked();

    void onAdClosed();
}
