/*
 * Shows the user's profile screen: a list of seven rows built from string and drawable resources,
 * plus two buttons that open the question screen and the sobor screen. onCreate turns on the
 * options menu and creates the backing list once. onCreateView inflates the layout, binds the
 * views, fills the list and attaches a click handler that maps each row position to an activity.
 * The options menu holds an exit action that clears notifications, logs out through ServerApi and
 * sends MainActivity to its home drawer item. Most methods call getActivity() without a null
 * check, so they expect the fragment to be attached.
 */
package ru.eltalin.molitva.fragments;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.activities.AskQuestionActivity;
import ru.eltalin.molitva.activities.ChangeProfileActivity;
import ru.eltalin.molitva.activities.MainActivity;
import ru.eltalin.molitva.activities.MyFactsActivity;
import ru.eltalin.molitva.activities.MyFerventActivity;
import ru.eltalin.molitva.activities.MyPraysActivity;
import ru.eltalin.molitva.activities.MyReviewActivity;
import ru.eltalin.molitva.activities.MyRiteActivity;
import ru.eltalin.molitva.activities.SettingsActivity;
import ru.eltalin.molitva.activities.SoborActivity;
import ru.eltalin.molitva.adapters.UserProfileAdapter;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.models.ProfileItem;

public class UserProfileFragment extends Fragment {
    public static final String TAG = "UserProfileFragment";
    /**
     * Backing list for the adapter, created in onCreate and refilled by setupProfile; the order of
     * its rows decides which position opens which activity.
     */
    private List<ProfileItem> data;
    private UserProfileAdapter adapter;
    @BindView(R.id.lvProfile)
    ListView lvProfile;
    @BindView(R.id.btnAsk)
    Button btnAsk;
    @BindView(R.id.btnSobor)
    Button btnSobor;

    public UserProfileFragment() {
        // Required empty public constructor
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called, and the
        // exit action would not be shown.
        setHasOptionsMenu(true);

        data = new ArrayList<>();
    }

    @Override public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // attachToRoot is false because the fragment container adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding has to happen before setupProfile, which uses lvProfile; it also wires the
        // btnAsk and btnSobor clicks to ask and openSobor.
        ButterKnife.bind(this, view);
        setupProfile();
        // The connectivity check runs again each time the view is recreated; its result is not
        // used here.
        ServerApi.getInstance().checkNetworkConnection(getActivity());
        return view;
    }

    @OnClick({R.id.btnSobor})
    void openSobor() {
        Intent intent = new Intent(getActivity(), SoborActivity.class);
        intent.putExtra("title", getActivity().getString(R.string.title_sobor));
        startActivity(intent);
    }

    @OnClick({R.id.btnAsk})
    void ask() {
        startActivity(new Intent(getActivity(), AskQuestionActivity.class));
    }

    private void setupProfile() {
        // The view may be built again for the same fragment, which keeps its list.
        data.clear();
        // The order of these seven rows must match the switch below, from index 0 (profile
        // editing) to index 6 (settings); inserting or moving a row without updating the cases
        // sends taps to the wrong screen.
        data.add(new ProfileItem(getActivity().getString(R.string.item_p_1), R.drawable.profile));
        data.add(new ProfileItem(getActivity().getString(R.string.item_p_2), R.drawable.molitvi));
        data.add(new ProfileItem(getActivity().getString(R.string.item_p_3), R.drawable.gain));
        data.add(new ProfileItem(getActivity().getString(R.string.item_p_4), R.drawable.trebi));
        data.add(new ProfileItem(getActivity().getString(R.string.item_p_5), R.drawable.help));
        data.add(new ProfileItem(getActivity().getString(R.string.item_p_6), R.drawable.feedback));
        data.add(new ProfileItem(getActivity().getString(R.string.item_p_7), R.drawable.settings));

        // A new adapter is built on each call but wraps the same list instance.
        adapter = new UserProfileAdapter(data, getActivity());
        lvProfile.setAdapter(adapter);
        lvProfile.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                              final long id) {
                Intent intent;

                // The position equals the list index. Tapping the third row gives position 2,
                // which opens MyFerventActivity with data.get(2)'s title as the "title" extra. Any
                // position outside 0–6 reaches default and does nothing.
                switch (position) {
                    case 0:

                        startActivity(new Intent(getActivity(), ChangeProfileActivity.class));

                        break;
                    case 1:
                        intent = new Intent(getActivity(), MyPraysActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(getActivity(), MyFerventActivity.class);
                        // Only rows 2, 3 and 5 pass their displayed title on; the other targets
                        // get no extra.
                        intent.putExtra("title",
                            data.get(position)
                                .getTitle());
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(getActivity(), MyRiteActivity.class);
                        intent.putExtra("title",
                            data.get(position)
                                .getTitle());
                        startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(getActivity(), MyFactsActivity.class);
                        startActivity(intent);
                        break;
                    case 5:
                        intent = new Intent(getActivity(), MyReviewActivity.class);
                        intent.putExtra("title",
                            data.get(position)
                                .getTitle());
                        startActivity(intent);
                        break;
                    case 6:

                        startActivity(new Intent(getActivity(), SettingsActivity.class));

                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Every item in menu_exit that has an icon is tinted with userProfileColor using SRC_ATOP.
     */
    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_exit, menu);
        for (int i = 0; i < menu.size(); i++) {
            // Items without an icon are skipped, so calling setColorFilter on null cannot happen.
            if (menu.getItem(i)
                .getIcon() != null) {
                menu.getItem(i)
                    .getIcon()
                    .setColorFilter(getResources().getColor(R.color.userProfileColor), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Exit first clears every notification the app has posted, then ends the session.
        if (id == R.id.action_exit) {

            ((NotificationManager)getContext().getSystemService("notification")).cancelAll();

            // The host is cast to MainActivity, so showing this fragment in any other activity
            // throws ClassCastException on exit.
            ServerApi.getInstance().logout();
            ((MainActivity) getActivity()).selectDrawerItem(MainActivity.NAV_HOME, null);
            return true;
        }

        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
