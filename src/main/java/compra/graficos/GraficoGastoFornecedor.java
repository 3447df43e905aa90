/*
 * Shows a line chart of one fiscal year's payments to suppliers, summed per month, inside a panel
 * with a title bar and a bottom bar holding "Imprimir..." and "F12 - Fechar" buttons. The
 * constructor builds the Swing layout first, then queries the database through Acesso, turns each
 * result row into a month-labelled point and adds the chart panel. Printing runs the same query
 * again and renders a separate 800x450 image that is handed to the report class. Closing removes
 * the panel from its parent and asks the main frame to show its default body. The query filters
 * come from the shared Global organ and fiscal year.
 */
package compra.graficos;

import componente.Acesso;
import componente.HotkeyPanel;
import componente.Util;

import compra.FrmPrincipal;
import compra.Global;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

import relatorio.RptGraficoGastoFornecedor;

/**
 * Extending HotkeyPanel is what routes the F12 key to the eventoF12 override below.
 */
public class GraficoGastoFornecedor extends HotkeyPanel {

    private Acesso acesso;
    private ResultSet qry;
    private JTextArea recordDisplay;
    private FrmPrincipal principalCompra;

    /**
     * initComponents must run first because it installs the BorderLayout; the chart panel is then
     * added with no constraint, which BorderLayout places in CENTER, between the title bar (NORTH)
     * and the button bar (SOUTH).
     */
    public GraficoGastoFornecedor(FrmPrincipal principal, Acesso ac) {
        this.acesso = ac;
        this.principalCompra = principal;
        initComponents();
        this.add(createDemoPanel(this.acesso));
    }

    /**
     * Removes this panel from its container, then restores the main frame's default content; when
     * no main frame was given, only the removal happens.
     */
    private void fechar() {
        getParent().remove(this);
        if (this.principalCompra != null) {
            this.principalCompra.exibirCorpoPadrao();
        }
    }

    /**
     * Bar renderer that picks a colour per column instead of per series, cycling through the array
     * with a modulo, e.g. with 3 colours column 4 gets colors[1].
     */
    class CustomRenderer extends BarRenderer {

        private Paint[] colors;

        public CustomRenderer(Paint[] colors) {
            this.colors = colors;
        }

        public Paint getItemPaint(int row, int column) {
            return this.colors[column % this.colors.length];
        }
    }

    /**
     * Creates a dataset with the monthly payments to suppliers.
     * @param ac - Acesso
     * @return The dataset.
     */
    private static CategoryDataset createDataset(Acesso ac) {
        // One series, keyed "x", with one column per month that has payments.
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        // Sums payments not flagged as cancelled (ANULACAO = 'N') on commitments of the current
        // organ and fiscal year whose supplier has ID_TIPO 1, grouped and ordered by the month
        // number in column 2. The organ id is quoted through Util.quotarStr while the year is
        // concatenated as it is.
        String sql = "SELECT SUM(P.VALOR), EXTRACT(MONTH FROM P.DATA) "
                + "FROM FORNECEDOR F "
                + "INNER JOIN CONTABIL_EMPENHO E ON (E.ID_FORNECEDOR = F.ID_FORNECEDOR AND E.ID_ORGAO = F.ID_ORGAO) "
                + "INNER JOIN CONTABIL_PAGAMENTO P ON (E.ID_REGEMPENHO=P.ID_REGEMPENHO AND P.ANULACAO = 'N') "
                + "WHERE E.ID_ORGAO=" + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO = " + Global.exercicio + " AND F.ID_TIPO=1 "
                + "GROUP BY 2 "
                + "ORDER BY 2 ASC";
        ResultSet qry = ac.getQuery(sql);
        // Each element of the returned Vector is cast to Object[] below, with index 0 holding the
        // sum and index 1 the month number, in the SELECT's column order.
        Vector tb = ac.getMatrizPura(qry);
        Object[] itm = null;
        for (int i = 0; i < tb.size(); i++) {
            itm = (Object[]) tb.get(i);
            // A row {1500.50, 3} becomes setValue(1500.5, "x", "Março"). Months without payments
            // produce no row, so they are missing from the axis rather than shown as zero, and the
            // ORDER BY is what keeps the columns in calendar order, since the dataset keeps
            // insertion order.
            dataset.setValue(new Double(itm[0].toString()), "x", getMes(itm[1].toString()));
        }
        return dataset;
    }

