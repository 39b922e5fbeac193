/*
 * Holds the view a presenter drives; subclasses reach it through getView.
 */
package com.fenrerex.passport.presenter;

public abstract class BasePresenter<V> {

    private V view;

    BasePresenter(V view) {
        this.view = view;
    }

    protected V getView() {
        return view;
    }
}
