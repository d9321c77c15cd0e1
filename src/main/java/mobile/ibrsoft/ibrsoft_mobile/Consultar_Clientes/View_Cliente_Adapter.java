/*
 * Supplies the three tabs of the client view to a ViewPager. Page 0 is client information, 1 is
 * orders and 2 is financial. The page titles come from the array given at construction, indexed by
 * page position.
 */
package mobile.ibrsoft.ibrsoft_mobile.Consultar_Clientes;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import mobile.ibrsoft.ibrsoft_mobile.Fragment_Consulta_Client.Fragment_View_Financ_Client;
import mobile.ibrsoft.ibrsoft_mobile.Fragment_Consulta_Client.Fragment_View_Inf_Client;
import mobile.ibrsoft.ibrsoft_mobile.Fragment_Consulta_Client.Fragment_View_Ped_Client;

/**
 * Tabs of View_Clientes: informações, pedidos e financeiro do cliente.
 */
public class View_Cliente_Adapter extends FragmentPagerAdapter {

    /**
     * The array must hold at least three titles; getPageTitle indexes it directly by position.
     */
    private String[] titulos;

    public View_Cliente_Adapter(FragmentManager fm, String[] titulos) {
        super(fm);
        this.titulos = titulos;
    }

    /**
     * A new fragment is built on each call. Any position other than 0 or 1 falls to the financial
     * fragment.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new Fragment_View_Inf_Client();
            case 1:
                return new Fragment_View_Ped_Client();
            default:
                return new Fragment_View_Financ_Client();
        }
    }

    @Override
    public int getCount() {
        // The page count is fixed at 3 and does not depend on titulos.length.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titulos[position];
    }
}