    /**
     * Maps 1 to 12 to Portuguese month names, e.g. "3" gives "Março". Any other number falls
     * through the switch and yields an empty string, and text that is not an integer makes
     * parseInt throw NumberFormatException.
     */
    private static String getMes(String NumeroMes) {
        int NumeroMesInt = Integer.parseInt(NumeroMes);
        String aux = "";

        switch (NumeroMesInt) {
            case 1:
                aux = "Janeiro";
                break;
            case 2:
                aux = "Fevereiro";
                break;
            case 3:
                aux = "Março";
                break;
            case 4:
                aux = "Abril";
                break;
            case 5:
                aux = "Maio";
                break;
            case 6:
                aux = "Junho";
                break;
            case 7:
                aux = "Julho";
                break;
            case 8:
                aux = "Agosto";
                break;
            case 9:
                aux = "Setembro";
                break;
            case 10:
                aux = "Outubro";
                break;
            case 11:
                aux = "Novembro";
                break;
            case 12:
                aux = "Dezembro";
                break;


        }
        return aux;
    }

    /**
     * Queries the database again instead of reusing the on-screen chart, so the printed image
     * reflects the data at the moment of printing.
     */
    private void exibirRelatorio() {
        RptGraficoGastoFornecedor r = new RptGraficoGastoFornecedor(acesso, true, createChartImage(createDataset(acesso)));
        r.exibirRelatorio();
    }

    /**
     * Creates a chart.
     *
     * @param dataset a dataset.
     *
     * @return The chart.
     */
    private JFreeChart createChart(CategoryDataset dataset) {

        // create the chart...
        JFreeChart chart = ChartFactory.createLineChart(
                "Gastos com Fornecedores", // chart title
                "Mês", // domain axis label
                "Valor Gasto", // range axis label
                dataset, // data
                PlotOrientation.VERTICAL, // orientation
                false, // include legend
                false, // tooltips?
                false // URLs?
                );
        // NOW DO SOME OPTIONAL CUSTOMISATION OF THE CHART...
        // set the background color for the chart...
        chart.setBackgroundPaint(Color.white);
        // get a reference to the plot for further customisation...
        CategoryPlot plot = chart.getCategoryPlot();

        // Shown in place of the line when the query returned no rows.
        plot.setNoDataMessage("SEM DADOS!");

        plot.setBackgroundPaint(Color.lightGray);
        plot.setRangeGridlinePaint(Color.white);
        // set the range axis to display integers only...
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        // Forces whole-number tick labels on the value axis even though the values are doubles
        // with cents.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        rangeAxis.setAutoRangeIncludesZero(true);

        // The cast holds because createLineChart installs a LineAndShapeRenderer on the plot.
        LineAndShapeRenderer renderer = (LineAndShapeRenderer) plot.getRenderer();
        // Series 0 is the only series ("x"), drawn 3 pixels wide with rounded caps and joins.
        renderer.setSeriesStroke(
                0,
                new BasicStroke(
                3.0f, BasicStroke.CAP_ROUND,
                BasicStroke.JOIN_ROUND));

        plot.setRenderer(renderer);

        // OPTIONAL CUSTOMISATION COMPLETED
        return chart;

    }

    /**
     * Repeats createChart's styling but with an empty title, and returns an 800x450 image instead
     * of a chart object. Any style change has to be made in both methods to keep the screen and
     * the printout alike.
     */
    private Image createChartImage(CategoryDataset dataset) {

        // create the chart...
        JFreeChart chart = ChartFactory.createLineChart(
                "", // chart title
                "Mês", // domain axis label
                "Valor Gasto", // range axis label
                dataset, // data
                PlotOrientation.VERTICAL, // orientation
                false, // include legend
                false, // tooltips?
                false // URLs?
                );
        // NOW DO SOME OPTIONAL CUSTOMISATION OF THE CHART...
        // set the background color for the chart...
        chart.setBackgroundPaint(Color.white);
        // get a reference to the plot for further customisation...
        CategoryPlot plot = chart.getCategoryPlot();

        plot.setNoDataMessage("SEM DADOS!");

        plot.setBackgroundPaint(Color.lightGray);
        plot.setRangeGridlinePaint(Color.white);
        // set the range axis to display integers only...
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        rangeAxis.setAutoRangeIncludesZero(true);

        LineAndShapeRenderer renderer = (LineAndShapeRenderer) plot.getRenderer();
        renderer.setSeriesStroke(
                0,
                new BasicStroke(
                3.0f, BasicStroke.CAP_ROUND,
                BasicStroke.JOIN_ROUND));

        plot.setRenderer(renderer);

        // OPTIONAL CUSTOMISATION COMPLETED
        Image returno = chart.createBufferedImage(800, 450);
        return returno;
    }

