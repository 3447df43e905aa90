/* Stand-in for the maker's library class eddydata.modelo.tabela.ModeloTeclas: the keys of an editable JTable call the actions the program implements, and each action's result becomes the table's state. */
package eddydata.modelo.tabela;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Keys, while browsing (NAVEGACAO): Insert inserir, Delete remover, F2/Enter or typing alterar.
 * While a row is edited (ALTERACAO): Enter/Up/Down salvar, Escape cancelar.
 */
public abstract class ModeloTeclas {

    private StatusTabela status;
    private JTable tabela;
    private Action editarOriginal;

    public abstract StatusTabela inserir();

    public abstract StatusTabela salvar();

    public abstract StatusTabela cancelar();

    public abstract StatusTabela remover();

    public abstract StatusTabela alterar();

    public StatusTabela getStatusTabela() {
        return status;
    }

    public void setStatusTabela(StatusTabela s) {
        status = s;
    }

    /** Installs the keys on the table and starts browsing. */
    public void instalar(javax.swing.JTable tabela) {
        this.tabela = tabela;
        InputMap im = tabela.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap am = tabela.getActionMap();
        ligar(im, am, KeyEvent.VK_INSERT, "ModeloTeclas.inserir");
        ligar(im, am, KeyEvent.VK_DELETE, "ModeloTeclas.remover");
        ligar(im, am, KeyEvent.VK_F2, null);
        ligar(im, am, KeyEvent.VK_ENTER, null);
        ligar(im, am, KeyEvent.VK_ESCAPE, null);
        ligar(im, am, KeyEvent.VK_UP, null);
        ligar(im, am, KeyEvent.VK_DOWN, null);
        // A typed character starts the edit before the table hands the key to the cell editor.
        tabela.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                char ch = e.getKeyChar();
                if (status == StatusTabela.NAVEGACAO && temLinhas() && ch != KeyEvent.CHAR_UNDEFINED
                        && !Character.isISOControl(ch) && !e.isControlDown() && !e.isAltDown()) {
                    invocarAlterar();
                }
            }
        });
        setStatusTabela(StatusTabela.NAVEGACAO);
    }

    public void invocarAlterar() {
        setStatusTabela(alterar());
    }

    /** Drops what the cell editor holds, then runs cancelar(). */
    public void invocarCancelar() {
        if (tabela != null && tabela.isEditing()) {
            tabela.getCellEditor().cancelCellEditing();
        }
        setStatusTabela(cancelar());
    }

    public void invocarRemover() {
        setStatusTabela(remover());
    }

    /** Puts what the cell editor holds into the row, then runs salvar(). */
    public void invocarSalvar() {
        if (tabela != null && tabela.isEditing()) {
            tabela.getCellEditor().stopCellEditing();
        }
        setStatusTabela(salvar());
    }

    private boolean temLinhas() {
        return tabela.getRowCount() > 0;
    }

    // Puts the key on an action that runs this class's part first, then the table's own action
    // for that key when there is one and it still applies.
    private void ligar(InputMap im, ActionMap am, final int tecla, String nomeNovo) {
        KeyStroke ks = KeyStroke.getKeyStroke(tecla, 0);
        Object nome = im.get(ks);
        if (nome == null) {
            nome = nomeNovo;
            im.put(ks, nome);
        }
        final Action original = am.get(nome);
        if (tecla == KeyEvent.VK_F2) {
            editarOriginal = original;
        }
        am.put(nome, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (executar(tecla) && original != null) {
                    original.actionPerformed(e);
                }
            }
        });
    }

    /** Runs the key's action; true when the table's own action must run too. */
    private boolean executar(int tecla) {
        if (status == StatusTabela.NAVEGACAO) {
            switch (tecla) {
                case KeyEvent.VK_INSERT:
                    setStatusTabela(inserir());
                    return false;
                case KeyEvent.VK_DELETE:
                    if (temLinhas()) {
                        invocarRemover();
                    }
                    return false;
                case KeyEvent.VK_F2:
                case KeyEvent.VK_ENTER:
                    if (!temLinhas()) {
                        return tecla == KeyEvent.VK_ENTER;
                    }
                    invocarAlterar();
                    // Both then open the editor of the focused cell, when it became editable.
                    if (tecla == KeyEvent.VK_ENTER && editarOriginal != null && status == StatusTabela.ALTERACAO) {
                        editarOriginal.actionPerformed(new ActionEvent(tabela, ActionEvent.ACTION_PERFORMED, null));
                    }
                    return tecla == KeyEvent.VK_F2;
                default:
                    return true;
            }
        }
        if (status == StatusTabela.ALTERACAO) {
            switch (tecla) {
                case KeyEvent.VK_ESCAPE:
                    invocarCancelar();
                    return true;
                case KeyEvent.VK_ENTER:
                    invocarSalvar();
                    return false;
                case KeyEvent.VK_UP:
                case KeyEvent.VK_DOWN:
                    invocarSalvar();
                    // Moves on only when the row was saved.
                    return status == StatusTabela.NAVEGACAO;
                default:
                    return true;
            }
        }
        return true;
    }
}
