package mobile.ibrsoft.ibrsoft_mobile.Fragment_New_Pedido;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import SQLite.BD;
import mobile.ibrsoft.ibrsoft_mobile.New_Pedido.AutoCompleteAdapter_New_Ped_Client;
import mobile.ibrsoft.ibrsoft_mobile.New_Pedido.AutoCompleteAdapter_New_Ped_Prod;
import mobile.ibrsoft.ibrsoft_mobile.R;

/** Steps the order tests take on the real screens. */
public final class Screens {

    /** Two clients, product 70 (stock 10, price 50, cost 30), two payment forms and conditions, CNPJ 1 and 2. */
    public static void fixture(Activity a) {
        AutoCompleteAdapter_New_Ped_Client.filtro = "Código";
        AutoCompleteAdapter_New_Ped_Prod.filtro = "Código";
        BD bd = new BD(a);
        bd.inserir_cliente("15", "Cliente A", "12345678000199", "", "Rua Um", "10", "", "Centro", "Curitiba",
                "80000000", "PR", "4133334444", "", "");
        bd.inserir_cliente("20", "Beta Ltda", "98765432000155", "", "Rua Dois", "5", "", "Nova Russia", "Ponta Grossa",
                "84000000", "PR", "4233335555", "", "");
        bd.inserir_produto("70", "Parafuso", "Marca", "Modelo", "UN", 10.0, 50.0, 30.0);
        bd.inserir_form_pay("Dinheiro");
        bd.inserir_form_pay("Boleto");
        bd.inserir_cond_pay("A vista", 1);
        bd.inserir_cond_pay("30/60", 2);
        bd.update_settings(1, "11111111000111", "22222222000122");
    }

    /** Clicks the view showing text. */
    public static void tile(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    /** Clicks the view showing text and starts the activity that click asked for. */
    public static <T extends Activity> T open(Activity from, String text, Class<T> screen) {
        tile(from, text);
        T started = Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
        idle();
        return started;
    }

    public static void tab(Activity a, int index) {
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(index).select();
        idle();
    }

    /** Types into a search field and clicks the first suggestion, once it is the one expected. */
    public static void pick(Activity a, int field, String typed, String first) throws InterruptedException {
        AutoCompleteTextView search = (AutoCompleteTextView) a.findViewById(field);
        search.requestFocus();
        search.setText(typed);
        for (int i = 0; i < 200 && !(search.getAdapter().getCount() > 0 && search.getAdapter().getItem(0).toString().equals(first)); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(first, search.getAdapter().getItem(0).toString().equals(first));
        search.showDropDown();
        idle();
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(search, "mPopup")).getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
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
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    public static void setText(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
        idle();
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
        Cursor c = a.openOrCreateDatabase("mobile", 0, null).rawQuery(sql, args);
        c.moveToFirst();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < c.getColumnCount(); i++) {
            s.append(i == 0 ? "" : "|").append(c.getType(i) == Cursor.FIELD_TYPE_FLOAT ? String.valueOf(c.getDouble(i)) : c.getString(i));
        }
        c.close();
        return s.toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
