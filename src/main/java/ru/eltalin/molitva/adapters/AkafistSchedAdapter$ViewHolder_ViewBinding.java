/*
 * Fills the eight view fields of AkafistSchedAdapter's row holder from the row's view and clears
 * them again on unbind. Each lookup names its field so a failure points at the right view.
 */
package ru.eltalin.molitva.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class AkafistSchedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AkafistSchedAdapter.ViewHolder target;

  public AkafistSchedAdapter$ViewHolder_ViewBinding(AkafistSchedAdapter.ViewHolder target,
      View source) {
    // The holder is kept so unbind can later null its fields.
    this.target = target;

    // Each lookup requires the view to exist under that id with that type; a missing or mismatched
    // view fails at bind time with a message naming the field, rather than later as a null field.
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
    target.acathist_face = Utils.findRequiredViewAsType(source, R.id.acathist_face, "field 'acathist_face'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.fbTime = Utils.findRequiredViewAsType(source, R.id.fbTime, "field 'fbTime'", LinearLayout.class);
    target.llText = Utils.findRequiredViewAsType(source, R.id.llText, "field 'llText'", RelativeLayout.class);
    target.llAudio = Utils.findRequiredViewAsType(source, R.id.llAudio, "field 'llAudio'", RelativeLayout.class);
    target.llVideo = Utils.findRequiredViewAsType(source, R.id.llVideo, "field 'llVideo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AkafistSchedAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eight fields are set back to null, so the holder no longer references the row's views
    // after unbinding.
    target.tvDay = null;
    target.acathist_face = null;
    target.tvName = null;
    target.tvText = null;
    target.fbTime = null;
    target.llText = null;
    target.llAudio = null;
    target.llVideo = null;
  }
}
