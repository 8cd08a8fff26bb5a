/*
 * Puts the app's Retrofit services behind one lazily created singleton and keeps server answers in
 * fields that screens read synchronously. updateDB fills those fields in a fixed order at start.
 * Later calls, such as getClientFacts or currentCharityEvents, replace their own field on success.
 * Facts, reviews and news are read in pages through the nested Pager, which appends each page and
 * shares a load already under way. Requests made through observe or request fail at once with
 * NoNetworkException when offline. The sign-in values live in SharedPreferences and are copied
 * into authorized request models.
 */
package ru.eltalin.molitva.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.intari.CustomLogger.CustomLog;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.eltalin.molitva.DefaultObserver;
import ru.eltalin.molitva.Helpers.APICallException;
import ru.eltalin.molitva.Helpers.NetworkErrorException;
import ru.eltalin.molitva.Helpers.NoNetworkException;
import ru.eltalin.molitva.LoadingNotificationInterface;
import ru.eltalin.molitva.MyApplication;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.models.AccountModel;
import ru.eltalin.molitva.api.models.AkafistNotificationItemModel;
import ru.eltalin.molitva.api.models.AkathistModel;
import ru.eltalin.molitva.api.models.AuthorizedRequest;
import ru.eltalin.molitva.api.models.BaseAnswer;
import ru.eltalin.molitva.api.models.BaseAnswerModel;
import ru.eltalin.molitva.api.models.BaseJoinModel;
import ru.eltalin.molitva.api.models.ChangeAkathistModel;
import ru.eltalin.molitva.api.models.ChangeAkathistPrayerModel;
import ru.eltalin.molitva.api.models.ChangeFerventModel;
import ru.eltalin.molitva.api.models.ChangeFerventPrayerModel;
import ru.eltalin.molitva.api.models.CharityEvent;
import ru.eltalin.molitva.api.models.ClientAkathistAkathistModel;
import ru.eltalin.molitva.api.models.ClientAkathistListModel;
import ru.eltalin.molitva.api.models.ClientAkathistPrayerModel;
import ru.eltalin.molitva.api.models.ClientFerventListAnswerModel;
import ru.eltalin.molitva.api.models.ClientRitestListAnswerModel;
import ru.eltalin.molitva.api.models.DescriptionAnswerModel;
import ru.eltalin.molitva.api.models.FactModel;
import ru.eltalin.molitva.api.models.FerventPrayerAnswerModel;
import ru.eltalin.molitva.api.models.FerventPrayerModel;
import ru.eltalin.molitva.api.models.FerventsModel;
import ru.eltalin.molitva.api.models.GetChatMessageAnswerModel;
import ru.eltalin.molitva.api.models.JoinFerventModel;
import ru.eltalin.molitva.api.models.JoinPrayerAnswerModel;
import ru.eltalin.molitva.api.models.JoinPrayerModel;
import ru.eltalin.molitva.api.models.JoinRitesModel;
import ru.eltalin.molitva.api.models.ListAkathistModel;
import ru.eltalin.molitva.api.models.ListFactsModel;
import ru.eltalin.molitva.api.models.ListRitesModel;
import ru.eltalin.molitva.api.models.ListScheduleItemModel;
import ru.eltalin.molitva.api.models.ListScheduleModel;
import ru.eltalin.molitva.api.models.LoginAnswerModel;
import ru.eltalin.molitva.api.models.LoginModel;
import ru.eltalin.molitva.api.models.MyPrayer;
import ru.eltalin.molitva.api.models.NewsModel;
import ru.eltalin.molitva.api.models.NotificationItemModel;
import ru.eltalin.molitva.api.models.NotificationListModel;
import ru.eltalin.molitva.api.models.OnlineStreamingModel;
import ru.eltalin.molitva.api.models.PrayerMapModel;
import ru.eltalin.molitva.api.models.PrayingReadingModel;
import ru.eltalin.molitva.api.models.ProblemModel;
import ru.eltalin.molitva.api.models.RealmString;
import ru.eltalin.molitva.api.models.RemoveAkathistModel;
import ru.eltalin.molitva.api.models.RemoveAkathistPrayerModel;
import ru.eltalin.molitva.api.models.RenewAkathistPrayerModel;
import ru.eltalin.molitva.api.models.RenewalAkathistModel;
import ru.eltalin.molitva.api.models.RestoreModel;
import ru.eltalin.molitva.api.models.ReviewModel;
import ru.eltalin.molitva.api.models.RiteModel;
import ru.eltalin.molitva.api.models.RitesDonatationModel;
import ru.eltalin.molitva.api.models.ScheduleWeekModel;
import ru.eltalin.molitva.api.models.SendImageModel;
import ru.eltalin.molitva.api.models.SendMessageModel;
import ru.eltalin.molitva.api.models.ShareFactAnswerModel;
import ru.eltalin.molitva.api.models.ShareFactModel;
import ru.eltalin.molitva.api.models.TitleAnswerModel;

