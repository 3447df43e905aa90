/*
 * Lists the purchase orders of one órgão and exercício whose EXCLUIDA flag is 'S', and sends the
 * rows the user selects to RptOrdem, either straight to print or to preview. The constructor
 * stores the session values, builds the widgets, installs the four-column model and only then
 * loads the rows, because preencherTabela writes into dadosTabela and that model must already sit
 * on tblPrincipal. Printing reads the OF numbers back from the first model column of the selected
 * rows and turns them into an IN list for the report query. The F5, F6 and F7 handlers and the
 * three buttons lead to the same two actions: closing, or ok with the preview flag.
 */
package compra;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptOrdem;

/**
 * Emissão de OF cancelada: lists the removed OFs (EXCLUIDA = 'S') of the órgão and exercício, and
 * prints or previews the chosen ones through RptOrdem, marked as cancelled.
 */
public class DlgImprimirCompraCancelada extends HotkeyDialog {

    /**
     * Source of the database connection for the list query and, through RptOrdem, for the report.
     */
    private Acesso acesso;
    /**
     * orgao and exercicio filter both queries; orgao is bound as text and exercicio as an integer.
     */
    private String orgao;
    private int exercicio;
    private String usuario;
    /**
     * Footer text, passed unchanged to RptOrdem.
     */
    private String rodape;
    /**
     * Created by iniciarTabelaPrincipal and null before that, so preencherTabela and ok must not
     * run earlier.
     */
    private EddyTableModel dadosTabela;

    public DlgImprimirCompraCancelada(Acesso acesso, String orgao, int exercicio, String usuario, String rodape) {
        super(null, true);
        this.acesso = acesso;
        this.orgao = orgao;
        this.exercicio = exercicio;
        this.usuario = usuario;
        this.rodape = rodape;
        // Order matters: initComponents creates tblPrincipal, iniciarTabelaPrincipal sets its
        // model, and preencherTabela fills that model.
        initComponents();
        centralizar();
        iniciarTabelaPrincipal();
        preencherTabela();
    }

    /**
     * Reloads the list with one row per removed OF. Its total is the sum of the item values, less
     * the discount, plus the IPI, with each null read as zero: items of 100.00 and 50.00, a
     * discount of 10.00 and IPI of 5.00 give 145.00. An OF with no items still appears because the
     * item join is a LEFT JOIN, and its total is then just IPI minus discount.
     */
    private void preencherTabela() {
        // Empties the model first so that a reload does not append to the old rows.
        dadosTabela.clearRows(false);
        String sql = "SELECT C.ID_COMPRA, C.DATA, F.NOME, SUM(COALESCE(I.VALOR, 0.00)) - COALESCE(C.VL_DESCONTO, 0.00) + COALESCE(C.VL_IPI, 0.00) FROM COMPRA C\n"
            + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n"
            + "LEFT JOIN COMPRA_ITEM I ON I.ID_COMPRA = C.ID_COMPRA AND I.ID_EXERCICIO = C.ID_EXERCICIO AND I.ID_ORGAO = C.ID_ORGAO\n"
            + "WHERE C.ID_ORGAO = ? AND C.ID_EXERCICIO = ? AND C.EXCLUIDA = 'S'\n"
            + "GROUP BY C.ID_COMPRA, C.DATA, F.NOME, C.VL_DESCONTO, C.VL_IPI\n"
            + "ORDER BY C.ID_COMPRA";
        try {
            PreparedStatement ps = acesso.getEddyConexao().prepareStatement(sql);
            try {
                ps.setString(1, orgao);
                ps.setInt(2, exercicio);
                ResultSet rs = ps.executeQuery();
                // i counts the rows added so far, so each addRow appends at index i; this relies
                // on the model being empty after clearRows.
                for (int i = 0; rs.next(); i++) {
                    dadosTabela.addRow();
                    dadosTabela.setValueAt(rs.getObject(1), i, 0);
                    dadosTabela.setValueAt(Util.parseSqlToBrDate(rs.getDate(2)), i, 1);
                    dadosTabela.setValueAt(rs.getString(3), i, 2);
                    dadosTabela.setValueAt(Util.parseSqlToBrFloat(rs.getDouble(4)), i, 3);
                }
            } finally {
                // The finally closes the statement, and with it its ResultSet, even when the query
                // or the row filling throws.
                ps.close();
            }
        } catch (SQLException ex) {
            // On failure the rows already added remain, and the refresh below still runs.
            Util.erro("Falha ao obter as ordens de fornecimento canceladas.", ex);
        }
        // One change event after the loop makes the table redraw all rows at once.
        dadosTabela.fireTableDataChanged();
    }

