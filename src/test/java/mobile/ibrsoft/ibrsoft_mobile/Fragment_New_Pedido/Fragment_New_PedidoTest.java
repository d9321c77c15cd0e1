/*
 * Walks the new-order screen across its tabs on the OrderSteps fixture. Tab 0 holds the client
 * fields, tab 1 the item form and list, and tab 2 the totals, payment and finish. The tests check
 * what reaches the database: item prices and discounts, the order discount and total, the flex
 * balance, stock, screen lifecycle, and client and product lookup. Each test drives the ped field,
 * with pick choosing autocomplete suggestions and tab switching pages. Results are read back
 * through row, so stored numbers show decimal points while screen texts use commas.
 */
package mobile.ibrsoft.ibrsoft_mobile.Fragment_New_Pedido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import mobile.ibrsoft.ibrsoft_mobile.Menu_Inicial;
import mobile.ibrsoft.ibrsoft_mobile.New_Pedido.New_Pedido;
import mobile.ibrsoft.ibrsoft_mobile.R;

public class Fragment_New_PedidoTest extends OrderSteps {

    /**
     * The order screen under test, set by each test or by newOrderWithProduct70 so the helpers can
     * reach it.
     */
    private New_Pedido ped;

    @Test
    public void newOrderFromTheMenuIsSavedWithItsItemAndLowersTheStock() throws Exception {
        ped = open(menu, "Novo Pedido", New_Pedido.class);
        // Picking client 15 fills the name and shows CNPJ 12345678000199 formatted as
        // 12.345.678/0001-99.
        pick(ped, R.id.ped_client_codigo, "15", "Cliente A");
        assertEquals("Cliente A|12.345.678/0001-99", texts(ped, R.id.ped_client_nome, R.id.ped_client_cpf));

        tab(ped, 1);
        pick(ped, R.id.new_ped_prod_codigo, "70", "70");
        // A freshly picked product starts at quantity 1,00.
        assertEquals("1,00", texts(ped, R.id.new_ped_prod_qnt));
        // button01 raises the quantity by one, to 2,00 as asserted below.
        click(ped, R.id.button01);
        setText(ped, R.id.new_ped_prod_desc_rs, "5,00");
        // A R$ 5,00 discount on the 50,00 price gives 45,00 and 10,00 percent (5 / 50).
        assertEquals("2,00|45,00|10,00", texts(ped, R.id.new_ped_prod_qnt, R.id.new_ped_prod_val, R.id.new_ped_prod_desc_perc));
        click(ped, R.id.button02);
        // button02 adds the item to the order's list.
        assertEquals(1, ((ListView) ped.findViewById(R.id.listView)).getCount());

        tab(ped, 2);
        // Subtotal 2 × 45,00 = 90,00.
        assertEquals("R$ 90,00", texts(ped, R.id.tv_subtotal));
        ((Spinner) ped.findViewById(R.id.sp_form_pay)).setSelection(1);
        ((Spinner) ped.findViewById(R.id.sp_cond_pay)).setSelection(1);
        // Lets the spinner selection listeners run before the discount is typed, since the
        // installment value depends on the chosen condition.
        idle();
        setText(ped, R.id.desc_ped_rs, "10,00");
        // 90 - 10 = 80, and condition 30/60 has 2 installments, so 80 / 2 = 40 per installment.
        assertEquals("R$ 80,00|R$ 40,00", texts(ped, R.id.tv_total, R.id.tv_parcelamento));
        setText(ped, R.id.et_observacoes, "Entregar cedo");
        click(ped, R.id.check_mail);
        setText(ped, R.id.edit_mail_client, "compras@a.com");
        // Chooses the second CNPJ from the settings, stored below as 22222222000122.
        click(ped, R.id.rb_cnpj_2);
        click(ped, R.id.button2);

        assertEquals("Pedido Finalizado com Sucesso!", ShadowToast.getTextOfLatestToast());
        assertEquals(Menu_Inicial.class.getName(), shadowOf(ped).getNextStartedActivity().getComponent().getClassName());
        // ped_flex_negativ -10.0 is the R$ 5 item discount times 2 units, the installment is
        // stored as its shown text "R$ 40,00", and COUNT(*) 1 proves one order row.
        assertEquals("15|Cliente A|Não Enviado|Boleto|30/60|R$ 40,00|Entregar cedo|1|compras@a.com|10.0|80.0|-10.0|22222222000122|1",
                row(ped, "SELECT ped_cod_client, ped_client, ped_status, ped_form_pay, ped_cond_pay, ped_parcelameto, ped_obs,"
                        + " ped_env_mail, ped_email, ped_desc_rs, ped_total, ped_flex_negativ, ped_cnpj, COUNT(*) FROM new_ped"));
        assertEquals("70|2.0|45.0|90.0", row(ped, "SELECT ped_prod_cod, ped_prod_qnt, ped_prod_val_vend, ped_prod_sub_total"
                + " FROM new_ped_prod WHERE ped_prod_id = (SELECT _id FROM new_ped)"));
        // Stock drops from 10 to 8, the flex used is -10, and the working item table now_prod_ped
        // is emptied once the order is finished.
        assertEquals("8.0|-10.0|0", row(ped, "SELECT prod_estoque, flex_utilizado, (SELECT COUNT(*) FROM now_prod_ped)"
                + " FROM produtos, saldo_flex"));
    }

