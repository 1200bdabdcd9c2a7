package com.zaltevik.student.lib.http;

import rx.Subscriber;

/**
 * Subscriber for one request: beginStart when subscribed, successful with the reply, onError
 * (left to the caller) when the request fails.
 */
public abstract class CallBack<T> extends Subscriber<T> {

    @Override
    public void onStart() {
        beginStart();
    }

    @Override
    public void onNext(T t) {
        successful(t);
    }

    @Override
    public void onCompleted() {
    }

    public abstract void successful(T t);

    public abstract void beginStart();
}
