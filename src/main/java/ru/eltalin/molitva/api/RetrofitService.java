/*
 * Declares the app's server endpoints as RxJava Single sources, one per server action. Each path
 * is resolved against the Retrofit base URL. GET calls carry client credentials and paging as
 * query parameters, while POST calls serialize a model object as the request body. Every call
 * yields Single<Response<...>>, so an HTTP error status still arrives as a success value and the
 * caller must check the Response itself; transport or parsing failures reach onError. Many
 * list-style answers are wrapped in BaseAnswer, whose Data field holds the payload.
 */
package ru.eltalin.molitva.api;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import ru.eltalin.molitva.api.models.AccountModel;
import ru.eltalin.molitva.api.models.BaseAnswer;
import ru.eltalin.molitva.api.models.BaseAnswerModel;
import ru.eltalin.molitva.api.models.BaseJoinModel;
import ru.eltalin.molitva.api.models.ChangeAkathistModel;
import ru.eltalin.molitva.api.models.ChangeFerventModel;
import ru.eltalin.molitva.api.models.CharityEvent;
import ru.eltalin.molitva.api.models.ClientAkathistListModel;
import ru.eltalin.molitva.api.models.ClientFerventListAnswerModel;
import ru.eltalin.molitva.api.models.ClientRitestListAnswerModel;
import ru.eltalin.molitva.api.models.DescriptionAnswerModel;
import ru.eltalin.molitva.api.models.FerventPrayerAnswerModel;
import ru.eltalin.molitva.api.models.GetChatMessageAnswerModel;
import ru.eltalin.molitva.api.models.JoinFerventModel;
import ru.eltalin.molitva.api.models.JoinPrayerAnswerModel;
import ru.eltalin.molitva.api.models.JoinPrayerModel;
import ru.eltalin.molitva.api.models.JoinRitesModel;
import ru.eltalin.molitva.api.models.ListAkathistModel;
import ru.eltalin.molitva.api.models.ListFactsModel;
import ru.eltalin.molitva.api.models.ListNewsModel;
import ru.eltalin.molitva.api.models.ListPrayerMapModel;
import ru.eltalin.molitva.api.models.ListPrayingReadingModel;
import ru.eltalin.molitva.api.models.ListReviewAnswerModel;
import ru.eltalin.molitva.api.models.ListRitesModel;
import ru.eltalin.molitva.api.models.ListScheduleModel;
import ru.eltalin.molitva.api.models.LoginAnswerModel;
import ru.eltalin.molitva.api.models.LoginModel;
import ru.eltalin.molitva.api.models.NotificationListModel;
import ru.eltalin.molitva.api.models.OnlineStreamingModel;
import ru.eltalin.molitva.api.models.RemoveAkathistModel;
import ru.eltalin.molitva.api.models.RenewalAkathistModel;
import ru.eltalin.molitva.api.models.RestoreModel;
import ru.eltalin.molitva.api.models.ReviewModel;
import ru.eltalin.molitva.api.models.SendImageModel;
import ru.eltalin.molitva.api.models.SendMessageModel;
import ru.eltalin.molitva.api.models.ShareFactAnswerModel;
import ru.eltalin.molitva.api.models.ShareFactModel;
import ru.eltalin.molitva.api.models.TitleAnswerModel;

public interface RetrofitService {

    @GET("GetTitle")
    Single<Response<BaseAnswer<TitleAnswerModel>>> getTitle();

    @GET("ListRites")
    Single<Response<BaseAnswer<ListRitesModel>>> getListRites();

    /**
     * Login and registerAccount both answer with LoginAnswerModel, so the same parsing code
     * handles either response.
     */
    @POST("Login")
    Single<Response<LoginAnswerModel>> login(@Body LoginModel data);

    /**
     * The path is sent exactly as written here, so changing its spelling changes the request URL
     * and the server route it reaches.
     */
    @POST("RegisterAccaunt")
    Single<Response<LoginAnswerModel>> registerAccount(@Body AccountModel data);

    /**
     * The join and renewal calls below all share JoinPrayerAnswerModel as their answer type, so a
     * change to that model affects every one of them.
     */
    @POST("JoinPrayer")
    Single<Response<JoinPrayerAnswerModel>> joinPrayer(@Body JoinPrayerModel data);

    @POST("JoinCharity")
    Single<Response<JoinPrayerAnswerModel>> joinCharity(@Body BaseJoinModel data);

    @POST("JoinFervent")
    Single<Response<JoinPrayerAnswerModel>> joinFervent(@Body JoinFerventModel data);

    @POST("RenewalAkathist")
    Single<Response<JoinPrayerAnswerModel>> renewalAkathist(@Body RenewalAkathistModel data);

    /**
     * Reuses RenewalAkathistModel as the body, so fervent renewals and akathist renewals send the
     * same JSON fields.
     */
    @POST("RenewalFervent")
    Single<Response<JoinPrayerAnswerModel>> renewalFervent(@Body RenewalAkathistModel data);

    @POST("JoinRites")
    Single<Response<JoinPrayerAnswerModel>> joinRites(@Body JoinRitesModel data);

    /**
     * Change calls answer with DescriptionAnswerModel rather than the plain BaseAnswerModel that
     * the restore and remove calls use.
     */
    @POST("ChangeAkathist")
    Single<Response<DescriptionAnswerModel>> changeAkathist(@Body ChangeAkathistModel data);

    @POST("ChangeFervent")
    Single<Response<DescriptionAnswerModel>> changeFervent(@Body ChangeFerventModel data);

