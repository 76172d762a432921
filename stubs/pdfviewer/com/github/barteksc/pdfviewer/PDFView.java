package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for android-pdf-viewer's PDFView: a document from a file URI or from bytes is read in
 * the background (PdfDocument, by PDFBox) and then, on the main thread, gives its page count, its
 * information and outline and the shown page (jumpTo changes it) to the listeners and the scroll
 * handle. Pages are not drawn.
 */
public class PDFView extends RelativeLayout {

    private static final String TAG = "PDFView";

    private final Handler main = new Handler(Looper.getMainLooper());
    private PdfDocument document;
    private int currentPage;
    private Configurator shown;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A document from a file. */
    public Configurator fromUri(Uri uri) {
        return new Configurator(uri, null);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(null, bytes);
    }

    public int getPageCount() {
        return document == null ? 0 : document.getPageCount();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Shows page (from 0) of the loaded document. */
    public void jumpTo(int page) {
        if (document == null) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, getPageCount() - 1));
        if (shown.scrollHandle != null) {
            shown.scrollHandle.setPageNum(currentPage + 1);
        }
        if (shown.onPageChangeListener != null) {
            shown.onPageChangeListener.onPageChanged(currentPage, getPageCount());
        }
    }

    public PdfDocument.Meta getDocumentMeta() {
        return document == null ? null : document.getMeta();
    }

    public List<PdfDocument.Bookmark> getTableOfContents() {
        return document == null ? Collections.<PdfDocument.Bookmark>emptyList() : document.getBookmarks();
    }

    /** The settings of one document to show; load() loads it. */
    public class Configurator {
        private final Uri uri;
        private final byte[] bytes;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private DefaultScrollHandle scrollHandle;

        Configurator(Uri uri, byte[] bytes) {
            this.uri = uri;
            this.bytes = bytes;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        /** No page is drawn here, so none fails. */
        public Configurator onPageError(OnPageErrorListener listener) {
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            scrollHandle = handle;
            return this;
        }

        /** No page is drawn here. */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        /** The spacing between pages in dp; no page is drawn here. */
        public Configurator spacing(int dp) {
            return this;
        }

        /** The view is reset at once, the document read in the background; as any view change, on the main thread. */
        public void load() {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("Only the original thread that created a view hierarchy can touch its views.");
            }
            removeAllViews();
            document = null;
            shown = this;
            if (scrollHandle != null) {
                scrollHandle.setupLayout(PDFView.this);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final PdfDocument loaded = new PdfDocument(bytes != null ? bytes : read(uri));
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (shown == Configurator.this) {
                                    document = loaded;
                                    jumpTo(defaultPage);
                                    if (onLoadCompleteListener != null) {
                                        onLoadCompleteListener.loadComplete(loaded.getPageCount());
                                    }
                                }
                            }
                        });
                    } catch (IOException e) {
                        Log.e(TAG, "load pdf error", e);
                    }
                }
            }).start();
        }
    }

    private byte[] read(Uri uri) throws IOException {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no file " + uri);
        }
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream((int) new File(uri.getPath()).length());
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
