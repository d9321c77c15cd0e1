/*
 * Tests the Pedidos_Realizados order list on top of OrderSteps. Before each test two orders are
 * seeded and the list is opened from the menu tile. The tests cover rows listed newest first with
 * pt-BR totals, and editing an unsent order in New_Pedido and saving it in place. They also cover
 * a debt warning and a failed product save, and searching by client, number and date. Finally they
 * cover an order with an empty date, which actions each order status refuses, deleting with flex
 * refunded, and repeating a sent order as a new one.
 */
package mobile.ibrsoft.ibrsoft_mobile.Pedidos_Realizados;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import mobile.ibrsoft.ibrsoft_mobile.Fragment_New_Pedido.OrderSteps;
import mobile.ibrsoft.ibrsoft_mobile.New_Pedido.New_Pedido;
import mobile.ibrsoft.ibrsoft_mobile.R;

public class Pedidos_RealizadosTest extends OrderSteps {

    /**
     * The list screen and its ListView, set again in twoOrders for every test.
     */
    private Pedidos_Realizados list;
    private ListView rows;

    /** Order 1: sent, client 15, 2 x 50. Order 2, newest: unsent, today, client 20, 2 x 45 (flex -10), less 10, with notes and e-mail. */
    @Before
    public void twoOrders() {
        bd.inserir_new_ped("2024-03-05", "09:00:00", 15, "Cliente A", "Enviado", "Dinheiro", "A vista", "R$ 100,00", "",
                0, "", 0.0, 0.0, 100.0, 0.0, 0.0, "111");
        bd.inserir_new_ped_prod(1, "70", "Parafuso", "", 2.0, 50.0, 30.0, 0.0, 0.0, 100.0, 0.0);
        // Dated today, which makes it the one order the date filter keeps in
        // searchesByClientNumberAndDate; total 80 is subtotal 90 less the discount of 10.
        bd.inserir_new_ped(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "10:00:00", 20, "Beta Ltda", "Não Enviado",
                "Boleto", "30/60", "R$ 40,00", "Entregar cedo", 1, "compras@b.com", 10.0, 11.11, 80.0, 0.0, -10.0, "111");
        bd.inserir_new_ped_prod(2, "70", "Parafuso", "", 2.0, 45.0, 30.0, 5.0, 10.0, 90.0, -10.0);
        // Records the line's -10 as used flex, so the delete test can check it is given back.
        bd.update_flex(-10.0);
        list = open(menu, "Pedidos Realizados", Pedidos_Realizados.class);
        rows = (ListView) list.findViewById(R.id.listView);
    }

    @Test
    public void listsNewestFirstWithTotalsAndEditsAnUnsentOrder() throws Exception {
        // Row 0 is the newest order: number, then client code and name, then the total.
        assertEquals("2|20 - Beta Ltda|R$ 80,00", shown(0));
        assertEquals("1|15 - Cliente A|R$ 100,00", shown(1));

        // Editing asks for confirmation, then starts New_Pedido loaded with the order's client,
        // its one product line and its payment data.
        rowAction(rows, 0, "Editar", true);
        New_Pedido ped = follow(list, New_Pedido.class);
        assertEquals("Beta Ltda", texts(ped, R.id.ped_client_nome));
        tab(ped, 1);
        assertEquals(1, ((ListView) ped.findViewById(R.id.listView)).getCount());
        tab(ped, 2);
        assertEquals("Boleto|30/60", ((Spinner) ped.findViewById(R.id.sp_form_pay)).getSelectedItem() + "|"
                + ((Spinner) ped.findViewById(R.id.sp_cond_pay)).getSelectedItem());
        // The discount of 10 shows as 10,00 in the field, and subtotal 90 less 10 gives the total
        // 80.
        assertEquals("10,00|Entregar cedo|compras@b.com", texts(ped, R.id.desc_ped_rs, R.id.et_observacoes, R.id.edit_mail_client));
        assertTrue(((CheckBox) ped.findViewById(R.id.check_mail)).isChecked());
        assertEquals("R$ 90,00|R$ 10,00|R$ 80,00", texts(ped, R.id.tv_subtotal, R.id.tv_desc_ped, R.id.tv_total));

        setText(ped, R.id.et_observacoes, "Entregar tarde");
        click(ped, R.id.button2);
        // The count of orders stays 2, so saving updated order 2 in place instead of inserting a
        // new order.
        assertEquals("20|Não Enviado|Entregar tarde|10.0|80.0|2", row(ped, "SELECT ped_cod_client, ped_status, ped_obs,"
                + " ped_desc_rs, ped_total, (SELECT COUNT(*) FROM new_ped) FROM new_ped ORDER BY _id DESC"));
    }

