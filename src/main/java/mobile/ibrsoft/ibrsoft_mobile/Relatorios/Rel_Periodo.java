/*
 * Lets the user pick a start date and an end date, then opens the period report. show_Date_One and
 * show_Date_Two open date-picker dialogs for the two fields data_inicial and data_final.
 * Gerar_Relatorio_Click parses both fields and stores the results in the static fields of
 * Rel_Periodo_Show before starting that activity. Those static fields are the only way the range
 * reaches the report. The drawer, back and options handling and the flex-balance dialog work as in
 * the other report screens.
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
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import mobile.ibrsoft.ibrsoft_mobile.Cadastramento.Cadastros;
import mobile.ibrsoft.ibrsoft_mobile.Configuracoes.Configs;
import mobile.ibrsoft.ibrsoft_mobile.Exportacoes.Exportacoes;
import mobile.ibrsoft.ibrsoft_mobile.Importacoes.Importacoes;
import mobile.ibrsoft.ibrsoft_mobile.Menu_Inicial;
import mobile.ibrsoft.ibrsoft_mobile.R;

public class Rel_Periodo extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Public so the date-picker fragments can reach them. Gerar_Relatorio_Click reads their text
     * in dd/MM/yyyy form.
     */
    public TextView data_inicial;
    public TextView data_final;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rel_period);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Bound here in onCreate. The click handlers below depend on these fields being set before
        // they run.
        data_inicial = (TextView)findViewById(R.id.txt_inicial);
        data_final = (TextView)findViewById(R.id.txt_final);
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_inicial, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Toast.makeText(getBaseContext(),"Configurações...!",Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home is a separate if, while the rest form one else-if chain. Each id matches at most
        // one branch.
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

        // The drawer is closed after every item, and returning true marks the tapped item as
        // selected.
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
     * Same flex-balance dialog as the other report screens: it reads the first saldo_flex row, or
     * uses zeros when the table is empty.
     */
    private void Dialog_Flex(){
        AlertDialog diag = new AlertDialog.Builder(this)
                .setView(R.layout.saldo_flex)
                .create();

        // show() comes before the lookups, because the dialog's views only exist once it is shown.
        diag.show();

        TextView flex_inicial = (TextView)diag.findViewById(R.id.textView2);
        TextView flex_utilizado = (TextView)diag.findViewById(R.id.tv_subtotal);
        TextView flex_acumulado = (TextView)diag.findViewById(R.id.tv_desc_ped);
        TextView flex_final = (TextView)diag.findViewById(R.id.textView8);

        SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE,null);

        Cursor c = database.rawQuery("SELECT * FROM saldo_flex", null);

        int col = c.getCount(); //verifica a quantidade de linhas
        Double fx_inicial = 0.0;
        Double fx_utilizado = 0.0;
        Double fx_acumulado = 0.0;
        Double fx_final = 0.0;

        if (col !=0) {
            c.moveToFirst();
            fx_inicial = c.getDouble(1);
            fx_utilizado = c.getDouble(2);
            fx_acumulado = c.getDouble(3);
            // The final balance is the sum of the three stored values. For example, 100 + 20 +
            // (-30) gives 90.
            fx_final = fx_inicial + fx_acumulado + fx_utilizado;
        }
        c.close();
        database.close();
        NumberFormat moeda = NumberFormat.getCurrencyInstance();
        flex_inicial.setText(moeda.format(fx_inicial));
        flex_utilizado.setText(moeda.format(fx_utilizado));
        flex_acumulado.setText(moeda.format(fx_acumulado));
        flex_final.setText(moeda.format(fx_final));
        // Only a value above zero gets the Positivo color. Zero and negative values get Negativo.
        if(fx_final > 0){
            flex_final.setTextColor(getResources().getColor(R.color.Positivo));
        }else {
            flex_final.setTextColor(getResources().getColor(R.color.Negativo));
        }
    }

    /**
     * Public void with a View parameter, so it can be bound as a click handler. It opens the
     * picker for the start date.
     */
    public void show_Date_One(View v){
        DialogFragment newFragment = new DatePickerFragment_Inicial();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Opens the end-date picker. It uses the same fragment tag as the start picker.
     */
    public void show_Date_Two(View v){
        DialogFragment newFragment = new DatePickerFragment_Final();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Reads the two date fields, hands them to the report through static fields, and only then
     * starts the report.
     */
    public void Gerar_Relatorio_Click(View v){
        try {
            DateFormat forma = new SimpleDateFormat("dd/MM/yyyy");
            // Both texts are parsed before anything is assigned. If either parse fails, neither
            // static field changes. An empty field throws ParseException, which the catch below
            // handles.
            Date d_inicial = new Date(forma.parse(data_inicial.getText().toString()).getTime());
            Date d_final = new Date(forma.parse(data_final.getText().toString()).getTime());
            // Stores java.sql.Date objects. Their toString gives the yyyy-mm-dd form, which
            // Rel_Periodo_Show inserts into its SQL.
            Rel_Periodo_Show.data_inicial = d_inicial;
            Rel_Periodo_Show.data_final = d_final;
        } catch (Exception e) {
            e.printStackTrace();
            // Without both dates the report does not open, so it never shows dates of an earlier run.
            Toast.makeText(getBaseContext(), "É necessario selecionar as datas!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only after both statics are assigned, because the catch returns early.
        startActivity(new Intent(this, Rel_Periodo_Show.class));
    }
}
