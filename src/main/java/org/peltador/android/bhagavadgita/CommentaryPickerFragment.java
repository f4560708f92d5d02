/*
 * Dialog that lists the commentary descriptions and saves the tapped index as either the main or
 * the secondary commentary preference, depending on the location argument. After saving, it asks
 * the hosting SettingsActivity to refresh its list, so it has to be shown from that activity.
 */
package org.peltador.android.bhagavadgita;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

public class CommentaryPickerFragment extends DialogFragment {
    /**
     * A value of 1 selects the main commentary key and 2 the secondary one; any other value saves
     * nothing.
     */
    int mLocation;

    /**
     * Create a new instance of CommentaryPickerFragment, providing "location"
     * as an argument.
     */
    static CommentaryPickerFragment newInstance(int location) {
        CommentaryPickerFragment f = new CommentaryPickerFragment();

        // Supply location input as an argument.
        Bundle args = new Bundle();
        args.putInt("location", location);
        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments bundle that newInstance fills.
        mLocation = getArguments().getInt("location");

        SharedPreferences settings = getActivity().getSharedPreferences(
                MyConstants.PREFERENCES_FILE, Context.MODE_PRIVATE);
        //noinspection ResourceType
        boolean theme = settings.getBoolean(MyConstants.THEME_DARK, true);
        // The dialog style follows the same theme preference as the activities, dark when unset.
        setStyle(STYLE_NO_TITLE, theme ? R.style.DialogStyleDark : R.style.DialogStyleLight);
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity(),
                theme ? R.style.DialogStyleDark : R.style.DialogStyleLight);

        builder.setTitle(R.string.action_commentary_picker)
                .setItems(
                        MyConstants.COMMENTARY_DESCRIPTIONS,
                        new DialogInterface.OnClickListener() {
                            // Runs on each tap; an item list set through setItems dismisses the
                            // dialog after the click.
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences sp = getActivity().getSharedPreferences(
                                        MyConstants.PREFERENCES_FILE, Context.MODE_PRIVATE);
                                SharedPreferences.Editor spe = sp.edit();
                                // which is the 0-based position in COMMENTARY_DESCRIPTIONS, so
                                // tapping the third entry stores 2.
                                switch (mLocation) {
                                    case 1:
                                        //noinspection ResourceType
                                        spe.putInt(MyConstants.COMMENTARY_IDENTIFIER, which);
                                        break;
                                    case 2:
                                        //noinspection ResourceType
                                        spe.putInt(MyConstants.COMMENTARY_SECONDARY_IDENTIFIER, which);
                                    default:
                                        break;
                                }
                                // The apply call and the list refresh run even when no key was
                                // written.
                                spe.apply();
                                ((SettingsActivity) getActivity()).updateList();
                            }
                        }
                );
        return builder.create();
    }
}
