/*
 * Shared setup and input steps for the order tests. Before each test, fixture seeds two clients, a
 * product, payment forms, payment conditions and settings, and resets both autocomplete adapters'
 * static filtro to "Código". tab selects a page and pick types into an autocomplete field, waits
 * for the expected first suggestion, then clicks it. Both idle afterwards so the screen's
 * listeners run before the next step.
 */
package mobile.ibrsoft.ibrsoft_mobile.Fragment_New_Pedido;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import mobile.ibrsoft.ibrsoft_mobile.New_Pedido.AutoCompleteAdapter_New_Ped_Client;
import mobile.ibrsoft.ibrsoft_mobile.New_Pedido.AutoCompleteAdapter_New_Ped_Prod;
import mobile.ibrsoft.ibrsoft_mobile.R;
import mobile.ibrsoft.ibrsoft_mobile.Screens;

/** Steps the order tests take on the real screens, which start on the fixture below. */
public abstract class OrderSteps extends Screens {

    /** Two clients, product 70 (stock 10, price 50, cost 30), two payment forms and conditions, CNPJ 1 and 2. */
    @Before
    public void fixture() {
        // filtro is static, so a filter chosen in one test, such as the name filter, would
        // otherwise carry into the next test.
        AutoCompleteAdapter_New_Ped_Client.filtro = "Código";
        AutoCompleteAdapter_New_Ped_Prod.filtro = "Código";
        bd.inserir_cliente("15", "Cliente A", "12345678000199", "", "Rua Um", "10", "", "Centro", "Curitiba",
                "80000000", "PR", "4133334444", "", "");
        bd.inserir_cliente("20", "Beta Ltda", "98765432000155", "", "Rua Dois", "5", "", "Nova Russia", "Ponta Grossa",
                "84000000", "PR", "4233335555", "", "");
        bd.inserir_produto("70", "Parafuso", "Marca", "Modelo", "UN", 10.0, 50.0, 30.0);
        bd.inserir_form_pay("Dinheiro");
        bd.inserir_form_pay("Boleto");
        bd.inserir_cond_pay("A vista", 1);
        bd.inserir_cond_pay("30/60", 2);
        // The two CNPJ values here are the ones the order screen offers; choosing the second saves
        // 22222222000122.
        bd.update_settings(1, "11111111000111", "22222222000122");
    }

    public static void tab(Activity a, int index) {
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(index).select();
        // Lets the newly shown page run its listeners before the test touches it.
        idle();
    }

    /** Types into a search field and clicks the first suggestion, once it is the one expected. */
    public static void pick(Activity a, int field, String typed, String first) throws InterruptedException {
        AutoCompleteTextView search = (AutoCompleteTextView) a.findViewById(field);
        search.requestFocus();
        search.setText(typed);
        // Suggestions come from filtering off the main thread, so this polls up to 200 times,
        // about 10 ms each plus idle time, until the first suggestion is the one expected.
        for (int i = 0; i < 200 && !(search.getAdapter().getCount() > 0 && search.getAdapter().getItem(0).toString().equals(first)); i++) {
            idle();
            Thread.sleep(10);
        }
        // Fails with the expected text as its message if the suggestion never matched.
        assertTrue(first, search.getAdapter().getItem(0).toString().equals(first));
        search.showDropDown();
        idle();
        // AutoCompleteTextView does not expose its dropdown list, so the private mPopup field is
        // read to reach it.
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(search, "mPopup")).getListView();
        // A real row view is built for position 0 so the item click listener gets a view, not
        // null.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
    }
}
