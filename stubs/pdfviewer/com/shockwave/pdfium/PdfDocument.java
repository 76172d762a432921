/*
 * Reads the whole PDF with PDFBox once, in the constructor, copies the page count, the information
 * entries and the outline tree into plain fields, and closes the PDFBox document before returning,
 * so every getter only hands back those copies; an outline entry whose destination page cannot be
 * found gets page index 0.
 */
package com.shockwave.pdfium;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PdfiumAndroid's document: what PDFBox reads from the bytes, the page count, the
 * information (Meta) and the outline (Bookmark); no page is rendered.
 */
public class PdfDocument {

    final int pageCount;
    final Meta meta = new Meta();
    final List<Bookmark> bookmarks = new ArrayList<Bookmark>();

    /** Reads a PDF; IOException for bytes that are no PDF. */
    public PdfDocument(byte[] data) throws IOException {
        PDDocument document = PDDocument.load(data);
        try {
            pageCount = document.getNumberOfPages();
            PDDocumentInformation info = document.getDocumentInformation();
            meta.title = info.getTitle();
            meta.author = info.getAuthor();
            meta.subject = info.getSubject();
            meta.keywords = info.getKeywords();
            meta.creator = info.getCreator();
            meta.producer = info.getProducer();
            meta.creationDate = info.getCustomMetadataValue("CreationDate");
            meta.modDate = info.getCustomMetadataValue("ModDate");
            if (document.getDocumentCatalog().getDocumentOutline() != null) {
                readOutline(document, document.getDocumentCatalog().getDocumentOutline(), bookmarks);
            }
        } finally {
            document.close();
        }
    }

    private static void readOutline(PDDocument document, PDOutlineNode node, List<Bookmark> out) throws IOException {
        for (PDOutlineItem item : node.children()) {
            Bookmark bookmark = new Bookmark();
            bookmark.title = item.getTitle();
            PDPage page = item.findDestinationPage(document);
            bookmark.pageIdx = page == null ? 0 : document.getPages().indexOf(page);
            readOutline(document, item, bookmark.children);
            out.add(bookmark);
        }
    }

    public int getPageCount() { return pageCount; }

    public Meta getMeta() { return meta; }

    public List<Bookmark> getBookmarks() { return bookmarks; }

    public static class Meta {
        String title;
        String author;
        String subject;
        String keywords;
        String creator;
        String producer;
        String creationDate;
        String modDate;

        public String getTitle() { return title; }

        public String getAuthor() { return author; }

        public String getSubject() { return subject; }

        public String getKeywords() { return keywords; }

        public String getCreator() { return creator; }

        public String getProducer() { return producer; }

        public String getCreationDate() { return creationDate; }

        public String getModDate() { return modDate; }
    }

    public static class Bookmark {
        final List<Bookmark> children = new ArrayList<Bookmark>();
        String title;
        long pageIdx;

        public List<Bookmark> getChildren() { return children; }

        public boolean hasChildren() { return !children.isEmpty(); }

        public String getTitle() { return title; }

        public long getPageIdx() { return pageIdx; }
    }
}
