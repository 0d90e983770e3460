// Stand-in for nucleus5's @RequiresPresenter (the nucleus MVP library, not served here): names the
// presenter class of an activity or fragment, read by ReflectionPresenterFactory.fromViewClass.
package nucleus5.factory;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import nucleus5.presenter.Presenter;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresPresenter {
    Class<? extends Presenter> value();
}
