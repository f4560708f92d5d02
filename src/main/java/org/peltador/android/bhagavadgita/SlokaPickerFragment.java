/*
 * Builds a "Go to" dialog with two spinners, one for chapter and one for sloka, styled dark or
 * light from a stored preference. Choosing a chapter rebuilds the sloka spinner so it lists as
 * many entries as that chapter's count in SLOKAS_PER_CHAPTER. Pressing the positive button reads
 * both zero-based selections and starts SlokaViewActivity with them as intent extras.
 */
package org.peltador.android.bhagavadgita;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class SlokaPickerFragment extends DialogFragment {
	/**
	 * Set in onCreateDialog before any listener is attached, so the chapter listener can build
	 * adapters with it.
	 */
	public Activity currActivity;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Defaults to true, so the dark style is used until the preference is stored.
		boolean theme = this.getActivity().getSharedPreferences(MyConstants.PREFERENCES_FILE,
				Context.MODE_PRIVATE).getBoolean(MyConstants.THEME_DARK, true);

		setStyle(STYLE_NO_TITLE, theme? R.style.DialogStyleDark: R.style.DialogStyleLight);
				
		// The builder gets the same style as the fragment, so the dialog and its spinners match.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), theme? R.style.DialogStyleDark: R.style.DialogStyleLight);
		
		LayoutInflater inflater = (LayoutInflater)getActivity()
			    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		//Activity for setting context for later use in onItemSelected
		currActivity = this.getActivity();
		
		View npView = inflater.inflate(R.layout.fragment_sloka_picker, null);
		
		final Spinner chapterSpinner = (Spinner) npView.findViewById(R.id.chapter_spinner);
		final Spinner slokaSpinner = (Spinner) npView.findViewById(R.id.sloka_spinner);
		
		//Strings for initial values
		String[] chapterIndices = new String[MyConstants.NUM_CHAPTERS];
		for(int i = 0; i < MyConstants.NUM_CHAPTERS; i++) {
			chapterIndices[i] = getString(R.string.chapter) + " " + Integer.toString(i+1);
		}
		
		// The starting sloka list uses chapter 0's count because the chapter spinner first shows
		// its first entry.
		String[] slokaIndices = new String[MyConstants.SLOKAS_PER_CHAPTER[0]];
		for(int i = 0; i < MyConstants.SLOKAS_PER_CHAPTER[0]; i++) {
			slokaIndices[i] = getString(R.string.sloka) + " " + Integer.toString(i+1);
		}

		ArrayAdapter<String> chapterAdapter = new ArrayAdapter<String>(currActivity, R.layout.spinner_item, chapterIndices);
		
		chapterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		chapterSpinner.setAdapter(chapterAdapter);
		
		//Loading initial sloka items
		ArrayAdapter<String> slokaAdapter = new ArrayAdapter<String>(currActivity, R.layout.spinner_item, slokaIndices);
		
		slokaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		slokaSpinner.setAdapter(slokaAdapter);
		
		// Spinners also report their first selection after layout, so this runs once when the
		// dialog opens and rebuilds the list for chapter 0.
		chapterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				//Create a new list for sloka spinner.
				final int selectedChapter = (int)chapterSpinner.getSelectedItemId();
				String[] slokaIndices = new String[MyConstants.SLOKAS_PER_CHAPTER[selectedChapter]];
				for(int i = 0; i < MyConstants.SLOKAS_PER_CHAPTER[selectedChapter]; i++) {
					slokaIndices[i] = getString(R.string.sloka) + " " + Integer.toString(i+1);
				}
				
				//Create a new adapter
				ArrayAdapter<String> slokaAdapter = new ArrayAdapter<String>(currActivity, R.layout.spinner_item, slokaIndices);
				
				//Set the adapter to the required spinner
				slokaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
				// A new adapter resets the sloka selection to its first entry, so a sloka chosen
				// earlier is not kept across chapters.
				slokaSpinner.setAdapter(slokaAdapter);
				
				slokaAdapter.notifyDataSetChanged();
				
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
		
		// No work is done on sloka selection; the choice is read only when the positive button is
		// pressed.
		slokaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
		
		builder.setView(npView)
		.setTitle("Go to")
               .setPositiveButton(getString(R.string.action_go), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int whichButton) {
                	   int chapter = (int) chapterSpinner.getSelectedItemId();
                	   int sloka = (int) slokaSpinner.getSelectedItemId();
                	   // Skips navigation unless the sloka index is below the chapter's count;
                	   // with a count of 47, indices 0 to 46 pass.
                	   if(MyConstants.SLOKAS_PER_CHAPTER[chapter] > sloka) {
	                	   Intent intent = new Intent(getActivity(), SlokaViewActivity.class);
	                	   // Both extras are zero-based positions, not the numbers shown in the
	                	   // labels.
	                	   intent.putExtra(MyConstants.CHAPTER_ID_IN_INTENT, chapter);
	                	   intent.putExtra(MyConstants.SLOKA_ID_IN_INTENT, sloka);
	                	   startActivity(intent);
                	   }
                   }
               })
               .setNegativeButton(getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                   // Nothing to do here; the dialog closes on its own.
                   public void onClick(DialogInterface dialog, int whichButton) {
                   }
               });

        return builder.create();		
	}
	
}
