/*
 * Supplies rows for a list of general-report entries. Each ItemList_Rel_Geral in the list given at
 * construction becomes one row inflated from model_view_rel_geral, and its nine strings are copied
 * into that row's text views. The adapter keeps the caller's list itself rather than a copy, so
 * later changes to that list appear once the list view is told its data changed.
 */
package mobile.ibrsoft.ibrsoft_mobile.Relatorios;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mobile.ibrsoft.ibrsoft_mobile.R;

public class AdapterList_Rel_Geral extends BaseAdapter {
	private ArrayList<ItemList_Rel_Geral> itens;
	private LayoutInflater mInflater;
	
	public AdapterList_Rel_Geral(Context context, ArrayList<ItemList_Rel_Geral> itens) {
		this.itens = itens;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return itens.size();
	}

	@Override
	public ItemList_Rel_Geral getItem(int position) {
		return itens.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id only identifies an entry while the list order
		// stays the same.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ItemList_Rel_Geral item = itens.get(position);
		// A new row is inflated on every call, so a row never keeps another position's background
		// or text. That is why only even rows need the colour set below, while odd rows keep the
		// layout's own background.
		View view1 = mInflater.inflate(R.layout.model_view_rel_geral, null);

		// Positions 0, 2, 4 and so on get the grey band, which gives alternating stripes down the
		// list.
		if (position % 2 == 0) {
			view1.setBackgroundColor(Color.parseColor("#E6E6E6"));
		}

		TextView txt_client = (TextView) view1.findViewById(R.id.txt_view_rel_geral_client);
		txt_client.setText(item.getCod_Name_Client());
		
		TextView txt_num = (TextView) view1.findViewById(R.id.txt_view_rel_geral_num);
		txt_num.setText(item.getId_Pedido());
		
		TextView txt_mail = (TextView) view1.findViewById(R.id.txt_view_rel_geral_mail);
		txt_mail.setText(item.getMail());
		
		TextView txt_data = (TextView) view1.findViewById(R.id.txt_view_rel_geral_data);
		txt_data.setText(item.getData());
		
		TextView txt_hora = (TextView) view1.findViewById(R.id.txt_view_rel_geral_hora);
		txt_hora.setText(item.getHora());
		
		TextView txt_form_pay = (TextView) view1.findViewById(R.id.txt_view_rel_geral_form_pay);
		txt_form_pay.setText(item.getForm_Pay());

		TextView txt_cond_pay = (TextView) view1.findViewById(R.id.txt_view_rel_geral_cond_pay);
		txt_cond_pay.setText(item.getCond_Pay());
		
		TextView txt_total = (TextView) view1.findViewById(R.id.txt_view_rel_geral_total);
		txt_total.setText(item.getTotal());
		
		TextView parcelamento = (TextView) view1.findViewById(R.id.txt_view_rel_geral_parcelamento);
		parcelamento.setText(item.getParcelamento());
		
		return view1;
	}

}
