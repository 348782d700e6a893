/*
 * Launch router: opens MainActivity if the terms-accepted flag is stored, otherwise the
 * SliderActivity onboarding, and then finishes so Back does not return here. It sets no layout of
 * its own.
 */
package dordefen.com.whatsappstatussaver.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.AppPreferences;

public class SplashScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;

        if (AppPreferences.isTncAccepted(this)) {
            intent = new Intent(getApplicationContext(), MainActivity.class);
        } else {
            intent = new Intent(getApplicationContext(), SliderActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
