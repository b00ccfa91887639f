package lib.app.tingshu.mvp.contract;

/**
 * The listening history in edit mode. Its presenter is also the model that the page names: the
 * history itself is kept by {@code LocalListManager}.
 */
public interface HistoryContract {

    interface Presenter extends EditListContract.EditPresenter, ListContract.Model {
    }
}
