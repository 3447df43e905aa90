/* Stand-in for the maker's library class eddydata.modelo.tabela.EddyTableModel: a table model of Columns (title, alignment, java.sql.Types code) and Rows of Cells (data, editable flag, text colour). */
package eddydata.modelo.tabela;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingConstants;

public class EddyTableModel extends javax.swing.table.AbstractTableModel {

    private final List<Column> colunas = new ArrayList<Column>();
    private final List<Row> linhas = new ArrayList<Row>();

    public void addColumn(Column c) {
        colunas.add(c);
        for (Row r : linhas) {
            r.getCell(colunas.size() - 1);
        }
        fireTableStructureChanged();
    }

    /** The definition of a column. */
    public Column getColumn(int coluna) {
        return colunas.get(coluna);
    }

    /** Appends an empty row (telling the table) and returns it. */
    public Row addRow() {
        return addRow(true);
    }

    /** Appends an empty row; with false the table is not told (call fireTableDataChanged after). */
    public Row addRow(boolean avisar) {
        Row r = new Row(colunas.size());
        linhas.add(r);
        if (avisar) {
            fireTableRowsInserted(linhas.size() - 1, linhas.size() - 1);
        }
        return r;
    }

    public void clearRows() {
        clearRows(true);
    }

    /** Removes every row; with false the table is not told. */
    public void clearRows(boolean avisar) {
        linhas.clear();
        if (avisar) {
            fireTableDataChanged();
        }
    }

    public void removeRow(int linha) {
        linhas.remove(linha);
        fireTableRowsDeleted(linha, linha);
    }

    public Row getRow(int linha) {
        return linhas.get(linha);
    }

    /** Index of the row, or -1. */
    public int getRowIndex(Row r) {
        for (int i = 0; i < linhas.size(); i++) {
            if (linhas.get(i) == r) {
                return i;
            }
        }
        return -1;
    }

    public Cell getCellAt(int linha, int coluna) {
        return linhas.get(linha).getCell(coluna);
    }

    @Override
    public int getRowCount() {
        return linhas.size();
    }

    @Override
    public int getColumnCount() {
        return colunas.size();
    }

    @Override
    public String getColumnName(int coluna) {
        String titulo = colunas.get(coluna).getColumn();
        return titulo == null ? "" : titulo;
    }

    /** Boolean for BOOLEAN/BIT columns (checkboxes), Object otherwise (values are often text). */
    @Override
    public Class<?> getColumnClass(int coluna) {
        int tipo = colunas.get(coluna).getDataType();
        return tipo == Types.BOOLEAN || tipo == Types.BIT ? Boolean.class : Object.class;
    }

    @Override
    public boolean isCellEditable(int linha, int coluna) {
        return existe(linha) && getCellAt(linha, coluna).isEditable();
    }

    /** The cell's data; null for a row already removed without telling the table. */
    @Override
    public Object getValueAt(int linha, int coluna) {
        return existe(linha) ? getCellAt(linha, coluna).getData() : null;
    }

    boolean existe(int linha) {
        return linha >= 0 && linha < linhas.size();
    }

    @Override
    public void setValueAt(Object valor, int linha, int coluna) {
        getCellAt(linha, coluna).setData(valor);
        fireTableCellUpdated(linha, coluna);
    }

    public static class Column {

        private String titulo;
        private int alinhamento = SwingConstants.LEFT;
        private int tipo = Types.VARCHAR;

        /** Column title. */
        public void setColumn(String titulo) {
            this.titulo = titulo;
        }

        public String getColumn() {
            return titulo;
        }

        /** SwingConstants.LEFT, CENTER or RIGHT. */
        public void setAlign(int alinhamento) {
            this.alinhamento = alinhamento;
        }

        public int getAlign() {
            return alinhamento;
        }

        /** java.sql.Types code, used to show and edit the values. */
        public void setDataType(int sqlType) {
            this.tipo = sqlType;
        }

        public int getDataType() {
            return tipo;
        }
    }

    public static class Cell {

        private Object dado;
        private boolean editavel;
        private java.awt.Color cor;

        public Object getData() {
            return dado;
        }

        public void setData(Object dado) {
            this.dado = dado;
        }

        public boolean isEditable() {
            return editavel;
        }

        public void setEditable(boolean b) {
            editavel = b;
        }

        /** Text colour; null = the table's. */
        public java.awt.Color getForeground() {
            return cor;
        }

        public void setForeground(java.awt.Color c) {
            cor = c;
        }
    }

    public static class Row {

        private final List<Cell> celulas = new ArrayList<Cell>();

        /** A row with that many empty, read-only cells. */
        public Row(int numCelulas) {
            for (int i = 0; i < numCelulas; i++) {
                celulas.add(new Cell());
            }
        }

        public Cell getCell(int i) {
            while (celulas.size() <= i) {
                celulas.add(new Cell());
            }
            return celulas.get(i);
        }

        public int getCellCount() {
            return celulas.size();
        }

        public void setCellData(int i, Object valor) {
            getCell(i).setData(valor);
        }

        /** Makes every cell (not) editable. */
        public void setRowEditable(boolean b) {
            for (Cell c : celulas) {
                c.setEditable(b);
            }
        }

        /** Text colour of every cell; null = the table's. */
        public void setRowForeground(java.awt.Color c) {
            for (Cell cel : celulas) {
                cel.setForeground(c);
            }
        }
    }

    /** Converts a value on its way into a cell: returns what the cell stores. */
    public interface ExternalFilter {

        Object filter(EddyTableModel modelo, Object valor, int linha, int coluna);
    }
}
