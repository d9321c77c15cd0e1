package mobile.ibrsoft.ibrsoft_mobile.Graficos;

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

/**
 * Screen with the side menu and a bar chart of the five clients with the most orders, read from
 * the local "mobile" database.
 */
public class Graf_Melhor_Compr extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private View chart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graf_melhor_compr);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The chart is built once, when the activity is created.
        createChart();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_inicial, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            Toast.makeText(getBaseContext(),"Configurações...!",Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Ao clicar no menu lateral
        int id = item.getItemId();

        if(id == R.id.nav_home) startActivity(new Intent(this, Menu_Inicial.class));

        if(id == R.id.nav_saldo_flex){
            Dialog_Flex();
        }
        else if(id == R.id.nav_metas){
            Toast.makeText(this, "Esta função esta em desenvolvimento!", Toast.LENGTH_LONG).show();
        }
        else if(id == R.id.nav_add){
            startActivity(new Intent(this, Cadastros.class));
        }
        else if(id == R.id.nav_importar) {
            Atualizar();
        }
        else if(id == R.id.nav_upload) {
            Exportar();
        }
        else if(id == R.id.nav_config) {
            startActivity(new Intent(this, Configs.class));
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void Exportar(){
        Exportacoes exportacoes = new Exportacoes();
        exportacoes.Exportacoes(this);
    }

    public void Atualizar() {
        Importacoes importacao = new Importacoes();
        importacao.Importacoes(this);
    }

    private void Dialog_Flex(){

        // The dialog is shown before the lookups because its layout is only inflated when it is
        // shown. findViewById called before show() would return null.
        final AlertDialog diag = new AlertDialog.Builder(this)
                .setView(R.layout.saldo_flex)
                .create();

        diag.show();

        // Instancia os campos no objeto alertDialog
        TextView flex_inicial           = (TextView) diag.findViewById(R.id.textView2);
        TextView flex_utilizado         = (TextView) diag.findViewById(R.id.tv_subtotal);
        TextView flex_acumulado         = (TextView) diag.findViewById(R.id.tv_desc_ped);
        TextView flex_final             = (TextView) diag.findViewById(R.id.textView8);


        // Cria ou abre um banco de dados alojada ao App
        SQLiteDatabase database = openOrCreateDatabase("mobile", MODE_PRIVATE, null);
        Cursor c = database.rawQuery("SELECT * FROM saldo_flex", null);

        // Only the first row of saldo_flex is read, and its columns are taken by position 1 to 3,
        // so column 0 is skipped. Changing the column order of the table changes the figures
        // shown.
        int col = c.getCount();

        Double fx_inicial = 0.000;
        Double fx_utilizado = 0.000;
        Double fx_acumulado = 0.000;
        Double fx_final = 0.000;

        // With no row, all four values stay at 0. The final balance is then painted with the
        // Negativo color, since only values above zero use Positivo.
        if (col != 0) {
            c.moveToFirst();
            fx_inicial = c.getDouble(1);
            fx_utilizado = c.getDouble(2);
            fx_acumulado = c.getDouble(3);
            // Final = initial + accumulated + used, e.g. 100 + 20 + 5 = 125. "Used" is added as
            // stored, so its sign in the table decides whether it lowers the balance.
            fx_final = (fx_inicial+fx_acumulado)+fx_utilizado;
        }

        c.close();
        database.close();

        // Formata em moeda e seta os textview's
        NumberFormat moeda = NumberFormat.getCurrencyInstance();

        flex_inicial.setText(moeda.format(fx_inicial));
        flex_utilizado.setText(moeda.format(fx_utilizado));
        flex_acumulado.setText(moeda.format(fx_acumulado));
        flex_final.setText(moeda.format(fx_final));

        if (fx_final > 0.000){
            flex_final.setTextColor(getResources().getColor(R.color.Positivo));
        }else{
            flex_final.setTextColor(getResources().getColor(R.color.Negativo));
        }
    }

    private void createChart(){
        // series that will be added to data set
        XYSeries barSeries = new XYSeries("Altura");

        // data set where series is placed
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(barSeries);

        // create rendered and customise the appearance of series
        XYSeriesRenderer barRenderer = new XYSeriesRenderer();
        barRenderer.setColor(Color.GREEN);

        barRenderer.setFillPoints(true);

        // setando label para a barra
        barRenderer.setDisplayChartValues(true);

        // series renderer to handle collection of series-s
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        // Numeric X labels are turned off, so only the client names added with addXTextLabel
        // appear under the bars.
        renderer.setXLabels(0); // turn off default labels


        // setando o titulo
        renderer.setChartTitle("Melhores Compradores");
        renderer.setXTitle("Clientes");
        // seta o tamanho do titulo
        renderer.setChartTitleTextSize(40);

        // tamanho da fonte dos eixos e legenda
        renderer.setAxisTitleTextSize(30);
        renderer.setLabelsTextSize(20);

        renderer.setZoomButtonsVisible(true); // Habilita ou não os botões de Zoom
        renderer.setPanEnabled(true, true); // habilita o pan

        // desabilitando o zoom no grafico
        renderer.setClickEnabled(false); // Habilita ou não o Zoom clicando no grafico;
        renderer.setZoomEnabled(true, false); // ative o zoom somente no eixo x (0, 1)
        renderer.setFitLegend(true); // caso habilitado, ele tenta encolher ela para que encaixe tudo no dispositivo

        renderer.setShowGrid(true); // linhas guias (pontilhades) na posicao das colunas

        renderer.setZoomEnabled(false);

        renderer.setExternalZoomEnabled(false); // se habilitado, um botão de zoom será apresentado como deve ser
        renderer.setAntialiasing(true);
        renderer.setInScroll(false);
        renderer.setLegendHeight(30); // defini a altura da legenda

        renderer.setXLabelsAlign(Paint.Align.CENTER); // a posicao dos labels seguem o grid
        renderer.setYLabelsAlign(Paint.Align.LEFT); // setando a posicao a partir dos labels

        // mudando o tipo de letra
        renderer.setTextTypeface("arial", Typeface.NORMAL);

        // mostra todos as labels do eixo Y
        renderer.setYLabels(20);

        // The Y axis starts at 0 and 200 is the range of an empty chart; the largest count read
        // below, a tenth higher for the value shown over its bar, sets the top.
        renderer.setYAxisMin(0);
        renderer.setYAxisMax(200);

        // Starting at -0.5 leaves half a slot, so the bar at x = 0 is not cut at the left edge. Up
        // to 11 slots are visible, while the query yields at most five bars.
        renderer.setXAxisMin(-0.5);
        renderer.setXAxisMax(11); // setando quantidade visivel ao mesmo tempo

        renderer.setBarSpacing(0.5); // setando espaçamento entre barras

        renderer.setBackgroundColor(Color.TRANSPARENT);
        renderer.setMarginsColor(getResources().getColor(android.R.color.transparent));
        renderer.setApplyBackgroundColor(true);

        renderer.setScale(2);
        renderer.setPointSize(4);
        // Faz o recuo do gráfico ou seja, ele diminui a largura em Pixel.
        // 1 -> Margem superior / 2 -> Margem esquerda / 3 -> Margem inferior / 4 -> Margem direita
        renderer.setMargins(new int[]{1, 1, 15, 1});

        // the x values considered are integers

        // Cria ou abre um banco de dados alojada ao App
        SQLiteDatabase database= openOrCreateDatabase("mobile", MODE_PRIVATE, null);

        // Counts orders per client, highest first, limited to five, so bar 0 is the client
        // with the most orders. Rows are grouped by ped_cod_client, so each client code forms one
        // bar, even when two clients share a name.
        String query = "select count(ped_cod_client) as QNT, ped_client from new_ped group by ped_cod_client order by QNT desc limit 5";
        Cursor c = database.rawQuery(query, null);

        int cont =0;

        // Sem pedidos não há barras a desenhar
        if (c.moveToFirst()) {
            // Bars sit at x = 0..4 in query order, with the client name as the label at the same
            // x. The count comes back as text and is parsed into an int.
            barSeries.add(cont, Integer.parseInt(c.getString(0)));
            renderer.setYAxisMax(Integer.parseInt(c.getString(0)) * 1.1);
            renderer.addXTextLabel(cont, c.getString(1));

            while(c.moveToNext()){
                cont++;
                barSeries.add(cont,Integer.parseInt(c.getString(0)));
                renderer.addXTextLabel(cont, c.getString(1));
            }
        }
        c.close();
        database.close();

        // add our series renderer
        renderer.addSeriesRenderer(barRenderer);

        // executando o grafico
        RelativeLayout chartContainer = (RelativeLayout) findViewById(R.id.melhores_compradores);
        // Clears the container so it holds only the chart added below.
        chartContainer.removeAllViews();
        // draw chart

        chart = ChartFactory.getBarChartView(this, dataset, renderer, BarChart.Type.DEFAULT);

        chartContainer.addView(chart);
    }

}
