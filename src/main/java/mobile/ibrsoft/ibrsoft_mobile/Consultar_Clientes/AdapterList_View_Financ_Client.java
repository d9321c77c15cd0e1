package mobile.ibrsoft.ibrsoft_mobile.Consultar_Clientes;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mobile.ibrsoft.ibrsoft_mobile.R;

/**
 * Adapter for a client's financial rows. Each row is inflated fresh from model_view_finan_client,
 * and the recycled convertView is ignored.
 */
public class AdapterList_View_Financ_Client extends BaseAdapter {
    private ArrayList<ItemList_View_Financ_Client> itens;
    private LayoutInflater mInflater;

    //Construtor
    public AdapterList_View_Financ_Client(Context context, ArrayList<ItemList_View_Financ_Client> itens) {
        //recebe a lista de itens que preenchera o listview
        this.itens = itens;

        //se responsabiliza por pegar o recipiente xml e transformar em um view
        mInflater = LayoutInflater.from(context);
    }

    //retorna dinamicamente a quantidade de itens
    @Override
    public int getCount() {
        return itens.size();
    }

    //aqui podera selecionar apenas um item
    @Override
    public ItemList_View_Financ_Client getItem(int position) {
        return itens.get(position);
    }

    //pega o id do item
    @Override
    public long getItemId(int position) {
        // The id is the position in the list, not the id shown in the row.
        return position;
    }

    //pega o item
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Pega o item de acordo com a posição
        ItemList_View_Financ_Client item = itens.get(position);
        //infla o layout = uma copia fiel do 'model_view_finan_client.xml' e converte para View
        convertView = mInflater.inflate(R.layout.model_view_finan_client, null);
        // Even positions get the grey background and odd ones keep the layout default, giving
        // alternating stripes.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor("#E6E6E6"));
        }
        //adiciona os elementos do modelo em nosso item
        //id
        ((TextView) convertView.findViewById(R.id.text_id)).setText(item.getId_Div());
        //parcela
        ((TextView) convertView.findViewById(R.id.text_data)).setText(item.getNum_Parcela());
        //motivo
        ((TextView) convertView.findViewById(R.id.text_motivo)).setText(item.getDescricao());
        //valor
        ((TextView) convertView.findViewById(R.id.text_valor)).setText(item.getVal_Atual());
        //juros
        ((TextView) convertView.findViewById(R.id.text_juros)).setText(item.getJuros());
        //vencimento
        ((TextView) convertView.findViewById(R.id.text_vencimento)).setText(item.getVencimento());


        // Some layout ids are reused under other meanings, e.g. text_data holds the installment
        // number.
        return convertView;
    }


}
