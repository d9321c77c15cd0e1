/*
 * Shows a bar chart of the five products with the highest total quantity sold, built with
 * AChartEngine from the local SQLite database "mobile", inside an activity with a navigation
 * drawer. onCreate sets up the toolbar and drawer, registers the activity as the drawer's item
 * listener and then calls createChart once, so the chart shows the data as it stood when the
 * activity was created. Drawer items start other activities, run the import or export routines, or
 * open a dialog with the flex balances read from the saldo_flex table. Each database access opens
 * the database, reads through a cursor and closes both before returning.
 */
package mobile.ibrsoft.ibrsoft_mobile.Graficos;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;

import mobile.ibrsoft.ibrsoft_mobile.Cadastramento.Cadastros;
import mobile.ibrsoft.ibrsoft_mobile.Configuracoes.Configs;
import mobile.ibrsoft.ibrsoft_mobile.Exportacoes.Exportacoes;
import mobile.ibrsoft.ibrsoft_mobile.Importacoes.Importacoes;
import mobile.ibrsoft.ibrsoft_mobile.Menu_Inicial;
import mobile.ibrsoft.ibrsoft_mobile.R;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class Graf_Prod_Vend extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * Holds the view built by the last createChart call, the same view that was added to the
     * produtos_vendidos container.
     */
    private View chart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graf_prod_vend);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState runs after the listener is attached so that the toolbar's drawer icon matches
        // whether the drawer is open or closed.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Runs after setContentView, because createChart looks up the produtos_vendidos container
        // in the inflated layout.
        createChart();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first, and the activity is left through the default behaviour
        // only when the drawer is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_inicial, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            Toast.makeText(this.getBaseContext(), "Configurações...!", Toast.LENGTH_SHORT).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // nav_home is tested on its own, outside the else-if chain below; an item has a single id,
        // so no later branch matches it and the drawer is still closed at the end.
        if (id == R.id.nav_home) {
            Intent i = new Intent(this, Menu_Inicial.class);
            startActivity(i);
        }
        if (id == R.id.nav_saldo_flex) {
            Dialog_Flex();
        } else if (id == R.id.nav_metas) {
            Toast.makeText(this, "Esta função esta em desenvolvimento!", Toast.LENGTH_LONG).show();
        } else if (id == R.id.nav_add) {
            Intent i = new Intent(this, Cadastros.class);
            startActivity(i);
        } else if (id == R.id.nav_importar) {
            Atualizar();
        } else if (id == R.id.nav_upload) {
            Exportar();
        } else if (id == R.id.nav_config) {
            Intent i = new Intent(this, Configs.class);
            startActivity(i);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returns true for every id, including ids that no branch matched, so the item is always
        // treated as handled.
        return true;
    }

    //Realiza a exportação dos dados- Camada Bussiness------------------------------------------------------------------------------------------------------------------------------------
    public void Exportar() {
        // Passes this activity to Exportacoes as its context; the export itself is carried out by
        // that class.
        Exportacoes exportacoes = new Exportacoes();
        exportacoes.Exportacoes(this);
        return;
    }

    //Realiza a atualização dos dados- Camada Bussiness-----------------------------------------------------------------------------------------------------------------------------------
    public void Atualizar() {
        Importacoes importacao = new Importacoes();
        importacao.Importacoes(this);
    }

    //Exibe o Dialog dos Saldos Flex ---------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private void Dialog_Flex() {
        // The dialog is shown before its views are looked up, because an AlertDialog installs its
        // custom layout only when it is created and shown.
        AlertDialog diag = new AlertDialog.Builder(this).setView(R.layout.saldo_flex).create();
        diag.show();

        final TextView flex_inicial = (TextView) diag.findViewById(R.id.textView2);
        final TextView flex_utilizado = (TextView) diag.findViewById(R.id.tv_subtotal);
        final TextView flex_acumulado = (TextView) diag.findViewById(R.id.tv_desc_ped);
        final TextView flex_final = (TextView) diag.findViewById(R.id.textView8);

        int col = 0;
        SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);

        Cursor c = database.rawQuery("SELECT * FROM saldo_flex", null);
        col = c.getCount();
        Double fx_i = 0.0, fx_uti = 0.0, fx_acu = 0.0, fx_fin = 0.0;

        // Only the first row of saldo_flex is read, with columns 1 to 3 as initial, used and
        // accumulated amounts; when the table is empty, every value stays 0.0.
        if (col != 0) {
            c.moveToFirst();

            fx_i = c.getDouble(1);
            fx_uti = c.getDouble(2);
            fx_acu = c.getDouble(3);
            // The final balance is the plain sum of the three values, e.g. initial 100, used -30
            // and accumulated 20 give 90.
            fx_fin = fx_i + fx_acu + fx_uti;

        }
        // Both cursor and database are closed before the views are filled, since the values are
        // already copied into locals.
        c.close();
        database.close();

        // Currency formatting follows the device's default locale, so the symbol and separators
        // differ between devices.
        NumberFormat moeda = NumberFormat.getCurrencyInstance();

        flex_inicial.setText(moeda.format(fx_i));
        flex_utilizado.setText(moeda.format(fx_uti));
        flex_acumulado.setText(moeda.format(fx_acu));
        flex_final.setText(moeda.format(fx_fin));

        // Only a balance strictly above zero gets the Positivo colour; a final balance of exactly
        // 0 is shown in Negativo.
        if (fx_fin > 0) {
            flex_final.setTextColor(getResources().getColor(R.color.Positivo));
        } else {
            flex_final.setTextColor(getResources().getColor(R.color.Negativo));
        }
    }

    /**
     * Builds a one-series bar chart: the dataset holds the quantities and the renderer holds the
     * styling, axis ranges and X labels. Both are filled from the same query before the chart view
     * is created.
     */
    private void createChart() {

        // "Altura" is the series title, which is the text the legend shows for these bars.
        XYSeries barSeries = new XYSeries("Altura");
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(barSeries);
        XYSeriesRenderer barRenderer = new XYSeriesRenderer();

        barRenderer.setColor(Color.GREEN);
        barRenderer.setFillPoints(true);
        barRenderer.setDisplayChartValues(true);

        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setXLabels(0); //os rótulos do eixo X vêm dos nomes dos produtos
        renderer.setChartTitle("Produtos Mais Vendidos");
        renderer.setXTitle("Produtos");
        renderer.setChartTitleTextSize(40);
        renderer.setAxisTitleTextSize(30);
        renderer.setLabelsTextSize(20);
        renderer.setZoomButtonsVisible(true);
        renderer.setPanEnabled(true, true);
        renderer.setClickEnabled(false);
        renderer.setZoomEnabled(true, false);
        renderer.setFitLegend(true);
        renderer.setShowGrid(true);
        renderer.setZoomEnabled(false);
        renderer.setExternalZoomEnabled(false);
        renderer.setAntialiasing(true);
        renderer.setInScroll(false);
        renderer.setLegendHeight(30);
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.setYLabelsAlign(Paint.Align.LEFT);
        renderer.setTextTypeface("arial", Typeface.NORMAL);
        renderer.setYLabels(20);
        // The Y axis starts at 0 and 200 is the range of an empty chart; the largest total read
        // below, a tenth higher for the value shown over its bar, sets the top.
        renderer.setYAxisMin(0);
        renderer.setYAxisMax(200);
        // X runs from -0.5 to 11, which leaves room to the left of the first bar at x 0; with at
        // most five bars at x 0 to 4, the rest of the range stays empty.
        renderer.setXAxisMin(-0.5);
        renderer.setXAxisMax(11);

        renderer.setBarSpacing(.5);
        renderer.setBackgroundColor(Color.TRANSPARENT);
        renderer.setMarginsColor(getResources().getColor(android.R.color.transparent));
        renderer.setApplyBackgroundColor(true);

        renderer.setScale(2);
        renderer.setPointSize(4);
        renderer.setMargins(new int[]{1, 1, 15, 1});

        //Pegando do SQL

        SQLiteDatabase db = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);

        // Sums ped_prod_qnt per description in new_ped_prod and keeps the five largest totals,
        // largest first; rows are grouped by description, so different products with the same
        // description are added together.
        Cursor c = db.rawQuery("select sum(ped_prod_qnt) as QNT, ped_prod_desc from new_ped_prod group by ped_prod_desc order by QNT desc limit 5", null);

        int cont = 0;
        if (c.moveToFirst()) {
            // Each total is read as a double, so a fractional sum such as 2.5 keeps its value.
            barSeries.add(cont, c.getDouble(0)); //adiciona a quantidade vendida na posição "cont"
            // Only the first row sets the top of the Y axis, which works because the query sorts
            // totals in descending order; e.g. a top total of 50 gives a Y maximum of 55.
            renderer.setYAxisMax(c.getDouble(0) * 1.1);
            renderer.addXTextLabel(cont, c.getString(1)); //adiciona a descrição do produto
            // Each later row uses its row index as the X position, so bar i and the label at i
            // come from the same row.
            for (int i = 1; i < c.getCount(); i++) {
                c.moveToNext();
                barSeries.add(i, c.getDouble(0)); //adiciona a quantidade vendida na posição "i"
                renderer.addXTextLabel(i, c.getString(1)); //adiciona a descrição do produto
            }
        }
        c.close();
        db.close();

        // There is one series renderer to match the one series in the dataset; AChartEngine pairs
        // renderers and series by position.
        renderer.addSeriesRenderer(barRenderer);//adiciona ao render da activity

        final RelativeLayout chartContainer = (RelativeLayout) findViewById(R.id.produtos_vendidos);
        // Clearing the container means a repeated call replaces the old chart instead of adding a
        // second one next to it.
        chartContainer.removeAllViews();//limpa se existir algo no grafo
        chart = ChartFactory.getBarChartView(Graf_Prod_Vend.this, dataset, renderer, BarChart.Type.DEFAULT); //inicia o grafo
        chartContainer.addView(chart);//add o grafo na activity
    }

}
