// Stand-in for com.github.barteksc.pdfviewer.listener.OnErrorListener (the served viewer renders through native pdfium).
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
