/*
 * Screen tests for the registration list and form. Each test starts from the Screens base with one
 * city row (3550308, São Paulo, SP) and a writable handle on the same database. The tests drive
 * the list from the drawer, fill New_Cadastro and Edit_Cadastro, and check the saved cadastramento
 * row through saved(). They cover editing rules by status, search by name and date, and the rule
 * that the city must come from the suggestion list.
 */
package mobile.ibrsoft.ibrsoft_mobile.Cadastramento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import SQLite.BDCore;
import mobile.ibrsoft.ibrsoft_mobile.R;
import mobile.ibrsoft.ibrsoft_mobile.Screens;

public class CadastrosTest extends Screens {
    private SQLiteDatabase db;

    @Before
    public void city() {
        // The seeded city gives the city autocomplete a match for "paulo" and a code for saved()
        // to check.
        bd.inserir_city(3550308, "São Paulo", "SP");
        db = new BDCore(menu).getWritableDatabase();
    }

    /**
     * The list is reached through the drawer item, as a user would, and follow() returns the
     * activity that the menu started.
     */
    private Cadastros openList() {
        drawer(R.id.nav_add);
        return follow(menu, Cadastros.class);
    }

    private static ListView list(Cadastros cadastros) {
        return cadastros.findViewById(R.id.listView);
    }

    private static String rowText(Cadastros cadastros, int id) {
        return texts(row(list(cadastros), 0), id);
    }

    /**
     * stringForQuery returns the first column of the first row. Joining four columns with '|' lets
     * one assertion check name, CNPJ, city code and status together.
     */
    private String saved() {
        return DatabaseUtils.stringForQuery(db, "SELECT cad_razao || '|' || cad_cnpj || '|' || cad_cidade || '|' || cad_status FROM cadastramento", null);
    }

    @Test
    public void newRegistrationIsListedEditedAndDeleted() throws Exception {
        Cadastros cadastros = openList();
        // The list starts empty because setup seeds only a city, not a registration.
        assertEquals(0, list(cadastros).getAdapter().getCount());
        New_Cadastro form = open(cadastros, "Novo", New_Cadastro.class);
        setText(form, R.id.cad_razao, "Mercado Central");
        setText(form, R.id.cad_cpf, "12.345.678/0001-90");
        setText(form, R.id.cad_endereco, "Rua A");
        setText(form, R.id.cad_bairro, "Centro");
        AutoCompleteTextView city = form.findViewById(R.id.cad_cidade);
        city.requestFocus();
        // The lowercase fragment "paulo" matches the middle of "São Paulo", so suggestions are not
        // limited to the start of the name.
        city.setText("paulo");
        // Suggestions arrive after the filter runs, so the loop idles the main looper for up to
        // five seconds until the adapter has entries.
        long end = System.currentTimeMillis() + 5000;
        while (city.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        city.showDropDown();
        // Committing completion 0 picks the first suggestion. The field then shows the city as
        // code, name and UF.
        city.onCommitCompletion(new CompletionInfo(0, 0, null));
        assertEquals("3550308 - São Paulo - SP", city.getText().toString());
        click(form, "Salvar");
        assertEquals("Solicitação de cadastro salva com sucesso!", ShadowToast.getTextOfLatestToast());
        // Only the city code 3550308 is stored, and a new registration starts as "Não Enviado".
        assertEquals("Mercado Central|12.345.678/0001-90|3550308|Não Enviado", saved());

        cadastros = follow(form, Cadastros.class);
        assertEquals("Não Enviado", rowText(cadastros, R.id.text_status));
        // The final argument true expects the Editar action to go through and start Edit_Cadastro.
        rowAction(list(cadastros), 0, "Editar", true);
        Edit_Cadastro edit = follow(cadastros, Edit_Cadastro.class);
        assertEquals("Mercado Central", texts(edit, R.id.cad_razao));
        // The edit form shows the stored city code expanded back to its full suggestion text.
        assertEquals("3550308 - São Paulo - SP", texts(edit, R.id.cad_cidade));
        setText(edit, R.id.cad_razao, "Mercado Novo");
        click(edit, "Atualizar");
        // Changing only the name keeps the CNPJ, city and unsent status unchanged.
        assertEquals("Mercado Novo|12.345.678/0001-90|3550308|Não Enviado", saved());

        cadastros = follow(edit, Cadastros.class);
        // Apagar removes the row from the table and refreshes the list immediately.
        rowAction(list(cadastros), 0, "Apagar", true);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "cadastramento"));
        assertEquals(0, list(cadastros).getAdapter().getCount());
    }

    @Test
    public void sentRegistrationIsNotOfferedForEditing() {
        // The row is inserted through BD and then forced to "Enviado" by direct SQL, the state an
        // already-sent request would be in.
        bd.inserir_cadastro("Padaria Sol", "12345678901", "", "Rua B", "1", "", "Centro", "3550308", "", "");
        db.execSQL("UPDATE cadastramento SET cad_status = ?", new Object[]{"Enviado"});
        Cadastros cadastros = openList();
        assertEquals("Enviado", rowText(cadastros, R.id.text_status));
        // With false, Editar is expected not to open the form. Instead a toast and an AlertDialog
        // appear, and no activity starts.
        rowAction(list(cadastros), 0, "Editar", false);
        assertEquals("Esta solicitação de cadastro já foi enviado para o servidor!", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        assertNull(shadowOf(cadastros).getNextStartedActivity());
    }

    @Test
    public void searchByNameStartsAtThreeLettersAndDataListsAll() {
        bd.inserir_cadastro("Mercado Central", "", "", "Rua A", "1", "", "Centro", "3550308", "", "");
        bd.inserir_cadastro("Padaria Sol", "", "", "Rua B", "1", "", "Centro", "3550308", "", "");
        Cadastros cadastros = openList();
        // "Pa" has only two letters, so the name filter is not applied and both rows stay listed.
        setText(cadastros, R.id.editText3, "Pa");
        assertEquals(2, list(cadastros).getAdapter().getCount());
        // Three letters trigger the search, and lowercase "pad" still matches "Padaria Sol".
        setText(cadastros, R.id.editText3, "pad");
        assertEquals(1, list(cadastros).getAdapter().getCount());
        assertEquals("Padaria Sol", rowText(cadastros, R.id.text_cliente));
        setText(cadastros, R.id.editText3, "Xyz");
        assertEquals(0, list(cadastros).getAdapter().getCount());
        // A search with no match empties the list and reports the fact in a toast.
        assertEquals("Não Foi Encontrado Dados Para a Pesquisa!", ShadowToast.getTextOfLatestToast());
        // The date filter with this value lists both rows.
        assertEquals(2, search(cadastros, R.id.rb_cad_data, "01.03.2024").getAdapter().getCount());
    }

    @Test
    public void cityMustBePickedFromTheListOrLeftEmpty() {
        Cadastros cadastros = openList();
        New_Cadastro form = open(cadastros, "Novo", New_Cadastro.class);
        setText(form, R.id.cad_razao, "Mercado Central");
        // Typed text that was not chosen from the suggestions is refused: nothing is saved and no
        // screen follows.
        setText(form, R.id.cad_cidade, "São Paulo");
        click(form, "Salvar");
        assertEquals("Selecione a Cidade na Lista!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "cadastramento"));
        assertNull(shadowOf(form).getNextStartedActivity());
        setText(form, R.id.cad_cidade, "");
        click(form, "Salvar");
        // An empty city is accepted; the row is saved with empty CNPJ and city and the default
        // unsent status.
        assertEquals("Mercado Central|||Não Enviado", saved());
    }
}
