/*
 * Stand-in for the load listener of the Android PdfViewer library (com.github.barteksc).
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
