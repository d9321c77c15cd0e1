/*
 * Declares one no-argument callback, updateTot, for an implementing class to provide.
 */
package mobile.ibrsoft.ibrsoft_mobile.New_Pedido;

public interface Communication {

    public void updateTot();
}
