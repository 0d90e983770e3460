// Stand-in for nucleus5's Presenter (the nucleus MVP library, not served by any registry here):
// a presenter that lives longer than its view; the view is taken on resume and dropped before the
// view is torn down, and getView() is null while no view is taken.
package nucleus5.presenter;

import android.os.Bundle;

public class Presenter<View> {

    private View view;
    private boolean destroyed;

    /** Called once, right after the presenter is made, with the state saved by onSave (or null). */
    protected void onCreate(Bundle savedState) {
    }

    protected void onDestroy() {
    }

    protected void onSave(Bundle state) {
    }

    protected void onTakeView(View view) {
    }

    protected void onDropView() {
    }

    public final void create(Bundle savedState) {
        onCreate(savedState);
    }

    /** Ends the presenter; later calls do nothing. */
    public final void destroy() {
        if (destroyed) return;
        destroyed = true;
        onDestroy();
    }

    public final void save(Bundle state) {
        onSave(state);
    }

    public final void takeView(View view) {
        this.view = view;
        onTakeView(view);
    }

    public final void dropView() {
        onDropView();
        this.view = null;
    }

    /** The taken view, or null while none is taken. */
    public final View getView() {
        return view;
    }
}
