/*
 * Shows a line chart of the monthly sums of non-annulled payments per supplier, filtered by
 * Global.Orgao.id and Global.exercicio, and sends a rendered copy of it to a report. The user
 * either resolves one supplier, by code or by name search when a field loses focus, or types how
 * many top suppliers to rank. The lookups set the shared flag fornecedor_encontrado, which the
 * Exibir handler, createDemoPanel and exibirRelatorio read to choose the argument mode of
 * createDataset. createDataset runs the SQL and fills a category dataset keyed by supplier name
 * and month name; createChart wraps it for the screen and createChartImage renders an 800x450
 * image for the report.
 */
package compra.graficos;

import componente.Acesso;
import componente.HotkeyPanel;
import componente.Util;

import compra.FrmPrincipal;
import compra.Global;

import comum.Funcao;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Paint;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JPanel;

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

import relatorio.RptGraficoComprasFornecedor;

public class GraficoComprasFornecedor extends HotkeyPanel
{
    /*
     * CONSTRUTOR
     */
    public GraficoComprasFornecedor(FrmPrincipal principal, Acesso a)
    {
        // Both references are stored before the widgets are built; acesso is the connection that
        // the report, the Exibir handler and the supplier lookups pass on, and principalCompra is
        // read only by fechar.
        acesso = a;
        principalCompra = principal;
        
        // Builds every widget field; until it returns, the text fields are null, so no handler or
        // chart method may run before it.
        initComponents();
    }
    private Acesso acesso;
    
    private ResultSet qry;
    private javax.swing.JTextArea recordDisplay;
    private FrmPrincipal principalCompra;
    /**
     * True only after the last code or name lookup found a supplier. Typing a new code without
     * leaving the field keeps the old value, so the chart and report use whatever the last lookup
     * decided.
     */
    private boolean fornecedor_encontrado;
    
    /**
     * Detaches this panel and, when a main frame was given, asks it to show its default body
     * again. getParent() is used directly, so this must run only while the panel sits inside a
     * container.
     */
    private void fechar()
    {
        getParent().remove(this);
        if (principalCompra != null)
        {
            principalCompra.exibirCorpoPadrao();
        }
    }
    
    /**
     * Bar renderer that paints each item by its category column, cycling through the given paints.
     * With three paints, column 4 gets colors[4 % 3] = colors[1]. The row is ignored, so every
     * series shares a column's colour. The array must hold at least one paint, since a zero length
     * makes the modulo throw ArithmeticException.
     */
    class CustomRenderer extends BarRenderer 
    {
        private Paint[] colors;

        public CustomRenderer(final Paint[] colors) 
        {
            this.colors = colors;
        }

        public Paint getItemPaint(final int row, final int column) 
        {
            return this.colors[column % this.colors.length];
        }
    }
    
