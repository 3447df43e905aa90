/*
 * Shows, as a pie chart, how the organization's non-annulled payments for the current exercise
 * split among suppliers of type 1, either for the top N suppliers or for one chosen supplier, with
 * everything else lumped into one slice. The user picks a supplier by code or by name, which sets
 * fornecedor_encontrado, or types a count. The Exibir button passes those fields to createDataset,
 * turns the dataset into a chart and places it in the panel's centre. Imprimir sends the same
 * dataset, drawn as an 800x450 image, to a report, and F12 or Fechar detach the panel and return
 * the main frame to its default content.
 */
package compra.graficos;

import componente.Acesso;
import componente.EddyNumericField;
import componente.HotkeyPanel;
import componente.Util;

import compra.FrmPrincipal;
import compra.Global;

import comum.Funcao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

import relatorio.RptGraficoComparativoFornecedor;

/**
 * Extends HotkeyPanel, whose F12 hook eventoF12 is overridden below to close the panel.
 */
public class GraficoComparativoFornecedor extends HotkeyPanel {

    /**
     * Database access shared by the dataset queries, the supplier lookups and the report.
     */
    private Acesso acesso;
    private ResultSet qry;
    private JTextArea recordDisplay;
    /**
     * Main frame to hand control back to on close; it may be null, which fechar checks before
     * using it.
     */
    private FrmPrincipal principalCompra;
    /**
     * True only after a code or name lookup found a supplier. The code field is sent as a filter
     * only while this is true, and Exibir refuses to run when it is false and the count field is
     * empty.
     */
    private boolean fornecedor_encontrado;

    public GraficoComparativoFornecedor(FrmPrincipal principal, Acesso a) {
        acesso = a;
        principalCompra = principal;

        initComponents();
    }

    /**
     * Removes this panel from its parent before asking the main frame, when there is one, to show
     * its default body; the panel must still have a parent when this runs.
     */
    private void fechar() {
        this.getParent().remove(this);

        if (principalCompra != null) {
           principalCompra.exibirCorpoPadrao();
        }
    }

    /**
     * Bar renderer that colours each bar by its column index, cycling through the given palette:
     * with three colours, column 4 gets colors[4 % 3], which is colors[1]. The row is ignored, so
     * every series in one column shares a colour.
     */
    class CustomRenderer extends BarRenderer {

        private Paint[] colors;

        public CustomRenderer(final Paint[] colors) {
            this.colors = colors;
        }

