/*
 * Fills the image view and delete button of a ShareFactActivity.ViewHolder from the photo tile's
 * root view, and nulls them again on unbind. Each lookup fails at once if the id is missing from
 * the tile or names a view of another type.
 */
package ru.eltalin.molitva.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class ShareFactActivity$ViewHolder_ViewBinding implements Unbinder {
  private ShareFactActivity.ViewHolder target;

  @UiThread
  public ShareFactActivity$ViewHolder_ViewBinding(ShareFactActivity.ViewHolder target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'btnDelete'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ShareFactActivity.ViewHolder target = this.target;
    // The first unbind nulls target, so a second unbind call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.btnDelete = null;
  }
}
