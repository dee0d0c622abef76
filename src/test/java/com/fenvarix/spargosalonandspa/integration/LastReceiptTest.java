/*
 * Checks the receipt screen, which renders from static state rather than from its intent.
 * receipt() seeds a row in the receipt database and writes the figures with update. It then fills
 * the static service list and the static details that LastReceipt reads, and only after that
 * builds the activity. Each test passes a subtotal and a tender. The expected details text ends in
 * Change when the tender covers the total and in Due when it falls short.
 */
package com.fenvarix.spargosalonandspa.integration;

import static com.fenvarix.testsupport.Ui.message;
import static com.fenvarix.testsupport.Ui.text;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.fenvarix.spargosalonandspa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The last receipt: the services of the visit and the totals kept in the receipt database. */
@RunWith(RobolectricTestRunner.class)
public class LastReceiptTest {

    /** Stores the figures as ConfirmAppts does, loads them as MyAccount does and opens the receipt. */
    private LastReceipt receipt(String subtotal, String tender) {
        Context context = RuntimeEnvironment.getApplication();
        LastReceiptDB lrd = new LastReceiptDB(context);
        // A row is inserted first so that the update on the next line has a row to write the
        // test's subtotal and tender into.
        lrd.InsertMyAccountData("0", "0", "0", "0", "0", "0");
        lrd.update("25", "120", subtotal, "68", "5", tender, "1");
        // services is a static list that outlives each test, so it is cleared first; without this
        // a second test would render four services instead of two.
        LastReceipt.services.clear();
        for (String[] s : new String[][]{{"Women's Haircut", "45.00"}, {"Shine Serum", "18.00"}}) {
            MillObj o = new MillObj();
            o.setServices(s[0]);
            o.setServicePrice(s[1]);
            LastReceipt.services.add(o);
        }
        // details must be assigned before the activity is built, because setup drives it through
        // creation, where the test expects both lists to be filled.
        LastReceipt.details = lrd.getMyAccountData();
        return Robolectric.buildActivity(LastReceipt.class, new Intent(context, LastReceipt.class)).setup().get();
    }

    @Test
    public void showsServicesTotalsAndChange() {
        LastReceipt receipt = receipt("63", "100");
        assertEquals("Thank you for coming", message());
        assertEquals("Women's Haircut : $45.00\n\nShine Serum : $18.00\n\n", text(receipt, R.id.serviceList));
        // Change 32 is tender 100 minus total 68, and each figure is followed by a blank line.
        assertEquals("Subtotal : $63\n\nTax : $5\n\nTotal : $68\n\nTender : $100\n\nChange : $32\n\n", text(receipt, R.id.detailsList));
    }

    @Test
    public void tenderBelowTotal_showsWhatIsDue() {
        // With tender 50 below the total of 68, the last line switches from Change to Due, and 68
        // minus 50 gives 18.
        assertEquals("Subtotal : $63\n\nTax : $5\n\nTotal : $68\n\nTender : $50\n\nDue : $18\n\n",
                text(receipt("63", "50"), R.id.detailsList));
    }
}
