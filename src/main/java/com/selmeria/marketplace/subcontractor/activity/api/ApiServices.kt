/*
 * Declares the Retrofit contract for the marketplace backend, where each method maps to one
 * relative endpoint under the base URL that Retro sets. Retrofit generates the implementation that
 * Retro.ApiService() returns. Most calls are form-encoded POSTs, and the annotation strings are
 * the exact keys sent. Profile, post and contractor-contact uploads are multipart, so files can
 * travel with text parts. Several endpoints are shared by many methods that differ only in the
 * type value and in the model Gson reads the reply into, so the caller must pair each type with
 * the method whose model matches that reply.
 */
package com.selmeria.marketplace.subcontractor.activity.api

import com.selmeria.buildapp.model.AoiDescModel
import com.selmeria.buildapp.model.AoiModel
import com.selmeria.buildapp.model.BidDetailsModel
import com.selmeria.buildapp.model.BidRequestModel
import com.selmeria.buildapp.model.BidResponseModel
import com.selmeria.buildapp.model.ChangePassword
import com.selmeria.buildapp.model.ChatModel
import com.selmeria.buildapp.model.ChatNowModel
import com.selmeria.buildapp.model.ContrContactModel
import com.selmeria.buildapp.model.ContrDetailModel
import com.selmeria.buildapp.model.ContractorMessageModel
import com.selmeria.buildapp.model.EditPostModel
import com.selmeria.buildapp.model.PosteEditsuccessModel
import com.selmeria.buildapp.model.EquipContactModel
import com.selmeria.buildapp.model.EquipDetailModel
import com.selmeria.buildapp.model.EquipmentListingModel
import com.selmeria.buildapp.model.FaqListModel
import com.selmeria.buildapp.model.FilterConModel
import com.selmeria.buildapp.model.ForgetPassword
import com.selmeria.buildapp.model.HomeListingModel
import com.selmeria.buildapp.model.LabourContactModel
import com.selmeria.buildapp.model.LabourDetailModel
import com.selmeria.buildapp.model.LabourLisitingModel
import com.selmeria.buildapp.model.LocationModel
import com.selmeria.buildapp.model.LoginModel
import com.selmeria.buildapp.model.MatContactModel
import com.selmeria.buildapp.model.MaterialDetailModel
import com.selmeria.buildapp.model.MaterialListingModel
import com.selmeria.buildapp.model.MessageModel
import com.selmeria.buildapp.model.NotificationModel
import com.selmeria.buildapp.model.PRAddModel
import com.selmeria.buildapp.model.PostEditModel
import com.selmeria.buildapp.model.PostReqDeleteModel
import com.selmeria.buildapp.model.PrivacyModel
import com.selmeria.buildapp.model.ProfileUpdateModel
import com.selmeria.buildapp.model.RegisterModel
import com.selmeria.buildapp.model.SearchByLocationChange
import com.selmeria.buildapp.model.SearchUsersModel
import com.selmeria.buildapp.model.SentMessageModel
import com.selmeria.buildapp.model.WriteReviewsModel

