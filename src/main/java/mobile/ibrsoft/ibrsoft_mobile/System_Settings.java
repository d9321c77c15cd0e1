package mobile.ibrsoft.ibrsoft_mobile;

/*

Classe Responsavel em Manter as Informações para acesso Global do Nosso APP!

 */

public class System_Settings {
    //Informações da Tabela Configurações
    public static Integer Config_Flex = 0;
    public static Integer Config_Val_Minino = 0;
    public static Integer Config_Edit_Val = 0;
    public static Integer Config_Vend_Estoq = 0;
    public static Integer Config_Financeiro = 0;
    public static Integer Config_Clientes_Vinculado = 0;

    //Informações de Settings
    public static Integer Sett_Dispositivo = 0;
    /**
     * Filled from the first settings row on each resume of Menu_Inicial. It stays empty until
     * then.
     */
    public static String Sett_Identificacao = "";
}
