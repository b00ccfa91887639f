package cn.zenrevik.tingshuweb.mvp.contract;

import android.view.View;

import cn.zenrevik.tingshuweb.bean.LoginUserItem;

import lib.app.tingshu.mvp.contract.EditListContract;
import lib.app.tingshu.mvp.contract.ListContract;

import java.util.List;

/**
 * The accounts that logged in on this phone (kept by {@code LoginHelper}): a list to log in with
 * one again or to add another, and its edit mode that deletes the ticked ones.
 */
public interface LoginListContract {

    interface Model extends ListContract.Model {
    }

    interface Presenter extends ListContract.Presenter {
        /** Shows the kept accounts; type and from name the entry that asked for the login. */
        void start(String type, int from);

        /** Shows the kept accounts again for the last entry. */
        void reload();

        /** Logs in with the account of the tapped row. */
        void onItemClick(int position, LoginUserItem item, View[] views);

        /** Forgets the account of the row. */
        void deleteItem(int position, LoginUserItem item);

        /** Opens the login pages for an account that is not in the list. */
        void addOtherAccount();
    }

    interface EditPresenter extends EditListContract.EditPresenter {
        /** Tells the page how many rows are ticked. */
        void updateSelection();
    }

    interface LoginView extends ListContract.ListView {
        void openUserLogin();

        void showList(List<LoginUserItem> data);

        List<LoginUserItem> getItems();

        void hideLoading();

        /** Closes the list (a login went through). */
        void close();
    }
}
