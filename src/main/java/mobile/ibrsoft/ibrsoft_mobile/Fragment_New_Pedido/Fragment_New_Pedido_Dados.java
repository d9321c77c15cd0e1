package mobile.ibrsoft.ibrsoft_mobile.Fragment_New_Pedido;

import SQLite.BD;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import mobile.ibrsoft.ibrsoft_mobile.Menu_Inicial;
import mobile.ibrsoft.ibrsoft_mobile.New_Pedido.Class_Txt;
import mobile.ibrsoft.ibrsoft_mobile.New_Pedido.Communication;
import mobile.ibrsoft.ibrsoft_mobile.R;

/**
 * Screen with the order totals, discount, payment choices and e-mail option. It saves the order
 * built from now_prod_ped into new_ped and new_ped_prod and writes a text copy of it. Its fields
 * are static, so every instance shares the same views and order state.
 */
public class Fragment_New_Pedido_Dados extends Fragment implements Communication {

    //--Var Global--
    public static String Cliente = "0"; //Guarda o codigo do cliente do pedido
    public static Integer Id_Ped = 0; //Guarda o ID do pedido para salvar os produtos do mesmo codigo
    public static Integer refresh_last = 0; //Guarda o ID do pedido para o botao voltar
    public static Double Flex_Positiv = 0.00;
    public static Double Flex_Negativ = 0.00;
    public static Class_Txt filewrite = null;
    public static Integer id_Pedido = 0; //Guarda o ID do pedido para editar
    public static String CNPJ = "";

    /**
     * Re-entry guards for the two discount watchers. Each watcher clears the other's flag before
     * writing into the other field. Without that, the two fields would keep recomputing each other
     * in a loop.
     */
    private Boolean Watcher_desc_perc = true, Watcher_desc_rs = true;

    private RadioGroup rg_filtro;

    //--Gui--
    private static EditText desc_ped_perc, desc_ped_rs, obs_pedido, email_client;
    private static TextView subtotal, descontos, total, parcelamento;
    private static CheckBox check_mail;
    private static Spinner cond_pay, form_pay;
    private static Button finalizar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Registers this fragment so the products fragment can call updateTot when items change.
        Fragment_New_Pedido_Prod.listener = this;

