/*
 * Fills a client detail screen from one row of the local "clientes" table, chosen by the static
 * id_cliente. onActivityCreated looks up each TextView and the call button, opens the "mobile"
 * database and reads the row. It then writes a formatted or blank value into every field. Document
 * numbers, postal code and phone are stripped to digits and laid out by digit count, and paired
 * columns are joined with " / ".
 */
package mobile.ibrsoft.ibrsoft_mobile.Fragment_Consulta_Client;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import mobile.ibrsoft.ibrsoft_mobile.R;

public class Fragment_View_Inf_Client extends Fragment
{
   /**
    * Static and shared by every instance; it must be set before onActivityCreated, and a null id
    * becomes the text "null" in the query.
    */
   public static String id_cliente;
   /**
    * Because these view references are static, each new instance's onActivityCreated overwrites
    * them with its own views.
    */
   private static TextView codigo,nome,cpf,rg,endereco,complemento,bairro,cidade,cep,fone,mail,inf_add;
   private static Button bt_ligar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.content_cliente_inf, container, false);

        return rootView;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        codigo = (TextView)getView().findViewById(R.id.client_codigo);
        nome = (TextView)getView().findViewById(R.id.client_nome);
        cpf = (TextView)getView().findViewById(R.id.client_cpf);
        rg = (TextView)getView().findViewById(R.id.client_rg);
        endereco = (TextView)getView().findViewById(R.id.client_endereco);
        complemento = (TextView)getView().findViewById(R.id.client_numero);
        bairro = (TextView)getView().findViewById(R.id.client_bairro);
        cidade = (TextView)getView().findViewById(R.id.client_cidade);
        cep = (TextView)getView().findViewById(R.id.client_cep);
        fone = (TextView)getView().findViewById(R.id.client_fone);
        mail = (TextView)getView().findViewById(R.id.client_email);
        inf_add = (TextView)getView().findViewById(R.id.client_inf);

        bt_ligar = (Button) getView().findViewById(R.id.bt_ligar);

        bt_ligar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //INSERIR FUNÇÃO
            }
        });

        SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE,null);
        Cursor c = database.rawQuery("SELECT * FROM clientes WHERE cliente_id = ?",new String[]{String.valueOf(id_cliente)});
        // A matching row must exist, because every read below assumes the cursor sits on a row.
        c.moveToFirst();

        // Each plain field follows one pattern: show the trimmed text, or blank when it is empty
        // after trimming.
        if(!c.getString(1).trim().isEmpty()) {
            codigo.setText(c.getString(1).trim());
        }else {
            codigo.setText("");
        }if(!c.getString(2).trim().isEmpty()) {
            nome.setText(c.getString(2).trim());
        }else{
            nome.setText("");
        }
        // Only digits are counted. 14 digits, as in "12345678000199", show as
        // "12.345.678/0001-99", and 11 digits, as in "12345678901", show as "123.456.789-01". Any
        // other count shows blank.
        if(c.getString(3).trim().replaceAll("[^0-9]","").length()== 14){
            cpf.setText(c.getString(3).trim().replaceAll("[^0-9]","").substring(0,2)+"."+c.getString(3).trim().replaceAll("[^0-9]","").substring(2,5)+"."+c.getString(3).trim().replaceAll("[^0-9]","").substring(5,8)+"/"+c.getString(3).trim().replaceAll("[^0-9]","").substring(8,12)+"-"+c.getString(3).trim().replaceAll("[^0-9]","").substring(12,14));
        }else if(c.getString(3).trim().replaceAll("[^0-9]","").length()== 11){
            cpf.setText(c.getString(3).trim().replaceAll("[^0-9]","").substring(0,3)+"."+
                        c.getString(3).trim().replaceAll("[^0-9]","").substring(3,6)+"."+
                        c.getString(3).trim().replaceAll("[^0-9]","").substring(6,9)+"-"+
                        c.getString(3).trim().replaceAll("[^0-9]","").substring(9,11));
        }else{
            cpf.setText("");
        }

        if(!c.getString(4).trim().isEmpty()) {
            rg.setText(c.getString(4).trim());
        }else{
            rg.setText("");
        }

        // Besides empty values, the stored text "null" is also shown as blank here.
        if(!c.getString(4).trim().isEmpty() && !c.getString(4).trim().equals("null"))
        {
            rg.setText(c.getString(4).trim());
        }else{
            rg.setText("");
        }

        if(!c.getString(5).trim().isEmpty())
        {
            endereco.setText(c.getString(5).trim());
        }else{
            endereco.setText("");
        }
        // Column 6 is shown alone, or joined with column 7 as "120 / Apt 3" when both are present.
        // When column 6 is empty the field is blank, even if column 7 has text.
        if(!c.getString(6).trim().isEmpty())
        {
            if(!c.getString(7).trim().isEmpty())
            {
                complemento.setText(c.getString(6).trim()+" / "+c.getString(7).trim());
            }else{
                complemento.setText(c.getString(6).trim());
            }
        }else{
            complemento.setText("");

        }

        if(!c.getString(8).trim().isEmpty())
        {
            bairro.setText(c.getString(8).trim());
        }else{
            bairro.setText("");
        }
        // Column 9 is joined with column 11 in the same way; column 10, which sits between them,
        // is read separately for the postal code.
        if(!c.getString(9).trim().isEmpty())
        {
            if(!c.getString(11).trim().isEmpty())
            {
                cidade.setText(c.getString(9).trim()+" / "+c.getString(11).trim());
            }else{
                cidade.setText(c.getString(9).trim());
            }
        }else{
            cidade.setText("");
        }

        // The "_____-___" value is an unfilled mask and is shown as blank. Otherwise at least
        // eight digits are needed: "13000123" shows as "13000-123"; fewer show as blank.
        if(!c.getString(10).trim().isEmpty() && !c.getString(10).trim().equals("_____-___") && c.getString(10).trim().replaceAll("[^0-9]","").length() >= 8)
        {
            // EU QUERO ESSE CEP TERMINA COM 5 E 3
            cep.setText(c.getString(10).trim().replaceAll("[^0-9]","").substring(0,5)+"-"+c.getString(10).trim().replaceAll("[^0-9]","").substring(5,8));
        }else{
            cep.setText("");
        }

        // Phone digits are laid out by count: "11987654321" shows as "(11) 98765-4321",
        // "1134567890" as "(11) 3456-7890", "987654321" as "98765-4321" and "34567890" as
        // "3456-7890". Any other count shows blank.
        if(c.getString(12).trim().replaceAll("[^0-9]","").length() == 11)
        {
            fone.setText("("+c.getString(12).trim().replaceAll("[^0-9]","").substring(0,2)+") "+c.getString(12).trim().replaceAll("[^0-9]","").substring(2,7)+"-"+c.getString(12).trim().replaceAll("[^0-9]","").substring(7,11));

        }else if(c.getString(12).trim().replaceAll("[^0-9]","").length() == 10)
        {
            fone.setText("("+c.getString(12).trim().replaceAll("[^0-9]","").substring(0,2)+") "+c.getString(12).trim().replaceAll("[^0-9]","").substring(2,6)+"-"+c.getString(12).trim().replaceAll("[^0-9]","").substring(6,10));


        }else if(c.getString(12).trim().replaceAll("[^0-9]","").length() == 9)
        {
                fone.setText(c.getString(12).trim().replaceAll("[^0-9]","").substring(0,5)+"-"+c.getString(12).trim().replaceAll("[^0-9]","").substring(5,9));

        }else if(c.getString(12).trim().replaceAll("[^0-9]","").length() == 8)
        {
            fone.setText(c.getString(12).trim().replaceAll("[^0-9]","").substring(0,4)+"-"+c.getString(12).trim().replaceAll("[^0-9]","").substring(4,8));
        }else{
            fone.setText("");
        }

        // The email comes from column 14 and the extra information from column 13.
        if(!c.getString(14).trim().isEmpty())
        {
            mail.setText(c.getString(14).trim());
        }else{
            mail.setText("");
        }

        if(!c.getString(13).trim().isEmpty())
        {
            inf_add.setText(c.getString(13).trim());
        }
        else
        {
            inf_add.setText("");
        }

        // The cursor and database are closed only after every column has been read.
        c.close();
        database.close();
    }
}
