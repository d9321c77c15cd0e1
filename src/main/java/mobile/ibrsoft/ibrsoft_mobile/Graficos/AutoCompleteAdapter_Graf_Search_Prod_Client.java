/*
 * Adapts a list of client records for an auto-complete field, showing only what the last filter
 * pass matched. The constructor keeps the full list, but getCount, getItem and getView read a
 * separate working list that starts empty, so no rows show until ArrayFilter has run. ArrayFilter
 * builds a new list from the full one by matching the typed text against the field named by the
 * static filtro. publishResults then swaps that list in as the working list and notifies the view.
 * Because filtro is static, changing it affects every instance on its next filter pass.
 */
package mobile.ibrsoft.ibrsoft_mobile.Graficos;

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

/****************************************************************
 * Classe AutoCompleteAdapter
 * 
 * Classe criada para retornar dados filtrados, desenvolvido para a
 * Search_Prod_Client.
 * O campo usado no filtro é definido pelo atributo estático filtro.
 * ***************************************************************/

public class AutoCompleteAdapter_Graf_Search_Prod_Client extends ArrayAdapter<State_Graf_Search_Prod_Client> implements Filterable {
	
	private Context context;
	private int textViewResourceId;
	/**
	 * Shared by all instances and read on each filter pass; any value other than the four names
	 * tested in performFiltering makes a non-empty query match no client.
	 */
	public static String filtro = "Código";
	private List<State_Graf_Search_Prod_Client> listAux;
	private List<State_Graf_Search_Prod_Client> listFull;
	private LayoutInflater inflater;
	private Filter filter;
	
	public AutoCompleteAdapter_Graf_Search_Prod_Client (Context context, int resource, int textViewResourceId, List<State_Graf_Search_Prod_Client> listFull) {
		super (context, 0, 0, listFull);
		this.context = context;
		this.textViewResourceId = textViewResourceId;
	    this.listFull = listFull;
	    // Stays empty until publishResults replaces it, so the adapter reports zero rows before
	    // the first filter pass.
	    this.listAux = new ArrayList<State_Graf_Search_Prod_Client>();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	
	}
	
	@Override
	public int getCount() {
		// Counts the filtered list rather than the list passed to super, so the dropdown only ever
		// shows filter results.
		return this.listAux.size();
	}
	
	@Override
	public State_Graf_Search_Prod_Client getItem(int position) {
	    return this.listAux.get(position);
	}

	/**
	 * Caches the row's TextViews so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder {
        TextView tvCliente;
		TextView tvCodigo;
		TextView tvLogradouro;
        TextView tvBairro;
        TextView tvCidade;
	}
		
	@Override
	 public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;

        if(view == null){
            // Pega o layout para cada item da lista
            view = inflater.inflate(R.layout.model_graf_search_prod_client, null);

            holder = new ViewHolder();

            // The tag lets a recycled view hand back its holder in the else branch below.
            view.setTag(holder);
            
            // Popula a interface do usuário com os dados correspondentes em sua fileira

            holder.tvCliente    = (TextView) view.findViewById(R.id.txt_show_client);
            holder.tvCodigo     = (TextView) view.findViewById(R.id.text_id);
            holder.tvLogradouro = (TextView) view.findViewById(R.id.text_logradouro);
            holder.tvBairro     = (TextView) view.findViewById(R.id.text_bairro);
            holder.tvCidade     = (TextView) view.findViewById(R.id.text_cidade);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // pega o fundo para os itens da lista, também numa view reaproveitada
        view.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#E6E6E6") : Color.TRANSPARENT);
        // set valores para a view
        holder.tvCodigo.setText(listAux.get(position).getCodigo());
        holder.tvCliente.setText(listAux.get(position).getName());
        holder.tvLogradouro.setText(listAux.get(position).getLogradouro());
        holder.tvBairro.setText(listAux.get(position).getBairro());
        holder.tvCidade.setText(listAux.get(position).getCidade());

        return view;
    }

	@Override
    public Filter getFilter() {
       // One filter is created on first use and reused for later calls.
       if (this.filter == null) {
          filter = new ArrayFilter();
       }
       return this.filter;
    }
    private class ArrayFilter extends Filter {
	   		
    		// retorna os dados filtrados
	       @Override
	       protected FilterResults performFiltering(CharSequence constraint) {
		          
	          FilterResults filterResults = new FilterResults();
	          // Appending "" turns the CharSequence into a String; a null constraint would become
	          // "null", but the null check below sends that case to the full-list branch, which
	          // never reads this value.
	          CharSequence constraintString = constraint+ "";
	          constraintString = constraintString.toString().toLowerCase();

	          if (constraint == null || constraint.length() == 0)
	          {
	        	  // Copies the full list, so later changes to the working list do not reach
	        	  // listFull.
	        	  ArrayList<State_Graf_Search_Prod_Client> list = new ArrayList<>(listFull);
		           	filterResults.count = list.size();
	                 filterResults.values = list;
	          }else{
	           
	        	   List<State_Graf_Search_Prod_Client> listFiltrada = new ArrayList<State_Graf_Search_Prod_Client>();
	        	   
	        	   for (State_Graf_Search_Prod_Client cliente : listFull)
	        	   {
                       if(filtro.equals("Código")) {
                           if (cliente.getCodigo().contains(constraintString))
                               listFiltrada.add(cliente);

                       }else if(filtro.equals("Nome")) {
                           // Both sides are lowercased, so typing "SIL" becomes "sil" and still
                           // matches a name such as "Silva".
                           if (cliente.getName().toLowerCase().contains(constraintString))
                               listFiltrada.add(cliente);

                       }else if(filtro.equals("CNPJ/CPF")){
                           if (cliente.getCpf_Cnpj().toLowerCase().contains(constraintString))
                               listFiltrada.add(cliente);

                       }else if(filtro.equals("Cidade")) {
                           if (cliente.getCidade().toLowerCase().contains(constraintString))
                               listFiltrada.add(cliente);
                       }
	        	   }
	        	   filterResults.count = listFiltrada.size();
	        	   filterResults.values = listFiltrada;
	          };
	              
	          return filterResults;
	       }
	       		
	       		
	       // retorna para a o autocomplete, os dados filtrados
	       @Override
	       protected void publishResults(CharSequence constraint, FilterResults results) {
	          
	    	   if (results.values != null){
	    		   // The cast holds because both branches of performFiltering store an ArrayList.
	    		   listAux = (ArrayList<State_Graf_Search_Prod_Client>) results.values;
	    	   } else {
	    		   listAux = new ArrayList<>();
	    	   };
	    	   
	    		// With zero matches the data is marked invalid; otherwise observers are told to
	    		// redraw with the new list.
	    		if (results.count == 0) {
	    			notifyDataSetInvalidated();
	    		   
	    		} else{
	    			notifyDataSetChanged();
	    		}
	       }
    }
}
