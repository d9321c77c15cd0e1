/*
 * Backs an AutoCompleteTextView of clients. listFull holds every client given at construction, and
 * the filter copies the matching ones into listAux, which is all the adapter counts, returns and
 * draws. The static filtro picks which client field the typed text is matched against. Rel_Client
 * sets it from its radio button labels, and being static it is shared by every instance. Until the
 * first filter run listAux is empty, so no suggestions exist before the user types.
 */
package mobile.ibrsoft.ibrsoft_mobile.Relatorios;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobile.ibrsoft.ibrsoft_mobile.R;

public class AutoCompleteAdapter_Rel_Client extends ArrayAdapter<State_Rel_Client> implements Filterable {
	
	
	/**
	 * Holds the current matches. publishResults replaces the whole list and never edits it in
	 * place.
	 */
	private List<State_Rel_Client> listAux; 
	private List<State_Rel_Client> listFull;
	private Filter filter;
	private LayoutInflater inflater;
	private Context context;
	private int textViewResourceId;
	/**
	 * Must equal one of the four labels tested in performFiltering. With any other value, every
	 * non-empty search returns no clients.
	 */
	public static String filtro = "Código";
	
	public AutoCompleteAdapter_Rel_Client(Context context, int resource, int textViewResourceId, List<State_Rel_Client> listFull){
		super(context, 0, 0, listFull);
		this.context = context;
		this.textViewResourceId = textViewResourceId;
		this.listFull = listFull;
		this.listAux = new ArrayList<>();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Overridden together with getItem so that the count and items come from the filtered list,
	 * not from the full list handed to the super constructor.
	 */
	@Override
	public int getCount() {
		return listAux.size();
	}
	
	@Override
	public State_Rel_Client getItem(int position) {
		return listAux.get(position);
	}
	
	@Override
	public View getView(int position, View view, ViewGroup root) {
		ViewHolder holder;
		
		if(view == null){
			view = inflater.inflate(R.layout.model_rel_client, null);
			holder = new ViewHolder();

			// The holder is stored on the row, so a recycled row skips the five findViewById
			// lookups.
			view.setTag(holder);

			holder.tvCliente = (TextView) view.findViewById(R.id.txt_show_client);
			holder.tvCodigo = (TextView) view.findViewById(R.id.text_id);
			holder.tvLogradouro = (TextView) view.findViewById(R.id.text_logradouro);
			holder.tvBairro = (TextView) view.findViewById(R.id.text_bairro);
			holder.tvCidade = (TextView) view.findViewById(R.id.text_cidade);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		
		// Striping is set on every call, so a reused row takes the background of its new position.
		view.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#E6E6E6") : Color.TRANSPARENT);
		
		holder.tvCodigo.setText(listAux.get(position).getCodigo());
		holder.tvCliente.setText(listAux.get(position).getName());
		holder.tvLogradouro.setText(listAux.get(position).getLogradouro());
		holder.tvBairro.setText(listAux.get(position).getBairro());
		holder.tvCidade.setText(listAux.get(position).getCidade());
		
		return view;
	}
	
	static class ViewHolder{

		TextView tvCodigo;
		TextView tvCliente;
		TextView tvLogradouro;
		TextView tvBairro;
		TextView tvCidade;
	}
	
	@Override
	public Filter getFilter() {
		if (filter == null){
			filter = new ArrayFilter();
		}
		return filter;
	}
	
	private class ArrayFilter extends Filter {
		
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// The typed text is lowercased once here. Every mode except Código also lowercases the
			// client field, so in Nome mode typing SIL becomes sil and matches Silva. Código
			// compares against the code as stored.
			String constraintString = constraint+"";
			constraintString=constraintString.toLowerCase();
			
			// An empty or null constraint yields the whole list, so clearing the field brings
			// every client back.
			if(constraint != null && constraint.length() != 0) {
				List<State_Rel_Client> listFiltrada = new ArrayList<>();
				
				for(final State_Rel_Client cliente : listFull) {
					
					if(filtro.equals("Código")){
						if (cliente.getCodigo().contains(constraintString))
							listFiltrada.add(cliente);
					} else if(filtro.equals("Nome")){
						if(cliente.getName().toLowerCase().contains(constraintString))
							listFiltrada.add(cliente);
					} else if(filtro.equals("CNPJ/CPF")){
						if(cliente.getCpf_Cnpj().toLowerCase().contains(constraintString))
							listFiltrada.add(cliente);
					} else if(filtro.equals("Cidade")){
						if(cliente.getCidade().toLowerCase().contains(constraintString))
							listFiltrada.add(cliente);
					}
				}
				results.count = listFiltrada.size();
				results.values = listFiltrada;
			} else {
				// A copy is made so that listAux never shares the same list object with listFull.
				List<State_Rel_Client> list = new ArrayList<>(listFull);
				results.count = list.size();
				results.values = list;
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			if (results.values != null){
				listAux = (ArrayList<State_Rel_Client>) results.values;
			} else {
				listAux = new ArrayList<State_Rel_Client>();
			}
			
			// With no matches the adapter is invalidated rather than just marked changed, so the
			// dropdown treats its data as gone.
			if(results.count==0){
				notifyDataSetInvalidated();
			} else {
				notifyDataSetChanged();
			}
		}
	}
}
