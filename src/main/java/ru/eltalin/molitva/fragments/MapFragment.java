/*
 * Shows a clustered map of prayer points loaded from the server, centres it once on the user's
 * location, and offers a search box that filters a city list overlaid on the map. The flow is as
 * follows. onCreateView binds the views and builds the city adapter, and onViewCreated adds the
 * child map fragment, asks for coarse location permission (which starts initLocation), checks Play
 * services and shows a snackbar. onResume then requests the map, and setUpMap installs its
 * listeners. The first map load fetches the points once, and each camera change then runs
 * addMarkerToMap, which draws markers only for points inside the viewport. gpsLatLng and
 * needMoveToGps are shared by the location callbacks and setUpMap, so the map is centred on the
 * user whether the fix or the map arrives first.
 */
package ru.eltalin.molitva.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidmapsextensions.ClusterOptions;
import com.androidmapsextensions.ClusterOptionsProvider;
import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.OnMapReadyCallback;
import com.androidmapsextensions.SupportMapFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.snackbar.Snackbar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.config.LocationParams;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesWithFallbackProvider;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.intari.AndroidToolboxCore.CoreUtils;
import net.intari.CustomLogger.CustomLog;

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;

import ru.eltalin.molitva.DefaultObserver;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.activities.MainActivity;
import ru.eltalin.molitva.adapters.CityAdapter;
import ru.eltalin.molitva.adapters.SimpleBaseRecyclerAdapter;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.PrayerMapModel;

public class MapFragment extends Fragment {
    public static final String TAG = "MapFragment";
    /**
     * Zoom level used for every camera move to the user's location or to a city picked from the
     * search list.
     */
    private static final float INIT_ZOOM = 11;
    /**
     * Added to the current zoom when a cluster is tapped, so each tap goes one level deeper.
     */
    private static final float ZOOM_STEP = 1;
    private static final int DYNAMIC_GROUP = 1;
    CityAdapter adapter;
    @BindView(R.id.btnAsk)
    Button btnAsk;
    @BindView(R.id.llMain)
    RelativeLayout llMain;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    Snackbar snackbar;
    private Date dateFrom = new Date(2017, 2, 1);
    /**
     * Request code passed to the Play services error dialog, so its result can be told apart from
     * other activity results.
     */
    public int PLAY_SERVICES_REQUEST_CODE = 1984;
    private SupportMapFragment mapFragment;
    Unbinder unbinder;
    private Disposable updatableLocationSubscription;
    private Disposable lastKnownLocationSubscription;
    private Observable<Location> lastKnownLocationObservable;
    private Observable<Location> locationUpdatesObservable;
    private ReactiveLocationProvider locationProvider;
    /**
     * Every point from the last successful load. This is the pool addMarkerToMap scans, and
     * entries stay in it after they get a marker.
     */
    private List<PrayerMapModel> mInvisiblePrayerMapModels = new ArrayList<>();
    /**
     * Points that already have a marker. addMarkerToMap checks this list so each point is drawn
     * once, and onNext clears it together with the markers.
     */
    private List<PrayerMapModel> mVisiblePrayerMapModels = new ArrayList<>();
    /**
     * List given to CityAdapter for search. It is empty at creation and only ever appended to, in
     * onNext.
     */
    private List<PrayerMapModel> mAllPrayerMapModels = new ArrayList<>();
    private MenuItem myActionMenuItem = null;
    GoogleMap mGoogleMap;