/**
 * The app's way to its server. Requests go out on the io thread and answer on the main one. What
 * updateDB loads (and later answers refresh) is kept in memory for the screens; the signed-in
 * client (ClientID, AccessToken and profile) is kept in SharedPreferences.
 */
public class ServerApi {
    /**
     * Also names the SharedPreferences file that holds the sign-in values and the profile.
     */
    public static final String TAG = "ServerApi";
    /**
     * Page size (pgInc) of the paged lists.
     */
    private static final int PG_INC = 20;
    private static final String PREF_CLIENT_ID = "ClientID";
    private static final String PREF_ACCESS_TOKEN = "AccessToken";
    /**
     * JSON of the profile. getAccount writes it, and accountModel reads it back in a new process.
     */
    private static final String PREF_ACCOUNT = "Account";

    private static ServerApi instance;

    private final MyApplication app;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    private final RetrofitService api;
    private final RetrofitCity mRetrofitCity;
    /**
     * Null until getAccount succeeds or accountModel reads the saved JSON. logout resets it.
     */
    private AccountModel account;

    /**
     * The cached fields below stay null until their first successful load. List getters pass them
     * through list(), so readers get an empty list instead of null.
     */
    private TitleAnswerModel titles;
    private List<AkathistModel> akathists;
    private List<FerventPrayerModel> ferventPrayers;
    private ListRitesModel rites;
    private List<PrayingReadingModel> prayingReading;
    /**
     * Set from ListFacts pages that carry a problems list. A page without one keeps the previous
     * value.
     */
    private List<ProblemModel> problems;
    private NotificationListModel notifications;
    /**
     * Only one event is kept. Each CurrentCharityEvents answer that has a body replaces it.
     */
    private CharityEvent charityEvent;
    /**
     * The current entries followed by the ended ones, joined in that order.
     */
    private List<FerventsModel> clientFervents;
    private List<RiteModel> clientRites;
    private List<FactModel> clientFacts;
    private List<ReviewModel> clientReviews;
    /**
     * Each page assigns a new items list instead of changing the old one. Code iterating items
     * directly, as getFactsFromCache does, therefore sees a fixed snapshot.
     */
    private final Pager<FactModel> facts;
    private final Pager<ReviewModel> reviews;
    private final Pager<NewsModel> news;
    /**
     * The whole news list, again after every page.
     */
    private final BehaviorSubject<List<NewsModel>> newsList = BehaviorSubject.create();

    private ServerApi() {
        app = MyApplication.getInstance();
        preferences = app.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // One Retrofit serves both services. It takes its base URL from resources, uses this Gson
        // for bodies, and returns RxJava 2 types from the call adapter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(app.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        api = retrofit.create(RetrofitService.class);
        mRetrofitCity = retrofit.create(RetrofitCity.class);
        // Each Pager gets a function from a start index to one page's items. The facts function
        // also stores the problems list that a page carries.
        facts = new Pager<>(from -> api.listFacts(from, PG_INC).map(r -> {
            ListFactsModel page = data(r);
            if (page.getProblems() != null) problems = page.getProblems();
            return page.getFacts();
        }));
        reviews = new Pager<>(from -> api.listReview(from, PG_INC).map(r -> data(r).getReviews()));
        news = new Pager<>(from -> api.listNews(from, PG_INC).map(r -> data(r).getNews()));
    }

    public static synchronized ServerApi getInstance() {
        if (instance == null) instance = new ServerApi();
        return instance;
    }

    public RetrofitCity getMRetrofitCity() {
        return mRetrofitCity;
    }