    @Test
    public void discountTypedBeforeAnotherItemIsAddedStaysInTheTotalShownAndSaved() throws Exception {
        // A second product priced 30,00, added after the order discount is typed.
        bd.inserir_produto("80", "Porca", "Marca", "Modelo", "UN", 10.0, 30.0, 10.0);
        newOrderWithProduct70();
        // 5,00 off the 50,00 subtotal gives 45,00.
        setText(ped, R.id.desc_ped_rs, "5,00");
        assertEquals("R$ 45,00", texts(ped, R.id.tv_total));

        tab(ped, 1);
        pick(ped, R.id.new_ped_prod_codigo, "80", "80");
        click(ped, R.id.button02);
        tab(ped, 2);
        // The discount is kept as its 10% share: 5 / 50 = 10%, so on the new subtotal 80 it
        // becomes 8,00, total 72,00, and the first condition has one installment.
        assertEquals("R$ 80,00|R$ 8,00|R$ 72,00|R$ 72,00", texts(ped, R.id.tv_subtotal, R.id.tv_desc_ped, R.id.tv_total, R.id.tv_parcelamento));
        click(ped, R.id.button2);
        // The saved discount and total match the screen: 8.0 and 72.0.
        assertEquals("8.0|72.0", row(ped, "SELECT ped_desc_rs, ped_total FROM new_ped"));
    }

    @Test
    public void clearedDiscountFieldsLeaveTheSubtotalAsTotalAndTheOrderIsSaved() throws Exception {
        newOrderWithProduct70();
        setText(ped, R.id.desc_ped_rs, "10,00");
        // Clearing the field writes "0.00" back, with a point, and the total returns to the 50,00
        // subtotal.
        setText(ped, R.id.desc_ped_rs, "");
        assertEquals("0.00|R$ 50,00", texts(ped, R.id.desc_ped_rs, R.id.tv_total));
        setText(ped, R.id.desc_ped_perc, "10,00");
        // 10% of 50 is 5, so the total is 45,00.
        assertEquals("R$ 45,00", texts(ped, R.id.tv_total));
        setText(ped, R.id.desc_ped_perc, "0,00");
        // A 0% discount shows R$ 0,00 off and leaves the total at the subtotal.
        assertEquals("R$ 0,00|R$ 50,00", texts(ped, R.id.tv_desc_ped, R.id.tv_total));
        click(ped, R.id.button2);
        assertEquals("0.0|50.0", row(ped, "SELECT ped_desc_rs, ped_total FROM new_ped"));
    }

    @Test
    public void shortCepAndPartialCodeSurviveALeaveAndReturnAndTheScreenIsKeptOnOnlyWhileShown() throws Exception {
        // CEP "1001000" has only seven digits, and it is shown empty below.
        bd.inserir_cliente("30", "Gama", "", "", "Rua Tres", "1", "", "Se", "Sao Paulo", "1001000", "SP", "", "", "");
        click(menu, "Novo Pedido");
        // Built through an ActivityController so the test can step the screen through pause, stop
        // and restart.
        ActivityController<New_Pedido> screen = Robolectric.buildActivity(New_Pedido.class, shadowOf(menu).getNextStartedActivity()).setup();
        ped = screen.get();
        idle();
        pick(ped, R.id.ped_client_codigo, "30", "Gama");
        assertEquals("Gama|", texts(ped, R.id.ped_client_nome, R.id.ped_client_cep));
        // Leaves a partial code in the field after the pick, to see whether it survives the
        // lifecycle round trip.
        setText(ped, R.id.ped_client_codigo, "9");

        screen.pause().stop();
        // The screen's wake lock is released once it is stopped and held again after it resumes.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        screen.restart().start().resume();
        idle();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Both the partial code "9" and the picked name are still there after returning.
        assertEquals("9|Gama", texts(ped, R.id.ped_client_codigo, R.id.ped_client_nome));
    }

