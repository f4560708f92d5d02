/*
 * Reads the sloka labels of every stored note when the screen is created and shows them in a
 * one-line list. A tapped label is turned back into 0-based chapter and sloka extras for
 * SlokaViewActivity.
 */
package org.peltador.android.bhagavadgita;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Lists every sloka that has a note. Tapping one opens that sloka.
 */
public class NotesListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The list is final and captured by the click listener, which must parse the same rows the
        // adapter shows. It is read once here and not reloaded while this screen lives.
        final List<String> slokaList = new NotesDBHelper(this).getSlokaList();
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, slokaList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                // Rows read "Chapter X Verse Y" with 1-based numbers; the extras are 0-based.
                String[] parts = slokaList.get(position).split(" ");
                Intent intent = new Intent(NotesListActivity.this, SlokaViewActivity.class);
                // For "Chapter 2 Verse 47", splitting on spaces gives parts[1] = "2" and parts[3]
                // = "47", so the extras become chapter 1 and sloka 46.
                intent.putExtra(MyConstants.CHAPTER_ID_IN_INTENT, Integer.parseInt(parts[1]) - 1);
                intent.putExtra(MyConstants.SLOKA_ID_IN_INTENT, Integer.parseInt(parts[3]) - 1);
                startActivity(intent);
            }
        });
    }
}
