// Stand-in for com.github.barteksc.pdfviewer.listener.OnPageChangeListener (the served viewer renders through native pdfium).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
