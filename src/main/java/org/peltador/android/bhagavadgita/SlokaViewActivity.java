/*
 * Shows one chapter's slokas as swipeable pages, one fragment per sloka, each with up to two
 * commentaries and the user's note for that sloka. refreshContent decides the chapter and starting
 * sloka from intent extras, then the saved last-read position, then zero. It then fills the sloka
 * and commentary lists from XML resources chosen by the language and commentary preferences, and
 * builds a new pager adapter whose getItem reads those lists and the notes database. The
 * activity's fields are shared with the adapter and the page fragments, so dbHelper must exist
 * before refreshContent runs, and getContent must finish before numPages sizes the favorites
 * array. Page changes, the previous and next handlers and the favorite toggle all write back to
 * the same SharedPreferences file.
 */
package org.peltador.android.bhagavadgita;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SlokaViewActivity extends AppCompatActivity {

    /**
     * Rebuilt by every refreshContent call; refreshNote and the share action reach the current
     * page's fragment through the pager it is attached to.
     */
    public SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * One entry per sloka of currentChapter, indexed by pager position; its size becomes numPages.
     */
    public List<String> slokas;
    /**
     * Both lists are padded with empty strings up to numPages, so getItem can index any position;
     * an empty entry makes the fragment hide that commentary card.
     */
    public List<String> commentaries, commentariesSecondary;
    /**
     * Short titles taken from COMMENTARY_SHORT_TITLES by the selected index; the share action
     * compares them with the COMMENTARY_NONE entry to decide whether to include a commentary.
     */
    public String commentariesTitle, commentariesSecondaryTitle;
    public NotesDBHelper dbHelper;
    private ViewPager mViewPager;
    /**
     * Both are zero-based and shown one-based. currentSloka is the starting page, and the edit
     * action also sets it, while the pager's current item holds the live position.
     */
    public int currentChapter = 0, currentSloka = 0;
    /**
     * Indexed by page; mirrors the FAVORITE_IDENTIFIER flags of the current chapter and is rebuilt
     * on each refresh.
     */
    public boolean[] fav;
    /**
     * Reassigned on each refreshContent call; spe is reused for every write this activity makes.
     */
    public SharedPreferences sp;
    public SharedPreferences.Editor spe;
    /**
     * numPages equals the sloka count. currentFontSize holds the value taken from
     * FONT_SIZE_VALUES, while the preference stores only the index into that array.
     */
    public int numPages, currentFontSize;
    /**
     * Updated by changeTheme and used to pick the style of each dialog this activity builds.
     */
    public boolean DarkTheme = true;
    /**
     * Scratch value that getItem overwrites for each page it creates before passing it to the
     * fragment.
     */
    public String note;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Captured before refreshContent, which calls changeTheme and may flip DarkTheme.
        boolean wasDark = DarkTheme;
        // With the extras gone, refreshContent falls back to the saved last-read position rather
        // than the position the activity was first opened with.
        getIntent().removeExtra(MyConstants.CHAPTER_ID_IN_INTENT);
        getIntent().removeExtra(MyConstants.SLOKA_ID_IN_INTENT);
        refreshContent();
        setTitle(getString(R.string.chapter) + " " + Integer.toString(currentChapter + 1));
        // setTheme does not restyle the views already shown, so a theme changed meanwhile
        // recreates the activity.
        if (DarkTheme != wasDark)
            recreate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme has to run before setContentView inflates the layout for the theme to apply to
        // it.
        changeTheme();
        setContentView(R.layout.activity_sloka_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show the Up button in the action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Must come before refreshContent, because the adapter's getItem reads each page's note
        // through dbHelper.
        dbHelper = new NotesDBHelper(this);
        refreshContent();

        // The title shows the one-based chapter, e.g. currentChapter 1 gives the chapter string
        // followed by " 2".
        setTitle(getString(R.string.chapter) + " " + Integer.toString(currentChapter + 1));
        changeTheme();
    }

    @Override
    public void onResume() {
        // Re-reads the theme preference on each resume, so DarkTheme matches the stored setting
        // before any dialog uses it.
        changeTheme();
        super.onResume();
    }

    /**
     * Resolves the position, loads all texts, restores favorites and rebuilds the pager; onCreate
     * and onRestart both call it.
     */
    public void refreshContent() {
        changeTheme();

        // A non-cancelable progress dialog covers the load and is dismissed at the end, and a
        // caught load error does not skip the dismiss.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.loading_data));
        dialog.setCancelable(false);
        dialog.setInverseBackgroundForced(false);
        dialog.show();

        sp = getSharedPreferences(MyConstants.PREFERENCES_FILE, MODE_PRIVATE);
        spe = sp.edit();

        Intent intent = getIntent();
        // Chapter precedence is intent extra, then last-read preference, then 0, with -1 used as
        // the sentinel for each missing value.
        currentChapter = intent.getIntExtra(MyConstants.CHAPTER_ID_IN_INTENT, -1);
        if (currentChapter == -1) {
            currentChapter = sp.getInt(MyConstants.LAST_READ_CHAPTER_IDENTIFIER, -1);
            if (currentChapter == -1)
                currentChapter = 0;
        }
        // The sloka preference key depends on the chapter, so this lookup must follow the chapter
        // lookup. E.g. with no extras, saved chapter 3 and a stored value of 10 for that chapter,
        // chapter 4 opens at sloka 11 as displayed.
        currentSloka = intent.getIntExtra(MyConstants.SLOKA_ID_IN_INTENT, -1);
        if (currentSloka == -1) {
            currentSloka = sp.getInt(MyConstants.LAST_READ_SLOKA_IN_CHAPTER_IDENTIFIER(currentChapter), -1);
            if (currentSloka == -1)
                currentSloka = 0;
        }
        // The stored preference is an index, and the array value at that index becomes the text
        // size in dip.
        currentFontSize = MyConstants.FONT_SIZE_VALUES[sp.getInt(MyConstants.FONT_SIZE_IDENTIFIER, MyConstants.DEFAULT_FONT_SIZE)];

        // The resolved position is saved right away, so a position given by intent extras becomes
        // the new last-read position.
        spe.putInt(MyConstants.LAST_READ_CHAPTER_IDENTIFIER, currentChapter);
        spe.putInt(MyConstants.LAST_READ_SLOKA_IN_CHAPTER_IDENTIFIER(currentChapter), currentSloka);
        spe.apply();

        try {
            // Load errors are printed and otherwise ignored, so the steps below run on whatever
            // the lists and numPages hold afterwards.
            getContent();
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        // Sized by numPages, so getContent has to run first.
        fav = new boolean[numPages];
        String key;
        for (int i = 0; i < numPages; ++i) {
            key = MyConstants.FAVORITE_IDENTIFIER(currentChapter, i);
            fav[i] = sp.getBoolean(key, false);
        }

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        mViewPager = (ViewPager) findViewById(R.id.sloka_container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Called after setAdapter so the pager knows the page count when it jumps to the starting
        // sloka.
        mViewPager.setCurrentItem(currentSloka);
        // Drops the listener an earlier call added, so each page change is saved once.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Makes onCreateOptionsMenu run again so the favorite icon matches the page just
                // selected, and the new position is saved as last read.
                invalidateOptionsMenu();
                spe.putInt(MyConstants.LAST_READ_CHAPTER_IDENTIFIER, currentChapter);
                spe.putInt(MyConstants.LAST_READ_SLOKA_IN_CHAPTER_IDENTIFIER(currentChapter),
                        mViewPager.getCurrentItem());
                spe.apply();
            }
        });

        dialog.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sloka_view, menu);
        // The icon comes from the saved flag for the page shown; if the flag is not set, the icon
        // from the menu resource stays.
        String key = MyConstants.FAVORITE_IDENTIFIER(currentChapter, mViewPager.getCurrentItem());

        boolean isFav = sp.getBoolean(key, false);
        if (isFav)
            menu.findItem(R.id.action_favorite).setIcon(R.drawable.ic_favorite_white_24dp);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Opens a dialog with an editable note for the page shown, with Save and Delete
            // buttons that both refresh the page's note text.
            case R.id.action_edit:
                AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(this,
                        (DarkTheme) ? R.style.AppThemeDark : R.style.AppTheme);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View npView = inflater.inflate(R.layout.fragment_notes_edit, null);

                final EditText editNote = (EditText) npView.findViewById(R.id.edittext_note);
                // Set to the shown page so save, delete and refreshNote all act on the same sloka.
                currentSloka = mViewPager.getCurrentItem();
                String note = dbHelper.readNote(currentChapter, currentSloka);
                // An empty result counts as no note, so the field shows a hint instead of text.
                if (note.length() > 0)
                    editNote.setText(note);
                else
                    editNote.setHint(getString(R.string.insert_note));
                // Places the cursor after any existing text.
                editNote.setSelection(editNote.getText().length());

                alertDialogBuilder1.setView(npView)
                        .setTitle(getString(R.string.action_edit_note))
                        .setPositiveButton(getString(R.string.action_save),   //Insert Note
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dbHelper.insertNote(currentChapter, currentSloka, editNote.getText().toString());
                                        refreshNote();
                                    }
                                })
                        .setNegativeButton(getString(R.string.action_delete),   //Delete note
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dbHelper.deleteNote(currentChapter, currentSloka);
                                        refreshNote();
                                    }
                                });

                AlertDialog alertDialogNotes = alertDialogBuilder1.create();
                alertDialogNotes.show();

                return super.onOptionsItemSelected(item);

            // Builds a plain-text message for a chooser of sending apps from the page's position,
            // selected commentaries and visible note.
            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                int pos = mViewPager.getCurrentItem();

                // Uses one-based numbers, e.g. chapter index 1 and page 46 give the format
                // arguments 2 and 47.
                String sharingText = String.format(getString(R.string.chapter_sloka),
                        currentChapter + 1, pos + 1);
                // This section is added when the primary selection is not the none entry, and it
                // carries the sloka text, the commentary title and that page's commentary.
                if (!commentariesTitle.equals(MyConstants.COMMENTARY_SHORT_TITLES[MyConstants.COMMENTARY_NONE])) {
                    sharingText += "\n" + slokas.get(pos);
                    //add commentary title
                    sharingText += "\n" + commentariesTitle;
                    sharingText += "\n" + commentaries.get(pos);
                }

                if (!commentariesSecondaryTitle.equals(MyConstants.COMMENTARY_SHORT_TITLES[MyConstants.COMMENTARY_NONE])) {
                    sharingText += "\n" + commentariesSecondaryTitle;
                    sharingText += "\n" + commentariesSecondary.get(pos);
                }
                // The pager keeps neighbouring pages alive, so the note line is taken from the
                // current page's fragment, as refreshNote does.
                TextView curNoteTextView = ((PlaceholderFragment) mSectionsPagerAdapter.instantiateItem(mViewPager, pos)).noteTextView;
                String curNote = curNoteTextView.getText().toString();

                // The note line shows the no_note placeholder when there is no note, and that
                // placeholder is left out of the message.
                if (!curNote.equals(getString(R.string.no_note))) {
                    sharingText += "\n" + getString(R.string.title_your_notes);
                    sharingText += "\n" + curNote;
                }
                sharingText += "\n";

                sendIntent.putExtra(Intent.EXTRA_TEXT, sharingText);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getString(R.string.title_share)));
                break;
            case R.id.action_favorite:
                // Toggles the page's flag and icon, and moves the stored favorites total up or
                // down by one to match.
                int curItem = mViewPager.getCurrentItem();
                if (fav[curItem]) {
                    fav[curItem] = false;
                    item.setIcon(R.drawable.ic_favorite_border_white_24dp);
                    spe.putInt(MyConstants.NUM_FAVORITES_IDENTIFIER, sp.getInt(MyConstants.NUM_FAVORITES_IDENTIFIER, 0) - 1);
                } else {
                    fav[curItem] = true;
                    item.setIcon(R.drawable.ic_favorite_white_24dp);
                    spe.putInt(MyConstants.NUM_FAVORITES_IDENTIFIER, sp.getInt(MyConstants.NUM_FAVORITES_IDENTIFIER, 0) + 1);
                }
                spe.putBoolean(MyConstants.FAVORITE_IDENTIFIER(currentChapter, curItem), fav[curItem]);
                // commit writes synchronously, so the flag and the updated total are stored before
                // the handler returns.
                spe.commit();
                break;

            case R.id.action_settings:
                // On return, onRestart reloads content with any changed preferences.
                startActivity(new Intent(this, SettingsActivity.class));
                break;

            case R.id.action_help:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,
                        (DarkTheme) ? R.style.DialogStyleDark : R.style.DialogStyleLight);

                alertDialogBuilder.setTitle(getString(R.string.action_help))
                        .setMessage(getText(R.string.help_text))
                        .setPositiveButton(getString(R.string.action_got_it),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                // The dialog is widened to fill the screen in both directions, using a copy of its
                // window attributes that is applied after show().
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(alertDialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                alertDialog.show();
                alertDialog.getWindow().setAttributes(lp);

                break;
            case R.id.action_goto:
                // Uses the platform fragment manager rather than the support one.
                SlokaPickerFragment dialog = new SlokaPickerFragment();
                dialog.show(this.getFragmentManager(), "SlokaPickerFragment");
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Re-reads the note for currentChapter and currentSloka and puts it into the fragment at the
     * pager's current position. The work is posted to the UI thread because it touches a view. For
     * a page that is already alive, instantiateItem returns the existing fragment, so the visible
     * text changes in place.
     */
    public void refreshNote() {
        runOnUiThread(new Runnable() {
            public void run() {
                FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) mViewPager.getAdapter();
                PlaceholderFragment f = (PlaceholderFragment) adapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
                String note = dbHelper.readNote(currentChapter, currentSloka);
                f.UpdateNoteText(note);
            }
        });
    }

    /**
     * Picks the sloka XML by the language preference, then reads the primary and secondary
     * commentaries chosen in preferences. Each list is filled only from the current chapter's
     * element.
     */
    private void getContent() throws XmlPullParserException, IOException {
        int resId = 0;

        int LANGUAGE = sp.getInt(MyConstants.LANGUAGE_IDENTIFIER, MyConstants.DEFAULT_LANGUAGE);

        switch (LANGUAGE) {
            case MyConstants.LANGUAGE_BENGALI:
                resId = R.xml.sloka_bengali;
                break;
            case MyConstants.LANGUAGE_ENGLISH:
                resId = R.xml.sloka_roman;
                break;
            case MyConstants.LANGUAGE_GUJARATI:
                resId = R.xml.sloka_gujarati;
                break;
            case MyConstants.LANGUAGE_KANNADA:
                resId = R.xml.sloka_kannada;
                break;
            case MyConstants.LANGUAGE_MALAYALAM:
                resId = R.xml.sloka_malayalam;
                break;
            case MyConstants.LANGUAGE_ORIYA:
                resId = R.xml.sloka_oriya;
                break;
            case MyConstants.LANGUAGE_PUNJABI:
                resId = R.xml.sloka_punjabi;
                break;
            case MyConstants.LANGUAGE_SANSKRIT:
                resId = R.xml.sloka_sanskrit;
                break;
            case MyConstants.LANGUAGE_TAMIL:
                resId = R.xml.sloka_tamil;
                break;
            case MyConstants.LANGUAGE_TELUGU:
                resId = R.xml.sloka_telugu;
                break;
            default:
                break;
        }

        // Each list is replaced by a new one, so adapters or fragments built earlier keep no link
        // to the new content.
        if (slokas != null)
            slokas.clear();
        slokas = new ArrayList<>();
        ReadStringsFromXml(resId, slokas);
        // The sloka count sets the page count that both commentary lists are padded to.
        numPages = slokas.size();

        int COMMENTARY = sp.getInt(MyConstants.COMMENTARY_IDENTIFIER, MyConstants.DEFAULT_COMMENTARY);
        // COMMENTARY_NONE maps to -1, which ReadStringsFromXml skips, so the list ends up as empty
        // strings only and every page hides that card.
        resId = findCommentaryResourceId(COMMENTARY);

        if (commentaries != null)
            commentaries.clear();
        commentaries = new ArrayList<>();
        ReadStringsFromXml(resId, commentaries);
        // E.g. with 47 slokas and 40 commentary entries read, 7 empty strings are appended so
        // positions 40 to 46 still resolve.
        for (int i = commentaries.size(); i < numPages; ++i)
            commentaries.add("");
        // The title is set from the selected index even when that index is the none entry, and the
        // share action checks this.
        commentariesTitle = MyConstants.COMMENTARY_SHORT_TITLES[COMMENTARY];

        int COMMENTARY_SECONDARY = sp.getInt(MyConstants.COMMENTARY_SECONDARY_IDENTIFIER, MyConstants.DEFAULT_COMMENTARY_SECONDARY);
        resId = findCommentaryResourceId(COMMENTARY_SECONDARY);

        if (commentariesSecondary != null)
            commentariesSecondary.clear();
        commentariesSecondary = new ArrayList<>();
        ReadStringsFromXml(resId, commentariesSecondary);
        for (int i = commentariesSecondary.size(); i < numPages; ++i)
            commentariesSecondary.add("");
        commentariesSecondaryTitle = MyConstants.COMMENTARY_SHORT_TITLES[COMMENTARY_SECONDARY];
    }

    /**
     * Maps a commentary preference value to its XML resource id. The none entry and any unknown
     * value both give -1, which ReadStringsFromXml treats as nothing to read.
     */
    public int findCommentaryResourceId(int COMMENTARY) {
        int resId;
        switch (COMMENTARY) {
            case MyConstants.COMMENTARY_NONE:
                resId = -1;
                break;
            case MyConstants.WORD_BY_WORD_MEANING:
                resId = R.xml.word_by_word_meaning;
                break;
            case MyConstants.COMMENTARY_SHANKARACHARYA:
                resId = R.xml.commentary_sanskrit_sankaracharya;
                break;
            case MyConstants.COMMENTARY_RAMANUJACHARYA:
                resId = R.xml.commentary_sanskrit_ramanuja;
                break;
            case MyConstants.COMMENTARY_MADHAVACHARYA:
                resId = R.xml.commentary_sanskrit_madhavacharya;
                break;
            case MyConstants.COMMENTARY_CHINMAYANANDA:
                resId = R.xml.commentary_hindi_chinmayananda;
                break;
            case MyConstants.COMMENTARY_TEJOMAYANANDA:
                resId = R.xml.trans_hindi_tajomayananda;
                break;
            case MyConstants.COMMENTARY_RAMSUKHDAS:
                resId = R.xml.trans_hindi_ramsukhdas;
                break;
            case MyConstants.COMMENTARY_GAMBHIRANANDA:
                resId = R.xml.trans_english_gambhirananda;
                break;
            case MyConstants.COMMENTARY_ADIDEVANANDA:
                resId = R.xml.trans_english_adidevananda;
                break;
            case MyConstants.COMMENTARY_SIVANANDA:
                resId = R.xml.trans_english_sivananda;
                break;
            default:
                resId = -1;
                break;
        }
        return resId;
    }

    // Adds the text of every child element of the current chapter's <chapter> element to the list.
    public void ReadStringsFromXml(int file, List<String> container) throws XmlPullParserException, IOException {
        // A negative id leaves the container unchanged.
        if (file < 0)
            return;

        XmlResourceParser xrp = this.getResources().getXml(file);
        // Moves past the start-of-document event so the loop starts at the first real event.
        xrp.next();
        int eventType = xrp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if ((eventType == XmlPullParser.START_TAG) && (xrp.getName().equalsIgnoreCase("chapter"))) {
                // A chapter element is matched by its first attribute read as an int, compared
                // one-based; e.g. currentChapter 0 matches the value 1. An attribute that does not
                // parse gives the default 0.
                if (xrp.getAttributeIntValue(0, 0) == currentChapter + 1) {
                    // depth counts open elements, starting at 1 for the chapter itself, and the
                    // loop ends at the chapter's own end tag.
                    int depth = 1;
                    while (depth != 0) {
                        switch (xrp.next()) {
                            case XmlPullParser.START_TAG:
                                // Each child element is expected to hold only text. The event
                                // right after its start tag is consumed here, and a child with no
                                // text adds the no_content string instead, so every child still
                                // yields one list entry and entries stay aligned with page
                                // positions. An empty child's end tag is consumed with it, so
                                // depth is raised only when that end tag is still to come.
                                if (xrp.next() == XmlPullParser.TEXT)
                                    container.add(xrp.getText());
                                else container.add(getString(R.string.no_content));
                                if (xrp.getEventType() != XmlPullParser.END_TAG)
                                    depth++;
                                break;
                            case XmlPullParser.END_TAG:
                                depth--;
                                break;
                            default:
                                break;
                        }
                    }
                    // Leaves the outer loop once the chapter has been read, so later chapters are
                    // not scanned.
                    break;
                } else {
                    // A chapter that does not match is skipped whole by counting nested start and
                    // end tags until its end tag is reached.
                    int depth = 1;
                    while (depth != 0) {
                        switch (xrp.next()) {
                            case XmlPullParser.START_TAG:
                                depth++;
                                break;
                            case XmlPullParser.END_TAG:
                                depth--;
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            eventType = xrp.next();
        }
        // Releases the parser once reading is done.
        xrp.close();
    }

    /**
     * Makes one page fragment per position from the activity's lists. As a
     * FragmentStatePagerAdapter it keeps live fragments only near the current page and saves the
     * state of the others.
     */
    private class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // The note is read when the fragment is created, so a later edit reaches an existing
            // page only through refreshNote.
            note = dbHelper.readNote(currentChapter, position);
            // All texts go into the fragment's argument bundle, so a fragment recreated by the
            // pager keeps its content.
            return PlaceholderFragment.create(currentChapter,
                    position,
                    slokas.get(position),
                    commentaries.get(position),
                    commentariesTitle,
                    commentariesSecondary.get(position),
                    commentariesSecondaryTitle,
                    currentFontSize,
                    note,
                    SlokaViewActivity.this);
        }


        @Override
        public int getCount() {
            // Equals the sloka count, and both commentary lists are padded to it, so every
            // position indexes all three lists.
            return numPages;
        }
    }

    /**
     * One sloka page. Its text comes only from the argument bundle that create fills, and long
     * pressing any text view copies that text to the clipboard.
     */
    public static class PlaceholderFragment extends Fragment implements View.OnLongClickListener {
        /**
         * Keys of the argument bundle written by create and read back in onCreate.
         */
        public static final String ARG_CHAPTER = "chapter";
        public static final String ARG_PAGE = "page";
        public static final String ARG_SLOKA = "sloka";
        public static final String ARG_COMMENTARY = "commentary";
        public static final String ARG_COMMENTARY_TITLE = "commentary_title";
        public static final String ARG_COMMENTARY_SECONDARY = "commentary_secondary";
        public static final String ARG_COMMENTARY_SECONDARY_TITLE = "commentary_secondary_title";
        public static final String ARG_FONTSIZE = "font_size";
        public static final String ARG_NOTE = "note";

        /**
         * Static and shared by all fragments. Each create() call overwrites it with the
         * application context, so no finished activity is kept, and onLongClick uses it to reach
         * the clipboard.
         */
        static Context context;
        /**
         * Set in onCreateView and stays null until the view exists; refreshNote and the share
         * action read or update it.
         */
        public TextView noteTextView;
        private int mChapterNumber, mPageNumber, mFontSize;
        private String mSloka, mCommentary, mCommentaryTitle, mCommentarySecondary, mCommentarySecondaryTitle, mNote;

        public PlaceholderFragment() {
        }

        /**
         * An empty note shows the no_note placeholder, which the share action relies on to leave
         * the note out. It returns true in every case.
         */
        public boolean UpdateNoteText(String newNote) {
            if (newNote.length() > 0)
                noteTextView.setText(newNote);
            else
                noteTextView.setText(R.string.no_note);
            return true;
        }

        /**
         * Packs every value into the argument bundle and updates the shared static context.
         */
        public static PlaceholderFragment create(int chapterNumber,
                                                 int pageNumber,
                                                 String sloka,
                                                 String commentary,
                                                 String commentaryTitle,
                                                 String commentarySecondary,
                                                 String commentarySecondaryTitle,
                                                 int fontSize, String note, Context c) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_CHAPTER, chapterNumber);
            args.putInt(ARG_PAGE, pageNumber);
            args.putString(ARG_SLOKA, sloka);
            args.putString(ARG_COMMENTARY, commentary);
            args.putString(ARG_COMMENTARY_TITLE, commentaryTitle);
            args.putString(ARG_COMMENTARY_SECONDARY, commentarySecondary);
            args.putString(ARG_COMMENTARY_SECONDARY_TITLE, commentarySecondaryTitle);
            args.putInt(ARG_FONTSIZE, fontSize);
            args.putString(ARG_NOTE, note);
            context = c.getApplicationContext();

            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public boolean onLongClick(View v) {
            String text = ((TextView) v).getText().toString();
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(getString(R.string.copied_content_label), text);
            clipboard.setPrimaryClip(clip);

            Snackbar.make(v, String.format(getString(R.string.copied_content), text.substring(0, Math.min(5, text.length()))), Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show();
            return true;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Runs before onCreateView, which relies on these fields being filled.
            mChapterNumber = getArguments().getInt(ARG_CHAPTER);
            mPageNumber = getArguments().getInt(ARG_PAGE);
            mSloka = getArguments().getString(ARG_SLOKA);
            mCommentary = getArguments().getString(ARG_COMMENTARY);
            mCommentaryTitle = getArguments().getString(ARG_COMMENTARY_TITLE);
            mCommentarySecondary = getArguments().getString(ARG_COMMENTARY_SECONDARY);
            mCommentarySecondaryTitle = getArguments().getString(ARG_COMMENTARY_SECONDARY_TITLE);
            mFontSize = getArguments().getInt(ARG_FONTSIZE);
            mNote = getArguments().getString(ARG_NOTE);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_sloka_view, container, false);

            TextView sloka_number_tv = (TextView) rootView.findViewById(R.id.sloka_number_tv);
            // Shows "n/total" with a one-based page number and the chapter's total from
            // SLOKAS_PER_CHAPTER, e.g. page 4 in chapter index 1 shows 5 over the entry at index
            // 1.
            sloka_number_tv.setText(getString(R.string.sloka) + " " +
                    Integer.toString(mPageNumber + 1) + "/" +
                    Integer.toString(MyConstants.SLOKAS_PER_CHAPTER[mChapterNumber]));

            // The same cached typeface is applied to the sloka and both commentaries, but not to
            // the note.
            Typeface customFont = TypefaceCache.get(getActivity().getAssets(), 0);

            final TextView sloka_tv = (TextView) rootView.findViewById(R.id.sloka_tv);
            sloka_tv.setTypeface(customFont);
            sloka_tv.setText(mSloka);
            sloka_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mFontSize);
            sloka_tv.setOnLongClickListener(this);

            // An empty commentary, including the padding added in getContent, hides its whole
            // card.
            if (mCommentary.length() > 0) {
                CardView card_view_commentary_tv = (CardView) rootView.findViewById(R.id.card_view_commentary_tv);
                final TextView commentary_tv = (TextView) rootView.findViewById(R.id.commentary_tv);
                card_view_commentary_tv.setVisibility(View.VISIBLE);
                TextView commentary_title_tv = (TextView) rootView.findViewById(R.id.commentary_title_tv);
                commentary_title_tv.setText(mCommentaryTitle);
                commentary_tv.setTypeface(customFont);
                commentary_tv.setText(mCommentary);
                commentary_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mFontSize);
                commentary_tv.setOnLongClickListener(this);
                // setTextAlignment needs API 17. Word-by-word meaning is recognised by its title
                // and centred, and any other commentary inherits its alignment.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (mCommentaryTitle.equals(MyConstants.COMMENTARY_SHORT_TITLES[MyConstants.WORD_BY_WORD_MEANING]))
                        rootView.findViewById(R.id.commentary_tv).setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                    else
                        rootView.findViewById(R.id.commentary_tv).setTextAlignment(TextView.TEXT_ALIGNMENT_INHERIT);
                }
            } else
                rootView.findViewById(R.id.card_view_commentary_tv).setVisibility(View.GONE);

            if (mCommentarySecondary.length() > 0) {
                rootView.findViewById(R.id.card_view_secondary_commentary_tv).setVisibility(View.VISIBLE);

                final TextView commentarySecondary_tv = (TextView) rootView.findViewById(R.id.commentary_secondary_tv);
                commentarySecondary_tv.setTypeface(customFont);
                commentarySecondary_tv.setText(mCommentarySecondary);
                commentarySecondary_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mFontSize);

                TextView commentarySecondary_title_tv = (TextView) rootView.findViewById(R.id.commentary_secondary_title_tv);
                commentarySecondary_title_tv.setText(mCommentarySecondaryTitle);
                commentarySecondary_tv.setOnLongClickListener(this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (mCommentarySecondaryTitle.equals(MyConstants.COMMENTARY_SHORT_TITLES[MyConstants.WORD_BY_WORD_MEANING]))
                        rootView.findViewById(R.id.commentary_secondary_tv).setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                    else
                        rootView.findViewById(R.id.commentary_secondary_tv).setTextAlignment(TextView.TEXT_ALIGNMENT_INHERIT);
                }

            } else
                rootView.findViewById(R.id.card_view_secondary_commentary_tv).setVisibility(View.GONE);

            // Assigned before UpdateNoteText, which writes into it.
            noteTextView = (TextView) rootView.findViewById(R.id.note_tv);
            UpdateNoteText(mNote);
            noteTextView.setOnLongClickListener(this);
            noteTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mFontSize);


            TextView sloka_number = (TextView) rootView.findViewById(R.id.sloka_number_tv);
            // Long pressing the sloka number opens the same picker as the goto action; returning
            // false leaves the long press unconsumed.
            sloka_number.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    SlokaPickerFragment dialog = new SlokaPickerFragment();
                    dialog.show(getActivity().getFragmentManager(), "SlokaPickerFragment");
                    return false;
                }
            });

            return rootView;
        }
    }


    /**
     * Moves one page back. On the first page of a later chapter it asks to open the previous
     * chapter at its last sloka; on the first page of chapter 0 it does nothing. onKeyDown also
     * calls it with the volume-up key.
     */
    public void prevSloka(View view) {
        if (mViewPager.getCurrentItem() > 0) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
            // The new position is saved synchronously with commit.
            spe.putInt(MyConstants.LAST_READ_SLOKA_IN_CHAPTER_IDENTIFIER(currentChapter), mViewPager.getCurrentItem());
            spe.commit();
        } else if (currentChapter > 0) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,
                    (DarkTheme) ? R.style.DialogStyleDark : R.style.DialogStyleLight);

            alertDialogBuilder.setMessage(getText(R.string.action_goto_prev_chapter))
                    .setPositiveButton(getString(R.string.action_yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Starts a new instance of this activity with extras. E.g.
                                    // from chapter index 3 it opens index 2 at
                                    // SLOKAS_PER_CHAPTER[2] - 1, the last page of that chapter.
                                    Intent intent = new Intent(SlokaViewActivity.this, SlokaViewActivity.class);
                                    intent.putExtra(MyConstants.CHAPTER_ID_IN_INTENT, currentChapter - 1);
                                    intent.putExtra(MyConstants.SLOKA_ID_IN_INTENT, MyConstants.SLOKAS_PER_CHAPTER[currentChapter - 1] - 1);
                                    startActivity(intent);
                                }
                            })
                    .setNegativeButton(getString(R.string.action_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Moves one page forward. Past the last page it offers the next chapter only while
     * currentChapter is below 17, so at index 17 the last page does nothing. onKeyDown also calls
     * it with the volume-down key.
     */
    public void nextSloka(View view) {
        if (mViewPager.getCurrentItem() < numPages - 1) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            spe.putInt(MyConstants.LAST_READ_SLOKA_IN_CHAPTER_IDENTIFIER(currentChapter), mViewPager.getCurrentItem());
            spe.commit();
        } else if (currentChapter < 17) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,
                    (DarkTheme) ? R.style.DialogStyleDark : R.style.DialogStyleLight);

            alertDialogBuilder.setMessage(getText(R.string.action_goto_next_chapter))
                    .setPositiveButton(getString(R.string.action_yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The next chapter always opens at its first sloka.
                                    Intent intent = new Intent(SlokaViewActivity.this, SlokaViewActivity.class);
                                    intent.putExtra(MyConstants.CHAPTER_ID_IN_INTENT, currentChapter + 1);
                                    intent.putExtra(MyConstants.SLOKA_ID_IN_INTENT, 0);
                                    startActivity(intent);
                                }
                            })
                    .setNegativeButton(getString(R.string.action_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume down goes forward and volume up goes back; both return true, so the key press is
        // consumed here.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            nextSloka(findViewById(R.id.btn_next_sloka));
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            prevSloka(findViewById(R.id.btn_prev_sloka));
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The key-up events of the two volume keys are consumed too, so they never reach the
        // default handling; every other key goes to super.
        return keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || super.onKeyUp(keyCode, event);
    }

    public void changeTheme() {
        // Uses a local preferences handle because onCreate calls this before refreshContent
        // assigns the sp field. The theme is dark when the preference was never set.
        SharedPreferences sp = getSharedPreferences(MyConstants.PREFERENCES_FILE, MODE_PRIVATE);
        boolean dark = sp.getBoolean(MyConstants.THEME_DARK, true);

        if (dark) {
            setTheme(R.style.AppThemeDark);
            DarkTheme = true;
            Log.d("a", "Setting dark theme");
        } else {
            setTheme(R.style.AppTheme);
            DarkTheme = false;
            Log.d("a", "Setting light theme");
        }
    }


}
