package mobile.ibrsoft.ibrsoft_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobile.ibrsoft.ibrsoft_mobile.Cadastramento.Cadastros;
import mobile.ibrsoft.ibrsoft_mobile.Configuracoes.Configs;
import mobile.ibrsoft.ibrsoft_mobile.Graficos.Graficos;
import mobile.ibrsoft.ibrsoft_mobile.Pedidos_Realizados.Pedidos_Realizados;
import mobile.ibrsoft.ibrsoft_mobile.Relatorios.Relatorios;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class Menu_InicialTest {

    private static final String EMPTY = "Não Há Registros no Banco de Dados!";

    private Menu_Inicial menu;

    @Before
    public void start() {
        menu = Robolectric.buildActivity(Menu_Inicial.class).setup().get();
    }

    @Test
    public void firstStartCreatesTheDefaultRowsAndResumeLoadsThem() {
        SQLiteDatabase db = menu.openOrCreateDatabase("mobile", 0, null);
        for (String table : new String[]{"settings", "configuracoes", "saldo_flex", "update_flex"}) {
            Cursor c = db.rawQuery("SELECT _id FROM " + table, null);
            assertEquals(table, 1, c.getCount());
            c.close();
        }
        db.execSQL("UPDATE settings SET sett_dispositivo = 7, sett_identificacao = '11222333000181'");
        db.execSQL("UPDATE configuracoes SET config_flex = 0, config_dow_clients_vinculados = 1");
        db.close();
        assertEquals("00000000000000", System_Settings.Sett_Identificacao);
        assertEquals(Integer.valueOf(1), System_Settings.Config_Flex);

        Robolectric.buildActivity(Menu_Inicial.class).setup();

        assertEquals(Integer.valueOf(7), System_Settings.Sett_Dispositivo);
        assertEquals("11222333000181", System_Settings.Sett_Identificacao);
        assertEquals(Integer.valueOf(0), System_Settings.Config_Flex);
        assertEquals(Integer.valueOf(1), System_Settings.Config_Clientes_Vinculado);
        assertEquals(Integer.valueOf(1), System_Settings.Config_Financeiro);
    }

    @Test
    public void tilesWithNothingToShowSayTheDatabaseIsEmpty() {
        for (String tile : new String[]{"Clientes", "Estoque", "Novo Pedido"}) {
            ShadowToast.reset();
            tile(tile).performClick();
            assertEquals(tile, EMPTY, ShadowToast.getTextOfLatestToast());
            assertNull(tile, shadowOf(menu).getNextStartedActivity());
        }
    }

    @Test
    public void tilesOpenTheirScreens() {
        opens(tile("Pedidos Realizados"), Pedidos_Realizados.class);
        opens(tile("Gráficos"), Graficos.class);
        opens(tile("Relatórios"), Relatorios.class);

        tile("Atualizar").performClick();
        assertDialogSays("Deseja Atualizar os Dados Agora?");
        tile("Exportar").performClick();
        assertDialogSays("Deseja Exportar os Dados Agora?");
    }

    @Test
    public void drawerItemsAct() {
        drawer(R.id.nav_metas);
        assertEquals("Esta função esta em desenvolvimento!", ShadowToast.getTextOfLatestToast());

        drawer(R.id.nav_add);
        opens(null, Cadastros.class);
        drawer(R.id.nav_config);
        opens(null, Configs.class);

        drawer(R.id.nav_importar);
        assertDialogSays("Deseja Atualizar os Dados Agora?");
        drawer(R.id.nav_upload);
        assertDialogSays("Deseja Exportar os Dados Agora?");

        drawer(R.id.nav_saldo_flex);
        Dialog flex = ShadowDialog.getLatestDialog();
        assertTrue(flex.isShowing());
        assertEquals("R$ 0,00", ((TextView) flex.findViewById(R.id.textView8)).getText().toString()
                .replace('\u00a0', ' '));

        menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertEquals("Configurações...!", ShadowToast.getTextOfLatestToast());
    }

    private void drawer(int item) {
        NavigationView nav = (NavigationView) menu.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void opens(View tile, Class<? extends Activity> screen) {
        if (tile != null) {
            tile.performClick();
        }
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(screen, started).setup().get();
        assertTrue(screen.getName(), opened.getWindow().getDecorView().isShown());
    }

    private void assertDialogSays(String message) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
    }

    private Button tile(String text) {
        return find(menu.getWindow().getDecorView(), text);
    }

    private static Button find(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
