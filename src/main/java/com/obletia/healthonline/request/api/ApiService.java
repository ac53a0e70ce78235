/*
 * Retrofit declarations of the server endpoints. Each is resolved against the base URL set in
 * RetrofitClient and returns an Observable of a BaseBean envelope for HttpObserver to unwrap. The
 * Observables are cold: nothing is sent until subscribe, and each subscription sends a new
 * request. Four request styles appear: form POSTs with @Field, GETs with @Query, multipart uploads
 * mixing a @PartMap of text parts with file parts, and one JSON @Body. Where the type is a raw
 * BaseBean, Gson decodes data into generic maps, lists or primitives.
 */
package com.obletia.healthonline.request.api;

import com.obletia.healthonline.bean.BannerBean;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.CityPickerBean;
import com.obletia.healthonline.bean.CommonBean;
import com.obletia.healthonline.bean.ExamBean;
import com.obletia.healthonline.bean.ExchangeRecordsBean;
import com.obletia.healthonline.bean.LoginBean;
import com.obletia.healthonline.bean.MyCollectionBean;
import com.obletia.healthonline.bean.MyInfoBean;
import com.obletia.healthonline.bean.MyScoreBean;
import com.obletia.healthonline.bean.PlanBean;
import com.obletia.healthonline.bean.PointEventBean;
import com.obletia.healthonline.bean.ProductBean;
import com.obletia.healthonline.bean.RoleBean;
import com.obletia.healthonline.bean.SchoolArticleBean;
import com.obletia.healthonline.bean.SchoolBean;
import com.obletia.healthonline.bean.SignBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * 服务端接口
 */
public interface ApiService {

    // ---------------- 账号 ----------------

    @FormUrlEncoded
    @POST("api/user/login")
    Observable<BaseBean<LoginBean>> login(@Field("telephone") String phone, @Field("password") String password,
                                          @Field("captcha") String captcha, @Field("token") String token);

    /**
     * Same form fields as login without the token, returning the same login payload.
     */
    @FormUrlEncoded
    @POST("api/user/register")
    Observable<BaseBean<LoginBean>> register(@Field("telephone") String phone, @Field("password") String password,
                                             @Field("captcha") String captcha);

    /**
     * bizType tells the server which flow the code is for; its values are not defined here.
     */
    @FormUrlEncoded
    @POST("api/user/captcha")
    Observable<BaseBean<CommonBean>> getVerifyCode(@Field("telephone") String phone, @Field("bizType") String bizType);

    @FormUrlEncoded
    @POST("api/user/resetPassword")
    Observable<BaseBean<LoginBean>> resetPassword(@Field("userId") String userId, @Field("telephone") String phone,
                                                  @Field("captcha") String captcha, @Field("password") String password);

    @GET("api/user/info")
    Observable<BaseBean<MyInfoBean>> getMyInfo(@Query("userId") String userId);

    /**
     * Each map entry becomes a text part named by its key. Each MultipartBody.Part is added as
     * built, so it must carry its own name and filename.
     */
    @Multipart
    @POST("api/user/submitInfo")
    Observable<BaseBean> submitPersonalInfo(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part[] files);

    /**
     * Same multipart layout as submitPersonalInfo, but with a typed result.
     */
    @Multipart
    @POST("api/user/updateInfo")
    Observable<BaseBean<CommonBean>> updateMyInfo(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part[] files);

    /**
     * The whole area tree comes in one response, with no paging.
     */
    @GET("api/area/list")
    Observable<BaseBean<CityPickerBean>> getAreaData();

    /**
     * Units for one city, reusing the CityPickerBean shape.
     */
    @GET("api/unit/list")
    Observable<BaseBean<CityPickerBean>> getUnitData(@Query("cityId") String cityId);

    /**
     * data is a JSON array decoded straight into a list.
     */
    @GET("api/role/list")
    Observable<BaseBean<List<RoleBean>>> getRoleList();

    /**
     * Version check keyed by app id; checkUpdate below sends the installed version string instead.
     */
    @GET("api/app/version")
    Observable<BaseBean<CommonBean>> checkAppUpdate(@Query("appId") String appId);

    @GET("api/app/checkVersion")
    Observable<BaseBean<CommonBean>> checkUpdate(@Query("version") String version);

    // ---------------- 首页与学校 ----------------

    @GET("api/banner/list")
    Observable<BaseBean<List<BannerBean>>> getBannerList(@Query("userId") String userId);

    @GET("api/school/public")
    Observable<BaseBean<List<SchoolBean>>> getPublicSchools();

    /**
     * page is a primitive int, so it is always sent, unlike the nullable String parameters.
     */
    @GET("api/school/list")
    Observable<BaseBean<List<SchoolBean>>> getSchoolList(@Query("page") int page);

    /**
     * A null keywords drops that parameter; page is always sent.
     */
    @GET("api/school/search")
    Observable<BaseBean<List<SchoolBean>>> searchSchool(@Query("keywords") String keywords, @Query("page") int page);

    /**
     * folderId and classify pick the article set, and page picks the slice.
     */
    @GET("api/article/list")
    Observable<BaseBean<List<SchoolArticleBean>>> getArticleList(@Query("folderId") String folderId,
                                                                 @Query("classify") String classify, @Query("page") int page);