    @Test
    public void editedOrderWarnsOfDebtOnceAndIsKeptWhenItsProductsFailToSave() throws Exception {
        // A financeiro entry for client 20 makes opening the edited order show one extra dialog,
        // counted below as exactly one.
        bd.inserir_financeiro("4", "20", "1", "Duplicata", 30.0, 0.0, "2020-01-10");
        // With produtos emptied, saving the order's products fails, which lets the test check that
        // the order row survives.
        list.openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null).execSQL("DELETE FROM produtos");
        rowAction(rows, 0, "Editar", true);
        int before = ShadowDialog.getShownDialogs().size();
        New_Pedido ped = follow(list, New_Pedido.class);
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size());

        tab(ped, 2);
        click(ped, R.id.button2);
        assertEquals("Falha ao Salvar os Produtos do Pedido!", ShadowToast.getTextOfLatestToast());
        // Order 2 is still there with its old notes, not the partly saved edit.
        assertEquals("1|Entregar cedo", row(ped, "SELECT COUNT(*), ped_obs FROM new_ped WHERE _id = 2"));
        ped.onBackPressed();
    }

    @Test
    public void searchesByClientNumberAndDate() {
        // With two letters the list still shows both orders; the full name narrows it to order 2.
        setText(list, R.id.editText3, "Be");
        assertEquals(2, rows.getCount());
        setText(list, R.id.editText3, "Beta");
        assertEquals("1 2", found());
        click(list, R.id.rb_ped_numero);
        // In number mode, 1 finds only order 1.
        setText(list, R.id.editText3, "1");
        assertEquals("1 1", found());
        // Switching to date mode shows only order 2, the one dated today.
        click(list, R.id.rb_ped_data);
        assertEquals("1 2", found());
        // A date that matches no order empties the list and shows the no-data toast.
        setText(list, R.id.editText3, "01.01.2000");
        assertEquals(0, rows.getCount());
        assertEquals("Não Foi Encontrado Dados Para a Pesquisa!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderWithoutADateIsListedAndFound() {
        // An order with an empty date string must still be found by client name; it gets number 3.
        bd.inserir_new_ped("", "12:00:00", 22, "Gama", "Não Enviado", "Dinheiro", "A vista", "R$ 10,00", "",
                0, "", 0.0, 0.0, 10.0, 0.0, 0.0, "111");
        setText(list, R.id.editText3, "Gama");
        assertEquals("1 3", found());
        // After the list is reopened, order 3 heads the list of three.
        rows = (ListView) open(menu, "Pedidos Realizados", Pedidos_Realizados.class).findViewById(R.id.listView);
        assertEquals("3 3", found());
    }

    @Test
    public void sentOrdersAreNotEditedNorUnsentOnesRepeatedAndDeletingGivesTheFlexBack() {
        // Unsent order 2 cannot be repeated and sent order 1 cannot be edited; each refuses with a
        // toast, asks no confirmation and starts no screen.
        rowAction(rows, 0, "Repetir o Pedido", false);
        assertEquals("Esse pedido ainda não foi enviado, você somente pode alterá-lo!", ShadowToast.getTextOfLatestToast());
        rowAction(rows, 1, "Editar", false);
        assertEquals("Esse pedido já foi enviado para o servidor!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        // Deleting order 2 leaves one row, returns the used flex from -10 to 0 and removes the
        // order's product lines.
        rowAction(rows, 0, "Apagar", true);
        assertEquals("Pedido Removido com Sucesso!", ShadowToast.getTextOfLatestToast());
        assertEquals("1|0.0|0", rows.getCount() + "|" + row(list, "SELECT flex_utilizado,"
                + " (SELECT COUNT(*) FROM new_ped_prod WHERE ped_prod_id = ?) FROM saldo_flex", "2"));
    }

    @Test
    public void repeatingASentOrderSavesItAgainAsANewUnsentOrder() {
        // Repeating sent order 1 opens New_Pedido with its client and payment. Saving adds order 3
        // as unsent with the same total of 100, and the product's stock then reads 8.0.
        rowAction(rows, 1, "Repetir o Pedido", true);
        New_Pedido ped = follow(list, New_Pedido.class);
        assertEquals("Cliente A", texts(ped, R.id.ped_client_nome));
        tab(ped, 2);
        assertEquals("Dinheiro", ((Spinner) ped.findViewById(R.id.sp_form_pay)).getSelectedItem());
        click(ped, R.id.button2);
        assertEquals("15|Não Enviado|100.0|3|8.0", row(ped, "SELECT ped_cod_client, ped_status, ped_total,"
                + " (SELECT COUNT(*) FROM new_ped), (SELECT prod_estoque FROM produtos) FROM new_ped ORDER BY _id DESC"));
    }

    /** Number, client and total as the list row shows them. */
    private String shown(int index) {
        // Reads the laid-out child view, so index counts rows shown from the top.
        return texts(rows.getChildAt(index), R.id.txt_real_ped_num, R.id.txt_real_client, R.id.txt_real_total);
    }

    /** How many orders the list shows, and the number of the first. */
    private String found() {
        // Count and first order number in one string, so one assertion checks both; "1 2" means
        // one order, number 2.
        return rows.getCount() + " " + ((ItemList_Ped_Realizados) rows.getItemAtPosition(0)).getId_Pedido();
    }
}
