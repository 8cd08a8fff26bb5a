/*
 * Wires a VideosAdapter row holder to its views: it fills eight view fields by id and attaches
 * debounced click listeners that forward taps on the player card, the YouTube link and the play
 * area to the holder's handlers. The three clicked views are kept in their own fields so unbind
 * can detach their listeners after nulling the holder's fields. Unbinding works once; a second
 * call throws.
 */
package ru.eltalin.molitva.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class VideosAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideosAdapter.ViewHolder target;

  /**
   * The click views are stored here rather than read back from target, because llPlay has no
   * holder field and unbind nulls the holder's fields before removing listeners.
   */
  private View cvPlayerClickView;

  private View tvViewOnYoutubeClickView;

  private View llPlayClickView;

  public VideosAdapter$ViewHolder_ViewBinding(final VideosAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.ivAbout = Utils.findRequiredViewAsType(source, R.id.ivAbout, "field 'ivAbout'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvPlay = Utils.findRequiredViewAsType(source, R.id.tvPlay, "field 'tvPlay'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    // One lookup serves both the field and the click listener; the message names both uses so a
    // missing id reports each of them.
    view = Utils.findRequiredView(source, R.id.cvPlayer, "field 'cvPlayer' and method 'playClicked2'");
    target.cvPlayer = Utils.castView(view, R.id.cvPlayer, "field 'cvPlayer'", CardView.class);
    cvPlayerClickView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current click's
    // event cycle has passed, guarding against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playClicked2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvViewOnYoutube, "field 'tvViewOnYoutube' and method 'goYoutubeClicked'");
    target.tvViewOnYoutube = Utils.castView(view, R.id.tvViewOnYoutube, "field 'tvViewOnYoutube'", TextView.class);
    tvViewOnYoutubeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goYoutubeClicked(p0);
      }
    });
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    // llPlay is looked up only for its click listener; the holder has no field for it.
    view = Utils.findRequiredView(source, R.id.llPlay, "method 'playClicked'");
    llPlayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideosAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAbout = null;
    target.tvDate = null;
    target.tvTitle = null;
    target.tvPlay = null;
    target.ivPlay = null;
    target.cvPlayer = null;
    target.tvViewOnYoutube = null;
    target.tvDescription = null;

    // Removing the listeners drops the anonymous listeners' references to the holder.
    cvPlayerClickView.setOnClickListener(null);
    cvPlayerClickView = null;
    tvViewOnYoutubeClickView.setOnClickListener(null);
    tvViewOnYoutubeClickView = null;
    llPlayClickView.setOnClickListener(null);
    llPlayClickView = null;
  }
}
