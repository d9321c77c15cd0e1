/*
 * Screen tests for the client list and the three-tab client view. client() inserts a client with
 * fixed address fields, and orders() inserts orders dated relative to today. openList and
 * openClient follow the menu and list clicks, and tabList finds a tab fragment's list. The tests
 * check search filters, display formatting of CPF/CNPJ, CEP and phone, the monthly-order smile
 * icons, and the financial tab being empty when finance is off.
 */
package mobile.ibrsoft.ibrsoft_mobile.Consultar_Clientes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import mobile.ibrsoft.ibrsoft_mobile.Fragment_Consulta_Client.Fragment_View_Financ_Client;
import mobile.ibrsoft.ibrsoft_mobile.Fragment_Consulta_Client.Fragment_View_Ped_Client;
import mobile.ibrsoft.ibrsoft_mobile.Menu_Inicial;
import mobile.ibrsoft.ibrsoft_mobile.R;
import mobile.ibrsoft.ibrsoft_mobile.Screens;

public class ClientesTest extends Screens {

    /**
     * The fourth argument is the literal text "null", not a Java null; state is always "SP".
     */
    private void client(String code, String name, String cpf, String city, String cep, String fone) {
        bd.inserir_cliente(code, name, cpf, "null", "Rua A", "10", "Sala 2", "Centro", city, cep, "SP", fone, "Cliente antigo", "m@c.com");
    }

