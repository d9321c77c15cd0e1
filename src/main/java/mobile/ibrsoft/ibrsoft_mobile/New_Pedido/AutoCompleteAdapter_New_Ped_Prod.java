/*
 * Feeds an auto-complete dropdown of products from a full list that is never shown directly.
 * ArrayFilter matches the typed text against one product field, chosen by the static filtro, and
 * publishResults swaps the matches into listAux. getCount, getItem and getView read listAux only,
 * so nothing is listed before the first filter pass. Rows are recycled through a ViewHolder tag,
 * and even positions are shaded grey. Each row shows the stock and the price, formatted with the
 * device's default locale.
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import mobile.ibrsoft.ibrsoft_mobile.R;

public class AutoCompleteAdapter_New_Ped_Prod extends ArrayAdapter<State_New_Ped_Prod> implements Filterable {

    private Context context;
    private LayoutInflater inflater;
    private Filter filter;
    private int textViewResourceId;
    private List<State_New_Ped_Prod> listAux;
    private List<State_New_Ped_Prod> listFull;
    /**
     * Static and shared by every instance. The recognised values are "Código", "Descrição",
     * "Marca" and "Modelo". Any other value gives an empty result once text is typed.
     */
    public static String filtro = "Código";

    public AutoCompleteAdapter_New_Ped_Prod(Context context, int resource, int textViewResourceId, List<State_New_Ped_Prod> listFull) {
        super(context, 0, 0, listFull);
        this.context = context;
        this.textViewResourceId = textViewResourceId;
        this.listFull = listFull;
        // Empty until the first filter pass publishes, so getCount returns 0 before then.
        this.listAux = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    @Override
    public int getCount() {
        // Counts the filtered list, not listFull.
        return listAux.size();
    }
    @Override
    public State_New_Ped_Prod getItem(int position) {
        return listAux.get(position);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Only a newly inflated row gets a new holder; a recycled one reuses its cached views from
        // the tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.model_new_ped_prod, null);

            holder = new ViewHolder();
            convertView.setTag(holder);

            // Even positions get a grey background; a recycled row is set again below.
            if((position % 2) == 0) {
                convertView.setBackgroundColor(Color.parseColor("#E6E6E6"));
            }

            holder.tvDescricao = (TextView) convertView.findViewById(R.id.txt_show_prod);
            holder.tvCodigo = (TextView) convertView.findViewById(R.id.text_id);
            holder.tvQnt = (TextView) convertView.findViewById(R.id.text_valor);
            holder.tvValor = (TextView) convertView.findViewById(R.id.text_data);
            holder.tvUn = (TextView) convertView.findViewById(R.id.text_un);

        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row takes the background of its new position.
            convertView.setBackgroundColor((position % 2) == 0 ? Color.parseColor("#E6E6E6") : Color.TRANSPARENT);
        }

        // Both formats follow the default locale and are created on every getView call. The
        // currency format adds the locale's symbol and its usual decimal places to getValor.
        NumberFormat moeda = NumberFormat.getCurrencyInstance();
        NumberFormat quant = NumberFormat.getInstance();

        holder.tvDescricao.setText(listAux.get(position).getName());
        holder.tvCodigo.setText("Cód.: " + listAux.get(position).getCodigo());
        // Stock goes into the view with id text_valor and the price into text_data, as the holder
        // fields are bound above.
        holder.tvQnt.setText("Est.: " + (quant.format(listAux.get(position).getQnt())));
        holder.tvValor.setText("Val.: " + (moeda.format(listAux.get(position).getValor())));
        holder.tvUn.setText("Un: " + listAux.get(position).getUn());

        return convertView;
    }
    @Override
    public Filter getFilter() {

        // Created on first request and then shared by all later calls.
        if (filter == null) {

            filter = new ArrayFilter();
        }

        return filter;
    }
    private class ArrayFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            // Used only when constraint is non-null. For example, "Parafuso" becomes "parafuso"
            // before the contains checks.
            String constraintString = ("" + constraint).toLowerCase();

            if (constraint != null && constraint.length() != 0) {

                List<State_New_Ped_Prod> listFiltrada = new ArrayList<>();


                // Each product is tested against just the one field named by filtro, and the
                // checks are plain substring matches.
                for (State_New_Ped_Prod produto : listFull) {
                    if (filtro.equals("Código")) {
                        // Both the typed text and the code are lowercased, as in the other filters.
                        if (produto.getCodigo().toLowerCase().contains(constraintString)) {
                            listFiltrada.add(produto);
                        }
                    } else if (filtro.equals("Descrição")) {

                        if (produto.getName().toLowerCase().contains(constraintString)) {
                            listFiltrada.add(produto);
                        }
                    } else if (filtro.equals("Marca")) {
                        if (produto.getMarca().toLowerCase().contains(constraintString)) {
                            listFiltrada.add(produto);
                        }
                    }  else if (filtro.equals("Modelo")) {
                        if (produto.getModelo().toLowerCase().contains(constraintString)) {
                            listFiltrada.add(produto);
                        }
                    }
                }

                results.count = listFiltrada.size();
                results.values = listFiltrada;

            } else {

                // A null or empty constraint returns a fresh copy of every product, so clearing
                // the field lists them all without sharing listFull.
                List<State_New_Ped_Prod> list = new ArrayList<>(listFull);

                results.count = list.size();
                results.values = list;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if(results.values != null){

                // Safe cast because performFiltering always puts an ArrayList into values.
                listAux = (ArrayList<State_New_Ped_Prod>) results.values;
            }else{

                listAux = new ArrayList<>();
            }

            // With zero matches the dropdown is invalidated; otherwise it is told to refresh.
            if (results.count == 0) {

                notifyDataSetInvalidated();
            } else {

                notifyDataSetChanged();
            }
        }
    }


    /**
     * Holds the five TextViews of one product row so recycled rows avoid repeated lookups.
     */
    static class ViewHolder {

        TextView tvCodigo;
        TextView tvDescricao;
        TextView tvQnt;
        TextView tvValor;
        TextView tvUn;
    }
}
