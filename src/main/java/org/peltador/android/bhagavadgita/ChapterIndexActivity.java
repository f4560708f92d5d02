/*
 * Sets up a list screen with a toolbar whose Up arrow is enabled and fills the list through
 * DoubleListAdapter with each chapter's name over its English title. A tap starts
 * SlokaViewActivity with the row's position as the chapter.
 */
package org.peltador.android.bhagavadgita;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Lists the 18 chapters. Tapping one opens it at the sloka last read in that chapter, as only the
 * chapter is passed on.
 */
public class ChapterIndexActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The guard skips the Up arrow if no action bar is in place.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new DoubleListAdapter(this, MyConstants.CHAPTER_NAMES, MyConstants.CHAPTER_NAMES_ENG));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                Intent intent = new Intent(ChapterIndexActivity.this, SlokaViewActivity.class);
                // The row position is the 0-based chapter, so the third row, position 2, opens
                // chapter 3. No sloka extra is added, so SlokaViewActivity picks the sloka itself.
                intent.putExtra(MyConstants.CHAPTER_ID_IN_INTENT, position);
                startActivity(intent);
            }
        });
    }
}
