/*
 * Tests the report screens reached through the Relatorios tile, with two clients and three orders
 * seeded before each test. The general, daily, period and per-client reports each list order
 * numbers and a pt-BR total. Dates are set through the DatePickerDialog each date field opens, and
 * the client through an AutoCompleteTextView suggestion. A missing date or client is refused with
 * a toast and starts no screen.
 */
package mobile.ibrsoft.ibrsoft_mobile.Relatorios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobile.ibrsoft.ibrsoft_mobile.R;
import mobile.ibrsoft.ibrsoft_mobile.Screens;

public class RelatoriosTest extends Screens {

    @Before
    public void threeOrders() {
        bd.inserir_cliente("15", "Mercado Sol", "111", "", "Rua A", "1", "", "Centro", "Curitiba", "", "PR", "", "", "");
        bd.inserir_cliente("22", "Padaria Lua", "222", "", "Rua B", "2", "", "Batel", "Curitiba", "", "PR", "", "", "");
        // Orders 1 and 2 belong to client 15 (100 and 50.5) and order 3 to client 22 (1234.5);
        // their sum of 1385 shows as R$ 1.385,00.
        bd.inserir_new_ped("2026-03-10", "09:00:00", 15, "Mercado Sol", "Enviado", "Boleto", "30 dias", "1x", "", 0, "", 0.0, 0.0, 100.0, 0.0, 0.0, "");
        bd.inserir_new_ped("2026-03-12", "10:00:00", 15, "Mercado Sol", "Enviado", "Boleto", "30 dias", "1x", "", 0, "", 0.0, 0.0, 50.5, 0.0, 0.0, "");
        bd.inserir_new_ped("2026-03-20", "11:00:00", 22, "Padaria Lua", "Não Enviado", "Dinheiro", "À vista", "1x", "", 0, "", 0.0, 0.0, 1234.5, 0.0, 0.0, "");
    }

    @Test
    public void reportsListAllOrdersOneDayAndAPeriodWithTheirTotal() throws Exception {
        Relatorios relatorios = open(menu, "Relatórios", Relatorios.class);
        assertEquals("1 2 3 = R$ 1.385,00", report(open(relatorios, "Geral", Rel_Geral_Show.class)));

        Rel_Diario diario = open(relatorios, "Diário", Rel_Diario.class);
        // Only order 2 falls on day 12, so the daily report lists it alone with 50,50.
        pickDate(diario, R.id.txt_inicial, 12);
        assertEquals("2 = R$ 50,50", report(open(diario, "Gerar", Rel_Diario_Show.class)));

        Rel_Periodo periodo = open(relatorios, "Período", Rel_Periodo.class);
        // Days 10 to 12 cover orders 1 and 2: 100 + 50.5 = 150.5.
        pickDate(periodo, R.id.txt_inicial, 10);
        pickDate(periodo, R.id.txt_final, 12);
        assertEquals("1 2 = R$ 150,50", report(open(periodo, "Gerar", Rel_Periodo_Show.class)));
    }

    @Test
    public void clientReportRefusesWithoutAClientThenListsThePickedClientsOrders() throws Exception {
        Rel_Client porCliente = open(open(menu, "Relatórios", Relatorios.class), "Por Cliente", Rel_Client.class);
        // Generating before any client is picked is refused and starts nothing.
        click(porCliente, "Gerar");
        assertEquals("É necessario selecionar um Cliente!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(porCliente).getNextStartedActivity());

        // Typing client code 22 and taking its first suggestion selects the second client, whose
        // only order is 3.
        pick((AutoCompleteTextView) porCliente.findViewById(R.id.ac_name_client), "22");
        assertEquals("3 = R$ 1.234,50", report(open(porCliente, "Gerar", Rel_Client_Show.class)));
    }

    @Test
    public void anOrderWithoutDateIsListedAndThePeriodReportAsksForItsDates() throws Exception {
        // Order 4 has an empty date but still appears in the general report and adds 10, giving
        // 1395.
        bd.inserir_new_ped("", "12:00:00", 22, "Padaria Lua", "Não Enviado", "Dinheiro", "À vista", "1x", "", 0, "", 0.0, 0.0, 10.0, 0.0, 0.0, "");
        Relatorios relatorios = open(menu, "Relatórios", Relatorios.class);
        assertEquals("1 2 3 4 = R$ 1.395,00", report(open(relatorios, "Geral", Rel_Geral_Show.class)));

        Rel_Periodo periodo = open(relatorios, "Período", Rel_Periodo.class);
        click(periodo, "Gerar");
        assertEquals("É necessario selecionar as datas!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(periodo).getNextStartedActivity());
    }

    /** Taps the date field and sets day/03/2026 in the picker it opens. */
    private static void pickDate(Activity screen, int field, int day) {
        click(screen, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 2 puts the date in the same month as the seeded
        // orders.
        picker.updateDate(2026, 2, day);
        // The positive button runs the dialog's date-set callback, which fills the field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The listed order numbers and the total, as "1 2 = R$ 150,50". */
    private static String report(Activity screen) {
        // Reads items from the adapter rather than from child views, so rows not laid out still
        // count.
        ListView list = screen.findViewById(R.id.listView);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.append(((ItemList_Rel_Geral) list.getAdapter().getItem(i)).getId_Pedido()).append(' ');
        }
        return shown + "= " + texts(screen, R.id.txt_total_pedidos);
    }
}