import java.util.ArrayList

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ApiServices {

    /**
     * This is the first of four methods posting type and id to messagesectionDetails. The reply is
     * read as BidDetailsModel whatever type was sent, so the type passed must be one whose reply
     * has the bid-detail shape.
     */
    @FormUrlEncoded
    @POST("messagesectionDetails")
    fun bidDetails(
        @Field("type") type: String,
        @Field("id") bid_id: String
    ): Call<BidDetailsModel>

    /**
     * This sends the same form as sentMsgContractorDetails, byte for byte. The two differ only in
     * the response model, so the caller picks the method by the reply shape it expects for that
     * user_type.
     */
    @FormUrlEncoded
    @POST("messagesectionDetails")
    fun sentMsgDetails(
        @Field("type") type: String,
        @Field("id") ucc_id: String,
        @Field("user_type") user_type: String
    ): Call<ChatNowModel>

    @FormUrlEncoded
    @POST("messagesectionDetails")
    fun sentMsgContractorDetails(
        @Field("type") type: String,
        @Field("id") ucc_id: String,
        @Field("user_type") user_type: String
    ): Call<ContractorMessageModel>

    /**
     * The response value is sent as free text; its allowed values are set by the server and are
     * not checked here.
     */
    @FormUrlEncoded
    @POST("response")
    fun bidResponse(
        @Field("bid_id") bid_id: String,
        @Field("response") response: String
    ): Call<BidResponseModel>


    /**
     * This is the first of four messageSection methods with identical user_id/type forms. The type
     * picks what the server returns, and the method picks how Gson reads it.
     */
    @FormUrlEncoded
    @POST("messageSection")
    fun getChatData(
        @Field("user_id") user_id: String,
        @Field("type") type: String
    ): Call<ChatModel>

    @FormUrlEncoded
    @POST("messageSection")
    fun getBidRequests(
        @Field("user_id") user_id: String,
        @Field("type") type: String
    ): Call<BidRequestModel>

    @FormUrlEncoded
    @POST("messageSection")
    fun getMessages(
        @Field("user_id") user_id: String,
        @Field("type") type: String
    ): Call<MessageModel>


    @FormUrlEncoded
    @POST("messageSection")
    fun sentMessages(
        @Field("user_id") user_id: String,
        @Field("type") type: String
    ): Call<SentMessageModel>







    /**
     * homescreenSearch is shared with equisearch, homesearch and laboursearch. The field value is
     * the search text and is URL-encoded by Retrofit, so the caller need not escape spaces or
     * symbols.
     */
    @FormUrlEncoded
    @POST("homescreenSearch")
    fun matsearch(
        @Field("type") type: String,
        @Field("field") field: String

    ): Call<MaterialListingModel>


    /**
     * marketusersDetails is shared with labdetail, equipdetail and matdetail, which send the same
     * two fields and differ only in the model.
     */
    @FormUrlEncoded
    @POST("marketusersDetails")
    fun contrdetail(
        @Field("type") type: String,
        @Field("market_user_id") market_user_id: String
    ): Call<ContrDetailModel>


    /**
     * The annotation strings, reciever_id and reciever_type included, are the keys the server
     * receives. Renaming the Kotlin parameters leaves the request unchanged, but editing these
     * strings changes it. rating travels as a string in whatever format the caller builds.
     */
    @FormUrlEncoded
    @POST("reviews")
    fun reviewsrate(
        @Field("sender_id") senderid: String,
        @Field("reciever_id") receiverid: String,
        @Field("sender_type") sendertype: String,
        @Field("reciever_type") recievertype: String,
        @Field("rating") rating: String,
        @Field("review") review: String

    ): Call<WriteReviewsModel>

    @FormUrlEncoded
    @POST("filters")
    fun filters(
        @Field("type") type: String,
        @Field("location_filter") location_filter: String,
        @Field("min_price_filter") min_price_filter: String?,
        @Field("max_price_filter") max_price_filter: String?,
        @Field("rating_filter") rating_filter: String,
        @Field("aoi_filter") aoi_filter: String

    ): Call<FilterConModel>


    @FormUrlEncoded
    @POST("marketusersDetails")
    fun labdetail(
        @Field("type") type: String,
        @Field("market_user_id") market_user_id: String
    ): Call<LabourDetailModel>

    @FormUrlEncoded
    @POST("searching")
    fun searchUsers(
        @Field("field") field: String
    ): Call<SearchUsersModel>

    /**
     * field takes any CharSequence, such as text from an input widget, and Retrofit sends its
     * toString() form.
     */
    @FormUrlEncoded
    @POST("searchbyLocation")
    fun searchbyLocation(
        @Field("field") field: CharSequence
    ): Call<SearchByLocationChange>

    /**
     * This reads its reply into the same LocationModel that allLocations uses.
     */
    @FormUrlEncoded
    @POST("searchLocation")
    fun searchLocation(
        @Field("field") field: CharSequence
    ): Call<LocationModel>

    /**
     * Text values travel as named RequestBody parts. image_url has no name in its annotation
     * because the MultipartBody.Part carries its own name and filename, and a null image_url is
     * left out of the body.
     */
    @POST("updateProfile")
    @Multipart
    fun profile_update(
        @Part("name") name: RequestBody,
        @Part("email") email: RequestBody,
        @Part("phone") phone: RequestBody,
        @Part("user_id") user_id: RequestBody,
        @Part image_url: MultipartBody.Part?

    ): Call<ProfileUpdateModel>

    @FormUrlEncoded
    @POST("Notifications")
    fun getNotification(
        @Field("type") type: String
    ): Call<NotificationModel>

    @FormUrlEncoded
    @POST("appSettings")
    fun appSettings(
        @Field("type") type: String
    ): Call<PrivacyModel>

    /**
     * Both new_pass and c_pass are sent, and nothing here compares them, so any match check
     * happens before the call or on the server.
     */
    @FormUrlEncoded
    @POST("changePass")
    fun changepass(
        @Field("user_id") userid: String,
        @Field("old_pass") oldpass: String,
        @Field("new_pass") newpass: String,
        @Field("c_pass") confirmpassword: String

    ): Call<ChangePassword>

    /**
     * This is a plain GET with no parameters, and its path is resolved against the base URL.
     */
    @GET("allLocations")
    fun allLocations(): Call<LocationModel>

    @GET("allAoi")
    fun allAoi(): Call<AoiModel>

    @FormUrlEncoded
    @POST("aoiDescription")
    fun aoiDescription(
        @Field("aoi_id") aoi_id: String
    ): Call<AoiDescModel>


    /**
     * The call sends thirteen text parts plus two file lists. Each element of imageurl and
     * media_url becomes its own part, so an empty list adds nothing and the post goes with text
     * only. The parameter aoi_desc_id is sent under the key aoi_desc.
     */
    @POST("addPost")
    @Multipart
    fun addPost(
        @Part("user_id") user_id: RequestBody,
        @Part("title") title: RequestBody,
        @Part("location_id") location_id: RequestBody,
        @Part("aoi_desc") aoi_desc_id: RequestBody,
        @Part("plot_area") plot_area: RequestBody,
        @Part("built_up") built_up: RequestBody,
        @Part("cost_from") cost_from: RequestBody,
        @Part("cost_to") cost_to: RequestBody,
        @Part("start_date")  start_date: RequestBody,
        @Part("end_date") end_date: RequestBody,
        @Part("quality") quality: RequestBody,
        @Part("desc") desc: RequestBody,
        @Part("status") status: RequestBody,
        @Part imageurl : ArrayList<MultipartBody.Part>,
        @Part media_url: ArrayList<MultipartBody.Part>

    ): Call<PRAddModel>

    /**
     * This sends the same parts as addPost, except that post_id takes user_id's place. The reply
     * is read as PosteEditsuccessModel rather than PRAddModel.
     */
    @POST("editPosts")
    @Multipart
    fun editPosts(
            @Part("post_id") post_id: RequestBody,
            @Part("title") title: RequestBody,
            @Part("location_id") location_id: RequestBody,
            @Part("aoi_desc") aoi_desc_id: RequestBody,
            @Part("plot_area") plot_area: RequestBody,
            @Part("built_up") built_up: RequestBody,
            @Part("cost_from") cost_from: RequestBody,
            @Part("cost_to") cost_to: RequestBody,
            @Part("start_date") start_date: RequestBody,
            @Part("end_date") end_date: RequestBody,
            @Part("quality") quality: RequestBody,
            @Part("desc") desc: RequestBody,
            @Part("status") status: RequestBody,
            @Part imageurl: ArrayList<MultipartBody.Part>,
            @Part media_url: ArrayList<MultipartBody.Part>

    ): Call<PosteEditsuccessModel>



    @FormUrlEncoded
    @POST("deletePosts")
    fun deletePosts(
            @Field("post_id") post_id: String
    ): Call<PostReqDeleteModel>

    /**
     * This declares id before type, unlike the other messagesectionDetails methods. Form fields
     * are name/value pairs, so the order only changes where each one sits in the body.
     */
    @FormUrlEncoded
    @POST("messagesectionDetails")
    fun messagesectionDetails(
            @Field("id") id: String,
            @Field("type") type: String
    ): Call<PostEditModel>




    /**
     * The parameter descp is sent as desc. quantity is a plain string, so its units and validation
     * are left to the caller.
     */
    @FormUrlEncoded
    @POST("user_material_contact")
    fun contactmat(
        @Field("user_id") user_id: String,
        @Field("material_id") material_id: String,
        @Field("title") title: String,
        @Field("location_id") location_id: String,
        @Field("desc") descp: String,
        @Field("quantity") quantity: String

    ): Call<MatContactModel>


    /**
     * This posts a date range to user_equip_contact. contactequipbuy posts to a different endpoint
     * without dates but reads the same EquipContactModel.
     */
    @FormUrlEncoded
    @POST("user_equip_contact")
    fun contactequip(
        @Field("user_id") user_id: String,
        @Field("equip_id") equip_id: String,
        @Field("title") title: String,
        @Field("location_id") location_id: String,
        @Field("start_date") start_date: String,
        @Field("end_date") end_date: String,
        @Field("desc") desc: String

    ): Call<EquipContactModel>


    @FormUrlEncoded
    @POST("user_equip_buy")
    fun contactequipbuy(
        @Field("user_id") user_id: String,
        @Field("equip_id") equip_id: String,
        @Field("title") title: String,
        @Field("location_id") location_id: String,
        @Field("desc") desc: String

    ): Call<EquipContactModel>


    /**
     * The key set mirrors contactequip, with labour_id in place of equip_id.
     */
    @FormUrlEncoded
    @POST("user_labour_contact")
    fun contactlabour(
        @Field("user_id") user_id: String,
        @Field("labour_id") labour_id: String,
        @Field("title") title: String,
        @Field("start_date") start_date: String,
        @Field("end_date") end_date: String,
        @Field("desc") desc: String,
        @Field("location_id") location_id: String


    ): Call<LabourContactModel>


    /**
     * This is multipart so image files can go with the text. Unlike addPost, it has a single file
     * list, imageurl, and no status part.
     */
    @Multipart
    @POST("user_contractor_contact")
    fun contactcontr(
        @Part("user_id") user_id: RequestBody,
        @Part("contractor_id") contractor_id: RequestBody,
        @Part("title") title: RequestBody,
        @Part("plot_area") plot_area: RequestBody,
        @Part("built_up") built_up: RequestBody,
        @Part("cost_from") cost_from: RequestBody,
        @Part("cost_to") cost_to: RequestBody,
        @Part("start_date") start_date: RequestBody,
        @Part("end_date") end_date: RequestBody,
        @Part("quality") quality: RequestBody,
        @Part("desc") desc: RequestBody,
        @Part("location_id") location_id: RequestBody,
        @Part imageurl: ArrayList<MultipartBody.Part>


    ): Call<ContrContactModel>


    @FormUrlEncoded
    @POST("marketusersDetails")
    fun equipdetail(
        @Field("type") type: String,
        @Field("market_user_id") market_user_id: String
    ): Call<EquipDetailModel>


    @FormUrlEncoded
    @POST("homescreenSearch")
    fun equisearch(
        @Field("type") type: String,
        @Field("field") field: String

    ): Call<EquipmentListingModel>


    @FormUrlEncoded
    @POST("marketusersDetails")
    fun matdetail(
        @Field("type") type: String,
        @Field("market_user_id") market_user_id: String
    ): Call<MaterialDetailModel>


    /**
     * This sends only name and email and reads the reply as RegisterModel, the same model
     * registration uses.
     */
    @FormUrlEncoded
    @POST("loginWithFacebook")
    fun loginWithFacebook(
        @Field("name") name: String,
        @Field("email") email: String

    ): Call<RegisterModel>

    /**
     * registration and login both post to Registration. They differ in the fields sent and the
     * model read, and key is passed through from the caller unchanged.
     */
    @FormUrlEncoded
    @POST("Registration")
    fun registration(
        @Field("key") key: String,
        @Field("email") email: String,
        @Field("name") name: String,
        @Field("phone") phone: String,
        @Field("pass") password: String,
        @Field("c_pass") confirmpassword: String

    ): Call<RegisterModel>


    /**
     * The reply is read as LoginModel, so the key sent must be one for which Registration answers
     * in the login shape.
     */
    @FormUrlEncoded
    @POST("Registration")
    fun login(
        @Field("key") key: String,
        @Field("email") email: String,
        @Field("pass") password: String


    ): Call<LoginModel>


    @FormUrlEncoded
    @POST("forgetPass")
    fun forgetpass(
        @Field("email") email: String

    ): Call<ForgetPassword>

    /**
     * homescreenListing is shared by homelisting, equipmentlisting, materiallisting and
     * labourlisting. A null id is left out of the form, so the server then receives only type.
     */
    @FormUrlEncoded
    @POST("homescreenListing")
    fun homelisting(
        @Field("type") type: String,
        @Field("id") id: String?

    ): Call<HomeListingModel>


    @FormUrlEncoded
    @POST("homescreenSearch")
    fun homesearch(
        @Field("type") type: String,
        @Field("field") field: String

    ): Call<HomeListingModel>

    @FormUrlEncoded
    @POST("homescreenListing")
    fun equipmentlisting(
        @Field("type") type: String,
        @Field("id") id: String?

    ): Call<EquipmentListingModel>



    @FormUrlEncoded
    @POST("homescreenListing")
    fun materiallisting(
        @Field("type") type: String,
        @Field("id") id: String?

    ): Call<MaterialListingModel>



    @FormUrlEncoded
    @POST("homescreenListing")
    fun labourlisting(
        @Field("type") type: String,
        @Field("id") id: String?

    ): Call<LabourLisitingModel>

    @FormUrlEncoded
    @POST("homescreenSearch")
    fun laboursearch(
        @Field("type") type: String,
        @Field("field") field: String

    ): Call<LabourLisitingModel>


    /**
     * This sends no form or query, and the whole reply is read as FaqListModel.
     */
    @GET("faq")
    fun faqlist(
    ): Call<FaqListModel>

}
