/*
 * Robolectric tests drive the guide's job-information editors against the backing server, then
 * check the stored values through the public profile's information tab. The editors cover active
 * places, the guide card, services, transport and working days. section launches an editor the way
 * the menu screen does: it clicks the menu row and builds the editor from the Intent that click
 * started, so the editor gets exactly the extras the menu forwards. saved waits for the success
 * toast and checks the editor closed, infoTab reloads the profile for user "1", and items flattens
 * a list into one string. Every test signs in first so the extras carry an id and a token the
 * server issued.
 */
package com.nornetix.android.lifgoo.profile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.ServerBackedTest;
import com.nornetix.android.lifgoo.fragment.menumyprofile.UserInformationFragment;
import com.nornetix.android.lifgoo.model.Location;
import com.nornetix.android.lifgoo.model.TripsDateTime;
import com.nornetix.android.lifgoo.model.guide.Guide;
import com.nornetix.android.lifgoo.profile.editjobInfo.EditJobInfoMenuSelect;
import com.nornetix.android.lifgoo.profile.editjobInfo.GuideCardInformation;
import com.nornetix.android.lifgoo.profile.editjobInfo.LocationActive;
import com.nornetix.android.lifgoo.profile.editjobInfo.Service;
import com.nornetix.android.lifgoo.profile.editjobInfo.Transportion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditJobInfoTest extends ServerBackedTest {

    /**
     * Every editor reads the signed-in guide's id from "user_id" and its token from
     * "access_token"; both come from the Guide that signIn returned.
     */
    private static Intent extras(Guide login) {
        return new Intent().putExtra("user_id", login.getmGuide_Id()).putExtra("access_token", login.getAccess_token());
    }

    /** Opens a section of EditJobInfoMenuSelect, opened as ProfileActivity's menu opens it. */
    private static <T extends Activity> T section(Guide login, int layoutId, Class<T> screen) {
        // setup() runs the menu through create, start and resume, so its click listeners are
        // attached before the row is clicked.
        EditJobInfoMenuSelect menu = Robolectric.buildActivity(EditJobInfoMenuSelect.class, extras(login)).setup().get();
        menu.findViewById(layoutId).performClick();
        // getNextStartedActivity takes the launch the click recorded, and the class check fails
        // the test if the row opens a different screen. Because the editor is built from this
        // Intent, a menu that drops an extra shows up later as a failed load or save.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void saved(Activity screen) throws Exception {
        // The toast text is the only success signal used here; isFinishing then shows the editor
        // closed itself after saving instead of staying open.
        waitFor(() -> "Your profile has been updated!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
    }

    /** The information tab of the guide's profile, once it has loaded. */
    private static UserInformationFragment infoTab() throws Exception {
        // Only a user id is passed, so the tab shows what the server now stores rather than
        // anything the editor kept in memory.
        final GuideProfileActivity profile = Robolectric.buildActivity(GuideProfileActivity.class,
                new Intent().putExtra("user_id", "1")).setup().get();
        // Both conditions are needed: the first fragment can exist before its data arrives, and
        // its service list has no adapter until then.
        waitFor(() -> profile.getSupportFragmentManager().getFragments().get(0) instanceof UserInformationFragment
                && ((UserInformationFragment) profile.getSupportFragmentManager().getFragments().get(0)).mLvListService.getAdapter() != null);
        return (UserInformationFragment) profile.getSupportFragmentManager().getFragments().get(0);
    }

    private static String items(ListAdapter adapter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Location rows print as city-country and any other item through toString, joined by
            // "|" with none before the first. Three places give "Da Nang-Vietnam|Hoi
            // An-Vietnam|Nha Trang-Vietnam"; an empty list gives "".
            sb.append(i > 0 ? "|" : "").append(item instanceof Location
                    ? ((Location) item).getLocation_city() + "-" + ((Location) item).getLocation_country() : item);
        }
        return sb.toString();
    }

    @Test
    public void placeAddedAndRemoved() throws Exception {
        final LocationActive places = section(signIn("minh@travelapp.example", "guide123"), R.id.layout_location_active, LocationActive.class);
        // The stored account starts with three places, and waiting for them keeps the edits below
        // from racing that load.
        waitFor(() -> places.location_list.size() == 3);
        places.mEtCity_select.setText("Nha Trang");
        places.mEtCountry_select.setText("Vietnam");
        places.mBtAddCountryCity.performClick();
        // Clicking row 0 asks for confirmation, and the positive button removes that row. Idling
        // the main looper runs the removal before the count is read, so one place added and one
        // removed leave three.
        places.mLvLocation_active.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, places.mLvLocation_active.getAdapter().getCount());
        places.mBtSave.performClick();
        saved(places);
        // The expected list has lost its first place and ends with the new one, which shows that
        // both the deletion and the addition reached the server.
        assertEquals("Da Nang-Vietnam|Hoi An-Vietnam|Nha Trang-Vietnam", items(infoTab().mLvListViewLocation_active.getAdapter()));
    }

    @Test
    public void placeNeedsACity() throws Exception {
        final LocationActive places = section(signIn("minh@travelapp.example", "guide123"), R.id.layout_location_active, LocationActive.class);
        waitFor(() -> places.location_list.size() == 3);
        places.mEtCountry_select.setText("Vietnam");
        // Only the country is filled, so the add click must set an error on the empty city field
        // and leave the list at three.
        places.mBtAddCountryCity.performClick();
        assertEquals("City is not empty", String.valueOf(places.mEtCity_select.getError()));
        assertEquals(3, places.location_list.size());
    }

    @Test
    public void guideCardSaved() throws Exception {
        final GuideCardInformation card = section(signIn("minh@travelapp.example", "guide123"),
                R.id.layout_guide_card_information, GuideCardInformation.class);
        // Editing starts only after the stored number "GC-0451" is shown, so the load cannot
        // overwrite the new values.
        waitFor(() -> card.mEtID_card.getText().toString().equals("GC-0451"));
        card.mEtID_card.setText("GC-9999");
        card.mEtdate_card.setText("2031-01-31");
        card.mEtlanguage_Card_Guide.setText("English, French, German");
        card.mBtSave.performClick();
        saved(card);
        UserInformationFragment info = infoTab();
        assertEquals("GC-9999", info.mTvId_card.getText().toString());
        assertEquals("2031-01-31", info.mTvExpiration_date.getText().toString());
        // The languages typed with ", " come back joined by bare commas, so the spaces are dropped
        // somewhere between saving and display.
        assertEquals("English,French,German", info.mTvCardLanguage.getText().toString());
    }

    @Test
    public void guideCardNeedsItsNumber() throws Exception {
        final GuideCardInformation card = section(signIn("minh@travelapp.example", "guide123"),
                R.id.layout_guide_card_information, GuideCardInformation.class);
        waitFor(() -> card.mEtID_card.getText().length() > 0);
        card.mEtID_card.setText("");
        card.mBtSave.performClick();
        assertEquals("This field is not empty", String.valueOf(card.mEtID_card.getError()));
        // A null progress dialog shows the save stopped at the empty-field check and never started
        // a request.
        assertNull(card.progressDialog);
    }

    /**
     * Sets every box whose label matches exactly and silently ignores a label with no box, so a
     * misspelt label makes a later assertion fail rather than this call.
     */
    private static void tick(Service screen, String label, boolean on) {
        for (CheckBox box : screen.check_boxes) {
            if (box.getText().toString().equals(label)) {
                box.setChecked(on);
            }
        }
    }

    @Test
    public void servicesAndTransportTickedAndSaved() throws Exception {
        Guide minh = signIn("minh@travelapp.example", "guide123");
        final Service services = section(minh, R.id.layout_service, Service.class);
        // The first box being ticked is the sign that the stored services have been applied to the
        // boxes.
        waitFor(() -> services.check_boxes.get(0).isChecked());
        // From the three stored services, unticking one and ticking another gives the list
        // asserted at the end, in the order the boxes appear.
        tick(services, "Airport pickup", false);
        tick(services, "Shopping", true);
        services.mBtSave.performClick();
        saved(services);

        // Reset so the second saved call cannot match the toast the first editor left behind.
        ShadowToast.reset();
        final Transportion transport = section(minh, R.id.layout_transportion, Transportion.class);
        // Box 3 is one of the stored transports, so its tick marks the end of the load; the six
        // boxes are the six transport options offered.
        waitFor(() -> transport.check_boxes.get(3).isChecked());
        assertEquals(6, transport.check_boxes.size());
        tick(transport, "Train", true);
        transport.mBtSave.performClick();
        saved(transport);

        UserInformationFragment info = infoTab();
        assertEquals("Shopping|City tours|Food & Restaurant", items(info.mLvListService.getAdapter()));
        assertEquals("Train|Boat|Car|Motobike", items(info.mLvListTransportation.getAdapter()));
    }

    @Test
    public void workingDaysSaved() throws Exception {
        Guide minh = signIn("minh@travelapp.example", "guide123");
        final SetUpTimeActivity time = Robolectric.buildActivity(SetUpTimeActivity.class, extras(minh)).setup().get();
        ShadowLooper.idleMainLooper();
        time.mBtAddDay.performClick();
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March and the stored date reads
        // "2031/03/03".
        day.updateDate(2031, 2, 3);
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog hours = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking rows 8 and 9 in the hours dialog gives the "08:00 09:00" range asserted below,
        // and with two rows picked the middle field reads 2.
        hours.getListView().performItemClick(null, 8, 8);
        hours.getListView().performItemClick(null, 9, 9);
        hours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        time.mBtSave.performClick();
        saved(time);

        // A fresh activity reloads from the server, so the single entry it finds proves the day
        // was stored and not just kept by the first instance.
        final SetUpTimeActivity again = Robolectric.buildActivity(SetUpTimeActivity.class, extras(minh)).setup().get();
        waitFor(() -> again.schedule.size() == 1);
        TripsDateTime saved = again.schedule.get(0);
        assertEquals("2031/03/03 2 08:00 09:00", saved.getTrip_date() + " " + saved.getTrip_time() + " " + saved.getTime_choose());
    }

    @Test
    public void unknownTokenCannotSave() throws Exception {
        // User "1" is opened with a token the server never issued, yet the services still load, so
        // reading them does not depend on the token.
        final Service services = Robolectric.buildActivity(Service.class,
                new Intent().putExtra("user_id", "1").putExtra("access_token", "not-a-token")).setup().get();
        waitFor(() -> services.check_boxes.get(0).isChecked());
        tick(services, "Shopping", true);
        services.mBtSave.performClick();
        waitFor(() -> "Token invalid!".equals(ShadowToast.getTextOfLatestToast()));
        // With the token rejected, the editor stays open and the first user record still holds its
        // three original services, so nothing was written.
        assertFalse(services.isFinishing());
        assertEquals("[\"Airport pickup\",\"City tours\",\"Food & Restaurant\"]",
                server.snapshot().getJSONArray("users").getJSONObject(0).getJSONArray("service").toString());
    }
}
