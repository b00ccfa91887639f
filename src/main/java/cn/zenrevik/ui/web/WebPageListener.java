package cn.zenrevik.ui.web;

/** Told of the Ts web page's events by its script bridge ({@code TsJavaScriptInterfaceEx.setWebPageListener}). */
public interface WebPageListener {
}
