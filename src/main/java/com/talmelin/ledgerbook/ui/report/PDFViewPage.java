/*
 * Builds an A4 PDF with iText. isCreated opens a PdfWriter on a file in the documents folder and
 * writes the title in bold 16-point Helvetica and the company line. It adds the party line and the
 * date line only when they are not empty, then one PdfPTable whose columns follow the widths
 * array. getCell turns each PDFHeaderBeans into a padded cell with its font size, style, colours
 * and alignment. The header cells go in first and are marked as the repeating header row, and then
 * each row's cells follow in order.
 */
package com.talmelin.ledgerbook.ui.report;

import android.app.Activity;

import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.beans.PDFHeaderBeans;
import com.talmelin.ledgerbook.beans.ReportInfoBeans;
import com.talmelin.ledgerbook.utility.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Writes a report as "name.pdf" into the documents folder (the one DocumentsActivity lists): the
 * report's information, then one table with the given column widths, its header row and its rows.
 */
public class PDFViewPage {
    Activity activity;
    String name;
    float[] widths;
    ReportInfoBeans info;
    ArrayList<PDFHeaderBeans> header;
    ArrayList<ArrayList<PDFHeaderBeans>> rows;

    public PDFViewPage(Activity activity, String name, float[] widths, ReportInfoBeans info,
                       ArrayList<PDFHeaderBeans> header, ArrayList<ArrayList<PDFHeaderBeans>> rows) {
        this.activity = activity;
        this.name = name;
        this.widths = widths;
        this.info = info;
        this.header = header;
        this.rows = rows;
    }

    /** Writes the file; false when it could not be written. */
    public boolean isCreated() {
        // A new Document on each call; an existing file with the same name is overwritten, because
        // FileOutputStream truncates it.
        Document document = new Document(PageSize.A4);
        try {
            // The folder comes from Utilities.getDocumentsFolder, which creates it when missing;
            // ".pdf" is appended here, so callers pass the name without the extension.
            PdfWriter.getInstance(document, new FileOutputStream(new File(Utilities.getDocumentsFolder(), name + ".pdf")));
            document.open();
            document.add(new Paragraph(info.getReportName(), new Font(Font.FontFamily.HELVETICA, 16, Font.BOLD)));
            document.add(new Paragraph(activity.getString(R.string.company_name) + ": " + info.getCompanyName()));
            // getPartyName and getToDate are compared with equals, so they must not be null;
            // ReportForPdf passes "" for none.
            if (!info.getPartyName().equals("")) {
                document.add(new Paragraph(activity.getString(R.string.customer_name) + ": " + info.getPartyName()));
            }
            // The date line is built first but added only when there is a from date: a to date
            // alone prints nothing, and a from date without a to date prints only the from part.
            String dates = activity.getString(R.string.reports_from) + ": " + info.getFromDate();
            if (!info.getToDate().equals("")) {
                dates = dates + "   " + activity.getString(R.string.reports_to) + ": " + info.getToDate();
            }
            if (!info.getFromDate().equals("")) {
                document.add(new Paragraph(dates));
            }
            // PdfPTable takes its column count from widths.length and treats the values as
            // relative: {50,145,75,75,75} adds up to 420, so the first column gets 50/420 of the
            // page width.
            PdfPTable table = new PdfPTable(widths);
            table.setWidthPercentage(100);
            table.setSpacingBefore(10);
            // The first row is repeated at the top of each new page. It is the header only if
            // header has exactly widths.length cells, because cells fill the table left to right
            // and any extra or missing cell shifts every row after it.
            table.setHeaderRows(1);
            for (PDFHeaderBeans cell : header) {
                table.addCell(getCell(cell));
            }
            for (ArrayList<PDFHeaderBeans> row : rows) {
                for (PDFHeaderBeans cell : row) {
                    table.addCell(getCell(cell));
                }
            }
            document.add(table);
            // close() finishes the PDF and closes the stream given to the writer; an exception
            // anywhere before it skips close and returns false.
            document.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The report screens add a null cell when building one failed: it is printed empty. */
    private PdfPCell getCell(PDFHeaderBeans beans) {
        // An empty cell still takes its slot, so the cells after it stay in their columns.
        if (beans == null) {
            return new PdfPCell(new Phrase(""));
        }
        PdfPCell cell = new PdfPCell(new Phrase(beans.getName(),
                new Font(Font.FontFamily.HELVETICA, beans.getFontSize(), beans.getFontStyle(), beans.getfColor())));
        cell.setHorizontalAlignment(beans.getAlign());
        cell.setBackgroundColor(beans.getBgColor());
        cell.setBorderColor(beans.getBrColor());
        cell.setPadding(4);
        return cell;
    }
}
