/* Stand-in for the maker's library class comum.Funcao, written from the program's calls. */
package comum;

import componente.Acesso;
import componente.EddyConnection;

public class Funcao {
    public static String buscarNomeFornecedor(componente.Acesso a, String orgao, int idFornecedor) { return null; }
    public static String[] buscarFornecedor(componente.Acesso a, String orgao, String nome, String titulo, java.awt.Component parent) { return null; }
    public static String[] buscarFornecedor(componente.EddyConnection c, String orgao, String nome, String titulo, java.awt.Component parent) { return null; }
    public static String buscarNomeGrupo(componente.Acesso a, int idEstoque, int idGrupo) { return null; }
    public static String[] buscarEstoqueGrupo(componente.Acesso a, String nome, int idEstoque, String titulo) { return null; }
    public static String buscarNomeDestino(componente.Acesso a, int idDestino) { return null; }
    public static String[] buscarDestino(componente.Acesso a, String nome, String titulo, int idEstoque) { return null; }
    public static boolean mesEncerradoContabil(componente.Acesso a, String orgao, int exercicio, int mes) { return false; }
    public static boolean mesEncerradoContabil(componente.EddyConnection c, String orgao, int exercicio, int mes) { return false; }
    public static double[] getOrcadaDespesaCompra(componente.EddyConnection c, String orgao, int exercicio, int idFicha) { return null; }
    public static double[] getOrcadaDespesaCompra(componente.EddyConnection c, String orgao, int exercicio, int idFicha, String dataSql) { return null; }
    public static double[] getOrcadaDespesaCompra(componente.Acesso a, String orgao, int exercicio, int idFicha, String dataSql) { return null; }
    public static double[] getOrcadaDespesaContabil(componente.Acesso a, String orgao, int exercicio, int idFicha, String dataSql) { return null; }
    public static double[] getOrcadaDespesaContabilReservaAnual(componente.Acesso a, String orgao, int exercicio, int idFicha, boolean b) { return null; }
    public static double[] getOrcadaDespesaRcms(componente.Acesso a, String orgao, int exercicio, int idFicha, String dataBr, String extra) { return null; }
    public static double[] getPrevisaoDespesaRcms(componente.Acesso a, String orgao, int exercicio, int idFicha, int mes, String extra) { return null; }
    public static double[] getCotaRcms(componente.EddyConnection c, String orgao, int exercicio, int idFicha, int mes, boolean cotaAnual, String extra, String sgbd) { return null; }
    public static double[] getCotaCompra(componente.EddyConnection c, String orgao, int exercicio, int idFicha, int mes, boolean cotaAnual, String sgbd) { return null; }
    public static double getReserva(componente.EddyConnection c, String orgao, int exercicio, int idFicha, String dataSql, boolean b, boolean validarDtHomologa) { return 0; }
    public static double getVlCompra(componente.Acesso a, String orgao, int exercicio, int idFicha) { return 0; }
    public static double getVlRcmsAberto(componente.EddyConnection c, String orgao, int exercicio, int idFicha, String dataSql, boolean b, String extra) { return 0; }
    public static boolean isFichaControlaCota(componente.Acesso a, int idFicha, String orgao, int exercicio) { return false; }
    public static boolean rcmsExcluida(componente.Acesso a, int idRcms, String orgao, int exercicio) { return false; }
    public static String getUltimaDataCompra(componente.Acesso a, String orgao, int exercicio) { return null; }
    public static boolean isImportandoFolha(componente.Acesso a, int exercicio, String orgao) { return false; }
    public static String getIdContratoRcms(componente.EddyConnection c, String orgao, int exercicio, int idRcms) { return null; }
    public static boolean isContratoNaoVencido(componente.Acesso a, java.util.Date data, String idContrato, String orgao) { return false; }
    public static boolean isFornecedorAutorizado(componente.Acesso a, int idFornecedor, String orgao) { return false; }
    public static void alterarCadastroFornecedor(componente.Acesso a, int idFornecedor, String orgao, int competencia, String login) {  }
    public static boolean isMaterialSubelemento(componente.Acesso a, int idEstoque, String idMaterial, int idSubelemento) { return false; }
    public static boolean isMaterialSubelemento2013(componente.EddyConnection c, int idEstoque, String idMaterial, String idDespesa) { return false; }
    public static String getDataSqltoPadrao(String dataSql) { return null; }
}
