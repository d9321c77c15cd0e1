/*
 * Holds one row of data for the list of placed orders, with every value kept as ready-to-show
 * text. AdapterList_Ped_Realizados reads each getter straight into a TextView. It then compares
 * the status to the exact strings "Não Enviado" and "Enviado" to colour it red or green.
 */
package mobile.ibrsoft.ibrsoft_mobile.Pedidos_Realizados;

public class ItemList_Ped_Realizados {
	
	private String id_pedido;
	private String data;
	private String hora;
	private String cod_name_client;
	private String status;
	private String form_pay;
	private String cond_pay;
	private String parcelamento;
	private String total;
	
	public ItemList_Ped_Realizados(){
		super();
	}
	
	/**
	 * The constructor takes nine String arguments, all of the same type. Their order, from
	 * id_pedido through total, must match the parameters exactly, or the values land in the wrong
	 * columns without any compile error.
	 */
	public ItemList_Ped_Realizados(String id_pedido, String data, String hora, String cod_name_client,
                                   String status, String form_pay, String cond_pay, String parcelamento,
                                   String total) {
		
		this.id_pedido = id_pedido;
		this.data = data;
		this.hora = hora;
		this.cod_name_client = cod_name_client;
		this.status = status;
		this.form_pay = form_pay;
		this.cond_pay = cond_pay;
		this.parcelamento = parcelamento;
		this.total = total;
	}
	
	public String getId_Pedido() {
		return id_pedido;
	}
	
	public void setId_Pedido(String texto) {
		this.id_pedido = texto;
	}
	
	public String getData() {
		return data;
	}
	
	public void setData(String texto) {
		this.data = texto;
	}
	
	public String getHora() {
		return hora;
	}
	
	public void setHora(String texto) {
		this.hora = texto;
	}
	
	public String getCod_Name_Client() {
		return cod_name_client;
	}
	
	public void setCod_Name_Client(String texto) {
		this.cod_name_client = texto;
	}
	
	/**
	 * The adapter calls equals on this value, so the status must be non-null before the row is
	 * displayed. Any text other than the two exact labels keeps the layout's default colour.
	 */
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String texto) {
		this.status = texto;
	}
	
	public String getForm_Pay() {
		return form_pay;
	}
	
	public void setForm_Pay(String texto) {
		this.form_pay = texto;
	}
	
	public String getCond_Pay() {
		return cond_pay;
	}
	
	public void setCond_Pay(String texto) {
		this.cond_pay = texto;
	}
	
	public String getParcelamento() {
		return parcelamento;
	}
	
	public void setParcelamento(String texto) {
		this.parcelamento = texto;
	}
	
	/**
	 * The total is stored as already formatted text, so it is only displayed and never used in
	 * arithmetic.
	 */
	public String getTotal() {
		return total;
	}
	
	public void setTotal(String texto) {
		this.total = texto;
	}
	
}
