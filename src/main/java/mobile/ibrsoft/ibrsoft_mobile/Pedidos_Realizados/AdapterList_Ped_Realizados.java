package mobile.ibrsoft.ibrsoft_mobile.Pedidos_Realizados;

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
 * ListView adapter for placed orders. An item's id is its position in the list, so it changes when
 * the list is reordered.
 */
public class AdapterList_Ped_Realizados extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private ArrayList<ItemList_Ped_Realizados> itens;
	
	public AdapterList_Ped_Realizados(Context context, ArrayList<ItemList_Ped_Realizados> itens) {
		//Itens que preencheram o listview
		this.itens = itens;
		//inflater usado para criar as views dos itens
		mInflater = LayoutInflater.from(context);
	}
	
	/* Retorna a quantidade de itens */
	public int getCount() {
		return itens.size();
	}
	
	/* Retorna o item de acordo com item selecionado ou do item no listview */
	public ItemList_Ped_Realizados getItem(int position) {
		return itens.get(position);
	}
	
	/* Usa a posição como id */
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A fresh row is inflated on every call instead of reusing the given view. So the background
	 * and status colour below always start from the layout defaults.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		
		//Pega o item de acordo com a posição.
		ItemList_Ped_Realizados item = itens.get(position);
		//infla o layout para podermos pegar/setar os dados.
		view = mInflater.inflate(R.layout.model_ped_realizados, null);
		
		// Even positions (0, 2, 4…) get a grey background; odd rows keep the layout's.
		if (position % 2 == 0){
			view.setBackgroundColor(Color.parseColor("#E6E6E6"));
		}

		((TextView) view.findViewById(R.id.txt_real_client)).setText(item.getCod_Name_Client());
		((TextView) view.findViewById(R.id.txt_real_ped_num)).setText(item.getId_Pedido());
		((TextView) view.findViewById(R.id.txt_real_status)).setText(item.getStatus());
		((TextView) view.findViewById(R.id.txt_real_data)).setText(item.getData());
		((TextView) view.findViewById(R.id.txt_real_hora)).setText(item.getHora());
		((TextView) view.findViewById(R.id.txt_real_form_pay)).setText(item.getForm_Pay());
		((TextView) view.findViewById(R.id.txt_real_cond_pay)).setText(item.getCond_Pay());
		((TextView) view.findViewById(R.id.txt_real_total)).setText(item.getTotal());
		((TextView) view.findViewById(R.id.txt_real_parcelamento)).setText(item.getParcelamento());

		// Status is matched by exact text. Any other value keeps the layout's text colour.
		if (item.getStatus().equals("Não Enviado")){
			((TextView) view.findViewById(R.id.txt_real_status)).setTextColor(Color.RED);
		}else if(item.getStatus().equals("Enviado")){
			((TextView) view.findViewById(R.id.txt_real_status)).setTextColor(Color.GREEN);
		}
		
		return view;
	}
	
}
