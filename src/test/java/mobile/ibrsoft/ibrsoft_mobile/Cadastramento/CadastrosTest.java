package mobile.ibrsoft.ibrsoft_mobile.Cadastramento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import SQLite.BD;
import SQLite.BDCore;
import mobile.ibrsoft.ibrsoft_mobile.Menu_Inicial;
import mobile.ibrsoft.ibrsoft_mobile.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class CadastrosTest {
    private Menu_Inicial menu;
    private SQLiteDatabase db;

    @Before
    public void start() {
        menu = Robolectric.buildActivity(Menu_Inicial.class).setup().get();
        new BD(menu).inserir_city(3550308, "São Paulo", "SP");
        db = new BDCore(menu).getWritableDatabase();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Cadastros openList() {
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_add, 0);
        idle();
        return follow(menu, Cadastros.class);
    }

    private static ListView list(Cadastros cadastros) {
        return cadastros.findViewById(R.id.listView);
    }

    private static String rowText(Cadastros cadastros, int id) {
        ListView list = list(cadastros);
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    /** Long-presses the first row and picks item 0 (Editar) or 1 (Apagar) of its context menu. */
    private static void longPress(Cadastros cadastros, int action) {
        idle();
        list(cadastros).getChildAt(0).performLongClick();
        idle();
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, action, action);
        idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void click(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String saved() {
        return DatabaseUtils.stringForQuery(db, "SELECT cad_razao || '|' || cad_cnpj || '|' || cad_cidade || '|' || cad_status FROM cadastramento", null);
    }

    @Test
    public void newRegistrationIsListedEditedAndDeleted() throws Exception {
        Cadastros cadastros = openList();
        assertEquals(0, list(cadastros).getAdapter().getCount());
        click(cadastros, "Novo");
        New_Cadastro form = follow(cadastros, New_Cadastro.class);
        type(form, R.id.cad_razao, "Mercado Central");
        type(form, R.id.cad_cpf, "12.345.678/0001-90");
        type(form, R.id.cad_endereco, "Rua A");
        type(form, R.id.cad_bairro, "Centro");
        AutoCompleteTextView city = form.findViewById(R.id.cad_cidade);
        city.requestFocus();
        city.setText("paulo");
        long end = System.currentTimeMillis() + 5000;
        while (city.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        city.showDropDown();
        city.onCommitCompletion(new CompletionInfo(0, 0, null));
        assertEquals("3550308 - São Paulo - SP", city.getText().toString());
        click(form, "Salvar");
        assertEquals("Solicitação de cadastro salva com sucesso!", ShadowToast.getTextOfLatestToast());
        assertEquals("Mercado Central|12.345.678/0001-90|3550308|Não Enviado", saved());

        cadastros = follow(form, Cadastros.class);
        assertEquals("Não Enviado", rowText(cadastros, R.id.text_status));
        longPress(cadastros, 0);
        confirm();
        Edit_Cadastro edit = follow(cadastros, Edit_Cadastro.class);
        assertEquals("Mercado Central", ((EditText) edit.findViewById(R.id.cad_razao)).getText().toString());
        assertEquals("3550308 - São Paulo - SP", ((EditText) edit.findViewById(R.id.cad_cidade)).getText().toString());
        type(edit, R.id.cad_razao, "Mercado Novo");
        click(edit, "Atualizar");
        assertEquals("Mercado Novo|12.345.678/0001-90|3550308|Não Enviado", saved());

        cadastros = follow(edit, Cadastros.class);
        longPress(cadastros, 1);
        confirm();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "cadastramento"));
        assertEquals(0, list(cadastros).getAdapter().getCount());
    }

    @Test
    public void sentRegistrationIsNotOfferedForEditing() {
        new BD(menu).inserir_cadastro("Padaria Sol", "12345678901", "", "Rua B", "1", "", "Centro", "3550308", "", "");
        db.execSQL("UPDATE cadastramento SET cad_status = ?", new Object[]{"Enviado"});
        Cadastros cadastros = openList();
        assertEquals("Enviado", rowText(cadastros, R.id.text_status));
        longPress(cadastros, 0);
        assertEquals("Esta solicitação de cadastro já foi enviado para o servidor!", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        assertNull(shadowOf(cadastros).getNextStartedActivity());
    }

    @Test
    public void searchByNameStartsAtThreeLetters() {
        BD bd = new BD(menu);
        bd.inserir_cadastro("Mercado Central", "", "", "Rua A", "1", "", "Centro", "3550308", "", "");
        bd.inserir_cadastro("Padaria Sol", "", "", "Rua B", "1", "", "Centro", "3550308", "", "");
        Cadastros cadastros = openList();
        type(cadastros, R.id.editText3, "Pa");
        assertEquals(2, list(cadastros).getAdapter().getCount());
        type(cadastros, R.id.editText3, "pad");
        assertEquals(1, list(cadastros).getAdapter().getCount());
        assertEquals("Padaria Sol", rowText(cadastros, R.id.text_cliente));
        type(cadastros, R.id.editText3, "Xyz");
        assertEquals(0, list(cadastros).getAdapter().getCount());
        assertEquals("Não Foi Encontrado Dados Para a Pesquisa!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cityMustBePickedFromTheListOrLeftEmpty() {
        Cadastros cadastros = openList();
        click(cadastros, "Novo");
        New_Cadastro form = follow(cadastros, New_Cadastro.class);
        type(form, R.id.cad_razao, "Mercado Central");
        type(form, R.id.cad_cidade, "São Paulo");
        click(form, "Salvar");
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "cadastramento"));
        assertNull(shadowOf(form).getNextStartedActivity());
        type(form, R.id.cad_cidade, "");
        click(form, "Salvar");
        assertEquals("Mercado Central|||Não Enviado", saved());
    }
}
