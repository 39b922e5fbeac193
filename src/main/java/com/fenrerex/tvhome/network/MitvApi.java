/*
 * Retrofit declarations for the launcher's backend calls, each returning an RxJava Observable.
 * They cover home and media blocks, VIP products and payment orders, and episodes. They also cover
 * app and home upgrade checks, device status and info, agreements, advertising-id reporting, ad
 * items and bookmarks. Endpoints with a fixed path resolve against the client's base URL, while
 * @Url parameters take a full URL supplied by the caller. Methods that return Response expose the
 * HTTP status and headers along with the parsed body.
 */
package com.fenrerex.tvhome.network;

import com.fenrerex.tvhome.model.AdItemWrapper;
import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.CelebrityBlock;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.model.HomeBlock;
import com.fenrerex.tvhome.model.MIPayOrderStatusRussian;
import com.fenrerex.tvhome.model.MiPayOrder;
import com.fenrerex.tvhome.model.MiPayOrderRussian;
import com.fenrerex.tvhome.model.MiPayOrderStatus;
import com.fenrerex.tvhome.model.PWResult;
import com.fenrerex.tvhome.model.ThirdAppsInfo;
import com.fenrerex.tvhome.model.Upgrade;
import com.fenrerex.tvhome.model.UserGroup;
import com.fenrerex.tvhome.model.UserLabel;
import com.fenrerex.tvhome.model.UserStatus;
import com.fenrerex.tvhome.model.media.Episodes;
import com.fenrerex.tvhome.model.media.MediaBlock;
import com.fenrerex.tvhome.terms.model.Agreement;
import com.fenrerex.tvhome.user.model.Bookmark;
import com.fenrerex.tvhome.user.model.MediaInfo;
import com.fenrerex.tvhome.vip.Orders;
import com.fenrerex.tvhome.vip.PollingPayResult;
import com.fenrerex.tvhome.vip.ProductsVip;
import com.fenrerex.tvhome.vip.QRCode;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import okhttp3.RequestBody;

public interface MitvApi {

    /**
     * No leading slash, so this path is appended to any path in the base URL. Paths below that
     * start with a slash resolve from the host root instead.
     */
    @GET("tv/lean/aio/home")
    Observable<Response<HomeBlock<DisplayItem>>> fetchHomeBlocks();

    /**
     * Both string arguments become request headers; a null value makes Retrofit leave that header
     * out.
     */
    @GET
    Observable<Response<Block<DisplayItem>>> fetchBlocks(@Url String url, @Header("Accept-Encoding") String acceptEncoding, @Header("common_params_builder") String commonInfo);

    @GET
    Observable<HomeBlock<DisplayItem>> fetchHomeBlock(@Url String url);

    @GET
    Observable<CelebrityBlock> fetchCelebrityBlock(@Url String url);

    /**
     * Each map entry is appended to the given URL as a query parameter.
     */
    @GET
    Observable<MediaBlock<DisplayItem>> fetchMediaBlock(@Url String url, @QueryMap Map<String, String> options);

    /**
     * pageId is a boxed Long, so null drops that query parameter, while the primitive cpId is
     * always sent.
     */
    @GET
    Observable<ProductsVip> fetchVipProducts(@Url String url, @Query("version") String version,
                                       @Query("cpId") int cpId, @Query("pageId") Long pageId);

    /**
     * orderIds is sent as a single query value; joining several ids is left to the caller.
     */
    @GET
    Observable<PollingPayResult> pollPayResult(@Url String orderUrl,
                                               @Query("version") String version, @Query("orderIds") String orderIds);

    @GET
    Observable<Orders> fetchOrders(@Url String ordersUrl, @Query("version") String version);

    /**
     * Same request shape as fetchMiPayOrderStatus, but parsed into the Russian status model.
     */
    @GET
    //payOrderId and custOrderId
    Observable<MIPayOrderStatusRussian> fetchMiPayOrderStatusRussian(
            @Header("enable_common_param") String header,
            @Url String url, @Query("payOrderId") String payOrderId,
            @Query("custOrderId") String custOrderId);

    @GET
    Observable<MiPayOrderStatus> fetchMiPayOrderStatus(
            @Header("enable_common_param") String header,
            @Url String url, @Query("payOrderId") String payOrderId,
            @Query("custOrderId") String custOrderId);

