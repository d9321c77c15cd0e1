package mobile.ibrsoft.ibrsoft_mobile;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;

/** Steps the tests take on the app's screens as a user would. */
public final class Screens {

    /** Clicks the view whose text is exactly text. */
    public static void click(Activity on, String text) {
        ArrayList<View> found = new ArrayList<>();
        on.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(text)) {
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** Clicks text and builds the activity that the click started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from, String text) throws Exception {
        click(from, text);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(text + " started nothing", next);
        Class<T> screen = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Types text into the field, waits for its suggestions and picks the first one. */
    public static void pick(AutoCompleteTextView field, String text) throws InterruptedException {
        field.setText(text);
        for (int i = 0; i < 500 && field.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Robolectric shows no drop-down, so the pick is done as the drop-down does it: the
        // suggestion's text goes into the field, then the field's item listener runs.
        Object first = field.getAdapter().getItem(0);
        field.setText(((Filterable) field.getAdapter()).getFilter().convertResultToString(first), false);
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }
}
