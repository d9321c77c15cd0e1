/*
 * Shows the client screen: a toolbar, a navigation drawer and a ViewPager whose tabs take their
 * titles from a string array resource. Drawer items open another activity, show a toast, pass this
 * activity to an importer or exporter object, or open a dialog. That dialog reads the first row of
 * the saldo_flex table from the local SQLite database named mobile and shows its values as
 * currency. Any item selection closes the drawer, and the back key closes an open drawer first.
 */
package mobile.ibrsoft.ibrsoft_mobile.Consultar_Clientes;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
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

public class View_Clientes extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_clientes);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout1);
        viewPager   = (ViewPager) findViewById(R.id.viePager1);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation button, and syncState matches
        // its icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // setupWithViewPager runs after the adapter is set, so the TabLayout can build its tabs
        // from this adapter's pages.
        viewPager.setAdapter(new View_Cliente_Adapter (getSupportFragmentManager(),
                getResources().getStringArray(R.array.Titulos_Tab)));

        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer and stops there; only with the drawer closed does it fall
        // through to the default behaviour.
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
            // The settings item only shows a toast and returns true to mark the click as handled;
            // every other item goes to the superclass.
            Toast.makeText(getBaseContext(),"Configurações...!", Toast.LENGTH_SHORT).show();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Home is tested in its own if, outside the else-if chain below. Its id matches none of
        // those branches, so after starting the activity, control reaches the drawer close.
        if (id == R.id.nav_home) {
            // ImageButton Menu Inicial
            Intent intent = new Intent(this, Menu_Inicial.class);
            startActivity(intent);
        }

        if (id == R.id.nav_saldo_flex) {
            // Slado Flex Dialog
            Dialog_Flex();

        } else if (id == R.id.nav_metas) {
            // Metas de vendas do periodo
            Toast.makeText(this,"Esta função esta em desenvolvimento!", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_add) {
            // Metódo para abrir tela de cadastro
            Intent i = new Intent(this, Cadastros.class);
            startActivity(i);

        } else if (id == R.id.nav_importar) {
            // Metódo para importar cadastros
            Atualizar();

        } else if (id == R.id.nav_upload) {
            // Metódo para exportar cadastros
            Exportar();

        } else if (id == R.id.nav_config) {
            // Metódo para abrir as configurações
            Intent intent = new Intent(this, Configs.class);
            startActivity(intent);

        }

        // Every item, matched or not, closes the drawer and returns true, which marks the item as
        // selected in the navigation view.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Metódo para as exportações
     */
    public void Exportar(){

        Exportacoes exportacoes = new Exportacoes();
        exportacoes.Exportacoes(this);

    }

    /**
     * Metódo para as importações
     */
    public void Atualizar(){

        Importacoes importacao = new Importacoes();
        importacao.Importacoes(this);
    }
    /**
     * Método para Abrir o dialog saldo flex
     */
    private void Dialog_Flex() {

        AlertDialog diag = new AlertDialog.Builder(this).setView(R.layout.saldo_flex).create();
        // The lookups come after show() because the custom layout's views exist only once the
        // dialog is displayed; looked up earlier, findViewById would return null.
        diag.show();

        TextView flex_inicial = (TextView) diag.findViewById(R.id.textView2);
        TextView flex_utilizado = (TextView) diag.findViewById(R.id.tv_subtotal);
        TextView flex_acumulado = (TextView) diag.findViewById(R.id.tv_desc_ped);
        TextView flex_final = (TextView) diag.findViewById(R.id.textView8);

        SQLiteDatabase database = openOrCreateDatabase("mobile",MODE_PRIVATE,null);
        // Only the first row is used, and columns 1 to 3 are read by position. Column 0 is
        // skipped, so the table's column order must match these indexes.
        Cursor c = database.rawQuery("SELECT * FROM saldo_flex",null);

        int col = c.getCount();
        Double fx_inicial  =0.0;
        Double fx_utilizado=0.0;
        Double fx_acumulado=0.0;
        Double fx_final    =0.0;

        if (col != 0) {

            c.moveToFirst();

            fx_inicial  = c.getDouble(1);
            fx_utilizado= c.getDouble(2);
            fx_acumulado= c.getDouble(3);
            // The final balance is the sum of the three values. For example, 100.0 initial, 25.0
            // used and 10.0 accumulated give 135.0. With an empty table, all four values stay 0.0.
            fx_final    = fx_inicial + fx_acumulado + fx_utilizado;

        }
        // The cursor and database are closed before any text is set, since only the copied double
        // values are needed afterwards.
        c.close();
        database.close();

        NumberFormat moeda = NumberFormat.getCurrencyInstance();

        flex_inicial.setText(moeda.format(fx_inicial));
        flex_utilizado.setText(moeda.format(fx_utilizado));
        flex_acumulado.setText(moeda.format(fx_acumulado));
        flex_final.setText(moeda.format(fx_final));

        // Only a final value above zero gets the Positivo colour; zero, including the empty-table
        // case, gets Negativo.
        if (fx_final > 0){

            flex_final.setTextColor(getResources().getColor(R.color.Positivo));
        } else {

            flex_final.setTextColor(getResources().getColor(R.color.Negativo));
        }

    }
}
