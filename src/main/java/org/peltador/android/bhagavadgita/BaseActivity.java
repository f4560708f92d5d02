package org.peltador.android.bhagavadgita;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that views created by the activity use
        // it. A missing THEME_DARK key means the dark theme.
        SharedPreferences settings = getSharedPreferences(
                "org.example.android.PREFS", 0
        );
        //noinspection ResourceType
        if (settings.getBoolean("THEME_DARK", true)) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        SharedPreferences settings = getSharedPreferences(
                "org.example.android.PREFS", 0
        );
        //noinspection ResourceType
        if (settings.getBoolean("THEME_DARK", true)) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppTheme);
        }
        super.onResume();
    }
}
