/*
 * Decides whether ads may be personalised before the main screen opens. onCreate either forwards a
 * stored answer straight to MainActivity or shows the consent layout. onClick stores the chosen
 * answer and forwards it, and startMain passes it on as the "npa" extra and closes this screen.
 * The answer lives in this activity's own preferences file, so clearing it touches nothing else.
 */
package com.tortavio.ghosttalk.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.tortavio.ghosttalk.R;

/**
 * The launcher: asks once whether ads may be personalised, keeps the answer and starts the main
 * screen with it as the extra "npa" (non-personalised ads). Started with "resetConsent" (the
 * menu's GDPR compliance item) it forgets the answer and asks again.
 */
public class ConsentActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String KEY_ANSWERED = "keyConsentAnswered";
    private static final String KEY_NPA = "keyNpa";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);

        // A reset clears the stored answer and then falls through to show the buttons again, even
        // when an answer existed.
        if (getIntent().getBooleanExtra("resetConsent", false)) {
            prefs.edit().clear().apply();
        } else if (prefs.getBoolean(KEY_ANSWERED, false)) {
            startMain(prefs.getBoolean(KEY_NPA, false));
            return;
        }

        setContentView(R.layout.consent);
        findViewById(R.id.okButton).setOnClickListener(this);
        findViewById(R.id.cancelButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // OK allows personalised ads; the other button asks for non-personalised ones.
        boolean npa = v.getId() != R.id.okButton;
        // The answer is stored before the main screen starts, so the next launch skips these
        // buttons.
        getPreferences(MODE_PRIVATE).edit().putBoolean(KEY_ANSWERED, true).putBoolean(KEY_NPA, npa).apply();
        startMain(npa);
    }

    /**
     * A main screen already open under this one is replaced, so it starts again with the answer.
     */
    private void startMain(boolean npa) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("npa", npa);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing removes the consent screen, so Back from the main screen doesn't lead to it.
        finish();
    }
}
