/* Stand-in for the maker's library class componente.EddyNumericField, written from the program's calls. */
package componente;

public class EddyNumericField extends javax.swing.JTextField {
    public void setDecimalFormat(String pattern) {  }
    public void setIntegerOnly(boolean b) {  }
    public void setMaximumFractionDigits(int n) {  }
    public void setSelectAllOnFocus(boolean b) {  }
    public void setValue(double v) {  }
    public Double getDoubleValue() throws java.text.ParseException { return null; }
}