        /**
         * The palette must hold at least one entry, since an empty array makes the modulo throw
         * ArithmeticException.
         */
        public Paint getItemPaint(final int row, final int column) {
            return this.colors[column % this.colors.length];
        }
    }

    
    /**
     * Builds the pie data from two queries over the same joins and filters (organization,
     * exercise, supplier type 1, payments not annulled): first the grand total, then per-supplier
     * sums ordered largest first and cut to limite rows. Each supplier becomes a slice labelled
     * with its name and its share of the grand total, truncated to two decimals. Example: a total
     * of 1000 with top two suppliers at 400 and 250 gives slices at 40% and 25% and an OUTROS
     * slice of 350, or 35%.
     */
    private static PieDataset createDataset(Acesso ac, String idSupplier, String nroFornecedores) {

        DefaultPieDataset dataset = new DefaultPieDataset();

        double vlTotal = 0;

        String sql   = "SELECT SUM(P.VALOR)" +
                       " FROM FORNECEDOR F" +
                       " INNER JOIN CONTABIL_EMPENHO E" +
                       " ON (E.ID_FORNECEDOR = F.ID_FORNECEDOR AND E.ID_ORGAO = F.ID_ORGAO)" +
                       " INNER JOIN CONTABIL_PAGAMENTO P" +
                       " ON (E.ID_REGEMPENHO=P.ID_REGEMPENHO AND P.ANULACAO = 'N')" +
                       " WHERE E.ID_ORGAO="+Util.quotarStr(Global.Orgao.id)+
                       " AND E.ID_EXERCICIO = "+Global.exercicio+
                       " AND F.ID_TIPO=1";
        ResultSet qry = ac.getQuery(sql);
        
        Vector tb = ac.getMatrizPura(qry);

        // SUM over no matching rows still returns one row holding NULL, so in that case the total
        // stays 0.
        if (((Object[]) tb.get(0))[0] != null) {
            vlTotal += new Double(((Object[]) tb.get(0))[0].toString());
        }

        // The callers pass a null count when the count field is empty, and that happens when a
        // supplier code was found instead. The query then holds that one supplier, so FIRST(1)
        // keeps it (FIRST(null) would return no rows at all).
        Integer limite = nroFornecedores != null ? Integer.valueOf(nroFornecedores.trim()) : 1;
        // An empty code means no supplier filter. Both strings must hold integers when non-empty,
        // otherwise valueOf throws NumberFormatException.
        Integer codFornecedor = idSupplier.length() > 0 ? Integer.valueOf(idSupplier.trim()) : null;

        // With a supplier filter the GROUP BY leaves at most one row, so a count above 1 changes
        // nothing there. ORDER BY 2 sorts by the summed value, so FIRST keeps the largest
        // suppliers.
        sql   = "SELECT FIRST("+limite+") F.NOME, SUM(P.VALOR)" +
                " FROM FORNECEDOR F" +
                " INNER JOIN CONTABIL_EMPENHO E" +
                " ON (E.ID_FORNECEDOR = F.ID_FORNECEDOR AND E.ID_ORGAO = F.ID_ORGAO)" +
                " INNER JOIN CONTABIL_PAGAMENTO P" +
                " ON (E.ID_REGEMPENHO=P.ID_REGEMPENHO AND P.ANULACAO = 'N')" +
                " WHERE E.ID_ORGAO="+Util.quotarStr(Global.Orgao.id)+
                  " AND E.ID_EXERCICIO = "+Global.exercicio+
                  " AND F.ID_TIPO=1"+
                  (codFornecedor != null ? " AND F.ID_FORNECEDOR="+codFornecedor:"")+
                " GROUP BY F.ID_FORNECEDOR, F.NOME"+
                " ORDER BY 2 DESC";

        qry = ac.getQuery(sql);

        tb = ac.getMatrizPura(qry);

        Object[] itm = null;
        Double d;
        String pc;

        // Running remainder: each listed supplier's sum is subtracted, so what is left after the
        // loop is the value of the OUTROS slice.
        double vlTotalAux = vlTotal;

        for (int i = 0; i < tb.size(); i++) {
            itm = (Object[]) tb.get(i);
            // Shares are taken against the grand total from the first query, not against the sum
            // of the listed rows, so the listed slices plus OUTROS add up to 100%.
            d = new Double(itm[1].toString());
            pc = Util.truncarValor(((d/vlTotal)*100), 2)+"%";
            dataset.setValue(itm[0].toString()+" - "+pc, d);
            vlTotalAux -= d;
        }

        // the remaining share goes into a single "OUTROS" slice
        pc = Util.truncarValor(((vlTotalAux/vlTotal)*100), 2)+"%";
        // OUTROS is added even when the remainder is zero, as when the listed suppliers hold all
        // the payments.
        dataset.setValue("OUTROS - "+pc, vlTotalAux);

        return dataset;
    }

    /**
     * Uses the same field rules as createDemoPanel but runs no check first: with no supplier found
     * and an empty count, createDataset gets "" and null, so the image shows the single largest
     * supplier plus OUTROS.
     */
    private void exibirRelatorio() {

        RptGraficoComparativoFornecedor r = new RptGraficoComparativoFornecedor(acesso, true,
                                                                                createChartImage(createDataset(acesso,
                                                                                                              fornecedor_encontrado ? txtCodFornecedor.getText() : "",
                                                                                                              txtNroFornecedores.getText().length() > 0 ?
                                                                                                              txtNroFornecedores.getText():null)));
        r.exibirRelatorio();
    }

