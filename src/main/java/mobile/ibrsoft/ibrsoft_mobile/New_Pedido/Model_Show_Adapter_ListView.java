/*
 * Fills a ListView from a list of Model_Show_Item_ListView. Each row copies seven already
 * formatted strings into TextViews. The adapter keeps the caller's list itself, not a copy, so
 * count and rows follow that list whenever the view asks again. Every getView inflates a new row
 * instead of reusing convertView.
 */
package mobile.ibrsoft.ibrsoft_mobile.New_Pedido;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mobile.ibrsoft.ibrsoft_mobile.R;

public class Model_Show_Adapter_ListView extends BaseAdapter
{
    /**
     * The caller's own list is kept by reference, so rows follow any later changes made to it.
     */
    private ArrayList<Model_Show_Item_ListView> itens;
    private LayoutInflater mInflater;

    public Model_Show_Adapter_ListView(Context context, ArrayList<Model_Show_Item_ListView> itens)
    {
        //Itens que preencheram o listview
        this.itens = itens;
        //responsavel por pegar o Layout do item.
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Reads the live size of the shared list on every call.
     */
    public int getCount() {
        return itens.size();
    }

    @Override
    public Model_Show_Item_ListView getItem(int position) {
        return itens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        //Pega o item de acordo com a posção.
        Model_Show_Item_ListView item = itens.get(position);
        //infla o layout para podermos pegar as views
        convertView = mInflater.inflate(R.layout.model_show_new_pedi_prod, null);

        // Each row is freshly inflated, so only even positions need the grey set here; odd rows
        // keep the layout's background.
        if((position % 2) == 0) {
            convertView.setBackgroundColor(Color.parseColor("#E6E6E6"));
        }
        ((TextView) convertView.findViewById(R.id.txt_show_prod)).setText(item.getProduto());
        ((TextView) convertView.findViewById(R.id.txt_show_qnt)).setText(item.getQnt());
        ((TextView) convertView.findViewById(R.id.txt_show_val_unit)).setText(item.getVal_Unit());
        ((TextView) convertView.findViewById(R.id.txt_show_val_tot)).setText(item.getVal_Tot());
        ((TextView) convertView.findViewById(R.id.txt_show_desc_rs)).setText(item.getDesc_Rs());
        ((TextView) convertView.findViewById(R.id.txt_show_desc_perc)).setText(item.getDesc_Perc());
        ((TextView) convertView.findViewById(R.id.txt_show_inf_add)).setText(item.getInf_Add());

        // The row returned is always the new one inflated above; any recycled view is discarded.
        return convertView;
    }
}
