/*
 * Submits a new place on a background thread. If a photo is attached, it compresses the photo to
 * JPEG, writes it to a private temporary file and uploads that file. On success it stores the
 * image address in activity.extraInfo. It then builds a query from the activity's place fields and
 * fetches it with ApiXmlHelper; the reply counts as a success only if it holds at least one
 * MMPlace element. Any failing step sets failed. Finally it dismisses the progress dialog and
 * posts a message to SubmitResultHandler, which reads failed to choose the result dialog.
 */
package com.dranolor.christmasLights;

import android.graphics.Bitmap;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Random;

final class PlaceSubmitThread extends Thread {
    final AddPlaceActivity5 activity;
    /**
     * Any failing step sets this to true and nothing resets it; the handler reads it after run
     * posts its message.
     */
    Boolean failed = false;
    /**
     * The handler is created while the constructor runs on the clicking thread, so it binds to
     * that thread's looper and handleMessage runs there, not on this worker.
     */
    private Handler handler = new SubmitResultHandler(this);

    private PlaceSubmitThread(AddPlaceActivity5 activity) {
        this.activity = activity;
    }

    /**
     * The byte argument only selects this constructor; its value is ignored.
     */
    PlaceSubmitThread(AddPlaceActivity5 activity, byte unused) {
        this(activity);
    }

    @Override
    public final void run() {
        // hasPhoto stays set when the picture could not be read; then there is nothing to send.
        if (activity.hasPhoto && activity.photoBitmap != null) {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // The photo is compressed at JPEG quality 80 on a 0–100 scale.
            activity.photoBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteStream);
            byte[] imageBytes = byteStream.toByteArray();
            try {
                // Mode 0 is Context.MODE_PRIVATE, so an earlier tempImg.jpg in the app's private
                // storage is overwritten.
                FileOutputStream fileOutput = this.activity.openFileOutput("tempImg.jpg", 0);
                fileOutput.write(imageBytes);
                fileOutput.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                this.failed = true;
            } catch (IOException e) {
                e.printStackTrace();
                this.failed = true;
            }
            // Nine-digit id that makes the uploaded file name unique
            int random = new Random().nextInt(900000000) + 100000000;
            
            // The same random id goes into the upload query and into the photo address below, so
            // the stored address names the uploaded file.
            String url1 = "http://image.placefinder.example/images/iphoneAddPhotoUploader.php?tpc=" + activity.topic + "&unq=" + String.valueOf(random);
            try {
                FileInputStream fileInput = this.activity.openFileInput("tempImg.jpg");
                // A false return from upload marks the submission failed.
                if (!new MultipartUploader(url1, "", "tempImg.jpg").upload(fileInput)) {
                    this.failed = true;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                this.failed = true;
            }
            // After a failure extraInfo keeps its earlier value; the place is still sent below,
            // but failed stays true, so the user sees the error dialog.
            if (!this.failed)
                activity.extraInfo = "http://image1.placefinder.example/images/upload/addphoto_" + activity.topic + "_" + String.valueOf(random) + ".jpg";
        }
        String str = "http://apps.placefinder.example/iphone/locator/updateSendV2.php?";
        // Each value is URL-encoded with the platform default charset, so spaces or & in user text
        // cannot break the query string.
        str = str + "topic=" + URLEncoder.encode(activity.topic);
        str = str + "&name=" + URLEncoder.encode(activity.name);
        str = str + "&lat=" + URLEncoder.encode(String.valueOf(activity.latitude));
        str = str + "&lng=" + URLEncoder.encode(String.valueOf(activity.longitude));
        str = str + "&address=" + URLEncoder.encode(activity.address);
        str = str + "&city=" + URLEncoder.encode(activity.city);
        str = str + "&state=" + URLEncoder.encode(activity.state);
        str = str + "&zip=" + URLEncoder.encode(activity.zip);
        str = str + "&country=" + URLEncoder.encode(activity.country);
        str = str + "&phone=" + URLEncoder.encode(activity.phone);
        str = str + "&email=" + URLEncoder.encode(activity.email);
        str = str + "&website=" + URLEncoder.encode(activity.website);
        str = str + "&photoUrl=" + URLEncoder.encode(activity.extraInfo);
        str = str + "&hours=" + URLEncoder.encode(activity.hours);
        str = str + "&description=" + URLEncoder.encode(activity.description);
        // A close zoom means the user placed the pin precisely
        if (activity.zoom > 16) {
            str = str + "&geocode=1&resultcode=ANDROID_USER";
        } else {
            str = str + "&geocode=2&resultcode=ANDROID_USER";
        }
        String xmlDoc = ApiXmlHelper.fetchUrl(str);
        // fetchUrl reports failure with the literal string error, so this check must come before
        // parsing.
        if (xmlDoc.equals("error")) {
            this.failed = true;
        } else if (ApiXmlHelper.parseXml(xmlDoc).getElementsByTagName("MMPlace").getLength() == 0) {
            this.failed = true;
        }
        // The dialog set by SubmitPlaceClickListener is dismissed from this worker, before the
        // result is posted.
        activity.progressDialog.dismiss();
        // The message's what value of 0 is never read; the handler looks only at failed.
        this.handler.sendEmptyMessage(0);
    }
}
