// Stand-in for nucleus5's PresenterLifecycleDelegate (the nucleus MVP library, not served here):
// drives a presenter from its view's lifecycle. The presenter is made on first use, with the state
// restored by onRestoreInstanceState; onResume hands it the view, onDropView takes the view back and
// onDestroy(true) ends it.
package nucleus5.view;

import android.os.Bundle;

import nucleus5.factory.PresenterFactory;
import nucleus5.presenter.Presenter;

public final class PresenterLifecycleDelegate<P extends Presenter> {

    private static final String PRESENTER_KEY = "presenter";

    private PresenterFactory<P> presenterFactory;
    private P presenter;
    private Bundle restoredState;
    private boolean viewTaken;

    public PresenterLifecycleDelegate(PresenterFactory<P> presenterFactory) {
        this.presenterFactory = presenterFactory;
    }

    public PresenterFactory<P> getPresenterFactory() {
        return presenterFactory;
    }

    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        if (presenter != null)
            throw new IllegalStateException("setPresenterFactory() must be called before the presenter is made");
        this.presenterFactory = presenterFactory;
    }

    /** The presenter, made now if it does not exist yet; null when there is no factory. */
    public P getPresenter() {
        if (presenter == null && presenterFactory != null) {
            presenter = presenterFactory.createPresenter();
            presenter.create(restoredState == null ? null : restoredState.getBundle(PRESENTER_KEY));
            restoredState = null;
        }
        return presenter;
    }

    public Bundle onSaveInstanceState() {
        Bundle bundle = new Bundle();
        P p = getPresenter();
        if (p != null) {
            Bundle presenterState = new Bundle();
            p.save(presenterState);
            bundle.putBundle(PRESENTER_KEY, presenterState);
        }
        return bundle;
    }

    public void onRestoreInstanceState(Bundle state) {
        if (presenter != null)
            throw new IllegalStateException("onRestoreInstanceState() must be called before the presenter is made");
        restoredState = state;
    }

    @SuppressWarnings("unchecked")
    public void onResume(Object view) {
        P p = getPresenter();
        if (p != null && !viewTaken) {
            p.takeView(view);
            viewTaken = true;
        }
    }

    public void onDropView() {
        if (presenter != null && viewTaken) {
            presenter.dropView();
            viewTaken = false;
        }
    }

    /** Ends the presenter when the view goes for good (not for a configuration change). */
    public void onDestroy(boolean isFinal) {
        if (presenter != null && isFinal) {
            presenter.destroy();
            presenter = null;
        }
    }
}
