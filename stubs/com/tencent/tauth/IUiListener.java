// Stand-in for the QQ sign-in and share SDK (com.tencent.tauth, not served by a registry): written
// from this project's callers; not the vendor's code.
package com.tencent.tauth;

/** Told how a QQ sign-in or share ended. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