    /**
     * Every FieldMap entry becomes a form field, its value converted to a string. A null key or
     * value makes Retrofit throw.
     */
    @FormUrlEncoded
    @POST
    Observable<MiPayOrderRussian> postMiPayOrderRussian(
            @Header("enable_common_param") String header,
            @Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<MiPayOrder> postMiPayOrder(
            @Header("enable_common_param") String header,
            @Url String url, @FieldMap Map<String, Object> params);

    /**
     * The body is sent as given, so the caller sets its media type.
     */
    @POST
    Observable<QRCode> postQrCode(@Url String url, @Body RequestBody requestBody);

    /**
     * seasonId is sent under the query name page, and pageSize as page_size.
     */
    @GET("/tv/lean/v2/episode")
    Observable<Episodes> fetchEpisodes(@Query("id") String albumId,
                                                    @Query("ci") String countryIsoCode,
                                                    @Query("page") int seasonId,
                                                    @Query("page_size") int pageSize);

    @GET("/tv/lean/usercenter/fl/in")
    Observable<Block<DisplayItem>> fetchUserCenterBlock();

    /**
     * The string argument travels in the query parameter named you, as it does for the device
     * calls below.
     */
    @GET("/atv/apk/upgrade")
    Observable<ThirdAppsInfo> fetchApkUpgrade(@Query("you") String data);

    @GET("/tvservice/gethomeapkdata")
    Observable<ThirdAppsInfo> fetchHomeApkInfo(@Query("package") String packageName);

    @GET("/atv/gethomeapkdata")
    Observable<ThirdAppsInfo> fetchTvServiceHomeApps(@Query("package") String packageName);

    @GET("/tvservice/pickgenre")
    Observable<UserLabel> fetchGenreLabels();

    @GET("/tvservice/getdevicestatus")
    Observable<UserStatus> fetchDeviceStatus(@Query("you") String deviceId);

    @GET("/tvservice/getdeviceinfo")
    Observable<UserGroup> fetchDeviceInfo(@Query("you") String deviceId);

    @GET("/tvservice/getquietapkdata")
    Observable<ThirdAppsInfo> fetchQuietApkInfo(@Query("you") String deviceId);

    /**
     * applicationId is sent as service and deviceId as code.
     */
    @GET("/tvservice/getagreement")
    Observable<Agreement> fetchAcceptAgreement(@Query("service") String applicationId, @Query("code") String deviceId);

    @GET("/atv/gethomeupgradeinfo")
    Observable<Upgrade> fetchHomeUpgradeInfo(@Query("you") String deviceId);

    /**
     * Returns the same Upgrade model as fetchHomeUpgradeInfo from the /tvservice prefix instead of
     * /atv; the caller picks one.
     */
    @GET("/tvservice/gethomeupgradeinfo")
    Observable<Upgrade> fetchTvServiceUpgradeInfo(@Query("you") String deviceId);  //Home版本更新检测

    @GET("/cvte/upgrade")
    Observable<ThirdAppsInfo> fetchCvteUpgrade(@Query("you") String deviceId);//获取Cvte版本更新检测数据

    @GET("/cvte/homeupgrade")
    Observable<Upgrade> fetchCvteHomeUpgrade(@Query("you") String deviceId);//获取Cvte Home版本更新检测数据

    /**
     * Response<Void> discards any body, leaving only the HTTP result.
     */
    @GET
    Observable<Response<Void>> reportAdvertisingId(@Header("enable_common_param") String header, @Url String url,
                                                   @Query("advertising_id") String advertisingId);

    /**
     * Uses the same header pair as fetchBlocks and returns the ad item wrapper with its HTTP
     * response.
     */
    @GET
    Observable<Response<AdItemWrapper>> fetchAdItems(@Url String url, @Header("Accept-Encoding") String acceptEncoding,
                                                     @Header("common_params_builder") String commonInfo);

    //书签相关接口
    @GET("/usercenter/overseas/bookmark/list")
    Observable<Bookmark> fetchBookmarks(@QueryMap Map<String, Object> paramsMap, @Header("Cookie") String serviceToken);

    /**
     * Bookmark calls send the caller's raw Cookie header string, with the map turned into query
     * parameters.
     */
    @GET("/usercenter/overseas/bookmark/clear")
    Observable<PWResult> clearBookmarks(@QueryMap Map<String, Object> paramsMap, @Header("Cookie") String serviceToken);

    /**
     * The media list is serialized into the request body by the configured converter, next to the
     * query parameters.
     */
    @POST("/usercenter/overseas/bookmark/del")
    Observable<PWResult> deleteBookmarks(@QueryMap Map<String, Object> paramsMap, @Body List<MediaInfo> mediaInfoList ,
                                   @Header("Cookie") String serviceToken);

    /**
     * The body is a prebuilt RequestBody, so the caller controls its content and type.
     */
    @POST("/usercenter/overseas/bookmark/set")
    Observable<PWResult> setBookmarks(@QueryMap Map<String, Object> paramsMap, @Body RequestBody strategy,
                                @Header("Cookie") String serviceToken);

    /**
     * Relative path resolved like fetchHomeBlocks; the body is parsed as AdWrapper<AdItem> from
     * the ad package.
     */
    @GET("ad/resource/preload")
    Observable<Response<com.fenrerex.tvhome.ad.AdWrapper<com.fenrerex.tvhome.ad.AdItem>>> getAd();
}