    /**
     * The date is today shifted by months months, formatted yyyy-MM-dd. Each order has a total of
     * 150.5 for the client with this code.
     */
    private void orders(String code, int months, int count) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, months);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        for (int i = 0; i < count; i++) {
            bd.inserir_new_ped(date, "10:00:00", Integer.valueOf(code), "Cliente", "Não Enviado", "Boleto", "30 dias", "1x", "",
                    0, "", 0.0, 10.0, 150.5, 0.0, 0.0, "");
        }
    }

    private Clientes openList() {
        return open(menu, "Clientes", Clientes.class);
    }

    /**
     * The click goes through performItemClick on the row view, so the list's item listener starts
     * View_Clientes.
     */
    private View_Clientes openClient(Clientes clientes, int position) {
        ListView list = clientes.findViewById(R.id.listView);
        list.performItemClick(row(list, position), position, position);
        return follow(clientes, View_Clientes.class);
    }

    /**
     * Returns the first fragment of the given type with its listView. It returns null when no such
     * fragment has been created yet.
     */
    private static ListView tabList(View_Clientes view, Class<? extends Fragment> tab) {
        for (Fragment f : view.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.listView);
        }
        return null;
    }

    @Test
    public void clientesTileSearchesAndOpensTheClientTabs() {
        // With no clients, the tile shows a toast instead of opening the list.
        click(menu, "Clientes");
        assertEquals("Não Há Registros no Banco de Dados!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        client("7", "Mercado Central", "12345678000190", "Campinas", "13000123", "11987654321");
        client("8", "Padaria Sol", "12345678901", "Sorocaba", "18000000", "");
        // The financial row for client 7 has value 99.9, which the financial tab shows as "R$
        // 99,90".
        bd.inserir_financeiro("55", "7", "2", "Boleto vencido", 99.9, 1.5, "2024-01-10");
        orders("7", 0, 1);
        Clientes clientes = openList();
        assertEquals("Mercado Central", only(search(clientes, R.id.rb_client_nome, "merc"), R.id.text_cliente));

        View_Clientes view = openClient(clientes, 0);
        // A 14-digit CNPJ is masked, 8-digit CEP 13000123 becomes 13000-123, the 11-digit phone
        // becomes (11) 98765-4321, and the city is joined with the UF.
        assertEquals("12.345.678/0001-90|13000-123|(11) 98765-4321|Campinas / SP", texts(view,
                R.id.client_cpf, R.id.client_cep, R.id.client_fone, R.id.client_cidade));
        // The order row shows "7 - Cliente" and the total 150.5 in Brazilian currency format.
        assertEquals("7 - Cliente|R$ 150,50", texts(row(tabList(view, Fragment_View_Ped_Client.class), 0),
                R.id.txt_view_ped_client, R.id.txt_view_ped_total));

        ((ViewPager) view.findViewById(R.id.viePager1)).setCurrentItem(2);
        // Switching to tab 2 creates the financial fragment, and idle() lets it fill its list.
        idle();
        assertEquals("Boleto vencido|R$ 99,90", texts(row(tabList(view, Fragment_View_Financ_Client.class), 0),
                R.id.text_motivo, R.id.text_valor));
    }

    @Test
    public void searchUsesTheCheckedFilterAndNamesNeedThreeLetters() {
        client("7", "Mercado Central", "12345678000190", "Campinas", "13000123", "");
        client("8", "Padaria Sol", "12345678901", "Sorocaba", "18000000", "");
        Clientes clientes = openList();
        assertEquals("Padaria Sol", only(search(clientes, R.id.rb_client_codigo, "8"), R.id.text_cliente));
        // "0001" occurs only in Mercado Central's CNPJ, so that client is the only result.
        assertEquals("Mercado Central", only(search(clientes, R.id.rb_client_cnpj, "0001"), R.id.text_cliente));
        assertEquals("Padaria Sol", only(search(clientes, R.id.rb_client_cidade, "soro"), R.id.text_cliente));
        // "Me" has only two letters, so the name search does not run and the list still shows
        // Padaria Sol from the previous city search.
        assertEquals("Padaria Sol", only(search(clientes, R.id.rb_client_nome, "Me"), R.id.text_cliente));
        assertEquals("Mercado Central", only(search(clientes, R.id.rb_client_nome, "Mer"), R.id.text_cliente));
        // Three letters with no match empty the list and show a toast.
        assertEquals(0, search(clientes, R.id.rb_client_nome, "Zzz").getAdapter().getCount());
        assertEquals("Não Foi Encontrado Dados Para a Pesquisa!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void iconsSmileOncePerOrderOfThisMonthUpToFive() {
        // The names are chosen so that rows 0, 1 and 2 map to clients 1, 2 and 3.
        client("1", "A Sem Pedido", "", "Campinas", "", "");
        client("2", "B Dois", "", "Campinas", "", "");
        client("3", "C Seis", "", "Campinas", "", "");
        // Client 2 has two orders this month and one next month; only the two in this month count,
        // giving two smiles.
        orders("2", 0, 2);
        orders("2", 1, 1);
        // Client 3 has six orders this month, but the icons stop at five smiles.
        orders("3", 0, 6);
        ListView list = openList().findViewById(R.id.listView);
        // Per row, icon i smiles when i is below the count: 0, 2 and 5 for the three clients.
        int[] smiles = {0, 2, 5};
        int[] icons = {R.id.imageView3, R.id.imageView4, R.id.imageView5, R.id.imageView6, R.id.imageView7};
        for (int r = 0; r < 3; r++) {
            View row = row(list, r);
            for (int i = 0; i < 5; i++) {
                int icon = shadowOf(((ImageView) row.findViewById(icons[i])).getDrawable()).getCreatedFromResId();
                assertEquals("row " + r + " icon " + i, i < smiles[r] ? R.mipmap.icon_smile : R.mipmap.icon_tired, icon);
            }
        }
    }

    @Test
    public void infoFormatsCpfAndShortPhoneAndBlanksAnEmptyCepMask() {
        // An already-masked CPF is kept as given, a 10-digit phone becomes (19) 3456-7890, and the
        // empty CEP mask "_____-___" displays as empty.
        client("8", "Padaria Sol", "123.456.789-01", "Sorocaba", "_____-___", "1934567890");
        assertEquals("123.456.789-01|(19) 3456-7890||", texts(openClient(openList(), 0),
                R.id.client_cpf, R.id.client_fone, R.id.client_cep, R.id.client_rg));
    }

    @Test
    public void financialTabStaysEmptyWhenFinanceIsOff() {
        // Finance is switched off and the menu rebuilt, so the new setting is loaded before the
        // client view opens.
        bd.update_config_financeiro(0);
        menu = Robolectric.buildActivity(Menu_Inicial.class).setup().get();
        client("7", "Mercado Central", "12345678000190", "Campinas", "13000123", "");
        bd.inserir_financeiro("55", "7", "2", "Boleto vencido", 99.9, 1.5, "2024-01-10");
        View_Clientes view = openClient(openList(), 0);
        ((ViewPager) view.findViewById(R.id.viePager1)).setCurrentItem(2);
        idle();
        // With finance off, the financial list gets no adapter even though a financeiro row
        // exists.
        assertNull(tabList(view, Fragment_View_Financ_Client.class).getAdapter());
    }

    @Test
    public void clientWithAShortCepAndAnOrderDateInAnotherFormOpens() {
        // A 7-digit CEP is shown empty instead of masked, and the screen still opens.
        client("8", "Padaria Sol", "12345678901", "Sorocaba", "1800000", "");
        bd.inserir_new_ped("15/03/2024", "10:00:00", 8, "Cliente", "Não Enviado", "Boleto", "30 dias", "1x", "",
                0, "", 0.0, 10.0, 150.5, 0.0, 0.0, "");
        View_Clientes view = openClient(openList(), 0);
        assertEquals("", texts(view, R.id.client_cep));
        // An order date stored as dd/MM/yyyy is shown in the orders tab exactly as stored.
        assertEquals("15/03/2024", texts(row(tabList(view, Fragment_View_Ped_Client.class), 0), R.id.text_motivo));
    }
}
