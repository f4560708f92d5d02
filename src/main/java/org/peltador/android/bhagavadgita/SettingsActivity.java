/*
 * Shows five settings (language, primary commentary, secondary commentary, font size, theme) as a
 * two-line list. The row titles sit in names and the current values in values, both indexed by
 * list position. Tapping the language, font or theme row opens a dialog that stores the picked
 * position in SharedPreferences, sets PREFERENCES_UPDATED, applies the change, and calls
 * updateList to rebuild the list from the stored values. The two commentary rows open
 * CommentaryPickerFragment instead. A theme choice also restarts the activity, and the menu's
 * reset writes every default at once.
 */
package org.peltador.android.bhagavadgita;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class SettingsActivity extends BaseActivity {

    public SharedPreferences sp;
    public SharedPreferences.Editor spe;

    /**
     * Titles and current values for the five rows, in list order; updateList refills values and
     * hands both arrays to a new adapter.
     */
    public String[] names = new String[]{"","","","",""};

    public String[] values = new String[]{"","","","",""};

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        names[0] = getString(R.string.title_transliteration);
        names[1] = getString(R.string.title_commentary);
        names[2] = getString(R.string.title_commentary_secondary);
        names[3] = getString(R.string.title_font_size);
        names[4] = "Theme";

        // sp and spe are opened once here and shared by every click handler and by updateList.
        sp = getSharedPreferences(MyConstants.PREFERENCES_FILE, MODE_PRIVATE);
        spe = sp.edit();

        // Read only once, so the dialogs use the theme in force when the screen was created; a
        // theme change restarts the screen, which then reads the new value.
        final boolean theme = sp.getBoolean(MyConstants.THEME_DARK, true);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        listView = (ListView) findViewById(R.id.settingsList);
        updateList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id){

                switch(position){
                    // The dialog position equals the LANGUAGE_ code because LANGUAGE_DESCRIPTIONS
                    // is in code order, so which is stored as is.
                    case 0:
                        AlertDialog.Builder builder_lang = new AlertDialog.Builder(SettingsActivity.this, theme?R.style.DialogStyleDark:R.style.DialogStyleLight);
                        builder_lang.setTitle(getString(R.string.action_change_language)).setItems(MyConstants.LANGUAGE_DESCRIPTIONS, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                spe.putInt(MyConstants.LANGUAGE_IDENTIFIER, which);
                                spe.putBoolean(MyConstants.PREFERENCES_UPDATED, true);
                                spe.apply();
                                // apply updates the in-memory preferences at once and writes to
                                // disk later, so updateList already sees the new value.
                                updateList();
                            }
                        });
                        AlertDialog dialog_lang = builder_lang.create();
                        dialog_lang.show();
                        break;
                    case 1:
                        // The primary and secondary rows open the same picker, told apart only by
                        // the argument 1 or 2; both use the tag "CommentaryFragment".
                        CommentaryPickerFragment commentaryPickerFragment_primary = CommentaryPickerFragment.newInstance(1);
                        commentaryPickerFragment_primary.show(getFragmentManager(), "CommentaryFragment");
                        break;
                    case 2:
                        CommentaryPickerFragment commentaryPickerFragment_secondary = CommentaryPickerFragment.newInstance(2);
                        commentaryPickerFragment_secondary.show(getFragmentManager(), "CommentaryFragment");
                        break;
                    case 3:
                        AlertDialog.Builder builder_font = new AlertDialog.Builder(SettingsActivity.this, theme?R.style.DialogStyleDark:R.style.DialogStyleLight);
                        builder_font.setTitle(getString(R.string.action_change_font)).setItems(MyConstants.FONT_SIZE_DESCRIPTIONS, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores the position 0 to 4, not a size in points; updateList
                                // turns it back into a label.
                                spe.putInt(MyConstants.FONT_SIZE_IDENTIFIER, which);
                                spe.putBoolean(MyConstants.PREFERENCES_UPDATED, true);
                                spe.apply();
                                updateList();
                            }
                        });
                        AlertDialog dialog_font = builder_font.create();
                        dialog_font.show();
                        break;
                    case 4:
                        AlertDialog.Builder builder_theme = new AlertDialog.Builder(SettingsActivity.this, theme?R.style.DialogStyleDark:R.style.DialogStyleLight);
                        builder_theme.setTitle("Pick theme").setItems(MyConstants.THEME_DESCRIPTIONS, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d("b",Integer.toString(which));
                                // Position 1 of THEME_DESCRIPTIONS is "Dark", so picking it stores
                                // true, and picking "Light" stores false.
                                spe.putBoolean(MyConstants.THEME_DARK, which == 1);
                                spe.putBoolean(MyConstants.PREFERENCES_UPDATED, true);
                                spe.apply();
                                updateList();
                                Log.d("b", Boolean.toString(sp.getBoolean(MyConstants.THEME_DARK, true)));
                                setTheme(which==1?R.style.AppThemeDark:R.style.AppTheme);
                                // Calling finish and then startActivity with the same Intent
                                // rebuilds this screen, so it is created afresh after the new
                                // theme is stored.
                                finish();
                                startActivity(getIntent());
                            }
                        });
                        AlertDialog dialog_theme = builder_theme.create();
                        dialog_theme.show();
                        break;
                    default:
                        break;
                }

            }
        });

    }

    /**
     * Each stored int is used directly as an array index, so a value outside the array's range
     * throws ArrayIndexOutOfBoundsException; the defaults used when a key is missing all lie in
     * range.
     */
    public void updateList(){
        int language = sp.getInt(MyConstants.LANGUAGE_IDENTIFIER, MyConstants.DEFAULT_LANGUAGE);
        values[0] = MyConstants.LANGUAGE_DESCRIPTIONS[language];

        int commentary = sp.getInt(MyConstants.COMMENTARY_IDENTIFIER, MyConstants.DEFAULT_COMMENTARY);
        values[1] = MyConstants.COMMENTARY_DESCRIPTIONS[commentary];

        int commentary_secondary = sp.getInt(MyConstants.COMMENTARY_SECONDARY_IDENTIFIER, MyConstants.DEFAULT_COMMENTARY_SECONDARY);
        values[2] = MyConstants.COMMENTARY_DESCRIPTIONS[commentary_secondary];

        int font_size = sp.getInt(MyConstants.FONT_SIZE_IDENTIFIER, MyConstants.DEFAULT_FONT_SIZE);
        values[3] = MyConstants.FONT_SIZE_DESCRIPTIONS[font_size];

        // A missing theme key counts as dark, which matches what the reset action stores.
        boolean themeDark = sp.getBoolean(MyConstants.THEME_DARK, true);
        if(themeDark) {
            values[4] = MyConstants.THEME_DESCRIPTIONS[1];
        } else {
            values[4] = MyConstants.THEME_DESCRIPTIONS[0];
        }

        listView = (ListView) findViewById(R.id.settingsList);
        // A new adapter is built on each call over the same arrays, which is how the list picks up
        // the changed values.
        final DoubleListAdapter dLA = new DoubleListAdapter(SettingsActivity.this, names, values);
        listView.setAdapter(dLA);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_reset:
                // Restores every setting to its MyConstants default, with the dark theme on, and
                // flags the change as each picker does.
                spe.putInt(MyConstants.LANGUAGE_IDENTIFIER, MyConstants.DEFAULT_LANGUAGE);
                spe.putInt(MyConstants.COMMENTARY_IDENTIFIER, MyConstants.DEFAULT_COMMENTARY);
                spe.putInt(MyConstants.COMMENTARY_SECONDARY_IDENTIFIER, MyConstants.DEFAULT_COMMENTARY_SECONDARY);
                spe.putInt(MyConstants.FONT_SIZE_IDENTIFIER, MyConstants.DEFAULT_FONT_SIZE);
                spe.putBoolean(MyConstants.THEME_DARK, true);
                spe.putBoolean(MyConstants.PREFERENCES_UPDATED, true);
                spe.apply();
                updateList();
                break;
            default:
                break;
        }

        // Every menu item, reset included, still passes through to the superclass, and its result
        // is returned.
        return super.onOptionsItemSelected(item);
    }
}
