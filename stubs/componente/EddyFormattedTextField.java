/* Stand-in for the maker's library class componente.EddyFormattedTextField: a text field with an input mask ('#' = digit, other characters literal, e.g. "##/##/####"). */
package componente;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class EddyFormattedTextField extends javax.swing.JTextField {

    private String mask;

    public EddyFormattedTextField() {
        ((AbstractDocument) getDocument()).setDocumentFilter(new Filtro());
    }

    /** Sets the mask; the current text is laid out again in it. */
    public void setMask(String mask) {
        this.mask = mask == null || mask.isEmpty() ? null : mask;
        setText(getText());
    }

    public String getMask() {
        return mask;
    }

    // Puts the digits of the text in the mask's '#' places, with the literals between them;
    // a literal is written only when a digit follows it, so erasing works backwards.
    private String aplicarMascara(String texto) {
        StringBuilder digitos = new StringBuilder();
        for (char ch : texto.toCharArray()) {
            if (Character.isDigit(ch)) {
                digitos.append(ch);
            }
        }
        StringBuilder saida = new StringBuilder();
        StringBuilder literais = new StringBuilder();
        int d = 0;
        for (int i = 0; i < mask.length() && d < digitos.length(); i++) {
            char m = mask.charAt(i);
            if (m == '#') {
                saida.append(literais).append(digitos.charAt(d++));
                literais.setLength(0);
            } else {
                literais.append(m);
            }
        }
        return saida.toString();
    }

    private class Filtro extends DocumentFilter {

        @Override
        public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
            replace(fb, offset, 0, string, attr);
        }

        @Override
        public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
            // Erasing a lone literal erases the digit before it too.
            if (mask != null && length == 1 && offset > 0 && !Character.isDigit(fb.getDocument().getText(offset, 1).charAt(0))) {
                offset--;
                length++;
            }
            replace(fb, offset, length, "", null);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
            if (mask == null) {
                fb.replace(offset, length, text, attrs);
                return;
            }
            String atual = fb.getDocument().getText(0, fb.getDocument().getLength());
            String novo = atual.substring(0, offset) + (text == null ? "" : text) + atual.substring(offset + length);
            String mascarado = aplicarMascara(novo);
            if (!mascarado.equals(atual)) {
                fb.replace(0, atual.length(), mascarado, attrs);
                // The caret goes back after the same digits it followed.
                int digitos = 0;
                String antes = novo.substring(0, Math.min(novo.length(), offset + (text == null ? 0 : text.length())));
                for (char ch : antes.toCharArray()) {
                    if (Character.isDigit(ch)) {
                        digitos++;
                    }
                }
                int pos = 0;
                while (pos < mascarado.length() && digitos > 0) {
                    if (Character.isDigit(mascarado.charAt(pos++))) {
                        digitos--;
                    }
                }
                setCaretPosition(pos);
            }
        }
    }
}
