/*
 * Base for presenters that run Singles for a screen. bind observes on the main thread, passes each
 * result to its callback, and sends any error's message to showErrMsg. Every subscription is
 * tracked, so onDestroy can dispose all of them. That only happens once the presenter is added as
 * a lifecycle observer.
 */
package com.norrerix.uqbike.mvp.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.norrerix.uqbike.functions.Cancellable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Answers on the main thread, sends failures to showErrMsg, and stops what is pending when the
 * screen is destroyed.
 */
abstract class BasePresenter(private val showErrMsg: (String) -> Unit) : LifecycleObserver {
    private val pending = CompositeDisposable()

    protected fun <T> Single<T>.bind(onSuccess: (T) -> Unit): Cancellable =
        track(observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess) { showErrMsg(it.message ?: it.toString()) })

    protected fun track(disposable: Disposable): Cancellable {
        pending.add(disposable)
        // isDisposed is read before remove, and CompositeDisposable.remove disposes what it
        // removes. So cancel stops the work and answers true only if it was not yet disposed.
        return Cancellable { !disposable.isDisposed.also { pending.remove(disposable) } }
    }

    /**
     * clear disposes every tracked call and leaves the composite usable for later calls.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() = pending.clear()
}
