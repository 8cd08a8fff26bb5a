/*
 * Shows a horizontally paged set of problem facts, one PagerFactFragment page per model read from
 * the ServerApi cache, with arrow buttons to step between pages and a header showing the current
 * model's name. onViewCreated reads the optional fact_id and fact_data arguments and wires the
 * views. It then creates the adapter in setupPager and calls update, which refills the shared data
 * list and the adapter and picks the starting page. The data list and the pager's pages are kept
 * in the same order, so a pager position is also an index into data. The share button opens
 * ShareFactActivity.
 */
package ru.eltalin.molitva.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import net.intari.CustomLogger.CustomLog;

import ru.eltalin.molitva.Constants;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.activities.ShareFactActivity;
import ru.eltalin.molitva.adapters.FactsPagerAdapter;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.ProblemModel;
import ru.eltalin.molitva.utils.Flags;

public class FactsFragment extends Fragment {

    public static final String TAG = "FactsFragment";


    private int pagerPos = 0;
    private Button btnShare;
    private Toolbar toolbar;
    private ViewPager vpFacts;
    private FactsPagerAdapter pagerAdapter;
    private ImageView ivPrev, ivNext;
    private TextView tvCategory;

    /**
     * Models in pager order. The page listener and the arrow buttons index into this list, so it
     * must be refilled in step with pagerAdapter.
     */
    private List<ProblemModel> data;

    private Bundle arguments = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomLog.d(TAG, "onCreate(savedState=" + savedInstanceState + ")");
        // Resets the shared static flag to 0 each time this fragment is created, before it builds
        // any page fragment.
        Flags.FactsAdapterComeFromFlag = 0;
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_facts, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        CustomLog.d(TAG, "onViewCreated(savedState=" + savedInstanceState + ")");

        arguments = getArguments();
        if(arguments != null) {
            CustomLog.d(TAG, "Arguments:" + arguments);
            // A missing fact_id falls back to -1, which update treats as no requested fact.
            factId = getArguments().getInt("fact_id", -1);
            // factTitle is only logged and plays no part in choosing the page.
            factTitle = getArguments().getString("fact_data",Constants.FACT_TITLE_INVALID);
            CustomLog.d(TAG, "FactId:" + factId + ", factTitle:" + factTitle+"|");
        } else
            CustomLog.d(TAG, "No arguments passed");

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSansSemibold.ttf");

