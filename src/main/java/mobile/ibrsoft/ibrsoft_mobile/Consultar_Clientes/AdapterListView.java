package mobile.ibrsoft.ibrsoft_mobile.Consultar_Clientes;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mobile.ibrsoft.ibrsoft_mobile.R;

/**
 * Adapter for the client search list. Each row is inflated fresh from model_search_client, so the
 * recycled convertView is never reused.
 */
public class AdapterListView extends BaseAdapter {
    private ArrayList<ItemListView> itens;
    private LayoutInflater mInflater;

    //Construtor
    public AdapterListView(Context context, ArrayList<ItemListView> itens) {
        //recebe a lista de itens que preenchera o listview
        this.itens = itens;

        //se responsabiliza por pegar o recipiente xml e transformar em um view
        mInflater = LayoutInflater.from(context);
    }

    //retorna dinamicamente a quantidade de itens
    @Override
    public int getCount() {
        // Reads the list given to the constructor. The list is stored as passed, not copied.
        return itens.size();
    }

    //aqui podera selecionar apenas um item
    @Override
    public ItemListView getItem(int position) {
        return itens.get(position);
    }

    //pega o id do item
    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever the list is replaced.
        return position;
    }

    //pega o item
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Pega o item de acordo com a posição
        ItemListView item = itens.get(position);
        //infla o layout = uma copia fiel do 'model_search_client.xml' e converte para View
        convertView = mInflater.inflate(R.layout.model_search_client, null);
        // Even positions (0, 2, 4…) get the grey background and odd ones keep the layout default,
        // which gives alternating stripes.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor("#E6E6E6"));
        }
        //adiciona os elementos do modelo em nosso item
        //cliente
        ((TextView) convertView.findViewById(R.id.text_cliente)).setText(item.getCliente());
        //rua
        ((TextView) convertView.findViewById(R.id.text_id)).setText("Rua: " + item.getLogradouro());
        //bairro
        ((TextView) convertView.findViewById(R.id.text_bairro)).setText("Bairro: " + item.getBairro());
        //codigo
        ((TextView) convertView.findViewById(R.id.text_codigo)).setText("Cód.: " + item.getCodigo());
        //cidade
        ((TextView) convertView.findViewById(R.id.text_data)).setText(item.getCidade());
        //imagem 1
        ((ImageView) convertView.findViewById(R.id.imageView3)).setImageResource(item.getImg_1());
        //imagem 2
        ((ImageView) convertView.findViewById(R.id.imageView4)).setImageResource(item.getImg_2());
        //imagem 3
        ((ImageView) convertView.findViewById(R.id.imageView5)).setImageResource(item.getImg_3());
        //imagem 4
        ((ImageView) convertView.findViewById(R.id.imageView6)).setImageResource(item.getImg_4());
        //imagem 5
        ((ImageView) convertView.findViewById(R.id.imageView7)).setImageResource(item.getImg_5());
        // When the first image resource is 0, the third to fifth icons are hidden. The first and
        // second stay visible.
        if(item.getImg_1() == 0){
            convertView.findViewById(R.id.imageView5).setVisibility(View.GONE);
            convertView.findViewById(R.id.imageView6).setVisibility(View.GONE);
            convertView.findViewById(R.id.imageView7).setVisibility(View.GONE);
        }

        return convertView;
    }


}
