/*
 * Declares the HTTP endpoints Retrofit implements for TaskApi. Most methods POST form-encoded
 * fields to one PHP entry script, where the query string in each path selects the module and
 * action, and Gson converts the reply into the declared bean. Methods returning Observable send
 * their request each time the Observable is subscribed; getModuleList returns a Call that must be
 * executed or enqueued. The message-list action is reachable four ways: separate fields, a field
 * map, query parameters or a JSON body.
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

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface TaskApiService {

    /**
     * An absolute URL here makes Retrofit ignore the base URL; the url argument fills the final
     * path segment and is percent-encoded.
     */
    @GET("http://gank.io/api/data/Android/10/{url}")
    Observable<Object> get(@Path("url") String url);


    /**
     * A path beginning with a slash resolves against the host of the base URL, dropping any path
     * the base URL carries; the same holds for the endpoints below.
     */
    @GET("/module")
    Call<List<Object>> getModuleList();

    @FormUrlEncoded
    @POST("/index.php?g=api2&m=pushnews&a=get_list")
    Observable<MyMessage> getMyMessageList(@Field("token") String token, @Field("type") String type, @Field("page") String page);

    @FormUrlEncoded
    @POST("/index.php?g=api2&m=pushnews&a=get_list")
    Observable<MyMessage> getMyMessageListWithMap(@FieldMap Map<String, String> map);

    @GET("/index.php?g=api2&m=pushnews&a=get_list")
    Observable<MyMessage> getMyMessageList_(@Query("token")String token, @Query("type")String type,@Query("page")String page);

    @POST("/index.php?g=api2&m=pushnews&a=get_list")
    Observable<MyMessage> getMyMessageListWithBody(@Body Map<String,String> map);

    @FormUrlEncoded
    @POST("/index.php?g=api2&m=team&a=index")
    Observable<_TeaminfoBean> getMyTeamInfoList(@Field("token") String token, @Field("bra_id") String bra_id);

    @FormUrlEncoded
    @POST("/index.php?g=api2&m=team_info&a=attr")
    Observable<_MyTeaminfoBean> getMyTeamLishuList(@Field("sel_id") String sel_id, @Field("bra_id") String bra_id);

    @FormUrlEncoded
    @POST("/index.php?g=api2&m=index&a=pup")
    Observable<ActivateResult> activateAccount(@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("/index.php?g=api2&m=teamread&a=getGroupInfo&version=1.0")
    Observable<TestGroupData> getMyGroupsDataWithMap(@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST(" /index.php?g=api2&m=teamwrite&a=addUsersGroup&version=1.0")
    Observable<GroupSetUserData> getGroupAddUserWithMap(@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("/index.php?g=api2&m=teamwrite&a=removeUsersGroup&version=1.0")
    Observable<GroupSetUserData> getGroupDeleteUserWithMap(@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("/index.php?g=api2&m=teamwrite&a=deleteGroupById&version=1.0")
    Observable<GroupSetUserData> getOwnerUngroupWithMap(@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("/index.php?g=api2&m=teamwrite&a=updateGroupById&version=1.0")
    Observable<GroupSetUserData> getChangeOwnerWithMap(@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("/index.php?g=api2&m=teamwrite&a=changeGroupName&version=1.0")
    Observable<GroupSetUserData> getChangeNameInGroupWithMap(@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("/index.php?g=api2&m=teamwrite&a=createGroup&version=1.0")
    Observable<TestNewGroupData> getNewGroupWithMap(@FieldMap Map<String,String> map);

    @Multipart
    @POST("/index.php?g=api&m=upload&a=save")
    Observable<_HeadImageBean> upImageUrl(@Part("token") RequestBody token, @Part("type") RequestBody type, @Part MultipartBody.Part part);

    @FormUrlEncoded
    @POST("/index.php?g=api2&m=teamread&a=queryMemebersGroup&version=1.0")
    Observable<TestGroupUserData> getUserFromGroupWithMap(@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("/index.php?g=api2&m=teamread&a=getUsersInfoSearch&version=1.0")
    Observable<AddUserData> getUsersFromUid(@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("/index.php?g=api2&m=teamread&a=changeGroupDName&version=1.0")
    Observable<GroupSetUserData> changeGroupName(@FieldMap Map<String,String> map);
}
