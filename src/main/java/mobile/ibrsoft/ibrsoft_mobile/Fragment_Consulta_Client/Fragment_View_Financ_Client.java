/*
 * Shows a client's financial records as a list, read from the local "financeiro" table of the
 * "mobile" database for the client whose id is held in the static id_cliente. onCreateView
 * inflates the layout, and onActivityCreated then finds the ListView and calls createListView only
 * when System_Settings.Config_Financeiro equals 1. createListView turns each matching row, highest
 * _id first, into an item and hands the list to an adapter. When the setting has any other value,
 * no adapter is set.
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

import java.text.NumberFormat;
import java.util.ArrayList;

import mobile.ibrsoft.ibrsoft_mobile.Consultar_Clientes.AdapterList_View_Financ_Client;
import mobile.ibrsoft.ibrsoft_mobile.Consultar_Clientes.ItemList_View_Financ_Client;
import mobile.ibrsoft.ibrsoft_mobile.R;
import mobile.ibrsoft.ibrsoft_mobile.System_Settings;

public class Fragment_View_Financ_Client extends Fragment
{
    /**
     * Static and shared by every instance, so it must be set before onActivityCreated runs;
     * String.valueOf turns a null id into the text "null" for the query argument.
     */
    public static String id_cliente;
    private ArrayList<ItemList_View_Financ_Client> itens;
    private ListView listView;
    private AdapterList_View_Financ_Client adapterListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.content_client_financ, container, false);

        return rootView;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // getView() returns the view built in onCreateView, so this lookup only works after that
        // method has returned.
        listView = (ListView)getView().findViewById(R.id.listView);

        if(System_Settings.Config_Financeiro == 1) {
            createListView();
        }
    }
    private void createListView()
    {
        itens = new ArrayList<ItemList_View_Financ_Client>();

        SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE,null);
        // Columns are read by position: 2, 3 and 4 as trimmed text, 5 and 7 as currency, and 6 as
        // it is.
        Cursor c = database.rawQuery("SELECT * FROM financeiro WHERE fin_id_cli = ? ORDER BY _id DESC",new String[]{String.valueOf(id_cliente)});
        int col = c.getCount();
        // With zero rows the list stays empty, but an adapter is still set below, so the ListView
        // shows no items.
        if(col != 0)
        {
            c.moveToFirst();

            // Uses the device's default locale, so the currency symbol and separators follow it.
            NumberFormat moeda = NumberFormat.getCurrencyInstance();

            // The first row is read here because moveToFirst already positioned the cursor; the
            // loop's moveToNext starts from the second row.
            ItemList_View_Financ_Client item = new ItemList_View_Financ_Client(c.getString(2).trim(),c.getString(3).trim(),c.getString(4).trim(),moeda.format(c.getDouble(5)),moeda.format(c.getDouble(7)),c.getString(6));
            itens.add(item);

            while(c.moveToNext())
            {
                ItemList_View_Financ_Client items = new ItemList_View_Financ_Client(c.getString(2).trim(),c.getString(3).trim(),c.getString(4).trim(),moeda.format(c.getDouble(5)),moeda.format(c.getDouble(7)),c.getString(6));
                itens.add(items);
            }
        }

        // The items hold finished strings, so the cursor and database can be closed before the
        // adapter is built.
        c.close();
        database.close();

        adapterListView = new AdapterList_View_Financ_Client(getActivity(),itens);

        listView.setAdapter(adapterListView);
        listView.setCacheColorHint(Color.TRANSPARENT);
    }
}
