/*
 * Exercises Menu_Inicial through the Screens base, which builds a new menu and BD before each
 * test. The startup tests check the single default row in each of four tables, and that building
 * or resuming a menu copies the settings and configuracoes rows into the System_Settings statics.
 * The remaining tests check what each tile, drawer item and the options menu do: show a toast,
 * show a confirmation or balance dialog, or start the expected activity.
 */
package mobile.ibrsoft.ibrsoft_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobile.ibrsoft.ibrsoft_mobile.Cadastramento.Cadastros;
import mobile.ibrsoft.ibrsoft_mobile.Configuracoes.Configs;
import mobile.ibrsoft.ibrsoft_mobile.Graficos.Graficos;
import mobile.ibrsoft.ibrsoft_mobile.Pedidos_Realizados.Pedidos_Realizados;
import mobile.ibrsoft.ibrsoft_mobile.Relatorios.Relatorios;

public class Menu_InicialTest extends Screens {

    /**
     * Toast text the Clientes, Estoque and Novo Pedido tiles are expected to show when there is
     * nothing to list.
     */
    private static final String EMPTY = "Não Há Registros no Banco de Dados!";

    @Test
    public void firstStartCreatesTheDefaultRowsAndResumeLoadsThem() {
        SQLiteDatabase db = menu.openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        for (String table : new String[]{"settings", "configuracoes", "saldo_flex", "update_flex"}) {
            Cursor c = db.rawQuery("SELECT _id FROM " + table, null);
            // The table name is the assertion message, so a failure names the table; a count of 0
            // fails just as 2 does.
            assertEquals(table, 1, c.getCount());
            c.close();
        }
        db.execSQL("UPDATE settings SET sett_dispositivo = 7, sett_identificacao = '11222333000181'");
        db.execSQL("UPDATE configuracoes SET config_flex = 0, config_dow_clients_vinculados = 1");
        db.close();
        // The statics still hold what the menu built in setup loaded, so the UPDATEs above are not
        // seen until a menu is built again.
        assertEquals("00000000000000", System_Settings.Sett_Identificacao);
        assertEquals(Integer.valueOf(1), System_Settings.Config_Flex);

        // A second Menu_Inicial reloads the statics from the changed rows: device 7, the new
        // identification, flex 0 and clients-linked 1, while Config_Financeiro is expected at 1
        // because its column was not updated.
        Robolectric.buildActivity(Menu_Inicial.class).setup();

        assertEquals(Integer.valueOf(7), System_Settings.Sett_Dispositivo);
        assertEquals("11222333000181", System_Settings.Sett_Identificacao);
        assertEquals(Integer.valueOf(0), System_Settings.Config_Flex);
        assertEquals(Integer.valueOf(1), System_Settings.Config_Clientes_Vinculado);
        assertEquals(Integer.valueOf(1), System_Settings.Config_Financeiro);
    }

    @Test
    public void resumeWithoutTheDefaultRowsKeepsTheLoadedValues() {
        SQLiteDatabase db = menu.openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        db.execSQL("DELETE FROM settings");
        db.execSQL("DELETE FROM configuracoes");
        db.close();

        // Pausing and resuming the same menu with both tables empty leaves the statics at their
        // earlier values rather than clearing them.
        controller.pause().resume();

        assertEquals("00000000000000", System_Settings.Sett_Identificacao);
        assertEquals(Integer.valueOf(1), System_Settings.Config_Flex);
    }

    @Test
    public void tilesWithNothingToShowSayTheDatabaseIsEmpty() {
        for (String tile : new String[]{"Clientes", "Estoque", "Novo Pedido"}) {
            // Reset so the latest toast can only come from this tile's click, not from the
            // previous iteration.
            ShadowToast.reset();
            click(menu, tile);
            assertEquals(tile, EMPTY, ShadowToast.getTextOfLatestToast());
            // Besides the toast, the click must start no activity.
            assertNull(tile, shadowOf(menu).getNextStartedActivity());
        }
    }

    @Test
    public void tilesOpenTheirScreens() {
        shown(open(menu, "Pedidos Realizados", Pedidos_Realizados.class));
        shown(open(menu, "Gráficos", Graficos.class));
        shown(open(menu, "Relatórios", Relatorios.class));

        // Atualizar and Exportar show a confirmation dialog instead of a screen; assertDialogSays
        // dismisses each one after checking its message.
        click(menu, "Atualizar");
        assertDialogSays("Deseja Atualizar os Dados Agora?");
        click(menu, "Exportar");
        assertDialogSays("Deseja Exportar os Dados Agora?");
    }

    @Test
    public void drawerItemsAct() {
        drawer(R.id.nav_metas);
        assertEquals("Esta função esta em desenvolvimento!", ShadowToast.getTextOfLatestToast());

        drawer(R.id.nav_add);
        shown(follow(menu, Cadastros.class));
        drawer(R.id.nav_config);
        shown(follow(menu, Configs.class));

        drawer(R.id.nav_importar);
        assertDialogSays("Deseja Atualizar os Dados Agora?");
        drawer(R.id.nav_upload);
        assertDialogSays("Deseja Exportar os Dados Agora?");

        // The flex balance dialog reads saldo_flex, which holds zero on a new database, and
        // formats it as pt-BR currency with a decimal comma.
        drawer(R.id.nav_saldo_flex);
        Dialog flex = ShadowDialog.getLatestDialog();
        assertTrue(flex.isShowing());
        assertEquals("R$ 0,00", texts(flex.getWindow().getDecorView(), R.id.textView8));

        // RoboMenuItem lets onOptionsItemSelected be called with the settings id without opening
        // the options menu.
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertEquals("Configurações...!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Passes when the started activity's window is attached and visible; the class name labels a
     * failure.
     */
    private static void shown(Activity opened) {
        assertTrue(opened.getClass().getName(), opened.getWindow().getDecorView().isShown());
    }

    /**
     * Idles the main looper first so a dialog posted by the click exists, then reads the text from
     * the platform message view.
     */
    private void assertDialogSays(String message) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
    }
}