    //region loading at start
    /**
     * Loads what the screens read from memory, telling a LoadingNotificationInterface context
     * what it is loading. Stops at the first failure.
     */
    public Completable updateDB(Context context) {
        // concatArray subscribes each step only after the previous one completes. Each progress
        // message therefore shows just before its group, and the first failure ends the chain. For
        // example, if ListRites fails, the praying readings, facts, news and reviews are never
        // requested. isLoggedIn is evaluated when updateDB is called, not when the chain reaches
        // that step.
        return Completable.concatArray(
                progress(context, R.string.loading_prayers),
                api.getTitle().doOnSuccess(r -> titles = data(r)).ignoreElement(),
                Single.zip(api.listAkathists(), api.listSchedule(), this::withSchedule)
                        .doOnSuccess(list -> akathists = list).ignoreElement(),
                listFervent().ignoreElement(),
                listRites().ignoreElement(),
                api.listPrayingReading().doOnSuccess(r -> prayingReading = data(r).getPrayingReading()).ignoreElement(),
                progress(context, R.string.loading_facts),
                Completable.defer(() -> facts.load(true).ignoreElement()),
                progress(context, R.string.loading_news),
                Completable.defer(() -> news.load(true).doOnSuccess(page -> newsList.onNext(news.items)).ignoreElement()),
                progress(context, R.string.loading_reviews),
                Completable.defer(() -> reviews.load(true).ignoreElement()),
                isLoggedIn() ? progress(context, R.string.loading_settings).andThen(notificationList().ignoreElement())
                        : Completable.complete()
        ).subscribeOn(Schedulers.io());
    }

    private static Completable progress(Context context, int messageResourceId) {
        // A context that is not a LoadingNotificationInterface gets a step that completes at once.
        return context instanceof LoadingNotificationInterface
                ? Completable.fromAction(() -> ((LoadingNotificationInterface) context).updateProgressMessage(messageResourceId))
                : Completable.complete();
    }

    /**
     * The akathists with their week schedule, built from the Schedule answer (weekday -> akathists
     * with their times).
     */
    private List<AkathistModel> withSchedule(Response<BaseAnswer<ListAkathistModel>> akathistList,
                                             Response<BaseAnswer<ListScheduleModel>> schedule) {
        // For each akathist, every day entry with the same id adds one ScheduleWeekModel with that
        // entry's times. For example, akathist 5 listed on days 1 and 3 gets two entries, day 1
        // then day 3. An akathist listed on no day gets an empty schedule.
        List<AkathistModel> list = data(akathistList).getAkathistModels();
        List<ListScheduleItemModel> days = data(schedule).getListScheduleItemModels();
        for (AkathistModel akathist : list) {
            RealmList<ScheduleWeekModel> week = new RealmList<>();
            for (ListScheduleItemModel day : days) {
                for (AkathistModel timed : day.getAkathists()) {
                    if (timed.getId() != akathist.getId()) continue;
                    RealmList<RealmString> times = new RealmList<>();
                    for (String time : timed.getTime()) times.add(new RealmString(time));
                    week.add(new ScheduleWeekModel(day.getDay(), times));
                }
            }
            akathist.setSchedule(week);
        }
        return list;
    }

    private Single<Response<BaseAnswer<FerventPrayerAnswerModel>>> listFervent() {
        // Shared by updateDB and getListFervent, so both refresh the kept list.
        return api.listFervent().doOnSuccess(r -> ferventPrayers = data(r).getFerventPrayer());
    }

    private Single<Response<BaseAnswer<ListRitesModel>>> listRites() {
        return api.getListRites().doOnSuccess(r -> rites = data(r));
    }

    private Single<NotificationListModel> notificationList() {
        // body() turns an HTTP error or an empty body into an error, so notifications is set only
        // from a real answer.
        return api.getNotificationList(clientId(), accessToken()).map(ServerApi::body)
                .doOnSuccess(m -> notifications = m);
    }
    //endregion

    //region kept data
    public TitleAnswerModel getTitleAnswerModel() {
        return titles;
    }

    /**
     * The copy is taken when this method is called, not when the Single is subscribed.
     */
    public Single<List<AkathistModel>> getAkathistsFromCache() {
        return Single.just(list(akathists));
    }

    public AkathistModel getAkathist(int id) {
        // Linear search over a copy. Before updateDB, or for an unknown id, the result is null.
        for (AkathistModel model : list(akathists)) if (model.getId() == id) return model;
        return null;
    }

    public List<FerventPrayerModel> getListFerventFromDB() {
        return list(ferventPrayers);
    }

    public FerventPrayerModel getFerventPrayerModel(int id) {
        for (FerventPrayerModel model : list(ferventPrayers)) if (model.getId() == id) return model;
        return null;
    }