    /**
     * Titled pie chart for the screen, with no legend, tooltips on and no URLs, since the slice
     * labels already carry name and percentage. Labels use an 8-point font, and a circular plot
     * keeps the pie round whatever the panel's proportions.
     */
    private JFreeChart createChart(PieDataset dataset) {

        JFreeChart chart = ChartFactory.createPieChart(
            "Comparativo de Fornecedores", dataset, false, true, false);

        chart.setBackgroundPaint(Color.white);

        PiePlot plot = (PiePlot) chart.getPlot();
        plot.setSectionOutlinesVisible(false);
        plot.setLabelFont(new Font("SansSerif", Font.PLAIN, 8));
        plot.setNoDataMessage("No data available");
        plot.setCircular(true);
        plot.setLabelGap(0.08);

        return chart;
    }

    /**
     * Uses the same plot settings as createChart but an empty title, and renders off screen to a
     * fixed 800x450 image for the report instead of returning a live chart.
     */
    private Image createChartImage(PieDataset dataset) {

        JFreeChart chart = ChartFactory.createPieChart(
            "", dataset, false, true, false);

        chart.setBackgroundPaint(Color.white);

        PiePlot plot = (PiePlot) chart.getPlot();
        plot.setSectionOutlinesVisible(false);
        plot.setLabelFont(new Font("SansSerif", Font.PLAIN, 8));
        plot.setNoDataMessage("No data available");
        plot.setCircular(true);
        plot.setLabelGap(0.08);

        return chart.createBufferedImage(800, 450);
    }

    /**
     * Builds the live chart from the current field values: the code only when a supplier was
     * found, the count only when non-empty. It wraps the chart in a ChartPanel with off-screen
     * buffering turned off. The 400x270 size is only a preference that the BorderLayout centre may
     * override.
     */
    public JPanel createDemoPanel(Acesso ac) {

        JFreeChart chart = createChart(createDataset(ac,
                                                     fornecedor_encontrado ? txtCodFornecedor.getText() : "",
                                                     txtNroFornecedores.getText().length() > 0 ?
                                                     txtNroFornecedores.getText():null));

        ChartPanel chartPanel = new ChartPanel(chart, false);

        chartPanel.setPreferredSize(new Dimension(400, 270));
        chartPanel.setVisible(true);

        return chartPanel;
    }

    /**
     * F12 closes the panel in the same way as the Fechar button.
     */
    @Override
    public void eventoF12(ActionEvent e) {
        fechar();
    }

    /**
     * Hides and detaches the panel and tolerates a missing parent, but unlike fechar it does not
     * call back into the main frame.
     */
    private void dispose(){
        setVisible(false);
        if (getParent() != null)
            getParent().remove(this);
    }

    /**
     * Name search with the default caption for the selection dialog.
     */
    private void buscarFornecedor(String nome){
        buscarFornecedor(nome,"Fornecedores similares");
    }

    /**
     * Funcao.buscarFornecedor returns the code at index 0 and the name at index 1, or null. On
     * null both fields are cleared, so the code field never keeps a value while the flag is false.
     */
    private void buscarFornecedor(String nome, String descricao) {

       String[] fornecedor = Funcao.buscarFornecedor(acesso, Global.Orgao.id, nome , descricao, null);

       if(fornecedor!=null) {
           txtCodFornecedor.setText(fornecedor[0]);
           txtFornecedor.setText(fornecedor[1]);
           fornecedor_encontrado = true;
       }else{
           txtCodFornecedor.setText("");
           txtFornecedor.setText("");
           fornecedor_encontrado = false;
       }
   }
    
   /**
    * Code lookup that returns the supplier's name, or an empty string when none matches, and
    * records the outcome in fornecedor_encontrado. The caller writes the returned text into the
    * name field.
    */
   private String buscarFornecedor(int id_fornecedor){

        String saida = Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id_fornecedor);

        if(saida!=null){
            fornecedor_encontrado = true;
            return saida;
        }

