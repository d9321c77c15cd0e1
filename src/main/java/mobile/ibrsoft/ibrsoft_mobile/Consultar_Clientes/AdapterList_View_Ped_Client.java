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
 * Adapter for a client's order rows. Each row is inflated fresh from model_view_ped_client.
 */
public class AdapterList_View_Ped_Client extends BaseAdapter {
    private ArrayList<ItemList_View_Ped_Client> itens;
    private LayoutInflater mInflater;
    //Construtor
    public AdapterList_View_Ped_Client(Context context, ArrayList<ItemList_View_Ped_Client> itens) {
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
    public ItemList_View_Ped_Client getItem(int position) {
        return itens.get(position);
    }

    //pega o id do item
    @Override
    public long getItemId(int position) {
        // The id is the position, not the order id shown in the row.
        return position;
    }

    //pega o item
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Pega o item de acordo com a posição
        ItemList_View_Ped_Client item = itens.get(position);
        //infla o layout = uma copia fiel do 'model_view_ped_client.xml' e converte para View
        convertView = mInflater.inflate(R.layout.model_view_ped_client, null);
        // Even positions get the grey background, so rows alternate.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor("#E6E6E6"));
        }
        //adiciona os elementos do modelo em nosso item
        //nome cliente
        ((TextView) convertView.findViewById(R.id.txt_view_ped_client)).setText(item.getCod_Name_Client());
        //id
        ((TextView) convertView.findViewById(R.id.text_id)).setText(item.getId_Pedido());
        //status
        ((TextView) convertView.findViewById(R.id.txt_view_ped_status)).setText(item.getStatus());
        //data
        ((TextView) convertView.findViewById(R.id.text_motivo)).setText(item.getData());
        //hora
        ((TextView) convertView.findViewById(R.id.txt_view_ped_hora)).setText(item.getHora());
        //forma de pagamento
        ((TextView) convertView.findViewById(R.id.text_valor)).setText(item.getForm_Pay());
        //condicao de pagamento
        ((TextView) convertView.findViewById(R.id.text_juros)).setText(item.getCond_Pay());
        //total
        ((TextView) convertView.findViewById(R.id.txt_view_ped_total)).setText(item.getTotal());
        //parcelamento
        ((TextView) convertView.findViewById(R.id.txt_view_ped_parcelamento)).setText(item.getParcelamento());

        // Only the exact strings "Não Enviado" (red) and "Enviado" (green) change the status
        // colour. Any other value keeps the layout colour. getStatus must not be null, since
        // equals is called on it.
        if(item.getStatus().equals("Não Enviado")){
            ((TextView) convertView.findViewById(R.id.txt_view_ped_status)).setTextColor(Color.RED);
        }else if(item.getStatus().equals("Enviado")){
            ((TextView) convertView.findViewById(R.id.txt_view_ped_status)).setTextColor(Color.GREEN);
        }

        return convertView;
    }


}
