/*
 * Feeds an auto-complete dropdown of clients from a full list that is never shown directly. The
 * typed text goes through ArrayFilter, which checks one field of each client, chosen by the static
 * filtro, and hands back a new list. publishResults swaps that list into listAux. getCount,
 * getItem and getView read only listAux, so nothing appears until a filter pass has published.
 * getView recycles rows through a ViewHolder tag and shades every even position.
 */
package mobile.ibrsoft.ibrsoft_mobile.New_Pedido;

import android.annotation.SuppressLint;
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

public class AutoCompleteAdapter_New_Ped_Client extends ArrayAdapter<State_New_Ped_Client> implements Filterable {

    private Context context;
    private LayoutInflater inflater;
    private Filter filter;
    private int textViewResourceId;
    private List<State_New_Ped_Client> listAux;
    private List<State_New_Ped_Client> listFull;
    /**
     * Static, so one setting is shared by every instance. The recognised values are "Código",
     * "Nome", "CNPJ/CPF" and "Cidade". Any other value leaves the result empty whenever text has
     * been typed.
     */
    public static String filtro = "Código";

    public AutoCompleteAdapter_New_Ped_Client(Context context, int resource, int textViewResourceId, List<State_New_Ped_Client> listFull) {
        super(context, 0, 0, listFull);
        this.context = context;
        this.textViewResourceId = textViewResourceId;
        this.listFull = listFull;
        // Starts empty, so the dropdown shows nothing until the first filter pass publishes.
        this.listAux = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    @Override
    public int getCount() {
        // Counts the filtered list rather than listFull, so the dropdown size follows the last
        // published filter result.
        return listAux.size();
    }
    @Override
    public State_New_Ped_Client getItem(int position) {
        return listAux.get(position);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A holder is built only when a row is inflated; a recycled row brings its cached
        // TextViews back through getTag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.model_new_ped_client, null);

            holder = new ViewHolder();
            convertView.setTag(holder);

            // Even positions get a grey background; a recycled row is set again below.
            if((position % 2) == 0) {
                convertView.setBackgroundColor(Color.parseColor("#E6E6E6"));
            }

            holder.tvCliente = (TextView) convertView.findViewById(R.id.txt_show_client);
            holder.tvCodigo = (TextView) convertView.findViewById(R.id.text_id);
            holder.tvLogradouro = (TextView) convertView.findViewById(R.id.text_logradouro);
            holder.tvBairro = (TextView) convertView.findViewById(R.id.text_bairro);
            holder.tvCidade = (TextView) convertView.findViewById(R.id.text_cidade);

        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row takes the background of its new position.
            convertView.setBackgroundColor((position % 2) == 0 ? Color.parseColor("#E6E6E6") : Color.TRANSPARENT);
        }


        // Every field is written on each call, so a recycled row never keeps text from the client
        // it showed before.
        holder.tvCodigo.setText("Cód.: " + listAux.get(position).getCodigo());
        holder.tvCliente.setText(listAux.get(position).getName());
        holder.tvLogradouro.setText("Rua: " + listAux.get(position).getLogradouro());
        holder.tvBairro.setText("Bairro: " + listAux.get(position).getBairro());
        holder.tvCidade.setText(listAux.get(position).getCidade());

        return convertView;
    }
    @Override
    public Filter getFilter() {

        // Built once and reused, so every call to getFilter returns the same ArrayFilter.
        if (filter == null) {

            filter = new ArrayFilter();
        }

        return filter;
    }
    private class ArrayFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            // Only used when constraint is non-null. For example, typing "Rio" becomes "rio" and
            // is matched against the lowercased field.
            String constraintString = ("" + constraint).toLowerCase();

            if (constraint != null && constraint.length() != 0) {

                List<State_New_Ped_Client> listFiltrada = new ArrayList<>();


                for (State_New_Ped_Client cliente : listFull) {
                    // The code is compared as stored, without lowercasing, against the lowercased
                    // text. For example, typing "12" matches codes "120" and "312".
                    if (filtro.equals("Código")) {
                        if (cliente.getCodigo().contains(constraintString)) {
                            listFiltrada.add(cliente);
                        }
                    } else if (filtro.equals("Nome")) {

                        if (cliente.getName().toLowerCase().contains(constraintString)) {
                            listFiltrada.add(cliente);
                        }
                    } else if (filtro.equals("CNPJ/CPF")) {
                        if (cliente.getCpf_Cnpj().toLowerCase().contains(constraintString)) {
                            listFiltrada.add(cliente);
                        }
                    }  else if (filtro.equals("Cidade")) {
                        if (cliente.getCidade().toLowerCase().contains(constraintString)) {
                            listFiltrada.add(cliente);
                        }
                    }
                }

                results.count = listFiltrada.size();
                results.values = listFiltrada;

            } else {

                // An empty or null constraint yields a new copy of the full list, so clearing the
                // field lists every client and listAux never becomes the same object as listFull.
                List<State_New_Ped_Client> list = new ArrayList<>(listFull);

                results.count = list.size();
                results.values = list;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if(results.values != null){

                // The cast holds because performFiltering always stores an ArrayList in values.
                listAux = (ArrayList<State_New_Ped_Client>) results.values;
            }else{

                listAux = new ArrayList<>();
            }

            // No matches invalidates the dropdown; otherwise observers are told the data changed.
            if (results.count == 0) {

                notifyDataSetInvalidated();
            } else {

                notifyDataSetChanged();
            }
        }
    }


    /**
     * Caches the five TextView lookups of one row so that recycled rows skip findViewById.
     */
    static class ViewHolder {

        TextView tvCodigo;
        TextView tvCliente;
        TextView tvLogradouro;
        TextView tvBairro;
        TextView tvCidade;
    }
}
