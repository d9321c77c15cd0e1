/*
 * Checks the import that downloads one XML file per table from the StandInRule server and rewrites
 * the local tables, and also the flex-balance refresh. setUp publishes a file for each table under
 * android/ followed by IDENT. update_config_imports switches each step on or off. Tests start the
 * chain from the Atualizar tile or the drawer and wait for lastTaskDone. XML numbers use decimal
 * commas and are stored as doubles, and a step that fails leaves its table as it was.
 */
package mobile.ibrsoft.ibrsoft_mobile.Importacoes;

import static org.junit.Assert.assertEquals;
import static standin.StandInRule.IDENT;

import android.app.Dialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import mobile.ibrsoft.ibrsoft_mobile.R;
import mobile.ibrsoft.ibrsoft_mobile.Screens;
import standin.StandInRule;

public class ImportacoesTest extends Screens {

    @Rule
    public StandInRule server = new StandInRule();

    @Before
    public void setUp() throws Exception {
        put("Cidades", "<C><ID>7</ID><NOME>Curitiba</NOME><UF>PR</UF></C>");
        // Two clients linked to sellers 1 and 2. With the last switch at 1 only Ana, of seller 1,
        // is kept; with it at 0 both are kept.
        put("Clientes", cliente(10, "Ana", 1) + cliente(11, "Beto", 2));
        put("Produtos", "<P><ID>P1</ID><DESCRICAO>Parafuso</DESCRICAO><MARCA>M</MARCA><MODELO>X</MODELO>"
                + "<UNIDADE>UN</UNIDADE><ESTOQUE>3,5</ESTOQUE><VALOR>1234,5</VALOR><VALOR_COMPRA>2,25</VALOR_COMPRA></P>");
        put("Financeiro", "<F><ID>5</ID><CLIENTE_ID>10</CLIENTE_ID><PARCELA>1</PARCELA><MOTIVO>Boleto</MOTIVO>"
                + "<VALOR>99,9</VALOR><JUROS>0,5</JUROS><VENCIMENTO>01.02.2024</VENCIMENTO></F>");
        put("Form_Pay", "<F><DESCRICAO>Boleto</DESCRICAO></F>");
        put("Cond_Pay", "<C><DESCRICAO>30/60</DESCRICAO><PARCELAS>2</PARCELAS></C>");
    }

    /**
     * Wraps the rows in an R root and publishes them at the path the import reads for this file.
     */
    private void put(String file, String rows) throws Exception {
        server.put("android/" + IDENT + "/" + file + ".xml", "<R>" + rows + "</R>");
    }

    /**
     * Each optional tag holds its own name in lower case, for example <CPF>cpf</CPF>, so an
     * assertion shows which column received which tag.
     */
    private static String cliente(int id, String nome, int vendedor) {
        StringBuilder xml = new StringBuilder("<C><ID>" + id + "</ID><NOME>" + nome + "</NOME><VENDEDOR_VINCULADO>" + vendedor + "</VENDEDOR_VINCULADO>");
        for (String tag : new String[]{"CPF", "RG", "ENDERECO", "NUMERO", "COMPLEMENTO", "BAIRRO", "CIDADE", "CEP", "UF", "FONE", "INF_ADD", "MAIL"}) {
            xml.append("<").append(tag).append(">").append(tag.toLowerCase()).append("</").append(tag).append(">");
        }
        return xml.append("</C>").toString();
    }

    /**
     * Reads a query back through StandInRule.rows: columns joined with "|" and rows with ";".
     */
    private String row(String sql) {
        return StandInRule.rows(menu, sql);
    }

    private void importFromDrawer() throws Exception {
        drawer(R.id.nav_importar);
        confirm();
    }

    @Test
    public void atualizarImportsEveryTableKeepingOnlyThisSellersClients() throws Exception {
        bd.update_config_imports(1, 1, 1, 1, 1, 1, 1);
        controller.pause().resume();

        click(menu, "Atualizar");
        confirm();
        waitUntil(StandInRule::lastTaskDone);

        assertEquals("7|Curitiba|PR", row("SELECT city_id, city_cidade, city_uf FROM cidades"));
        assertEquals("10|Ana|cpf|mail", row("SELECT cliente_id, cliente_nome, cliente_cpf_cnpj, cliente_mail FROM clientes"));
        // "3,5", "1234,5" and "2,25" are stored as 3.5, 1234.5 and 2.25.
        assertEquals("P1|Parafuso|3.5|1234.5|2.25", row("SELECT prod_id, prod_descricao, prod_estoque, prod_valor, prod_valor_comp FROM produtos"));
        // The due date is stored as the text the file gave.
        assertEquals("10|5|Boleto|99.9|0.5|01.02.2024",
                row("SELECT fin_id_cli, fin_id_divida, fin_descricao, fina_valor_atual, fina_juros, fin_vencimento FROM financeiro"));
        assertEquals("Boleto", row("SELECT form_desc FROM form_pay"));
        assertEquals("30/60|2", row("SELECT cond_desc, cond_qnt FROM cond_pay"));
    }

