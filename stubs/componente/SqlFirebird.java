/*
 * Part of the stand-in data layer: rewrites the SQL Server forms that the program's SQL still uses
 * outside its Firebird branches into Firebird's dialect, just before a statement runs.
 */
package componente;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SqlFirebird {

    private static final Pattern TEXTO = Pattern.compile("'(?:[^']|'')*'");

    static String traduzir(String sql) {
        // string literals are set aside so that no rule touches their content
        List<String> textos = new ArrayList<String>();
        Matcher m = TEXTO.matcher(sql);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            textos.add(m.group());
            m.appendReplacement(sb, "\u0001" + (textos.size() - 1) + "\u0002");
        }
        m.appendTail(sb);
        String s = sb.toString();

        s = s.replaceAll("(?i)\\(\\s*NOLOCK\\s*\\)", "");
        s = funcao(s, "MONTH", 1);
        s = funcao(s, "YEAR", 1);
        s = funcao(s, "SUBSTRING", 3);
        s = funcao(s, "CONVERT", 2);
        s = s.replaceAll("\\+(\\s*\u0001)", "||$1").replaceAll("(\u0002\\s*)\\+", "$1||");
        s = ordemAposUnion(s);

        m = Pattern.compile("\u0001(\\d+)\u0002").matcher(s);
        sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(textos.get(Integer.parseInt(m.group(1)))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Rewrites each call NOME(args) that has the given number of top-level arguments. */
    private static String funcao(String s, String nome, int nArgs) {
        Matcher m = Pattern.compile("(?i)(?<![\\w$.])" + nome + "\\s*\\(").matcher(s);
        int inicio = 0;
        StringBuilder out = new StringBuilder();
        while (m.find(inicio)) {
            int abre = m.end() - 1;
            int fecha = fechamento(s, abre);
            List<String> args = fecha < 0 ? null : argumentos(s.substring(abre + 1, fecha));
            out.append(s, inicio, m.start());
            if (fecha < 0 || args.size() != nArgs) {
                out.append(s, m.start(), m.end());
                inicio = m.end();
                continue;
            }
            for (int i = 0; i < args.size(); i++) {
                args.set(i, funcao(args.get(i).trim(), nome, nArgs));
            }
            if (nome.equals("MONTH") || nome.equals("YEAR")) {
                out.append("EXTRACT(").append(nome).append(" FROM ").append(args.get(0)).append(")");
            } else if (nome.equals("SUBSTRING")) {
                out.append("SUBSTRING(").append(args.get(0)).append(" FROM ").append(args.get(1)).append(" FOR ").append(args.get(2)).append(")");
            } else {
                out.append("CAST(").append(args.get(1)).append(" AS ").append(args.get(0)).append(")");
            }
            inicio = fecha + 1;
        }
        return out.append(s.substring(inicio)).toString();
    }

    private static int fechamento(String s, int abre) {
        int nivel = 0;
        for (int i = abre; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '(') {
                nivel++;
            } else if (c == ')' && --nivel == 0) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> argumentos(String s) {
        List<String> args = new ArrayList<String>();
        int nivel = 0, inicio = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '(') {
                nivel++;
            } else if (c == ')') {
                nivel--;
            } else if (c == ',' && nivel == 0) {
                args.add(s.substring(inicio, i));
                inicio = i + 1;
            }
        }
        args.add(s.substring(inicio));
        return args;
    }

    /** After a UNION Firebird orders only by position: each ORDER BY name becomes its place in the first SELECT list. */
    private static String ordemAposUnion(String s) {
        if (!Pattern.compile("(?i)\\bUNION\\b").matcher(s).find()) {
            return s;
        }
        Matcher ordem = Pattern.compile("(?is)\\bORDER\\s+BY\\s+([^()]*)$").matcher(s);
        Matcher lista = Pattern.compile("(?is)^\\s*SELECT\\s+(?:DISTINCT\\s+)?(.*?)\\bFROM\\b").matcher(s);
        if (!ordem.find() || !lista.find()) {
            return s;
        }
        List<String> colunas = argumentos(lista.group(1));
        StringBuilder novos = new StringBuilder();
        for (String item : argumentos(ordem.group(1))) {
            String[] partes = item.trim().split("\\s+", 2);
            String nome = partes[0];
            for (int i = 0; i < colunas.size(); i++) {
                String col = colunas.get(i).trim();
                String alias = col.replaceAll("(?is)^.*\\s(?:AS\\s+)?(\\w+)$", "$1");
                String semTabela = nome.replaceAll("^\\w+\\.", "");
                if (col.equalsIgnoreCase(nome) || alias.equalsIgnoreCase(nome) || alias.equalsIgnoreCase(semTabela)) {
                    nome = String.valueOf(i + 1);
                    break;
                }
            }
            novos.append(novos.length() > 0 ? ", " : "").append(nome).append(partes.length > 1 ? " " + partes[1] : "");
        }
        return s.substring(0, ordem.start(1)) + novos;
    }
}