    @Test
    public void productIsFoundByACodeWithCapitalLetters() throws Exception {
        bd.inserir_produto("AB1", "Arruela", "Marca", "Modelo", "UN", 10.0, 5.0, 1.0);
        ped = open(menu, "Novo Pedido", New_Pedido.class);
        tab(ped, 1);
        // The lower-case "ab" finds product "AB1".
        pick(ped, R.id.new_ped_prod_codigo, "ab", "AB1");
        assertEquals("Arruela", texts(ped, R.id.new_ped_prod_nome));
    }

    @Test
    public void clientIsFoundByNameCnpjAndCityAndWarnsOfItsOwnOverdueDebtOnly() throws Exception {
        // Client 15 owes 100 due today, 50 overdue and 999 due far ahead, and client 20 owes 30
        // overdue.
        bd.inserir_financeiro("1", "15", "1", "Duplicata", 100.0, 0.0, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        bd.inserir_financeiro("2", "15", "2", "Duplicata", 50.0, 0.0, "2020-01-10");
        bd.inserir_financeiro("3", "15", "3", "Duplicata", 999.0, 0.0, "2999-01-10");
        bd.inserir_financeiro("4", "20", "1", "Duplicata", 30.0, 0.0, "2020-01-10");
        ped = open(menu, "Novo Pedido", New_Pedido.class);

        click(ped, R.id.rb_client_nome);
        pick(ped, R.id.ped_client_codigo, "clien", "Cliente A");
        // The warning for client 15 is 150 = 100 due today + 50 overdue; the future 999 and client
        // 20's debt are not counted.
        assertEquals("R$ 150,00", debtShownAndClosed());
        click(ped, R.id.rb_client_cpf);
        pick(ped, R.id.ped_client_codigo, "987654", "Beta Ltda");
        // Client 20's warning shows only its own overdue 30.
        assertEquals("R$ 30,00", debtShownAndClosed());
        // The city is shown with its state, and the CEP 84000000 as 84000-000.
        assertEquals("20|Ponta Grossa / PR|84000-000", texts(ped, R.id.ped_client_codigo, R.id.ped_client_cidade, R.id.ped_client_cep));
        click(ped, R.id.rb_client_cidade);
        // Searching by city, "curiti" finds the client in Curitiba.
        pick(ped, R.id.ped_client_codigo, "curiti", "Cliente A");
        assertEquals("15|Cliente A", texts(ped, R.id.ped_client_codigo, R.id.ped_client_nome));
    }

    @Test
    public void productIsRefusedWithoutStockOrAtCostAndDiscountsMoveThePrice() throws Exception {
        // With config_vend_estoq at 0, the zero-stock product 80 below is refused.
        menu.openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null).execSQL("UPDATE configuracoes SET config_vend_estoq = ?", new Object[]{0});
        bd.inserir_produto("80", "Porca", "Marca", "Modelo", "UN", 0.0, 5.0, 1.0);
        menu = Robolectric.buildActivity(Menu_Inicial.class).setup().get();
        ped = open(menu, "Novo Pedido", New_Pedido.class);
        tab(ped, 1);
        pick(ped, R.id.new_ped_prod_codigo, "80", "80");
        assertEquals("Produto em Falta no Estoque!", ShadowToast.getTextOfLatestToast());
        assertFalse(ped.findViewById(R.id.button02).isEnabled());

        pick(ped, R.id.new_ped_prod_codigo, "70", "70");
        setText(ped, R.id.new_ped_prod_desc_perc, "10,00");
        // 10% off 50,00 gives 45,00, a R$ 5,00 discount.
        assertEquals("45,00|5,00", texts(ped, R.id.new_ped_prod_val, R.id.new_ped_prod_desc_rs));
        setText(ped, R.id.new_ped_prod_desc_rs, "25,00");
        // A R$ 25,00 discount would bring the price to 25, under the cost of 30, and the price
        // shows 50,00 again.
        assertEquals("50,00", texts(ped, R.id.new_ped_prod_val));
        setText(ped, R.id.new_ped_prod_val, "30,00");
        click(ped, R.id.button02);
        // A price of 30,00, equal to the cost, is refused when adding.
        assertEquals("Valor Não Permitido Para Este Produto!", ShadowToast.getTextOfLatestToast());
        setText(ped, R.id.new_ped_prod_val, "55,00");
        click(ped, R.id.button02);
        // A price of 55,00 is accepted, and the 5 above the 50 list price goes to flex_acumulado.
        assertEquals("1|55.0|5.0", row(ped, "SELECT COUNT(*), now_prod_val_vend, flex_acumulado FROM now_prod_ped, saldo_flex"));
    }

