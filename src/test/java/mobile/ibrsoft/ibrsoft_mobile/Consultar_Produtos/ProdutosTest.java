/*
 * Drives the product lookup screen through the shared Screens helpers. With an empty product table
 * the Estoque tile opens nothing. With rows seeded through bd, a search under each radio filter
 * narrows the list, and a row click opens the product detail screen. The assertions compare the
 * Brazilian-formatted texts the screens display.
 */
package mobile.ibrsoft.ibrsoft_mobile.Consultar_Produtos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import mobile.ibrsoft.ibrsoft_mobile.R;
import mobile.ibrsoft.ibrsoft_mobile.Screens;

public class ProdutosTest extends Screens {

    @Test
    public void estoqueTileSearchesAndOpensTheProduct() {
        click(menu, "Estoque");
        // With no products the tile starts no activity and only shows the empty-database toast.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals("Não Há Registros no Banco de Dados!", ShadowToast.getTextOfLatestToast());

        // Stock 1250.0 and sale price 12.5 come back below as "1.250" and "R$ 12,50", with a dot
        // for grouping and a comma for decimals.
        bd.inserir_produto("101", "Parafuso Sextavado", "Ciser", "M8", "UN", 1250.0, 12.5, 8.0);
        Produtos produtos = open(menu, "Estoque", Produtos.class);
        // The lower-case "paraf" still matches "Parafuso", so the description search ignores case.
        ListView list = search(produtos, R.id.rb_prod_descricao, "paraf");
        assertEquals("Parafuso Sextavado", only(list, R.id.txt_show_prod));
        assertEquals("Val.: R$ 12,50", texts(row(list, 0), R.id.text_val_venda));

        // The click passes a null view, so opening the detail depends only on the position.
        list.performItemClick(null, 0, 0);
        assertEquals("101|Ciser|1.250|R$ 12,50|R$ 8,00", texts(follow(produtos, View_Produtos.class),
                R.id.prod_cod, R.id.prod_marca, R.id.prod_qnt, R.id.prod_val_venda, R.id.prod_val_compra));
    }

    @Test
    public void searchUsesTheCheckedFilterFromThreeLetters() {
        bd.inserir_produto("101", "Parafuso Sextavado", "Ciser", "M8", "UN", 25.0, 12.5, 8.0);
        bd.inserir_produto("202", "Porca Sextavada", "Gerdau", "M10", "UN", 40.0, 1.5, 0.9);
        // This row has a blank code and brand Ciser, yet the "cis" brand search below still
        // returns only Parafuso, so it is left out of the results.
        bd.inserir_produto(" ", "Arruela", "Ciser", "M8", "UN", 40.0, 1.5, 0.9);
        Produtos produtos = open(menu, "Estoque", Produtos.class);
        assertEquals("Porca Sextavada", only(search(produtos, R.id.rb_prod_codigo, "202"), R.id.txt_show_prod));
        assertEquals("Parafuso Sextavado", only(search(produtos, R.id.rb_prod_marca, "cis"), R.id.txt_show_prod));
        assertEquals("Porca Sextavada", only(search(produtos, R.id.rb_prod_modelo, "M10"), R.id.txt_show_prod));
        // "Pa" has only two letters, so no new search runs and the list keeps the single Porca row
        // from the M10 search.
        assertEquals("Porca Sextavada", only(search(produtos, R.id.rb_prod_descricao, "Pa"), R.id.txt_show_prod));
        // A search with no match empties the adapter and shows the not-found toast.
        assertEquals(0, search(produtos, R.id.rb_prod_descricao, "Prego").getAdapter().getCount());
        assertEquals("Não Foi Encontrado Dados Para a Pesquisa!", ShadowToast.getTextOfLatestToast());
    }
}
