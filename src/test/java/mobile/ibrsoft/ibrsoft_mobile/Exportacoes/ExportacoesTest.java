/*
 * Checks the export that posts unsent orders, customer registrations and the flex balance to the
 * server run by StandInRule, then marks the posted rows as sent. Rows are seeded through bd, and
 * the export is started from the menu tile or the drawer and confirmed.
 * waitUntil(StandInRule::lastTaskDone) holds the test until the chain of uploads ends.
 * server.posted gives the forms each endpoint received, which fields flattens for comparison, and
 * rows reads local columns back with "|" between columns and ";" between rows.
 */
package mobile.ibrsoft.ibrsoft_mobile.Exportacoes;

import static org.junit.Assert.assertEquals;
import static standin.StandInRule.IDENT;
import static standin.StandInRule.rows;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;

import java.util.Map;

import mobile.ibrsoft.ibrsoft_mobile.R;
import mobile.ibrsoft.ibrsoft_mobile.Screens;
import standin.StandInRule;

public class ExportacoesTest extends Screens {

    @Rule
    public StandInRule server = new StandInRule();

    private void pedido(int id, String status, int envMail) {
        bd.inserir_new_ped("01.02.2024", "10:00", 10, "Ana", status, "Boleto", "30/60", "2x", "obs", envMail, "ana@x.com",
                0.0, 0.0, 30.0, 0.0, 0.0, IDENT);
        bd.inserir_new_ped_prod(id, "P" + id, "Parafuso", "inf", 1.5, 10.5, 8.0, 0.25, 0.0, 15.5, 0.0);
    }

    /**
     * Joins the named form values with "|" in the order asked. A field the form lacks shows as
     * "null", because StringBuilder appends a null String that way.
     */
    private static String fields(Map<String, String> form, String... names) {
        StringBuilder out = new StringBuilder();
        for (String name : names) {
            // For example, with a=1 and b=2, the names a and b give "1|2": the separator is
            // skipped only before the first value.
            out.append(out.length() == 0 ? "" : "|").append(form.get(name));
        }
        return out.toString();
    }

    @Test
    public void exportarSendsUnsentOrdersRegistrationsAndFlexAndMarksThemSent() throws Exception {
        pedido(1, "Não Enviado", 1);
        bd.inserir_new_ped_prod(1, "P9", "Porca", "", 3.5, 10.0, 8.0, 0.0, 0.0, 35.0, 0.0);
        bd.inserir_cadastro("Loja X", "12345678000190", "ie", "Rua A", "1", "sala 2", "Centro", "7", "80000000", "4133334444");
        // Balance 100 with -20 used and 5 earned, which is posted below as saldo 85.0 (100 - 20 +
        // 5).
        bd.update_saldo_flex(100.0);
        bd.update_flex(-20.0);
        bd.update_flex(5.0);

        click(menu, "Exportar");
        confirm();
        waitUntil(StandInRule::lastTaskDone);

        // Order 1 has two items and goes as two posts, one per item, each repeating the order's
        // header fields.
        assertEquals(2, server.posted("Pedidos").size());
        // The local "Não Enviado" status goes out as "Pendente", and numbers keep decimal points,
        // for example quantity 1.5 and discount 0.25.
        assertEquals("1|01.02.2024|10:00|10|Ana|1|Pendente|Boleto|30/60|2x|obs|ana@x.com|P1|Parafuso|inf|1.5|10.5|15.5|0.25|" + IDENT,
                fields(server.posted("Pedidos").get(0), "codigo_pedido", "data_pedido", "hora_pedido", "codigo_cliente",
                        "nome_cliente", "vendedor", "status", "forma_pagamento", "cond_pagamento", "parcelamento", "observacoes",
                        "mail", "codigo_produto", "descricao_produto", "inf_add", "quantidade_produto", "valor_produto",
                        "subtotal_produto", "desconto_produto", "cnpj"));
        assertEquals("1|P9|3.5", fields(server.posted("Pedidos").get(1), "codigo_pedido", "codigo_produto", "quantidade_produto"));
        // One mail request for the order, because it was seeded with envMail 1.
        assertEquals(1, server.posted("Mail").size());
        assertEquals("ana@x.com|1|1", fields(server.posted("Mail").get(0), "para", "id_pedido", "dispositivo"));
        assertEquals("Enviado", rows(menu, "SELECT ped_status FROM new_ped"));

        assertEquals("Loja X|12345678000190|ie|Rua A|1|sala 2|Centro|7|80000000|4133334444|Pendente|1|" + IDENT,
                fields(server.posted("Cadastramento").get(0), "razao", "cpf_cnpj", "rg_ie", "logradouro", "numero",
                        "complemento", "bairro", "cidade", "cep", "fone", "status", "vendedor", "cnpj"));
        assertEquals("Enviado", rows(menu, "SELECT cad_status FROM cadastramento"));

        assertEquals("85.0|1|" + IDENT, fields(server.posted("Flex").get(0), "saldo", "vendedor", "cnpj"));
    }

    @Test
    public void aRowTheServerRefusesStaysUnsentAndTheExportGoesOn() throws Exception {
        pedido(1, "Não Enviado", 1);
        bd.inserir_new_ped_prod(1, "P9", "Porca", "", 3.5, 10.0, 8.0, 0.0, 0.0, 35.0, 0.0);
        pedido(2, "Não Enviado", 1);
        bd.inserir_cadastro("Loja X", "1", "", "", "", "", "", "", "", "");
        bd.inserir_cadastro("Loja Y", "2", "", "", "", "", "", "", "", "");
        // Refuses posts carrying these pairs: the P9 item of order 1, the Loja X registration and
        // every flex post, since each carries saldo.
        server.refuse("codigo_produto=P9", "razao=Loja+X", "saldo=");

        // Each export goes on past the refused row, so the chain ends with the flex export
        drawer(R.id.nav_upload);
        confirm();
        waitUntil(StandInRule::lastTaskDone);

        // Order 1 had a refused item, so it stays unsent and gets no mail, while order 2 is sent
        // and mailed.
        assertEquals("Não Enviado;Enviado", rows(menu, "SELECT ped_status FROM new_ped"));
        assertEquals(1, server.posted("Mail").size());
        assertEquals("2", server.posted("Mail").get(0).get("id_pedido"));
        assertEquals("Não Enviado;Enviado", rows(menu, "SELECT cad_status FROM cadastramento"));
    }

    @Test
    public void onlyUnsentRowsGoAndMailOnlyWhenAsked() throws Exception {
        // Order 1 is already sent, and order 2 is unsent with envMail 0.
        pedido(1, "Enviado", 1);
        pedido(2, "Não Enviado", 0);
        bd.inserir_cadastro("Loja X", "1", "", "", "", "", "", "", "", "");
        // Marks the only registration as sent directly in SQL, so the registration export has
        // nothing to post.
        menu.openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null).execSQL("UPDATE cadastramento SET cad_status = ?", new Object[]{"Enviado"});

        drawer(R.id.nav_upload);
        confirm();
        waitUntil(StandInRule::lastTaskDone);

        assertEquals(1, server.posted("Pedidos").size());
        assertEquals("2", server.posted("Pedidos").get(0).get("codigo_pedido"));
        // No mail goes out: the only posted order asked for none.
        assertEquals(0, server.posted("Mail").size());
        assertEquals("Enviado;Enviado", rows(menu, "SELECT ped_status FROM new_ped"));
        assertEquals(0, server.posted("Cadastramento").size());
        // The flex balance is posted even when nothing else changed.
        assertEquals(1, server.posted("Flex").size());
    }
}
