/*
 * Shows every saved order as a report list and the currency total of all of them. onCreate sets up
 * the toolbar and navigation drawer, then calls createListView. createListView reads each row of
 * the local new_ped table into the list adapter and adds each row's amount to valor_pedidos. Only
 * after that does onCreate format the total into tv_total. The drawer opens other screens, runs
 * import or export, or opens a dialog with the flex balance, which Dialog_Flex reads from the
 * saldo_flex table.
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

public class Rel_Geral_Show extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set by createListView each time it runs, and wraps the same itens list that it fills.
     */
    private AdapterList_Rel_Geral adapterListView;

    private ListView listView;
    private ArrayList<ItemList_Rel_Geral> itens;
    /**
     * Running sum of column 14 over all rows read. Each new instance of the activity starts it at
     * 0.0, and createListView only adds to it.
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

        listView = (ListView)findViewById(R.id.listView);
        tv_total = (TextView) findViewById(R.id.txt_total_pedidos);
        // Must run before the total is shown, because createListView is what fills valor_pedidos.
        createListView();
        // Uses the device's default locale, so the symbol and separators follow the phone's
        // settings.
        NumberFormat moeda = NumberFormat.getCurrencyInstance();
        tv_total.setText(moeda.format(valor_pedidos));

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press and closes. The screen is left only when the drawer
        // is already shut.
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
        int id = item.getItemId();
        // The settings action only shows a toast. Returning true marks the item as handled, so the
        // base class never sees it.
        if (id == R.id.action_settings) {
            Toast.makeText(getBaseContext(),"Configurações...!",Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home is tested on its own, outside the else-if chain. Each id still matches at most one
        // branch, so exactly one action runs per tap.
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

        // The drawer is closed after every tap, whichever item was chosen, and true is returned so
        // the item shows as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void Exportar(){
        // Upload goes through a new Exportacoes object, with this activity passed in as the
        // context.
        Exportacoes exportacoes = new Exportacoes();
        exportacoes.Exportacoes(this);
    }

    public void Atualizar(){
        // Import goes through a new Importacoes object, with this activity passed in as the
        // context.
        Importacoes importacao = new Importacoes();
        importacao.Importacoes(this);
    }

    private void Dialog_Flex(){
        AlertDialog diag = new AlertDialog.Builder(this)
                .setView(R.layout.saldo_flex)
                .create();

        // The lookups below come after show(), because the dialog's content view is only set up
        // when it is shown. Before that they would return null.
        diag.show();

        TextView flex_inicial = (TextView)diag.findViewById(R.id.textView2);
        TextView flex_utilizado = (TextView)diag.findViewById(R.id.tv_subtotal);
        TextView flex_acumulado = (TextView)diag.findViewById(R.id.tv_desc_ped);
        TextView flex_final = (TextView)diag.findViewById(R.id.textView8);

        // Opens the app's private database named "mobile", which is created if it does not exist
        // yet.
        SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE,null);

        Cursor c = database.rawQuery("SELECT * FROM saldo_flex", null);

        int col = c.getCount(); //verifica a quantidade de linhas
        Double fx_inicial = 0.0;
        Double fx_utilizado = 0.0;
        Double fx_acumulado = 0.0;
        Double fx_final = 0.0;

        // With an empty saldo_flex table all four values stay 0.0. Otherwise only the first row is
        // read.
        if (col !=0) {
            c.moveToFirst();
            fx_inicial = c.getDouble(1);
            fx_utilizado = c.getDouble(2);
            fx_acumulado = c.getDouble(3);
            // The final balance is the sum of the three stored values. For example, 100 initial,
            // -30 used and 20 accumulated give 90.
            fx_final = fx_inicial + fx_acumulado + fx_utilizado;
        }
        c.close();
        database.close();
        NumberFormat moeda = NumberFormat.getCurrencyInstance();
        flex_inicial.setText(moeda.format(fx_inicial));
        flex_utilizado.setText(moeda.format(fx_utilizado));
        flex_acumulado.setText(moeda.format(fx_acumulado));
        flex_final.setText(moeda.format(fx_final));
        // Only a strictly positive balance gets the Positivo color. A balance of exactly 0 is
        // shown in the Negativo color.
        if(fx_final > 0){
            flex_final.setTextColor(getResources().getColor(R.color.Positivo));
        }else {
            flex_final.setTextColor(getResources().getColor(R.color.Negativo));
        }
    }

    /**
     * Builds itens from new_ped and adds to valor_pedidos as it goes. With no rows, the adapter
     * gets an empty list and the total stays 0.0.
     */
    private void createListView() {
        //Cria os itens do list view

        itens = new ArrayList<ItemList_Rel_Geral>();
        SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE,null);

        Cursor c = database.rawQuery("SELECT * FROM new_ped", null);

        // Checking the count first avoids reading columns from a cursor that has no rows.
        int col = c.getCount(); //verifica a quantidade de linhas

        if (col != 0) {
            c.moveToFirst();

            NumberFormat moeda = NumberFormat.getCurrencyInstance();

            // Both formats are made once here and reused for every row in the loop below.
            DateFormat formatUS = new SimpleDateFormat("yyyy-mm-dd");
            DateFormat formatBR = new SimpleDateFormat("dd.mm.yyyy");
            java.util.Date date = null;
            try {
                date = formatUS.parse(c.getString(1).trim());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // When column 1 cannot be parsed, the trimmed raw text is shown instead. For example,
            // "abc" throws ParseException, date stays null, and the list shows "abc".
            String dateFormated = date == null ? c.getString(1).trim() : formatBR.format(date);

            // Columns 0 to 8 are trimmed text. Columns 3 and 4 are joined with " - ", so "12" and
            // "Loja" become "12 - Loja". Column 14 is formatted as currency for display.
            ItemList_Rel_Geral item = new ItemList_Rel_Geral(
                    c.getString(0).trim(),
                    dateFormated,
                    c.getString(2).trim(),
                    c.getString(3).trim()+" - "+c.getString(4).trim(),
                    c.getString(5).trim(),
                    c.getString(6).trim(),
                    c.getString(7).trim(),
                    c.getString(8).trim(),
                    moeda.format(c.getDouble(14))
            );
            itens.add(item);
            // The raw double is added, not the formatted text. Rows worth 10.5 and 4.5 give a
            // total of 15.0.
            valor_pedidos = valor_pedidos + c.getDouble(14);

            // The first row was mapped above. moveToNext handles each remaining row in the same
            // way and returns false after the last one.
            while (c.moveToNext()) {
                java.util.Date datee = null;
                try {
                    datee = formatUS.parse(c.getString(1).trim());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String dateFormatede = datee == null ? c.getString(1).trim() : formatBR.format(datee);

                ItemList_Rel_Geral items = new ItemList_Rel_Geral(
                        c.getString(0).trim(),
                        dateFormatede,
                        c.getString(2).trim(),
                        c.getString(3).trim()+" - "+c.getString(4).trim(),
                        c.getString(5).trim(),
                        c.getString(6).trim(),
                        c.getString(7).trim(),
                        c.getString(8).trim(),
                        moeda.format(c.getDouble(14))
                );
                itens.add(items);
                valor_pedidos = valor_pedidos + c.getDouble(14);
            }
        }
        // Cursor and database are closed before the adapter is attached, so the adapter only holds
        // the plain item list.
        c.close();
        database.close();

        //Cria o adapter
        adapterListView =
                new AdapterList_Rel_Geral(this, itens);

        //Define o Adapter
        listView.setAdapter(adapterListView);
        //Cor quando a lista é selecionada para ralagem.
        listView.setCacheColorHint(Color.TRANSPARENT);
    }
}
