/*
 * Applies the light or dark app theme from the stored preference to every activity that extends
 * it, using dark when nothing is stored. On resume it recreates the activity if the preference no
 * longer matches the theme chosen in onCreate.
 */
package org.peltador.android.bhagavadgita;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    /**
     * Theme chosen in onCreate; onResume compares the current preference against it.
     */
    private boolean themeDark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences settings = getSharedPreferences(
                MyConstants.PREFERENCES_FILE, MODE_PRIVATE
        );
        //noinspection ResourceType
        themeDark = settings.getBoolean(MyConstants.THEME_DARK, true);
        // The theme is set before super.onCreate so that it is in place before any views are made.
        if (themeDark) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        SharedPreferences settings = getSharedPreferences(
                MyConstants.PREFERENCES_FILE, MODE_PRIVATE
        );
        //noinspection ResourceType
        if (settings.getBoolean(MyConstants.THEME_DARK, true)) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppTheme);
        }
        // setTheme does not restyle the views that onCreate made, so a theme changed since then
        // recreates the activity.
        if (settings.getBoolean(MyConstants.THEME_DARK, true) != themeDark) {
            recreate();
        }
        super.onResume();
    }
}
