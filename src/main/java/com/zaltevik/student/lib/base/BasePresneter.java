package com.zaltevik.student.lib.base;

/**
 * Holds the view a presenter drives. detachView only marks the binding as ended: the view
 * reference is kept, so a callback that arrives after the screen closed still finds its view.
 */
public class BasePresneter<V> implements Presneter<V> {

    private V mView;
    private boolean viewBind;

    @Override
    public void attachView(V view) {
        mView = view;
        viewBind = view != null;
    }

    @Override
    public void detachView() {
        viewBind = false;
    }

    public V getView() {
        return mView;
    }

    public boolean isViewBind() {
        return viewBind;
    }
}
