/*
 * Supplies the three pages of the new-order form to a ViewPager: client at 0, products at 1 and
 * order data for any other position. Page titles are read by position from the array passed in.
 */
package mobile.ibrsoft.ibrsoft_mobile.New_Pedido;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import mobile.ibrsoft.ibrsoft_mobile.Fragment_New_Pedido.Fragment_New_Pedido_Client;
import mobile.ibrsoft.ibrsoft_mobile.Fragment_New_Pedido.Fragment_New_Pedido_Dados;
import mobile.ibrsoft.ibrsoft_mobile.Fragment_New_Pedido.Fragment_New_Pedido_Prod;

/**
 * Pages of the new-order form: client, products and order data, titled from titles.
 */
public class New_Pedido_Adapter extends FragmentPagerAdapter {

    /**
     * The array needs at least three entries, because getPageTitle indexes it without a bounds
     * check.
     */
    private String[] titles;

    public New_Pedido_Adapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    /**
     * A fresh fragment instance is returned on every call. Positions beyond 1 all map to the data
     * page.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new Fragment_New_Pedido_Client();
            case 1:
                return new Fragment_New_Pedido_Prod();
            default:
                return new Fragment_New_Pedido_Dados();
        }
    }

    @Override
    public int getCount() {
        // The count stays 3 no matter how many titles were given.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
