/*
 * Tests of the Configs screen against the "mobile" database. The open helper goes through the
 * drawer and answers the password dialog, and row() flattens the first result row into
 * comma-separated text for one-line assertions. The tests check saving and its effect on
 * System_Settings and the order counter, that a disabled import step is skipped, the refusal of an
 * empty device number or CNPJ 1, and the closing of the screen on a wrong password.
 */
package mobile.ibrsoft.ibrsoft_mobile.Configuracoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobile.ibrsoft.ibrsoft_mobile.R;
import mobile.ibrsoft.ibrsoft_mobile.Screens;
import mobile.ibrsoft.ibrsoft_mobile.System_Settings;
import standin.StandInRule;

public class ConfigsTest extends Screens {

    private SQLiteDatabase db;

    @Before
    public void openDatabase() {
        // This opens the same database name that Configs opens, so rows written here are what the
        // screen reads.
        db = menu.openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
    }

    @Test
    public void rightPasswordShowsAndSavesSettingsForTheApp() {
        // The twelve flags are set to alternate 1,0,..., so a value read into the wrong switch
        // would show up in the saved row.
        db.execSQL("UPDATE configuracoes SET config_flex = ?, config_val_minimo = ?, config_dow_clients = ?, config_dow_prod = ?, "
                + "config_dow_cond_pay = ?, config_edit_val = ?, config_dow_form_pay = ?, config_dow_financeiro = ?, "
                + "config_vend_estoq = ?, config_financeiro = ?, config_dow_city = ?, config_dow_clients_vinculados = ?",
                new Object[]{1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0});
        Configs configs = open("00000000000000");
        assertEquals(View.VISIBLE, configs.findViewById(R.id.form_configs).getVisibility());
        // The default device number is 1.
        assertEquals("1", texts(configs, R.id.edt_dispositivo));

        // Clicking sw_flex turns it from 1 to 0; this is the only switch changed.
        configs.findViewById(R.id.sw_flex).performClick();
        setText(configs, R.id.edt_dispositivo, "7");
        setText(configs, R.id.edt_cnpj, "11222333000181");
        setText(configs, R.id.edt_cnpj_2, "44555666000199");
        setText(configs, R.id.edt_ped, "41");
        configs.findViewById(R.id.bt_salvar).performClick();
        assertEquals("Configurações Salvas!", ShadowToast.getTextOfLatestToast());
        // Only config_flex changed, from 1 to 0; the other eleven values keep the seeded pattern.
        assertEquals("0,0,1,0,1,0,1,0,1,0,1,0", row("SELECT * FROM configuracoes", 1));
        assertEquals("7,11222333000181,44555666000199", row("SELECT * FROM settings", 1));

        // Pausing and resuming the menu reloads the static System_Settings values from the
        // database.
        controller.pause().resume();
        assertEquals(0, (int) System_Settings.Config_Flex);
        assertEquals(1, (int) System_Settings.Config_Vend_Estoq);
        assertEquals(7, (int) System_Settings.Sett_Dispositivo);
        assertEquals("11222333000181", System_Settings.Sett_Identificacao);

        bd.inserir_new_ped("01/02/2024", "10:00", 1, "Cliente", "Não Enviado", "Boleto", "30 dias",
                "", "", 0, "", 0.0, 0.0, 10.0, 0.0, 0.0, "11222333000181");
        // setPed(41) made the next inserted order take id 42.
        assertEquals("42", row("SELECT max(_id) FROM new_ped", 0));
    }

    @Test
    public void importSwitchTurnedOffIsSkippedByTheNextImport() throws Exception {
        // A city and a client are seeded so that any re-import of cities would show up as a change
        // to this row.
        db.execSQL("INSERT INTO cidades (city_id, city_cidade, city_uf) VALUES (?, ?, ?)", new Object[]{1, "Curitiba", "PR"});
        db.execSQL("INSERT INTO clientes (cliente_id, cliente_nome) VALUES (?, ?)", new Object[]{1, "Cliente Antigo"});
        Configs configs = open("00000000000000");
        // sw_dow_city starts on (default 1), so one click turns it off.
        configs.findViewById(R.id.sw_dow_city).performClick();
        configs.findViewById(R.id.bt_salvar).performClick();
        configs.finish();
        controller.pause().resume();

        drawer(R.id.nav_importar);
        confirm();
        // Cities are off, so the chain starts at clients: the first progress dialog is theirs.
        waitUntil(StandInRule::lastTaskDone);
        assertEquals("Aguarde... Atualizando Informações dos Clientes!",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        // The seeded city is still present, so the cities table was not rewritten.
        assertEquals("Curitiba", row("SELECT city_cidade FROM cidades", 0));
    }

    @Test
    public void emptyDeviceNumberOrCnpj1IsRefusedAndNothingIsSaved() {
        // A snapshot taken before any click, to prove that the refused saves wrote nothing.
        String configuracoes = row("SELECT * FROM configuracoes", 1);
        Configs configs = open("00000000000000");
        configs.findViewById(R.id.sw_flex).performClick();
        setText(configs, R.id.edt_dispositivo, "");
        configs.findViewById(R.id.bt_salvar).performClick();
        assertEquals("Informe o Número do Dispositivo!", ShadowToast.getTextOfLatestToast());

        setText(configs, R.id.edt_dispositivo, "7");
        setText(configs, R.id.edt_cnpj, "");
        configs.findViewById(R.id.bt_salvar).performClick();
        assertEquals("Informe o CNPJ 1!", ShadowToast.getTextOfLatestToast());
        assertEquals(configuracoes, row("SELECT * FROM configuracoes", 1));
        // The settings row is unchanged: the trailing comma comes from a null second CNPJ, which
        // row() prints as empty text.
        assertEquals("1,00000000000000,", row("SELECT * FROM settings", 1));
    }

    @Test
    public void wrongPasswordClosesTheScreenWithoutShowingSettings() {
        // Any value other than the stored identification closes the screen.
        Configs configs = open("12345678000100");
        assertEquals("Senha Inválida!", ShadowToast.getTextOfLatestToast());
        assertTrue(configs.isFinishing());
        // The form stays hidden, because only a correct password makes it visible.
        assertEquals(View.GONE, configs.findViewById(R.id.form_configs).getVisibility());
        assertEquals("1,00000000000000,", row("SELECT * FROM settings", 1));
    }

    /** Drawer item "Configurações", then the password dialog answered with senha. */
    private Configs open(String senha) {
        drawer(R.id.nav_config);
        Configs configs = follow(menu, Configs.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edt_senha)).setText(senha);
        dialog.findViewById(R.id.button).performClick();
        // Running the looper lets the dialog's callback and the screen's updates finish before the
        // caller asserts.
        idle();
        return configs;
    }

    /** The first row of sql from column first on, comma-separated. */
    private String row(String sql, int first, String... args) {
        // The optional args are bound as selection arguments. The caller must know the query
        // returns at least one row, because moveToFirst's result is not checked.
        Cursor c = db.rawQuery(sql, args);
        c.moveToFirst();
        StringBuilder out = new StringBuilder();
        for (int i = first; i < c.getColumnCount(); i++) {
            // A null column becomes empty text, so a null third value gives "a,b," with a trailing
            // comma.
            out.append(i > first ? "," : "").append(c.isNull(i) ? "" : c.getString(i));
        }
        c.close();
        return out.toString();
    }
}
