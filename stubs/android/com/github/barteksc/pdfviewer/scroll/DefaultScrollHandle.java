/*
 * Stand-in for the scroll handle of the Android PdfViewer library (com.github.barteksc). The
 * PDFView stand-in draws nothing, so there is nothing to scroll.
 */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
