/*
 * Drives the profile's photo flows without real gallery, camera or crop apps: Robolectric's
 * ShadowActivity records each activity started for a result, the test checks its intent, and
 * receiveResult hands a result back so the flow goes on. Permissions are granted on the shadow
 * application before the photo dialogs are used. The picture helper writes a small PNG to a
 * temporary file that serves as the picked image. Each upload is then checked in the server's
 * CustomerPhotos or Customers rows.
 */
package com.elterix.android.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The photos tab's add cell, "Choose photo" from the gallery, the crop,
 * and the upload; the camera and the gallery are devices, so Robolectric hands their results back.
 */
public class CustomerPhotoTest extends CustomersTestBase {

    @Test
    public void pickedAndCroppedPhotoIsUploadedAndShown() throws Exception {
        openCustomers();
        openProfile("Bennett", "Olivia Bennett");
        idleUntil(() -> findTab("Photos") != null, 20000);
        findTab("Photos").performClick();
        idleUntil(() -> grid() != null && grid().getAdapter() != null, 20000);
        // Granted on the shadow application before the add cell is tapped, so the camera and
        // gallery paths can be taken.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        // Cell 0 of the grid opens a dialog whose second option leads to the gallery pick checked
        // below.
        grid().performItemClick(grid().getChildAt(0), 0, 0);
        idle();
        ShadowDialog.getLatestDialog().findViewById(id("dialog_second_option")).performClick();
        idle();
        // Takes the latest recorded start-for-result, which must be the gallery pick.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File picture = picture();
        // Answers the pick with the temporary PNG's file URI, which the crop request must then
        // carry.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(picture), crop.intent.getData());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // Two cells: the add cell plus the uploaded photo.
        idleUntil(() -> grid().getAdapter().getCount() == 2, 20000);
        // The photos loaded again don't start another crop (the picked-photo flag stays down).
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The upload must be stored for customer 5001 with IsDefault set.
        assertTrue(server.rows("CustomerPhotos").stream().anyMatch(p -> p.get("CustomerID").getAsLong() == 5001
                && p.get("IsDefault").getAsBoolean()));

        // Its page: a title given there is saved on the stand-in.
        idleUntil(() -> {
            // Each check moves the main looper's clock 100 ms, so the image load can deliver its
            // result and the cell's drawable gets set.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return ((android.widget.ImageView) grid().getChildAt(1).findViewById(id("customer_photo"))).getDrawable() != null;
        }, 20000);
        grid().performItemClick(grid().getChildAt(1), 1, 0);
        idle();
        // For an existing photo, the dialog's second option opens the photo's page with its title
        // field.
        ShadowDialog.getLatestDialog().findViewById(id("dialog_second_option")).performClick();
        idleUntil(() -> activity.findViewById(id("imageTitle")) != null, 20000);
        typeInto(id("imageTitle"), "After the third session");
        click(id("uploadPhotoButton"));
        // Also requires the grid to be back, so that the page has closed before the title is found
        // on the server.
        idleUntil(() -> grid() != null && server.rows("CustomerPhotos").stream()
                .anyMatch(p -> "After the third session".equals(p.get("Title").getAsString())), 20000);
    }

    /** The camera writes to the MediaStore row the fragment made for it. */
    @Test
    public void cameraIsAskedToWriteIntoANewMediaStoreRow() {
        openCustomers();
        openProfile("Bennett", "Olivia Bennett");
        idleUntil(() -> findTab("Photos") != null, 20000);
        findTab("Photos").performClick();
        idleUntil(() -> grid() != null && grid().getAdapter() != null, 20000);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        grid().performItemClick(grid().getChildAt(0), 0, 0);
        idle();
        // Here the dialog's first option leads to the camera capture instead of the gallery.
        ShadowDialog.getLatestDialog().findViewById(id("dialog_first_option")).performClick();
        idle();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // EXTRA_OUTPUT must point into the external images table, so the camera writes into a
        // MediaStore row.
        assertTrue(target.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    /** The header's add-photo link: the chosen, cropped photo becomes her profile photo and shows there. */
    @Test
    public void headerPhotoIsChosenCroppedAndShown() throws Exception {
        openCustomers();
        openProfile("Hale", "Marcus Hale");
        idleUntil(() -> activity.findViewById(id("add_photo")) != null
                && activity.findViewById(id("add_photo")).getVisibility() == android.view.View.VISIBLE, 20000);
        // Only the storage permission is granted, since this path uses only the gallery.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(id("add_photo"));
        ShadowDialog.getLatestDialog().findViewById(id("dialog_second_option")).performClick();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        idle();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // The header photo is stored on customer 5002's Customers row as PhotoUrl, not as a
        // CustomerPhotos row.
        idleUntil(() -> server.rows("Customers").stream().anyMatch(c -> c.get("CustomerID").getAsLong() == 5002
                && c.has("PhotoUrl")), 20000);
        // Volley's image loader hands its answers on 100 ms later, so the clock moves on.
        idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return activity.findViewById(id("customer_profile_image")).getVisibility() == android.view.View.VISIBLE;
        }, 20000);
    }

    /**
     * Writes a 40×40 ARGB bitmap as PNG; PNG is lossless, so the quality 100 has no effect. The
     * try-with-resources block closes the stream before the file is returned.
     */
    private static File picture() throws Exception {
        File picture = File.createTempFile("gallery", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    private GridView grid() {
        return activity.findViewById(id("customer_photos_list"));
    }
}
