/*
 * Sends gateway requests through a real Volley queue under Robolectric and asserts what reaches
 * the response handler. send() adds a request and keeps idling the main looper, where Volley
 * delivers responses, until the handler records an outcome or 20 seconds pass. The tests cover a
 * declined sale and how it appears in the report and status calls. They also cover error replies
 * to a recurring setup and to an unknown id, and the checks setupPost makes before anything is
 * sent.
 */
package com.britebex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.britebex.models.BritebexAVSVerification;
import com.britebex.models.BritebexCard;
import com.britebex.models.BritebexError;
import com.britebex.models.BritebexTransaction;
import com.britebex.models.RecurringTransaction;
import com.fenvarix.testsupport.TestBackend;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BritebexRequestTest {
    private static final BritebexRequest.Server SERVER = BritebexRequest.Server.PRODUCTION;
    private RequestQueue queue;

    /** Records what the handler got. */
    static class Handler<T> extends BritebexResponseHandler<T> {
        T result;
        BritebexError error;
        /**
         * Either callback sets this flag, so send() stops waiting whichever way the request ends;
         * the field for the path not taken stays null.
         */
        boolean done;

        @Override
        public void onSuccess(T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onError(BritebexError error) {
            this.error = error;
            done = true;
        }
    }

    @Before
    public void setUp() {
        TestBackend.start();
        queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
    }

    private <T> Handler<T> send(Request<?> request, Handler<T> handler) throws InterruptedException {
        queue.add(request);
        // Without idling the main looper, the posted delivery never runs, and done stays false
        // until the deadline.
        long end = System.currentTimeMillis() + 20000;
        while (!handler.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer from the gateway", handler.done);
        return handler;
    }

    private Handler<BritebexTransaction> sale() throws Exception {
        BritebexCard card = new BritebexCard();
        card.setCardNumber("4111111111111111");
        card.setCardExpiration("1230");
        card.setCardCVC("123");
        Map<String, String> body = new HashMap<>();
        // The fourth argument is the token, as cardRulesBeforeSending shows; with it null, the
        // card fields are what fill the form.
        QSApiRequest.setupPost(body, card, 25.0, null, null);
        body.put(QSApiRequest.TYPE, QSApiRequest.TYPE_SALE);
        Handler<BritebexTransaction> h = new Handler<>();
        return send(new QSApiRequest<>(SERVER, BritebexTransaction.class, h, body), h);
    }

    @Test
    public void saleIsDeclinedAndListedWithItsCard() throws Exception {
        Handler<BritebexTransaction> sale = sale();
        // A decline arrives through onError, so the result stays null and the code and message
        // come from the error.
        assertNull(sale.result);
        assertEquals("05", sale.error.getCode());
        assertEquals("Transaction declined", sale.error.getMessage());

        Handler<List<BritebexTransaction>> report = new Handler<>();
        send(new RSApiRequest(SERVER, report, new HashMap<>()), report);
        assertNull(report.error);
        // Exactly one entry is expected, which holds only if the report sees no transaction other
        // than the sale above.
        assertEquals(1, report.result.size());
        BritebexTransaction t = report.result.get(0);
        assertEquals("SALE", t.getType());
        assertEquals(25.0, t.getAmount(), 0.001);
        assertEquals("DECLINED", t.getStatus());
        // The brand and last four digits must match the card number used in sale().
        assertEquals(BritebexCard.CARD_BRAND_VISA, t.getCard().getCardBrand());
        assertEquals("1111", t.getCard().getLastFour());
        assertEquals(BritebexAVSVerification.NOT_VERIFIED, t.getCard().getAddressVerification());

        Map<String, String> status = new HashMap<>();
        status.put(TSApiRequest.ACTION, TSApiRequest.ACTION_STATUS);
        // The transaction is looked up again by the id the report returned, and the status call
        // must agree on the id and on DECLINED.
        status.put(TSApiRequest.ID, t.getTransactionId());
        Handler<BritebexTransaction> ts = new Handler<>();
        send(new TSApiRequest<>(SERVER, BritebexTransaction.class, ts, status), ts);
        assertEquals(t.getTransactionId(), ts.result.getTransactionId());
        assertEquals("DECLINED", ts.result.getStatus());
    }

    @Test
    public void recurringSetupAndUnknownTransactionReachTheErrorHandler() throws Exception {
        Map<String, String> body = new HashMap<>();
        // The body holds only the action, and the gateway's answer must still reach onError with
        // its message.
        body.put(SLApiRequest.ACTION, SLApiRequest.ACTION_SETUP);
        Handler<RecurringTransaction> sl = new Handler<>();
        send(new SLApiRequest(SERVER, sl, body), sl);
        assertEquals("Transaction declined", sl.error.getMessage());

        Map<String, String> status = new HashMap<>();
        status.put(TSApiRequest.ACTION, TSApiRequest.ACTION_STATUS);
        // An id the gateway does not know yields error code 404 through onError.
        status.put(TSApiRequest.ID, "1");
        Handler<BritebexTransaction> ts = new Handler<>();
        send(new TSApiRequest<>(SERVER, BritebexTransaction.class, ts, status), ts);
        assertEquals("404", ts.error.getCode());
    }

    @Test
    public void cardRulesBeforeSending() throws Exception {
        // Each pair is a card number and the brand that setupPost is expected to write under
        // CARD_TYPE.
        String[][] brands = {{"4111111111111111", "VISA"}, {"5105105105105100", "MASTERCARD"},
                {"378282246310005", "AMERICAN EXPRESS"}, {"6011111111111117", "DISCOVER"}};
        for (String[] b : brands) {
            BritebexCard card = new BritebexCard();
            card.setCardNumber(b[0]);
            card.setCardExpiration("1230");
            Map<String, String> body = new HashMap<>();
            QSApiRequest.setupPost(body, card, 10.0, null, null);
            assertEquals(b[1], body.get(BritebexCard.CARD_TYPE));
            assertEquals("CARD", body.get("tender_type"));
            assertEquals("10.0", body.get(QSApiRequest.AMOUNT));
        }
        BritebexCard card = new BritebexCard();
        card.setCardNumber("5105105105105100");
        // setupPost itself must throw VolleyError for a card with no expiration. The
        // AssertionError is not a VolleyError, so if nothing was thrown it escapes the catch and
        // fails the test.
        try {
            QSApiRequest.setupPost(new HashMap<>(), card, 10.0, null, null);
            throw new AssertionError("a card without expiration was sent");
        } catch (com.android.volley.VolleyError expected) {
        }
        Map<String, String> reissue = new HashMap<>();
        // With no card but a token, the body must carry the token and a reissue flag of "true".
        QSApiRequest.setupPost(reissue, null, 10.0, "T1", null);
        assertEquals("T1", reissue.get(QSApiRequest.TOKEN));
        assertEquals("true", reissue.get(QSApiRequest.REISSUE));
        try {
            QSApiRequest.setupPost(new HashMap<>(), null, 10.0, null, null);
            throw new AssertionError("no card and no token was sent");
        } catch (com.android.volley.VolleyError expected) {
        }
    }
}
