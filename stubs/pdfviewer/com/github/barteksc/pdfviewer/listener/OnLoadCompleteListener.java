package com.github.barteksc.pdfviewer.listener;

/** Stand-in for android-pdf-viewer's listener of a loaded document. */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