    @POST("RestorePass")
    Single<Response<BaseAnswerModel>> restorePass(@Body RestoreModel data);

    @POST("RemoveAkathist")
    Single<Response<BaseAnswerModel>> removeAkathist(@Body RemoveAkathistModel data);

    /**
     * Shares RemoveAkathistModel with removeAkathist, so both removal requests send identical body
     * fields.
     */
    @POST("RemoveFervent")
    Single<Response<BaseAnswerModel>> removeFervent(@Body RemoveAkathistModel data);

    @GET("ListFervent")
    Single<Response<BaseAnswer<FerventPrayerAnswerModel>>> listFervent();

    @GET("AkathistList")
    Single<Response<BaseAnswer<ListAkathistModel>>> listAkathists();

    /**
     * ClientID and AccessToken travel in the query string; Retrofit URL-encodes each value and
     * leaves out a parameter whose value is null.
     */
    @GET("GetClientFerventList")
    Single<Response<ClientFerventListAnswerModel>> getClientFerventList(@Query("ClientID") String clientId, @Query("AccessToken") String accessToken);

    @GET("GetClientAkathistList")
    Single<Response<ClientAkathistListModel>> getClientAkathistList(@Query("ClientID") String clientId, @Query("AccessToken") String accessToken);

    @GET("GetClientRitestList")
    Single<Response<ClientRitestListAnswerModel>> getClientRitestList(@Query("ClientID") String clientId, @Query("AccessToken") String accessToken);

    /**
     * Answers with the same AccountModel that registerAccount and changeAccount send as a body, so
     * one type covers both reading and writing the profile.
     */
    @GET("GetAccount")
    Single<Response<AccountModel>> getAccount(@Query("ClientID") String clientId, @Query("AccessToken") String accessToken);

    @POST("ChangeAccount")
    Single<Response<BaseAnswerModel>> changeAccount(@Body AccountModel data);

    /**
     * Paging values are appended as query integers, so listNews(0, 20) requests
     * ListNews?pgFrom=0&pgInc=20; listFacts and listReview page the same way.
     */
    @GET("ListNews")
    Single<Response<BaseAnswer<ListNewsModel>>> listNews(@Query("pgFrom") int pgFrom, @Query("pgInc") int pgInc);

    @GET("ListFacts")
    Single<Response<BaseAnswer<ListFactsModel>>> listFacts(@Query("pgFrom") int pgFrom, @Query("pgInc") int pgInc);

    @GET("ListReview")
    Single<Response<BaseAnswer<ListReviewAnswerModel>>> listReview(@Query("pgFrom") int pgFrom, @Query("pgInc") int pgInc);

    @GET("Schedule")
    Single<Response<BaseAnswer<ListScheduleModel>>> listSchedule();

    @GET("PrayerMap")
    Single<Response<BaseAnswer<ListPrayerMapModel>>> listPrayerMap();

    @GET("PrayingReading")
    Single<Response<BaseAnswer<ListPrayingReadingModel>>> listPrayingReading();

    /**
     * shareFact, reviewApplication and shareReview all send ShareFactModel, but only shareFact has
     * its own answer type.
     */
    @POST("ShareFact")
    Single<Response<ShareFactAnswerModel>> shareFact(@Body ShareFactModel data);

    @POST("ReviewApplication")
    Single<Response<BaseAnswerModel>> reviewApplication(@Body ShareFactModel data);

    @POST("ShareReview")
    Single<Response<BaseAnswerModel>> shareReview(@Body ShareFactModel data);

    /**
     * Returns the same ListFactsModel wrapper as listFacts, but takes the credentials instead of
     * the paging pair.
     */
    @GET("GetClientFacts")
    Single<Response<BaseAnswer<ListFactsModel>>> getClientFacts(@Query("ClientID") String clientId, @Query("AccessToken") String accessToken);

    /**
     * Here Data is a bare list of ReviewModel, unlike listReview, which wraps its reviews in
     * ListReviewAnswerModel.
     */
    @GET("GetClientReviews")
    Single<Response<BaseAnswer<List<ReviewModel>>>> getClientListReview(@Query("ClientID") String clientId, @Query("AccessToken") String accessToken);

    /**
     * msgID goes out as an int query value beside the credentials; the answer type is separate
     * from AddChatMessage's, which reuses LoginAnswerModel.
     */
    @GET("GetChatMessage")
    Single<Response<GetChatMessageAnswerModel>> getChatMessageAnswer(@Query("ClientID") String clientId, @Query("AccessToken") String accessToken, @Query("msgID") int chatId);

    @POST("AddChatMessage")
    Single<Response<LoginAnswerModel>> addChatMessage(@Body SendMessageModel data);

    @POST("AddChatAvatar")
    Single<Response<BaseAnswerModel>> sendImage(@Body SendImageModel data);

    /**
     * Data holds a bare list of streaming entries rather than a wrapper model.
     */
    @GET("GetOnlineStreaming")
    Single<Response<BaseAnswer<List<OnlineStreamingModel>>>> getOnlineStreaming();

    @GET("GetNotificationList")
    Single<Response<NotificationListModel>> getNotificationList(@Query("ClientID") String clientId, @Query("AccessToken") String accessToken);

    @GET("CurrentCharityEvents")
    Single<Response<BaseAnswer<CharityEvent>>> currentCharityEvents();

    /**
     * Posts back the same NotificationListModel type that getNotificationList returns, so a
     * fetched list keeps the same shape when it is edited and sent back.
     */
    @POST("ChangetNotificationList")
    Single<Response<BaseAnswerModel>> changetNotificationList(@Body NotificationListModel data);
}
