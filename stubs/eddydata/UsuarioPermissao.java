/* Stand-in for the maker's library class eddydata.UsuarioPermissao: builds the permission tree from the menu bar and applies a profile's choices to the window. */
package eddydata;

import componente.Acesso;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

public class UsuarioPermissao {

    private final Permissao permissao = new Permissao();
    private FontePermissaoPadrao fonte;

    /** b: false at the program's only call; nothing here depends on it. The profile's choices come from setFontePermissao. */
    public UsuarioPermissao(boolean b, componente.Acesso acesso) {
    }

    public void setFontePermissao(FontePermissaoPadrao fonte) {
        this.fonte = fonte;
    }

    /** One item per named menu and menu item, at "Principal, <menu>, ..., <name>"; unnamed ones are no key. */
    public void criarEstrutura(javax.swing.JMenuBar menu) {
        for (Component c : menu.getComponents()) {
            adicionar(c, Permissao.RAIZ);
        }
    }

    private void adicionar(Component c, String caminhoPai) {
        String caminho = caminhoPai;
        String nome = c.getName();
        if (nome != null && nome.trim().length() > 0) {
            caminho = caminhoPai + ", " + nome.trim();
            Permissao.Item item = permissao.addItem(caminho);
            if (item.getComponentes().isEmpty()) {
                item.setDescricao(c instanceof AbstractButton ? ((AbstractButton) c).getText() : nome);
                item.addAcao('S', "Permitir", null);
                item.addAcao('N', "Bloquear", bloquear(caminho));
            }
            item.getComponentes().add(c);
        }
        if (c instanceof JMenu) {
            for (Component filho : ((JMenu) c).getMenuComponents()) {
                adicionar(filho, caminho);
            }
        }
    }

    /** Blocking an item blocks its components and those of every item below it. */
    private Permissao.Acao bloquear(final String caminho) {
        return new Permissao.Acao() {
            @Override
            public void acao() {
                for (Permissao.Item i : permissao.getItens()) {
                    if (i.getCaminho().equals(caminho) || i.getCaminho().startsWith(caminho + ", ")) {
                        for (Component c : i.getComponentes()) {
                            desabilitar(c);
                        }
                    }
                }
            }
        };
    }

    private void desabilitar(final Component c) {
        c.setEnabled(false);
        // The window turns some menus back on (after a panel closes): a blocked one stays off.
        c.addPropertyChangeListener("enabled", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent e) {
                if (Boolean.TRUE.equals(e.getNewValue())) {
                    // After the call that enabled it has finished (a nested setEnabled loops).
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            c.setEnabled(false);
                        }
                    });
                }
            }
        });
        // A dashboard link (a label) answers clicks even when disabled.
        if (!(c instanceof AbstractButton)) {
            for (MouseListener l : c.getMouseListeners()) {
                c.removeMouseListener(l);
            }
        }
    }

    public Permissao getPermissao() {
        return permissao;
    }

    /** Attaches the window's other named components (dashboard links) to the items of the same name. */
    public void aplicarEstruturaComponentes(java.awt.Container raiz) {
        for (Component c : raiz.getComponents()) {
            String nome = c.getName();
            if (nome != null && !(c instanceof JMenuBar)) {
                for (Permissao.Item i : permissao.getItens()) {
                    if (i.getNome().equals(nome.trim()) && !i.getComponentes().contains(c)) {
                        i.getComponentes().add(c);
                    }
                }
            }
            if (c instanceof Container && !(c instanceof JMenuBar)) {
                aplicarEstruturaComponentes((Container) c);
            }
        }
    }

    /** Runs, for every item, the action stored for the profile (or the item's first action when none is stored). */
    public void aplicarPermissoes() {
        for (Permissao.Item i : permissao.getItens()) {
            i.aplicar(fonte == null ? 0 : fonte.getAcao(i.getCaminho()));
        }
    }
}
