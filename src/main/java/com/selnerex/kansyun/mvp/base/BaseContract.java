/*
 * Declares the base presenter and view callbacks that the screen contracts here extend.
 */
package com.selnerex.kansyun.mvp.base;

public interface BaseContract {
    interface BasePresenter<T>{
        void attachView(T view);
        void detachView();
    }
    interface BaseView{
        void showError();
        void complete();
    }
}
