package com.talmelin.ledgerbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.talmelin.ledgerbook.ui.documents.DocumentsActivity;

import java.io.IOException;

/**
 * Shows the PDF named by the "path" and "name" extras in its plainest form: the text of each page,
 * read with iText (the library that wrote it). The documents list closes itself when it opens a
 * PDF, so Back goes to it again.
 */
public class OpenPdfActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_pdf);
        ((TextView) findViewById(R.id.pdf_name_txt)).setText(getIntent().getStringExtra("name"));
        LinearLayout pages = findViewById(R.id.pdf_pages);
        try {
            PdfReader reader = new PdfReader(getIntent().getStringExtra("path"));
            // iText numbers pages from 1, so the loop runs from 1 to the page count inclusive.
            for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                TextView page = new TextView(this);
                // Padding is in pixels.
                page.setPadding(24, 24, 24, 24);
                page.setText(PdfTextExtractor.getTextFromPage(reader, i));
                pages.addView(page);
            }
            reader.close();
        } catch (IOException e) {
            // Pages read before the failure stay on screen under the toast.
            Toast.makeText(this, R.string.reports_pdf_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back reopens the documents list, since it closed itself when opening the PDF.
        startActivity(new Intent(this, DocumentsActivity.class));
        finish();
    }
}
