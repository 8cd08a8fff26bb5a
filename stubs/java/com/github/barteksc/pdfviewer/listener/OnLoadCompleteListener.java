// Stand-in for com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener (the served viewer renders through native pdfium).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
