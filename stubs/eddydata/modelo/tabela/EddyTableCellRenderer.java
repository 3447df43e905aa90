/* Stand-in for the maker's library class eddydata.modelo.tabela.EddyTableCellRenderer: draws an EddyTableModel cell with its column's alignment, its own text colour, and numbers/dates formatted by the column's data type. */
package eddydata.modelo.tabela;

import java.awt.Component;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class EddyTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer {

    private static final DecimalFormatSymbols SIMBOLOS = new DecimalFormatSymbols(new Locale("pt", "BR"));

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Back to the table's colours; a cell colour set below would otherwise stay for the next cell.
        setForeground(null);
        setBackground(null);
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        TableModel modelo = table.getModel();
        if (modelo instanceof EddyTableModel && row >= 0) {
            EddyTableModel eddy = (EddyTableModel) modelo;
            int linha = table.convertRowIndexToModel(row);
            int coluna = table.convertColumnIndexToModel(column);
            EddyTableModel.Column c = eddy.getColumn(coluna);
            setHorizontalAlignment(c.getAlign());
            setText(formatar(value, c.getDataType()));
            java.awt.Color cor = eddy.existe(linha) ? eddy.getCellAt(linha, coluna).getForeground() : null;
            if (cor != null) {
                setForeground(cor);
            }
        }
        return this;
    }

    // Numbers and dates are shown the Brazilian way; text is shown as it is.
    private static String formatar(Object valor, int tipo) {
        if (valor == null) {
            return "";
        }
        if (valor instanceof java.util.Date) {
            boolean hora = tipo == Types.TIMESTAMP || valor instanceof java.sql.Timestamp;
            return new SimpleDateFormat(hora ? "dd/MM/yyyy HH:mm:ss" : "dd/MM/yyyy").format((java.util.Date) valor);
        }
        if (valor instanceof Number) {
            switch (tipo) {
                case Types.NUMERIC:
                case Types.DECIMAL:
                case Types.DOUBLE:
                case Types.FLOAT:
                case Types.REAL:
                    return new DecimalFormat("#,##0.00", SIMBOLOS).format(valor);
                default:
                    return valor.toString();
            }
        }
        if (valor instanceof Boolean) {
            return (Boolean) valor ? "Sim" : "Não";
        }
        return valor.toString();
    }
}
