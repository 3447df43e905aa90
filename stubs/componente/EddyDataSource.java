/* Stand-in for the maker's library class componente.EddyDataSource: holder of Query, a cursor over rows already read. */
package componente;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

public class EddyDataSource {

    public static class Query {

        private final String[] colunas;
        private final Vector<Object[]> linhas;
        private int atual = -1;

        Query(ResultSetMetaData md, Vector<Object[]> linhas) throws SQLException {
            colunas = new String[md.getColumnCount()];
            for (int i = 0; i < colunas.length; i++) {
                colunas[i] = md.getColumnLabel(i + 1);
            }
            this.linhas = linhas;
        }

        public boolean next() {
            return ++atual < linhas.size();
        }

        public int getRowCount() {
            return linhas.size();
        }

        private Object valor(int col) {
            return linhas.get(atual)[col - 1];
        }

        private Object valor(String col) {
            for (int i = 0; i < colunas.length; i++) {
                if (colunas[i].equalsIgnoreCase(col)) {
                    return valor(i + 1);
                }
            }
            throw new IllegalArgumentException("Coluna desconhecida: " + col);
        }

        private static String texto(Object v) {
            return v == null ? null : v instanceof byte[] ? new String((byte[]) v) : v.toString();
        }

        private static double numero(Object v) {
            return v == null ? 0 : v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(v.toString().trim());
        }

        public String getString(int col) {
            return texto(valor(col));
        }

        public String getString(String col) {
            return texto(valor(col));
        }

        public int getInt(int col) {
            return (int) numero(valor(col));
        }

        public int getInt(String col) {
            return (int) numero(valor(col));
        }

        public double getDouble(int col) {
            return numero(valor(col));
        }

        public double getDouble(String col) {
            return numero(valor(col));
        }

        public byte[] getBytes(int col) {
            return (byte[]) valor(col);
        }

        public java.util.Date getDate(String col) {
            return (java.util.Date) valor(col);
        }

        public Object getObject(String col) {
            return valor(col);
        }
    }
}
