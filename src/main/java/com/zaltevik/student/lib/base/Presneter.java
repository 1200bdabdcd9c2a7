/*
 * Generic presenter contract: attachView binds a view of type V, and detachView releases it.
 */
package com.zaltevik.student.lib.base;

public interface Presneter<V> {

    void attachView(V view);

    void detachView();
}
