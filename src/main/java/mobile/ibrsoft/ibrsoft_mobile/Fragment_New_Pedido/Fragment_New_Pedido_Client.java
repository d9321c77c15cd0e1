/*
 * Lets the user pick the client for a new order and shows that client's details. It loads every
 * row of the clientes table from the local SQLite database "mobile" into an autocomplete field.
 * When a suggestion is picked, or a code is preset, it reads that client's row and fills text
 * views with the formatted name, document, address, zip code and phone. Other code passes state in
 * through public static fields: a nonzero id_Pedido or refresh_last makes the fragment open with
 * that order's client. Buscar_Cliente publishes the chosen client in
 * Fragment_New_Pedido_Dados.Cliente, and when System_Settings.Config_Financeiro is 1 it sums the
 * client's overdue financeiro rows into a dialog.
 */
package mobile.ibrsoft.ibrsoft_mobile.Fragment_New_Pedido;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import mobile.ibrsoft.ibrsoft_mobile.New_Pedido.AutoCompleteAdapter_New_Ped_Client;
import mobile.ibrsoft.ibrsoft_mobile.New_Pedido.Communication;
import mobile.ibrsoft.ibrsoft_mobile.New_Pedido.State_New_Ped_Client;
import mobile.ibrsoft.ibrsoft_mobile.R;
import mobile.ibrsoft.ibrsoft_mobile.System_Settings;

public class Fragment_New_Pedido_Client extends Fragment{

    /**
     * Both hold an _id of the new_ped table and are set before the fragment is created;
     * onActivityCreated reads only one of them and then resets it to 0.
     */
    public static Integer id_Pedido = 0, refresh_last = 0;
    /**
     * Holds the most recently computed overdue total; Buscar_Cliente overwrites it just before
     * Dialog_Debit reads it.
     */
    public static Double valor_debit = 0.00;
    public static String inf_cod = "",
                         inf_nome = "",
                         inf_cpf = "",
                         inf_endereco = "",
                         inf_bairro = "",
                         inf_cidade = "",
                         inf_cep = "",
                         inf_fone = "";
    private RadioGroup rg_filtro;
    /**
     * The view fields are static, so after a re-creation they refer to the newest instance's
     * views.
     */
    private static AutoCompleteTextView codigo;
    private static TextView nome, cpf, endereco, bairro, cidade, cep, fone, txt_cod;

    /**
     * Rebuilt on every Carregar_Clientes call and handed to the autocomplete adapter as its data.
     */
    List<State_New_Ped_Client> lista_clientes = null;

    public static Communication listener;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_new_ped_client, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here because getView() returns the inflated layout only after
        // onCreateView has run.
        txt_cod =        (TextView) getView().findViewById(R.id.textView);

        rg_filtro =      (RadioGroup) getView().findViewById(R.id.radioGroup);
        codigo =         (AutoCompleteTextView) getView().findViewById(R.id.ped_client_codigo);
        nome =           (TextView) getView().findViewById(R.id.ped_client_nome);
        cpf =            (TextView) getView().findViewById(R.id.ped_client_cpf);
        endereco =       (TextView) getView().findViewById(R.id.ped_client_endereco);
        bairro =         (TextView) getView().findViewById(R.id.ped_client_bairro);
        cidade =         (TextView) getView().findViewById(R.id.ped_client_cidade);
        cep =            (TextView) getView().findViewById(R.id.ped_client_cep);
        fone =           (TextView) getView().findViewById(R.id.ped_client_fone);

        rg_filtro.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Selecting the current text and focusing the field lets the user retype straight
                // away under the new filter.
                codigo.selectAll();
                codigo.requestFocus();

                int selectedId = rg_filtro.getCheckedRadioButtonId();

                RadioButton select_radio = (RadioButton) getView().findViewById(selectedId);

