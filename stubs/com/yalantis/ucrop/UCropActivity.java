// Stand-in for uCrop's UCropActivity (uCrop is not served by Maven Central): it shows the image
// in the view R.id.ucrop_photobox and hands it back uncropped: the source is copied to the
// output Uri and the activity finishes with RESULT_OK and that Uri.
package com.yalantis.ucrop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.elterix.bookerandroid.R;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout photoBox = new FrameLayout(this);
        photoBox.setId(R.id.ucrop_photobox);
        ImageView image = new ImageView(this);
        photoBox.addView(image);
        setContentView(photoBox);

        Uri input = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        if (input == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        image.setImageURI(input);
        Uri result = input;
        if (output != null && !output.equals(input)) {
            try (InputStream in = getContentResolver().openInputStream(input);
                 OutputStream out = getContentResolver().openOutputStream(output)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                result = output;
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, result));
        finish();
    }
}
