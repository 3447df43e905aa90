/* Stand-in for the maker's library class eddydata.modelo.tabela.EddyTableModel, written from the program's calls. */
package eddydata.modelo.tabela;

public class EddyTableModel extends javax.swing.table.AbstractTableModel {
    public void addColumn(Column c) {  }
    public Row addRow() { return null; }
    public Row addRow(boolean b) { return null; }
    public void clearRows() {  }
    public void clearRows(boolean b) {  }
    public void removeRow(int linha) {  }
    public Row getRow(int linha) { return null; }
    public int getRowIndex(Row r) { return 0; }
    public Cell getCellAt(int linha, int coluna) { return null; }
    public int getRowCount() { return 0; }
    public int getColumnCount() { return 0; }
    public Object getValueAt(int linha, int coluna) { return null; }
    public void setValueAt(Object valor, int linha, int coluna) {  }

    public static class Column {
        public void setColumn(String titulo) {  }
        public void setAlign(int alinhamento) {  }
        public void setDataType(int sqlType) {  }
    }

    public static class Cell {
        public Object getData() { return null; }
        public void setEditable(boolean b) {  }
        public void setForeground(java.awt.Color c) {  }
    }

    public static class Row {
        public Row(int numCelulas) { }
        public Cell getCell(int i) { return null; }
        public int getCellCount() { return 0; }
        public void setCellData(int i, Object valor) {  }
        public void setRowEditable(boolean b) {  }
        public void setRowForeground(java.awt.Color c) {  }
    }

    public interface ExternalFilter {
        Object filter(EddyTableModel modelo, Object valor, int linha, int coluna);
    }
}
