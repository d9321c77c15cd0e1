/*
 * Seeds clients, orders and items with SQL and checks the bars of three charts reached from the
 * Gráficos screen: orders per buyer, quantity per product, and quantity per product for one picked
 * client. bars reads the first chart in a container and turns its first series into a "label=value
 * ..." string stored in the view's tag. It also checks that each bar lies within the renderer's Y
 * range.
 */
package mobile.ibrsoft.ibrsoft_mobile.Graficos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Test;

import mobile.ibrsoft.ibrsoft_mobile.R;
import mobile.ibrsoft.ibrsoft_mobile.Screens;

public class GraficosTest extends Screens {

    @Test
    public void chartsDrawTheCountsAndQuantitiesOfTheOrders() throws Exception {
        bd.inserir_cliente("15", "Mercado Sol", "111", "", "Rua A", "1", "", "Centro", "Curitiba", "", "PR", "", "", "");
        bd.inserir_cliente("22", "Padaria Lua", "222", "", "Rua B", "2", "", "Batel", "Curitiba", "", "PR", "", "", "");
        SQLiteDatabase db = menu.openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        // The orders get ids 1, 2 and 3 in this order, so the items below link to orders 1 and 2
        // of Mercado Sol and to order 3 of Padaria Lua.
        for (Object[] order : new Object[][]{{15, "Mercado Sol"}, {15, "Mercado Sol"}, {22, "Padaria Lua"}}) {
            db.execSQL("INSERT INTO new_ped (ped_cod_client, ped_client) VALUES (?, ?)", order);
        }
        // Totals: Arroz 2 + 3 = 5 and Feijão 1.5 + 1 = 2.5; for Mercado Sol only, Arroz 5 and
        // Feijão 1.5.
        for (Object[] item : new Object[][]{{1, "Arroz", 2.0}, {1, "Feijão", 1.5}, {2, "Arroz", 3.0}, {3, "Feijão", 1.0}}) {
            db.execSQL("INSERT INTO new_ped_prod (ped_prod_id, ped_prod_desc, ped_prod_qnt) VALUES (?, ?, ?)", item);
        }

        Graficos graficos = open(menu, "Gráficos", Graficos.class);
        // Mercado Sol has two orders and Padaria Lua one.
        assertEquals("Mercado Sol=2.0 Padaria Lua=1.0",
                bars(open(graficos, "Melhores Compradores", Graf_Melhor_Compr.class), R.id.melhores_compradores).getTag());
        assertEquals("Arroz=5.0 Feijão=2.5", bars(open(graficos, "Produtos Mais Vendidos", Graf_Prod_Vend.class), R.id.produtos_vendidos).getTag());

        Graf_Search_Prod_Client search = open(graficos, "Produtos por Cliente", Graf_Search_Prod_Client.class);
        pick((AutoCompleteTextView) search.findViewById(R.id.ac_name_client), "15");
        GraphicalView chart = bars(open(search, "Gerar", Graf_Prod_Client.class), R.id.produtos_vendidos);
        // The chart title names the client picked by code 15.
        assertEquals("Produtos de Mercado Sol", chart.getRenderer().getChartTitle());
        assertEquals("Arroz=5.0 Feijão=1.5", chart.getTag());
    }

    /** The chart in the container, tagged with its bars as "label=value ..."; each bar lies in the visible Y range. */
    private static GraphicalView bars(Activity screen, int container) {
        // The chart is expected to be the container's first child.
        GraphicalView chart = (GraphicalView) ((ViewGroup) screen.findViewById(container)).getChildAt(0);
        XYSeries series = chart.getDataset().getSeriesAt(0);
        StringBuilder bars = new StringBuilder();
        for (int i = 0; i < series.getItemCount(); i++) {
            // X positions are shown through the renderer's text labels, so each bar reads as the
            // product or client name.
            bars.append(i > 0 ? " " : "").append(chart.getRenderer().getXTextLabel(series.getX(i))).append('=').append(series.getY(i));
            assertTrue(bars + " out of the Y range", chart.getRenderer().getYAxisMin() <= series.getY(i) && series.getY(i) <= chart.getRenderer().getYAxisMax());
        }
        // Kept in the tag so callers compare the string and still reach the chart's renderer.
        chart.setTag(bars.toString());
        return chart;
    }
}
