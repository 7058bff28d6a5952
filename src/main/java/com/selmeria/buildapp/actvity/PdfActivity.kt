/*
 * Displays the PDF file whose path arrives in the "pass" string extra, using PDFView with vertical
 * swiping, annotation rendering and a scroll handle. The activity registers itself for both
 * page-change and load-complete callbacks. Page changes are recorded in pageNumber, and once
 * loading finishes the bookmark tree is walked.
 */
package com.selmeria.buildapp.actvity

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.selmeria.buildapp.R
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.shockwave.pdfium.PdfDocument

import java.io.File

class PdfActivity : AppCompatActivity(), OnPageChangeListener, OnLoadCompleteListener {
    /**
     * Passed to defaultPage in onCreate, which runs before any onPageChanged call, so the viewer
     * always opens at page 0.
     */
    var pageNumber = 0
    override fun loadComplete(nbPages: Int) {
        findViewById<PDFView>(R.id.pdfView).documentMeta

        printBookmarksTree(findViewById<PDFView>(R.id.pdfView).tableOfContents, "-")
    }

    /**
     * Recurses into every bookmark that has children, adding one dash per level: top-level entries
     * get "-" and their children "--".
     */
    private fun printBookmarksTree(
        tableOfContents: List<PdfDocument.Bookmark>,
        sep: String
    ) {
        for (bookmark in tableOfContents) {
            if (bookmark.hasChildren()) {
                printBookmarksTree(bookmark.children, "$sep-")
            }
        }
    }

    override fun onPageChanged(page: Int, pageCount: Int) {
        pageNumber = page
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf)
        if (intent.getStringExtra("pass") != null) {
            val path = intent.getStringExtra("pass")
            val file = File(path)
            Log.d("PdfActivity", "Path" + path)

            // A missing file or a missing extra only logs, leaving the PDFView empty.
            if (file.exists()) {
                findViewById<PDFView>(R.id.pdfView).fromFile(file).defaultPage(pageNumber)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .scrollHandle(DefaultScrollHandle(this))
                    .load()
            } else {
                Log.d("PdfActivity", "File does not exist after passing")
            }
        }else{
            Log.d("PdfActivity", "Error in opening file")
        }
    }
}
