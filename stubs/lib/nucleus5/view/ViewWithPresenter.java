// Stand-in for nucleus5's ViewWithPresenter (the nucleus MVP library, not served here): a view
// (activity or fragment) that owns a presenter made by a factory.
package nucleus5.view;

import nucleus5.factory.PresenterFactory;
import nucleus5.presenter.Presenter;

public interface ViewWithPresenter<P extends Presenter> {

    PresenterFactory<P> getPresenterFactory();

    /** Must be called before the presenter is first asked for. */
    void setPresenterFactory(PresenterFactory<P> presenterFactory);

    P getPresenter();
}
