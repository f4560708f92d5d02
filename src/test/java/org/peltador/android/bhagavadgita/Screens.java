package org.peltador.android.bhagavadgita;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts screens the way the app joins them, for the tests. */
final class Screens {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences(MyConstants.PREFERENCES_FILE, 0);
    }

    /** The launcher activity of the manifest, started as Android starts it. */
    static HomepageActivity home() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(HomepageActivity.class, launch);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static SlokaViewActivity open(int chapter, int sloka) {
        return start(SlokaViewActivity.class, new Intent(app(), SlokaViewActivity.class)
                .putExtra(MyConstants.CHAPTER_ID_IN_INTENT, chapter)
                .putExtra(MyConstants.SLOKA_ID_IN_INTENT, sloka));
    }

    /** The intent of the activity started last, which must be of the given type. */
    static Intent started(Class<? extends Activity> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the activity that the app asked for last, which must be of the given type. */
    static <T extends Activity> T follow(Class<T> type) {
        return start(type, started(type));
    }

    static void clickRow(Activity activity, int listId, int position) {
        shadowOf((ListView) activity.findViewById(listId)).performItemClick(position);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ViewPager pager(SlokaViewActivity activity) {
        return (ViewPager) activity.findViewById(R.id.sloka_container);
    }

    /** The view of the page on screen. */
    static View page(SlokaViewActivity activity) {
        ViewPager pager = pager(activity);
        return ((SlokaViewActivity.PlaceholderFragment) ((FragmentStatePagerAdapter) pager.getAdapter())
                .instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether a shown TextView below root has exactly this text. */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown())
            return text.equals(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (shows(((ViewGroup) root).getChildAt(i), text))
                    return true;
        return false;
    }
}
