/*
 * Stand-in for PdfDocument of PdfiumAndroid (com.shockwave.pdfium): the document information and
 * outline entries the PDFView stand-in hands out (it reads neither, so both stay empty).
 */
package com.shockwave.pdfium;

import java.util.ArrayList;
import java.util.List;

public class PdfDocument {
    public static class Meta {
    }

    public static class Bookmark {
        private final List<Bookmark> children = new ArrayList<>();

        public List<Bookmark> getChildren() {
            return children;
        }

        public boolean hasChildren() {
            return !children.isEmpty();
        }
    }
}
