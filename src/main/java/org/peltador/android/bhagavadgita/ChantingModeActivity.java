/*
 * Shows the whole text in one scrolling view for the language stored in preferences. onCreate maps
 * that language to an XML resource, and ReadVerses walks the resource and fills two parallel
 * lists. onCreate then joins the lists into one string, with a chapter.sloka heading above each
 * verse.
 */
package org.peltador.android.bhagavadgita;

import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChantingModeActivity extends BaseActivity {
    /**
     * Verse texts and their headings; entry i of slokas belongs with entry i of titles, as
     * ReadVerses adds to both once per sloka tag.
     */
    public List<String> slokas = new ArrayList<>();
    public List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chanting_mode);

        SharedPreferences settings = getSharedPreferences(
                MyConstants.PREFERENCES_FILE, MODE_PRIVATE);
        //noinspection ResourceType
        int language = settings.getInt(
                MyConstants.LANGUAGE_IDENTIFIER, MyConstants.DEFAULT_LANGUAGE
        );

        int xml_id = 0;
        // A language not listed here leaves xml_id at 0.
        switch (language) {
            case MyConstants.LANGUAGE_SANSKRIT:
                xml_id = R.xml.sloka_sanskrit;
                break;
            case MyConstants.LANGUAGE_ENGLISH:
                xml_id = R.xml.sloka_roman;
                break;
            case MyConstants.LANGUAGE_BENGALI:
                xml_id = R.xml.sloka_bengali;
                break;
            case MyConstants.LANGUAGE_KANNADA:
                xml_id = R.xml.sloka_kannada;
                break;
            case MyConstants.LANGUAGE_MALAYALAM:
                xml_id = R.xml.sloka_malayalam;
                break;
            case MyConstants.LANGUAGE_ORIYA:
                xml_id = R.xml.sloka_oriya;
                break;
            case MyConstants.LANGUAGE_PUNJABI:
                xml_id = R.xml.sloka_punjabi;
                break;
            case MyConstants.LANGUAGE_TAMIL:
                xml_id = R.xml.sloka_tamil;
                break;
            case MyConstants.LANGUAGE_TELUGU:
                xml_id = R.xml.sloka_telugu;
                break;
            case MyConstants.LANGUAGE_GUJARATI:
                xml_id = R.xml.sloka_gujarati;
                break;
            default:
                break;
        }
        // On a parse or read error the lists keep whatever was read before it, so the view shows a
        // partial text.
        try {
            ReadVerses(xml_id, slokas, titles);
        } catch (org.xmlpull.v1.XmlPullParserException e) {
            Log.d("d", "XMLPullParser exception");
            e.printStackTrace();
        } catch (java.io.IOException e) {
            Log.d("d", "IOException");
            e.printStackTrace();
        }
        String allSlokas = "";
        // Each verse is preceded by four line breaks and then its heading on a line of its own,
        // for example 1.1 followed by the verse text.
        for (int i = 0; i < slokas.size(); i++) {
            allSlokas += "\n\n\n\n" + titles.get(i) + "\n" +  slokas.get(i);
        }
        TextView sloka = (TextView) findViewById(R.id.textSlokaChant);
        sloka.setText(allSlokas);
    }

    /**
     * Walks the parser events of resource from, tracking the current chapter and the sloka count
     * within it; the caller's lists are appended to, not cleared.
     */
    public void ReadVerses(
            int from, List<String> slokas, List<String> titles)
            throws XmlPullParserException, IOException {
        XmlResourceParser xrp = getResources().getXml(from);
        int currentChapter = 1;
        int currentSloka = 1;
        // Moves past the start of the document before the loop reads events.
        xrp.next();
        int eventType = xrp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                if (xrp.getName().equalsIgnoreCase("chapter")) {
                    // The chapter number is the tag's first attribute read as an int, or 0 if it
                    // is not one, and sloka numbering restarts at 1.
                    currentChapter = xrp.getAttributeIntValue(0, 0);
                    currentSloka = 1;
                } else if (xrp.getName().equalsIgnoreCase("sloka")) {
                    // The heading is chapter.sloka, so the third sloka after a chapter tag with
                    // value 2 gives 2.3.
                    titles.add(Integer.toString(currentChapter) + "." +
                            Integer.toString(currentSloka));
                    currentSloka++;
                    // Text directly after the tag is the verse; anything else, such as an empty
                    // element, stores the no_content string instead.
                    if (xrp.next() == XmlPullParser.TEXT) {
                        slokas.add(xrp.getText());
                    } else {
                        slokas.add(getString(R.string.no_content));
                    }
                }
            }
            xrp.next();
            eventType = xrp.getEventType();
        }
        // Releases the parser once the end of the document is reached.
        xrp.close();
    }
}
