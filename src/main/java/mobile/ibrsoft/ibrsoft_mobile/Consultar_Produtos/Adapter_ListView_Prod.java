/*
 * Feeds a ListView with product rows. It keeps the list it was given by reference, reports its
 * size and items by position, and builds each row by inflating a layout and writing the item's
 * fields after short labels.
 */
package mobile.ibrsoft.ibrsoft_mobile.Consultar_Produtos;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mobile.ibrsoft.ibrsoft_mobile.R;

public class Adapter_ListView_Prod extends BaseAdapter {

    private ArrayList<Item_ListView_Prod> itens;

    private LayoutInflater mInflater;

    public Adapter_ListView_Prod(Context context, ArrayList<Item_ListView_Prod> itens) {

        //Itens que preencheram o listview
        this.itens = itens;

        //Responsavel por pegar o Layout do item.
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return itens.size();
    }

    public Item_ListView_Prod getItem(int position) {
        return itens.get(position);
    }

    /**
     * The row id is simply the position, so an id follows the slot rather than the item if the
     * list is reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated on every call and the passed-in view is not reused, so each row starts
     * from the layout's default background. That is why only even positions (0, 2, 4 and so on)
     * get the grey colour set, while odd ones keep the layout's own.
     */
    public View getView(int position, View view, ViewGroup parent) {

        //Pega o item de acordo com a posção.

        Item_ListView_Prod item = itens.get(position);
        //infla o layout para podermos pegar os objetos
        view = mInflater.inflate(R.layout.model_search_prod, null);

        if (position % 2 == 0){

            view.setBackgroundColor(Color.parseColor("#E6E6E6"));

        }

        //Atrelando o item (Objeto) que pegamos através do position
        TextView text_cod = (TextView) view.findViewById(R.id.text_cod);
        text_cod.setText("Cód.: " + item.getCodigo());

        TextView txt_show_prod = (TextView) view.findViewById(R.id.txt_show_prod);
        txt_show_prod.setText(item.getProduto());

        TextView text_est = (TextView) view.findViewById(R.id.text_qnt);
        text_est.setText("Est.: "+item.getQuantidade());

        TextView text_val_venda = (TextView) view.findViewById(R.id.text_val_venda);
        text_val_venda.setText("Val.: "+item.getVal_Venda());

        TextView text_unidade = (TextView) view.findViewById(R.id.text_un);
        text_unidade.setText("Un: "+item.getUnidade());

        return view;
    }
}
