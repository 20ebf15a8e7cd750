/*
 * Drives the web server screen end to end over real HTTP on port 8080. The test stores a settings
 * row naming company 1, starts WebServerActivity and presses its start button. get retries until
 * the server thread is listening, and body reads a whole response. Reports are checked first on an
 * empty database, then after seeding parties in two companies. The finally block closes the server
 * socket, so the port is released whatever the asserts do.
 */
package com.talmelin.ledgerbook;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.talmelin.ledgerbook.db.PartiesDB;
import com.talmelin.ledgerbook.db.SettingDB;
import com.talmelin.ledgerbook.db.TransactionDB;
import com.talmelin.ledgerbook.ui.webserver.WebServerActivity;
import com.talmelin.ledgerbook.ui.webserver.WebServerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class WebServerTest {

    /**
     * Only ConnectException is retried, since the server may not be listening yet; the throw comes
     * on the 52nd attempt (i = 51), after 51 sleeps of 100 ms.
     */
    private HttpURLConnection get(String path) throws Exception {
        for (int i = 0; ; i++) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080" + path).openConnection();
                // Reading the status sends the request, so a refused connection is thrown inside
                // the try.
                c.getResponseCode();
                return c;
            } catch (java.net.ConnectException e) {
                if (i > 50) throw e;
                Thread.sleep(100);
            }
        }
    }

    private String body(HttpURLConnection c) throws Exception {
        // The \A delimiter matches only the start of input, so next() returns the entire stream;
        // an empty body gives no token and yields the empty string.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    @Test
    public void startServesTheChoicesAndTheChosenReport() throws Exception {
        Activity setup = Robolectric.buildActivity(Activity.class).setup().get();
        new SettingDB(setup).InsertRecord("Rs", "en", "2024-03-09", "1");
        WebServerActivity activity = Robolectric.buildActivity(WebServerActivity.class).setup().get();
        // Kept so the finally block can reach its private server socket.
        WebServerFragment fragment = (WebServerFragment) activity.getSupportFragmentManager().getFragments().get(0);
        activity.findViewById(R.id.serverStartBtn).performClick();
        assertTrue(((TextView) activity.findViewById(R.id.serverIp_txt)).getText().toString().contains(":8080"));
        try {
            assertEquals("No Data Found First Maintain records", body(get("/")));

            PartiesDB parties = new PartiesDB(setup);
            TransactionDB entries = new TransactionDB(setup);
            parties.InsertRecord("1", "Asha", "2024-02-10", "", "", "", "", "100", "0", "", "true");
            // The id just assigned to this party, sent as the category parameter of both reports.
            String asha = parties.getLastId() + "";
            entries.InsertRecord("1", asha, "2024-02-10", "10:00:00 AM", "dr", "opening", "100", "0", "100", "");
            entries.InsertRecord("1", asha, "2024-03-05", "10:00:00 AM", "dr", "sale", "250", "0", "250", "");
            entries.InsertRecord("1", asha, "2024-03-06", "11:00:00 AM", "cr", "paid", "0", "40", "40", "");
            // A party and entry in the second company; the 777 amounts must stay out of company
            // 1's report.
            parties.InsertRecord("2", "Other", "2024-03-05", "", "", "", "", "777", "0", "", "true");
            entries.InsertRecord("2", parties.getLastId() + "", "2024-03-05", "10:00:00 AM", "dr", "sale", "777", "0", "777", "");

            // Report 1 of report_arrays: "Parties balance on a date", company 1 only, opening carried in.
            HttpURLConnection c = get("/?reports=1&category=" + asha + "&Years=2024&fromDate=2024-03-01&toDate=2024-03-31");
            assertEquals(200, c.getResponseCode());
            assertEquals("text/html", c.getContentType());
            String page = body(c);
            assertTrue(page, page.contains(">" + activity.getString(R.string.reports_company_detail) + "<"));
            assertTrue(page, page.contains(">Asha<") && page.contains(">2030<"));
            // The entry dated before fromDate becomes the opening: 100.00 + 250 − 0 = 350.00. The
            // next row carries that on: 350.00 + 0 − 40 = 310.00.
            assertTrue(page, page.contains("<td>100.00</td><td>250</td><td>0</td><td>350.00</td>"));
            assertTrue(page, page.contains("<td>350.00</td><td>0</td><td>40</td><td>310.00</td>"));
            assertFalse(page, page.contains("777"));
            // Report 2: "Party ledger between dates", the asked party's entries by date.
            page = body(get("/?reports=2&category=" + asha + "&Years=2024&fromDate=2024-03-01&toDate=2024-03-31"));
            assertTrue(page, page.contains("<td>2024-03-05</td><td>Asha</td><td>250</td>") && page.contains("<td>2024-03-06</td><td>Asha</td><td>40</td>"));
        } finally {
            // The field is private, so it is opened by reflection; closing it frees port 8080 for
            // any later run.
            Field socket = WebServerFragment.class.getDeclaredField("httpServerSocket");
            socket.setAccessible(true);
            ((ServerSocket) socket.get(fragment)).close();
        }
        // Runs whatever is still queued on the main looper before the test ends.
        shadowOf(getMainLooper()).idle();
    }
}