    /**
     * The client's fervent prayer (of the last GetClientFerventList) at that position.
     */
    public FerventsModel getFerventsModel(int positionId) {
        // Matches on positionID, not on the prayer's id, across the current and ended lists.
        for (FerventsModel model : list(clientFervents)) if (model.getPositionID() == positionId) return model;
        return null;
    }

    /**
     * The client's rite (of the last GetClientRitestList) at that position.
     */
    public RiteModel getRiteModel(int positionId) {
        for (RiteModel model : list(clientRites)) if (model.getPositionID() == positionId) return model;
        return null;
    }

    public RitesDonatationModel getRitesDonatationModel(int id) {
        // Searches each category's donation list. The result is null when rites are not loaded or
        // no entry has that id.
        if (rites != null) {
            for (ListRitesModel.RitesCategoryModel category : list(rites.getRitesCategory()))
                for (RitesDonatationModel model : list(category.getRitesDonatation())) if (model.getId() == id) return model;
        }
        return null;
    }

    public Single<List<PrayingReadingModel>> getPrayingReadingFromCache() {
        return Single.just(list(prayingReading));
    }

    public Single<List<ProblemModel>> getProblemsFromCache() {
        return Single.just(list(problems));
    }

    /**
     * Filters only the facts pages loaded so far. A problem whose facts lie on later pages gets
     * more of them after loadMoreFacts adds pages.
     */
    public Single<List<FactModel>> getFactsFromCache(int problemId) {
        List<FactModel> found = new ArrayList<>();
        for (FactModel model : facts.items) if (model.getProblemId() == problemId) found.add(model);
        return Single.just(found);
    }

    /**
     * A fact of the ListFacts pages or of the client's own (last GetClientFacts).
     */
    public FactModel getFact(int id) {
        // Searches the pages first and then the client's own facts, so a fact present in both is
        // returned from the pages.
        for (FactModel model : join(facts.items, clientFacts)) if (model.getId() == id) return model;
        return null;
    }

    public Observable<List<ReviewModel>> getListReviewFromDb() {
        // Emits one copy of the loaded pages and completes.
        return Observable.just(list(reviews.items));
    }

    /**
     * A review of the ListReview pages or of the client's own (last GetClientReviews).
     */
    public ReviewModel getReview(int id) {
        for (ReviewModel model : join(reviews.items, clientReviews)) if (model.getId() == id) return model;
        return null;
    }

    public NewsModel getNews(int id) {
        // Only loaded pages are searched. An item on a page not yet loaded gives null.
        for (NewsModel model : news.items) if (model.getId() == id) return model;
        return null;
    }

    /**
     * The event of the last CurrentCharityEvents answer, if it has that id.
     */
    public CharityEvent getCharityEvent(int id) {
        return charityEvent != null && charityEvent.getId() == id ? charityEvent : null;
    }

    public Observable<List<NotificationItemModel>> getNotificationsSettingsFromDB() {
        // Null notifications give an empty list.
        return Observable.just(list(notifications == null ? null : notifications.getNotifications()));
    }
    //endregion

    //region paged lists
    /**
     * Emits the whole news list now and after every page loaded.
     */
    public Observable<List<NewsModel>> listNews() {
        // The subject is never completed here, so a subscription lasts until it is disposed.
        return newsList;
    }

    public void reloadNews(Context context, Runnable rDone) {
        loadNews(true, rDone);
    }

    public void loadMoreNews(Context context, Runnable rDone) {
        loadNews(false, rDone);
    }

    /**
     * rDone is called when the load ends, whatever its result, or at once after the last page.
     */
    private void loadNews(boolean reload, Runnable rDone) {
        // load returns null after the last page. A load already under way is returned again, and
        // each caller gets its own rDone.
        Single<List<NewsModel>> page = news.load(reload);
        if (page == null) {
            rDone.run();
            return;
        }
        // Errors are only logged, and newsList keeps the previous list.
        on(page).doFinally(rDone::run)
                .subscribe(loaded -> newsList.onNext(news.items), CustomLog::logException);
    }

    /**
     * After the last page this never completes, so a problem's page that is still short of facts
     * stops asking.
     */
    public Completable loadMoreFacts(Context context) {
        Single<List<FactModel>> page = facts.load(false);
        // on() runs the request on io and completes on the main thread, after the page has been
        // added to facts.items.
        return page == null ? Completable.never() : on(page).ignoreElement();
    }

