/*
 * Shows a PDF from the "link" intent extra and keeps downloaded files in a folder on external
 * storage. onWellebexCreate starts loadTask on a background thread. loadPdf then either shows an
 * existing saved file or downloads the bytes through fetchPdfBytes. A download that Tool.a saves
 * is shown from that file, and one that is not saved is shown from memory. The activity is the
 * load, page-change and page-error listener for every PDFView load, and it logs the document
 * metadata and bookmarks once a load completes.
 */
package com.wellebex.winner.application.hsactivity.info.activity;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Log;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.network.http.OkHttpUtils;
import com.wellebex.winner.tools.Tool;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NewPDFViewActivity extends AbstractActivity implements OnLoadCompleteListener,
        OnPageChangeListener, OnPageErrorListener {
    PDFView pdfView;
    /**
     * Page index every load opens at; 0 is the first page.
     */
    Integer defaultPage = 0;
    /**
     * Set only by showPdfUri, from getFileName.
     */
    private String fileName = "";
    DefaultScrollHandle scrollHandle;

    private static final String TAG = "NewPDFViewActivity";

    /**
     * Filled from the "link" and "name" extras; pdfName is used as the screen title.
     */
    String pdfLink;
    private String pdfName;

    private ProgressDialog progressDialog;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.newpdf_layout);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        if (getIntent() != null) {
            pdfLink = getIntent().getStringExtra("link");
            pdfName = getIntent().getStringExtra("name");
        }
        scrollHandle = new DefaultScrollHandle(WinnerApplication.getContext());
        // Loading starts off the UI thread; the view work inside it is posted back with
        // runOnUiThread.
        new Thread(loadTask).start();
    }

    Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            loadPdf(pdfLink);
        }
    };

    private void loadPdf(String pdfUrl) {
        // An empty or whitespace-only link stops before any file or network access.
        if (Tool.isTrimEmpty(pdfUrl)) {
            Tool.showToast("pdf文件不存在");
            return;
        }

        final boolean isExternalStorageReady = Tool.isExternalStorageReady();

        String pdfFileName = "hswinner_" + pdfUrl + ".pdf";

        if (isExternalStorageReady) {
            final String fileDownloadName = Environment.getExternalStorageDirectory() + File.separator + "winner" + File.separator
                    + pdfFileName.replace("://", "_").replace(":", "_").replace("/", "_");
            final File file = new File(fileDownloadName);
            // An existing file is shown without a network request; otherwise the download is saved
            // to this path.
            if (file.exists()) {
                showLocalPdf(file);
            } else {
                downloadPdf(pdfUrl, file);
            }
        } else {
            // Without external storage there is no file to save to, so a null file makes
            // fetchPdfBytes show the bytes from memory.
            downloadPdf(pdfUrl, null);
        }
    }

    private void showLocalPdf(final File file)
    {
        // Posted to the UI thread because it is called from loadTask and from the download
        // callback.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Uri path = Uri.fromFile(file);
                String fileName = "";
                if (file != null)
                {
                    fileName = file.getName();
                }
                // The view is loaded only when the file has a non-empty name.
                if (!fileName.isEmpty())
                {
                    pdfView.fromUri(path).defaultPage(defaultPage.intValue()).onPageChange(NewPDFViewActivity.this).
                            enableAnnotationRendering(true).onLoad(NewPDFViewActivity.this)
                            .scrollHandle(new DefaultScrollHandle(WinnerApplication.getContext()))
                            .spacing(10).onPageError(NewPDFViewActivity.this).load();
                }
            }
        });
    }

    /**
     * Must run on the UI thread; both callers wrap it in runOnUiThread.
     */
    private void showPdfBytes(byte[] data)
    {
        pdfView.fromBytes(data).defaultPage(defaultPage.intValue()).onPageChange(NewPDFViewActivity.this).
                enableAnnotationRendering(true).onLoad(NewPDFViewActivity.this)
                .scrollHandle(new DefaultScrollHandle(WinnerApplication.getContext()))
                .spacing(10).onPageError(NewPDFViewActivity.this).load();

    }

    private void downloadPdf(final String pdfUrl, final File outputFile)
    {
        // STARTED is posted before the request is sent.
        setDownloadStatus(PDF_DL_STATUS.STARTED);
        fetchPdfBytes(pdfUrl, outputFile);
    }

    private void fetchPdfBytes(final String pdfUrl, final File outputFile)
    {
        OkHttpUtils.d(pdfUrl, new ByteCallBack()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // On failure the status goes back to PENDING and a toast is shown; nothing is
                // loaded.
                setDownloadStatus(PDF_DL_STATUS.PENDING);
                Tool.showToast("pdf文件下载失败");
            }

            @Override
            public void onBytesReceived(Call call, byte[] data) throws IOException
            {
                // FINISHED is posted first, and every branch below then posts PENDING once the
                // data has been handled.
                setDownloadStatus(PDF_DL_STATUS.FINISHED);

                if (null == data)
                {
                    // Null data is shown neither from a file nor from memory.
                    setDownloadStatus(PDF_DL_STATUS.PENDING);
                }
                else
                {
                    if (null != outputFile)
                    {
                        // The file is saved under its parent directory name and file name. If
                        // Tool.a reports failure, the bytes are shown from memory instead.
                        final boolean isSaveSucceed = Tool.a(data, outputFile.getParentFile().getName(), outputFile.getName());

                        setDownloadStatus(PDF_DL_STATUS.PENDING);
                        if (isSaveSucceed)
                        {
                            showLocalPdf(outputFile);
                        }
                        else
                        {
                            final byte[] savedBytes = data;
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    showPdfBytes(savedBytes);
                                }
                            });
                        }
                    }
                    else
                    {
                        setDownloadStatus(PDF_DL_STATUS.PENDING);
                        final byte[] bytes = data;
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                showPdfBytes(bytes);
                            }
                        });
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
            }

        });
    }

    /**
     * Status changes are posted so that handleDownloadStatus always runs on the UI thread,
     * whatever thread the callback uses.
     */
    private void setDownloadStatus(final PDF_DL_STATUS status)
    {
        this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                handleDownloadStatus(status);
            }
        });
    }

    final void handleDownloadStatus(PDF_DL_STATUS status)
    {
        switch (status)
        {
            default:
                break;
        }
    }

    /**
     * Extends the OkHttp Callback with onBytesReceived, through which fetchPdfBytes receives the
     * body as a byte array.
     */
    public interface ByteCallBack extends Callback
    {
        @Override
        public void onFailure(Call call, IOException e);

        public void onBytesReceived(Call call, byte[] bytes) throws IOException;
    }

    /**
     * A download posts STARTED, then FINISHED or (on failure) PENDING directly, and always ends
     * with PENDING.
     */
    enum PDF_DL_STATUS
    {
        PENDING,
        STARTED,
        FINISHED
    }

    /**
     * Records the display name in fileName before loading; unlike showLocalPdf, it does not post
     * to the UI thread itself.
     */
    private void showPdfUri(Uri pdfPath) {
        fileName = getFileName(pdfPath);
        pdfView.fromUri(pdfPath)
                .defaultPage(defaultPage.intValue())
                .onPageChange(NewPDFViewActivity.this)
                .enableAnnotationRendering(true)
                .onLoad(NewPDFViewActivity.this)
                .scrollHandle(new DefaultScrollHandle(WinnerApplication.getContext()))
                .spacing(10)
                .onPageError(NewPDFViewActivity.this)
                .load();

    }

    public String getFileName(Uri uri) {
        String result = null;
        // For content URIs the DISPLAY_NAME column of the first row is used, and the cursor is
        // closed in finally even if reading throws.
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Other schemes, or a content query with no row, fall back to the last path segment.
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }

    @Override
    public void onPageChanged(int pageNumber, int pageCount) {

    }

    @Override
    public void loadComplete(int pageCount) {
        // Runs once the document has loaded; it logs the metadata fields and then the bookmark
        // tree starting at one dash.
        PdfDocument.Meta meta = pdfView.getDocumentMeta();
        Log.e(TAG, "title = " + meta.getTitle());
        Log.e(TAG, "author = " + meta.getAuthor());
        Log.e(TAG, "subject = " + meta.getSubject());
        Log.e(TAG, "keywords = " + meta.getKeywords());
        Log.e(TAG, "creator = " + meta.getCreator());
        Log.e(TAG, "producer = " + meta.getProducer());
        Log.e(TAG, "creationDate = " + meta.getCreationDate());
        Log.e(TAG, "modDate = " + meta.getModDate());

        printBookmarksTree(pdfView.getTableOfContents(), "-");

    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    /**
     * Each nesting level adds one dash, so a top bookmark logs as "- Intro, p 3" and one of its
     * children as "-- Setup, p 4".
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {

            Log.e(TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));

            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }

    @Override
    public CharSequence getCustomeTitle() {
        // Comes from the "name" extra and stays null when that extra was not supplied.
        return pdfName;
    }
}
