/*
 * Hosts the app's top-level sections behind a navigation drawer, with one fragment at a time in
 * the content container. onCreate builds the ten drawer items and selects the starting section.
 * selectDrawerItem changes sections, from drawer taps or from other code with fragment arguments.
 * A signed-out pick of the cabinet goes to LoginActivity, and onActivityResult then shows the
 * cabinet if sign-in happened. The current position is saved across recreation. The nested
 * PraysFragment lists the cached akathists with a search filter.
 */
package ru.eltalin.molitva.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.adapters.DrawerAdapter;
import ru.eltalin.molitva.adapters.PraysListAdapterRecycler;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AkathistModel;
import ru.eltalin.molitva.fragments.AkafistScheduleFragment;
import ru.eltalin.molitva.fragments.FactsFragment;
import ru.eltalin.molitva.fragments.FeedbackFragment;
import ru.eltalin.molitva.fragments.GainFragment;
import ru.eltalin.molitva.fragments.MainFragment;
import ru.eltalin.molitva.fragments.MainFragmentLand;
import ru.eltalin.molitva.fragments.MapFragment;
import ru.eltalin.molitva.fragments.OnlineFragment;
import ru.eltalin.molitva.fragments.TrebsFragment;
import ru.eltalin.molitva.fragments.UserProfileFragment;
import ru.eltalin.molitva.models.DrawerItem;
import ru.eltalin.molitva.utils.SimpleTextWatcher;

/**
 * Drawer host of the top-level sections. The int extra "nav" picks the first section (home by
 * default). It is not a fixed-orientation screen: home has a landscape variant.
 */
public class MainActivity extends BaseActivity {
    public static final String TAG = "MainActivity";
    public static final String PARAM_NAV = "nav";
    /**
     * Drawer positions. The cabinet is 0 ("nav" 0 from a signed-out user's "Войти" and after a
     * paid order's sign-in offer); home is 1, where selectDrawerItem(1, null) after a logout lands.
     */
    public static final int NAV_PROFILE = 0;
    /**
     * Also the fallback for any position that has no case in selectDrawerItem's switch.
     */
    public static final int NAV_HOME = 1;
    /**
     * Bundle key under which mPosition survives recreation.
     */
    private static final String STATE_POSITION = "position";
    /**
     * Request code for LoginActivity. onActivityResult reacts only to this code.
     */
    private static final int CODE_LOGIN = 1;

    private DrawerLayout drawer;
    /**
     * Indexed by drawer position. setTitle reads the title at the chosen position, so this list
     * and the switch cases must share one order.
     */
    private List<DrawerItem> mItems = new ArrayList<>();
    /**
     * -1 until the first section is shown. selectDrawerItem uses it to tell whether any section is
     * on screen yet.
     */
    private int mPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        // Puts the toolbar's drawer indicator in step with the drawer's current open or closed
        // state.
        toggle.syncState();