    /**
     * Reloads the first page and emits the whole list.
     */
    public Observable<List<ReviewModel>> updateListReview(Context context) {
        // If a next-page load is under way, load(true) returns that load instead of starting from
        // 0. Either way, the map emits items as they stand afterwards.
        return on(reviews.load(true)).map(page -> reviews.items).toObservable();
    }

    /**
     * Emits the next page only; nothing while a page is loading or after the last one, so no page
     * is appended twice.
     */
    public Observable<List<ReviewModel>> loadMoreReview(Context context) {
        // Example: two quick scrolls to the end. The first starts the page at 20; the second sees
        // loading set and gets an empty Observable.
        Single<List<ReviewModel>> page = reviews.loading == null ? reviews.load(false) : null;
        return page == null ? Observable.empty() : on(page).toObservable();
    }

    /**
     * A server list read in pages: the next page starts at pgFrom + pgInc, and a page shorter than
     * pgInc is the last one.
     */
    private static class Pager<T> {
        private final Function<Integer, Single<List<T>>> request;
        List<T> items = new ArrayList<>();
        /**
         * Start index of the next page: the last added page's from plus PG_INC.
         */
        private int next;
        /**
         * Set when the last added page was short. A successful reload recomputes it.
         */
        private boolean ended;
        /**
         * The page under way; whoever asks meanwhile shares it.
         */
        Single<List<T>> loading;

        Pager(Function<Integer, Single<List<T>>> request) {
            this.request = request;
        }

        /**
         * The first page (reload) or the next one, which is added to items; null after the last
         * page.
         */
        synchronized Single<List<T>> load(boolean reload) {
            // While any load is under way, a reload is not started; the load under way is returned
            // instead. After the last page, load(false) returns null, because loading is null and
            // ended is true.
            if (loading == null && (reload || !ended)) {
                // from is fixed at call time, so the page's start does not depend on when the
                // Single is subscribed.
                final int from = reload ? 0 : next;
                // cache() makes all subscribers share one request and one add. doFinally clears
                // loading after success or error, so a failed page can be requested again.
                loading = Single.defer(() -> request.apply(from))
                        .doOnSuccess(page -> add(from, page))
                        .doFinally(this::done)
                        .cache();
            }
            return loading;
        }

        private synchronized void add(int from, List<T> page) {
            // A new list replaces items, and from 0 drops the old ones. Example: with 40 items, a
            // reload returning 20 leaves 20. A next page at 40 returning 7 leaves 47, sets next to
            // 60 and ended to true.
            List<T> list = new ArrayList<>(from == 0 ? Collections.<T>emptyList() : items);
            list.addAll(page);
            items = list;
            next = from + PG_INC;
            // A page of exactly PG_INC leaves ended false. One more request may then return an
            // empty page, and that sets ended.
            ended = page.size() < PG_INC;
        }

        private synchronized void done() {
            loading = null;
        }
    }
    //endregion