    /**
     * titulos, alinhamentos and tipos are parallel by index, and tamanhoColunas follows the same
     * order. A new column needs an entry in all four arrays, or the width loop reads past the end
     * of tamanhoColunas. The column order must also match the setValueAt indexes in
     * preencherTabela.
     */
    private void iniciarTabelaPrincipal() {
        dadosTabela = new EddyTableModel();
        String titulos[] = {"O. F.", "Data", "Fornecedor", "Valor total"};
        int alinhamentos[] = {SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.RIGHT};
        int tipos[] = {Types.INTEGER, Types.DATE, Types.VARCHAR, Types.NUMERIC};
        for (int i = 0; i < titulos.length; i++) {
            EddyTableModel.Column c = new EddyTableModel.Column();
            c.setColumn(titulos[i]);
            c.setAlign(alinhamentos[i]);
            c.setDataType(tipos[i]);
            dadosTabela.addColumn(c);
        }
        tblPrincipal.setModel(dadosTabela);
        tblPrincipal.setFont(new Font("Dialog", Font.PLAIN, 11));
        int tamanhoColunas[] = {60, 80, 300, 100};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            // Each column gets its own EddyTableCellRenderer instance together with its preferred
            // width.
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }

    /**
     * Prints (visualizar false) or previews the selected OFs. The OF SQL is RptOrdem's 57 columns,
     * as in CompraMnu, restricted to the removed OFs chosen.
     */
    private void ok(boolean visualizar) {
        // The selected indexes are used directly as model rows when the OF numbers are read below.
        int linhas[] = tblPrincipal.getSelectedRows();
        if (linhas.length == 0) {
            Util.mensagemAlerta("Selecione as ordens de fornecimento a imprimir!");
            return;
        }
        // Joins the OF numbers with commas, so selecting OFs 12, 15 and 20 gives "12, 15, 20".
        String ids = "";
        for (int i = 0; i < linhas.length; i++) {
            ids += (i == 0 ? "" : ", ") + Util.extrairInteiro(dadosTabela.getValueAt(linhas[i], 0));
        }
        // Returns one row per OF item, ordered by OF and then by item. COMPRA_ITEM and
        // CONTABIL_FICHA_DESPESA are inner joins, so an OF with no items or no matching ficha
        // yields no rows and is left out of the report. The other lookups are left joins and may
        // leave their columns null. The órgão, exercício and EXCLUIDA conditions repeat the list
        // filter, so only OFs of this kind can be printed.
        String sql = " SELECT C.ID_COMPRA, C.DATA, C.VENCIMENTO, C.ID_FICHA, C.TIPO_COMPRA, \n" +
            "C.ID_MODALIDADE, D.ID_DESPESA, D.NOME, S.ID_DESPESA, S.NOME, \n" +
            "F.ID_FORNECEDOR, F.NOME, F.ENDERECO, F.BAIRRO, F.CIDADE, F.ESTADO, \n" +
            "F.CPF_CNPJ, U.ID_UNIDADE, U.NOME, E.ID_UNIDADE, E.NOME, \n" +
            "IC.QUANTIDADE, IC.UNIDADE, IC.ID_MATERIAL, case when M.ID_MATERIAL \n" +
            "is null then IC.DESCRICAO else M.NOME end as DESCRICAO, \n" +
            "IC.VL_UNITARIO, IC.VALOR, F.ID_TIPO, C.VL_DESCONTO, C.OPERADOR, C.ID_RCMS, \n" +
            "C.ID_PROCESSO, C.ID_LICITACAO, \n" +
            "C.VL_IPI, F.NUMERO, F.CEP, F.FONE_DDD, F.FONE, DE.NOME, R.OBSERVACAO, \n " +
            " coalesce( concat(c.id_prazo,  '-', cp.descricao), r.prazo)  as prazo, \n" +
            "C.NUMERO_IMPRESSO, C.ID_EXERCICIO, F.FAX, C.ID_CONTRATO, ES.LOCAL_ENTREGA, C.ATA_REGISTRO, \n" +
            "C.OBSERVACAO as OBSERVACAO2, F.FEBRABAN, F.BANCO_AGENCIA, F.BANCO_CONTA, F.E_MAIL, \n" +
            "M.DESCRICAO as DESCRICAO_DETALHADA, PREV_PGTO, R.PLACA_VEICULO, PR.ID_PROJETO, PR.NOME AS PROJETO\n" +
            "FROM COMPRA C \n" +
            "INNER JOIN COMPRA_ITEM IC ON IC.ID_COMPRA = C.ID_COMPRA AND \n" +
            "IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO \n" +
            "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA \n" +
            "AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO \n" +
            "LEFT JOIN CONTABIL_DESPESA D ON  D.ID_REGDESPESA = FH.ID_REGDESPESA \n" +
            "LEFT JOIN CONTABIL_DESPESA S ON  S.ID_REGDESPESA = C.ID_SUBELEMENTO \n" +
            "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO \n" +
            "LEFT JOIN CONTABIL_UNIDADE E ON  E.ID_UNIDADE = FH.ID_UNIDADE AND E.ID_EXERCICIO = FH.ID_EXERCICIO \n" +
            "LEFT JOIN CONTABIL_UNIDADE U ON  U.ID_UNIDADE = E.ID_PARENTE AND U.ID_EXERCICIO = E.ID_EXERCICIO \n" +
            "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO \n" +
            "LEFT JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = IC.ID_MATERIAL \n" +
            "LEFT JOIN ESTOQUE_DESTINO DE ON DE.ID_DESTINO = R.ID_DESTINO \n" +
            "LEFT JOIN ESTOQUE ES ON ES.ID_ESTOQUE = R.ID_ESTOQUE \n" +
            "LEFT JOIN CONTABIL_CONTRATO_PRAZO CP ON CP.ID_PRAZO = C.ID_PRAZO AND CP.ID_ORGAO = C.ID_ORGAO \n" +
            "LEFT JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_ORGAO = FH.ID_ORGAO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO \n" +
            // RptOrdem only takes the SQL text: the values go in as the program's other OF queries do
            "WHERE C.ID_ORGAO = " + Util.quotarStr(orgao) +
            "\n AND C.ID_EXERCICIO = " + exercicio +
            "\n AND C.EXCLUIDA = 'S'" +
            "\n AND C.ID_COMPRA IN (" + ids + ")" +
            "\nORDER BY C.ID_COMPRA, IC.ID_ITEMCOMPRA";

        // The three Global parameter flags are read when the report is built, not when the dialog
        // opens.
        RptOrdem rpt = new RptOrdem(acesso, visualizar, sql, exercicio, orgao, usuario, rodape, this,
                Global.utilizarCondPgto, Global.prazoPgto, Global.modelo2OF, true);
        // Both exception types are reported the same way, and the dialog still closes afterwards,
        // so a failed print means reopening it.
        try {
            rpt.exibirRelatorio();
        } catch (ParseException ex) {
            Util.erro("Falha ao gerar relat\u00f3rio!", ex);
        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relat\u00f3rio!", ex);
        }
        // the viewer is a frame of its own: a modal dialog left open would block it
        dispose();
    }

