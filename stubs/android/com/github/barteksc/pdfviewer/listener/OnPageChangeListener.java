/*
 * Stand-in for the page listener of the Android PdfViewer library (com.github.barteksc).
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
