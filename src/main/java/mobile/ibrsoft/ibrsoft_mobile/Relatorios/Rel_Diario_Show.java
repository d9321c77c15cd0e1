/*
 * Lists the orders in the local "mobile" SQLite database whose ped_data matches the static data
 * field, with the summed order value beneath the list. Rel_Diario must set data before starting
 * this screen. onCreate sets up the toolbar and drawer, then calls createListView, which fills the
 * list and adds up valor_pedidos, and only then formats the total into tv_total. The drawer menu
 * opens other screens, runs import or export, or shows the flex balance dialog read from
 * saldo_flex.
 */
package mobile.ibrsoft.ibrsoft_mobile.Relatorios;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import mobile.ibrsoft.ibrsoft_mobile.Cadastramento.Cadastros;
import mobile.ibrsoft.ibrsoft_mobile.Configuracoes.Configs;
import mobile.ibrsoft.ibrsoft_mobile.Exportacoes.Exportacoes;
import mobile.ibrsoft.ibrsoft_mobile.Importacoes.Importacoes;
import mobile.ibrsoft.ibrsoft_mobile.Menu_Inicial;
import mobile.ibrsoft.ibrsoft_mobile.R;

public class Rel_Diario_Show extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private AdapterList_Rel_Geral adapterListView;
    private ArrayList<ItemList_Rel_Geral> itens;
    /**
     * Static hand-off written by Rel_Diario.Gerar_Relatorio_Click and read once, in createListView
     * during onCreate.
     */
    public static Date data = null;
    private ListView listView;
    /**
     * Running total of column 14 over the listed orders. It starts at zero per activity instance
     * and only createListView adds to it.
     */
    public Double valor_pedidos = 0.0;

    private TextView tv_total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_rel_geral);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        listView = (ListView) findViewById(R.id.listView);

        tv_total = (TextView) findViewById(R.id.txt_total_pedidos);

        // createListView must run first because it fills valor_pedidos; otherwise the label would
        // show zero.
        createListView();

        NumberFormat moeda = NumberFormat.getCurrencyInstance();
        tv_total.setText(moeda.format(valor_pedidos));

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
        int id = item.getItemId();


        if (id == R.id.action_settings) {
            Toast.makeText(getBaseContext(), "Configurações...!", Toast.LENGTH_SHORT).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Home is tested outside the else-if chain, so it starts the start-menu screen and no
        // other branch can match the same id.
        if (id == R.id.nav_home) {
            startActivity(new Intent(this, Menu_Inicial.class));
        }

        if (id == R.id.nav_saldo_flex) {
            Dialog_Flex();
        } else if (id == R.id.nav_metas) {
            Toast.makeText(this, "Esta função esta em desenvolvimento!", Toast.LENGTH_LONG).show();
        } else if (id == R.id.nav_add) {
            startActivity(new Intent(this, Cadastros.class));
        } else if (id == R.id.nav_importar) {
            Atualizar();
        } else if (id == R.id.nav_upload) {
            Exportar();
        } else if (id == R.id.nav_config) {
            startActivity(new Intent(this, Configs.class));
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes after every selection, and returning true marks the item as handled.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void Exportar(){
        Exportacoes exportacoes = new Exportacoes();
        exportacoes.Exportacoes(this);
    }

    public void Atualizar(){
        Importacoes importacao = new Importacoes();
        importacao.Importacoes(this);
    }

    /**
     * Reads the first saldo_flex row (columns 1 to 3; column 0 is skipped), sums the three amounts
     * into the final balance and colours that figure by its sign.
     */
    private void Dialog_Flex(){
        final AlertDialog diag =
                new AlertDialog.Builder(this).setView(R.layout.saldo_flex).create();

        // The views are looked up after show() because the dialog installs its setView layout when
        // first shown.
        diag.show();

        final TextView flex_inicial = (TextView) diag.findViewById(R.id.textView2);
        final TextView flex_utilizado = (TextView) diag.findViewById(R.id.tv_subtotal);
        final TextView flex_acumulado = (TextView) diag.findViewById(R.id.tv_desc_ped);
        final TextView flex_final = (TextView) diag.findViewById(R.id.textView8);

        SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);

        Cursor c = database.rawQuery("SELECT * FROM saldo_flex", null);
        int col = c.getCount();

        // With no saldo_flex rows every amount stays zero, and the final figure is drawn in
        // Negativo.
        Double fx_inicial = 0.0;
        Double fx_utilizado = 0.0;
        Double fx_acumulado = 0.0;
        Double fx_final = 0.0;

        if(col != 0){
            c.moveToFirst();
            fx_inicial = c.getDouble(1);
            fx_utilizado = c.getDouble(2);
            fx_acumulado = c.getDouble(3);

            // For example, 200 initial, 0 accumulated and -50 used give a final balance of 150.
            fx_final = fx_inicial + fx_acumulado + fx_utilizado;
        }

        c.close();
        database.close();

        NumberFormat moeda = NumberFormat.getCurrencyInstance();
        flex_inicial.setText(moeda.format(fx_inicial));
        flex_utilizado.setText(moeda.format(fx_utilizado));
        flex_acumulado.setText(moeda.format(fx_acumulado));
        flex_final.setText(moeda.format(fx_final));

        // Only a value strictly above zero is drawn in Positivo.
        if(fx_final > 0.0){
            flex_final.setTextColor(getResources().getColor(R.color.Positivo));
        }else{
            flex_final.setTextColor(getResources().getColor(R.color.Negativo));
        }

    }

    /**
     * Builds one entry per order on the chosen date, adds each order's column-14 value to
     * valor_pedidos, then attaches the adapter. With no matching rows the list is empty and the
     * total stays zero.
     */
    private void createListView(){
        itens = new ArrayList<ItemList_Rel_Geral>();

        SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        // String.valueOf uses the date's toString. For the java.sql.Date that Rel_Diario stores,
        // that text is yyyy-MM-dd, so ped_data must hold exactly that text for a row to match. A
        // null data binds the word "null".
        Cursor c = database.rawQuery("SELECT * FROM new_ped WHERE ped_data = ?",
                new String[]{String.valueOf(data)});

        int col = c.getCount();

        if(col != 0){
            // The first row is handled before the loop because moveToFirst has just positioned the
            // cursor on it. The loop repeats the same steps, so a change to one copy must be made
            // in both.
            c.moveToFirst();

            NumberFormat moeda = java.text.NumberFormat.getCurrencyInstance();
            DateFormat formatUS = new SimpleDateFormat("yyyy-mm-dd");
            DateFormat formatBR = new SimpleDateFormat("dd.mm.yyyy");

            Date date = null;
            try {
                date = formatUS .parse(c.getString(1).trim());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String dateFormated = formatBR.format(date);

            // Each entry takes columns 0, 2 and 5 to 8 as trimmed text and the date derived from
            // column 1. Columns 3 and 4 are joined with a dash, as in "12 - Cliente", and column
            // 14 is formatted as currency.
            ItemList_Rel_Geral item = new ItemList_Rel_Geral(c.getString(0).trim(), dateFormated, c.getString(2).trim(), c.getString(3).trim()+" - "+c.getString(4).trim(), c.getString(5).trim(), c.getString(6).trim(), c.getString(7).trim(), c.getString(8).trim(), moeda.format(c.getDouble(14)));
            itens.add(item);

            // The raw double is summed rather than the formatted text, so the total stays numeric.
            valor_pedidos += c.getDouble(14);

            // moveToNext returns false after the last row, which ends the loop.
            while(c.moveToNext()){

                java.util.Date datee = null;
                try {
                    datee = formatUS .parse(c.getString(1).trim());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String dateFormatede = formatBR.format(datee);

                ItemList_Rel_Geral items = new ItemList_Rel_Geral(c.getString(0).trim(), dateFormatede, c.getString(2).trim(), c.getString(3).trim()+" - "+c.getString(4).trim(), c.getString(5).trim(), c.getString(6).trim(), c.getString(7).trim(), c.getString(8).trim(), moeda.format(c.getDouble(14)));
                itens.add(items);

                valor_pedidos += c.getDouble(14);

            }
        }
        // The cursor and database are closed before the adapter is created, so the adapter works
        // only from the collected items.
        c.close();
        database.close();

        adapterListView = new AdapterList_Rel_Geral(this, itens);
        listView.setAdapter(adapterListView);
        listView.setCacheColorHint(Color.TRANSPARENT);
    }

}
