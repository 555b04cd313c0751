/*
 * Declares the app's HTTP API as Retrofit methods. Each method posts a request model as a JSON
 * body to a path under DOMAIN and returns an rx Single of an ApiResponse wrapper, typed with the
 * expected payload or left as the raw ApiResponse type. The nested Creator builds the
 * implementation. It joins an OkHttp client with fixed timeouts and a Stetho network interceptor,
 * a Gson with one date pattern, and Retrofit with a Gson converter and an RxJava call adapter, so
 * a request is made only once its Single is subscribed.
 */
package com.quarario.plumbermanager.data.remote;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarario.plumbermanager.model.ApiResponse;
import com.quarario.plumbermanager.model.post.CustomPhone;
import com.quarario.plumbermanager.model.post.Grade;
import com.quarario.plumbermanager.model.post.Income;
import com.quarario.plumbermanager.model.post.address.ModifyAddress;
import com.quarario.plumbermanager.model.post.address.Plumber;
import com.quarario.plumbermanager.model.post.address.ServiceArea;
import com.quarario.plumbermanager.model.post.order.CancelOrder;
import com.quarario.plumbermanager.model.post.order.CompeteOrder;
import com.quarario.plumbermanager.model.post.order.CompetedOrder;
import com.quarario.plumbermanager.model.post.order.TwicePaymentOrder;
import com.quarario.plumbermanager.model.post.payment.PaymentInfo;
import com.quarario.plumbermanager.model.post.payment.PaymentNot;
import com.quarario.plumbermanager.model.post.payment.PaymentProject;
import com.quarario.plumbermanager.model.post.personal.ModifyInformation;
import com.quarario.plumbermanager.model.post.sign.Captcha;
import com.quarario.plumbermanager.model.post.sign.EditProfile;
import com.quarario.plumbermanager.model.post.sign.LoginData;
import com.quarario.plumbermanager.model.post.sign.Phone;
import com.quarario.plumbermanager.model.response.AreaId;
import com.quarario.plumbermanager.model.response.User;
import com.quarario.plumbermanager.model.response.order.CleanTwiceInfo;
import com.quarario.plumbermanager.model.response.order.CleanerOrder;
import com.quarario.plumbermanager.model.response.order.Order;
import com.quarario.plumbermanager.model.response.order.PaymentProjectResponse;
import com.quarario.plumbermanager.model.response.order.TwicePaymentInfo;
import com.quarario.plumbermanager.model.response.payment.Amount;
import com.quarario.plumbermanager.model.response.payment.PaymentProjectOne;
import com.quarario.plumbermanager.model.response.payment.PaymentProjectTwo;
import com.quarario.plumbermanager.model.response.payment.WithDraw;
import com.quarario.plumbermanager.model.response.sign.ProfileState;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Single;

@Singleton
public interface RemoteService {
    /**
     * Base URL for every relative path below. Retrofit requires it to end with a slash, so a path
     * such as "Login/waterenter" is appended after the final segment instead of replacing it.
     */
    String DOMAIN = "http://www.service-host.example/Appadmin/";

    String QINIU_CDN = "http://cdn.file-bucket.example";

    // 登陆注册
    @POST("Login/waterenter")
    Single<ApiResponse<User>> login(@Body LoginData loginData);

    /**
     * Uses the same LoginData body type as login but posts to a separate path, and also expects a
     * User payload.
     */
    @POST("Login/waterpassword")
    Single<ApiResponse<User>> register(@Body LoginData loginData);

    /**
     * The request body reuses the AreaId model from the response package.
     */
    @POST("Public/allphone")
    Single<ApiResponse<CustomPhone>> getCustomerPhone(@Body AreaId areaId);

    // 验证验证码
    @POST("Login/verify")
    Single<ApiResponse> verifyCaptcha(@Body Captcha captcha);

    // 获取验证码
    @POST("Login/watersendcode")
    Single<ApiResponse> sendCaptcha(@Body Phone phone);

    // 检查手机号是否注册
    @POST("Login/waterifphone")
    Single<ApiResponse> verifyPhone(@Body Phone phone);

    // 重置密码
    @POST("Login/savewaterpassword")
    Single<ApiResponse> updatePasswd(@Body LoginData loginData);

    // 完善资料
    @POST("Login/waterdatum")
    Single<ApiResponse<ProfileState>> signProfile(@Body EditProfile editProfile);

    // 地址
    @POST("Wateraddress/wateraddressupate")
    Single<ApiResponse<List<User>>> updateAddress(@Body ModifyAddress address);


    // 判断地址是否存在
    @POST("Login/area")
    Single<ApiResponse> checkAreaExists(@Body ModifyAddress address);

    // 进入服务区域
    @POST("Waterindent/filtrate")
    Single<ApiResponse<List<Order>>> getCompeteOrders(@Body ServiceArea serviceArea);

