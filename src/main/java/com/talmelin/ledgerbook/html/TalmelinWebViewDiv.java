/*
 * Builds one HTML page as a string: a GET form whose choices come from three delimited strings,
 * followed by a table of the chosen report when a header is given. TalmelinWebViewLoad must run
 * before getHtmlCode, which returns "" until then, and each call replaces the whole page.
 */
package com.talmelin.ledgerbook.html;

/**
 * Builds the web server's page: a form with the report choices ("no|name&"), parties ("id|name|type&") and
 * years ("year|"), and the chosen report as a table (header "a|b|c", rows "a|b|c$").
 */
public class TalmelinWebViewDiv {
    String htmlCode = "";

    public void TalmelinWebViewLoad(String parties, String reports, String years, String header, String rows) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Ledger Book</title></head><body>");
        html.append("<form method=\"get\" action=\"/\"><select name=\"reports\">");
        // Worked example: reports "1|Ledger&2|Daily&" gives two options with values 1 and 2 and
        // labels Ledger and Daily; the empty piece after the last "&" has no "|" and is skipped.
        for (String report : reports.split("&"))
            if (report.contains("|"))
                html.append("<option value=\"").append(report.split("\\|")[0]).append("\">").append(report.split("\\|")[1]).append("</option>");
        html.append("</select> <select name=\"category\">");
        // Only the id and the name of each party are used; a third part such as the type is
        // ignored.
        for (String party : parties.split("&"))
            if (party.contains("|"))
                html.append("<option value=\"").append(party.split("\\|")[0]).append("\">").append(party.split("\\|")[1]).append("</option>");
        html.append("</select> <select name=\"Years\">");
        for (String year : years.split("\\|"))
            if (!year.isEmpty())
                html.append("<option>").append(year).append("</option>");
        html.append("</select> From <input type=\"date\" name=\"fromDate\"> To <input type=\"date\" name=\"toDate\">");
        html.append(" <button type=\"submit\">Show</button></form>");
        // With an empty header no table is drawn and rows is not read at all.
        if (!header.isEmpty()) {
            html.append("<table border=\"1\" cellpadding=\"4\"><tr>");
            for (String cell : header.split("\\|"))
                html.append("<th>").append(cell).append("</th>");
            html.append("</tr>");
            // split drops trailing empty strings, and the isEmpty check skips any empty piece left
            // in between, such as the one from "$$".
            for (String row : rows.split("\\$")) {
                if (row.isEmpty()) continue;
                html.append("<tr>");
                for (String cell : row.split("\\|"))
                    html.append("<td>").append(cell).append("</td>");
                html.append("</tr>");
            }
            html.append("</table>");
        }
        htmlCode = html.append("</body></html>").toString();
    }

    public String getHtmlCode() {
        return htmlCode;
    }
}
