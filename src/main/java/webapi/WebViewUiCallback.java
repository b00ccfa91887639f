package webapi;

import android.view.ViewGroup;

/**
 * What a web page's clients ask of the screen that shows it: its title and its loading state.
 */
public interface WebViewUiCallback {

    void setTitle2(CharSequence title);

    void showLoadingStateAsync(ViewGroup loadingLayout);
}