    /**
     * Same action as the Cancelar button: closes without printing.
     */
    protected void eventoF5() {
        dispose();
    }

    /**
     * Same as the Imprimir button: ok(false) prints without a preview.
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * Same as the Visualizar button: ok(true) opens the preview.
     */
    protected void eventoF7() {
        ok(true);
    }

    /**
     * Builds three panels in a BorderLayout: title and icon at the top, the scrolled table in the
     * centre, and the separator with the buttons at the bottom. pack then sizes the dialog to
     * their preferred sizes.
     */
    private void initComponents() {
        pnlTopo = new JPanel();
        labTitulo = new JLabel();
        labSubtitulo = new JLabel();
        labIcone = new JLabel();
        pnlCorpo = new JPanel();
        scrlPrincipal = new JScrollPane();
        tblPrincipal = new JTable();
        pnlBaixo = new JPanel();
        jSeparator1 = new JSeparator();
        btnImprimir = new JButton();
        btnVisualizar = new JButton();
        btnCancelar = new JButton();

        // Closing from the window frame disposes the dialog, the same as Cancelar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        pnlTopo.setBackground(new Color(0xededed));
        pnlTopo.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("EMISS\u00c3O DE OF CANCELADA");
        labSubtitulo.setFont(new Font("Dialog", 0, 12));
        labSubtitulo.setText("Selecione as ordens de fornecimento canceladas");
        // The image is read from the classpath; if it is missing, getResource returns null and the
        // ImageIcon constructor throws.
        labIcone.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup().addContainerGap()
                .add(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(labSubtitulo))
                .addPreferredGap(LayoutStyle.RELATED, 100, Short.MAX_VALUE).add(labIcone).addContainerGap()));
        pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup().addContainerGap()
                .add(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlTopoLayout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(labSubtitulo))
                    .add(labIcone, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap()));
        getContentPane().add(pnlTopo, BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(0xffffff));
        // The table sits in a scroll pane, which also shows its column header.
        scrlPrincipal.setViewportView(tblPrincipal);
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup().addContainerGap()
                .add(scrlPrincipal, GroupLayout.DEFAULT_SIZE, 540, Short.MAX_VALUE).addContainerGap()));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup().addContainerGap()
                .add(scrlPrincipal, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE).addContainerGap()));
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        jSeparator1.setBackground(new Color(0xeeeeee));
        jSeparator1.setForeground(new Color(0xb7cee4));
        btnImprimir.setFont(new Font("Dialog", 0, 11));
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ok(false);
            }
        });
        btnVisualizar.setFont(new Font("Dialog", 0, 11));
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ok(true);
            }
        });
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        // The 200-pixel flexible gap takes up extra width, which keeps the three buttons pushed to
        // the right edge.
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 564, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup().addContainerGap(200, Short.MAX_VALUE)
                .add(btnImprimir).addPreferredGap(LayoutStyle.RELATED).add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap()));
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE).add(btnImprimir).add(btnVisualizar).add(btnCancelar))
                .addContainerGap()));
        getContentPane().add(pnlBaixo, BorderLayout.SOUTH);
        pack();
    }

    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private JSeparator jSeparator1;
    private JLabel labIcone;
    private JLabel labSubtitulo;
    private JLabel labTitulo;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    private JScrollPane scrlPrincipal;
    /**
     * Its initial default model is replaced by dadosTabela in iniciarTabelaPrincipal.
     */
    private JTable tblPrincipal;
}
