/*
 * Builds the home screen: a quote of the hour, buttons for feedback and a store search, a
 * seven-entry navigation list, and a settings button. When onCreate finds that the app's version
 * code has changed, it recounts the favorite flags and stores the count together with the new
 * version. The list then shows that stored count alongside the last-read position and the number
 * of notes. Chapter and sloka are kept 0-based everywhere and shown 1-based. Each list entry or
 * button starts another screen, and entries that open a single sloka pass chapter and sloka as
 * intent extras.
 */
package org.peltador.android.bhagavadgita;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Random;

public class HomepageActivity extends BaseActivity {
    public SharedPreferences sp;
    /**
     * Last-read chapter and sloka, 0-based, as loaded from preferences.
     */
    int mChapter;
    int mSloka;
    /**
     * Favorite count as stored, not recounted on each start.
     */
    int numFavorites;
    ListView listView;
    /**
     * 0-based chapter and sloka of the quote now shown, opened by the read-more button.
     */
    int quoteChapter;
    int quoteSloka;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);

        sp = getSharedPreferences(MyConstants.PREFERENCES_FILE, MODE_PRIVATE);

        // The favorite count is rebuilt only when the installed version code differs from the
        // stored one. When nothing is stored, the default of 0 makes a first run count for any
        // nonzero version code.
        try {
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            int curVersion = packageInfo.versionCode;
            int lastVersion = sp.getInt(MyConstants.APP_VERSION_CODE, 0);
            if (curVersion != lastVersion) {
                SharedPreferences.Editor spe = sp.edit();
                int count = 0;
                // Walks every favorite key, the same pairs FavoritesActivity scans, and counts
                // those set true.
                for (int i = 0; i < MyConstants.NUM_CHAPTERS; i ++) {
                    for (int j = 0; j < MyConstants.SLOKAS_PER_CHAPTER[i]; j++) {
                        if (sp.getBoolean(MyConstants.FAVORITE_IDENTIFIER(i, j), false)) {
                            count++;
                        }
                    }
                }
                //noinspection ResourceType
                spe.putInt(MyConstants.APP_VERSION_CODE, curVersion);
                //noinspection ResourceType
                spe.putInt(MyConstants.NUM_FAVORITES_IDENTIFIER, count);
                // Version and count are written in one apply, so they are saved as a pair.
                spe.apply();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        /* Getting quote */
        Calendar c = Calendar.getInstance();
        // The seed is the hour times the day of the month, so the quote stays the same for a whole
        // hour; for example, 3 o'clock on the 10th gives seed 30. Calendar.HOUR runs from 0 to 11,
        // so a morning hour and the matching afternoon hour of the same day share a seed.
        int seed = c.get(Calendar.HOUR) * c.get(Calendar.DAY_OF_MONTH);
        Random generator = new Random( seed );
        // nextInt gives a position from 0 to QUOTES.length - 1.
        int quotePos = generator.nextInt(MyConstants.QUOTES.length);
        String quoteFull = MyConstants.QUOTES[quotePos];
        // Each quote is chapter_sloka_text with 1-based numbers, so an entry 2_47_text gives
        // quoteChapter 1 and quoteSloka 46; only the first three parts are used.
        String[] quoteParts = quoteFull.split("_");
        quoteChapter = Integer.parseInt(quoteParts[0]) - 1;
        quoteSloka = Integer.parseInt(quoteParts[1]) - 1;
        ((TextView) findViewById(R.id.textSubtitleQuote)).setText(
                String.format(
                        getResources().getString(R.string.chapter_sloka),
                        quoteChapter + 1, quoteSloka + 1
                )
        );
        ((TextView) findViewById(R.id.textSupportingQuote)).setText(quoteParts[2]);

        // Reads quoteChapter and quoteSloka when tapped, the values set just above.
        Button buttonReadMore = (Button) findViewById(R.id.btn_read_more);
        buttonReadMore.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                HomepageActivity.this, SlokaViewActivity.class
                        );
                        //noinspection ResourceType
                        intent.putExtra(
                                MyConstants.CHAPTER_ID_IN_INTENT, quoteChapter
                        );
                        //noinspection ResourceType
                        intent.putExtra(
                                MyConstants.SLOKA_ID_IN_INTENT, quoteSloka
                        );

                        startActivity(intent);
                    }
                }
        );

        Button buttonSendFeedback = (Button) findViewById(R.id.send_feedback);
        buttonSendFeedback.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_SENDTO with a mailto address limits the chooser to apps that
                        // handle email.
                        Intent emailIntent = new Intent(
                                android.content.Intent.ACTION_SENDTO,
                                Uri.fromParts(
                                        "mailto",
                                        getResources().getString(R.string.company_email),
                                        null
                                )
                        );
                        emailIntent.putExtra(
                                android.content.Intent.EXTRA_SUBJECT,
                                getResources().getString(R.string.email_subject)
                        );
                        startActivity(
                                Intent.createChooser(
                                        emailIntent,
                                        getResources().getString(R.string.title_email)
                                )
                        );
                    }
                }
        );

        Button buttonMoreApps = (Button) findViewById(R.id.more_apps);
        buttonMoreApps.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The market scheme opens the store app's search for the publisher named
                        // in the query.
                        Uri uri = Uri.parse("market://search?q=pub:Sample+Studio");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
        );

        //noinspection ResourceType
        mChapter = sp.getInt(MyConstants.LAST_READ_CHAPTER_IDENTIFIER, 0);
        //noinspection ResourceType
        mSloka = sp.getInt(MyConstants.LAST_READ_SLOKA_IN_CHAPTER_IDENTIFIER(mChapter), 0);
        //noinspection ResourceType
        numFavorites = sp.getInt(MyConstants.NUM_FAVORITES_IDENTIFIER, 0);

        // Notes are counted from the database, whereas favorites come from preferences.
        NotesDBHelper ndbh = new NotesDBHelper(this);
        int numNotes = ndbh.getNotesCount();

        // Titles and details are parallel arrays, and their positions are the cases handled in the
        // click switch below.
        String[] titleArray = new String[7];
        titleArray[0] = getString(R.string.title_chanting_mode);
        titleArray[1] = getString(R.string.title_chapter_index);
        titleArray[2] = getString(R.string.title_last_read);
        titleArray[3] = getString(R.string.title_favorites);
        titleArray[4] = getString(R.string.title_your_notes);
        titleArray[5] = getString(R.string.action_goto);
        titleArray[6] = getString(R.string.action_random);
        String[] detailArray = new String[7];
        detailArray[0] = getString(R.string.desc_chanting_mode);
        detailArray[1] = Integer.toString(MyConstants.NUM_CHAPTERS) + " " + getString(R.string.chapters);
        detailArray[2] = String.format(
                getString(R.string.chapter_sloka), mChapter + 1, mSloka + 1
        );
        // The noun is singular only for exactly 1, so 0 shows as 0 slokas.
        detailArray[3] = Integer.toString(numFavorites) + (numFavorites == 1 ? " sloka" : " slokas");
        detailArray[4] = Integer.toString(numNotes) + (numNotes == 1 ? " note" : " notes");
        detailArray[5] = getString(R.string.title_sloka_picker);
        detailArray[6] = getString(R.string.title_random_sloka);
        DoubleListAdapter dLA = new DoubleListAdapter(this, titleArray, detailArray);

        listView = (ListView)findViewById(R.id.navigationList);
        listView.setAdapter(dLA);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                Intent intent;
                switch (position) {
                    case 0:
                        intent = new Intent(HomepageActivity.this, ChantingModeActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(HomepageActivity.this, ChapterIndexActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        // Read again, as the reader may have moved on since this screen was made.
                        //noinspection ResourceType
                        mChapter = sp.getInt(MyConstants.LAST_READ_CHAPTER_IDENTIFIER, 0);
                        //noinspection ResourceType
                        mSloka = sp.getInt(MyConstants.LAST_READ_SLOKA_IN_CHAPTER_IDENTIFIER(mChapter), 0);
                        intent = new Intent(HomepageActivity.this, SlokaViewActivity.class);
                        //noinspection ResourceType
                        intent.putExtra(MyConstants.CHAPTER_ID_IN_INTENT, mChapter);
                        //noinspection ResourceType
                        intent.putExtra(MyConstants.SLOKA_ID_IN_INTENT, mSloka);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(HomepageActivity.this, FavoritesActivity.class);
                        startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(HomepageActivity.this, NotesListActivity.class);
                        startActivity(intent);
                        break;
                    case 5:
                        // Go-to opens the sloka picker as a dialog over this screen.
                        DialogFragment dialog = new SlokaPickerFragment();
                        dialog.show(getFragmentManager(), "SlokaPickerFragment");
                        break;
                    case 6:
                        // Math.random is below 1, so chapter falls in 0 to NUM_CHAPTERS - 1 and
                        // sloka falls within that chapter's count; a draw of 0.5 picks index
                        // NUM_CHAPTERS / 2, rounded down.
                        int chapter = (int) (Math.random() * MyConstants.NUM_CHAPTERS);
                        int sloka = (int) (Math.random() * MyConstants.SLOKAS_PER_CHAPTER[chapter]);

                        intent = new Intent(HomepageActivity.this, SlokaViewActivity.class);
                        //noinspection ResourceType
                        intent.putExtra(MyConstants.CHAPTER_ID_IN_INTENT, chapter);
                        //noinspection ResourceType
                        intent.putExtra(MyConstants.SLOKA_ID_IN_INTENT, sloka);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });

        // The floating button opens settings; on returning, BaseActivity's onResume recreates this
        // screen if the theme was changed there.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomepageActivity.this, SettingsActivity.class));
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The title is set after the toolbar becomes the action bar, so it shows there.
        setSupportActionBar(toolbar);
        setTitle(R.string.book_title);
    }
}