    @Test
    public void itemIsEditedAndRemovedFromItsMenuGivingItsFlexBack() throws Exception {
        ped = open(menu, "Novo Pedido", New_Pedido.class);
        tab(ped, 1);
        pick(ped, R.id.new_ped_prod_codigo, "70", "70");
        click(ped, R.id.button01);
        setText(ped, R.id.new_ped_prod_desc_rs, "5,00");
        click(ped, R.id.button02);
        // 5 off × 2 units uses -10 of flex.
        assertEquals("-10.0", row(ped, "SELECT flex_utilizado FROM saldo_flex"));
        ListView items = (ListView) ped.findViewById(R.id.listView);

        // Editar moves the item back into the form, removes it from now_prod_ped and returns its
        // flex to 0.
        rowAction(items, 0, "Editar", true);
        assertEquals("70|2,00|45,00", texts(ped, R.id.new_ped_prod_codigo, R.id.new_ped_prod_qnt, R.id.new_ped_prod_val));
        assertEquals("0.0|0", row(ped, "SELECT flex_utilizado, (SELECT COUNT(*) FROM now_prod_ped) FROM saldo_flex"));
        // button lowers the quantity by one, so the item is re-added at 1 × 45 with -5 of flex.
        click(ped, R.id.button);
        click(ped, R.id.button02);
        assertEquals("1.0|45.0|-5.0", row(ped, "SELECT now_prod_qnt, now_prod_sub_total, flex_utilizado FROM now_prod_ped, saldo_flex"));

        rowAction(items, 0, "Apagar", true);
        assertEquals("Produto Removido com Sucesso!", ShadowToast.getTextOfLatestToast());
        // After Apagar the list is empty and the item's flex is given back.
        assertEquals("0|0.0", items.getCount() + "|" + row(ped, "SELECT flex_utilizado FROM saldo_flex"));
    }

    @Test
    public void orderOpensOnlyWithProductsAndFinishRefusesNoItemsOrAnEmptyEmail() throws Exception {
        // With no products at all, the Novo Pedido tile opens nothing.
        menu.openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null).execSQL("DELETE FROM produtos");
        click(menu, "Novo Pedido");
        assertEquals("Não Há Registros no Banco de Dados!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        bd.inserir_produto("70", "Parafuso", "Marca", "Modelo", "UN", 10.0, 50.0, 30.0);
        ped = open(menu, "Novo Pedido", New_Pedido.class);
        pick(ped, R.id.ped_client_codigo, "15", "Cliente A");
        tab(ped, 2);
        click(ped, R.id.button2);
        // Finishing with no items is refused.
        assertEquals("Não Existem Produtos Neste Pedido!", ShadowToast.getTextOfLatestToast());
        tab(ped, 1);
        pick(ped, R.id.new_ped_prod_codigo, "70", "70");
        click(ped, R.id.button02);
        tab(ped, 2);
        click(ped, R.id.check_mail);
        click(ped, R.id.button2);
        // A ticked mail box with an empty address is refused.
        assertEquals("Informe um e-mail!!", ShadowToast.getTextOfLatestToast());
        // The refused finish saves no order, and the item stays in now_prod_ped.
        assertEquals("0|1", row(ped, "SELECT COUNT(*), (SELECT COUNT(*) FROM now_prod_ped) FROM new_ped"));
    }

    /** Opens a new order for client 15 with one unit of product 70 and shows its data tab. */
    private void newOrderWithProduct70() throws InterruptedException {
        ped = open(menu, "Novo Pedido", New_Pedido.class);
        pick(ped, R.id.ped_client_codigo, "15", "Cliente A");
        tab(ped, 1);
        pick(ped, R.id.new_ped_prod_codigo, "70", "70");
        click(ped, R.id.button02);
        tab(ped, 2);
    }

    /**
     * Reads the amount in the latest dialog, then presses its button and idles so the order screen
     * carries on. It returns the text read before closing.
     */
    private static String debtShownAndClosed() {
        Dialog debt = ShadowDialog.getLatestDialog();
        String shown = texts(debt.getWindow().getDecorView(), R.id.textView03);
        debt.findViewById(R.id.button).performClick();
        idle();
        return shown;
    }
}
