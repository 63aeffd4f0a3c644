package net.wellavik.data_legacy.legacycode.api

import net.wellavik.empresas.commons.legacycode.api.models.Menu
import net.wellavik.empresas.commons.legacycode.api.models.Result
import net.wellavik.empresas.commons.legacycode.api.models.UploadResponse
import retrofit.Callback
import retrofit.http.Field
import retrofit.http.FormUrlEncoded
import retrofit.http.GET
import retrofit.http.Multipart
import retrofit.http.POST
import retrofit.http.Part
import retrofit.mime.TypedFile

/**
 * The vendors' API, built by DataServiceFactory (and by RetrofitFileUploader for uploads). Every call
 * is asynchronous: Retrofit answers through the callback on the main thread.
 */
interface DataService {

    /**
     * Sends one file; a null sourceUrl or randomId is left out of the form.
     */
    @Multipart
    @POST("/api/upload")
    fun appUploader(@Part("file") file: TypedFile, @Part("sourceUrl") sourceUrl: String?,
                    @Part("randomId") randomId: String?, cb: Callback<UploadResponse>?)

    @FormUrlEncoded
    @POST("/api/device/register")
    fun register(@Field("token") token: String?, @Field("version") version: String,
                 @Field("androidId") androidId: String, cb: Callback<Result<*>>)

    @FormUrlEncoded
    @POST("/api/device/bind")
    fun bind(@Field("empId") empId: Int, @Field("token") deviceToken: String, cb: Callback<Result<*>>)

    @FormUrlEncoded
    @POST("/api/device/unbind")
    fun unbind(@Field("token") deviceToken: String, cb: Callback<Result<*>>)

    @FormUrlEncoded
    @POST("/api/review")
    fun sendReview(@Field("type") type: String, @Field("text") text: String, @Field("empId") empId: String,
                   @Field("appVersion") appVersion: String, @Field("osVersion") osVersion: String,
                   @Field("deviceName") deviceName: String, @Field("gcmRegId") gcmRegId: String,
                   cb: Callback<Result<*>>)

    /**
     * The side menu: the vendor's profile and the menu items.
     */
    @GET("/api/menu")
    fun menu(cb: Callback<Menu>)

    @GET("/api/heartbeat")
    fun heartbeat(cb: Callback<Result<*>>)
}
