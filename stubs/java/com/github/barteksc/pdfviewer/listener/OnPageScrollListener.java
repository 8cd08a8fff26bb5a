// Stand-in for com.github.barteksc.pdfviewer.listener.OnPageScrollListener (the served viewer renders through native pdfium).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageScrollListener {
    void onPageScrolled(int page, float positionOffset);
}
