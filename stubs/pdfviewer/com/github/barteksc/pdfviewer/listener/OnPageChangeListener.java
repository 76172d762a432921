package com.github.barteksc.pdfviewer.listener;

/** Stand-in for android-pdf-viewer's listener of the shown page (page from 0). */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
