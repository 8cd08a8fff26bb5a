/*
 * Connects PdfFragment's @BindView fields and its goLightDark handler to a given view tree, and
 * later releases them. The constructor looks up each id in source and assigns the views directly
 * into the fragment's package-visible fields, failing if a required view is missing or has the
 * wrong type. unbind nulls those fields and removes the click listener, and it may run only once.
 */
package ru.eltalin.molitva.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;

import ru.eltalin.molitva.R;

public class PdfFragment_ViewBinding implements Unbinder {
  private PdfFragment target;

  private View llLightDarkView;

  @UiThread
  public PdfFragment_ViewBinding(final PdfFragment target, View source) {
    this.target = target;

    View view;
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.llLightDark, "field 'llLightDark' and method 'goLightDark'");
    target.llLightDark = Utils.castView(view, R.id.llLightDark, "field 'llLightDark'", RelativeLayout.class);
    llLightDarkView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a double tap does not call goLightDark twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goLightDark();
      }
    });
  }

  @Override
  public void unbind() {
    PdfFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.pb = null;
    target.rlLoading = null;
    target.llMain = null;
    target.llLightDark = null;

    llLightDarkView.setOnClickListener(null);
    llLightDarkView = null;
  }
}
