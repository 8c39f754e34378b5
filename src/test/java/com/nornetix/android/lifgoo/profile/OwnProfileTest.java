/*
 * Robolectric tests cover a signed-in user's own profile and the editors its menu opens:
 * navigation from the home screen, password change and its checks, promotions, profile fields and
 * avatar, the gallery, and replies the screens must survive. Most tests check the result both on
 * screen and in server.snapshot(), so a change that only shows locally still fails. toast waits
 * for a text and then clears the shadow toast, pick answers the image picker a click started, and
 * fillPromotion fills and confirms the latest promotion popup. extras carries the id and token
 * from signIn that every editor reads.
 */
package com.nornetix.android.lifgoo.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.ServerBackedTest;
import com.nornetix.android.lifgoo.booking.BookingActivity;
import com.nornetix.android.lifgoo.database.LifgooDB;
import com.nornetix.android.lifgoo.fragment.menumyprofile.UserInformationFragment;
import com.nornetix.android.lifgoo.home.MainHomeUserActivity;
import com.nornetix.android.lifgoo.model.guide.Guide;
import com.nornetix.android.lifgoo.model.guide.GuidePromotion;
import com.nornetix.android.lifgoo.profile.editjobInfo.EditJobInfoMenuSelect;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OwnProfileTest extends ServerBackedTest {

    private static Intent extras(Guide login) {
        return new Intent().putExtra("user_id", login.getmGuide_Id()).putExtra("access_token", login.getAccess_token());
    }

    /**
     * Resetting after the match means a later wait for the same text can only pass on a new toast,
     * not this one.
     */
    private static void toast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Answers the screen's image picker with a small PNG file. */
    private static byte[] pick(Activity screen) throws Exception {
        // The image is read from a path relative to the working directory and copied to a
        // temporary file, so the screen receives an ordinary file Uri.
        byte[] png = Files.readAllBytes(new File("stubs/server/images/avatar-tom.png").toPath());
        File file = File.createTempFile("picked", ".png");
        Files.write(file.toPath(), png);
        // This must follow the click that opened the picker; without a pending request for a
        // result there is nothing to answer.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The screen gets RESULT_OK with the file Uri as data. The original bytes are returned so
        // the caller can compare them with what the server serves.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return png;
    }

    @Test
    public void ownProfileFromTheUserHomeAndItsMenu() throws Exception {
        Guide minh = signIn("minh@travelapp.example", "guide123");
        // These are the extras the home screen is started with after sign-in, and the profile item
        // must forward the user id and token unchanged.
        Intent home = new Intent().putExtra("user_id", "1").putExtra("access_token", minh.getAccess_token())
                .putExtra("full_name", "nguyen van minh").putExtra("is_guide", "1");
        MainHomeUserActivity user = Robolectric.buildActivity(MainHomeUserActivity.class, home).setup().get();
        // performIdentifierAction runs the navigation item as a tap would.
        user.mNavigationView.getMenu().performIdentifierAction(R.id.nav_profile, 0);
        Intent open = shadowOf(user).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("user_id"));
        assertEquals(minh.getAccess_token(), open.getStringExtra("access_token"));

        final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, open).setup().get();
        waitFor(() -> profile.mTvUser_name.getText().length() > 0);
        assertEquals("Nguyen Van Minh", profile.mTvUser_name.getText().toString());
        assertEquals("$15/h", profile.mBtUser_cost.getText().toString());
        // The own profile shows the same four tabs as the public one.
        assertEquals(4, ((TabLayout) profile.findViewById(R.id.tabs)).getTabCount());
        final UserInformationFragment info = (UserInformationFragment) profile.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> info.mTvUser_language.getText().length() > 0);
        assertEquals("English,Vietnamese,French", info.mTvUser_language.getText().toString());

        // items and screens are parallel arrays: menu item i must open screen i, so both arrays
        // must grow together when an item is added.
        int[] items = {R.id.action_edit_password, R.id.action_booking, R.id.action_notification, R.id.action_edit_profile,
                R.id.action_edit_promotion, R.id.action_edit_job_information, R.id.action_set_up_time, R.id.action_gallery};
        Class<?>[] screens = {EditPasswordActivity.class, BookingActivity.class, NotificationActivity.class,
                EditProfileActivity.class, EditPromotionActivity.class, EditJobInfoMenuSelect.class,
                SetUpTimeActivity.class, GalleryActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Each selection records one launch, taken at once so the next iteration reads its
            // own, and every screen must get the user id and the same token.
            profile.onOptionsItemSelected(new RoboMenuItem(items[i]));
            Intent next = shadowOf(profile).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("1", next.getStringExtra("user_id"));
            assertEquals(minh.getAccess_token(), next.getStringExtra("access_token"));
        }
    }

    @Test
    public void passwordChangedKeepsTheLoginAndTheNewOneSignsIn() throws Exception {
        Guide anna = signIn("anna@travelapp.example", "travel123");
        EditPasswordActivity edit = Robolectric.buildActivity(EditPasswordActivity.class, extras(anna)).setup().get();
        edit.mEtOld_password.setText("travel123");
        edit.mEtNew_password.setText("holiday42");
        edit.mEtConfirm_new_password.setText("holiday42");
        edit.mBtSave.performClick();
        toast("Edit password success");
        // The local database still holds exactly one login, now with the new password and the same
        // name, so the change updated that row rather than adding a second one.
        LifgooDB db = new LifgooDB(edit);
        assertEquals(1, db.getCountUsersLogin());
        assertEquals("holiday42", db.getUserInUserLogin().getmGuide_password());
        assertEquals("anna berg", db.getUserInUserLogin().getmGuide_Full_Name());
        // Signing in with the new password shows the server stored it too.
        assertEquals("anna@travelapp.example", signIn("anna@travelapp.example", "holiday42").getmGuide_email());
    }

    @Test
    public void passwordChecks() throws Exception {
        Guide anna = signIn("anna@travelapp.example", "travel123");
        // The four cases are a wrong old password, a too-short new one, a confirmation that
        // differs, and a new password equal to the old one. errors holds the message each case
        // must raise, index for index.
        String[][] cases = {{"wrong-one", "holiday42", "holiday42"}, {"travel123", "short", "short"},
                {"travel123", "holiday42", "holiday43"}, {"travel123", "travel123", "travel123"}};
        int[] errors = {R.string.old_password_error, R.string.new_password_edit_error,
                R.string.confirm_new_password_error, R.string.new_password_equal_old_password};
        for (int i = 0; i < cases.length; i++) {
            // A fresh screen per case keeps errors set by one case from satisfying the next.
            EditPasswordActivity edit = Robolectric.buildActivity(EditPasswordActivity.class, extras(anna)).setup().get();
            edit.mEtOld_password.setText(cases[i][0]);
            edit.mEtNew_password.setText(cases[i][1]);
            edit.mEtConfirm_new_password.setText(cases[i][2]);
            edit.mBtSave.performClick();
            // The three fields' errors are joined, with String.valueOf turning an absent error
            // into "null", so the check passes whichever field carries the message.
            String error = String.valueOf(edit.mEtOld_password.getError()) + edit.mEtNew_password.getError()
                    + edit.mEtConfirm_new_password.getError();
            assertTrue(error, error.contains(edit.getString(errors[i])));
        }
        // The third user record still holds the old password, so none of the four cases reached
        // the server.
        assertEquals("travel123", server.snapshot().getJSONArray("users").getJSONObject(2).getString("password"));
    }

    private static String promotions(ListAdapter adapter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            GuidePromotion p = (GuidePromotion) adapter.getItem(i);
            // Rows are joined with single spaces, each written as passengers/time/money.
            sb.append(i > 0 ? " " : "").append(p.getmNumber_of_passengers()).append('/').append(p.getmTime())
                    .append('/').append(p.getmMoney());
        }
        return sb.toString();
    }

    /** Fills the promotion popup that the FAB or a row's edit button opened, and confirms it. */
    private static void fillPromotion(String persons, String time, String money) {
        // The latest dialog is the popup the caller's click just opened, and idling afterwards
        // lets the list update before it is read.
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.add_promotion_no_of_person_et_content)).setText(persons);
        ((EditText) popup.findViewById(R.id.add_promotion_time_et_content)).setText(time);
        ((EditText) popup.findViewById(R.id.add_promotion_money_et_content)).setText(money);
        popup.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void promotionsAddedEditedDeletedAndSaved() throws Exception {
        final EditPromotionActivity edit = Robolectric.buildActivity(EditPromotionActivity.class,
                extras(signIn("minh@travelapp.example", "guide123"))).setup().get();
        // The three stored promotions must be listed before editing starts.
        waitFor(() -> edit.mLvList_Edit_Guide_Promotion.getAdapter() != null
                && edit.mLvList_Edit_Guide_Promotion.getAdapter().getCount() == 3);
        edit.findViewById(R.id.fab).performClick();
        fillPromotion("3", "6", "70");
        // The new row appears among the existing ones in order of passengers, then time, not at
        // the end.
        assertEquals("2/4/50 2/8/90 3/6/70 4/8/100", promotions(edit.mLvList_Edit_Guide_Promotion.getAdapter()));

        edit.findViewById(R.id.fab).performClick();
        // This row has the same passengers and time as an existing one, so its price 90 becomes 95
        // and the count stays at four instead of gaining a fifth row.
        fillPromotion("2", "8", "95");
        assertEquals("2/4/50 2/8/95 3/6/70 4/8/100", promotions(edit.mLvList_Edit_Guide_Promotion.getAdapter()));

        ListAdapter rows = edit.mLvList_Edit_Guide_Promotion.getAdapter();
        // getView builds row 0 to reach its edit button, which opens the same popup the FAB does;
        // the new values go to that row.
        rows.getView(0, null, edit.mLvList_Edit_Guide_Promotion).findViewById(R.id.edit_promotion).performClick();
        fillPromotion("2", "4", "55");
        // The adapter is read again so the delete addresses row 3 of the list as it now stands,
        // the 4/8/100 promotion.
        rows = edit.mLvList_Edit_Guide_Promotion.getAdapter();
        rows.getView(3, null, edit.mLvList_Edit_Guide_Promotion).findViewById(R.id.delete_promotion).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2/4/55 2/8/95 3/6/70", promotions(edit.mLvList_Edit_Guide_Promotion.getAdapter()));

        // Saving goes through the menu, and success is shown as an AlertDialog message rather than
        // a toast.
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString().equals("Your profile has been updated!"));
        JSONArray saved = server.snapshot().getJSONArray("promotions");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < saved.length(); i++) {
            JSONObject p = saved.getJSONObject(i);
            sb.append(p.getInt("number_people")).append('/').append(p.getInt("time")).append('/').append(p.getInt("price")).append(' ');
        }
        // The stored strings are sorted before comparing because the server's order is not
        // checked.
        String[] stored = sb.toString().trim().split(" ");
        Arrays.sort(stored);
        assertArrayEquals(new String[]{"2/4/55", "2/8/95", "3/6/70"}, stored);
    }

    @Test
    public void profileFieldsAndAvatarChanged() throws Exception {
        final EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                extras(signIn("anna@travelapp.example", "travel123"))).setup().get();
        // The first field holding the loaded name marks the end of the load.
        waitFor(() -> edit.mEtFields[0].getText().length() > 0);
        edit.mBtChangeAvatar.performClick();
        byte[] png = pick(edit);
        toast("Update avatar success!");
        String avatar = server.snapshot().getJSONArray("users").getJSONObject(2).getString("url_image");
        // The avatar path must differ from the previous file and still lie under "images/".
        assertTrue(avatar, avatar.startsWith("images/") && !avatar.equals("images/avatar-anna.png"));
        try (InputStream served = new URL(System.getProperty("server.url") + avatar).openStream()) {
            // A buffer one byte longer than the image leaves room to notice an extra byte, so the
            // read must return exactly the picked image's length.
            byte[] back = new byte[png.length + 1];
            int n = served.read(back);
            assertEquals(png.length, n);
        }

        // Field 1 holds the slogan and field 4 the hobby, as the assertions below read them.
        edit.mEtFields[1].setText("Always on the road");
        edit.mEtFields[4].setText("Hiking");
        edit.mBtSave.performClick();
        toast("Your profile has been updated!");
        assertTrue(edit.isFinishing());
        // The profile is reopened with the login row from the local database, so the slogan must
        // come from the server after the save.
        final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                extras(new LifgooDB(edit).getUserInUserLogin())).setup().get();
        waitFor(() -> profile.mTvSologan.getText().length() > 0);
        assertEquals("Always on the road", profile.mTvSologan.getText().toString());
        assertEquals("Hiking", server.snapshot().getJSONArray("users").getJSONObject(2).getString("hobby"));
    }

    @Test
    public void profileNeedsAName() throws Exception {
        final EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                extras(signIn("anna@travelapp.example", "travel123"))).setup().get();
        waitFor(() -> edit.mEtFields[0].getText().length() > 0);
        // A lone space counts as an empty name: the error appears and no progress dialog is
        // created.
        edit.mEtFields[0].setText(" ");
        edit.mBtSave.performClick();
        assertEquals(edit.getString(R.string.full_name_empty), String.valueOf(edit.mEtFields[0].getError()));
        assertNull(edit.progressDialog);
    }

    @Test
    public void galleryImageAddedAndDeleted() throws Exception {
        final GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                extras(signIn("minh@travelapp.example", "guide123"))).setup().get();
        // Two images are stored, and adding one through the picker gives three ids and three grid
        // cells.
        waitFor(() -> gallery.image_ids.size() == 2);
        gallery.mBtAddImage.performClick();
        pick(gallery);
        waitFor(() -> gallery.image_ids.size() == 3);
        assertEquals(3, gallery.mGvList_Image.getAdapter().getCount());

        // Clicking the first image and confirming deletes it, leaving ids 2 and 3 and two gallery
        // records on the server.
        gallery.mGvList_Image.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> gallery.image_ids.size() == 2);
        assertEquals("[2, 3]", gallery.image_ids.toString());
        assertEquals(2, server.snapshot().getJSONArray("gallery").length());
    }

    @Test
    public void passwordNotChangedKeepsTheOldOneAndAnOddAnswerFreesTheScreen() throws Exception {
        Guide anna = signIn("anna@travelapp.example", "travel123");
        final EditPasswordActivity edit = Robolectric.buildActivity(EditPasswordActivity.class, extras(anna)).setup().get();
        // With no server reachable, the save must fail with a toast and the local password must
        // stay the old one.
        pointAtNoServer();
        edit.mEtOld_password.setText("travel123");
        edit.mEtNew_password.setText("holiday42");
        edit.mEtConfirm_new_password.setText("holiday42");
        edit.mBtSave.performClick();
        toast("Edit password Fail");
        assertEquals(1, edit.checkEdit());
        assertEquals("travel123", new LifgooDB(edit).getUserInUserLogin().getmGuide_password());

        // The reply holds only status and msg, and the wait passes only once the screen closes its
        // dialog instead of leaving it over the form.
        answerEveryCallWith("{\"status\":\"success\",\"msg\":\"Password updated\"}");
        edit.mBtSave.performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void promotionsWithAnAnswerLackingItsMessageFreeTheScreen() throws Exception {
        Guide minh = signIn("minh@travelapp.example", "guide123");
        // Every call, the load and the save alike, gets a reply holding only an error field.
        answerEveryCallWith("{\"error\":\"Token invalid!\"}");
        final EditPromotionActivity edit = Robolectric.buildActivity(EditPromotionActivity.class, extras(minh)).setup().get();
        toast("Data of news retrieval failed!");
        // After the failed load the progress dialog must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString().equals("Your profile  update fail!"));
        // The dialog shown just before the failure message, the save's progress dialog, must be
        // closed as well.
        assertFalse(ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2).isShowing());
    }

    @Test
    public void ownProfileWithoutARatingShowsNoStars() throws Exception {
        Guide minh = signIn("minh@travelapp.example", "guide123");
        JSONObject reply;
        try (InputStream in = new URL(System.getProperty("server.url") + "api/getUserInfo?user_id=1").openStream()) {
            reply = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        // A JSON null rating must give zero stars and leave the rate unchanged.
        reply.getJSONObject("data").put("rating_star", JSONObject.NULL);
        answerEveryCallWith(reply.toString());
        final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, extras(minh)).setup().get();
        waitFor(() -> profile.mTvUser_name.getText().length() > 0);
        assertEquals(0f, profile.mRbRating_Guide.getRating(), 0.001);
        assertEquals("$15/h", profile.mBtUser_cost.getText().toString());
    }
}
