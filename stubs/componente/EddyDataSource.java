/* Stand-in for the maker's library class componente.EddyDataSource, written from the program's calls. */
package componente;

public class EddyDataSource {


    public static class Query {
        public boolean next() { return false; }
        public int getRowCount() { return 0; }
        public String getString(int col) { return null; }
        public String getString(String col) { return null; }
        public int getInt(int col) { return 0; }
        public int getInt(String col) { return 0; }
        public double getDouble(int col) { return 0; }
        public double getDouble(String col) { return 0; }
        public byte[] getBytes(int col) { return null; }
        public java.util.Date getDate(String col) { return null; }
        public Object getObject(String col) { return null; }
    }
}
