/*
 * Builds a scrollable text view in code and fills it with the policy text read from the app's
 * assets when the screen is created.
 */
package com.tortavio.ghosttalk.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tortavio.ghosttalk.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Shows the app's privacy policy (assets/privacy_policy.txt), titled privacy_policy.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {
    static final String POLICY_ASSET = "privacy_policy.txt";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.privacy_policy);

        TextView text = new TextView(this);
        // Converts 16 dp to pixels; at density 2.0 the padding is 32 px on each side.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(readPolicy());

        // The ScrollView holds the text as its single child, so a policy longer than the screen
        // can be scrolled.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(text);
        setContentView(scrollView);
    }

    private String readPolicy() {
        // Reads the whole asset in 4096-byte chunks and decodes it as UTF-8.
        try (InputStream in = getAssets().open(POLICY_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            Log.e(MainActivity.TAG, "readPolicy: ", e);
            return "";
        }
    }
}
