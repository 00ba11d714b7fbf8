/*
 * Wraps a Retrofit client for the app's server. The constructor builds a Retrofit instance on
 * UrlConfig.BASE_URL with Gson conversion and RxJava call adaptation, then stores the created
 * TaskApiService proxy in a static field. Each public method passes its arguments unchanged to one
 * TaskApiService method and returns the resulting Observable or Call, which sends nothing until it
 * is subscribed to or executed. getInstance keeps one TaskApi once created, and getApiService
 * exposes the same static proxy to callers that skip the wrapper.
 */
package com.selnerex.kansyun.ioc.api;

import com.selnerex.kansyun.activity.test.MyMessage;
import com.selnerex.kansyun.bean.ActivateResult;
import com.selnerex.kansyun.bean.AddUserData;
import com.selnerex.kansyun.bean.GroupSetUserData;
import com.selnerex.kansyun.bean.TestGroupData;
import com.selnerex.kansyun.bean.TestGroupUserData;
import com.selnerex.kansyun.bean.TestNewGroupData;
import com.selnerex.kansyun.bean._HeadImageBean;
import com.selnerex.kansyun.bean._MyTeaminfoBean;
import com.selnerex.kansyun.bean._TeaminfoBean;
import com.selnerex.kansyun.http.UrlConfig;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class TaskApi {
    /**
     * Set only by getInstance; once it is non-null, later getInstance calls return it and ignore
     * their client argument.
     */
    public static TaskApi instance;
    /**
     * Static and reassigned by every constructor call, so it holds the proxy of the most recently
     * built TaskApi, whichever client that one used.
     */
    public static TaskApiService service;

    public TaskApi(OkHttpClient client) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UrlConfig.BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        // Retrofit implements each annotated interface method as a request builder that shares the
        // client, converter and call adapter configured above.
        service = retrofit.create(TaskApiService.class);
    }

    /**
     * The client is used only while instance is still null; e.g. calling with client A and then
     * client B returns the TaskApi built on A both times.
     */
    public static TaskApi getInstance(OkHttpClient client) {
        if (instance == null)
            instance = new TaskApi(client);

        return instance;
    }

    /**
     * Returns null until some TaskApi has been constructed.
     */
    public static TaskApiService getApiService() {
        return service;
    }

    /**
     * The lock covers only creating the Observable on this TaskApi; the request itself runs later,
     * on subscription.
     */
    public synchronized Observable<Object> getObj(String url) {
        return service.get(url);
    }

    public synchronized Call<List<Object>> getTask() {
        return service.getModuleList();
    }

    public Observable<MyMessage> getMyMessageList(String token, String type, String page) {
        return service.getMyMessageList(token, type, page);
    }

    /**
     * Each map entry becomes one form field, so the keys must match the server's field names, such
     * as token, type and page.
     */
    public Observable<MyMessage> getMyMessageList(Map<String, String> body) {
        return service.getMyMessageListWithMap(body);
    }

    public Observable<_TeaminfoBean> getMyTeamInfoList( String token,String bra_id) {

        return service.getMyTeamInfoList(token, bra_id);
    }


    public Observable<_MyTeaminfoBean> getMyteamLishuList(String sel_id,String bra_id) {
        return service.getMyTeamLishuList(sel_id, bra_id);
    }


    public Observable<ActivateResult> activateAccount(Map<String,String> map) {
        return service.activateAccount(map);
    }

    public Observable<TestGroupData> getMyGroupsData(Map<String,String> map) {
        return service.getMyGroupsDataWithMap(map);
    }

    public Observable<GroupSetUserData> groupAddUser(Map<String,String> map) {
        return service.getGroupAddUserWithMap(map);
    }

    public Observable<GroupSetUserData> groupDeleteUser(Map<String,String> map) {
        return service.getGroupDeleteUserWithMap(map);
    }

    public Observable<GroupSetUserData> OwnerUnGroup(Map<String,String> map) {
        return service.getOwnerUngroupWithMap(map);
    }

    public Observable<GroupSetUserData> ChangeGroupOwner(Map<String,String> map) {
        return service.getChangeOwnerWithMap(map);
    }

    /**
     * Posts to the teamread changeGroupDName action, a different endpoint from changGroupName
     * below, which posts to the teamwrite changeGroupName action.
     */
    public Observable<GroupSetUserData> ChangNameInGroup(Map<String,String> map) {
        return service.changeGroupName(map);
    }

    public Observable<TestNewGroupData> NewGroup(Map<String,String> map) {
        return service.getNewGroupWithMap(map);
    }

    /**
     * All three values go in one multipart request: token and type as named parts, and part as a
     * file part that carries its own headers.
     */
    public Observable<_HeadImageBean> upImageUrl(RequestBody token, RequestBody type, MultipartBody.Part part) {
        return service.upImageUrl(token,type,part);
    }

    public Observable<TestGroupUserData> getUserFromGroup(Map<String,String> map) {
        return service.getUserFromGroupWithMap(map);
    }

    public Observable<GroupSetUserData> changGroupName(Map<String,String> map) {
        return service.getChangeNameInGroupWithMap(map);
    }

    public Observable<AddUserData> getUserFromUid(Map<String,String> map) {
        return service.getUsersFromUid(map);
    }

}
