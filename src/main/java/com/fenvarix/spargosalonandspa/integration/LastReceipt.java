/*
 * Receipt screen that turns the static services and details lists into two text blocks and greets
 * the user with a thank-you alert. Each service becomes one line with its price. The first details
 * entry supplies subtotal, tax, total and tender, plus a Due or Change line computed from
 * whole-number total and tender.
 */
package com.fenvarix.spargosalonandspa.integration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.header.Header;

import java.util.ArrayList;

public class LastReceipt extends Activity {
    Context ct;
    /**
     * Static lists read when the screen is created; only the first details entry is used, and it
     * must exist, because get(0) on an empty list throws.
     */
    public static ArrayList<MillObj> services = new ArrayList<>();
    public static ArrayList<MillObj> details = new ArrayList<>();
    TextView serviceList, detailsList;
    String servicesText = "";
    String detailsTex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lastreceipt);
        ct = this;

        ((Header) findViewById(R.id.header)).setActivityAndTitle(this,
                "Receipt Information");
        serviceList = (TextView) findViewById(R.id.serviceList);
        detailsList = (TextView) findViewById(R.id.detailsList);
        // Each service adds "name : $price" followed by a blank line.
        for (int i = 0; i < services.size(); i++) {
            servicesText += services.get(i).getServices() + " : $"
                    + services.get(i).getServicePrice() + "\n\n";
        }
        // Total and tender are parsed as integers: total 50 with tender 40 gives "Due : $10",
        // total 40 with tender 50 gives "Change : $10", and equal values show neither line.
        try {
            if (Integer.parseInt(details.get(0).getTotal()) > Integer.parseInt(details.get
                    (0).getTender())) {
                detailsTex = "Subtotal : $" + details.get(0).getSubTotal() + "\n\nTax : $"
                        + details.get(0).getTax() + "\n\nTotal : $" + details.get(0).getTotal() + "\n\nTender : $" + details.get(0).getTender() + "\n\nDue : $" +
                        (Integer
                                .parseInt(details.get(0).getTotal()) -
                                Integer
                                        .parseInt
                                                (details.get(0).getTender())) + "\n\n";
            } else if (Integer.parseInt(details.get(0).getTotal()) < Integer.parseInt(details
                    .get(0).getTender())) {
                detailsTex = "Subtotal : $" + details.get(0).getSubTotal() + "\n\nTax : $"
                        + details.get(0).getTax() + "\n\nTotal : $" + details.get(0).getTotal() + "\n\nTender : $" + details.get(0).getTender() + "\n\nChange : $" +
                        (Integer
                                .parseInt(details.get(0).getTender()) -
                                Integer
                                        .parseInt
                                                (details.get(0).getTotal())) + "\n\n";
            } else {
                detailsTex = "Subtotal : $" + details.get(0).getSubTotal() + "\n\nTax : $"
                        + details.get(0).getTax() + "\n\nTotal : $" + details.get(0).getTotal() + "\n\nTender : $" + details.get(0).getTender();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // A decimal amount such as 49.99 fails to parse, so the plain four-line summary
            // without Due or Change is shown.
            detailsTex = "Subtotal : $" + details.get(0).getSubTotal() + "\n\nTax : $"
                    + details.get(0).getTax() + "\n\nTotal : $" + details.get(0).getTotal() + "\n\nTender : $" + details.get(0).getTender();
        }
        serviceList.setText(servicesText);
        detailsList.setText(detailsTex);
        showAlert("Thank you for coming");


    }

    /**
     * Shows a plain message dialog whose OK button only dismisses it.
     */
    public void showAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setNeutralButton("OK", null);
        builder.create().show();
    }
}
