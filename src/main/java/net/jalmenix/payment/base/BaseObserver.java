/*
 * RxJava Observer whose callbacks are all empty, so subclasses override only what they need.
 * onError is final and always forwards to handleError, which ignores errors unless overridden.
 */
package net.jalmenix.payment.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BaseObserver<T> implements Observer<T>{
    private static final String TAG = BaseObserver.class.getSimpleName();

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(T  value) {

    }

    @Override
    public final void onError(Throwable e) {
        handleError(e);
    }

    public void handleError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