        btnShare = (Button) rootView.findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ShareFactActivity.class);
                startActivity(i);
            }
        });

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbarFacts);
        ViewCompat.setElevation(toolbar, 10);

        vpFacts = (ViewPager) rootView.findViewById(R.id.vpFacts);
        ivPrev = (ImageView) rootView.findViewById(R.id.ivPrev);
        ivNext = (ImageView) rootView.findViewById(R.id.ivNext);

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNextPage();
            }
        });

        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPrevPage();
            }
        });

        tvCategory = (TextView) rootView.findViewById(R.id.tvCategory);
        // Created before setupPager so the page-change listener never sees a null list.
        data = new ArrayList<>();

        tvCategory.setTypeface(tf);

        // setupPager must run before update, because update's callback fills pagerAdapter.
        setupPager();

        update();
    }

    private void update() {
        CustomLog.d(TAG, "in update()");
        // Both subscription and delivery use the main thread, so the callback can touch the views
        // and the adapter directly.
        ServerApi.getInstance().getProblemsFromCache()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ProblemModel>>() {
            @Override
            public void accept(List<ProblemModel> problemModels) {
                {
                    CustomLog.d(TAG, "in update() - got list of problemModels(from cache). size:" + problemModels.size());
                    // An empty cache leaves the existing pages and header text as they are.
                    // Without this return, the get(0) call further down would throw.
                    if(problemModels.isEmpty()) return;
                    for (ProblemModel problemModel : problemModels)
                        CustomLog.v(TAG, "Model:" + problemModel.toString());
                    // data and the adapter are rebuilt from the same list, which keeps pager
                    // positions equal to data indexes.
                    data.clear();
                    data.addAll(problemModels);
                    pagerAdapter.clear();
                    for(ProblemModel problemModel:problemModels) {
                        pagerAdapter.addFragment(PagerFactFragment.newInstance(problemModel.getId()));
                    }
                    CustomLog.d(TAG, "Updated pager with " + pagerAdapter.getCount() + " fragments, notifying...");
                    // A failure while notifying is logged and swallowed so that the page selection
                    // below still runs.
                    try {
                        pagerAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        CustomLog.e(TAG, "Exception out of blue while notifiying..." + e);
                        CustomLog.logException(e);
                    }
                    ProblemModel problem = null;
                    CustomLog.d(TAG, "FactId:" + factId+", title:"+ factTitle+"|");
                    // Linear search in which the last model with a matching id wins. Example:
                    // factId 7 with ids [3, 7, 9] picks the second model.
                    if(factId != -1){
                        CustomLog.d(TAG,"FactId is not invalid. Searching for problem with id "+factId+"...");
                        for(ProblemModel problemModel1:problemModels) {
                            if (problemModel1.getId() == factId) {
                                CustomLog.i(TAG,"Find problem (using factId:"+factId+"):"+problemModel1);
                                problem = problemModel1;
                            }
                        }
                    }
                    if(problem != null){
                        CustomLog.i(TAG,"Will proceed with problem model "+problem);
                        // Maps the chosen model to its position. With ids [3, 7, 9] the match is
                        // at index 1, so the pager shows page 1 and the header shows that model's
                        // name.
                        for(ProblemModel problemModel:data){
                            if(problemModel.getId() == problem.getId()) {
                                int index = data.indexOf(problemModel);
                                CustomLog.i(TAG, "Found model in data list at index " + index + ", passed factId:"+factId+", problemId:"+problemModel.getId());
                                if(index != -1) {
                                    CustomLog.i(TAG,"Proceeding to index "+index);
                                    try {
                                        vpFacts.setCurrentItem(index);
                                    } catch (Exception e) {
                                        CustomLog.e(TAG, "Exception out of blue while notifiying..." + e);
                                        CustomLog.logException(e);
                                    }
                                    // The header is set here as well, because setCurrentItem may
                                    // not fire onPageSelected when that page is already current.
                                    tvCategory.setText(problemModels.get(index).getName());
                                } else{
                                    CustomLog.e(TAG,"Failed to find "+problemModel+" in data list");
                                }
                            }
                        }
                    } else {
                        // Reached when no fact_id was passed or when no cached model has it. The
                        // first page is shown.
                        CustomLog.d(TAG,"No specific fact found (or model was not not found). Going to item 0. passed title was:"+factTitle+"|,passed fact id was "+factId);
                        try {
                            vpFacts.setCurrentItem(0);
                        } catch (Exception e) {
                            CustomLog.e(TAG, "Exception out of blue while notifiying..." + e);
                            CustomLog.logException(e);
                        }
                        tvCategory.setText(problemModels.get(0).getName());
                    }
                }
            }
        });
    }

    /**
     * Moves forward one page only while a later page exists. With 3 models and page 2 current,
     * nothing happens.
     */
    private void goNextPage() {
        int pos = vpFacts.getCurrentItem();
        if(pos < data.size()-1) {
            vpFacts.setCurrentItem(pos+1);
        }
    }

    /**
     * Moves back one page, stopping at page 0.
     */
    private void goPrevPage() {
        int pos = vpFacts.getCurrentItem();
        if(pos > 0) {
            vpFacts.setCurrentItem(pos-1);
        }
    }

    private void setupPager() {
        CustomLog.v(TAG, "Setting up pagerAdapter");

        // Uses the child fragment manager because the pages are fragments nested inside this one.
        pagerAdapter = new FactsPagerAdapter(getChildFragmentManager());
        vpFacts.setAdapter(pagerAdapter);
        vpFacts.setCurrentItem(0);

        vpFacts.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pagerPos = position;
                // Keeps the header in step with swipes and arrow taps by reading the name at the
                // same index in data.
                tvCategory.setText(data.get(position).getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Requested fact id from the arguments, where -1 means none was given. It is read in update's
     * callback.
     */
    int factId = -1;
    String factTitle = null;
}
