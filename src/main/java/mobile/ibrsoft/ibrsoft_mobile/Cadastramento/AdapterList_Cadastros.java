package mobile.ibrsoft.ibrsoft_mobile.Cadastramento;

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
 * Adapter over the registration items. It keeps the caller's list by reference, so the activity
 * swaps in a new adapter whenever it rebuilds that list.
 */
public class AdapterList_Cadastros extends BaseAdapter {
    /**
     * Representa nossa fonte de dados, uma lista de objetos do tipo Item
     */
    private ArrayList<ItemList_Cadastros> itens;

    /**
     * "Infla" o Layout correto em nossa ListView
     */
    private LayoutInflater mInflater;

    /**
     * Este construtor irá armazenar nossa lista de itens e inicializar o inflater
     */
    public AdapterList_Cadastros(Context context, ArrayList<ItemList_Cadastros> itens) {

        this.itens = itens;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Informa a quantidade de elementos da lista
     */
    public int getCount() {
        return itens.size();
    }

    /**
     * Informa o item de acordo com a localizacao (position)
     */
    public ItemList_Cadastros getItem(int position) {
        return itens.get(position);
    }

    /**
     * Informa o ID de acordo com a localizacao (position)
     */
    public long getItemId(int position) {
        // The position doubles as the item ID, so IDs change whenever the list is rebuilt. The
        // record's own id comes from the item itself.
        return position;
    }

    /**
     * Monta a View que deve ser exibida na tela contendo os dados informados
     * na nossa lista de itens de acordo com a localizacao (position)
     */
    public View getView(int position, View view, ViewGroup parent) {

        ItemList_Cadastros item = itens.get(position);

        // A fresh row is inflated on every call and the passed view is not reused, so the colours
        // set below always start from the layout defaults.
        view = mInflater.inflate(R.layout.model_cadastros, null);

        //Alternar cores de acordo com a posicao
        if(position % 2 == 0){
            //Definindo cor de FUNDO para posicoes pares
            view.setBackgroundColor(Color.parseColor("#E6E6E6"));
        }

        //NOME DO CLIENTE
        ((TextView) view.findViewById(R.id.text_cliente)).setText(item.getName());

        //LOGRADOURO
        ((TextView) view.findViewById(R.id.text_logradouro)).setText(item.getLogradouro());

        //BAIRRO
        ((TextView) view.findViewById(R.id.text_bairro)).setText(item.getBairro());

        //STATUS
        ((TextView) view.findViewById(R.id.text_status)).setText(item.getStatus());

        //CIDADE
        ((TextView) view.findViewById(R.id.text_city)).setText(item.getCity());

        // The status must match exactly, case included. Any other value keeps the layout's default
        // text colour.
        if(item.getStatus().equals("Não Enviado")){
            ((TextView) view.findViewById(R.id.text_status)).setTextColor(Color.RED);
        }else  if(item.getStatus().equals("Enviado")){
            ((TextView) view.findViewById(R.id.text_status)).setTextColor(Color.GREEN);
        }
        return view;
    }

}
