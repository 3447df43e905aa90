/* Stand-in for the maker's library class componente.Util, written from the program's calls. */
package componente;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class Util {

    private static final Locale BRASIL = new Locale("pt", "BR");
    private static final String[] MESES = {"Janeiro", "Fevereiro", "Março", "Abril", "Maio", "Junho",
        "Julho", "Agosto", "Setembro", "Outubro", "Novembro", "Dezembro"};

    // ---------- SQL literals ----------

    /** 'texto' with inner quotes doubled; NULL for null. */
    public static String quotarStr(Object v) {
        if (v == null) {
            return "NULL";
        }
        return "'" + v.toString().replace("'", "''") + "'";
    }

    /** NULL for null or blank text, else quoted like quotarStr. */
    public static String parseSqlStr(Object v) {
        if (v == null || v.toString().trim().isEmpty()) {
            return "NULL";
        }
        return quotarStr(v);
    }

    /** The integer's digits, or NULL for null, blank or non-integer text. */
    public static String parseSqlInt(Object v) {
        if (v instanceof Number) {
            return String.valueOf(((Number) v).longValue());
        }
        if (v == null) {
            return "NULL";
        }
        try {
            return String.valueOf(Long.parseLong(v.toString().trim()));
        } catch (NumberFormatException ex) {
            return "NULL";
        }
    }

    /**
     * Quoted ISO literal 'yyyy-MM-dd' (Firebird reads it unambiguously; it would take 'dd/mm/yyyy'
     * month first). Accepts a Date, a "dd/MM/yyyy" text or a database value; NULL when null or not a
     * date.
     */
    public static String parseSqlDate(Object data, String sgbd) {
        Date d = paraDate(data);
        if (d == null) {
            return "NULL";
        }
        return "'" + new SimpleDateFormat("yyyy-MM-dd").format(d) + "'";
    }

    // ---------- dates ----------

    /** "dd/MM/yyyy" from a Date, a "yyyy-MM-dd..." text or a "dd/MM/yyyy" text; "" for null. */
    public static String parseSqlToBrDate(Object data) {
        if (data == null) {
            return "";
        }
        Date d = paraDate(data);
        if (d == null) {
            return data.toString();
        }
        return new SimpleDateFormat("dd/MM/yyyy").format(d);
    }

    /** Number → "1.234,56"; null → "0,00". */
    public static String parseSqlToBrFloat(Object valor) {
        return formatarDecimal("#,##0.00", valor == null ? Double.valueOf(0) : valor);
    }

    /** "dd/MM/yyyy HH:mm:ss". */
    public static String parseSqlToBrTimestamp(Date d) {
        if (d == null) {
            return "";
        }
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(d);
    }

    /** "dd/MM/yyyy" → Date; null when the text is not a valid date. */
    public static Date parseBrStrToDate(String ddmmyyyy) {
        if (ddmmyyyy == null || !ddmmyyyy.trim().matches("\\d{2}/\\d{2}/\\d{4}")) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        f.setLenient(false);
        try {
            return f.parse(ddmmyyyy.trim());
        } catch (ParseException ex) {
            return null;
        }
    }

    /** "1.234,56" → 1234.56; blank → 0; other text throws NumberFormatException. */
    public static double parseBrStrToDouble(String s) {
        if (s == null || s.trim().isEmpty()) {
            return 0;
        }
        return Double.parseDouble(s.trim().replace(".", "").replace(",", "."));
    }

    /** "dd/MM/yyyy" → "yyyy-MM-dd" without quotes; null when not a date. */
    public static String parseBrStrToSqlDate(String ddmmyyyy) {
        return brToJavaDate(ddmmyyyy);
    }

    /** "dd/MM/yyyy" → "yyyy-MM-dd"; null when not a date. */
    public static String brToJavaDate(String ddmmyyyy) {
        Date d = parseBrStrToDate(ddmmyyyy);
        return d == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    /** Database value (Date, "yyyy-MM-dd..." or "dd/MM/yyyy" text) → Date; null otherwise. */
    public static Date extrairDate(Object v, String sgbd) {
        return paraDate(v);
    }

    public static int getAno(Date d) {
        return campo(d, Calendar.YEAR);
    }

    /** Month 1-12; 0 for null. */
    public static int getMes(Date d) {
        return d == null ? 0 : campo(d, Calendar.MONTH) + 1;
    }

    /** Month 1-12 of a "dd/MM/yyyy" text; 0 when not a date. */
    public static int getMes(String ddmmyyyy, String sgbd) {
        return getMes(parseBrStrToDate(ddmmyyyy));
    }

    /** "Janeiro" … "Dezembro"; "" outside 1-12. */
    public static String getNomeMes(int mes) {
        return mes >= 1 && mes <= 12 ? MESES[mes - 1] : "";
    }

    /** Today as "dd/MM/yyyy". */
    public static String hoje() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    /** "dd/MM/yyyy" text that is a real date. */
    public static boolean isDate(String s, String sgbd) {
        return parseBrStrToDate(s) != null;
    }

    // ---------- values ----------

    /** toString, "" for null. */
    public static String extrairStr(Object v) {
        return v == null ? "" : v.toString();
    }

    /** int value; 0 for null or text that is not a number. */
    public static int extrairInteiro(Object v) {
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v == null) {
            return 0;
        }
        String s = v.toString().trim();
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException ex) {
            return (int) extrairDouble(s);
        }
    }

    /** double value; 0 for null or text that is not a number ("1.234,56" accepted too). */
    public static double extrairDouble(Object v) {
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (v == null) {
            return 0;
        }
        String s = v.toString().trim();
        try {
            return s.contains(",") ? parseBrStrToDouble(s) : Double.parseDouble(s);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** DecimalFormat pattern with Brazilian symbols: formatar("0000", 7) → "0007". */
    public static String formatar(String padrao, Object valor) {
        return formatarDecimal(padrao, valor);
    }

    /** Same as formatar ("#,##0.00" → "1.234,56", half up); "" for null. */
    public static String formatarDecimal(String padrao, Object valor) {
        if (valor == null) {
            return "";
        }
        DecimalFormat f = new DecimalFormat(padrao, new DecimalFormatSymbols(BRASIL));
        f.setRoundingMode(RoundingMode.HALF_UP);
        if (valor instanceof Number) {
            return f.format(valor);
        }
        return f.format(extrairDouble(valor));
    }

    /**
     * Puts the letters and digits of the value into the '#' places of the mask:
     * mascarar("##.##.##", "010203") → "01.02.03". Stops where the value ends; characters beyond
     * the mask follow its last separator ("#.#.##.##", "3390300" → "3.3.90.30.0").
     */
    public static String mascarar(String mascara, String valor) {
        if (valor == null) {
            return "";
        }
        String chars = valor.replaceAll("[^\\p{L}\\p{N}]", "");
        StringBuilder sb = new StringBuilder();
        int i = 0;
        String separador = "";
        for (int m = 0; m < mascara.length() && i < chars.length(); m++) {
            char c = mascara.charAt(m);
            if (c == '#') {
                sb.append(chars.charAt(i++));
            } else {
                sb.append(c);
                separador = String.valueOf(c);
            }
        }
        if (i < chars.length()) {
            sb.append(separador).append(chars.substring(i));
        }
        return sb.toString();
    }

    /** Removes the mask's literal characters: desmascarar(".", "1.234,56") → "1234,56". */
    public static String desmascarar(String mascara, String valor) {
        if (valor == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : valor.toCharArray()) {
            if (c == '#' || mascara.indexOf(c) < 0) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Drops the digits beyond casas (toward minus infinity, so that the callers' "x + 0.005"
     * rounds to cents for negative balances too).
     */
    public static double truncarValor(double valor, int casas) {
        return BigDecimal.valueOf(valor).setScale(casas, RoundingMode.FLOOR).doubleValue();
    }

    /** Text Integer.parseInt accepts. */
    public static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    // ---------- messages ----------

    public static boolean confirmado(String pergunta) {
        return JOptionPane.showConfirmDialog(null, pergunta, "Confirmação",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }

    public static void mensagemAlerta(String msg) {
        JOptionPane.showMessageDialog(null, msg, "Atenção", JOptionPane.WARNING_MESSAGE);
    }

    public static void mensagemErro(String msg) {
        JOptionPane.showMessageDialog(null, msg, "Erro", JOptionPane.ERROR_MESSAGE);
    }

    public static void mensagemInformacao(String msg) {
        JOptionPane.showMessageDialog(null, msg, "Informação", JOptionPane.INFORMATION_MESSAGE);
    }

    public static void erro(String msg, Throwable ex) {
        if (ex != null) {
            ex.printStackTrace();
        }
        erro(msg, ex == null ? "" : (ex.getMessage() != null ? ex.getMessage() : ex.toString()));
    }

    public static void erro(String msg, String detalhe) {
        mensagemErro(detalhe == null || detalhe.isEmpty() ? msg : msg + "\n" + detalhe);
    }

    // ---------- files and desktop ----------

    /** Opens the address in the desktop browser; a message when that cannot be done here. */
    public static void abrirURL(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mensagemAlerta("Não foi possível abrir o endereço " + url);
    }

    /** Classpath resource (relative to origem) as UTF-8 text; IOException when missing. */
    public static String lerTxt(String recurso, Class origem) throws IOException {
        try (InputStream in = origem.getResourceAsStream(recurso)) {
            if (in == null) {
                throw new FileNotFoundException("Recurso não encontrado: " + recurso);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /** Writes the text in ISO-8859-1, one byte per character, so fixed-width records stay aligned. */
    public static void criarArquivoTexto(String caminho, String conteudo) throws FileNotFoundException {
        try (PrintWriter w = new PrintWriter(new OutputStreamWriter(new FileOutputStream(caminho), StandardCharsets.ISO_8859_1))) {
            w.print(conteudo);
            if (w.checkError()) {
                throw new UncheckedIOException(new IOException("Falha ao gravar " + caminho));
            }
        }
    }

    // ---------- Swing ----------

    /** Empties the text fields and clears the combo selections inside the panel. */
    public static void limparCampos(JPanel painel) {
        limpar(painel);
    }

    /** Selects the first item whose text starts with the given text; none when nothing matches. */
    public static void buscarItemCombo(String texto, JComboBox combo) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object item = combo.getItemAt(i);
            if (item != null && texto != null && item.toString().startsWith(texto)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        combo.setSelectedIndex(-1);
    }

    /** Selects the item whose value (CampoValor id, Valor value) equals the text; none otherwise. */
    public static void selecionarItemCombo(String texto, JComboBox combo) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object item = combo.getItemAt(i);
            Object valor = item;
            if (item instanceof CampoValor) {
                valor = ((CampoValor) item).getId();
            } else if (item instanceof eddydata.sql.Valor) {
                valor = ((eddydata.sql.Valor) item).getValor();
            }
            if (valor != null && valor.toString().equals(texto)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        combo.setSelectedIndex(-1);
    }

    // ---------- helpers ----------

    private static Date paraDate(Object v) {
        if (v instanceof Date) {
            return (Date) v;
        }
        if (v == null) {
            return null;
        }
        String s = v.toString().trim();
        if (s.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            try {
                return f.parse(s.substring(0, 10));
            } catch (ParseException ex) {
                return null;
            }
        }
        return parseBrStrToDate(s);
    }

    private static int campo(Date d, int campo) {
        if (d == null) {
            return 0;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(campo);
    }

    private static void limpar(Container c) {
        for (Component filho : c.getComponents()) {
            if (filho instanceof JTextComponent) {
                ((JTextComponent) filho).setText("");
            } else if (filho instanceof JComboBox) {
                ((JComboBox) filho).setSelectedIndex(-1);
            } else if (filho instanceof Container) {
                limpar((Container) filho);
            }
        }
    }

    public static class Texto {

        /** The value ("" for null) padded with spaces on the right, or cut, to exactly largura. */
        public static String alinharEsquerda(Object valor, int largura) {
            String s = ajustar(valor, largura);
            return s + " ".repeat(largura - s.length());
        }

        /** The value padded with spaces on the left, or cut, to exactly largura. */
        public static String alinharDireita(Object valor, int largura) {
            String s = ajustar(valor, largura);
            return " ".repeat(largura - s.length()) + s;
        }

        private static String ajustar(Object valor, int largura) {
            String s = valor == null ? "" : valor.toString();
            return s.length() > largura ? s.substring(0, largura) : s;
        }
    }
}
