package mobile.ibrsoft.ibrsoft_mobile.Consultar_Produtos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import SQLite.BD;
import mobile.ibrsoft.ibrsoft_mobile.Menu_Inicial;
import mobile.ibrsoft.ibrsoft_mobile.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class ProdutosTest {
    private Menu_Inicial menu;
    private BD bd;

    @Before
    public void start() {
        menu = Robolectric.buildActivity(Menu_Inicial.class).setup().get();
        bd = new BD(menu);
    }

    private Produtos openStock() {
        ArrayList<View> found = new ArrayList<>();
        menu.getWindow().getDecorView().findViewsWithText(found, "Estoque", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return intent == null ? null : Robolectric.buildActivity(Produtos.class, intent).setup().get();
    }

    private static ListView search(Activity produtos, int radio, String text) {
        ((RadioButton) produtos.findViewById(radio)).setChecked(true);
        ((EditText) produtos.findViewById(R.id.editText3)).setText(text);
        return produtos.findViewById(R.id.listView);
    }

    /** The texts of the given views, joined by "|", with the currency's no-break space made plain. */
    private static String texts(View root, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) out.append(out.length() > 0 ? "|" : "").append(((TextView) root.findViewById(id)).getText());
        return out.toString().replace('\u00a0', ' ');
    }

    private static String only(ListView list) {
        assertEquals(1, list.getAdapter().getCount());
        return texts(list.getAdapter().getView(0, null, list), R.id.txt_show_prod);
    }

    @Test
    public void estoqueTileSearchesAndOpensTheProduct() {
        assertNull(openStock());
        assertEquals("Não Há Registros no Banco de Dados!", ShadowToast.getTextOfLatestToast());

        bd.inserir_produto("101", "Parafuso Sextavado", "Ciser", "M8", "UN", 1250.0, 12.5, 8.0);
        Produtos produtos = openStock();
        ListView list = search(produtos, R.id.rb_prod_descricao, "paraf");
        assertEquals("Parafuso Sextavado", only(list));
        assertEquals("Val.: R$ 12,50", texts(list.getAdapter().getView(0, null, list), R.id.text_val_venda));

        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(produtos).getNextStartedActivity();
        View screen = Robolectric.buildActivity(View_Produtos.class, intent).setup().get().getWindow().getDecorView();
        assertEquals("101|Ciser|1.250|R$ 12,50|R$ 8,00", texts(screen,
                R.id.prod_cod, R.id.prod_marca, R.id.prod_qnt, R.id.prod_val_venda, R.id.prod_val_compra));
    }

    @Test
    public void searchUsesTheCheckedFilterFromThreeLetters() {
        bd.inserir_produto("101", "Parafuso Sextavado", "Ciser", "M8", "UN", 25.0, 12.5, 8.0);
        bd.inserir_produto("202", "Porca Sextavada", "Gerdau", "M10", "UN", 40.0, 1.5, 0.9);
        bd.inserir_produto(" ", "Arruela", "Ciser", "M8", "UN", 40.0, 1.5, 0.9);
        Produtos produtos = openStock();
        assertEquals("Porca Sextavada", only(search(produtos, R.id.rb_prod_codigo, "202")));
        assertEquals("Parafuso Sextavado", only(search(produtos, R.id.rb_prod_marca, "cis")));
        assertEquals("Porca Sextavada", only(search(produtos, R.id.rb_prod_modelo, "M10")));
        assertEquals("Porca Sextavada", only(search(produtos, R.id.rb_prod_descricao, "Pa")));
        assertEquals(0, search(produtos, R.id.rb_prod_descricao, "Prego").getAdapter().getCount());
        assertEquals("Não Foi Encontrado Dados Para a Pesquisa!", ShadowToast.getTextOfLatestToast());
    }
}
