/*
 * Checks an appointment booking over HTTP by posting one booking form twice and then reading back
 * the appointment list and that day's morning openings. post() is the only transport, and it
 * parses every reply as a JSON object.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvarix.testsupport.TestBackend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;

public class BackendTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
    }

    /**
     * setDoOutput(true) turns the request into a POST. The form is sent as UTF-8, and the stream
     * is closed before the reply is read. A non-2xx reply makes getInputStream throw, which fails
     * the test.
     */
    private static JsonObject post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void bookingTakesTheSlotAndIsListed() throws Exception {
        LocalDate d = LocalDate.now().plusDays(7);
        if (d.getDayOfWeek() == DayOfWeek.SUNDAY) d = d.plusDays(1);
        String book = "https://booking.example/api/onlinebooking/book-appointment";
        String form = "ServiceIds=303&EmployeeIds=202&CheckInTime=1000&StartLength=60&AppointmentDate=" + d + "&ClientId=CL1001&slc_id=SLC336";
        assertEquals(1, post(book, form).get("status").getAsInt());
        // The identical form is posted again and must get status 0, because the first call already
        // took that slot.
        assertEquals(0, post(book, form).get("status").getAsInt());
        String list = post("https://apptservice.example/wsuserlogin/get_appointments_by_slc_id/336", "slc_id=SLC336").toString();
        assertTrue(list, list.contains("Swedish Massage"));
        String scan = post("http://booking.example/api/onlinebooking/scan-for-openings",
                "Date=custom&FromDate=" + d + "&ToDate=" + d + "&Time=morning&ServiceIds=303&EmployeeIds=0").toString();
        // The openings for that date still list 0900 but no longer 1000, the CheckInTime that was
        // just booked.
        assertTrue(scan, scan.contains("\"cmstarttime\":\"0900\"") && !scan.contains("\"cmstarttime\":\"1000\""));
    }
}
