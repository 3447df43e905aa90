/* Stand-in for the maker's library class componente.EddyNumericField: a right-aligned number field in the Brazilian format (1.234,56). */
package componente;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class EddyNumericField extends javax.swing.JTextField {

    private static final DecimalFormatSymbols SIMBOLOS = new DecimalFormatSymbols(new Locale("pt", "BR"));

    private String padrao = "#,##0.00";
    private boolean somenteInteiro;
    private int maxDecimais = -1;
    private boolean selecionarAoFocar = true;

    public EddyNumericField() {
        setHorizontalAlignment(RIGHT);
        ((AbstractDocument) getDocument()).setDocumentFilter(new Filtro());
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (selecionarAoFocar) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            selectAll();
                        }
                    });
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                // Shows what was typed in the field's format, when it is a number.
                if (!e.isTemporary() && getText().trim().length() > 0) {
                    try {
                        setText(formatar(getDoubleValue()));
                    } catch (ParseException ex) {
                        // left as typed
                    }
                }
            }
        });
    }

    /** DecimalFormat pattern of the display; "" shows whole numbers without grouping. */
    public void setDecimalFormat(String pattern) {
        padrao = pattern == null ? "" : pattern;
    }

    /** Only digits can be typed. */
    public void setIntegerOnly(boolean b) {
        somenteInteiro = b;
    }

    /** Most decimals that can be typed after the comma. */
    public void setMaximumFractionDigits(int n) {
        maxDecimais = n;
    }

    public void setSelectAllOnFocus(boolean b) {
        selecionarAoFocar = b;
    }

    /** Shows the value in the field's format. */
    public void setValue(double v) {
        setText(formatar(v));
    }

    /** The number typed; 0 when the field is empty. */
    public Double getDoubleValue() throws java.text.ParseException {
        String texto = getText().trim();
        if (texto.isEmpty()) {
            return 0.0;
        }
        DecimalFormat f = new DecimalFormat("#,##0.###", SIMBOLOS);
        ParsePosition pos = new ParsePosition(0);
        Number n = f.parse(texto, pos);
        if (n == null || pos.getIndex() != texto.length()) {
            throw new ParseException("Número inválido: " + texto, pos.getErrorIndex() < 0 ? pos.getIndex() : pos.getErrorIndex());
        }
        return n.doubleValue();
    }

    private String formatar(double v) {
        DecimalFormat f = new DecimalFormat(padrao.isEmpty() || somenteInteiro ? "0" : padrao, SIMBOLOS);
        return f.format(v);
    }

    /** Keeps the text numeric: digits, and unless integer-only one comma, dots and a leading minus. */
    private class Filtro extends DocumentFilter {

        @Override
        public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
            replace(fb, offset, 0, string, attr);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
            StringBuilder s = new StringBuilder();
            if (text != null) {
                for (char ch : text.toCharArray()) {
                    if (Character.isDigit(ch) || (!somenteInteiro && (ch == ',' || ch == '.' || ch == '-'))) {
                        s.append(ch);
                    }
                }
            }
            String atual = fb.getDocument().getText(0, fb.getDocument().getLength());
            String novo = atual.substring(0, offset) + s + atual.substring(offset + length);
            // Typed characters are checked; text set by the program is only cleaned.
            if (!somenteInteiro && s.length() == 1) {
                int virgula = novo.indexOf(',');
                if (virgula != novo.lastIndexOf(',') || novo.lastIndexOf('-') > 0) {
                    return;
                }
                if (maxDecimais >= 0 && virgula >= 0 && novo.length() - virgula - 1 > maxDecimais) {
                    return;
                }
            }
            fb.replace(offset, length, s.toString(), attrs);
        }
    }
}
