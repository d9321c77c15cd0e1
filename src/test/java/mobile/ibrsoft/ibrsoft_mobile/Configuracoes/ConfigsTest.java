package mobile.ibrsoft.ibrsoft_mobile.Configuracoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import SQLite.BD;
import mobile.ibrsoft.ibrsoft_mobile.Menu_Inicial;
import mobile.ibrsoft.ibrsoft_mobile.R;
import mobile.ibrsoft.ibrsoft_mobile.System_Settings;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class ConfigsTest {

    private ActivityController<Menu_Inicial> menu;
    private SQLiteDatabase db;

    @Before
    public void startApp() {
        menu = Robolectric.buildActivity(Menu_Inicial.class).setup();
        db = menu.get().openOrCreateDatabase("mobile", 0, null);
    }

    @Test
    public void rightPasswordShowsAndSavesSettingsForTheApp() {
        db.execSQL("UPDATE configuracoes SET config_flex = ?, config_val_minimo = ?, config_dow_clients = ?, config_dow_prod = ?, "
                + "config_dow_cond_pay = ?, config_edit_val = ?, config_dow_form_pay = ?, config_dow_financeiro = ?, "
                + "config_vend_estoq = ?, config_financeiro = ?, config_dow_city = ?, config_dow_clients_vinculados = ?",
                new Object[]{1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0});
        Configs configs = open("00000000000000");
        assertEquals(View.VISIBLE, configs.findViewById(R.id.form_configs).getVisibility());
        assertEquals("1", text(configs, R.id.edt_dispositivo));

        configs.findViewById(R.id.sw_flex).performClick();
        type(configs, R.id.edt_dispositivo, "7");
        type(configs, R.id.edt_cnpj, "11222333000181");
        type(configs, R.id.edt_cnpj_2, "44555666000199");
        type(configs, R.id.edt_ped, "41");
        configs.findViewById(R.id.bt_salvar).performClick();
        assertEquals("Configurações Salvas!", ShadowToast.getTextOfLatestToast());
        assertEquals("0,0,1,0,1,0,1,0,1,0,1,0", row("SELECT * FROM configuracoes", 1));
        assertEquals("7,11222333000181,44555666000199", row("SELECT * FROM settings", 1));

        menu.pause().resume();
        assertEquals(0, (int) System_Settings.Config_Flex);
        assertEquals(1, (int) System_Settings.Config_Vend_Estoq);
        assertEquals(7, (int) System_Settings.Sett_Dispositivo);
        assertEquals("11222333000181", System_Settings.Sett_Identificacao);

        new BD(menu.get()).inserir_new_ped("01/02/2024", "10:00", 1, "Cliente", "Não Enviado", "Boleto", "30 dias",
                "", "", 0, "", 0.0, 0.0, 10.0, 0.0, 0.0, "11222333000181");
        assertEquals("42", row("SELECT max(_id) FROM new_ped", 0));
    }

    @Test
    public void importSwitchTurnedOffIsSkippedByTheNextImport() {
        db.execSQL("INSERT INTO cidades (city_id, city_cidade, city_uf) VALUES (?, ?, ?)", new Object[]{1, "Curitiba", "PR"});
        db.execSQL("INSERT INTO clientes (cliente_id, cliente_nome) VALUES (?, ?)", new Object[]{1, "Cliente Antigo"});
        Configs configs = open("00000000000000");
        configs.findViewById(R.id.sw_dow_city).performClick();
        configs.findViewById(R.id.bt_salvar).performClick();
        configs.finish();
        menu.pause().resume();

        drawer(R.id.nav_importar);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cities are off, so the chain starts at clients, which empties its table before the download.
        long limit = System.currentTimeMillis() + 20000;
        String antigo = "SELECT count(*) FROM clientes WHERE cliente_nome = ?";
        while (!"0".equals(row(antigo, 0, "Cliente Antigo")) && System.currentTimeMillis() < limit) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertEquals("0", row(antigo, 0, "Cliente Antigo"));
        assertEquals("Curitiba", row("SELECT city_cidade FROM cidades", 0));
    }

    @Test
    public void wrongPasswordClosesTheScreenWithoutShowingSettings() {
        Configs configs = open("12345678000100");
        assertEquals("Senha Inválida!", ShadowToast.getTextOfLatestToast());
        assertTrue(configs.isFinishing());
        assertEquals(View.GONE, configs.findViewById(R.id.form_configs).getVisibility());
        assertEquals("1,00000000000000,", row("SELECT * FROM settings", 1));
    }

    private void drawer(int item) {
        ((NavigationView) menu.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drawer item "Configurações", then the password dialog answered with senha. */
    private Configs open(String senha) {
        drawer(R.id.nav_config);
        Intent intent = shadowOf(menu.get()).getNextStartedActivity();
        Configs configs = Robolectric.buildActivity(Configs.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_senha)).setText(senha);
        dialog.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return configs;
    }

    private static String text(Configs configs, int id) {
        return ((EditText) configs.findViewById(id)).getText().toString();
    }

    private static void type(Configs configs, int id, String value) {
        ((EditText) configs.findViewById(id)).setText(value);
    }

    /** The first row of sql from column first on, comma-separated. */
    private String row(String sql, int first, String... args) {
        Cursor c = db.rawQuery(sql, args);
        c.moveToFirst();
        StringBuilder out = new StringBuilder();
        for (int i = first; i < c.getColumnCount(); i++) {
            out.append(i > first ? "," : "").append(c.isNull(i) ? "" : c.getString(i));
        }
        c.close();
        return out.toString();
    }
}
