/*
 * Serves as the app's home screen. It wires up a toolbar, a navigation drawer and buttons that
 * lead to other screens, and on first launch it fills the local SQLite database named mobile with
 * default rows. Each resume copies the first rows of the configuracoes and settings tables into
 * static fields of System_Settings. The client, stock and new-order screens open only when the
 * matching table has rows. The flex balance dialog reads saldo_flex and can refresh itself through
 * an import task. Each query here opens and closes its own connection instead of keeping one open.
 */
package mobile.ibrsoft.ibrsoft_mobile;

import SQLite.BD;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.text.NumberFormat;

import mobile.ibrsoft.ibrsoft_mobile.Cadastramento.Cadastros;
import mobile.ibrsoft.ibrsoft_mobile.Configuracoes.Configs;
import mobile.ibrsoft.ibrsoft_mobile.Consultar_Clientes.Clientes;
import mobile.ibrsoft.ibrsoft_mobile.Consultar_Produtos.Produtos;
import mobile.ibrsoft.ibrsoft_mobile.Exportacoes.Exportacoes;
import mobile.ibrsoft.ibrsoft_mobile.Graficos.Graficos;
import mobile.ibrsoft.ibrsoft_mobile.Importacoes.Importacoes;
import mobile.ibrsoft.ibrsoft_mobile.Importacoes.Importar_Flex_Valor;
import mobile.ibrsoft.ibrsoft_mobile.New_Pedido.New_Pedido;
import mobile.ibrsoft.ibrsoft_mobile.Pedidos_Realizados.Pedidos_Realizados;
import mobile.ibrsoft.ibrsoft_mobile.Relatorios.Relatorios;