    /**
     * Creates a panel holding the chart.
     *
     * @return A panel.
     */
    public JPanel createDemoPanel(Acesso ac) {
        JFreeChart chart = createChart(createDataset(ac));
        // The false argument turns off the ChartPanel's off-screen buffer, so the chart is redrawn
        // directly on each paint.
        ChartPanel panel = new ChartPanel(chart, false);
        // Only a preferred size; in the CENTER slot the panel stretches with the container.
        panel.setPreferredSize(new Dimension(400, 270));
        panel.setVisible(true);
        return panel;
    }

    /**
     * The F12 hotkey follows the same close path as the Fechar button, matching its label.
     */
    @Override
    public void eventoF12(ActionEvent e) {
        fechar();
    }

    /**
     * Unlike fechar, this checks for a parent before removing and does not restore the main
     * frame's default body.
     */
    private void dispose() {
        setVisible(false);
        if (getParent() != null) {
            getParent().remove(this);
        }
    }

    /**
     * Builds the white NORTH title bar and the white SOUTH button bar; the chart itself is added
     * later by the constructor.
     */
    private void initComponents() {

        pnlAbaixo = new JPanel();
        btnFechar = new JButton();
        jSeparator4 = new JSeparator();
        btnImprimir = new JButton();
        pnlTopo = new JPanel();
        jLabel9 = new JLabel();
        jSeparator7 = new JSeparator();

        // A 5-pixel white line border frames the whole panel.
        setBorder(BorderFactory.createLineBorder(new Color(255, 255, 255), 5));
        setLayout(new BorderLayout());

        pnlAbaixo.setBackground(new Color(255, 255, 255));
        pnlAbaixo.setPreferredSize(new Dimension(50, 40));

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Dialog", 0, 11));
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
        btnImprimir.setFont(new Font("Dialog", 0, 11));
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
        // Separator across the full width; below it Imprimir sits at the left and a stretchable
        // gap pushes Fechar to the right edge.
        pnlAbaixoLayout.setHorizontalGroup(
                pnlAbaixoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator4, GroupLayout.DEFAULT_SIZE, 485, Short.MAX_VALUE).add(GroupLayout.TRAILING, pnlAbaixoLayout.createSequentialGroup().add(btnImprimir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, 253, Short.MAX_VALUE).add(btnFechar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));
        // Stacks the 2-pixel separator, a small gap, then both 25-pixel buttons on one row, with
        // leftover height below.
        pnlAbaixoLayout.setVerticalGroup(
                pnlAbaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlAbaixoLayout.createSequentialGroup().add(jSeparator4, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlAbaixoLayout.createParallelGroup(GroupLayout.LEADING).add(btnFechar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnImprimir, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        add(pnlAbaixo, BorderLayout.SOUTH);

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 25));

        jLabel9.setFont(new Font("Dialog", 1, 11));
        jLabel9.setText("Gastos com Fornecedores");

        jSeparator7.setBackground(new Color(238, 238, 238));
        jSeparator7.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        // The label is left-aligned, followed by a stretchable gap, and the separator spans the
        // width.
        pnlTopoLayout.setHorizontalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlTopoLayout.createSequentialGroup().add(jLabel9).addContainerGap(342, Short.MAX_VALUE)).add(jSeparator7, GroupLayout.DEFAULT_SIZE, 485, Short.MAX_VALUE));
        // Label on top, then the 2-pixel separator underneath it.
        pnlTopoLayout.setVerticalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlTopoLayout.createSequentialGroup().add(jLabel9).addPreferredGap(LayoutStyle.RELATED).add(jSeparator7, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        add(pnlTopo, BorderLayout.NORTH);

    }//GEN-END:initComponents

    /**
     * Delegates to exibirRelatorio, which does a fresh query and builds the image.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        exibirRelatorio();
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Same close path as the F12 hotkey.
     */
    private void btnFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btnFecharActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnFechar;
    private JButton btnImprimir;
    private JLabel jLabel9;
    private JSeparator jSeparator4;
    private JSeparator jSeparator7;
    private JPanel pnlAbaixo;
    private JPanel pnlTopo;
    // End of variables declaration//GEN-END:variables
}
