/*
 * Exercises PersonalEditProfileActivity for a signed-in plumber, built fresh in setUp against a
 * reset StubServer. The first test checks the profile shown and the asynchronously loaded rating.
 * It then saves a new intro, once failing through onEditTextChange and once through the edit
 * dialog. The second test switches the gallery into edit mode and answers the image picker and
 * uCrop by hand with PNGs written by png. It then checks the upload on the server and saves the
 * gallery, first failing, then succeeding. gallery reads the private myGallery list by reflection,
 * because upload results are not shown on screen.
 */
package com.quarario.plumbermanager.ui.personal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.Stub;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.StubServer;

import static com.quarario.plumbermanager.ui.personal.Screens.click;
import static com.quarario.plumbermanager.ui.personal.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalEditProfileActivityTest {

    /**
     * The user's gallery as seeded on the server: two URLs joined by a comma, to which a saved
     * upload is appended after another comma.
     */
    private static final String OLD_GALLERY =
            "http://images.example/mien-1001-a.png,http://images.example/mien-1001-b.png";

    private StubServer server;
    private PersonalEditProfileActivity activity;

    @Before
    public void setUp() {
        server = Stub.fresh();
        Screens.signIn(server, "1001");
        activity = Robolectric.setupActivity(PersonalEditProfileActivity.class);
    }

    /**
     * Takes the first entry of "users", the user signed in by setUp.
     */
    private JsonObject serverUser() {
        return server.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** The slot URLs; an upload's outcome shows nowhere on screen until the gallery is saved. */
    @SuppressWarnings("unchecked")
    private List<String> gallery() throws ReflectiveOperationException {
        // Renaming or removing myGallery makes this throw NoSuchFieldException, which is a
        // ReflectiveOperationException.
        Field field = PersonalEditProfileActivity.class.getDeclaredField("myGallery");
        field.setAccessible(true);
        // Read afresh on each call, so polling sees the field's current list.
        return (List<String>) field.get(activity);
    }

    private static File png(File file) throws IOException {
        // A new 16×16 TYPE_INT_RGB image has all-zero pixels; ImageIO writes it as a real PNG,
        // replacing any file already at that path.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void showsProfileAndRatingAndSavesANewIntro() {
        assertEquals("张师傅", text(activity, R.id.personal_edit_profile_tv_name));
        assertEquals("13800000001", text(activity, R.id.personal_edit_profile_tv_phone));
        assertEquals("工种：水电工", text(activity, R.id.personal_edit_profile_tv_type));
        assertEquals("北京市 朝阳区 三里屯路19号", text(activity, R.id.personal_edit_profile_tv_address));
        assertEquals("十年水电维修经验，持证上岗", text(activity, R.id.personal_edit_profile_tv_user_intro));
        // The rating arrives after the rest of the profile, so it is polled rather than asserted.
        Stub.await(() -> text(activity, R.id.personal_edit_profile_tv_rating).equals("评分：4.3"));

        // a failed save says so, hides the progress and keeps the old intro
        server.fail("/Appadmin/Plumber/plumberupadte");
        // Calls the save callback directly, skipping the dialog, so only the failure path is
        // tested here.
        activity.onEditTextChange("擅长管道疏通");
        Stub.await(() -> "修改失败，请检查网络连接!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("十年水电维修经验，持证上岗", text(activity, R.id.personal_edit_profile_tv_user_intro));
        // Called so the dialog save below goes through to the server.
        Stub.fresh();

        click(activity, R.id.personal_edit_profile_btn_edit_intro);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.personal_et_update_intro);
        assertEquals("十年水电维修经验，持证上岗", input.getText().toString());
        // The padding spaces are dropped before saving, as the next assertions on the screen, the
        // server and the local DB show.
        input.setText("  擅长管道疏通  ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stub.await(() -> text(activity, R.id.personal_edit_profile_tv_user_intro).equals("擅长管道疏通"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("擅长管道疏通", serverUser().get("introduce").getAsString());
        assertEquals("擅长管道疏通", Screens.app().userDao().getProfileById("1001").getIntroduce());
    }

    /** In edit mode: taps the slot, answers the picker with a picture and uCrop with its crop; returns the crop. */
    private File pickAndCrop(int slot) throws IOException {
        // Expects gallery edit mode to be on, since the slot click must start the ACTION_PICK
        // intent checked below.
        click(activity, slot);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // the picker answers with a picture, uCrop is started on it and answers with its crop
        Uri picked = Uri.fromFile(png(new File(activity.getCacheDir(), "picked.png")));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // UCropActivity never runs, so the crop file is written at the output URI the activity
        // asked uCrop to fill.
        File cropped = png(new File(output.getPath()));
        // The crop result carries the same output URI, which the activity then uploads.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        return cropped;
    }

    @Test
    public void pickedAndCroppedPhotoIsUploadedAndSaved() throws Exception {
        click(activity, R.id.personal_edit_profile_btn_edit_gallery);
        // The button text changes to "完成" while the gallery is in edit mode.
        assertEquals("完成", text(activity, R.id.personal_edit_profile_btn_edit_gallery));
        // a failed upload (the upload host's path is "/") says so and leaves the slot URLs alone
        server.fail("/");
        pickAndCrop(R.id.personal_edit_profile_iv_my_show_three);
        Stub.await(() -> "上传失败，请检查网络连接!".equals(ShadowToast.getTextOfLatestToast()));
        // Still only the two seeded URLs, so the failed upload added no slot.
        assertEquals(2, gallery().size());
        Stub.fresh();
        File cropped = pickAndCrop(R.id.personal_edit_profile_iv_my_show_three);

        // The lambda cannot throw a checked exception, so reflection failures are rethrown as
        // AssertionError.
        Stub.await(() -> {
            try {
                return gallery().size() == 3;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        JsonObject upload = server.state().getAsJsonArray("uploads").get(0).getAsJsonObject();
        String key = upload.get("key").getAsString();
        // The upload must carry a token the server has issued.
        assertTrue(server.state().getAsJsonArray("tokens").contains(upload.get("token")));
        // The stored bytes must equal the cropped file, proving the crop and not the picked image
        // was sent.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), server.file(key));

        // a failed save says so; saving again works
        server.fail("/Appadmin/Plumber/personageupadte");
        click(activity, R.id.personal_edit_profile_btn_edit_gallery);
        // This failure message differs from the intro's, ending in "链接！" rather than "连接!".
        Stub.await(() -> "修改失败，请检查网络链接！".equals(ShadowToast.getTextOfLatestToast()));
        Stub.fresh();
        click(activity, R.id.personal_edit_profile_btn_edit_gallery);
        // Two clicks come before the success toast is awaited, unlike the single click that
        // produced the failure.
        click(activity, R.id.personal_edit_profile_btn_edit_gallery);
        Stub.await(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The saved list is the seeded one plus the new upload's URL, built from its key.
        String saved = OLD_GALLERY + ",http://images.example/" + key;
        assertEquals(saved, serverUser().get("mien").getAsString());
        assertEquals(saved, Screens.app().userDao().getProfileById("1001").getGallery());
    }
}
