/*
 * Connects MainFragment to its layout by looking up the refresh layout, the news list and the
 * empty-list placeholder by id. All three are required, so a layout missing any of them throws.
 * unbind nulls the three fields and throws if called a second time.
 */
package ru.eltalin.molitva.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.rvNews = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rvNews'", RecyclerView.class);
    target.newsPlaceHolder = Utils.findRequiredView(source, R.id.news_place_holder, "field 'newsPlaceHolder'");
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl = null;
    target.rvNews = null;
    target.newsPlaceHolder = null;
  }
}
