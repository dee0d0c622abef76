/*
 * Opens the services menu, specials and videos screens with the intents the home screen would
 * send, and checks what they load from the backend. A fresh backend and Picasso's content provider
 * are set up before each test. loaded waits for a list to fill. from builds an intent for a
 * screen. Activities started for a result are built from the captured intent, and their results
 * are handed back with receiveResult, so each step of the chain runs in order.
 */
package com.fenvarix.spargosalonandspa.modules;

import static com.fenvarix.testsupport.Ui.text;
import static com.fenvarix.testsupport.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.testsupport.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The services menu, specials and videos screens the home screen opens, loaded from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ModuleScreensTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // Picasso's provider is registered so the image loads these screens make can find a
        // context under Robolectric.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    /**
     * Polls until the list has an adapter with at least one row, since the rows arrive
     * asynchronously.
     */
    static ListView loaded(Activity a, int id) {
        ListView lv = a.findViewById(id);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return lv;
    }

    static Intent from(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    @Test
    public void menu_categoriesThenServices_searchAndPickForTheAppointment() {
        Globals.fromApptorMenu = false; // picking a service for an appointment request
        // The title extra is what the screen uses in its messages, as the empty-module test below
        // shows.
        Menu menu = Robolectric.buildActivity(Menu.class, from(Menu.class).putExtra("title", "Services Menu").putExtra("module_id", 11)).setup().get();
        ListView lv = loaded(menu, R.id.listView1);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("Hair", text(lv.getAdapter().getView(0, null, lv), R.id.sp_title));

        // getView builds a fresh row, and clicking it runs the row's listener, which is expected
        // to start MenuSubCategory for a result.
        lv.getAdapter().getView(0, null, lv).performClick();
        waitFor(() -> shadowOf(menu).peekNextStartedActivityForResult() != null);
        Intent sub = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals("Hair", sub.getStringExtra("title"));
        // Built from the captured intent, so the sub-screen receives the category's title and
        // items.
        MenuSubCategory services = Robolectric.buildActivity(MenuSubCategory.class, sub).setup().get();
        ListView sl = services.findViewById(R.id.listview);
        assertEquals(2, sl.getAdapter().getCount());
        assertEquals("Women's Haircut", text(sl.getAdapter().getView(0, null, sl), R.id.menutitle));
        assertEquals("$45", text(sl.getAdapter().getView(0, null, sl), R.id.dols));

        // The filter ignores case, so "col" keeps Color and drops Women's Haircut, leaving a
        // single row.
        Ui.type(services, R.id.editSearch, "col");
        assertEquals(1, sl.getAdapter().getCount());
        assertEquals("Color", text(sl.getAdapter().getView(0, null, sl), R.id.menutitle));

        // Position 0 is now Color in the filtered list, and picking it sets the result and
        // finishes the sub-screen.
        sl.performItemClick(null, 0, 0);
        assertTrue(services.isFinishing());
        Intent picked = shadowOf(services).getResultIntent();
        assertEquals("Color", picked.getStringExtra("requested_service"));
        assertEquals("Hair", picked.getStringExtra("requested_service_cat"));
        assertEquals("101", picked.getStringExtra("menu_id"));
        // Delivers the pick to Menu, which is expected to pass it on as its own result and finish,
        // so the choice reaches whatever opened the menu.
        shadowOf(menu).receiveResult(sub, Activity.RESULT_OK, picked);
        assertTrue(menu.isFinishing());
        assertEquals("Color", shadowOf(menu).getResultIntent().getStringExtra("requested_service"));
    }

    @Test
    public void menu_emptyModuleSaysSoAndGoesBack() {
        // A module with no categories shows a dialog built from the title, and ok sends the user
        // back.
        Menu menu = Robolectric.buildActivity(Menu.class, from(Menu.class).putExtra("title", "Services Menu").putExtra("module_id", 99)).setup().get();
        assertEquals("There is no Services Menu currently. Please check back later.", Ui.message());
        Ui.ok();
        assertTrue(menu.isFinishing());
    }
    @Test
    public void specials_listOpensTheSpecialWithItsCode() {
        Specials sp = Robolectric.buildActivity(Specials.class, from(Specials.class).putExtra("title", "Specials").putExtra("module_id", 71)
                .putExtra("salon_id", Globals.SALON_ID)).setup().get();
        ListView lv = loaded(sp, R.id.listView1);
        assertEquals("20% off Color", text(lv.getAdapter().getView(0, null, lv), R.id.sp_title));
        lv.getAdapter().getView(0, null, lv).performClick();
        // A special's row starts SpecialsImage directly, not for a result, carrying its unique
        // code and description.
        Intent i = shadowOf(sp).getNextStartedActivity();
        assertEquals(SpecialsImage.class.getName(), i.getComponent().getClassName());
        assertEquals("SPC501", i.getStringExtra("unique_code"));
        assertEquals("20% off any color service this month.", i.getStringExtra("content"));

        // putExtras copies every extra of that intent, so the description screen gets the same
        // content.
        SpecialsDesc desc = Robolectric.buildActivity(SpecialsDesc.class, from(SpecialsDesc.class).putExtras(i)).setup().get();
        assertEquals("20% off any color service this month.", text(desc, R.id.content));
    }

    @Test
    public void videos_listPlaysTheChosenVideo() {
        Videos v = Robolectric.buildActivity(Videos.class, from(Videos.class)).setup().get();
        ListView lv = loaded(v, R.id.video_list);
        assertEquals("Blow-dry at home", text(lv.getAdapter().getView(0, null, lv), R.id.video_title));
        lv.getAdapter().getView(0, null, lv).performClick();
        VideoViewActivity play = Ui.next(v, VideoViewActivity.class);
        // The VideoView is the first child of the content root, so it is looked up by position
        // rather than by id.
        android.widget.VideoView video = (android.widget.VideoView) ((android.view.ViewGroup) play.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://salon-service.example/uploads/video1.mp4", shadowOf(video).getVideoURIString());
        // The chosen video's address is set on the view and playback starts as soon as the screen
        // opens.
        assertTrue(video.isPlaying());
    }
}
