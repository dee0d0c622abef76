/*
 * Tests the MyWallet screen and the WalletDetails and ItemDetals screens reached from it. The
 * client is logged in by storing an slc_id in shared preferences. AsyncTask work goes to a paused
 * executor, so server calls run only when answerServerCalls lets them, after the screen is drawn.
 * The tests check the wallet card, decode its QR image with ZXing, edit and delete the item
 * through the details list, and check the error view for a client with no items.
 */
package com.fenvarix.wacclientlib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.wacclientlib.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyWalletTest {

    private Backend backend;
    /**
     * Queues every task until runAll. setUp installs it as the AsyncTask executor, so each
     * background server call waits for answerServerCalls.
     */
    private final PausedExecutorService serverCalls = new PausedExecutorService();

    @Before
    public void setUp() {
        backend = TestBackend.start();
        ShadowPausedAsyncTask.overrideExecutor(serverCalls);
    }

    /** The screen is drawn (action bar menu made), then the pending server calls answer. */
    private void answerServerCalls() {
        // One second of main-looper time lets the screen draw and build its action bar menu before
        // any server answer arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // runAll runs the queued background work on the test thread. The idle after it delivers
        // the results that were posted back to the main looper.
        serverCalls.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the client in (slc_id) and opens My Wallet the way its callers do. */
    private MyWallet openWallet(String slcId) {
        Context c = RuntimeEnvironment.getApplication();
        // commit() writes the value before returning, so the slc_id is stored before MyWallet
        // starts.
        c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE).edit().putString("slc_id", slcId).commit();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MyWallet.navigate(caller, "My Wallet");
        MyWallet wallet = Robolectric.buildActivity(MyWallet.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        answerServerCalls();
        return wallet;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String qrText(ImageView imageView) throws Exception {
        // Reads the drawn bitmap back as row-major ARGB pixels, binarizes them and decodes them as
        // a QR code. QRCodeReader throws if it finds no code, so a passing test shows the image
        // really encodes the expected text.
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void walletShowsClientItemsWithQrCodes_editOpensDetailsAndDeletes() throws Exception {
        MyWallet wallet = openWallet("SLC336");

        ViewGroup stack = wallet.findViewById(R.id.stackview_main);
        // Client SLC336 is expected to hold exactly one wallet item, a $50 gift card.
        assertEquals(1, stack.getChildCount());
        View card = stack.getChildAt(0);
        assertEquals("$ 50", text(card, R.id.text_list_card_title));
        assertEquals("CODE #: GC-1001", text(card, R.id.tv_code));
        assertEquals("giftcard", text(card, R.id.tv_type));
        assertEquals("GC-1001", qrText((ImageView) card.findViewById(R.id.iv_qr_code)));
        assertEquals(View.GONE, wallet.findViewById(R.id.ll_error).getVisibility());

        // edit mode: the "Edit" menu item opens the wallet's list
        assertEquals("Edit", wallet.menuItem1.getTitle().toString());
        ((MenuItemImpl) wallet.menuItem1).invoke();
        // The Edit item's invoke() starts WalletDetails, passing MyWallet.EDIT_WALLET as its
        // "title" extra.
        Intent edit = shadowOf(wallet).getNextStartedActivity();
        assertEquals(MyWallet.EDIT_WALLET, edit.getStringExtra("title"));
        WalletDetails details = Robolectric.buildActivity(WalletDetails.class, edit).setup().get();
        // Gives the RecyclerView time to lay out, so getChildAt(0) returns a row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = details.findViewById(R.id.recyclerView);
        View row = list.getChildAt(0);
        assertEquals("GC-1001", text(row, R.id.name));
        assertEquals("$ 50", text(row, R.id.price));

        // a tap opens the item in full
        row.findViewById(R.id.ll).performClick();
        // Tapping the row's ll view opens ItemDetals with the item's title, message and code; the
        // texts are looked up from the decor view.
        ItemDetals item = Robolectric.buildActivity(ItemDetals.class, shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals("Gift Card", text(item.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("Enjoy!", text(item.getWindow().getDecorView(), R.id.tv_message));
        assertEquals("GC-1001", qrText((ImageView) item.findViewById(R.id.iv_qr_code)));

        // delete: the icon shows the delete button, which deletes the item on the server and leaves the list
        row.findViewById(R.id.ll_delete_icon).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The row is read from the list again after the wait, before its delete button is checked.
        row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_delete_service).getVisibility());
        row.findViewById(R.id.ll_delete_service).performClick();
        // The delete request is an AsyncTask too, so it runs only here; afterwards the backend's
        // wallet list is empty.
        answerServerCalls();
        assertEquals(0, backend.list("wallet").size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Deleted from your wallet.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing OK on the "Deleted" alert finishes WalletDetails.
        assertTrue(details.isFinishing());
    }

    @Test
    public void emptyWalletShowsErrorView() {
        // Client SLC-NONE has no items, so the error view shows its message in its second child,
        // no cards are drawn and the menu item's title is empty.
        MyWallet wallet = openWallet("SLC-NONE");
        ViewGroup error = wallet.findViewById(R.id.ll_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("No Data Found.", ((TextView) error.getChildAt(1)).getText().toString());
        assertEquals(0, ((ViewGroup) wallet.findViewById(R.id.stackview_main)).getChildCount());
        assertEquals("", wallet.menuItem1.getTitle().toString());
    }
}
