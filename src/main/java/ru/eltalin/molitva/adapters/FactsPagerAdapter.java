package ru.eltalin.molitva.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per added fragment, in the order added (FactsFragment: one PagerFactFragment per
 * problem). After clear() and addFragment() the caller calls notifyDataSetChanged().
 */
public class FactsPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> mFragments = new ArrayList<>();

    public FactsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void clear() {
        mFragments.clear();
    }

    public void addFragment(Fragment fragment) {
        mFragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
