package mobile.ibrsoft.ibrsoft_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import SQLite.BD;

/**
 * Steps the tests take on the app's screens as a user would. A test class that extends it runs
 * under Robolectric in pt-BR and starts each test on a new Menu_Inicial.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public abstract class Screens {

    protected ActivityController<Menu_Inicial> controller;
    protected Menu_Inicial menu;
    protected BD bd;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(Menu_Inicial.class).setup();
        menu = controller.get();
        bd = new BD(menu);
    }

    /** Picks the item in Menu_Inicial's drawer. */
    protected void drawer(int item) {
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background tasks post back to it). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /** Clicks the view whose text is exactly text. */
    public static void click(Activity on, String text) {
        ArrayList<View> found = new ArrayList<>();
        on.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(text)) {
                v.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    public static void setText(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
        idle();
    }

    /** Builds the activity that from started last, which must be a type. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getName() + " not started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T started = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return started;
    }

    /** Clicks the view showing text and builds the activity that the click started, which must be a type. */
    public static <T extends Activity> T open(Activity from, String text, Class<T> type) {
        click(from, text);
        return follow(from, type);
    }

    /** Types text into the field, waits for its suggestions and picks the first one. */
    public static void pick(AutoCompleteTextView field, String text) throws InterruptedException {
        field.setText(text);
        for (int i = 0; i < 500 && field.getAdapter().getCount() == 0; i++) {
            idle();
            Thread.sleep(10);
        }
        // Robolectric shows no drop-down, so the pick is done as the drop-down does it: the
        // suggestion's text goes into the field, then the field's item listener runs.
        Object first = field.getAdapter().getItem(0);
        field.setText(((Filterable) field.getAdapter()).getFilter().convertResultToString(first), false);
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    /** Answers "Sim" in the confirmation dialog on screen. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Long-presses a list row, picks the action in its context menu and, if asked, answers "Sim". */
    public static void rowAction(ListView list, int row, String action, boolean confirm) {
        list.getChildAt(row).performLongClick();
        idle();
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        int index = 0;
        while (!((MenuItem) items.getAdapter().getItem(index)).getTitle().toString().equals(action)) {
            index++;
        }
        items.performItemClick(null, index, 0);
        idle();
        if (confirm) {
            confirm();
        }
    }

    /** Checks the filter radio, types text into the search field and returns the list of what it found. */
    public static ListView search(Activity screen, int radio, String text) {
        ((RadioButton) screen.findViewById(radio)).setChecked(true);
        ((EditText) screen.findViewById(R.id.editText3)).setText(text);
        return screen.findViewById(R.id.listView);
    }

    /** The text of view id in the list's only row. */
    public static String only(ListView list, int id) {
        assertEquals(1, list.getAdapter().getCount());
        return texts(row(list, 0), id);
    }

    /** The list's row at position, as its adapter builds it. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static String texts(Activity a, int... ids) {
        return texts(a.getWindow().getDecorView(), ids);
    }

    /** The texts of the views, joined by "|", with no-break spaces as plain ones. */
    public static String texts(View root, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            s.append(i == 0 ? "" : "|").append(((TextView) root.findViewById(ids[i])).getText());
        }
        return s.toString().replace('\u00A0', ' ');
    }

    /** The first row of a query, its columns joined by "|" (real numbers as Java prints them). */
    public static String row(Activity a, String sql, String... args) {
        Cursor c = a.openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null).rawQuery(sql, args);
        c.moveToFirst();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < c.getColumnCount(); i++) {
            s.append(i == 0 ? "" : "|").append(c.getType(i) == Cursor.FIELD_TYPE_FLOAT ? String.valueOf(c.getDouble(i)) : c.getString(i));
        }
        c.close();
        return s.toString();
    }
}