    /**
     * Same filters as getArticleList, plus keywords.
     */
    @GET("api/article/search")
    Observable<BaseBean<List<SchoolArticleBean>>> searchSchoolArticle(@Query("folderId") String folderId, @Query("classify") String classify,
                                                                      @Query("keywords") String keywords, @Query("page") int page);

    // ---------------- 收藏 ----------------

    @GET("api/collect/state")
    Observable<BaseBean> getCollectState(@Query("userId") String userId, @Query("articleId") String articleId);

    /**
     * type is sent as a number whose values are set by the callers and the server.
     */
    @FormUrlEncoded
    @POST("api/collect/update")
    Observable<BaseBean> updateCollect(@Field("userId") String userId, @Field("articleId") String articleId, @Field("type") int type);

    @GET("api/collect/list")
    Observable<BaseBean<List<MyCollectionBean>>> getMyCollections(@Query("userId") String userId, @Query("page") int page);

    // ---------------- 学习计划 ----------------

    @GET("api/plan/mine")
    Observable<BaseBean<List<PlanBean>>> getStudyPlans(@Query("userId") String userId, @Query("page") int page);

    /**
     * Paged like getStudyPlans but on a different path; both decode into PlanBean lists.
     */
    @GET("api/plan/list")
    Observable<BaseBean<List<PlanBean>>> getPlanList(@Query("userId") String userId, @Query("page") int page);

    /**
     * Returns a raw BaseBean, so only the code tells success.
     */
    @FormUrlEncoded
    @POST("api/plan/add")
    Observable<BaseBean> addStudyPlan(@Field("userId") String userId, @Field("planId") String planId);

    @FormUrlEncoded
    @POST("api/plan/cancel")
    Observable<BaseBean> cancelStudyPlan(@Field("userId") String userId, @Field("planId") String planId);

    /**
     * Unlike add and cancel, finishing returns a typed CommonBean payload.
     */
    @FormUrlEncoded
    @POST("api/plan/finish")
    Observable<BaseBean<CommonBean>> finishStudyPlan(@Field("userId") String userId, @Field("planId") String planId);

    // ---------------- 答题与考试 ----------------

    @GET("api/exam/answerInfo")
    Observable<BaseBean<CommonBean>> getAnswerInfo(@Query("userId") String userId);

    /**
     * Any null String filter is left out of the URL, while an empty string is sent as an empty
     * value. A null keywords and an empty keywords therefore make different requests.
     */
    @GET("api/exam/list")
    Observable<BaseBean<List<ExamBean>>> getExamList(@Query("userId") String userId, @Query("type") String type,
                                                     @Query("classify") String classify, @Query("keywords") String keywords,
                                                     @Query("page") int page);

    /**
     * This and checkPaperStatus take the same parameters on different paths; both return a raw
     * BaseBean.
     */
    @GET("api/exam/status")
    Observable<BaseBean> getExamStatus(@Query("userId") String userId, @Query("paperId") String paperId);

    @GET("api/exam/paperStatus")
    Observable<BaseBean> checkPaperStatus(@Query("userId") String userId, @Query("paperId") String paperId);

    @FormUrlEncoded
    @POST("api/exam/end")
    Observable<BaseBean> endExam(@Field("userId") String userId, @Field("paperId") String paperId);

    // ---------------- 积分、签到、商城 ----------------

    @GET("api/point/user")
    Observable<BaseBean<PointEventBean>> getUserPoint(@Query("userId") String userId);

    /**
     * Point tasks for the user, decoded into MyScoreBean.
     */
    @GET("api/point/tasks")
    Observable<BaseBean<MyScoreBean>> getMyScore(@Query("userId") String userId);

    @FormUrlEncoded
    @POST("api/point/share")
    Observable<BaseBean<CommonBean>> sharePoint(@Field("userId") String userId, @Field("category") String category);

    @GET("api/sign/info")
    Observable<BaseBean<SignBean>> getSignInfo(@Query("userId") String userId);

    /**
     * Raw BaseBean: success is judged by the code alone.
     */
    @FormUrlEncoded
    @POST("api/sign/in")
    Observable<BaseBean> signIn(@Field("userId") String userId);

    /**
     * Paged, but data is a single ProductBean object rather than a list.
     */
    @GET("api/goods/list")
    Observable<BaseBean<ProductBean>> getGoodsList(@Query("userId") String userId, @Query("page") int page);

    /**
     * An empty addressId string is still sent as a field; only null would leave it out.
     */
    @FormUrlEncoded
    @POST("api/goods/exchange")
    Observable<BaseBean> exchangeGoods(@Field("userId") String userId, @Field("goodsId") String goodsId,
                                       @Field("addressId") String addressId);

    @GET("api/goods/records")
    Observable<BaseBean<List<ExchangeRecordsBean>>> getExchangeRecords(@Query("userId") String userId, @Query("page") int page);

    /**
     * The address comes back as a CommonBean; ExchangeActivity treats an empty id as no saved
     * address.
     */
    @GET("api/address/get")
    Observable<BaseBean<CommonBean>> getAddress(@Query("userId") String userId);

    @POST("api/address/update")
    Observable<BaseBean> updateAddress(@Body Map<String, Object> address);

    // ---------------- 反馈 ----------------

    @Multipart
    @POST("api/feedback/submit")
    Observable<BaseBean<CommonBean>> submitFeedback(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part[] files);
}
