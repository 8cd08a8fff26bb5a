/*
 * Attaches the separator, date, avatar, message and time views of a chat row to a
 * ChatAdapter.ViewHolder, and clears them in unbind, which may run only once.
 */
package ru.eltalin.molitva.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import ru.eltalin.molitva.R;

public class ChatAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.ViewHolder target;

  public ChatAdapter$ViewHolder_ViewBinding(ChatAdapter.ViewHolder target, View source) {
    this.target = target;

    // The separator is looked up as a plain View with no cast, because the holder uses it only for
    // visibility.
    target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
    // Like every lookup here, this one fails at once if the id is missing or the view has the
    // wrong type.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", CircleImageView.class);
    target.tvChat = Utils.findRequiredViewAsType(source, R.id.tvChat, "field 'tvChat'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.ViewHolder target = this.target;
    // Unbinding a second time throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.separator = null;
    target.tvDate = null;
    target.ivImage = null;
    target.tvChat = null;
    target.tvTime = null;
  }
}
