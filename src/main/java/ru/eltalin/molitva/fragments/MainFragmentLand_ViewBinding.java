/*
 * Connects MainFragmentLand to its layout. Nine views are looked up as optional: when the current
 * layout has no view with that id, the field is set to null instead of causing a failure. This
 * lets the same fragment work with layouts that lack the landscape header. newsPlaceHolder is the
 * only required view, so a layout without it throws. unbind nulls all ten fields and throws if
 * called a second time.
 */
package ru.eltalin.molitva.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class MainFragmentLand_ViewBinding implements Unbinder {
  private MainFragmentLand target;

  public MainFragmentLand_ViewBinding(MainFragmentLand target, View source) {
    this.target = target;

    // The field is named tvTextDefault but is bound to the tvTitleDefault id.
    target.tvTextDefault = Utils.findOptionalViewAsType(source, R.id.tvTitleDefault, "field 'tvTextDefault'", TextView.class);
    target.srl = Utils.findOptionalViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.llAboutDefault = Utils.findOptionalViewAsType(source, R.id.llAboutDefault, "field 'llAboutDefault'", LinearLayout.class);
    target.rvNews = Utils.findOptionalViewAsType(source, R.id.recyclerView, "field 'rvNews'", RecyclerView.class);
    target.tvDate = Utils.findOptionalViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvText = Utils.findOptionalViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.ivAbout = Utils.findOptionalViewAsType(source, R.id.ivAbout, "field 'ivAbout'", ImageView.class);
    target.cvPlayer = Utils.findOptionalViewAsType(source, R.id.cvPlayer, "field 'cvPlayer'", CardView.class);
    // A plain View is enough here because the fragment only changes its visibility.
    target.newsPlaceHolder = Utils.findRequiredView(source, R.id.news_place_holder, "field 'newsPlaceHolder'");
  }

  @Override
  public void unbind() {
    MainFragmentLand target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTextDefault = null;
    target.srl = null;
    target.llAboutDefault = null;
    target.rvNews = null;
    target.tvDate = null;
    target.tvTitle = null;
    target.tvText = null;
    target.ivAbout = null;
    target.cvPlayer = null;
    target.newsPlaceHolder = null;
  }
}