        fornecedor_encontrado = false;

        return "";
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlAbaixo = new JPanel();
        btnFechar = new JButton();
        jSeparator4 = new JSeparator();
        btnImprimir = new JButton();
        pnlTopo = new JPanel();
        jLabel9 = new JLabel();
        jSeparator7 = new JSeparator();
        lblAno = new JLabel();
        jLabel25 = new JLabel();
        jButton1 = new JButton();
        txtNroFornecedores = new EddyNumericField();
        txtCodFornecedor = new EddyNumericField();
        txtFornecedor = new JTextField();

        setBorder(BorderFactory.createLineBorder(new Color(255, 255, 255), 5));
        setLayout(new BorderLayout());

        pnlAbaixo.setBackground(new Color(255, 255, 255));
        pnlAbaixo.setPreferredSize(new Dimension(50, 40));

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnFechar.setMnemonic('F');
        btnFechar.setText("F12 - Fechar");
        btnFechar.setMaximumSize(new Dimension(90, 25));
        btnFechar.setMinimumSize(new Dimension(90, 25));
        btnFechar.setPreferredSize(new Dimension(110, 25));
        btnFechar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        jSeparator4.setBackground(new Color(238, 238, 238));
        jSeparator4.setForeground(new Color(0, 102, 0));

        btnImprimir.setBackground(new Color(204, 204, 204));
        btnImprimir.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnImprimir.setMnemonic('F');
        btnImprimir.setText("Imprimir...");
        btnImprimir.setMaximumSize(new Dimension(90, 25));
        btnImprimir.setMinimumSize(new Dimension(90, 25));
        btnImprimir.setPreferredSize(new Dimension(110, 25));
        btnImprimir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        GroupLayout pnlAbaixoLayout = new GroupLayout(pnlAbaixo);
        pnlAbaixo.setLayout(pnlAbaixoLayout);
        pnlAbaixoLayout.setHorizontalGroup(pnlAbaixoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator4, GroupLayout.DEFAULT_SIZE, 485, Short.MAX_VALUE).add(GroupLayout.TRAILING, pnlAbaixoLayout.createSequentialGroup().add(btnImprimir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, 253, Short.MAX_VALUE).add(btnFechar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));
        pnlAbaixoLayout.setVerticalGroup(pnlAbaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlAbaixoLayout.createSequentialGroup().add(jSeparator4, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlAbaixoLayout.createParallelGroup(GroupLayout.LEADING).add(btnFechar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnImprimir, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        add(pnlAbaixo, BorderLayout.SOUTH);

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 55));

        jLabel9.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel9.setText("Histórico de Compras por Fornecedor");

        jSeparator7.setBackground(new Color(238, 238, 238));
        jSeparator7.setForeground(new Color(0, 102, 0));

        lblAno.setFont(new Font("Dialog", 0, 11)); // NOI18N
        lblAno.setText("Número de Fornecedores:");

        jLabel25.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel25.setText("Fornecedor:");

        jButton1.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jButton1.setText("Exibir");
        jButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        txtNroFornecedores.setBackground(new Color(250, 250, 250));
        txtNroFornecedores.setDecimalFormat("");
        txtNroFornecedores.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // Both numeric fields are set to accept integers only, which is the form that
        // createDataset's Integer.valueOf expects.
        txtNroFornecedores.setIntegerOnly(true);
        txtNroFornecedores.setName("ID_COMPRA"); // NOI18N

        txtCodFornecedor.setBackground(new Color(250, 250, 250));
        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new Font("Dialog", 1, 11)); // NOI18N
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR"); // NOI18N
        // Leaving the code field looks up the name, and leaving the name field searches by name;
        // either path sets or clears fornecedor_encontrado.
        txtCodFornecedor.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });

        txtFornecedor.setBackground(new Color(250, 250, 250));
        txtFornecedor.setFont(new Font("Dialog", 1, 11)); // NOI18N
        txtFornecedor.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator7, GroupLayout.DEFAULT_SIZE, 485, Short.MAX_VALUE).add(pnlTopoLayout.createSequentialGroup().add(pnlTopoLayout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, pnlTopoLayout.createSequentialGroup().addContainerGap().add(jLabel25).addPreferredGap(LayoutStyle.RELATED).add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(txtFornecedor, GroupLayout.DEFAULT_SIZE, 245, Short.MAX_VALUE)).add(GroupLayout.LEADING, pnlTopoLayout.createSequentialGroup().add(jLabel9).addPreferredGap(LayoutStyle.RELATED, 44, Short.MAX_VALUE).add(lblAno, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.RELATED).add(pnlTopoLayout.createParallelGroup(GroupLayout.TRAILING).add(pnlTopoLayout.createSequentialGroup().add(jButton1).add(13, 13, 13)).add(pnlTopoLayout.createSequentialGroup().add(txtNroFornecedores, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE).addContainerGap()))));
        pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup().add(pnlTopoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel9).add(lblAno).add(txtNroFornecedores, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlTopoLayout.createSequentialGroup().addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jButton1, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED)).add(pnlTopoLayout.createSequentialGroup().addPreferredGap(LayoutStyle.RELATED).add(pnlTopoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel25).add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED))).add(jSeparator7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        add(pnlTopo, BorderLayout.NORTH);
    }//GEN-END:initComponents

    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        exibirRelatorio();
    }//GEN-LAST:event_btnImprimirActionPerformed

    private void btnFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        fechar(); 
    }//GEN-LAST:event_btnFecharActionPerformed

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // At least one criterion is required: a supplier found by a lookup or a non-empty count.
        if(!fornecedor_encontrado && txtNroFornecedores.getText().length() == 0){
            Util.mensagemAlerta("Favor, informar o fornecedor ou a quantidade de fornecedores a ser listada!");
            return;
        }

        // The chart is queried afresh from the current fields on every click, so changing a field
        // and clicking again reflects the new selection.
        JPanel j = createDemoPanel(acesso);

        // A new chart panel is added on every click in BorderLayout.CENTER. The previous chart is
        // removed first: left in the panel it would still be painted over the new one. invalidate
        // and validate then lay it out again.
        java.awt.Component anterior = ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.CENTER);
        if (anterior != null) remove(anterior);
        add(j);
        j.setVisible(true);

        invalidate();
        validate();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void txtCodFornecedorFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodFornecedorFocusLost
        // Non-integer text, including an empty field, clears the name field and the found flag
        // without a lookup.
        if (Util.isInteger(txtCodFornecedor.getText())) {
            // buscarFornecedor(int) sets the flag itself, so only the returned name needs writing
            // here. Util.isInteger guards parseInt against text it cannot parse.
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        }else{
            txtFornecedor.setText("");
            fornecedor_encontrado = false;
        }
    }//GEN-LAST:event_txtCodFornecedorFocusLost

    /**
     * Searches by whatever text is in the name field. A miss clears both the code and the name and
     * resets the flag.
     */
    private void txtFornecedorFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtFornecedorFocusLost
        buscarFornecedor(txtFornecedor.getText());
    }//GEN-LAST:event_txtFornecedorFocusLost
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnFechar;
    private JButton btnImprimir;
    private JButton jButton1;
    private JLabel jLabel25;
    private JLabel jLabel9;
    private JSeparator jSeparator4;
    private JSeparator jSeparator7;
    private JLabel lblAno;
    private JPanel pnlAbaixo;
    private JPanel pnlTopo;
    /**
     * Holds the supplier code. Its text is read directly by createDemoPanel and exibirRelatorio,
     * but only while fornecedor_encontrado is true.
     */
    private EddyNumericField txtCodFornecedor;
    private JTextField txtFornecedor;
    /**
     * Holds the count of suppliers to list. An empty field is passed on as null, which
     * createDataset turns into a limit of 1.
     */
    private EddyNumericField txtNroFornecedores;
    // End of variables declaration//GEN-END:variables
}