    /**
     * Returns a dataset whose rows are supplier names and whose columns are month names, each
     * value being the sum paid to that supplier in that month. A non-null count with a blank
     * supplier code picks the top-N mode; any other combination charts the single code given, and
     * a non-blank code wins even when a count is also passed.
     */
    private static CategoryDataset createDataset(Acesso ac, String idSupplier, String nroFornecedores) 
    {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        Vector<String> FornecedorCod = new Vector(); 
        String inStr = "(";
        
        
        // idSupplier must be non-null here because its length is read even when the count is null.
        if (nroFornecedores != null && idSupplier.length() == 0)
        {
            // Ranks suppliers of type 1 by their total paid, largest first, and FIRST(n) keeps
            // only the top n. The count is parsed with Integer.parseInt, so non-numeric text
            // throws NumberFormatException before any query runs.
            String sql =       "SELECT FIRST(" +  Integer.parseInt(nroFornecedores.trim()) + ") F.ID_FORNECEDOR, SUM(P.VALOR)" +
                                    " FROM FORNECEDOR F INNER JOIN CONTABIL_EMPENHO E ON (E.ID_FORNECEDOR = F.ID_FORNECEDOR AND E.ID_ORGAO = F.ID_ORGAO) " +
                                            "INNER JOIN CONTABIL_PAGAMENTO P ON (E.ID_REGEMPENHO=P.ID_REGEMPENHO AND P.ANULACAO = 'N') "+
                                    " WHERE E.ID_ORGAO="+Util.quotarStr(Global.Orgao.id)+" AND E.ID_EXERCICIO = "+ Global.exercicio+ " "+
                                            "AND F.ID_TIPO=1 GROUP BY F.ID_FORNECEDOR, F.NOME ORDER BY 2 DESC";   

             // This local qry is separate from the qry field, which nothing here assigns.
             ResultSet qry = ac.getQuery(sql);
             Vector tb = ac.getMatrizPura(qry);
             if (tb.size() == 0) return dataset;

             // Collects the first column, the supplier id, of each ranked row into the IN list,
             // for example "(12, 7, 30, " before the tail is cut.
             for (int i = 0; i < tb.size(); i++)
             {
                inStr += ((Object[]) tb.get(i))[0].toString() +", ";
             }
             // Cuts off the trailing ", " and closes the list, so "(12, 7, 30, " becomes "(12, 7,
             // 30)". The list is never empty here: when the ranking query returns no rows, the
             // empty dataset is returned above.
             inStr = inStr.substring(0,inStr.length()-2) + ")";
        }
        else inStr +=  (idSupplier.trim().length() == 0 ? "" : String.valueOf(Integer.parseInt(idSupplier.trim())))+")";

        
        // Same joins and filters as the ranking query, but grouped also by month, so each row is
        // one supplier in one month. ORDER BY 4 ASC feeds the months in calendar order, and
        // because the dataset keeps columns in the order first added, the category axis runs from
        // January onward.
        String sql =        "SELECT F.ID_FORNECEDOR, F.NOME, SUM(P.VALOR), EXTRACT(MONTH FROM P.DATA) " +
                                    " FROM FORNECEDOR F INNER JOIN CONTABIL_EMPENHO E ON (E.ID_FORNECEDOR = F.ID_FORNECEDOR AND E.ID_ORGAO = F.ID_ORGAO) " +
                                         "INNER JOIN CONTABIL_PAGAMENTO P ON (E.ID_REGEMPENHO=P.ID_REGEMPENHO AND P.ANULACAO = 'N') "+
                                    " WHERE E.ID_ORGAO="+Util.quotarStr(Global.Orgao.id)+" AND E.ID_EXERCICIO = "+ Global.exercicio+ " "+
                                         "AND F.ID_FORNECEDOR in "+inStr+" AND F.ID_TIPO=1 GROUP BY F.ID_FORNECEDOR, F.NOME, 4 ORDER BY 4 ASC";   
        ResultSet qry = ac.getQuery(sql);
        Vector tb = ac.getMatrizPura(qry);

        Object[] itm = null;
        // Each row sets value SUM(P.VALOR) under row key NOME and column key getMes(month). A
        // later row with the same name and month replaces the earlier value, so two suppliers
        // sharing a name collapse into one series.
        for (int i = 0; i < tb.size(); i++)
        {
           itm = (Object[]) tb.get(i);
           dataset.setValue(new Double(itm[2].toString()), itm[1].toString(),(getMes(itm[3].toString())));
        }

       return dataset;
   }
    
   /**
    * Maps a month number to its Portuguese name, for example "3" to "Março". Any number outside 1
    * to 12 yields "", and non-numeric text throws NumberFormatException.
    */
   private static String getMes(String NumeroMes)
   {
       int NumeroMesInt = Integer.parseInt(NumeroMes);
       String aux = "";
       switch(NumeroMesInt)
       {
           case 1: aux = "Janeiro"; break;
           case 2: aux = "Fevereiro"; break;
           case 3: aux = "Março"; break;
           case 4: aux = "Abril"; break;
           case 5: aux = "Maio"; break;
           case 6: aux = "Junho"; break;
           case 7: aux = "Julho"; break;
           case 8: aux = "Agosto"; break;
           case 9: aux = "Setembro"; break;
           case 10: aux = "Outubro"; break;
           case 11: aux = "Novembro"; break;
           case 12: aux = "Dezembro"; break;
       }
       return aux;
   }
   
   private void exibirRelatorio()
    {
        // The report rebuilds the dataset from the current field values instead of reusing what is
        // on screen, so its image follows whatever the fields hold at print time. An empty count
        // becomes null, which selects single-supplier mode in createDataset. A code that no lookup
        // found gives way to a typed count.
        RptGraficoComprasFornecedor r = new RptGraficoComprasFornecedor(acesso, true, createChartImage(createDataset(acesso, fornecedor_encontrado || txtNroFornecedores.getText().length() == 0 ? txtCodFornecedor.getText() : "", txtNroFornecedores.getText().length() > 0? txtNroFornecedores.getText() : null)));
        // The report receives an image already rendered by createChartImage; nothing on the screen
        // changes.
        r.exibirRelatorio();
    }
   
   
   
