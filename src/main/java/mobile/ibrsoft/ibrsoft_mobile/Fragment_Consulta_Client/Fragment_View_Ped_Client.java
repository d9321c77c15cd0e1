/*
 * Lists a client's orders from the local "new_ped" table, matched on ped_cod_client against the
 * static id_cliente, with the highest _id first. onActivityCreated finds the ListView and always
 * calls createListView. That method reads each row, rewrites the stored date text into a dotted
 * layout and formats one column as currency. It then builds the items and sets them on an adapter.
 */
package mobile.ibrsoft.ibrsoft_mobile.Fragment_Consulta_Client;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import mobile.ibrsoft.ibrsoft_mobile.Consultar_Clientes.AdapterList_View_Ped_Client;
import mobile.ibrsoft.ibrsoft_mobile.Consultar_Clientes.ItemList_View_Ped_Client;
import mobile.ibrsoft.ibrsoft_mobile.R;

public class Fragment_View_Ped_Client extends Fragment
{
    /**
     * Static and shared by every instance; it must be set before onActivityCreated, and a null id
     * becomes the text "null" in the query argument.
     */
    public static String id_cliente;
    private ArrayList<ItemList_View_Ped_Client> itens;
    private ListView listView;
    private AdapterList_View_Ped_Client adapterListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.content_client_pedido, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // getView() is only available here because onCreateView has already returned the inflated
        // layout.
        listView = (ListView)getView().findViewById(R.id.listView);

        createListView();
    }

    private void createListView()
    {
        itens = new ArrayList<ItemList_View_Ped_Client>();

        SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE,null);
        Cursor c = database.rawQuery("SELECT * FROM new_ped WHERE ped_cod_client = ? ORDER BY _id DESC",new String[]{String.valueOf(id_cliente)});
        int col = c.getCount();
        // With zero rows, no date or currency formatters are created, and an empty list is still
        // handed to the adapter.
        if(col != 0)
        {
            c.moveToFirst();

            // Uses the device's default locale, so the symbol and separators follow it.
            NumberFormat moeda = NumberFormat.getCurrencyInstance();

            //ARRUMANDO DATA PARA FORMATO BRASIL
            DateFormat
                    formatUS = new SimpleDateFormat("yyyy-mm-dd"),
                    formatBR = new SimpleDateFormat("dd.mm.yyyy");

            // When parsing throws, date stays null and the item shows the raw trimmed text from
            // column 1 instead.
            Date
                    date = null;
            try {
                date = formatUS.parse(c.getString(1).trim());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String
                    dateFormated = date != null ? formatBR.format(date) : c.getString(1).trim();

            // Mapping: column 0 is the id, then the converted date, then column 2. Columns 3 and 4
            // are joined as "a - b", followed by columns 5 to 8. Column 14 is shown as currency.
            ItemList_View_Ped_Client item = new ItemList_View_Ped_Client(c.getString(0).trim(),dateFormated,c.getString(2).trim(),c.getString(3).trim()+" - "+c.getString(4).trim(),c.getString(5).trim(),c.getString(6).trim(),c.getString(7).trim(),c.getString(8).trim(),moeda.format(c.getDouble(14)));
            itens.add(item);

            // The first row was handled before this loop because moveToFirst had already
            // positioned the cursor. Each further row repeats the same date fallback and column
            // mapping, reusing the two formatters.
            while(c.moveToNext())
            {
                Date
                        datee = null;
                try {
                    datee = formatUS.parse(c.getString(1).trim());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String
                        dateFormatede = datee != null ? formatBR.format(datee) : c.getString(1).trim();

                ItemList_View_Ped_Client items = new ItemList_View_Ped_Client(c.getString(0).trim(),dateFormatede,c.getString(2).trim(),c.getString(3).trim()+" - "+c.getString(4).trim(),c.getString(5).trim(),c.getString(6).trim(),c.getString(7).trim(),c.getString(8).trim(),moeda.format(c.getDouble(14)));
                itens.add(items);
            }
        }

        // The items hold finished strings, so the cursor and database can be closed before the
        // adapter is created.
        c.close();
        database.close();

        adapterListView = new AdapterList_View_Ped_Client(getActivity(),itens);

        listView.setAdapter(adapterListView);
        listView.setCacheColorHint(Color.TRANSPARENT);
    }
}
