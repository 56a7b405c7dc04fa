package cn.brarotia.hf.securitycenter;

import cn.brarotia.hf.securitycenter.entity.ShareUrl;
import cn.brarotia.hf.securitycenter.network.HttpResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** Security-centre endpoints, reached through its own encrypted ApiClient. */
public interface ComService {

    /** Share link of a trip. */
    @GET("api/v1/safe/share/contents")
    Observable<HttpResult<ShareUrl>> shareContents(@Query("shareType") int shareType,
                                                   @Query("orderNo") String orderNo,
                                                   @Query("userId") long userId);

    /** Records a police call (SOS) with the passenger's position; answers the record id. */
    @FormUrlEncoded
    @POST("api/v1/safe/police/call")
    Observable<HttpResult<Long>> callPolice(@Field("userId") long userId, @Field("orderId") long orderId,
                                            @Field("orderNo") String orderNo, @Field("phone") String phone,
                                            @Field("address") String address, @Field("latitude") double latitude,
                                            @Field("longitude") double longitude);
}
