package mobile.ibrsoft.ibrsoft_mobile.New_Pedido;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;

import mobile.ibrsoft.ibrsoft_mobile.Fragment_New_Pedido.Fragment_New_Pedido_Dados;
import mobile.ibrsoft.ibrsoft_mobile.Importacoes.Importar_Clientes;
import mobile.ibrsoft.ibrsoft_mobile.Importacoes.Importar_Produtos;
import mobile.ibrsoft.ibrsoft_mobile.Menu_Inicial;
import mobile.ibrsoft.ibrsoft_mobile.R;

/**
 * Hosts the new-order form as tabs in a ViewPager, with a side drawer. Leaving through Back or
 * Home discards the order in progress.
 */
public class New_Pedido extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PowerManager.WakeLock wl;
    /**
     * ColorStateList uses the first state set that matches, so the order matters: disabled, then
     * checked, then unchecked. The empty set last matches anything. Entry i pairs with
     * MY_CHECK_COLORS[i].
     */
    private static final int CHECK_BOX_STATES[][] = {{-android.R.attr.state_enabled},
            {android.R.attr.state_checked},
            {-android.R.attr.state_checked}, new int[]{}};
    /**
     * Paired by index with CHECK_BOX_STATES: grey when disabled, red when checked, black when
     * unchecked, and magenta for the catch-all.
     */
    private static final int MY_CHECK_COLORS[] = { Color.GRAY,Color.RED, Color.BLACK, Color.MAGENTA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pedido);

        //-------  Evita que o APP desligue a Tela enquanto a Activity estiver ativa  -----
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A screen-dim wake lock keeps the screen on, dimmed, while it is held: it is taken in
        // onResume and released in onPause. The tag is only a label for the lock.
        wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "teste");

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Intiliza as variaves
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viePager);


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registered as the drawer listener so the toolbar icon follows the drawer. syncState()
        // then matches the icon to the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        //-------  Action Menu Barra Lateral  ---------
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        //----------------End---------------------------




        //------------------ Resposavel por ceiar as abas que serão utilizadas pelo formulario  ----------------------
        viewPager.setAdapter(new New_Pedido_Adapter(getSupportFragmentManager(),
                getResources().getStringArray(R.array.New_Pedidos)));

        // Tabs are built from the pager's adapter, so this must run after setAdapter above.
        tabLayout.setupWithViewPager(viewPager); // esta linha faz criar as aabas e conctecta com a variavel viewPager

    }

    @Override
    protected void onResume() {
        super.onResume();
        wl.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wl.release();
    }

    //------------ INICIO  - Controle dos Eventos do SlideMenu lateral e suas opçẽos
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first. Only when the drawer is already closed does it leave
        // and discard the order.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            // Runs after super.onBackPressed(). The finish is not immediate, so the client views
            // are still in place for resetCliente().
            Fragment_New_Pedido_Dados.id_Pedido = 0; // Zera o pedido para ficar como não selecionado
            Dell_Tab();// Função que deleta todos os produtos da TB do pedido que esta no SQLite
            resetCliente(); // Rest as variaves com o nome e dados do cliente para esvaziar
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

        // Home discards the order the same way Back does, then opens the start menu.
        if (id == R.id.nav_home) {
            Fragment_New_Pedido_Dados.id_Pedido = 0; // Zera o pedido para ficar como não selecionado
            Dell_Tab();// Função que deleta todos os produtos da TB do pedido que esta no SQLite
            resetCliente(); // Rest as variaves com o nome e dados do cliente para esvaziar
            Intent irHome = new Intent(New_Pedido.this, Menu_Inicial.class);
            startActivity(irHome);

        }if (id == R.id.nav_saldo_flex) {
            Dialog_Flex();
        } else if (id == R.id.nav_metas) {

        } else if (id == R.id.nav_add) {

        } else if (id == R.id.nav_importar) {
            // Asks for confirmation before importing clients and products.
            Atualizar();

        } else if (id == R.id.nav_upload) {

        } else if (id == R.id.nav_config) {
            Dialog_Importacoes();
        }

        // The drawer closes after any item, including those with no action.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    //------------ FIM     Controle dos Menu Lateral

    public void resetCliente(){
        // Blanks each client field with a single space. If a view is not found, the resulting
        // exception is caught and printed, so this method never throws.
        try {
            TextView client_nome = (TextView) findViewById(R.id.ped_client_nome);
            TextView client_cpf = (TextView) findViewById(R.id.ped_client_cpf);
            TextView client_endereco = (TextView) findViewById(R.id.ped_client_endereco);
            TextView client_bairro = (TextView) findViewById(R.id.ped_client_bairro);
            TextView client_cidade = (TextView) findViewById(R.id.ped_client_cidade);
            TextView client_cep = (TextView) findViewById(R.id.ped_client_cep);
            TextView client_fone = (TextView) findViewById(R.id.ped_client_fone);
            Log.e("log", "onResume 5");
            client_nome.setText(" ");
            client_cpf.setText(" ");
            client_endereco.setText(" ");
            client_bairro.setText(" ");
            client_cidade.setText(" ");
            client_cep.setText(" ");
            client_fone.setText(" ");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------- Abre o  Dialog e preenche os TextViews com o saldo flex
    private void Dialog_Flex(){
        AlertDialog diag = new AlertDialog.Builder(New_Pedido.this)
                                            .setView(R.layout.saldo_flex)
                                            .create();
        // The views below are looked up after show(), once the dialog's layout is in place.
        diag.show();

        TextView flex_inicial = (TextView) diag.findViewById(R.id.textView2);
        TextView flex_utilizado = (TextView) diag.findViewById(R.id.tv_subtotal);
        TextView flex_acumulado = (TextView) diag.findViewById(R.id.tv_desc_ped);
        TextView flex_final = (TextView) diag.findViewById(R.id.textView8);

        // Busca no SQL os dados
        SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        // Only the first row is read. Columns 1, 2 and 3 are initial, used and accumulated; column
        // 0 is skipped. An empty table leaves all four values at 0.0.
        Cursor c = database.rawQuery("SELECT * FROM saldo_flex", null);
        int col = c.getCount();

        Double fx_inicial = 0.0;
        Double fx_utilizado = 0.0;
        Double fx_acumulado = 0.0;
        Double fx_final = 0.0;

        // Pega as informações do SQLite
        if(col != 0){
            c.moveToFirst();
            fx_inicial = c.getDouble(1);
            fx_utilizado = c.getDouble(2);
            fx_acumulado =  c.getDouble(3);
            // All three values are added. For example, 100.00 + 10.00 + (-30.00) gives 80.00.
            fx_final = fx_inicial + fx_acumulado + fx_utilizado;
        }
        c.close();
        database.close();

        // Formats in the device's default locale currency.
        NumberFormat moeda = NumberFormat.getCurrencyInstance();

        flex_inicial.setText(moeda.format(fx_inicial));
        flex_utilizado.setText(moeda.format(fx_utilizado));
        flex_acumulado.setText(moeda.format(fx_acumulado));
        flex_final.setText(moeda.format(fx_final));

        // A total of exactly 0.0 takes the Negativo colour.
        if(fx_final > 0.0){
            flex_final.setTextColor(getResources().getColor(R.color.Positivo));
        }else{
            flex_final.setTextColor(getResources().getColor(R.color.Negativo));
        }

    }

    //------------- Abre o  Dialog de importações e colore os CheckBox
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void Dialog_Importacoes(){
        AlertDialog diag = new AlertDialog.Builder(New_Pedido.this)
                .setView(R.layout.config_imports)
                .create();
        diag.show();

        CheckBox checkBox =(CheckBox) diag.findViewById(R.id.checkBox);
        CheckBox checkBox2 =(CheckBox) diag.findViewById(R.id.checkBox2);
        CheckBox checkBox3 =(CheckBox) diag.findViewById(R.id.checkBox3);

        checkBox.setButtonTintList(null);
        checkBox2.setButtonTintList(null);
        checkBox3.setButtonTintList(null);

        // Each checkbox gets its own ColorStateList built from the shared arrays.
        checkBox.setButtonTintList(new ColorStateList(CHECK_BOX_STATES, MY_CHECK_COLORS));
        checkBox2.setButtonTintList(new ColorStateList(CHECK_BOX_STATES, MY_CHECK_COLORS));
        checkBox3.setButtonTintList(new ColorStateList(CHECK_BOX_STATES, MY_CHECK_COLORS));
    }

    /**
     * "Não" only dismisses the dialog. On "Sim", clients are imported first, and products start
     * only when the client task reports true. An exception while building the dialog is shown as a
     * toast.
     */
    public void Atualizar() {
        try {
            AlertDialog.Builder msg = new AlertDialog.Builder(New_Pedido.this);
            msg.setIcon(R.mipmap.img_inf);
            msg.setTitle("Confirmação");
            msg.setMessage("Deseja Atualizar os Dados Agora?");
            msg.setNegativeButton("Não", null);
            msg.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Importar_Clientes task = new Importar_Clientes(New_Pedido.this) {

                        @Override
                        protected void onPostExecute(Boolean result) {
                            super.onPostExecute(result);
                            if (result) {
                                Log.d("Log task", "Deu Certo");
                                Importar_Produtos prod_task = new Importar_Produtos(New_Pedido.this);
                                prod_task.execute();
                            } else {
                                Log.d("Log task", "Deu Errado");
                            }
                        }
                    };
                    // Iniciando task
                    task.execute();
                }
            });
            msg.show();
        } catch (Exception ex) {
            Toast.makeText(New_Pedido.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //Função que deleta todos os produtos da TB do pedido que esta no SQLite
    public boolean Dell_Tab(){
        // Deletes every row in now_prod_ped. Returns false if opening or deleting throws, true
        // otherwise. The callers here ignore the result.
        boolean inf = true;
        try {
            SQLiteDatabase db = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
            db.execSQL("DELETE FROM now_prod_ped");
            db.close();
        } catch (Exception e) {
            inf = false;
        }
        return inf;
    }
}
