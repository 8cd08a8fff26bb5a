/*
 * Hosts one fragment whose class and argument bundle come from intent extras, so any fragment can
 * be shown as a full screen. The fragment is added only on first creation, and the home button
 * acts like Back.
 */
package ru.eltalin.molitva.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ru.eltalin.molitva.R;

public class WrapActivity extends FixedOrientationActivity {

  public static final String EXTRA_FRAGMENT_CLASS = "fragment_class";
  public static final String EXTRA_FRAGMENT_ARGS = "fragment_arguments";
  private static final String TAG = "WrapperActivity";

  private Class mFragmentClass;
  private Bundle mArguments;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wrap);
    parseIntent();
    // After recreation the fragment manager restores the fragment already added under TAG, so
    // adding it again would stack a duplicate.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
              .add(R.id.fragment, createFragment(), TAG)
              .commit();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The up arrow behaves exactly like Back.
        super.onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  private void parseIntent() {
    mFragmentClass = (Class) getIntent().getSerializableExtra(EXTRA_FRAGMENT_CLASS);
    mArguments = getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGS);
  }

  protected Fragment createFragment() {
    Fragment fragment = null;
    try {
      // newInstance needs an accessible no-argument constructor. If that fails, the error is
      // printed and an empty Fragment is shown instead.
      fragment = (Fragment) mFragmentClass.newInstance();
      fragment.setArguments(mArguments);
      return fragment;
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    return new Fragment();
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }
}