    // 抢单
    @POST("Waterindent/rob")
    Single<ApiResponse<List<CompetedOrder>>> competeOrder(@Body CompeteOrder competeOrder);

    // 已抢单
    @POST("Waterindent/Showgrab")
    Single<ApiResponse<List<Order>>> getCompetedOrder(@Body CompeteOrder competeOrder);

    // 派单
    @POST("Waterindent/sendorder")
    Single<ApiResponse<List<Order>>> getDispatchedOrder(@Body CompeteOrder competeOrder);

    // 确认出发
    @POST("Waterindent/setout")
    Single<ApiResponse> startService(@Body CompeteOrder competeOrder);

    // 取消订单
    @POST("Waterindent/Appoint")
    Single<ApiResponse> cancelOrder(@Body CancelOrder cancelOrder);

    // 管家
    @POST("Plumber/personageupadte")
    Single<ApiResponse> updateMyGallery(@Body ModifyInformation information);

    /**
     * Uses the same ModifyInformation body as updateMyGallery, sent to a different path.
     */
    @POST("Plumber/plumberupadte")
    Single<ApiResponse> updateMyIntro(@Body ModifyInformation information);

    /**
     * The request body is a Plumber model, and the payload is parsed as a Grade.
     */
    @POST("Plumber/gade")
    Single<ApiResponse<Grade>> getGade(@Body Plumber plumber);

    /**
     * Takes the same CompeteOrder body as startService but posts to a different path.
     */
    @POST("Waterindent/auntsetout")
    Single<ApiResponse> auntStartService(@Body CompeteOrder competeOrder);

    /**
     * Parses CleanerOrder items rather than the Order list returned by getDispatchedOrder.
     */
    @POST("Waterserve/auntsend")
    Single<ApiResponse<List<CleanerOrder>>> getCleanerDispatchedOrder(@Body CompeteOrder competeOrder);

    /**
     * This call and getPaymentProjectTwo take the same PaymentProject body and differ only in path
     * and in the item type of the returned list.
     */
    @POST("Waterindent/toll")
    Single<ApiResponse<List<PaymentProjectOne>>> getPaymentProjectOne(@Body PaymentProject paymentProject);

    @POST("Waterindent/maxtitle")
    Single<ApiResponse<List<PaymentProjectTwo>>> getPaymentProjectTwo(@Body PaymentProject paymentProject);

    /**
     * Parses the Amount model, the same payload type that withdraw returns.
     */
    @POST("Waterserve/money")
    Single<ApiResponse<Amount>> accountAmount(@Body Plumber plumber);

    // 收入明细
    @POST("Waterserve/income")
    Single<ApiResponse<Income>> getMyIncome(@Body PaymentInfo paymentInfo);

    /**
     * This call and the next two share the PaymentInfo body with getMyIncome and getWithDrawList,
     * and each parses a different payload type.
     */
    @POST("Waterindent/affirm")
    Single<ApiResponse<PaymentProjectResponse>> postSelectProject(@Body PaymentInfo paymentInfo);

    @POST("Waterserve/extract")
    Single<ApiResponse<Amount>> withdraw(@Body PaymentInfo paymentInfo);

    @POST("Waterindent/featuremoney")
    Single<ApiResponse<CleanTwiceInfo>> postCleanTwice(@Body PaymentInfo paymentInfo);

    // 提现列表
    @POST("Waterserve/extractdisplay")
    Single<ApiResponse<List<WithDraw>>> getWithDrawList(@Body PaymentInfo paymentInfo);

    // 收款
    @POST("Waterindent/twoaffirm")
    Single<ApiResponse> postPayment(@Body PaymentNot paymentNot);

    /**
     * Takes a TwicePaymentOrder body and parses the payload as TwicePaymentInfo.
     */
    @POST("Waterindent/information")
    Single<ApiResponse<TwicePaymentInfo>> getTwicePaymentInfo(@Body TwicePaymentOrder twicePaymentOrder);

    /**
     * Each createService call builds a new OkHttp client, Gson and Retrofit instead of reusing
     * earlier ones.
     */
    class Creator {
        /**
         * Marked for method injection, so injecting the members of a Creator invokes this method.
         */
        @Inject
        public RemoteService createService() {
            // Connecting and writing each fail after 10 seconds, while reading a response may take
            // up to 30. The Stetho interceptor is added at network level, so it sees requests as
            // they go over the wire.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .build();

            // The quoted 'T' and 'Z' in the pattern are matched as literal characters, so a
            // trailing Z is not read as a zone offset.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    .create();

            // The Gson converter turns each @Body model into JSON and parses responses into
            // ApiResponse types. The RxJava adapter lets the methods return rx.Single, and a
            // request runs only when its Single is subscribed.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(DOMAIN)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            // Returns a dynamic proxy whose methods build a request from each method's @POST path
            // and @Body argument.
            return retrofit.create(RemoteService.class);
        }
    }
}