        // The order is the order of the cases in selectDrawerItem.
        mItems.add(new DrawerItem(R.drawable.profile, getString(R.string.item_1)));
        mItems.add(new DrawerItem(R.drawable.icon1, getString(R.string.item_2)));
        mItems.add(new DrawerItem(android.R.drawable.ic_menu_my_calendar, getString(R.string.item_3)));
        mItems.add(new DrawerItem(R.drawable.molitvi, getString(R.string.item_4)));
        mItems.add(new DrawerItem(R.drawable.gain, getString(R.string.item_5)));
        mItems.add(new DrawerItem(R.drawable.trebi, getString(R.string.item_6)));
        mItems.add(new DrawerItem(R.drawable.help, getString(R.string.item_7)));
        mItems.add(new DrawerItem(R.drawable.feedback, getString(R.string.item_8)));
        mItems.add(new DrawerItem(R.drawable.map_marker, getString(R.string.item_9)));
        mItems.add(new DrawerItem(android.R.drawable.ic_media_play, getString(R.string.item_10)));
        ListView lvDrawer = (ListView) findViewById(R.id.lvDrawer);
        // The row position the listener receives is used as the drawer position directly.
        lvDrawer.setAdapter(new DrawerAdapter(this, mItems));
        lvDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectDrawerItem(position, null);
            }
        });

        // After recreation the section is built anew, so home follows the new orientation.
        selectDrawerItem(savedInstanceState == null
                ? getIntent().getIntExtra(PARAM_NAV, NAV_HOME)
                : savedInstanceState.getInt(STATE_POSITION, NAV_HOME), null);
    }

    /**
     * Shows the section at the drawer position, with args as the fragment's arguments. A
     * signed-out user who picks the cabinet gets LoginActivity instead, over the current section
     * (home when nothing or the cabinet itself was shown).
     */
    public void selectDrawerItem(int position, Bundle args) {
        // The drawer is closed for every pick, the redirect to login included.
        drawer.closeDrawers();
        // Signed out and on home (mPosition 1), a pick of 0 starts login and returns, so home
        // stays in place. On first creation with nav 0 (mPosition -1), login starts and home is
        // built beneath it.
        if (position == NAV_PROFILE && !ServerApi.getInstance().isLoggedIn()) {
            startActivityForResult(new Intent(this, LoginActivity.class), CODE_LOGIN);
            if (mPosition != -1 && mPosition != NAV_PROFILE) {
                return;
            }
            position = NAV_HOME;
        }
        Fragment fragment;
        // Position 1 and any unknown number fall to default. That branch sets position to home, so
        // mItems.get below stays within range.
        switch (position) {
            case NAV_PROFILE:
                fragment = new UserProfileFragment();
                break;
            case 2:
                fragment = new AkafistScheduleFragment();
                break;
            case 3:
                fragment = new PraysFragment();
                break;
            case 4:
                fragment = new GainFragment();
                break;
            case 5:
                fragment = new TrebsFragment();
                break;
            case 6:
                fragment = new FactsFragment();
                break;
            case 7:
                fragment = new FeedbackFragment();
                break;
            case 8:
                fragment = new MapFragment();
                break;
            case 9:
                fragment = new OnlineFragment();
                break;
            default:
                position = NAV_HOME;
                // Orientation is read at each call. After a rotation, onCreate selects again and
                // gets the other home variant.
                fragment = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        ? new MainFragmentLand() : new MainFragment();
                break;
        }
        // Null args are accepted and leave the fragment without arguments.
        fragment.setArguments(args);
        // replace removes whatever fragment the container held, including one the fragment manager
        // restored after recreation. commit only schedules the change, so the fragment appears
        // after this method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        // Saved in onSaveInstanceState and checked on the next cabinet pick by a signed-out user.
        mPosition = position;
        setTitle(mItems.get(position).getTitle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LoginActivity returns 1 once signed in; after its profile-completion path the user may
        // leave it signed in without that result, so the sign-in state decides.
        if (requestCode == CODE_LOGIN && ServerApi.getInstance().isLoggedIn()) {
            // This second call runs while signed in, so the cabinet branch builds
            // UserProfileFragment.
            selectDrawerItem(NAV_PROFILE, null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so the saved bundle carries the position.
        outState.putInt(STATE_POSITION, mPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * The akathists by need: the cached akathists in PraysListAdapterRecycler, filtered as the
     * search text changes. A row opens JoinThePrayActivity.
     */
    public static class PraysFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_prays, container, false);
            // The adapter and the subscriber share this list. It is refilled in place, so the
            // adapter keeps the same reference.
            final List<AkathistModel> data = new ArrayList<>();
            final PraysListAdapterRecycler adapter = new PraysListAdapterRecycler(data, getActivity());
            RecyclerView rvPrays = (RecyclerView) view.findViewById(R.id.rvPrays);
            rvPrays.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvPrays.setAdapter(adapter);
            ((EditText) view.findViewById(R.id.etSearch)).addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Each change passes the whole current text to the adapter's filter.
                    adapter.getFilter().filter(s);
                }
            });
            // The Single holds a copy of the cached akathists, taken now. observeOn delivers it on
            // the main thread after onCreateView has returned.
            ServerApi.getInstance().getAkathistsFromCache()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<AkathistModel>>() {
                        @Override
                        public void accept(List<AkathistModel> akathistModels) {
                            data.clear();
                            data.addAll(akathistModels);
                            adapter.notifyDataSetChanged();
                        }
                    });
            return view;
        }
    }
}
