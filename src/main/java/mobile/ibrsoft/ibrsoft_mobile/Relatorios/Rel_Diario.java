/*
 * Lets the user pick a report date and opens the daily order report for it. show_Date_One and
 * show_Date_Two each display a date-picker dialog fragment. Gerar_Relatorio_Click reads the text
 * of data_inicial, parses it as dd/MM/yyyy into a java.sql.Date and stores it in the static
 * Rel_Diario_Show.data before starting that activity, which reads the field while building its
 * list. The navigation drawer, options menu and flex balance dialog work as on the other report
 * screens.
 */
package mobile.ibrsoft.ibrsoft_mobile.Relatorios;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Date;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import mobile.ibrsoft.ibrsoft_mobile.Cadastramento.Cadastros;
import mobile.ibrsoft.ibrsoft_mobile.Configuracoes.Configs;
import mobile.ibrsoft.ibrsoft_mobile.Exportacoes.Exportacoes;
import mobile.ibrsoft.ibrsoft_mobile.Importacoes.Importacoes;
import mobile.ibrsoft.ibrsoft_mobile.Menu_Inicial;
import mobile.ibrsoft.ibrsoft_mobile.R;

public class Rel_Diario extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the chosen start date as dd/MM/yyyy text. It is bound in onCreate and is the only
     * input Gerar_Relatorio_Click reads.
     */
    public TextView data_inicial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rel_diario);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        data_inicial = (TextView) findViewById(R.id.txt_inicial);

    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A back press first closes an open drawer and leaves the screen only when the drawer is
        // already shut.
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
        // Handle action bar item clicks here.
        int id = item.getItemId();


        // The settings action only shows a toast and consumes the click; other items go to the
        // default handling.
        if (id == R.id.action_settings) {
            Toast.makeText(getBaseContext(), "Configurações...!", Toast.LENGTH_SHORT).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Home sits outside the else-if chain below, so it starts the start-menu screen and no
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

        // The drawer closes after any selection, and returning true marks the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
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
     * Reads the first saldo_flex row and shows its three amounts plus their sum. For example, 50
     * initial, 10 accumulated and -15 used give 45, which is drawn in Positivo because only a
     * value above zero gets that colour.
     */
    private void Dialog_Flex(){
        final AlertDialog diag =
                new AlertDialog.Builder(this).setView(R.layout.saldo_flex).create();

        // The dialog views can be found only after show() has installed the layout passed to
        // setView.
        diag.show();

        final TextView flex_inicial = (TextView) diag.findViewById(R.id.textView2);
        final TextView flex_utilizado = (TextView) diag.findViewById(R.id.tv_subtotal);
        final TextView flex_acumulado = (TextView) diag.findViewById(R.id.tv_desc_ped);
        final TextView flex_final = (TextView) diag.findViewById(R.id.textView8);

        SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);

        Cursor c = database.rawQuery("SELECT * FROM saldo_flex", null);
        int col = c.getCount();

        Double fx_inicial = 0.0;
        Double fx_utilizado = 0.0;
        Double fx_acumulado = 0.0;
        Double fx_final = 0.0;

        // An empty table leaves all four values at zero, so the final figure is shown in the
        // Negativo colour.
        if(col != 0){
            c.moveToFirst();
            fx_inicial = c.getDouble(1);
            fx_utilizado = c.getDouble(2);
            fx_acumulado = c.getDouble(3);

            fx_final = fx_inicial + fx_acumulado + fx_utilizado;
        }

        c.close();
        database.close();

        NumberFormat moeda = NumberFormat.getCurrencyInstance();
        flex_inicial.setText(moeda.format(fx_inicial));
        flex_utilizado.setText(moeda.format(fx_utilizado));
        flex_acumulado.setText(moeda.format(fx_acumulado));
        flex_final.setText(moeda.format(fx_final));

        if(fx_final > 0.0){
            flex_final.setTextColor(getResources().getColor(R.color.Positivo));
        }else{
            flex_final.setTextColor(getResources().getColor(R.color.Negativo));
        }

    }

    /**
     * Both pickers are shown under the same fragment tag, "datePicker"; they are separate
     * instances, so the tag alone does not tell them apart.
     */
    public void show_Date_One(View v) {
        DialogFragment newFragment = new DatePickerFragment_Inicial();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    public void show_Date_Two(View v) {
        DialogFragment newFragment = new DatePickerFragment_Final();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Any failure, including empty text, shows a toast and returns without starting the report, so
     * Rel_Diario_Show.data keeps whatever value it held before.
     */
    public void Gerar_Relatorio_Click(View v){

        Date d_inicial;

        try {
            // Text in another order or with other separators fails to parse. SimpleDateFormat is
            // lenient by default, so an out-of-range day such as 32 rolls into the next month
            // instead of failing.
            SimpleDateFormat forma = new SimpleDateFormat("dd/MM/yyyy");
            // The conversion to java.sql.Date matters because its toString yields yyyy-MM-dd text,
            // which is what Rel_Diario_Show binds against ped_data.
            d_inicial = new Date(forma.parse(data_inicial.getText().toString()).getTime());

            // The static field is the only channel to the report screen; nothing is put on the
            // Intent.
            Rel_Diario_Show.data = d_inicial;

        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "É necessario selecionar uma data!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The report opens only once the date has parsed.
        startActivity(new Intent(this, Rel_Diario_Show.class));

    }

}
