/* Stand-in for the maker's library class componente.Util, written from the program's calls. */
package componente;

public class Util {
    public static String quotarStr(Object v) { return null; }
    public static String parseSqlStr(Object v) { return null; }
    public static String parseSqlInt(Object v) { return null; }
    public static String parseSqlDate(Object data, String sgbd) { return null; }
    public static String parseSqlToBrDate(Object data) { return null; }
    public static String parseSqlToBrFloat(Object valor) { return null; }
    public static String parseSqlToBrTimestamp(java.util.Date d) { return null; }
    public static java.util.Date parseBrStrToDate(String ddmmyyyy) { return null; }
    public static double parseBrStrToDouble(String s) { return 0; }
    public static String parseBrStrToSqlDate(String ddmmyyyy) { return null; }
    public static String brToJavaDate(String ddmmyyyy) { return null; }
    public static java.util.Date extrairDate(Object v, String sgbd) { return null; }
    public static String extrairStr(Object v) { return null; }
    public static int extrairInteiro(Object v) { return 0; }
    public static double extrairDouble(Object v) { return 0; }
    public static String formatar(String padrao, Object valor) { return null; }
    public static String formatarDecimal(String padrao, Object valor) { return null; }
    public static String mascarar(String mascara, String valor) { return null; }
    public static String desmascarar(String mascara, String valor) { return null; }
    public static double truncarValor(double valor, int casas) { return 0; }
    public static boolean isInteger(String s) { return false; }
    public static boolean isDate(String s, String sgbd) { return false; }
    public static int getAno(java.util.Date d) { return 0; }
    public static int getMes(java.util.Date d) { return 0; }
    public static int getMes(String ddmmyyyy, String sgbd) { return 0; }
    public static String getNomeMes(int mes) { return null; }
    public static String hoje() { return null; }
    public static boolean confirmado(String pergunta) { return false; }
    public static void mensagemAlerta(String msg) {  }
    public static void mensagemErro(String msg) {  }
    public static void mensagemInformacao(String msg) {  }
    public static void erro(String msg, Throwable ex) {  }
    public static void erro(String msg, String detalhe) {  }
    public static void abrirURL(String url) {  }
    public static String lerTxt(String recurso, Class origem) throws java.io.IOException { return null; }
    public static void criarArquivoTexto(String caminho, String conteudo) throws java.io.FileNotFoundException {  }
    public static void limparCampos(javax.swing.JPanel painel) {  }
    public static void buscarItemCombo(String texto, javax.swing.JComboBox combo) {  }
    public static void selecionarItemCombo(String texto, javax.swing.JComboBox combo) {  }

    public static class Texto {
        public static String alinharEsquerda(Object valor, int largura) { return null; }
        public static String alinharDireita(Object valor, int largura) { return null; }
    }
}