    /**
     * Builds the on-screen chart from a dataset built by createDataset. It differs from
     * createChartImage only by its empty title and by returning the chart itself.
     */
    private JFreeChart createChart(final CategoryDataset dataset)
    {
        // Arguments after the orientation turn the legend on and tooltips and URLs off; the legend
        // is what names each supplier's line.
        final JFreeChart chart = ChartFactory.createLineChart("", "Mês", "Valor Pago", dataset, PlotOrientation.VERTICAL, true, false, false);

        chart.setBackgroundPaint(Color.white);


        final CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();
        plot.setNoDataMessage("SEM DADOS!");
        plot.setBackgroundPaint(Color.lightGray);
        plot.setRangeGridlinePaint(Color.white);

        final NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        // Integer tick units keep the value axis on whole numbers, and including zero anchors it
        // at the bottom even when every sum is large.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        rangeAxis.setAutoRangeIncludesZero(true);
        
        
        // createLineChart installs a LineAndShapeRenderer on the plot, which this cast relies on.
        final LineAndShapeRenderer renderer = (LineAndShapeRenderer) plot.getRenderer();
        // Gives the first N series a 3-pixel line, N being the typed count or 1 when the field is
        // empty. With a count of 5, series 0 to 4 get the thick stroke. A resolved supplier
        // charted alongside a typed count still uses the count here.
        for ( int i=0; i<Integer.parseInt((txtNroFornecedores.getText().length()==0?"1":txtNroFornecedores.getText())); i++)
            renderer.setSeriesStroke(
            i, new BasicStroke(
                3.0f, BasicStroke.CAP_BUTT, 
                BasicStroke.JOIN_ROUND
            )
        );       
        
        // Puts the renderer just configured back on the plot before the chart is returned.
        plot.setRenderer(renderer);
        return chart;
    }
    
    
    /**
     * Same construction as createChart, with the title "Compras por Fornecedor" added, since the
     * report image has no surrounding screen heading.
     */
    private Image createChartImage(final CategoryDataset dataset)
    {
        final JFreeChart chart = ChartFactory.createLineChart("Compras por Fornecedor", "Mês", "Valor Pago", dataset, PlotOrientation.VERTICAL, true, false, false);

        chart.setBackgroundPaint(Color.white);


        final CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();
        plot.setNoDataMessage("SEM DADOS!");
        plot.setBackgroundPaint(Color.lightGray);
        plot.setRangeGridlinePaint(Color.white);

        final NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        rangeAxis.setAutoRangeIncludesZero(true);
        
        
        final LineAndShapeRenderer renderer = (LineAndShapeRenderer) plot.getRenderer();
        for ( int i=0; i<Integer.parseInt((txtNroFornecedores.getText().length()==0?"1":txtNroFornecedores.getText())); i++)
            renderer.setSeriesStroke(
            i, new BasicStroke(
                3.0f, BasicStroke.CAP_BUTT, 
                BasicStroke.JOIN_ROUND
            )
        );       
        
        plot.setRenderer(renderer);
        // Renders the chart off-screen at 800 by 450 pixels; the image is independent of the
        // panel's size.
        return chart.createBufferedImage(800, 450);
    }
   
    /**
     * Builds a fresh chart panel from the current field values. When a supplier was found its code
     * is passed, otherwise "" with the count, so createDataset ranks the top N.
     */
    public JPanel createDemoPanel(Acesso ac) 
    {
        // Called by the Exibir handler only after it checked that a supplier was found or a count
        // was typed.
        JFreeChart chart = createChart(createDataset(ac,  fornecedor_encontrado ? txtCodFornecedor.getText() : "", txtNroFornecedores.getText().length() > 0? txtNroFornecedores.getText() : null));
        ChartPanel chartPanel = new ChartPanel(chart, false);
        // 400 by 270 is only a preferred size; placed in the BorderLayout centre, the panel is
        // stretched to the free space.
        chartPanel.setPreferredSize(new Dimension(400, 270));
        chartPanel.setVisible(true);
        return chartPanel;
        
    }

    /**
     * F12 handler, matching the "F12 - Fechar" button label; it closes the panel exactly as the
     * Fechar button does.
     */
    public void eventoF12(java.awt.event.ActionEvent e)
    {
        fechar();
    }
    /**
     * Hides and detaches the panel, but unlike fechar it checks for a missing container and does
     * not ask the main frame to show its default body.
     */
    private void dispose()
    {
        this.setVisible(false);
        if (this.getParent() != null)
        {
            this.getParent().remove(this);
        }
    }    
    
    /**
     * Name search with "Fornecedores similares" as the description passed on to
     * Funcao.buscarFornecedor.
     */
    private void buscarFornecedor(String nome)
    {
        buscarFornecedor(nome, "Fornecedores similares");        
    }
    
