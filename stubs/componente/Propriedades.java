/* Stand-in for the maker's library class componente.Propriedades: a key=value settings file (acesso.ini). */
package componente;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Propriedades {

    private final String arquivo;
    // Keeps the file's order when it is written back.
    private final Map<String, String> valores = new LinkedHashMap<>();

    public Propriedades(String arquivo) {
        this.arquivo = arquivo;
    }

    /**
     * Reads "chave=valor" lines (UTF-8); blank lines and lines starting with # or ; are skipped.
     * Backslashes are kept as typed, so Windows paths need no escaping.
     */
    public void carregar() throws java.io.IOException {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(arquivo), StandardCharsets.UTF_8))) {
            valores.clear();
            String linha;
            while ((linha = r.readLine()) != null) {
                String l = linha.trim();
                int i = l.indexOf('=');
                if (l.isEmpty() || l.startsWith("#") || l.startsWith(";") || i <= 0) {
                    continue;
                }
                valores.put(l.substring(0, i).trim(), l.substring(i + 1).trim());
            }
        }
    }

    /** Writes every key back as "chave=valor" lines. */
    public void salvar() throws java.io.IOException {
        try (PrintWriter w = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo), StandardCharsets.UTF_8))) {
            for (Map.Entry<String, String> e : valores.entrySet()) {
                w.print(e.getKey() + "=" + e.getValue() + "\n");
            }
            if (w.checkError()) {
                throw new IOException("Falha ao gravar " + arquivo);
            }
        }
    }

    /** The value, or null when the key is missing. */
    public String getProperty(String chave) {
        return valores.get(chave);
    }

    public String getProperty(String chave, String padrao) {
        String v = valores.get(chave);
        return v == null ? padrao : v;
    }

    public void setProperty(String chave, String valor) {
        valores.put(chave, valor == null ? "" : valor);
    }
}
