/* Stand-in for the maker's library class eddydata.Permissao: the permission tree, items addressed by a path of component names, each with lettered actions. */
package eddydata;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Permissao {

    /** First element of every path: the menu bar's items are "Principal, <menu>, <item>". */
    static final String RAIZ = "Principal";

    private final Map<String, Item> itens = new LinkedHashMap<String, Item>();

    /** Adds, or finds when it exists, the item at caminho (names separated by commas). */
    public Item addItem(String caminho) {
        String c = normalizar(caminho);
        Item i = itens.get(c);
        if (i == null) {
            i = new Item(c);
            itens.put(c, i);
        }
        return i;
    }

    Collection<Item> getItens() {
        return itens.values();
    }

    /** "Principal,X , Y" and "Principal, X, Y" are the same path. */
    static String normalizar(String caminho) {
        StringBuilder sb = new StringBuilder();
        for (String parte : caminho.split(",")) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(parte.trim());
        }
        return sb.toString();
    }

    public interface Acao {
        void acao();
    }

    public static class Item {

        private final String caminho;
        private String descricao;
        // Code -> label and code -> action, in the order added; the first is the default.
        private final Map<Character, String> descricoes = new LinkedHashMap<Character, String>();
        private final Map<Character, Acao> acoes = new LinkedHashMap<Character, Acao>();
        private final List<Component> componentes = new ArrayList<Component>();

        Item(String caminho) {
            this.caminho = caminho;
        }

        String getCaminho() {
            return caminho;
        }

        /** Last name of the path: the component name this item stands for. */
        String getNome() {
            return caminho.substring(caminho.lastIndexOf(',') + 1).trim();
        }

        List<Component> getComponentes() {
            return componentes;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public void addAcao(char codigo, String descricao, Acao acao) {
            descricoes.put(codigo, descricao);
            acoes.put(codigo, acao);
        }

        /** Runs the action of codigo; an unknown code (none stored) runs the first action added. */
        void aplicar(char codigo) {
            if (acoes.isEmpty()) {
                return;
            }
            Acao a = acoes.containsKey(codigo) ? acoes.get(codigo) : acoes.values().iterator().next();
            if (a != null) {
                a.acao();
            }
        }

        @Override
        public String toString() {
            return descricao == null ? caminho : descricao;
        }
    }
}