    @Test
    public void aSwitchAtZeroSkipsItsStepAndAFailedStepEndsTheChain() throws Exception {
        bd.inserir_produto("old", "", "", "", "", 0.0, 0.0, 0.0);
        // The second switch, Produtos, is 0, so the "old" product stays; the last switch at 0
        // keeps both clients.
        bd.update_config_imports(1, 0, 1, 1, 1, 1, 0);
        importFromDrawer();
        waitUntil(StandInRule::lastTaskDone);
        assertEquals("old", row("SELECT prod_id FROM produtos"));
        assertEquals("Ana;Beto", row("SELECT cliente_nome FROM clientes"));
        assertEquals("1", row("SELECT COUNT(*) FROM cond_pay"));

        // The server has no Financeiro.xml: that step fails, keeps its rows, and the later ones do not run
        new File(server.getRoot(), "android/" + IDENT + "/Financeiro.xml").delete();
        // This row shows whether the Cond_Pay step runs again after the Financeiro step fails.
        bd.inserir_cond_pay("old", 1);
        importFromDrawer();
        waitUntil(StandInRule::lastTaskDone);
        // Financeiro keeps the one row from the first run.
        assertEquals("1", row("SELECT COUNT(*) FROM financeiro"));
        // Cond_Pay kept the added row, so its step runs after Financeiro in the chain, although
        // its switch comes earlier in update_config_imports.
        assertEquals("30/60;old", row("SELECT cond_desc FROM cond_pay"));
    }

    @Test
    public void aStepWhoseFileIsNotXmlKeepsTheRowsItsTableHad() throws Exception {
        bd.update_config_imports(1, 1, 1, 1, 1, 1, 0);
        importFromDrawer();
        waitUntil(StandInRule::lastTaskDone);

        // In update_config_imports' order, each step alone
        String[] files = {"Clientes", "Produtos", "Cond_Pay", "Form_Pay", "Financeiro", "Cidades"};
        for (int i = 0; i < files.length; i++) {
            // An unclosed "<C>" is not well-formed XML.
            put(files[i], "<C>");
            Integer[] on = {0, 0, 0, 0, 0, 0};
            on[i] = 1;
            // Only the step whose file was just broken is switched on.
            bd.update_config_imports(on[0], on[1], on[2], on[3], on[4], on[5], 0);
            importFromDrawer();
            waitUntil(StandInRule::lastTaskDone);
        }
        // Every table still holds what the first full import wrote: 1 city, 2 clients and one row
        // in each of the others.
        assertEquals("1|2|1|1|1|1", row("SELECT (SELECT COUNT(*) FROM cidades), (SELECT COUNT(*) FROM clientes), (SELECT COUNT(*) FROM produtos),"
                + " (SELECT COUNT(*) FROM financeiro), (SELECT COUNT(*) FROM form_pay), (SELECT COUNT(*) FROM cond_pay)"));
    }

    @Test
    public void saldoFlexAppliesTodaysRowForThisDeviceOnce() throws Exception {
        // Balance 100 with -20 used and 5 earned gives 85 available.
        bd.update_saldo_flex(100.0);
        bd.update_flex(-20.0);
        bd.update_flex(5.0);
        String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        // Only the third row is for seller 1 and dated today, so only its 50 is applied; the
        // others have the wrong seller or an old date.
        put("Flex_Valor", "<F><DATA>" + today + "</DATA><VENDEDOR>2</VENDEDOR><VALOR>999</VALOR></F>"
                + "<F><DATA>01.01.2000</DATA><VENDEDOR>1</VENDEDOR><VALOR>999</VALOR></F>"
                + "<F><DATA>" + today + "</DATA><VENDEDOR>1</VENDEDOR><VALOR>50</VALOR></F>");

        drawer(R.id.nav_saldo_flex);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("R$ 100,00|-R$ 20,00|R$ 5,00|R$ 85,00", texts(dialog));

        // Presses the refresh button twice, each time waiting for a new dialog that has textView8.
        // The balance rises only once: 100 + 50 = 150, and 150 - 20 + 5 = 135.
        for (int i = 0; i < 2; i++) {
            final Dialog shown = ShadowDialog.getLatestDialog();
            shown.findViewById(R.id.button).performClick();
            waitUntil(() -> ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().findViewById(R.id.textView8) != null);
        }
        assertEquals("R$ 150,00|-R$ 20,00|R$ 5,00|R$ 135,00", texts(ShadowDialog.getLatestDialog()));
        // The date of the applied row is recorded, which keeps the second press from applying it
        // again.
        assertEquals(today, row("SELECT update_date FROM update_flex"));
    }

    /**
     * Reads the dialog's four amounts: balance, used, earned and available.
     */
    private static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView(), R.id.textView2, R.id.tv_subtotal, R.id.tv_desc_ped, R.id.textView8);
    }
}