    /**
     * Resolves a supplier from a name fragment. A non-null result supplies the code at index 0 and
     * the name at index 1; a null result clears both fields and the found flag, so Exibir then
     * requires a count.
     */
    private void buscarFornecedor(String nome, String descricao)
    {
        // The lookup is limited to Global.Orgao.id, the same filter the chart queries apply.
        String[] fornecedor = Funcao.buscarFornecedor(acesso.getEddyConexao(), Global.Orgao.id, nome, descricao, null);
        if (fornecedor != null)
        {
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
            fornecedor_encontrado = true;
        }
        else
        {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
            fornecedor_encontrado = false;
        }          
    }
        
    /**
     * Looks up a supplier name by numeric code, returning the name and setting the found flag, or
     * returning "" and clearing it when nothing matches. The caller writes the result into the
     * name field.
     */
    private String buscarFornecedor(int id_fornecedor)
    {
        String saida = Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id_fornecedor);
        if (saida != null)
        {
            fornecedor_encontrado = true;
            return saida;
        }
        fornecedor_encontrado = false;
        return "";
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents()
    {
        pnlAbaixo = new javax.swing.JPanel();
        btnFechar = new javax.swing.JButton();
        jSeparator4 = new javax.swing.JSeparator();
        btnImprimir = new javax.swing.JButton();
        pnlTopo = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        jSeparator7 = new javax.swing.JSeparator();
        lblAno = new javax.swing.JLabel();
        jLabel25 = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        txtNroFornecedores = new componente.EddyNumericField();
        txtCodFornecedor = new componente.EddyNumericField();
        txtFornecedor = new javax.swing.JTextField();

        // A 5-pixel white border frames the whole panel; the BorderLayout holds the button bar at
        // SOUTH, the filter bar at NORTH and the chart at CENTER.
        setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 255, 255), 5));
        setLayout(new java.awt.BorderLayout());

        pnlAbaixo.setBackground(new java.awt.Color(255, 255, 255));
        pnlAbaixo.setPreferredSize(new java.awt.Dimension(50, 40));

        btnFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnFechar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnFechar.setMnemonic('F');
        btnFechar.setText("F12 - Fechar");
        btnFechar.setMaximumSize(new java.awt.Dimension(90, 25));
        btnFechar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnFechar.setPreferredSize(new java.awt.Dimension(110, 25));
        // Fechar delegates to fechar, the same path as the F12 handler.
        btnFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        jSeparator4.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator4.setForeground(new java.awt.Color(0, 102, 0));

        btnImprimir.setBackground(new java.awt.Color(204, 204, 204));
        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnImprimir.setMnemonic('F');
        btnImprimir.setText("Imprimir...");
        btnImprimir.setMaximumSize(new java.awt.Dimension(90, 25));
        btnImprimir.setMinimumSize(new java.awt.Dimension(90, 25));
        btnImprimir.setPreferredSize(new java.awt.Dimension(110, 25));
        // Imprimir rebuilds the dataset from the current fields and opens the report.
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        // Bottom bar: a separator line on top, Imprimir on the left and Fechar pushed to the right
        // by a stretchable gap.
        org.jdesktop.layout.GroupLayout pnlAbaixoLayout = new org.jdesktop.layout.GroupLayout(pnlAbaixo);
        pnlAbaixo.setLayout(pnlAbaixoLayout);
        pnlAbaixoLayout.setHorizontalGroup(
            pnlAbaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 485, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlAbaixoLayout.createSequentialGroup()
                .add(btnImprimir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 253, Short.MAX_VALUE)
                .add(btnFechar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlAbaixoLayout.setVerticalGroup(
            pnlAbaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlAbaixoLayout.createSequentialGroup()
                .add(jSeparator4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlAbaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(btnFechar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlAbaixo, java.awt.BorderLayout.SOUTH);

        pnlTopo.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo.setPreferredSize(new java.awt.Dimension(100, 55));

        jLabel9.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel9.setText("Histórico de Compras por Fornecedor");

        jSeparator7.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator7.setForeground(new java.awt.Color(0, 102, 0));

        lblAno.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        lblAno.setText("Número de Fornecedores:");

        jLabel25.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel25.setText("Fornecedor:");

        jButton1.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jButton1.setText("Exibir");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        // Integer-only input keeps this count parseable by Integer.parseInt in createDataset and
        // in the stroke loops.
        txtNroFornecedores.setBackground(new java.awt.Color(250, 250, 250));
        txtNroFornecedores.setDecimalFormat("");
        txtNroFornecedores.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtNroFornecedores.setIntegerOnly(true);
        txtNroFornecedores.setName("ID_COMPRA"); // NOI18N

        txtCodFornecedor.setBackground(new java.awt.Color(250, 250, 250));
        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR"); // NOI18N
        // Leaving the code field triggers the lookup by code.
        txtCodFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });

        txtFornecedor.setBackground(new java.awt.Color(250, 250, 250));
        txtFornecedor.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        // Leaving the name field runs the name search every time, even when the name came from a
        // code lookup, and its result overwrites both fields and the flag.
        txtFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        // Top bar: title and count field on the first row, supplier code and name with the Exibir
        // button below, then a separator line.
        org.jdesktop.layout.GroupLayout pnlTopoLayout = new org.jdesktop.layout.GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 485, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, pnlTopoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel25)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 55, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtFornecedor, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 245, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, pnlTopoLayout.createSequentialGroup()
                        .add(jLabel9)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 44, Short.MAX_VALUE)
                        .add(lblAno, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 139, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(pnlTopoLayout.createSequentialGroup()
                        .add(jButton1)
                        .add(13, 13, 13))
                    .add(pnlTopoLayout.createSequentialGroup()
                        .add(txtNroFornecedores, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 66, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(lblAno)
                    .add(txtNroFornecedores, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlTopoLayout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED))
                    .add(pnlTopoLayout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel25)
                            .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)))
                .add(jSeparator7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        // The CENTER slot is left empty here; the Exibir handler fills it with the chart panel.
        add(pnlTopo, java.awt.BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Prints what the fields hold now, even if the chart on screen was drawn from earlier values.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnImprimirActionPerformed
    {//GEN-HEADEREND:event_btnImprimirActionPerformed
        exibirRelatorio();
    }//GEN-LAST:event_btnImprimirActionPerformed

    private void btnFecharActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnFecharActionPerformed
    {//GEN-HEADEREND:event_btnFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btnFecharActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
    {//GEN-HEADEREND:event_jButton1ActionPerformed
        
        // A chart is drawn only when a supplier was resolved or a count was typed.
        if (!fornecedor_encontrado && txtNroFornecedores.getText().length() == 0)
        {
            Util.mensagemAlerta("Favor, informar o fornecedor ou a quantidade de fornecedores a ser listada!");
            return;
        }
        
        // Each click adds a new chart panel to this BorderLayout panel with no constraint, so it
        // goes to CENTER. The earlier chart is removed first: left in the panel it would still be
        // painted over the new one.
        JPanel j = createDemoPanel(acesso);
        java.awt.Component anterior = ((java.awt.BorderLayout) getLayout()).getLayoutComponent(java.awt.BorderLayout.CENTER);
        if (anterior != null) remove(anterior);
        add(j);
        j.setVisible(true);
        // Marking the panel invalid and validating re-lays out the children, so the new chart gets
        // its size and appears without waiting for a later resize.
        invalidate();
        validate();
        
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Fires when the code field loses focus, so a code typed and never left does not update the
     * name or the flag.
     */
    private void txtCodFornecedorFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_txtCodFornecedorFocusLost
    {//GEN-HEADEREND:event_txtCodFornecedorFocusLost

        // Only an integer code triggers a lookup. Any other text clears the name and the found
        // flag, so Exibir asks for a supplier again.
        if (Util.isInteger(txtCodFornecedor.getText()))
        {
                // Util.isInteger is checked first, so Integer.parseInt sees only text it accepts.
                txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        }
        else
        {
                txtFornecedor.setText("");
                fornecedor_encontrado = false;
        }
    }//GEN-LAST:event_txtCodFornecedorFocusLost

    /**
     * Name search on focus loss; an empty name still goes through Funcao.buscarFornecedor, and a
     * null result clears the code too.
     */
    private void txtFornecedorFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_txtFornecedorFocusLost
    {//GEN-HEADEREND:event_txtFornecedorFocusLost
        buscarFornecedor(txtFornecedor.getText());
    }//GEN-LAST:event_txtFornecedorFocusLost

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnFechar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JLabel lblAno;
    private javax.swing.JPanel pnlAbaixo;
    private javax.swing.JPanel pnlTopo;
    /**
     * Supplier code, filled either by the user or by the name search, and read as the
     * single-supplier argument of createDataset.
     */
    private componente.EddyNumericField txtCodFornecedor;
    private javax.swing.JTextField txtFornecedor;
    /**
     * Number of top suppliers to rank; empty means no ranking, and the stroke loops then treat it
     * as 1.
     */
    private componente.EddyNumericField txtNroFornecedores;
    // End of variables declaration//GEN-END:variables
    
}
