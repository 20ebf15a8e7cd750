package com.talmelin.ledgerbook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmelin.ledgerbook.ui.documents.DocumentsActivity;

import java.io.File;
import java.io.IOException;

/**
 * Shows the PDF named by the "path" and "name" extras, one image per page. The documents list
 * closes itself when it opens a PDF, so Back goes to it again.
 */
public class OpenPdfActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_pdf);
        ((TextView) findViewById(R.id.pdf_name_txt)).setText(getIntent().getStringExtra("name"));
        LinearLayout pages = (LinearLayout) findViewById(R.id.pdf_pages);
        try {
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(
                    new File(getIntent().getStringExtra("path")), ParcelFileDescriptor.MODE_READ_ONLY));
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(bitmap);
                pages.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            renderer.close();
        } catch (IOException e) {
            Toast.makeText(this, R.string.reports_pdf_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, DocumentsActivity.class));
        finish();
    }
}
