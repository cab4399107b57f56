/*
 * Declares the Retrofit endpoints the app calls; each relative path resolves against the base
 * address that ApiClient.createApi builds with. Every method returns a Call, and no request is
 * sent until the Call is executed or enqueued. Values travel in three ways: @Path values are
 * substituted into URL segments, @Query values are appended to the query string, and @Field values
 * go into a form body, which Retrofit permits only on @FormUrlEncoded methods. Many of the order
 * and account calls carry businessId, contactMappingId and token together.
 */
package com.telvaza.helper.retrofit;

import com.telvaza.model.Outlet;
import com.telvaza.model.cart.CartDetailResponse;
import com.telvaza.model.response.AddressListResponse;
import com.telvaza.model.response.BaseResponse;
import com.telvaza.model.response.CategoryListResponse;
import com.telvaza.model.response.DeliveryAddressResponse;
import com.telvaza.model.response.ItemListResponse;
import com.telvaza.model.response.ServiceListResponse;
import com.telvaza.model.response.StoreListResponse;
import com.telvaza.model.response.checkout.CartResponse;
import com.telvaza.model.response.menu.MenuResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UenApiInterface {

    /**
     * Declared as Object, so Gson maps the body into its generic forms: JSON objects become maps,
     * arrays become lists and numbers become Double.
     */
    @GET("client/getVersion")
    Call<Object> getAppVersionApi();

    @GET("client/getMenuSections/{businessId}")
    Call<CategoryListResponse> getMenuSectionsApi(@Path("businessId") String businessId);

    /**
     * sectionId selects the section, presumably one of the sections returned by
     * getMenuSectionsApi.
     */
    @GET("client/getMenuItems/{sectionId}")
    Call<ItemListResponse> getMenuItemsApi(@Path("sectionId") String sectionId);

    /**
     * All six location and paging values are strings placed in path segments, so the caller
     * formats latitude, longitude and distance itself. The body is a JSON array, parsed directly
     * into a list of Outlet.
     */
    @GET("client/getNearestStore/{businessId}/{latitude}/{longitude}/{distance}/{page}/{entries}")
    Call<List<Outlet>> getNearestStoreApi(@Path("businessId") String businessId, @Path("latitude") String latitude, @Path("longitude") String longitude, @Path("distance") String distance, @Path("page") String page, @Path("entries") String entries);

    /**
     * keyword is URL-encoded into a single path segment, so spaces or slashes in it do not split
     * the path.
     */
    @GET("client/searchItem/{businessId}/{keyword}")
    Call<ItemListResponse> getSearchItemApi(@Path("businessId") String businessId, @Path("keyword") String keyword);

    @GET("client/getBusinessFeed/{businessId}")
    Call<MenuResponse> getFeedApi(@Path("businessId") String businessId);

    /**
     * The last segment is fixed to "view", while the two methods below take it from action; the
     * form fields pick which order is shown and how.
     */
    @FormUrlEncoded
    @POST("client/addoOrders/{contactMappingId}/{businessId}/{token}/view")
    Call<CartResponse> getViewOrdersApi(@Path("contactMappingId") String contactMappingId, @Path("businessId") String businessId, @Path("token") String token, @Field("mobileNo") String mobileNo, @Field("orderId") String orderId, @Field("viewOrderType") String viewOrderType);

    /**
     * Same URL template and response type as getDeleteItemApi; the only difference is that this
     * method also sends parentItemId as a form field.
     */
    @FormUrlEncoded
    @POST("client/addoOrders/{contactMappingId}/{businessId}/{token}/{action}")
    Call<CartDetailResponse> getOrdersApi(@Path("action") String action, @Path("contactMappingId") String contactMappingId, @Path("businessId") String businessId, @Path("token") String token, @Field("itemId") String itemId, @Field("qty") String qty, @Field("mobileNo") String mobileNo, @Field("orderId") String orderId, @Field("parentItemId") String parentItemId);

    @FormUrlEncoded
    @POST("client/addoOrders/{contactMappingId}/{businessId}/{token}/{action}")
    Call<CartDetailResponse> getDeleteItemApi(@Path("action") String action, @Path("contactMappingId") String contactMappingId, @Path("businessId") String businessId, @Path("token") String token, @Field("itemId") String itemId, @Field("qty") String qty, @Field("mobileNo") String mobileNo, @Field("orderId") String orderId);

    /**
     * A GET with the mobile number in the path; it returns the same response type as OTP
     * validation.
     */
    @GET("client/login/{mobile}/{businessId}")
    Call<DeliveryAddressResponse> getLoginApi(@Path("mobile") String mobile, @Path("businessId") String businessId);

    /**
     * Sends the email under the field name emailId, whereas getUpdateUserProfileApi sends it as
     * email.
     */
    @FormUrlEncoded
    @POST("client/signup/{mobile}/{businessId}")
    Call<BaseResponse> getSignUpApi(@Path("mobile") String mobile, @Path("businessId") String businessId, @Field("gender") String gender, @Field("dob") String dob, @Field("emailId") String emailId, @Field("name") String name);

    @GET("client/validateMobileByOTP/{mobile}/{OTP}/{businessId}")
    Call<DeliveryAddressResponse> getValidateOtpApi(@Path("mobile") String mobile, @Path("businessId") String businessId, @Path("OTP") String OTP);

    @GET("client/getDeliveryAddress/{businessId}/{contactMappingId}/{token}")
    Call<AddressListResponse> getAddressApi(@Path("businessId") String businessId, @Path("contactMappingId") String contactMappingId, @Path("token") String token);

    /**
     * contactId is a form field, while businessId and contactMappingId are path segments. All
     * fourteen values are strings, coordinates included.
     */
    @FormUrlEncoded
    @POST("client/addDeliveryAddress/{businessId}/{contactMappingId}")
    Call<BaseResponse> getAddAddressApi(@Field("contactId") String contactId, @Path("businessId") String businessId, @Path("contactMappingId") String contactMappingId, @Field("addressLine1") String addressLine1, @Field("addressLine2") String addressLine2, @Field("locality") String locality, @Field("city") String city, @Field("state") String state, @Field("pinCode") String pinCode, @Field("mobile") String mobile, @Field("email") String email, @Field("name") String name, @Field("latitude") String latitude, @Field("longitude") String longitude);

    /**
     * A GET that carries every value in the query string; action is passed through as given and
     * chooses the promo operation.
     */
    @GET("client/applyPromo")
    Call<BaseResponse> getApplyPromoApi(@Query("action") String action, @Query("contactId") String contactId, @Query("contactMappingId") String contactMappingId, @Query("businessId") String businessId, @Query("token") String token, @Query("orderId") String orderId, @Query("promoCode") String promoCode);

    @GET("pay/verifyAddressBusinessDelivery")
    Call<BaseResponse> getVerifyAddressApi(@Query("orderId") String orderId, @Query("deliveryAddressId") String deliveryAddressId, @Query("contactMappingId") String contactMappingId, @Query("businessId") String businessId, @Query("token") String token);

    /**
     * Identifies the user through query parameters and sends the profile data as form fields; the
     * Java parameter emailId is sent under the name email.
     */
    @FormUrlEncoded
    @POST("client/updateProfile")
    Call<BaseResponse> getUpdateUserProfileApi(@Query("businessId") String businessId, @Query("contactId") String contactId, @Query("token") String token, @Query("contactMappingId") String contactMappingId, @Field("gender") String gender, @Field("dob") String dob, @Field("email") String emailId, @Field("name") String name, @Field("married") String married, @Field("anniversary") String anniversary);

    @GET("client/getProfile")
    Call<StoreListResponse> getUserProfileApi(@Query("businessId") String businessId, @Query("contactId") String contactId, @Query("contactMappingId") String contactMappingId, @Query("token") String token);

    /**
     * The query names are sent exactly as written, so parentBusinessId travels alongside
     * businessId in the same query string.
     */
    @GET("pay/getOrderInfo")
    Call<ServiceListResponse> getOpenOrdersApi(@Query("action") String action, @Query("contactMappingId") String contactMappingId, @Query("businessId") String businessId, @Query("token") String token, @Query("mobile") String mobile, @Query("parentBusinessId") String parentBusinessId);

}