public class Menu_Inicial extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private SQLiteDatabase bd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash reporting is started before the layout is set, so failures while inflating or
        // wiring views are also reported.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_menu_inicial);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer, and syncState then sets the
        // icon to match whether the drawer is open right now.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Picks made in the drawer are handled by onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);

        //Efetua as validações de Permissões
        if ((ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(this, "android.permission.INTERNET") == PackageManager.PERMISSION_GRANTED)) {
            // Runtime permission prompts exist only from API 23 (M) onward; on older versions the
            // permissions granted at install are all there is, so no request is made. The request
            // code 0 is not checked anywhere in this class.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.INTERNET"}, 0);
            }
        }

        //Cria o Banco de Dados (Se Necessario)
        boolean db_exist = doesDatabaseExist((ContextWrapper) getApplicationContext(), "mobile");//Checa se o Banco de Dados Existe
        // The existence check runs before BD is constructed, so default rows are inserted only on
        // a launch where the database file did not exist yet; later launches keep whatever rows
        // are already there.
        if (!db_exist) {//Se Não Existir Cria...
            BD schema = new BD(this);//Cria o Banco de Dados e Seus Schema's

            //Insere os Dados Iniciais
            boolean exec_inserir_settings = schema.inserir_settings();
            // Each insert is tried in turn; a failure only shows a toast and the following inserts
            // still run.
            if (!exec_inserir_settings) Toast.makeText(this, "Falha ao Inserir Settings Padrão!", Toast.LENGTH_LONG).show();

            boolean exec_inserir_configs = schema.inserir_configs();
            if (!exec_inserir_configs) Toast.makeText(this, "Falha ao Inserir Configurações Padrão!", Toast.LENGTH_LONG).show();

            boolean exec_saldo_flex = schema.inserir_saldo_flex_inicial();
            if (!exec_saldo_flex) Toast.makeText(this, "Falha ao Inserir Saldo Flex!", Toast.LENGTH_LONG).show();

            boolean exec_data_flex = schema.inserir_data_flex();
            if (!exec_data_flex) Toast.makeText(this, "Falha ao Inserir Atualização do Flex!", Toast.LENGTH_LONG).show();
        }
        // A BD is built on every creation of this screen, whether or not the database was just
        // made above, and the instance is not kept.
        BD apply_version_table = new BD(this);//Aplica Verificação nas Tabelas do BD
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, so values changed in Configs apply when the user comes back
        // to this menu. onCreate has already run by then, so the tables are present; a default
        // row that failed to go in leaves the values as they were.
        Configuracoes();//Verifica as Configurações
        // Configuracoes runs before Settings, but they read separate tables and write separate
        // fields, so neither depends on the other.
        Settings();//Verifica os Settings
    }

    //Quando pressionardo o Botão "Voltar" fecha o Menu
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when the drawer is already shut does it leave the
        // screen.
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
            // The settings item only shows a toast; returning true marks the click as handled so
            // the superclass does not process it.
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
        // An id that matches no branch does nothing, but the drawer still closes and true is
        // returned, so the item is shown as selected.
        if (id == R.id.nav_saldo_flex) {//Chama o Saldo do Flex
            Dialog_Flex();
        } else if (id == R.id.nav_metas) {//Chama configurações de Metas
            Toast.makeText(this, "Esta função esta em desenvolvimento!", Toast.LENGTH_LONG).show();
        } else if (id == R.id.nav_add) {//Menu de Opções de cadastros..
            startActivity(new Intent(this, Cadastros.class));
        } else if (id == R.id.nav_importar) {//Chama as Atualizações de Informações
            Atualizar();
        } else if (id == R.id.nav_upload) {//Chama as Exportações de Informações
            Exportar();
        } else if (id == R.id.nav_config) {//Chama as Configurações
            startActivity(new Intent(this, Configs.class));
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void Clientes_Click(View v) {
        // The file is checked first because openOrCreateDatabase would otherwise create an empty
        // database file; with no file there is nothing to list.
        boolean db_exist = doesDatabaseExist((ContextWrapper) getApplicationContext(), "mobile");

        if (db_exist) {
            SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
            Cursor c = database.rawQuery("SELECT * FROM clientes ORDER BY cliente_nome ASC", null);
            // Only the row count is used, to keep the client list from opening on an empty table;
            // the rows themselves are not read here.
            int col_Clientes = c.getCount();
            if (col_Clientes == 0) {
                Toast.makeText(Menu_Inicial.this, "Não Há Registros no Banco de Dados!", Toast.LENGTH_LONG).show();
            } else {
                startActivity(new Intent(this, Clientes.class));
            }
            c.close();
            database.close();
        } else {
            Toast.makeText(Menu_Inicial.this, "Não Há Registros no Banco de Dados!", Toast.LENGTH_LONG).show();
        }

    }

    public void Estoque_Click(View v) {
        boolean db_exist = doesDatabaseExist((ContextWrapper) getApplicationContext(), "mobile");

        if (db_exist) {
            SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
            Cursor c = database.rawQuery("SELECT * FROM produtos ORDER BY prod_descricao ASC", null);
            int col_Produtos = c.getCount();
            if (col_Produtos == 0) {
                Toast.makeText(Menu_Inicial.this, "Não Há Registros no Banco de Dados!", Toast.LENGTH_LONG).show();
            } else {
                startActivity(new Intent(this, Produtos.class));
            }
            c.close();
            database.close();
        } else {
            Toast.makeText(Menu_Inicial.this, "Não Há Registros no Banco de Dados!", Toast.LENGTH_LONG).show();
        }
    }

    public void Novo_Pedido_Click(View v) {
        // A new order is gated on the produtos table, not on clientes: with zero products the
        // order screen does not open.
        boolean db_exist = doesDatabaseExist((ContextWrapper) getApplicationContext(), "mobile");
        if (db_exist) {
            SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
            Cursor cl = database.rawQuery("SELECT * FROM produtos", null);
            int colunas = cl.getCount();
            if (colunas == 0) {
                Toast.makeText(Menu_Inicial.this, "Não Há Registros no Banco de Dados!", Toast.LENGTH_LONG).show();
            } else {
                Intent abrir = new Intent(Menu_Inicial.this, New_Pedido.class);
                abrir.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // adiciona a FLAG
                startActivity(abrir);
            }
            cl.close();
            database.close();
        } else {
            Toast.makeText(Menu_Inicial.this, "Não Há Registros no Banco de Dados!", Toast.LENGTH_LONG).show();
        }
    }

    public void Pedidos_Realizados_Click(View v) {
        startActivity(new Intent(this, Pedidos_Realizados.class));
    }

    public void Graficos_Click(View v) {
        startActivity(new Intent(this, Graficos.class));
    }

    public void Relatorios_Click(View v) {
        startActivity(new Intent(this, Relatorios.class));
    }

    public void Atualizar_Click(View v) {
        // The button and the drawer item reach the same import through Atualizar.
        Atualizar();
    }

    public void Exportar_Click(View v) {
        Exportar();
    }

    //****************************************************************************//
    //*Método responsavel em efetuar o DIALOG do Saldo Flex*//
    //**************************************************************************//
    private void Dialog_Flex() {
        final AlertDialog diag = new AlertDialog.Builder(this).setView(R.layout.saldo_flex).create();
        // The dialog is shown before its views are looked up, because the layout given to setView
        // is inflated only when the dialog is created, and findViewById would return null before
        // that.
        diag.show();
        final TextView flex_inicial = (TextView) diag.findViewById(R.id.textView2);
        final TextView flex_utilizado = (TextView) diag.findViewById(R.id.tv_subtotal);
        final TextView flex_acumulado = (TextView) diag.findViewById(R.id.tv_desc_ped);
        final TextView flex_final = (TextView) diag.findViewById(R.id.textView8);
        final Button bt_atualizar = (Button) diag.findViewById(R.id.button);

        SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        Cursor c = database.rawQuery("SELECT * FROM saldo_flex", null);
        int col = c.getCount();
        Double fx_inicial = 0.0;
        Double fx_utilizado = 0.0;
        Double fx_acumulado = 0.0;
        Double fx_final = 0.0;
        // With no row in saldo_flex all four values stay 0.0, so the dialog shows zero amounts and
        // the final value gets the Negativo color.
        if (col != 0) {
            c.moveToFirst();
            // Columns are read by position, 1 to 3, skipping column 0, so a change in the table's
            // column order would shift which value lands in which field.
            fx_inicial = c.getDouble(1);
            fx_utilizado = c.getDouble(2);
            fx_acumulado = c.getDouble(3);
            // The final balance adds all three stored values. For example, initial 100.0, used
            // -30.0 and accumulated 20.0 give 90.0. Used is added, not subtracted, so its stored
            // sign decides its effect.
            fx_final = fx_inicial + fx_acumulado + fx_utilizado;
        }

        c.close();
        database.close();

        //Define o Valor da TextView para Moeda
        NumberFormat moeda = NumberFormat.getCurrencyInstance();
        flex_inicial.setText(moeda.format(fx_inicial));
        flex_utilizado.setText(moeda.format(fx_utilizado));
        flex_acumulado.setText(moeda.format(fx_acumulado));
        flex_final.setText(moeda.format(fx_final));

        // Only a strictly positive result is colored Positivo; exactly zero counts as Negativo.
        if (fx_final > 0) {
            flex_final.setTextColor(getResources().getColor(R.color.Positivo));
        } else {
            flex_final.setTextColor(getResources().getColor(R.color.Negativo));
        }

        bt_atualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task is subclassed inline so that a true result closes this dialog and opens
                // a fresh one that re-reads saldo_flex with the new values. On false the old
                // dialog stays open unchanged.
                Importar_Flex_Valor task = new Importar_Flex_Valor(Menu_Inicial.this) {
                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        if (result) {
                            diag.dismiss();
                            Menu_Inicial.this.Dialog_Flex();
                        }
                    }
                };

                task.execute();
            }
        });
    }

    public static boolean doesDatabaseExist(ContextWrapper context, String dbName) {
        // getDatabasePath only builds the path in the app's database directory, and exists()
        // checks the file without opening or creating it.
        File dbFile = context.getDatabasePath(dbName);
        return dbFile.exists();
    }

    //***************************************************************//
    //**Método responsavel em verificar as Configurações Definidas**//
    //***************************************************************//
    public void Configuracoes() {
        // Only the first row is read. With no row the values already loaded stay.
        SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        Cursor c = database.rawQuery("SELECT * FROM configuracoes", null);
        if (c.moveToFirst()) {
            // Columns are taken by position (1, 2, 6, 9, 10, 12) and read as integers, so these
            // fields depend on the configuracoes column order.
            System_Settings.Config_Flex = c.getInt(1);
            System_Settings.Config_Val_Minino = c.getInt(2);
            System_Settings.Config_Edit_Val = c.getInt(6);
            System_Settings.Config_Vend_Estoq = c.getInt(9);
            System_Settings.Config_Financeiro = c.getInt(10);
            System_Settings.Config_Clientes_Vinculado = c.getInt(12);
        }

        c.close();
        database.close();
    }

    //***********************************************************//
    //**Método responsavel em verificar os Settings**//
    //***********************************************************//
    public void Settings() {
        // Only the first row is read. With no row the values already loaded stay.
        SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        Cursor c = database.rawQuery("SELECT * FROM settings", null);
        if (c.moveToFirst()) {
            // The device number from column 1 and the identification text from column 2 go into
            // static fields, where they stay for the life of the process until the next resume
            // overwrites them.
            System_Settings.Sett_Dispositivo = c.getInt(1);
            System_Settings.Sett_Identificacao = c.getString(2);
        }

        c.close();
        database.close();
    }

    //*********************************************//
    //*Método responsavel em Executar a Exportação//
    //*******************************************//
    public void Exportar() {
        Exportacoes exportacoes = new Exportacoes();
        // A new Exportacoes object is made for each call and given this activity as its context.
        exportacoes.Exportacoes(this);
    }

    //**********************************************//
    //** Método responsavel em Executar a Importação //
    //********************************************//
    public void Atualizar() {
        Importacoes importacao = new Importacoes();
        // As with Exportar, a new Importacoes object is made for each call and given this
        // activity.
        importacao.Importacoes(this);
    }

}
