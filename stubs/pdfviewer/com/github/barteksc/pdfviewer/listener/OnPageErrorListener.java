package com.github.barteksc.pdfviewer.listener;

/** Stand-in for android-pdf-viewer's listener of a page that cannot be shown. */
public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