    //region network and errors
    public boolean hasUsableNetworkConnection() {
        // getActiveNetworkInfo returns null when no network is active, which counts as unusable.
        NetworkInfo info = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The app has no way to tell a connection to the internet at large from any other one.
     */
    public boolean hasGlobalNetworkConnection() {
        return hasUsableNetworkConnection();
    }

    /**
     * Tells the user when there is no connection.
     */
    public boolean checkNetworkConnection(Context context) {
        if (hasUsableNetworkConnection()) return true;
        showNetworkErrorNotification(context);
        return false;
    }

    public void showNetworkErrorNotification(Context context) {
        Toast.makeText(context, R.string.error_no_network, Toast.LENGTH_LONG).show();
    }

    public void showNoInternetGlobalMessageYoutube(Context context) {
        showNetworkErrorNotification(context);
    }

    public void showServerError(Context context) {
        Toast.makeText(context, R.string.error_connect, Toast.LENGTH_LONG).show();
    }

    public void handleServerError(Context context, Throwable e) {
        CustomLog.logException(e);
        // NoNetworkException comes from request() when offline. Every other error, HTTP and empty
        // answers included, gets the generic server toast.
        if (e instanceof NoNetworkException) showNetworkErrorNotification(context);
        else showServerError(context);
    }

    /**
     * The answer's body: an HTTP error gives NetworkErrorException, an empty answer
     * APICallException.
     */
    private static <T> T body(Response<T> response) {
        // Example: a 500 answer throws NetworkErrorException with the path, 500 and the message.
        // Inside map or doOnSuccess, such a throw reaches the stream's onError.
        if (!response.isSuccessful())
            throw NetworkErrorException.constructErrorMessage(response.raw().request().url().encodedPath(), response.code(), response.message());
        if (response.body() == null)
            throw new APICallException("Empty answer to " + response.raw().request().url().encodedPath());
        return response.body();
    }

    private static <T> T data(Response<BaseAnswer<T>> response) {
        // Unwraps BaseAnswer. A null data field is passed on as null.
        return body(response).getData();
    }

    private static <T> Single<T> on(Single<T> single) {
        return single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A request, or NoNetworkException at once when there is no connection.
     */
    private <T> Single<T> request(Single<T> single) {
        // Connectivity is checked when request() is called, not at subscription.
        return hasUsableNetworkConnection() ? on(single) : Single.error(new NoNetworkException("No network connection"));
    }

    private <T> Observable<T> observe(Single<T> single) {
        return request(single).toObservable();
    }

    /**
     * A copy to hand out; empty for nothing loaded.
     */
    private static <T> List<T> list(List<T> list) {
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private static <T> List<T> join(List<T> first, List<T> second) {
        // Items of first come before items of second. A null on either side counts as empty.
        List<T> list = list(first);
        list.addAll(list(second));
        return list;
    }
    //endregion

    //region account
    private String clientId() {
        return preferences.getString(PREF_CLIENT_ID, null);
    }

    private String accessToken() {
        return preferences.getString(PREF_ACCESS_TOKEN, null);
    }

    public boolean isLoggedIn() {
        // Both values must be non-empty. logout clears both.
        return !TextUtils.isEmpty(clientId()) && !TextUtils.isEmpty(accessToken());
    }

    /**
     * Signs the client in with the PassHash the server gave as its access token, and fetches the
     * profile the screens read through accountModel().
     */
    public void setAuth(String clientId, String passHash) {
        // apply writes to disk later but updates the in-memory preferences at once, so the
        // getAccount call below already sends the new values.
        preferences.edit().putString(PREF_CLIENT_ID, clientId).putString(PREF_ACCESS_TOKEN, passHash).apply();
        // Subscribing starts the profile fetch. getAccount's doOnSuccess keeps the result.
        getAccount(app).subscribe(new DefaultObserver<Response<AccountModel>>() {
        });
    }

    /**
     * The signed-in client's profile, or null.
     */
    public AccountModel accountModel() {
        // The saved JSON is parsed at most once per process while signed in. Signed out, the
        // result is null.
        if (account == null && isLoggedIn() && preferences.contains(PREF_ACCOUNT))
            account = gson.fromJson(preferences.getString(PREF_ACCOUNT, null), AccountModel.class);
        return account;
    }

    public void logout() {
        // Clears every key in this preferences file, the saved profile included.
        preferences.edit().clear().apply();
        account = null;
    }

    /**
     * Fetches the signed-in client's profile and keeps it.
     */
    public Observable<Response<AccountModel>> getAccount(Context context) {
        return observe(api.getAccount(clientId(), accessToken()).doOnSuccess(r -> {
            // A failed or empty answer leaves both the kept profile and the saved JSON unchanged.
            if (!r.isSuccessful() || r.body() == null) return;
            r.body().setClientId(clientId());
            r.body().setAccessToken(accessToken());
            account = r.body();
            preferences.edit().putString(PREF_ACCOUNT, gson.toJson(account)).apply();
        }));
    }

    /**
     * Login, registration and a guest's first chat message sign the client in when the answer
     * is OK with a PassHash.
     */
    private void signIn(Response<LoginAnswerModel> r) {
        // Example: an OK answer with an empty PassHash does not sign in, and neither does a failed
        // HTTP answer.
        if (r.isSuccessful() && r.body() != null && "OK".equals(r.body().getResult()) && !TextUtils.isEmpty(r.body().getPassHash()))
            setAuth(r.body().getClientId(), r.body().getPassHash());
    }

    public Observable<Response<LoginAnswerModel>> login(Context context, LoginModel model) {
        return observe(api.login(model).doOnSuccess(this::signIn));
    }

    public Observable<Response<LoginAnswerModel>> registerAccount(Context context, AccountModel model) {
        return observe(api.registerAccount(model).doOnSuccess(this::signIn));
    }

    public Observable<Response<BaseAnswerModel>> restorePassword(Context context, RestoreModel model) {
        return observe(api.restorePass(model));
    }

    public Observable<Response<BaseAnswerModel>> changeAccount(Context context, AccountModel model) {
        // Writes the stored credentials into the caller's model object itself.
        model.setClientId(clientId());
        model.setAccessToken(accessToken());
        return observe(api.changeAccount(model));
    }

    /**
     * Sends a base64 JPEG as the client's avatar.
     */
    public Observable<Response<BaseAnswerModel>> sendImage(Context context, String image) {
        return observe(api.sendImage(auth(new SendImageModel(image))));
    }

    /**
     * Adds the signed-in client's ClientID and AccessToken (none for a guest).
     */
    private <T extends AuthorizedRequest> T auth(T model) {
        model.setClientId(clientId());
        model.setAccessToken(accessToken());
        return model;
    }
    //endregion

    //region orders
    public Observable<Response<JoinPrayerAnswerModel>> joinPrayer(Context context, JoinPrayerModel model) {
        return observe(api.joinPrayer(auth(model)));
    }

    public Observable<Response<JoinPrayerAnswerModel>> joinCharity(Context context, BaseJoinModel model) {
        return observe(api.joinCharity(auth(model)));
    }

    public Observable<Response<JoinPrayerAnswerModel>> joinFervent(Context context, JoinFerventModel model) {
        return observe(api.joinFervent(auth(model)));
    }

    public Observable<Response<JoinPrayerAnswerModel>> joinRites(Context context, JoinRitesModel model) {
        return observe(api.joinRites(auth(model)));
    }

    /**
     * semester: for half a year instead of a year.
     */
    public Observable<Response<JoinPrayerAnswerModel>> renewalAkathistModel(Context context, int positionId, int orderId, boolean semester) {
        return observe(api.renewalAkathist(renewal(positionId, orderId, semester)));
    }

    public Observable<Response<JoinPrayerAnswerModel>> renewalFervent(Context context, int positionId, int orderId, boolean semester) {
        return observe(api.renewalFervent(renewal(positionId, orderId, semester)));
    }

    /**
     * Each request carries a single renewal entry, built the same way for akathists and fervent
     * prayers.
     */
    private RenewalAkathistModel renewal(int positionId, int orderId, boolean semester) {
        RenewalAkathistModel model = auth(new RenewalAkathistModel());
        model.setNewRenewal(Collections.singletonList(new RenewAkathistPrayerModel(positionId, orderId, semester)));
        return model;
    }

    public Observable<Response<DescriptionAnswerModel>> changeAkathist(Context context, int positionId, int orderId, int akathistId) {
        ChangeAkathistModel model = auth(new ChangeAkathistModel());
        model.setNewPrayer(Collections.singletonList(new ChangeAkathistPrayerModel(positionId, orderId, akathistId)));
        return observe(api.changeAkathist(model));
    }

    public Observable<Response<DescriptionAnswerModel>> changeFervent(Context context, int positionId, int orderId, int ferventId) {
        ChangeFerventModel model = auth(new ChangeFerventModel());
        model.setNewPrayer(Collections.singletonList(new ChangeFerventPrayerModel(positionId, orderId, ferventId)));
        return observe(api.changeFervent(model));
    }

    public Observable<Response<BaseAnswerModel>> removeAkathist(Context context, int positionId, int orderId) {
        return observe(api.removeAkathist(removal(positionId, orderId)));
    }

    public Observable<Response<BaseAnswerModel>> removeFervent(Context context, int positionId, int orderId) {
        return observe(api.removeFervent(removal(positionId, orderId)));
    }

    /**
     * Shared by both removals, with one entry per request.
     */
    private RemoveAkathistModel removal(int positionId, int orderId) {
        return auth(new RemoveAkathistModel(Collections.singletonList(new RemoveAkathistPrayerModel(positionId, orderId))));
    }

    /**
     * The fervent prayer places (and keeps them). The second argument is not used.
     */
    public Observable<Response<BaseAnswer<FerventPrayerAnswerModel>>> getListFervent(Context context, Object unused) {
        return observe(listFervent());
    }

    public Observable<Response<BaseAnswer<ListRitesModel>>> getListRites(Context context) {
        return observe(listRites());
    }

    public Observable<Response<BaseAnswer<CharityEvent>>> currentCharityEvents(Context context) {
        return observe(api.currentCharityEvents().doOnSuccess(r -> {
            // Any answer with a body updates the kept event. A body whose data is null clears it.
            if (r.body() != null) charityEvent = r.body().getData();
        }));
    }
    //endregion

    //region the client's own lists
    /**
     * The client's akathists: current ones (each with its weekday) and ended ones.
     */
    public Observable<MyPrayer> getClientAkathistList(Context context) {
        // body() fails the stream on an HTTP error or an empty body.
        return observe(api.getClientAkathistList(clientId(), accessToken()).map(r -> {
            ClientAkathistListModel lists = body(r);
            List<ClientAkathistAkathistModel> current = new ArrayList<>();
            for (ClientAkathistPrayerModel day : list(lists.getCurrentPrayer())) {
                for (ClientAkathistAkathistModel akathist : day.getAkathists()) {
                    // Copies the weekday into each akathist so the flattened current list still
                    // knows its day.
                    akathist.setDay(day.getDay());
                    current.add(akathist);
                }
            }
            return new MyPrayer(current, list(lists.getEndedPrayer()));
        }));
    }

    public Observable<Response<ClientFerventListAnswerModel>> getClientFerventList(Context context) {
        return observe(api.getClientFerventList(clientId(), accessToken()).doOnSuccess(r -> {
            // Current entries first, then ended ones. getFerventsModel searches both.
            if (r.body() != null) clientFervents = join(r.body().getCurrentFervents(), r.body().getEndedFervents());
        }));
    }

    public Observable<Response<ClientRitestListAnswerModel>> getClientRitestList(Context context) {
        return observe(api.getClientRitestList(clientId(), accessToken()).doOnSuccess(r -> {
            // Current entries first, then ended ones. getRiteModel searches both.
            if (r.body() != null) clientRites = join(r.body().getCurrentRites(), r.body().getEndedRites());
        }));
    }

    public Observable<Response<BaseAnswer<List<ReviewModel>>>> getClientListReview(Context context) {
        return observe(api.getClientListReview(clientId(), accessToken()).doOnSuccess(r -> {
            if (r.body() != null) clientReviews = r.body().getData();
        }));
    }

    public Observable<Response<BaseAnswer<ListFactsModel>>> getClientFacts(Context context) {
        return observe(api.getClientFacts(clientId(), accessToken()).doOnSuccess(r -> {
            // The facts are kept only when both body and data are present, for getFact.
            if (r.body() != null && r.body().getData() != null) clientFacts = r.body().getData().getFacts();
        }));
    }
    //endregion

    //region facts, reviews, chat
    public Observable<Response<ShareFactAnswerModel>> shareFact(Context context, ShareFactModel model) {
        return observe(api.shareFact(auth(model)));
    }

    public Observable<Response<BaseAnswerModel>> reviewApplication(Context context, ShareFactModel model) {
        return observe(api.reviewApplication(auth(model)));
    }

    public Observable<Response<BaseAnswerModel>> shareReview(Context context, ShareFactModel model) {
        return observe(api.shareReview(auth(model)));
    }

    /**
     * The whole chat: msgID 0 asks for every message.
     */
    public Observable<Response<GetChatMessageAnswerModel>> getChatMessages(Context context) {
        return observe(api.getChatMessageAnswer(clientId(), accessToken(), 0));
    }

    public Single<Response<LoginAnswerModel>> addChatMessage(Context context, SendMessageModel model) {
        // Returned as a Single rather than an Observable. signIn can turn a guest into a signed-in
        // client from this answer.
        return request(api.addChatMessage(auth(model)).doOnSuccess(this::signIn));
    }
    //endregion

    //region other lists
    public Observable<List<OnlineStreamingModel>> getOnlineStreaming(Context context) {
        return observe(api.getOnlineStreaming().map(ServerApi::data));
    }

    public Observable<List<PrayerMapModel>> getListPrayerMap() {
        return observe(api.listPrayerMap().map(r -> data(r).getPrayerMap()));
    }

    public Observable<List<NotificationItemModel>> getNotificationsSettings(Context context) {
        // Both settings getters send the same GetNotificationList request, and each one also
        // refreshes the kept notifications.
        return observe(notificationList().map(m -> list(m.getNotifications())));
    }

    public Observable<List<AkafistNotificationItemModel>> getAkathistNotificationsSettings(Context context) {
        return observe(notificationList().map(m -> list(m.getAkathistNotifications())));
    }

    public Observable<Response<BaseAnswerModel>> changetNotificationList(Context context, NotificationListModel model) {
        return observe(api.changetNotificationList(auth(model)));
    }
    //endregion
}
