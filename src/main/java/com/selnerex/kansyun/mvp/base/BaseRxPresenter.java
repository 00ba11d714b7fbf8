package com.selnerex.kansyun.mvp.base;

/**
 * Keeps the attached view for the presenters; mView is null once the view is detached.
 */
public class BaseRxPresenter<T extends BaseContract.BaseView> implements BaseContract.BasePresenter<T> {
    protected T mView;

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }
}
