/*
 * Lists every sloka marked as favorite in preferences and opens the tapped one in
 * SlokaViewActivity. onCreate scans each chapter and sloka once, filling three lists kept in step
 * by position: the shown text, the 0-based chapter and the 0-based sloka. A snackbar appears when
 * nothing is marked.
 */
package org.peltador.android.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends BaseActivity {
    public SharedPreferences sp;
    /**
     * These three lists always have the same length, and index i in each describes the same
     * favorite.
     */
    public List<String> foundDescriptions;
    public List<Integer> foundChapters;
    public List<Integer> foundSlokas;
    public ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        foundDescriptions = new ArrayList<String> ();
        foundChapters = new ArrayList<Integer> ();
        foundSlokas = new ArrayList<Integer> ();
        sp = getSharedPreferences(MyConstants.PREFERENCES_FILE, MODE_PRIVATE);

        // Chapter-major order, so favorites appear in reading order.
        for (int iChapter = 0; iChapter < MyConstants.NUM_CHAPTERS; iChapter++) {
            for (int iSloka = 0; iSloka < MyConstants.SLOKAS_PER_CHAPTER[iChapter]; iSloka++) {
                // Each chapter and sloka pair has its own boolean key; a missing key counts as not
                // a favorite.
                String key = MyConstants.FAVORITE_IDENTIFIER(iChapter, iSloka);

                //noinspection ResourceType
                if (sp.getBoolean(key, false)) {
                    // Shown 1-based: chapter index 1 with sloka index 4 is displayed as chapter 2,
                    // sloka 5.
                    foundDescriptions.add(
                            String.format(
                                    getString(R.string.chapter_sloka),
                                    iChapter + 1, iSloka + 1
                            )
                    );
                    foundChapters.add(iChapter);
                    foundSlokas.add(iSloka);
                }
            }
        }

        listView = (ListView) findViewById(R.id.favoritesList);

        // The adapter shows foundDescriptions, so a list position matches the index into the other
        // two lists.
        final ArrayAdapter<String> adapter = new ArrayAdapter<> (
            this,
            android.R.layout.simple_list_item_1,
            android.R.id.text1,
            foundDescriptions
        );

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

                int chapter = foundChapters.get(position);
                int sloka = foundSlokas.get(position);

                // The extras carry the 0-based indices as stored.
                Intent intent = new Intent(FavoritesActivity.this, SlokaViewActivity.class);

                //noinspection ResourceType
                intent.putExtra(MyConstants.CHAPTER_ID_IN_INTENT, chapter);
                //noinspection ResourceType
                intent.putExtra(MyConstants.SLOKA_ID_IN_INTENT, sloka);

                startActivity(intent);
            }
        });

        // The list stays empty, and only this message tells the reader why.
        if (foundChapters.isEmpty()) {
            Snackbar.make(
                    findViewById(R.id.favoritesList),
                    getString(R.string.no_favorite),
                    Snackbar.LENGTH_LONG
            ).setAction("Action", null).show();
        }
    }
}