                // The checked button's label goes into the adapter's static filtro field, which is
                // shared by every adapter instance.
                AutoCompleteAdapter_New_Ped_Client.filtro = select_radio.getText().toString();
            }
        });

        // Carregar_Clientes must run first, because it fills lista_clientes before the adapter is
        // built on it.
        Carregar_Clientes();
        codigo.setAdapter(new AutoCompleteAdapter_New_Ped_Client(getContext(), R.layout.model_new_ped_client, R.id.txt_show_client, lista_clientes));

        codigo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

                // The lookup is an exact match on cliente_nome, so the field text left by the
                // suggestion must equal the stored name; otherwise Buscar_Cliente returns without
                // filling anything.
                Buscar_Cliente("cliente_nome", codigo.getText().toString());

            }
        });

        // A pending order to edit takes priority over refresh_last. Each flag is cleared after use
        // so a later re-creation starts with empty fields. Only the client code is set here:
        // onStart, which follows, loads the client from it, so the debt warning shows once.
        if(id_Pedido != 0){
            codigo.setText(Editar_Pedido());
            id_Pedido = 0;
        }else if(refresh_last != 0){
            codigo.setText(Refresh_Last());
            refresh_last = 0;
        }else{
            // Clears every field so that a new order starts blank.
            Reset();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Loads the client whose code is in the field: an edited or repeated order's client on the
        // first start, and the client again when returning to the fragment. This also repeats the
        // overdue-debt check, so the dialog can appear again.
        if(!codigo.getText().toString().isEmpty()){
            Buscar_Cliente("cliente_id", codigo.getText().toString());
        }
    }

    /**
     * Loads every client into lista_clientes for the autocomplete. It reads columns by position (1,
     * 2, 3, 5, 8, 9), so it depends on the column order of the clientes table.
     */
    public void Carregar_Clientes() {
        lista_clientes = new ArrayList<State_New_Ped_Client>();
        // Each method opens its own connection to the database and closes it before returning.
        SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery("SELECT * FROM clientes", null);
        int col = cursor.getCount();

        // The first row is read after moveToFirst and the loop reads the rest; an empty table
        // leaves the list empty.
        if(col!=0){
            cursor.moveToFirst();
            State_New_Ped_Client stt = new State_New_Ped_Client(cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(5),
                    cursor.getString(8),
                    cursor.getString(9));
            lista_clientes.add(stt);
            while(cursor.moveToNext()){

                State_New_Ped_Client stte = new State_New_Ped_Client(cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(5),
                        cursor.getString(8),
                        cursor.getString(9));
                lista_clientes.add(stte);
            }
        }
        cursor.close();
        database.close();
    }

    /**
     * Finds the first client whose given column equals search, runs the optional overdue check,
     * then fills the views from columns 1, 2, 3, 5, 8, 9, 10, 11 and 12 by position. The column
     * name is concatenated into the SQL text; this class passes only cliente_nome and cliente_id.
     */
    public void Buscar_Cliente(String column, String search) {
        SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery("SELECT * FROM clientes WHERE " + column + " = ?", new String[]{search});
        // Every getString below reads the current row, so a search matching no client, such as a
        // partial code left in the field, loads nothing.
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            cursor.close();
            database.close();
            return;
        }

        if(System_Settings.Config_Financeiro == 1){
            // The date is compared with fin_vencimento as text, so the order only holds for due
            // dates stored in this same yyyy-MM-dd form.
            DateFormat formatUS = new SimpleDateFormat("yyyy-MM-dd");

            Calendar calendario = new GregorianCalendar();
            String Data_Atual = formatUS.format(calendario.getTime());

            Cursor debitCursor = database.rawQuery("SELECT * FROM financeiro WHERE fin_id_cli = ? AND fin_vencimento <= ? ORDER BY fin_vencimento DESC", new String[]{cursor.getString(1).trim(), Data_Atual});
            int col = debitCursor.getCount();

            if (col != 0) {
                debitCursor.moveToFirst();
                // Column 5 of the first overdue row starts the static valor_debit and each later
                // row is added, so the dialog shows this client's overdue total only.
                valor_debit = debitCursor.getDouble(5);
                while (debitCursor.moveToNext()) {
                    valor_debit = valor_debit + debitCursor.getDouble(5);
                }
                // The dialog does not block, so the fields below are filled while it is open.
                Dialog_Debit();
            }
            debitCursor.close();
        }

        txt_cod.setText("Código:");

        if(!cursor.getString(1).trim().isEmpty()){
            // Publishes the client as "code - name", for example "15 - Name", only when the code
            // is non-empty.
            Fragment_New_Pedido_Dados.Cliente = cursor.getString(1).trim() + " - " + cursor.getString(2).trim();
            // Replacing the field text with the trimmed code means that a later onStart reloads
            // this client by cliente_id, even when it was picked by name.
            codigo.setText(cursor.getString(1).trim());
        }else{
            codigo.setText("");
        }

        if(!cursor.getString(2).trim().isEmpty()){
            nome.setText(cursor.getString(2).trim());
        }else{
            nome.setText("");
        }

        // Only the digits are kept: 14 digits are shown in CNPJ form ("12345678000199" becomes
        // "12.345.678/0001-99"), 11 digits in CPF form ("12345678901" becomes "123.456.789-01"),
        // and any other count shows blank.
        if(cursor.getString(3).trim().replaceAll("[^0-9]", "").length() == 14){
            cpf.setText(cursor.getString(3).trim().replaceAll("[^0-9]", "").substring(0, 2) + "." +
                    cursor.getString(3).trim().replaceAll("[^0-9]", "").substring(2, 5) + "." +
                    cursor.getString(3).trim().replaceAll("[^0-9]", "").substring(5, 8) + "/" +
                    cursor.getString(3).trim().replaceAll("[^0-9]", "").substring(8, 12) + "-" +
                    cursor.getString(3).trim().replaceAll("[^0-9]", "").substring(12, 14));
        }else if(cursor.getString(3).trim().replaceAll("[^0-9]", "").length() == 11){
            cpf.setText(cursor.getString(3).trim().replaceAll("[^0-9]", "").substring(0, 3) + "." +
                    cursor.getString(3).trim().replaceAll("[^0-9]", "").substring(3, 6) + "." +
                    cursor.getString(3).trim().replaceAll("[^0-9]", "").substring(6, 9) + "-" +
                    cursor.getString(3).trim().replaceAll("[^0-9]", "").substring(9, 11));
        }else{
            cpf.setText("");
        }

        if(!cursor.getString(5).trim().isEmpty()){
            endereco.setText(cursor.getString(5).trim());
        }else{
            endereco.setText("");
        }

        if(!cursor.getString(8).trim().isEmpty()){
            bairro.setText(cursor.getString(8).trim());
        }else{
            bairro.setText("");
        }

        // The city is shown only when column 9 is non-empty; a non-empty column 11 is appended
        // after " / ".
        if(!cursor.getString(9).trim().isEmpty()){
            if(!cursor.getString(11).trim().isEmpty()){
                cidade.setText(cursor.getString(9).trim() + " / " + cursor.getString(11).trim());
            }else{
                cidade.setText(cursor.getString(9).trim());
            }
        }else{
            cidade.setText("");
        }

        // The unfilled mask "_____-___" counts as empty, and a value with fewer than 8 digits
        // shows blank. For example, "12345678" is shown as "12345-678".
        if(!cursor.getString(10).trim().isEmpty() && !cursor.getString(10).equals("_____-___") && cursor.getString(10).replaceAll("[^0-9]", "").length() >= 8){
            cep.setText(cursor.getString(10).trim().replaceAll("[^0-9]", "").substring(0, 5) + "-" + cursor.getString(10).trim().replaceAll("[^0-9]", "").substring(5, 8));
        }else{
            cep.setText("");
        }

        // Digits only: 11 digits give "(11) 98765-4321", 10 give "(11) 8765-4321", 9 give
        // "98765-4321" and 8 give "8765-4321"; any other length shows blank.
        if(cursor.getString(12).trim().replaceAll("[^0-9]", "").length() == 11){
            fone.setText("("+cursor.getString(12).trim().replaceAll("[^0-9]", "").substring(0, 2)+") "+cursor.getString(12).trim().replaceAll("[^0-9]", "").substring(2, 7)+"-"+cursor.getString(12).trim().replaceAll("[^0-9]", "").substring(7, 11));
        }else if(cursor.getString(12).trim().replaceAll("[^0-9]", "").length() == 10){
            fone.setText("("+cursor.getString(12).trim().replaceAll("[^0-9]", "").substring(0, 2)+") "+cursor.getString(12).trim().replaceAll("[^0-9]", "").substring(2, 6)+"-"+cursor.getString(12).trim().replaceAll("[^0-9]", "").substring(6, 10));
        }else if(cursor.getString(12).trim().replaceAll("[^0-9]", "").length() == 9){
            fone.setText(cursor.getString(12).trim().replaceAll("[^0-9]", "").substring(0, 5) + "-" + cursor.getString(12).trim().replaceAll("[^0-9]", "").substring(5, 9));
        }else if(cursor.getString(12).trim().replaceAll("[^0-9]", "").length() == 8){
            fone.setText(cursor.getString(12).trim().replaceAll("[^0-9]", "").substring(0, 4) + "-" + cursor.getString(12).trim().replaceAll("[^0-9]", "").substring(4, 8));
        }else{
            fone.setText("");
        }

        cursor.close();
        database.close();
    }

    /**
     * Returns the client code of the new_ped row whose _id is id_Pedido. The row must exist: with
     * an empty result moveToFirst fails and getString throws.
     */
    public String Editar_Pedido(){
        String result;
        SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery("SELECT ped_cod_client FROM new_ped WHERE _id = '" + id_Pedido + "'", null);
        cursor.moveToFirst();

        result = cursor.getString(0);
        cursor.close();
        database.close();

        return result;
    }

    /**
     * Same query as Editar_Pedido, keyed by refresh_last, with the same need for an existing row.
     */
    public String Refresh_Last(){
        String result;
        SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery("SELECT ped_cod_client FROM new_ped WHERE _id = '" + refresh_last + "'", null);

        cursor.moveToFirst();
        result = cursor.getString(0);
        cursor.close();
        database.close();

        return result;
    }

    public void Reset(){
        codigo.setText("");

        nome.setText("");

        cpf.setText("");

        endereco.setText("");

        bairro.setText("");

        cidade.setText("");

        cep.setText("");

        fone.setText("");
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void Dialog_Debit(){
        final AlertDialog diag = new AlertDialog.Builder(getActivity()).setView(R.layout.msg_debit).create();

        diag.show();

        // show() is called first so that the dialog's layout is installed before findViewById
        // searches it.
        TextView val_debit = (TextView) diag.findViewById(R.id.textView03);
        Button bt_ok = (Button) diag.findViewById(R.id.button);

        // Uses the device's default locale; for example, 150.5 is shown as "R$ 150,50" under a
        // Brazilian locale.
        NumberFormat moeda = NumberFormat.getCurrencyInstance();

        val_debit.setText(moeda.format(valor_debit));

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diag.dismiss();
            }
        });
    }
}
