/*
 * Supplies city suggestions for an auto-complete field. The list given to the constructor is kept
 * as the source, and a separate visible list starts empty, so nothing is shown until a filter pass
 * has run. The nested filter builds a new list of the cities whose lowercased name contains the
 * lowercased typed text, or a copy of the whole source when the text is empty, and publishResults
 * swaps that list in as the visible one. getCount, getItem and getView read only the visible list,
 * and each row shows the city's name, UF and code through a cached holder.
 */
package mobile.ibrsoft.ibrsoft_mobile.Cadastramento;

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

public class AutoCompleteAdapter_Cad_City extends ArrayAdapter<State_Cad_City> implements Filterable {
    public static String filtro = "Código";
    private Context context;
    private int textViewResourceId;

    private LayoutInflater inflater;

    /**
     * Source list that the filter reads from; the filter never changes it, while listAux is
     * replaced on every publish.
     */
    private List<State_Cad_City> listFull;

    private List<State_Cad_City> listAux;

    private Filter filter;

    public AutoCompleteAdapter_Cad_City(Context context, int resource, int textViewResourceId, List<State_Cad_City> listFull) {
        // The superclass gets listFull, but getCount and getItem are overridden, so rows are drawn
        // from listAux and not from the superclass's list.
        super(context, 0,0, listFull);
        this.context = context;
        this.textViewResourceId = textViewResourceId;
        this.listFull = listFull;
        // Starts empty, so getCount is 0 and no suggestions appear before the first filter result
        // is published.
        this.listAux = new ArrayList<>();
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listAux.size();
    }

    @Override
    public State_Cad_City getItem(int position) {
        return listAux.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // The even-row stripe is set when a row is first inflated and set again when a row is
        // reused for another position.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.model_cad_city, null);
            holder = new ViewHolder();
            // Caching the holder on the row lets a reused row skip the findViewById lookups below.
            convertView.setTag(holder);
            //Alternar cores de acordo com a posicao
            if(position % 2 == 0){
                //Definindo cor de FUNDO para posicoes pares
                convertView.setBackgroundColor(Color.parseColor("#E6E6E6"));
            }
            holder.tvCity = (TextView) convertView.findViewById(R.id.txt_show_city);
            holder.tvUf = (TextView) convertView.findViewById(R.id.text_uf);
            holder.tvId = (TextView) convertView.findViewById(R.id.text_id);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // An odd row is reset to transparent because a reused view may still carry the grey
            // stripe from an earlier even position: a row inflated at position 2 is grey and must
            // be cleared if it is reused at position 5.
            convertView.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#E6E6E6") : Color.TRANSPARENT);
        }
        holder.tvCity.setText(listAux.get(position).getName());
        holder.tvUf.setText(listAux.get(position).getUf());
        holder.tvId.setText(listAux.get(position).getCodigo());
        return convertView;
    }

    static class ViewHolder {
        TextView tvCity;
        TextView tvUf;
        TextView tvId;
    }

    @Override
    public Filter getFilter() {
        // Created lazily once, and the same filter instance is returned on every later call.
        if (filter == null) {
            filter = new ArrayFilter();
        }
        return this.filter;
    }

    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null constraint becomes the text "null" here, but that value is only used in the
            // non-empty branch below.
            String constraintString = constraint + "";
            constraintString = constraintString.toLowerCase();

            if (constraint == null || constraint.length() == 0) {

                // Copies the source so that the visible list and listFull are never the same list
                // object.
                List<State_Cad_City> list = new ArrayList<State_Cad_City>(listFull);

                results.count = list.size();
                results.values = list;
            } else {
                List<State_Cad_City> listFiltrada = new ArrayList<State_Cad_City>();

                    for (final State_Cad_City cidade : listFull) {
                        // Substring test anywhere in the name, so typing "rio" matches both "Rio
                        // Claro" and "Cabo Frio".
                        if (cidade.getName().toLowerCase().contains(constraintString)) {
                            listFiltrada.add(cidade);
                        }
                    }

                results.count = listFiltrada.size();
                results.values = listFiltrada;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // A null result becomes an empty list, so getCount never reads a null list.
            if (results.values != null) {
                listAux = (ArrayList<State_Cad_City>) results.values;
            } else {
                listAux = new ArrayList<State_Cad_City>();
            }
            // With no matches the view is told the data is invalid; otherwise it is told to redraw
            // with the new list.
            if (results.count == 0) {
                notifyDataSetInvalidated();
            } else {
                notifyDataSetChanged();
            }
        }
    }
}
