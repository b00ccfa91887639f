package cn.zenrevik.core.observers;

/** Asks the web page to call its script function of the given name with a value. */
public interface WebJsCallbackObserver {
    void onJsCallback(String valueName, String value);
}