        return inflater.inflate(R.layout.content_new_ped_dados , container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //--Gui--//
        desc_ped_rs = (EditText) getView().findViewById(R.id.desc_ped_rs);
        desc_ped_perc = (EditText) getView().findViewById(R.id.desc_ped_perc);
        subtotal = (TextView) getView().findViewById(R.id.tv_subtotal);
        descontos = (TextView) getView().findViewById(R.id.tv_desc_ped);
        total = (TextView) getView().findViewById(R.id.tv_total);
        cond_pay = (Spinner) getView().findViewById(R.id.sp_cond_pay);
        form_pay = (Spinner) getView().findViewById(R.id.sp_form_pay);
        check_mail = (CheckBox) getView().findViewById(R.id.check_mail);
        email_client = (EditText) getView().findViewById(R.id.edit_mail_client);
        obs_pedido = (EditText) getView().findViewById(R.id.et_observacoes);
        finalizar = (Button) getView().findViewById(R.id.button2);
        parcelamento = (TextView) getView().findViewById(R.id.tv_parcelamento);
        rg_filtro = (RadioGroup) getView().findViewById(R.id.radioGroup);
        //--Gui--//

        CNPJ = Get_Cnpj(2);//Verifica o CNPJ 1

        // Both spinners must be filled before Editar_Pedido or Refresh_Last, because those search
        // the adapters to restore the selection.
        Condicoes_Pagamento();//Lista as condicoes de pagamento
        Formas_Pagamento();//Lista as formas de pagamento

        // Column 2 of settings belongs to "CNPJ 1" and column 3 to "CNPJ 2". The match is on the
        // radio label text, so any other label leaves CNPJ unchanged.
        rg_filtro.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int selectedId = rg_filtro.getCheckedRadioButtonId();
                RadioButton select_radio = (RadioButton)getView().findViewById(selectedId);

                if (select_radio.getText().toString().equals("CNPJ 1")){

                    CNPJ = Get_Cnpj(2);
                }
                else if(select_radio.getText().toString().equals("CNPJ 2")){

                    CNPJ = Get_Cnpj(3);
                }
            }
        });

        //--Listener--//
        cond_pay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                update_Parcelamento();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        check_mail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (check_mail.isChecked()){

                    email_client.setEnabled(true);
                    email_client.requestFocus();
                }
                else{

                    email_client.setEnabled(false);
                    email_client.setText("");
                }
            }
        });

        desc_ped_rs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Watcher_desc_rs){

                    // A field emptied by the soft keyboard, which bypasses the key listener below,
                    // goes back to "0.00" as that listener does; this watcher then runs on "0.00".
                    if (desc_ped_rs.getText().toString().isEmpty())
                        desc_ped_rs.setText("0.00");

                    double perc_desc;
                    // Dots are removed as thousand separators and the comma becomes the decimal
                    // point, so "1.234,56" parses as 1234.56 and "0.00" parses as 0. Text that is
                    // not a number throws inside the watcher.
                    double valor_desc = Double.parseDouble(desc_ped_rs.getText().toString().replace(".", "").replace(",", "."));
                    double subtot = Double.parseDouble(subtotal.getText().toString().replace("R$", "").replace(".", "").replace(",", "."));
                    double new_val = (subtot - valor_desc);
                    // Rule of three. For subtotal 200 and discount 50: new_val is 150, and 100 -
                    // (150*100/200) gives 25%.
                    perc_desc = 100 - ((new_val * 100)/subtot); //conta regra de 3 para conseguir a porcent atravez do valor do desconto

                    // Cleared before desc_ped_perc.setText so that the percent watcher does not
                    // fire and rewrite desc_ped_rs.
                    Watcher_desc_perc = false;
                    // The fields are updated when the discount is less than the subtotal; a
                    // discount of zero shows the subtotal as the total. A discount equal to or
                    // above the subtotal leaves every field as it was.
                    if (valor_desc > 0 ){

                        if (valor_desc < subtot){

                            NumberFormat formato = NumberFormat.getCurrencyInstance();

                            desc_ped_perc.setText(String.format("%.02f", perc_desc));
                            descontos.setText("R$ " + String.format("%.02f", valor_desc));
                            total.setText("R$ " + String.format("%.02f", new_val));

                            if (cond_pay.getSelectedItem() != null)
                                update_Parcelamento();
                        }
                    }
                    else{

                        desc_ped_perc.setText("0.00");
                        descontos.setText("R$ " + String.format("%.02f", 0.0));
                        total.setText("R$ " + String.format("%.02f", subtot));

                        if (cond_pay.getSelectedItem() != null)
                            update_Parcelamento();
                    }

                    Watcher_desc_perc = true;
                }
            }
        });

        desc_ped_perc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Watcher_desc_perc){

                    // An emptied field goes back to "0.00", as in the value watcher above.
                    if (desc_ped_perc.getText().toString().isEmpty())
                        desc_ped_perc.setText("0.00");

                    double perc_desc = Double.parseDouble(desc_ped_perc.getText().toString().replace(".", "").replace(",", "."));
                    double subtot = Double.parseDouble(subtotal.getText().toString().replace("R$", "").replace(".", "").replace(",", "."));

                    if (perc_desc > 0){
                        // For subtotal 200 at 10%, new_val is 180 and the discount shown is 20.
                        double new_val = (subtot - ((perc_desc * subtot) / 100));

                        // Cleared before desc_ped_rs.setText so that the value watcher does not
                        // recompute the percent it was derived from.
                        Watcher_desc_rs = false;

                        NumberFormat formato = NumberFormat.getCurrencyInstance();

                        desc_ped_rs.setText(String.format("%.02f", subtot - new_val));
                        descontos.setText("R$ " + String.format("%.02f", subtot - new_val));
                        total.setText("R$ " + String.format("%.02f", new_val));

                        if (cond_pay.getSelectedItem() != null)
                            update_Parcelamento();

                        Watcher_desc_rs = true;
                    }
                    else{

                        desc_ped_rs.setText("0.00");
                        descontos.setText("R$ " + String.format("%.02f", 0.0));
                        total.setText("R$ " + String.format("%.02f", subtot));

                        if (cond_pay.getSelectedItem() != null)
                            update_Parcelamento();
                    }
                }
            }
        });

        finalizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The total text is stripped of "R", "$", dots and spaces before parsing, so "R$
                // 0,00" reads as 0. A total of 0 or less is refused as an order with no products.
                try {
                    //--Salva dados do pedido--//
                    if ( Double.parseDouble(total.getText().toString().replace("R", "").replace("$", "").replace(".", "").replace(",", ".").trim().replace(" ", "")) > 0) {

                        //--Verifica o e-mail--//
                        if ((check_mail.isChecked()) && (email_client.getText().toString().trim().isEmpty())) {

                            Toast.makeText(getContext(), "Informe um e-mail!!", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        try {
                            // id_Pedido 0 means a new order. Otherwise the order is saved again by
                            // Save_Ped, which gives it a new _id, and the old new_ped row and its
                            // products are deleted only once that save has finished.
                            if (id_Pedido == 0) {

                                Save_Ped();//Salva os dados do pedido e os produtos
                            } else {

                                try {
                                        //--Cria o banco--//
                                        SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
                                        //-------------------------------------------------------------//

                                        //--Consulta--//
                                        Cursor c = database.rawQuery("SELECT * FROM new_ped WHERE _id = '" + id_Pedido + "'", null);

                                        //--Move o cursor para o primeiro--//
                                        c.moveToFirst();
                                        //-------------------------------------------------------------//

                                        // Save_Ped sets id_Pedido to 0 only when the order and
                                        // all its products were saved; otherwise the old order
                                        // stays as it was.
                                        Integer id_editado = id_Pedido;
                                        Save_Ped();//Salva os dados do pedido e os produtos
                                        if (id_Pedido != 0)
                                            return;

                                        //--Deleta do banco--//
                                        Integer deleted_ped = database.delete("new_ped", "_id" + "=?", new String[]{String.valueOf(id_editado)}); //Deleta o pedido

                                        if (deleted_ped > 0) {

                                            Integer deleted_ped_prod = database.delete("new_ped_prod", "ped_prod_id" + "=?", new String[]{String.valueOf(id_editado)}); //Deleta os produtos do pedido

                                            if (deleted_ped_prod == 0 ) {

                                                Toast.makeText(getContext(), "Falha ao Remover os Produtos do Pedido!", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                        else{

                                            Toast.makeText(getContext(), "Falha ao Remover o Pedido!", Toast.LENGTH_LONG).show();
                                        }
                                        //-------------------------------------------------------------//
                                    }catch( Exception ex){
                                        try {
                                            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                                        }catch( Exception ex2){
                                            ex2.printStackTrace();
                                        }
                                    }
                            }
                        }catch (Exception ex) {

                            ex.printStackTrace();
                        }
                    }
                    else{

                        Toast.makeText(getContext(), "Não Existem Produtos Neste Pedido!", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception ex){

                    ex.printStackTrace();
                }
            }
        });

        //--Pressiona a tecla backspace
        desc_ped_rs.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Any delete key press resets the field to "0.00". Returning false leaves the
                // event unconsumed.
                if(keyCode == KeyEvent.KEYCODE_DEL){

                    desc_ped_rs.setText("0.00");
                }

                return false;
            }
        });

        desc_ped_perc.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if(keyCode == KeyEvent.KEYCODE_DEL){

                    desc_ped_perc.setText("0.00");
                }

                return false;
            }
        });
        //--Listener--//

        if (id_Pedido != 0){

            // Val_Tot runs first because setting the discount texts fires the watchers, and those
            // read the subtotal.
            Val_Tot(); //Edita o total do pedido
            Editar_Pedido(); //Edita o pedido
        }

        //--Recarrega o ultimo pedido ou, fora da edicao, limpa os campos
        if (refresh_last != 0){

            // The subtotal is filled before the saved discounts are written, for the same watcher
            // reason.
            Val_Tot();
            Refresh_Last();
            // Reset so the last order is reloaded only once, not every time the view is rebuilt.
            refresh_last = 0;
        }
        else if (id_Pedido == 0){

            desc_ped_rs.setText("0.00");
            desc_ped_perc.setText("0.00");
            form_pay.setSelection(0);
            cond_pay.setSelection(0);
            obs_pedido.setText("");
            check_mail.setChecked(false);
            email_client.setText("");
            subtotal.setText("R$" + "0,00");
            descontos.setText("R$" + "0,00");
            total.setText("R$" + "0,00");
            subtotal.setText("R$" + "0,00");

        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The total is recalculated every time the fragment starts, so changes made on the
        // products tab show up.
        updateTot(); //Atualiza o total do pedido
    }

    @Override
    public void updateTot(){
        try{

            Val_Tot(); //Edita o total do pedido
            if (cond_pay.getSelectedItem() != null)
                update_Parcelamento();
        }catch (Exception ex){

            ex.printStackTrace();
        }
    }

    //--METODOS--//

    //Funcao para exibir o total do pedido e somar os saldos flex dos produtos
    private void Val_Tot(){

        //--Cria o banco--//
        SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        //-------------------------------------------------------------//

        //--Consulta--//
        Cursor c = database.rawQuery("SELECT * FROM now_prod_ped ORDER BY _id ASC", null );

        // Sums column 6 (line subtotal) of now_prod_ped into subtotal. Flex values
        // in column 10 go to Flex_Positiv when above zero and to Flex_Negativ when below, and zero
        // is ignored. For flex 5, -3 and 2 the result is Flex_Positiv 7 and Flex_Negativ -3.
        Double tot, flex;
        Double Total = 0.00;
        Flex_Positiv =  0.00; //Variável global que recebe o saldo positivo
        Flex_Negativ =  0.00;

        int col = c.getCount();
        if (col != 0) {

            c.moveToFirst();

            tot = c.getDouble(6);
            flex = c.getDouble(10);
            Total += tot;

            if(flex > 0)
                Flex_Positiv += flex;
            else if (flex < 0)
                Flex_Negativ += flex;

            while(c.moveToNext()) {

                Double val = c.getDouble(6);
                Double val_flex = c.getDouble(10);
                Total += val;

                if(val_flex > 0)
                    Flex_Positiv += val_flex;
                else if (val_flex < 0)
                    Flex_Negativ += val_flex;
            }
        }

        NumberFormat formato = NumberFormat.getCurrencyInstance();

        // A discount standing in the % field is applied again to the new subtotal through its
        // watcher; with none, the total is the plain sum.
        // String.format uses the device's default locale for the decimal separator.
        subtotal.setText("R$ " + String.format("%.02f", Total));
        String perc = desc_ped_perc.getText().toString().replace(".", "").replace(",", ".");
        if (!perc.isEmpty() && Double.parseDouble(perc) > 0)
            desc_ped_perc.setText(desc_ped_perc.getText().toString());
        else
            total.setText("R$ " + String.format("%.02f", Total));
        //--FIM DA FUNCAO Val_Tot--//
    }

    //Carrega as condicoes de pagamento
    private void Condicoes_Pagamento() {

        //--Cria o banco--//
        SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        //-------------------------------------------------------------//

        //--Consulta--//
        Cursor c = database.rawQuery("SELECT * FROM cond_pay", null );

        //--Adicionando dados como String para o Spinner--//
        List<String> dados = new ArrayList<String>();

        //--Adicionando elementos para o  no ArrayAdapter--//
        String Condicoes;//Serve para capturar o string da consulta

        // Each row adds its column 1 to the spinner. An empty table gives an empty spinner whose
        // getSelectedItem is null, which is why callers check it before update_Parcelamento.
        int col = c.getCount();
        if (col != 0) {

            c.moveToFirst();

            Condicoes = c.getString(1);
            dados.add(Condicoes);

            while(c.moveToNext()){

                Condicoes = c.getString(1);
                dados.add(Condicoes);
            }
        }

        //--Instanciando o ArrayAdapter--//
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, dados);
        cond_pay.setAdapter(dataAdapter); //Passa os dados para o Spinner
        //--FIM DA FUNCAO Condicoes_Pagamento--//
    }

    //Busca o CNPJ da coluna informada nas configuracoes
    private String Get_Cnpj(Integer column){

        // Returns column "column" of the first settings row. Any failure, such as an empty table
        // or a missing column, is printed and "" is returned.
        String cnpj = "";

        try {
            //--Cria o banco--//
            SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);

            //--Consulta--//
            Cursor c = database.rawQuery("SELECT * FROM " + "settings", null );


            c.moveToFirst();

            if(!c.isAfterLast())
                c.moveToFirst();

            //Pega o numero do CNPJ
            cnpj = c.getString(column);

            c.close();//Fecha o cursor
            database.close();//Fecha o database
        }catch (Exception ex){

            ex.printStackTrace();
        }

        return cnpj;
    }

    //Carrega as formas de pagamento
    private void Formas_Pagamento() {

        //--Cria o banco--//
        SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        //-------------------------------------------------------------//

        //--Consulta--//
        Cursor c = database.rawQuery("SELECT * FROM form_pay", null );

        //--Adicionando dados como String para o Spinner--//
        List<String> dados = new ArrayList<String>();

        //--Adicionando elementos para o  no ArrayAdapter--//
        String Forma;//Serve para capturar o string da consulta

        int col = c.getCount();
        if (col != 0) {

            c.moveToFirst();

            Forma = c.getString(1);
            dados.add(Forma);

            while(c.moveToNext()){

                Forma = c.getString(1);
                dados.add(Forma);
            }
        }

        //--Instanciando o ArrayAdapter--//
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, dados);
        form_pay.setAdapter(dataAdapter); //Passa os dados para o Spinner
        //--FIM DA FUNCAO Formas_Pagamento--//
    }

    //Calcula o valor de cada parcela conforme a condicao de pagamento selecionada
    public void update_Parcelamento(){

        // Shows total divided by the installment count from column 2 of the cond_pay row whose
        // cond_desc equals the selected label. For 300 over 3 the result is 100,00.
        Double valor_total = Double.parseDouble(total.getText().toString().replace("R$", "").replace(".", "").replace(",", "."));
        Integer qnt = 0;

        Double valor_parcela = 0.00;
        // When the total is not positive, qnt stays 0. Then 0/0 gives NaN, and the check below
        // shows R$0,00 instead.
        if (valor_total > 0 ){

            //--Cria o banco--//
            SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
            //-------------------------------------------------------------//

            //--Consulta--//
            Cursor c = database.rawQuery("SELECT * FROM cond_pay WHERE cond_desc = ?", new String[]{ cond_pay.getSelectedItem().toString() });

            c.moveToFirst();

            qnt = c.getInt(2);

            c.close();//Fecha o cursor
            database.close();//Fecha o database
        }

        //--Divide o total pela quantidade de parcelas; se o resultado nao for numero, exibe zero
        valor_parcela = valor_total/qnt;
        NumberFormat formato = NumberFormat.getCurrencyInstance();
        if(formato.format(valor_parcela).equals("NaN")){

            parcelamento.setText("R$" + "0,00");
        }
        else
            parcelamento.setText("R$ " + String.format("%.02f", valor_parcela));
        //--FIM DA FUNCAO update_Parcelamento--//
    }

    //Captura o id do pedido que foi salvo
    public void Id_Pedido(){//Esta função pega o ultimo id que foi salvo no banco

        //--Cria o banco--//
        SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        //-------------------------------------------------------------//

        //--Consulta--//
        Cursor c = database.rawQuery("SELECT MAX(_id) AS PK FROM new_ped", null );

        // Takes the highest _id in new_ped as the id of the order just inserted. That holds only
        // if the newest insert always has the largest _id.
        c.moveToFirst();

        if(!c.isAfterLast()){

            Id_Ped = c.getInt(0);
        }
        c.close();//Fecha o cursor
        database.close();//Fecha o database
        //--FIM DA FUNCAO id_Ped--//
    }

    //Funcao para inserir os produtos no banco
    public boolean Insert_Prods(){

        // Copies every row of now_prod_ped into new_ped_prod under Id_Ped. For each row it writes
        // the product lines into filewrite and takes the sold quantity off the stock. It needs
        // Id_Ped and filewrite set first, as Save_Ped does. On any exception it returns false, and
        // rows handled before the failure stay inserted and already deducted.
        try {

            //--Cria o banco--//
            SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
            //-------------------------------------------------------------//

            //--Consulta--//
            Cursor c = database.rawQuery("SELECT * FROM now_prod_ped", null );

            //--Instancia os dados da class Bd--//
            BD bd = new BD(getActivity());
            //-------------------------------------------------------------//

            //--Lendo os dados--//
            String prod_desc, prod_inf_adic, prod_cod;
            Double quant, valor, sub, val_compra, desc, perc, flex;

            // From the start position this moves to the first row. On an empty table the loop does
            // not run and the method returns true.
            c.moveToNext();

            while (!c.isAfterLast()){

                //--Captura os dados--//
                prod_cod = c.getString(1);
                prod_desc = c.getString(2);
                prod_inf_adic = c.getString(3);
                quant = c.getDouble(4);
                valor = c.getDouble(5);
                sub = c.getDouble(6);
                desc = c.getDouble(7);
                perc = c.getDouble(8);
                val_compra = c.getDouble(9);
                flex = c.getDouble(10);

                // The argument order differs from the cursor columns: val_compra (column 9) comes
                // before desc and perc, and sub (column 6) comes last but one.
                if (bd.inserir_new_ped_prod(Id_Ped, prod_cod, prod_desc, prod_inf_adic, quant, valor, val_compra, desc, perc, sub, flex)){

                    //--Grava os dados no txt

                    filewrite.Writer_Archive("Codigo do Produto: " + prod_cod);
                    filewrite.Writer_Archive("Descricao do Produto: " + prod_desc);
                    filewrite.Writer_Archive("Informações Adicionais do Produto: " + prod_inf_adic);
                    filewrite.Writer_Archive("Quantidade do Produto: " + String.format("%.02f", quant).replace(",", "."));
                    filewrite.Writer_Archive("Valor do Produto: " + String.format("%.02f", valor).replace(",", "."));
                    filewrite.Writer_Archive("Desconto do Produto R$: " + String.format("%.02f", desc).replace(",", "."));;
                    filewrite.Writer_Archive("Desconto do Produto %: " + String.format("%.02f", perc).replace(",", "."));;
                    filewrite.Writer_Archive("SubTotal do Produto: " + String.format("%.02f", sub).replace(",", "."));

                    filewrite.Writer_Archive("----------------------------------------------");

                    //--Dados da tabela produtos
                    Cursor update = database.rawQuery("SELECT * FROM " + "produtos WHERE prod_id " + "= ?", new String[] { prod_cod });
                    update.moveToFirst();

                    //--Atualiza o estoque dos produtos--//

                    //Capturar a quantidade do valor atual dos produtos
                    Double estoque_atual = update.getDouble(6);

                    Double quantidade_vendida = quant;

                    //Calcula o novo valor
                    Double novo_estoque = estoque_atual - quantidade_vendida;

                    //Passa novo_estoque para onde esta o estoque atual do produto... e salva no banco
                    ContentValues values = new ContentValues();
                    // Column 6 of produtos is the current stock. For stock 10 and quantity 2.5 the
                    // stored text is "7.50", with any comma turned into a dot.
                    values.put("prod_estoque", String.format("%.02f", novo_estoque).replace(",", ".")); //Grava o estoque descontado da quantidade vendida
                    String args[] = new String[] { prod_cod };

                    database.update("produtos", values, "prod_id" + "=?", args); //Salva os dados atualizados no banco
                }

                // A product whose insert fails is skipped. Its stock is not changed and it is not
                // written to the file.
                c.moveToNext();
            }
        }catch (Exception e){

            e.printStackTrace();
            Log.d("log", "errrrrroooooo lugar certo" + e.toString());

            return false;
        }

        return true;
    }

    //Funcao para limpar a tabela now_prod_ped depois de inserir os dados em new_ped e new_ped_prod, finaliza o pedido
    public boolean Dell_Tab() {

        // Empties the working table now_prod_ped. It must run only after Insert_Prods has copied
        // the rows, and it returns false on any exception.
        try {

            //Cria o banco
            SQLiteDatabase db = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);

            //--Limpando a tabela--//
            db.execSQL("DELETE FROM " + "now_prod_ped");

            db.close(); //Fecha o banco
        } catch (Exception ex) {

            return false;
        }
        return true;
    }

    //Funcao para carregar no editText ou spm os dados
    public void Editar_Pedido(){

        //--Cria o banco--//
        SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        //-------------------------------------------------------------//

        //--Consulta--//
        Cursor c = database.rawQuery("SELECT * FROM new_ped WHERE _id = '" + id_Pedido + "'", null );

        //--Move o cursor para o primeiro--//
        c.moveToFirst();

        //Exibe os percentuais e valores dos descontos
        desc_ped_rs.setText(String.format("%.02f", c.getDouble(12)));
        // Loads order id_Pedido from new_ped. Columns 12 and 13 hold the R$ and % discount, 6 and
        // 7 the payment form and condition, 8 the installment text, 9 the notes, 10 the send-mail
        // flag and 11 the e-mail.
        desc_ped_perc.setText(String.format("%.02f", c.getDouble(13)));

        //Ajusta a forma de pagamento
        for (int i = 0; i < form_pay.getAdapter().getCount(); i++){

            // The loop does not break on a match, so when several items contain the saved text,
            // the last one stays selected.
            if (form_pay.getAdapter().getItem(i).toString().contains( c.getString( 6))){

                form_pay.setSelection(i); //Seleciona a forma de pagamento
            }
        }

        //Ajusta a condicao de pagamento
        for (int i = 0; i < cond_pay.getAdapter().getCount(); i++){

            if (cond_pay.getAdapter().getItem(i).toString().contains( c.getString( 7))){

                cond_pay.setSelection(i); //Seleciona a condicao de pagamento
            }
        }

        //Exibe as observacoes do pedido
        obs_pedido.setText(c.getString(9));

        //Exibe o e-mail enviado quando feito o pedido
        if (c.getInt(10) == 1){

            check_mail.setChecked(true);
            email_client.setEnabled(true);
            email_client.setText(c.getString(11));
        }

        // Set last, as the text saved with the order. A later cond_pay selection event can replace
        // it with a recomputed value.
        parcelamento.setText(c.getString(8));
    }

    //Funcao para carregar no editText ou spm os dados
    public void Refresh_Last(){

        //--Cria o banco--//
        SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        //-------------------------------------------------------------//

        //--Consulta--//
        Cursor c = database.rawQuery("SELECT * FROM new_ped WHERE _id = '" + refresh_last + "'", null );

        //--Move o cursor para o primeiro--//
        c.moveToFirst();

        //Exibe os percentuais e valores dos descontos
        desc_ped_rs.setText(String.format("%.02f", c.getDouble(12)));
        // Same loading as Editar_Pedido, keyed by refresh_last instead of id_Pedido.
        desc_ped_perc.setText(String.format("%.02f", c.getDouble(13)));

        //Ajusta a forma de pagamento
        for (int i = 0; i < form_pay.getAdapter().getCount(); i++){

            if (form_pay.getAdapter().getItem(i).toString().contains( c.getString( 6))){

                form_pay.setSelection(i); //Seleciona a forma de pagamento
            }
        }

        //Ajusta a condicao de pagamento
        for (int i = 0; i < cond_pay.getAdapter().getCount(); i++){

            if (cond_pay.getAdapter().getItem(i).toString().contains( c.getString( 7))){

                cond_pay.setSelection(i); //Seleciona a condicao de pagamento
            }
        }

        //Exibe as observacoes do pedido
        obs_pedido.setText(c.getString(9));

        //Exibe o e-mail enviado quando feito o pedido
        if (c.getInt(10) == 1){

            check_mail.setChecked(true);
            email_client.setEnabled(true);
            email_client.setText(c.getString(11));
        }

        parcelamento.setText(c.getString(8));
    }

    //Funcao para salvar o pedido
    public void Save_Ped(){

        //--Instancia os dados da class Bd--//
        BD bd = new BD(getActivity());
        //-------------------------------------------------------------//

        int index = Cliente.indexOf(" -");
        // Cliente is expected as "code - name". For "15 - Cliente A", index is 2 and gives code
        // "15", and indexx is 3 and gives name "Cliente A". Without " -", substring(0, -1) throws,
        // the catch below logs it, and nothing is saved.
        int indexx = Cliente.indexOf("- ");
        String Hora, Data;
        Integer enviar_mail = 0;

        //--Verifica se envia ou não o e-mail ao finalizar o pedido
        if (check_mail.isChecked())
            enviar_mail = 1;

        //--Captura hora e data para salvar
        SimpleDateFormat data = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat hora = new SimpleDateFormat("HH:mm:ss");
        Calendar calendario = new GregorianCalendar();
        Hora = hora.format(calendario.getTime());
        Data = data.format(calendario.getTime());

        String condicao_pay = "", forma_pay = "";
        if (cond_pay.getSelectedItem() != null)
            condicao_pay = cond_pay.getSelectedItem().toString();
        if (form_pay.getSelectedItem() != null)
            forma_pay = form_pay.getSelectedItem().toString();

        Log.d("Log", "CNPJ " + CNPJ);

        // The order of steps matters. The order row is inserted first, its id is read back, the
        // text file is opened under that id, and then the products are copied. Only after that is
        // the working table cleared.
        try{

            //--Salvando o pedido--//
            if (bd.inserir_new_ped(Data, Hora, Integer.parseInt(Cliente.substring(0, index)), Cliente.substring(indexx + 1, Cliente.length()).trim(), "Não Enviado", forma_pay, condicao_pay, parcelamento.getText().toString(), obs_pedido.getText().toString(), enviar_mail,
                    email_client.getText().toString(), Double.parseDouble(desc_ped_rs.getText().toString().replace(".", "").replace(",", ".")), Double.parseDouble(desc_ped_perc.getText().toString().replace(".", "").replace(",", ".")),
                    Double.parseDouble(total.getText().toString().replace("R$", "").replace(".", "").replace(",", ".")), Flex_Positiv, Flex_Negativ, CNPJ)) {
                    //-------------------------------------------//

                //--Pega o ID do ultimo pedido salvo--//
                Id_Pedido();

                // A new file object for each save, kept in the static field that Insert_Prods
                // writes through.
                filewrite = new Class_Txt();

                filewrite.Cria_Pasta();

                // This substring starts at "- ", so the name part of the file keeps the dash, for
                // example "Pedido_7_Cliente_- Cliente A".
                filewrite.Open_Writer("Pedido_" + Id_Ped + "_Cliente_" + Cliente.substring(indexx, Cliente.length()) );

                //--Grava os dados no txt

                filewrite.Writer_Archive("Realizado com o CNPJ: " + CNPJ);
                filewrite.Writer_Archive("Codigo do Pedido: " + Id_Ped);
                filewrite.Writer_Archive("Data: " + Data);
                filewrite.Writer_Archive("Hora: " + Hora);
                filewrite.Writer_Archive("Codigo do Cliente: " + Cliente.substring(0, index));
                filewrite.Writer_Archive("Nome do Cliente: " + Cliente.substring(indexx + 1, Cliente.length()).trim());
                filewrite.Writer_Archive("SubTotal do Pedido: " + subtotal.getText().toString());
                filewrite.Writer_Archive("Descoto do Pedido R$: " + String.format("%.02f", Double.parseDouble(desc_ped_rs.getText().toString().replace(".", "").replace(",", "."))));
                filewrite.Writer_Archive("Descoto do Pedido %: " + String.format("%.02f",Double.parseDouble(desc_ped_perc.getText().toString().replace(".", "").replace(",", "."))));
                filewrite.Writer_Archive("Total do Pedido: " + total.getText().toString());
                filewrite.Writer_Archive("Forma de Pagamento: " + forma_pay);
                filewrite.Writer_Archive("Condições de Pagamento: " + condicao_pay);
                filewrite.Writer_Archive("Parcelamento: " + parcelamento.getText().toString());
                filewrite.Writer_Archive("Observacoes: " + obs_pedido.getText().toString());
                filewrite.Writer_Archive("----------------------------------------------");

                if (Insert_Prods()) {

                    // Flex totals and edit mode are reset, and the menu is opened, only when
                    // products were copied and the working table was cleared.
                    if (Dell_Tab()) {

                        Flex_Positiv = 0.00;
                        Flex_Negativ = 0.00;
                        id_Pedido = 0;

                        //--Finaliza o pedido--//
                        Intent intent = new Intent( getActivity(), Menu_Inicial.class);

                        startActivity(intent);//Abre o menu inicial
                        Toast.makeText(getContext(), "Pedido Finalizado com Sucesso!", Toast.LENGTH_LONG).show();//Exibe a mensagem
                        //-------------------//
                    }
                }
                else{

                    Toast.makeText(getContext(), "Falha ao Salvar os Produtos do Pedido!", Toast.LENGTH_LONG).show();
                }
            }
            else{

                Toast.makeText(getContext(), "Falha ao Salvar os Dados do Pedido!", Toast.LENGTH_LONG).show();
                return;
            }

        // Reached after success or after a product failure. A failed order insert returns earlier
        // without reaching it.
        filewrite.Finish_Writer();

        }catch (Exception e) {
            Log.d("log", "deu erro");

            e.printStackTrace();
        }
        //-------------------//
    }

    /**
     * Reads the first saldo_flex row and uses column 3 when flex_prod is positive, column 2 when
     * negative, and 0 when zero. It returns that base minus flex_prod, so a base of 50 with flex
     * 10 gives 40.
     */
    public Double Edit_Valor_Flex(Double flex_prod){//Calcula o valor do saldo flex sem o flex do produto

        //--Cria o banco--//
        SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        //-------------------------------------------------------------//

        //--Consulta--//
        Cursor c = database.rawQuery("SELECT * FROM "+ "saldo_flex", null );
        c.moveToFirst();

        Double valor_anterior_flex = 0.00;
        if (flex_prod > 0 )
            valor_anterior_flex = c.getDouble(3);
        else if (flex_prod < 0)
            valor_anterior_flex = c.getDouble(2);

        Double new_valor_flex = valor_anterior_flex - flex_prod;

        //--Fecha o banco--//
        c.close();
        database.close();

        return new_valor_flex;
    }

    //Funcao para calcular o novo saldo flex
    public Double New_Valor_Flex(Double valor_flex){

        //--Cria o banco--//
        SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        //-------------------------------------------------------------//

        //--Consulta--//
        Cursor c = database.rawQuery("SELECT * FROM " + "saldo_flex", null );
        // Same column choice as Edit_Valor_Flex, but flex is added to the base. A base of 50 with
        // flex 10 gives 60, and column 2 at -20 with flex -5 gives -25.
        c.moveToFirst();

        Double valor_anterior_flex = 0.00;


        if (valor_flex > 0 ) {
            valor_anterior_flex = c.getDouble(3);
        }else if (valor_flex < 0){
            valor_anterior_flex = c.getDouble(2);
        }

        Log.d("log", "valor_anterior_flex " + valor_anterior_flex);
        Log.d("log", "c.getDouble(3) " + c.getDouble(3));
        Double new_valor_flex = valor_anterior_flex + valor_flex;
        Log.d("log", "new_valor_flex " + new_valor_flex);

        //--Fecha o banco--//
        c.close();
        database.close();

        return new_valor_flex;
    }

    //--FIM DOS METODOS--//
}
