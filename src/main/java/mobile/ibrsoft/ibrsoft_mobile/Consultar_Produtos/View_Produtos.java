/*
 * Shows every stored field of one product from the local "mobile" SQLite database. onCreate binds
 * the text views and sets up the toolbar and drawer. It then queries the produtos table for the
 * row whose prod_id equals the static id_prod, which the product list assigns before this screen
 * starts, and fills the views from columns 1 to 8. Blank optional columns show as empty text, and
 * quantities and prices are formatted for the default locale. The drawer menu, back handling and
 * flex balance dialog work as they do on the product list screen.
 */
package mobile.ibrsoft.ibrsoft_mobile.Consultar_Produtos;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;

import mobile.ibrsoft.ibrsoft_mobile.Cadastramento.Cadastros;
import mobile.ibrsoft.ibrsoft_mobile.Configuracoes.Configs;
import mobile.ibrsoft.ibrsoft_mobile.Exportacoes.Exportacoes;
import mobile.ibrsoft.ibrsoft_mobile.Importacoes.Importacoes;
import mobile.ibrsoft.ibrsoft_mobile.Menu_Inicial;
import mobile.ibrsoft.ibrsoft_mobile.R;

public class View_Produtos extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * These static view references are reassigned on each onCreate, so they point at the views of
     * the most recently created instance.
     */
    private static TextView codigo;
    private static TextView descricao;
    private static TextView marca;
    private static TextView modelo;
    private static TextView un;
    private static TextView qnt;
    private static TextView val_venda;
    private static TextView val_compra;

    /**
     * Product code to display. The list screen's click handler sets it and only onCreate reads it,
     * so it must be assigned before this activity is created.
     */
    public static String id_prod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_produtos);

        codigo = (TextView) findViewById(R.id.prod_cod);
        descricao = (TextView) findViewById(R.id.prod_desc);
        marca = (TextView) findViewById(R.id.prod_marca);
        modelo = (TextView) findViewById(R.id.prod_modelo);
        un = (TextView) findViewById(R.id.prod_un);
        qnt = (TextView) findViewById(R.id.prod_qnt);
        val_venda = (TextView) findViewById(R.id.prod_val_venda);
        val_compra = (TextView) findViewById(R.id.prod_val_compra);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        SQLiteDatabase database = openOrCreateDatabase("mobile", MODE_PRIVATE, null);

        // Only the first matching row is used.
        Cursor c =  database.rawQuery("SELECT * FROM produtos WHERE prod_id = ?", new String[]{String.valueOf(id_prod)});

        // Columns are read by position: 1 and 2 fill code and description, 3 to 5 fill brand,
        // model and unit, 6 the quantity, and 7 and 8 the sale and purchase prices.
        c.moveToFirst();

        codigo.setText(c.getString(1).trim());
        descricao.setText(c.getString(2).trim());

        // A column holding only spaces is shown as an empty string rather than as the spaces.
        if (!c.getString(3).trim().isEmpty()){
            marca.setText(c.getString(3).trim());
        } else {
            marca.setText("");
        }

        if (!c.getString(4).trim().isEmpty()){
            modelo.setText(c.getString(4).trim());
        } else {
            modelo.setText("");
        }
        if (!c.getString(5).trim().isEmpty()){
            un.setText(c.getString(5).trim());
        } else {
            un.setText("");
        }

        // The emptiness test runs on the text value, while the displayed number comes from
        // getDouble. A stored 1234.5, for example, is shown with the locale's grouping and decimal
        // marks.
        if (!c.getString(6).trim().isEmpty()){
            NumberFormat quant = NumberFormat.getInstance();

            qnt.setText(quant.format(c.getDouble(6)));
        } else {
            qnt.setText("");
        }
        // Sale and purchase prices use the currency format of the default locale.
        if (!c.getString(7).trim().isEmpty()){
            NumberFormat moeda = NumberFormat.getCurrencyInstance();
            val_venda.setText(moeda.format(c.getDouble(7)));
        } else {
            val_venda.setText("");
        }
        if (!c.getString(8).trim().isEmpty()){
            NumberFormat moeda = NumberFormat.getCurrencyInstance();
            val_compra.setText(moeda.format(c.getDouble(8)));
        } else {
            val_compra.setText("");
        }

        // The cursor and database are closed before onCreate returns, and the views keep their
        // text.
        c.close();
        database.close();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when the drawer is already closed does it leave
        // the screen.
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

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            Toast.makeText(getBaseContext(), "Configurações...!", Toast.LENGTH_SHORT).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Home is tested in its own if, outside the chain below; every path closes the drawer and
        // returns true.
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
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void Exportar() {
        Exportacoes exportacoes = new Exportacoes();
        exportacoes.Exportacoes(this);
    }

    public void Atualizar() {
        Importacoes importacao = new Importacoes();
        importacao.Importacoes(this);
    }

    private void Dialog_Flex() {
        android.support.v7.app.AlertDialog diag = new android.support.v7.app.AlertDialog.Builder(View_Produtos.this)
                .setView(R.layout.saldo_flex)
                .create();

        // The dialog is shown before the lookups because its layout is only installed once it is
        // shown.
        diag.show();

        TextView flex_inicial = (TextView) diag.findViewById(R.id.textView2);
        TextView flex_utilizado = (TextView) diag.findViewById(R.id.tv_subtotal);
        TextView flex_acumulado = (TextView) diag.findViewById(R.id.tv_desc_ped);
        TextView flex_final = (TextView) diag.findViewById(R.id.textView8);

        SQLiteDatabase database = openOrCreateDatabase("mobile", MODE_PRIVATE, null);
        Cursor c = database.rawQuery("SELECT * FROM saldo_flex", null);


        int col = c.getCount();

        Double fx_inicial =0.0;
        Double fx_utilizado = 0.0;
        Double fx_acumulado = 0.0;
        Double fx_final = 0.0;

        // Only the first saldo_flex row is read; with an empty table all four amounts stay 0.0.
        if (col != 0) {
            c.moveToFirst();
            fx_inicial = c.getDouble(1);
            fx_utilizado = c.getDouble(2);
            fx_acumulado = c.getDouble(3);

            // Example: inicial 100, acumulado 20 and utilizado -30 give a final of 90.
            fx_final = fx_inicial + fx_acumulado + fx_utilizado;
        }
        c.close();
        database.close();

        NumberFormat moeda = NumberFormat.getCurrencyInstance();

        flex_inicial.setText(moeda.format(fx_inicial));
        flex_utilizado.setText(moeda.format(fx_utilizado));
        flex_acumulado.setText(moeda.format(fx_acumulado));
        flex_final.setText(moeda.format(fx_final));

        // Zero, including the empty-table case, and negative totals use Negativo; only totals
        // above zero use Positivo.
        if (fx_final > 0) {
            flex_final.setTextColor(getResources().getColor(R.color.Positivo));
        } else {
            flex_final.setTextColor(getResources().getColor(R.color.Negativo));
        }

    }
}