    /**
     * Set in setUpMap before any point can load, because addMarkerToMap reads it for every marker
     * it adds.
     */
    BitmapDescriptor mIcon;
    /**
     * (0,0) means no fix yet. setUpMap skips the initial move while the value is still (0,0).
     */
    LatLng gpsLatLng = new LatLng(0, 0);
    /**
     * Cleared after a location callback moves the camera, so later fixes do not pull the map away
     * from where the user has panned.
     */
    boolean needMoveToGps = true;
    /**
     * True while the points still need fetching. It is set false before the request and back to
     * true on error, so the next map load retries.
     */
    boolean needLoad = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to run and add the search item.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The adapter is built over mAllPrayerMapModels, which is still empty here and is filled
        // once the points have loaded.
        adapter = new CityAdapter(getContext(), mAllPrayerMapModels);
        adapter.setOnItemClickListener(new SimpleBaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, Object item) {
                // The clicked item is a point from the filtered list. The map animates to it at
                // INIT_ZOOM, the list is hidden, and the soft keyboard is closed.
                PrayerMapModel pmm = (PrayerMapModel)item;
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(pmm.getLatitude(), pmm.getLongitude()), INIT_ZOOM));
                recyclerView.setVisibility(View.GONE);
                // hideSoftInputFromWindow needs a window token, so the focused view supplies one.
                // When nothing has focus, the call is skipped.
                View view = getActivity().getCurrentFocus();
                if(view != null){
                    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        return view;
    }

    /**
     * Reuses a map fragment already in map_container, for example one the child FragmentManager
     * restored after recreation, and adds a new one only when none is found. This must run before
     * setUpMapIfNeeded, which dereferences mapFragment; onViewCreated comes before onResume.
     */
    private void createMapFragmentIfNeeded() {
        CustomLog.d(TAG, "Creating map fragment if needed");
        FragmentManager fm = getChildFragmentManager();
        mapFragment = (SupportMapFragment)fm.findFragmentById(R.id.map_container);

        if (mapFragment == null) {
            CustomLog.d(TAG, "no map fragment - creating");
            mapFragment = createMapFragment();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(R.id.map_container, mapFragment);
            // The commit is asynchronous, but the map itself is requested later in onResume
            // through getExtendedMapAsync.
            fragmentTransaction.commit();
        }
    }


    /**
     * Subclasses can override this to supply another SupportMapFragment.
     */
    protected SupportMapFragment createMapFragment() {
        return SupportMapFragment.newInstance();
    }


    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mGoogleMap == null) {
            CustomLog.d(TAG, "Map is null - will setup");
            // The map arrives in a callback. Storing it in mGoogleMap makes later onResume calls
            // skip the request, so setUpMap runs for this map instance.
            mapFragment.getExtendedMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(final GoogleMap googleMap) {
                    CustomLog.d(TAG, "Map ready - " + googleMap);
                    CoreUtils.reportAnalyticsEvent("googleMapReady");
                    mGoogleMap = googleMap;
                    setUpMap();
                }
            });
        }
    }


    protected void setUpMap() {
        CustomLog.d(TAG, "Setting up map");
        mIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_marker);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        // Clusters use the same drawable as single points, so the click handler tells the two
        // apart by title and not by icon.
        mGoogleMap.setClustering(new ClusteringSettings().clusterOptionsProvider(new ClusterOptionsProvider() {
            @Override
            public ClusterOptions getClusterOptions(List<Marker> list) {
                BitmapDescriptor markerDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_marker);
                return new ClusterOptions().icon(markerDescriptor);
            }
        }));
        // Markers are added lazily. Every pan or zoom rechecks which loaded points are in view,
        // and before the load finishes the pool is empty, so nothing is added.
        mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                addMarkerToMap();
            }
        });
        mGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                CustomLog.d(TAG, "Map loaded");
                // Skips the fetch once a load has started or succeeded, for example when the map
                // loads again later.
                if(needLoad == false){
                    CustomLog.d(TAG,"No need to load pois");
                    CoreUtils.reportAnalyticsEvent("mapLoaded_NoNeedToLoadPOIs");
                    return;
                }
                // Cleared before the request, so another onMapLoaded during the request does not
                // start a second fetch.
                needLoad = false;
                CustomLog.v(TAG, "Will load pois");
                CoreUtils.reportAnalyticsEvent("mapLoaded_WillLoadPOIs");
                ServerApi.getInstance().getListPrayerMap()
                        .subscribe(new DefaultObserver<List<PrayerMapModel>>() {
                            @Override
                            public void onCompleted() {
                                needLoad = false;
                                CoreUtils.reportAnalyticsEvent("mapLoaded_DoneLoadingPOIs");
                                CustomLog.d(TAG,"Done loading pois");
                            }

                            @Override
                            public void onError(Throwable e) {
                                CustomLog.e(TAG, "Error getting points " + e);
                                CustomLog.logException(e);
                                e.printStackTrace();
                                Map<String, Object> eventParams = new HashMap<>();
                                eventParams.put("Exception", e.toString());
                                CoreUtils.reportAnalyticsEvent("mapLoaded_ErrorLoadingPOIs", eventParams);
                                // Reset so that the next onMapLoaded tries the fetch again.
                                needLoad = true;
                            }

                            @Override
                            public void onNext(List<PrayerMapModel> prayerMapModels) {
                                CustomLog.d(TAG, "Got " + prayerMapModels.size() + " pois");
                                // Every existing marker is removed and the visible list is cleared
                                // to match, so the new set is drawn from scratch without
                                // duplicates.
                                for (Marker marker : mGoogleMap.getMarkers()) {
                                    marker.remove();
                                }
                                mInvisiblePrayerMapModels.clear();
                                mInvisiblePrayerMapModels.addAll(prayerMapModels);
                                mAllPrayerMapModels.addAll(prayerMapModels);
                                mVisiblePrayerMapModels.clear();
                                Map<String, Object> eventParams = new HashMap<>();
                                eventParams.put("NumPOIsGot", prayerMapModels.size());
                                CoreUtils.reportAnalyticsEvent("mapLoaded_GotPOIs", eventParams);
                                // Draws the points already in view at once, instead of waiting for
                                // the next camera change.
                                addMarkerToMap();
                            }
                        });
            }
        });
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("latlong", gpsLatLng.toString());
        CoreUtils.reportAnalyticsEvent("mapWillDoLocationMovePreInitial", eventParams);
        // Handles a location fix that came before the map: initLocation found mGoogleMap null and
        // only stored gpsLatLng. A (0,0) value means no fix has been stored, so the camera stays
        // where it is.
        if (needMoveToGps == true && !gpsLatLng.equals(new LatLng(0, 0))) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(gpsLatLng, INIT_ZOOM));
            CoreUtils.reportAnalyticsEvent("mapWillPositionToUsersLocation");
        }else{
            CoreUtils.reportAnalyticsEvent("mapWillNotPositionToUsersLocation");
        }

        // Set listeners for marker events.
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                try {
                    // Markers without a title are clusters: zoom in on them
                    if (TextUtils.isEmpty(marker.getTitle())) {
                        // For example, at zoom 11 with a maximum of 21, a tap animates to zoom 12
                        // centred on the cluster. At the maximum, the zoom stays the same and the
                        // map only recentres.
                        float currentZoom = mGoogleMap.getCameraPosition().zoom;
                        if (currentZoom < mGoogleMap.getMaxZoomLevel()) {
                            currentZoom += ZOOM_STEP;
                        }

                        Map<String, Object> eventParams = new HashMap<>();
                        eventParams.put("mapMarker", marker.getTitle());
                        CoreUtils.reportAnalyticsEvent("moveToMapMarker", eventParams);
                        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), currentZoom));
                        // Returning true consumes the tap, so the map shows no info window for a
                        // cluster. Titled markers fall through to false and get the default
                        // behaviour, which shows city and count.
                        return true;
                    }

                } catch (NullPointerException e) {
                    CustomLog.e(TAG, "NPE on markerClicked");
                    CustomLog.logException(e);
                }
                return false;

            }
        });
    }

    /**
     * Adds markers only for points that are inside the current viewport and not yet in
     * mVisiblePrayerMapModels. The viewport filter runs on the io scheduler over a copy of the
     * list. The already-shown check and the adding step run on the main thread, which alone
     * changes both lists.
     */
    void addMarkerToMap() {
        // The bounds are read once on the main thread, before the work moves to io, so the whole
        // pass filters against the viewport as it was when called.
        final LatLngBounds latLngBounds = mGoogleMap.getProjection().getVisibleRegion().latLngBounds;
        // Iterates over a copy, so onNext clearing and refilling mInvisiblePrayerMapModels on the
        // main thread cannot disturb the background pass.
        Observable.fromIterable(new ArrayList<>(mInvisiblePrayerMapModels))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter(new Predicate<PrayerMapModel>() {
                    @Override
                    public boolean test(PrayerMapModel prayerMapModel) throws Exception {
                        LatLng latLng = new LatLng(prayerMapModel.getLatitude(), prayerMapModel.getLongitude());
                        return latLngBounds.contains(latLng);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<PrayerMapModel>() {
            @Override
            public boolean test(PrayerMapModel prayerMapModel) throws Exception {
                return !mVisiblePrayerMapModels.contains(prayerMapModel);
            }
        })
                .subscribe(new Consumer<PrayerMapModel>() {
                    @Override
                    public void accept(PrayerMapModel prayerMapModel) throws Exception {
                        LatLng latLng = new LatLng(prayerMapModel.getLatitude(), prayerMapModel.getLongitude());
                        mVisiblePrayerMapModels.add(prayerMapModel);
                        Map<String, Object> eventParams = new HashMap<>();
                        eventParams.put("mapMarker", prayerMapModel.getCity());
                        CoreUtils.reportAnalyticsEvent("addMapMarker", eventParams);
                        // The city becomes the title, and a non-empty title is what the click
                        // handler treats as a single point and not a cluster. The snippet shows
                        // the prayer count.
                        mGoogleMap.addMarker(new MarkerOptions().position(latLng)
                                .title(prayerMapModel.getCity())
                                .icon(mIcon)
                                .clusterGroup(0)
                                .snippet(String.format("Молящихся:%d", prayerMapModel.getPrayerCount())));
                    }
                });


    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //если не авторизирован покаываем кнопку
        btnAsk.setVisibility(ServerApi.getInstance().isLoggedIn() ? View.GONE : View.VISIBLE);
        // The button opens MainActivity with the profile section selected. It is visible only when
        // the user is not logged in.
        btnAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), MainActivity.class).putExtra("nav", MainActivity.NAV_PROFILE));
            }
        });
        // Must come before onResume, because setUpMapIfNeeded uses the mapFragment set here.
        createMapFragmentIfNeeded();



        // Location tracking starts only if the permission is granted. When it is denied, gpsLatLng
        // stays (0,0) and setUpMap does not move the camera.
        new RxPermissions(getActivity())
                .request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            CoreUtils.reportAnalyticsEvent("locationPermissionsGranted");
                            initLocation();
                        }else{
                            CoreUtils.reportAnalyticsEvent("locationPermissionsNotGranted");
                        }
                    }
                });

        // Only logs and reports the state. Nothing here is stopped when location services are off.
        if(SmartLocation.with(getActivity().getApplicationContext()).location().state().locationServicesEnabled()){
            CustomLog.i(TAG, "Location services enabled");
            CoreUtils.reportAnalyticsEvent("locationServicesEnabled");
        }else{
            CustomLog.w(TAG, "Location services disabled");
            CoreUtils.reportAnalyticsEvent("locationServicesDisabled");
        }

        //Play services support
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
        // When Play services are missing or outdated and the user can fix it, a system dialog
        // offers the fix. Otherwise the status is only logged.
        if (status != ConnectionResult.SUCCESS){
            CustomLog.v(TAG,"Play services not availablable");
            if (GoogleApiAvailability.getInstance().isUserResolvableError(status)){
                CustomLog.v(TAG,"Trying to make them available");
                Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(getActivity(),status,PLAY_SERVICES_REQUEST_CODE);
                errorDialog.show();
            } else {
                CustomLog.w(TAG,"Error code "+status+" is not user recoverabl");
            }
        }

        // The snackbar is indefinite, so it stays until the user taps the close action or the
        // fragment detaches.
        snackbar = Snackbar
                .make(llMain, getString(R.string.data_of_last_month), Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.close, new View.OnClickListener() {
                    // The listener is empty on purpose: it only adds the close action, and
                    // Snackbar dismisses itself when its action is tapped.
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setDuration(Snackbar.LENGTH_INDEFINITE);

                View snackbarView = snackbar.getView();
                TextView tv = (TextView)snackbarView.findViewById(R.id.snackbar_text);
                snackbar.setActionTextColor(getResources().getColor(R.color.snackbar_button_color));
                // Raises the snackbar's line limit so that longer text is not cut off.
                tv.setMaxLines(18);

        snackbar.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The snackbar is indefinite and would otherwise outlive the fragment.
        snackbar.dismiss();
    }

    /**
     * Works in two stages. It first moves to the cached last fix if one exists and the map is
     * ready, then starts ongoing updates that keep gpsLatLng current. The camera moves only while
     * needMoveToGps is still set.
     */
    public void initLocation(){

        Location lastLocation = SmartLocation.with(getActivity().getApplicationContext())
                .location(new LocationGooglePlayServicesWithFallbackProvider(getActivity().getApplicationContext()))
                .config(LocationParams.LAZY)
                .getLastLocation();
        // getLastLocation gives null when no fix is cached. In that case only the update stream
        // below can supply a location.
        if(lastLocation != null) {
            CustomLog.v(TAG, "Last location is" + lastLocation);
            gpsLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("latlong",gpsLatLng.toString());
            eventParams.put("location",lastLocation.toString());
            CoreUtils.reportAnalyticsEvent("mapWillDoLocationMoveInitial",eventParams);
            if (needMoveToGps) {
                if (mGoogleMap != null) {
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(gpsLatLng, INIT_ZOOM));
                    // The flag is cleared only after an actual move. When the map is not ready,
                    // setUpMap makes the move later using gpsLatLng.
                    needMoveToGps = false;
                    CoreUtils.reportAnalyticsEvent("mapWillPositionToUsersLocation");
                }else{
                    CoreUtils.reportAnalyticsEvent("mapWillNotPositionToUsersLocation");
                }
            }else{
                CoreUtils.reportAnalyticsEvent("mapWillNotPositionToUsersLocation");
            }
        }
            // Updates keep arriving until onDestroyView stops them. Each one refreshes gpsLatLng,
            // so a setUpMap that runs later centres on the newest fix.
            SmartLocation.with(getActivity().getApplicationContext())
                    .location(new LocationGooglePlayServicesWithFallbackProvider(getActivity().getApplicationContext()))
                    .config(LocationParams.LAZY)
                    .start(new OnLocationUpdatedListener() {
                        @Override
                        public void onLocationUpdated(Location location) {
                            CustomLog.v(TAG, "Got location update " + location);
                            gpsLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                            Map<String, Object> eventParams = new HashMap<>();
                            eventParams.put("latlong",gpsLatLng.toString());
                            eventParams.put("location",location.toString());
                            CoreUtils.reportAnalyticsEvent("mapWillDoLocationMoveLocatioUpdated",eventParams);
                            if (needMoveToGps && mGoogleMap != null) {
                                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(gpsLatLng, INIT_ZOOM));
                                needMoveToGps = false;
                                CoreUtils.reportAnalyticsEvent("mapWillPositionToUsersLocation");
                            }else{
                                CoreUtils.reportAnalyticsEvent("mapWillNotPositionToUsersLocation");
                            }
                        }
                    });

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        unsubscribe(updatableLocationSubscription);
        unsubscribe(lastKnownLocationSubscription);
        // Stops the location updates that initLocation started.
        SmartLocation.with(getActivity().getApplicationContext()).location().stop();
    }

    /**
     * Null-safe helper: disposes the subscription only when one was stored.
     */
    public static void unsubscribe(Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map is requested on every resume until it has arrived.
        setUpMapIfNeeded();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items added by the activity or other fragments, so only the search item from
        // menu_search shows.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        myActionMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text does not filter and leaves the list as it was.
                if (newText.isEmpty()){
                    return true;
                }
                recyclerView.setVisibility(View.VISIBLE);
                // Filtering runs through the adapter's Filter, and the list is made visible first
                // so the results can be seen.
                adapter.getFilter().filter(newText);
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                recyclerView.setVisibility(View.GONE);
                // Returning false keeps SearchView's own close handling after the list is hidden.
                return false;
            }
        });

        // Both helpers walk the SearchView's child views. Text turns white and icons grow, so the
        // search box looks consistent on the toolbar.
        changeSearchViewTextColor(searchView);
        changeSearchIconSize(searchView);
    }

    /**
     * Recursive walk: each ImageButton or ImageView is scaled by 1.3, for example a 24-pixel icon
     * draws at about 31 pixels. The walk stops there, since those views have no children, and it
     * recurses into any ViewGroup.
     */
    private void changeSearchIconSize(View view) {
        if (view != null) {
            if ((view instanceof ImageButton) || (view instanceof ImageView)) {
                view.setScaleX(1.3f);
                view.setScaleY(1.3f);
                return;
            }

            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    changeSearchIconSize(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }

    /**
     * Recursive walk that turns every TextView white, including the query's EditText, and descends
     * into ViewGroups. A TextView ends the branch.
     */
    private void changeSearchViewTextColor(View view) {
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.WHITE);
                return;
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    changeSearchViewTextColor(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
