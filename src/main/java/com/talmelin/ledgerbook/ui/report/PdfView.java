package com.talmelin.ledgerbook.ui.report;

import android.app.Activity;

import com.talmelin.ledgerbook.utility.Utilities;

/**
 * Shares a report PDF that PDFViewPage wrote.
 */
public class PdfView {
    Activity activity;

    public PdfView(Activity activity) {
        this.activity = activity;
    }

    /** name is the PDF's name without ".pdf", as given to PDFViewPage. */
    public void SharePdfToWhatsapp(String name) {
        // The file is looked up in Utilities.getDocumentsFolder() under this name.
        Utilities.ShareImageToWhatsapp(activity, name + ".pdf");
    }
}
