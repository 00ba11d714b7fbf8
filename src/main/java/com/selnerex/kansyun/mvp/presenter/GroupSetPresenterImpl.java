/*
 * Runs the group settings requests. Each load method hands its parameter map unchanged to one
 * TaskApi call, runs the request on the RxJava io scheduler and delivers results on the Android
 * main thread. The response goes to the view's matching success callback, failures go to
 * showError, and complete() marks the end of a request. The view is read from mView, inherited
 * from BaseRxPresenter, so one must be attached before a response arrives. Callers must put every
 * request parameter in the map themselves, because nothing is added here.
 */
package com.selnerex.kansyun.mvp.presenter;

import android.util.Log;

import com.selnerex.kansyun.bean.GroupSetUserData;
import com.selnerex.kansyun.bean.TestGroupUserData;
import com.selnerex.kansyun.ioc.api.TaskApi;
import com.selnerex.kansyun.mvp.base.BaseRxPresenter;
import com.selnerex.kansyun.mvp.contract.GroupSetContract;
import com.selnerex.kansyun.utils.LogUtil;

import java.util.Map;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupSetPresenterImpl extends BaseRxPresenter<GroupSetContract.View> implements GroupSetContract.Presenter<GroupSetContract.View> {
    /**
     * Set only by the injected constructor; every load method below issues its request through it.
     */
    TaskApi taskApi;

    @Inject
    public GroupSetPresenterImpl(TaskApi api) {
        this.taskApi = api;
    }

    @Override
    public void loadAddUser(Map<String, String> map) {
        // subscribeOn moves the network call onto the io pool, and observeOn makes every callback
        // below run on the main thread, where the view may touch its widgets.
        taskApi.groupAddUser(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GroupSetUserData>() {
                    @Override
                    public void onCompleted() {
                        mView.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError ends the stream, so onCompleted does not follow and complete()
                        // is not called on failure.
                        Log.i("GROUPSET","loadAddUser"+e.toString());
                        mView.showError();
                    }

                    @Override
                    public void onNext(GroupSetUserData addUser) {
                        // complete() runs before the success callback and again in onCompleted, so
                        // a one-item response reaches the view as complete, successAddUser,
                        // complete.
                        mView.complete();
                        mView.successAddUser(addUser);
                    }
                });

    }

    @Override
    public void loadDeleteUser(Map<String, String> map) {
        taskApi.groupDeleteUser(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GroupSetUserData>() {
                    @Override
                    public void onCompleted() {
                        mView.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("GROUPSET","loadDeleteUser"+e.toString());
                        mView.showError();
                    }

                    @Override
                    public void onNext(GroupSetUserData deleteUser) {
                        // Same order as loadAddUser: complete, then successDeleteUser, then
                        // complete again from onCompleted.
                        mView.complete();
                        mView.successDeleteUser(deleteUser);
                    }
                });
    }

    @Override
    public void loadOwnerUngroup(Map<String, String> map) {
        taskApi.OwnerUnGroup(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GroupSetUserData>() {
                    @Override
                    public void onCompleted() {
                        mView.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("GROUPSET","loadOwnerUngroup"+e.toString());
                        mView.showError();
                    }

                    @Override
                    public void onNext(GroupSetUserData ownerUngroup) {
                        mView.complete();
                        // Same order again: complete, successOwnerUngroup, then complete from
                        // onCompleted.
                        mView.successOwnerUngroup(ownerUngroup);
                    }
                });
    }

    @Override
    public void loadChangeGroupName(Map<String, String> map) {
        taskApi.changGroupName(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GroupSetUserData>() {
                    @Override
                    public void onCompleted() {
                        mView.complete();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike its siblings, this handler logs through LogUtil.e without the
                        // GROUPSET tag or the method name.
                        LogUtil.e(e.toString());
                        mView.showError();
                    }

                    @Override
                    public void onNext(GroupSetUserData setGroupName) {
                        mView.complete();
                        // The changed name is reported through successSetGroupName, after
                        // complete() and before the second complete() from onCompleted.
                        mView.successSetGroupName(setGroupName);

                    }
                });
    }

    @Override
    public void loadChangeNameInGroup(Map<String, String> map) {

        taskApi.ChangNameInGroup(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GroupSetUserData>() {
                    @Override
                    public void onCompleted() {
                        mView.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("GROUPSET","loadChangeNameInGroup"+e.toString());
                        mView.showError();
                    }

                    @Override
                    public void onNext(GroupSetUserData changNameInGroup) {
                        mView.complete();
                        // Same order as the other group writes: complete, successChangNameInGroup,
                        // then complete from onCompleted.
                        mView.successChangNameInGroup(changNameInGroup);
                    }
                });
    }

    @Override
    public void loadUserFromGroup(Map<String,String> map) {
        taskApi.getUserFromGroup(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestGroupUserData>() {
                    @Override
                    public void onCompleted() {
                        mView.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Nothing is logged here; the failure reaches the view only through
                        // showError.
                        mView.showError();
                    }

                    @Override
                    public void onNext(TestGroupUserData testGroupUserData) {
                          // The order is reversed compared with the other loads: the member data
                          // arrives first, then complete(), then complete() again from
                          // onCompleted.
                          mView.successGetUserFromGroup(testGroupUserData);
                          mView.complete();
                    }
                });
    }

}
