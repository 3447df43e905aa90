/*
 * Collects a stock destination and a date range, then hands an SQL listing of purchase orders to
 * RptListaOF for printing or preview. The full constructor builds the widgets, stores the session
 * values, fills the range with the whole fiscal year and loads destinations into the combo. The
 * Imprimir, Visualizar and Cancelar buttons, and the F6, F7 and F5 hooks inherited from
 * HotkeyDialog, lead to ok(false), ok(true) or fechar(). ok reads the current combo selection and
 * date texts, runs the report and then disposes the dialog.
 */
package compra;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptListaOF;

public class DlgImprimirOFDestinoRcms extends HotkeyDialog {

   /**
    * Database session used to load destinations and to build the report; it must be assigned
    * before preencherDestino runs.
    */
   private Acesso acesso;
   /**
    * Read only to pre-fill the date fields; for example, 2024 gives 01/01/2024 to 31/12/2024.
    */
   private int id_exercicio;
   private String id_orgao;
   private String usuario;
   private String rodape;

   /**
    * Builds three regions on the content pane: a white header at PAGE_START, the button bar at
    * SOUTH and the input body at CENTER. pack() then sizes the window from their preferred sizes.
    */
   private void initComponents() {
      buttonGroup = new ButtonGroup();
      GroupOrdem = new ButtonGroup();
      jPanel1 = new JPanel();
      labTitulo = new JLabel();
      jLabel2 = new JLabel();
      jLabel6 = new JLabel();
      jPanel2 = new JPanel();
      jPanel4 = new JPanel();
      btnCancelar = new JButton();
      btnImprimir = new JButton();
      jSeparator3 = new JSeparator();
      btnVisualizar = new JButton();
      pnlCorpo = new JPanel();
      txtData1 = new EddyFormattedTextField();
      jLabel3 = new JLabel();
      txtData2 = new EddyFormattedTextField();
      jSeparator1 = new JSeparator();
      jLabel1 = new JLabel();
      jLabel4 = new JLabel();
      comboDestino = new JComboBox<>();
      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("Imprimir");
      jPanel1.setBackground(new Color(255, 255, 255));
      jPanel1.setPreferredSize(new Dimension(100, 65));
      labTitulo.setFont(new Font("Dialog", 1, 14));
      labTitulo.setText("LISTAGEM DE ORDENS DE FORNECIMENTO");
      jLabel2.setFont(new Font("Dialog", 0, 12));
      jLabel2.setText("Informe o período para emissão das OFs");
      jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));
      GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
      jPanel1.setLayout(jPanel1Layout);
      // A stretchable gap of at least 88 pushes the printer icon to the right edge while the title
      // and subtitle stay left-aligned.
      jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(jLabel2)).addPreferredGap(LayoutStyle.RELATED, 88, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
      jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(jLabel2)).add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(12, 12, 12)));
      getContentPane().add(jPanel1, BorderLayout.PAGE_START);
      jPanel2.setPreferredSize(new Dimension(100, 50));
      jPanel2.setLayout(new BorderLayout());
      jPanel4.setBackground(new Color(237, 237, 237));
      jPanel4.setOpaque(false);
      btnCancelar.setFont(new Font("Dialog", 0, 12));
      btnCancelar.setMnemonic('C');
      btnCancelar.setText("F5 - Cancelar");
      btnCancelar.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            btnCancelarActionPerformed(evt);
         }
      });
      btnImprimir.setFont(new Font("Dialog", 0, 12));
      btnImprimir.setMnemonic('O');
      btnImprimir.setText("F6 - Imprimir");
      btnImprimir.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            btnImprimirActionPerformed(evt);
         }
      });
      jSeparator3.setBackground(new Color(238, 238, 238));
      jSeparator3.setForeground(new Color(183, 206, 228));
      btnVisualizar.setFont(new Font("Dialog", 0, 12));
      btnVisualizar.setMnemonic('O');
      btnVisualizar.setText("F7 - Visualizar");
      btnVisualizar.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            btnVisualizarActionPerformed(evt);
         }
      });
      GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
      jPanel4.setLayout(jPanel4Layout);
      // Imprimir and Visualizar sit on the left with 15 between them, and a gap of at least 100
      // that can grow without limit pushes Cancelar to the right edge.
      jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().addContainerGap().add(btnImprimir).add(15, 15, 15).add(btnVisualizar).addPreferredGap(LayoutStyle.RELATED, 100, Short.MAX_VALUE).add(btnCancelar).addContainerGap()).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE));
      jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
      jPanel2.add(jPanel4, BorderLayout.CENTER);
      getContentPane().add(jPanel2, BorderLayout.SOUTH);
      pnlCorpo.setBackground(new Color(250, 250, 250));
      txtData1.setForeground(new Color(0, 0, 255));
      txtData1.setFont(new Font("Dialog", 1, 11));
      // The mask takes two, two and four digits, which matches the day/month/year text the
      // constructor writes, such as 31/12/2024.
      txtData1.setMask("##/##/####");
      txtData1.setName("");
      jLabel3.setFont(new Font("Dialog", 0, 11));
      jLabel3.setText("à");
      txtData2.setForeground(new Color(0, 0, 255));
      txtData2.setFont(new Font("Dialog", 1, 11));
      txtData2.setMask("##/##/####");
      txtData2.setName("");
      jSeparator1.setBackground(new Color(239, 243, 231));
      jSeparator1.setForeground(new Color(183, 206, 228));
      jLabel1.setFont(new Font("Dialog", 0, 11));
      jLabel1.setText("Período:");
      jLabel4.setFont(new Font("Dialog", 0, 11));
      jLabel4.setText("Destinos");
      comboDestino.setBackground(new Color(254, 254, 254));
      comboDestino.setFont(new Font("Dialog", 0, 11));
      GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
      pnlCorpo.setLayout(pnlCorpoLayout);
      // The destination combo is fixed at 430 wide and each date field at 78, with a trailing gap
      // of at least 202 absorbing extra width.
      pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator1, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel4).addContainerGap(402, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(comboDestino, GroupLayout.PREFERRED_SIZE, 430, GroupLayout.PREFERRED_SIZE).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel1).add(12, 12, 12).add(txtData1, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE).add(12, 12, 12).add(jLabel3).add(17, 17, 17).add(txtData2, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE).addContainerGap(202, Short.MAX_VALUE)));
      pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel4).addPreferredGap(LayoutStyle.RELATED).add(comboDestino, GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE).add(14, 14, 14).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1).add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel3)).add(23, 23, 23)));
      getContentPane().add(pnlCorpo, BorderLayout.CENTER);
      pack();
   }

   /**
    * This is the preview path; Imprimir passes false instead, so the flag given to RptListaOF is
    * the only difference between them.
    */
   private void btnVisualizarActionPerformed(ActionEvent evt) {
      ok(true);
   }

   private void btnCancelarActionPerformed(ActionEvent evt) {
      fechar();
   }

   private void btnImprimirActionPerformed(ActionEvent evt) {
      ok(false);
   }

   /**
    * These keyboard hooks from HotkeyDialog mirror the button labels: F5 closes, F6 prints and F7
    * previews.
    */
   @Override
   protected void eventoF5() {
      fechar();
   }

   @Override
   protected void eventoF6() {
      ok(false);
   }

   @Override
   protected void eventoF7() {
      ok(true);
   }

   /**
    * Builds no widgets itself; the other constructor chains here with modal set to true and then
    * calls initComponents.
    */
   public DlgImprimirOFDestinoRcms(Frame parent, boolean modal) {
      super(parent, modal);
   }

   /**
    * initComponents must run before the date fields are written and before preencherDestino,
    * because those components are null until then. acesso is assigned before preencherDestino
    * because that method queries through it.
    */
   public DlgImprimirOFDestinoRcms(Acesso acesso, String id_orgao, int id_exercicio, String usuario, String rodape, Frame parent) {
      this(parent, true);
      initComponents();
      this.acesso = acesso;
      this.id_orgao = id_orgao;
      this.id_exercicio = id_exercicio;
      this.usuario = usuario;
      this.rodape = rodape;
      //preenche o período inicial e final
      txtData1.setText("01/01/" + id_exercicio);
      txtData2.setText("31/12/" + id_exercicio);
      preencherDestino();
   }

   private void fechar() {
      this.dispose();
   }

   /**
    * Adds one CampoValor per row of ESTOQUE_DESTINO, ordered by name. Each label is the id, then "
    * - ", then the name (id 3 and name CENTRAL give "3 - CENTRAL"), and each id is the raw
    * ID_DESTINO text.
    */
   private void preencherDestino() {
      String sql = "SELECT ID_DESTINO, NOME FROM ESTOQUE_DESTINO ORDER BY NOME";
      ResultSet qry = acesso.getQuery(sql);
      try {
         while (qry.next()) {
            comboDestino.addItem(new CampoValor(qry.getString(1) + " - " + qry.getString(2), qry.getString(1)));
         }
      } catch (Exception e) {
         // A failing query or read only prints to standard output; items added before the failure
         // stay in the combo, and the dialog still opens, possibly with an empty list.
         System.out.println("Falha ao obter Destinos. " + e);
      }
   }

   /**
    * Returns without closing when the combo has no selection, which is what happens when
    * preencherDestino added nothing. Otherwise it builds the title and SQL from the current widget
    * values and hands both to the report.
    */
   private void ok(boolean visualizar) {
      String titulo = "";
      if (comboDestino.getSelectedItem() == null) {
         return;
      }
      // This id is the ID_DESTINO text stored by preencherDestino and is compared against
      // R.ID_DESTINO in the WHERE clause below.
      String id = ((CampoValor) comboDestino.getSelectedItem()).getId();
      titulo = "DESTINO RCMS: " + comboDestino.getSelectedItem().toString() + " - PERIODO: " + txtData1.getText() + " A " + txtData2.getText();     
      // The last column is COALESCE(item sum minus VL_DESCONTO, item sum): items totalling 100
      // with a discount of 10 give 90, while a NULL discount makes the subtraction NULL, so the
      // plain 100 is used. A purchase with no items yields NULL. The inner joins drop purchases
      // that lack a matching RCMS, ficha, despesa, sub-element or unit with a parent unit. The
      // left join keeps purchases without a supplier, whose name is then NULL.
      String sql = "\nSELECT C.ID_COMPRA, C.DATA, C.ID_FICHA, D.ID_DESPESA, FH.ID_RECURSO, F.NOME, S.ID_DESPESA, S.NOME,"
              + "\nCOALESCE( (SELECT SUM(IC.VALOR) FROM COMPRA_ITEM IC WHERE IC.ID_COMPRA = C.ID_COMPRA AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO) - VL_DESCONTO,"
              + "(SELECT SUM(IC.VALOR) FROM COMPRA_ITEM IC WHERE IC.ID_COMPRA = C.ID_COMPRA AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO) )"
              + "\nFROM COMPRA C \n"
              + "INNER JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_EXERCICIO = C.ID_EXERCICIO AND R.ID_ORGAO = C.ID_ORGAO \n"
              + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
              + "INNER JOIN CONTABIL_DESPESA D ON  D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
              + "INNER JOIN CONTABIL_DESPESA S ON  S.ID_REGDESPESA = C.ID_SUBELEMENTO\n"
              + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n"
              + "INNER JOIN CONTABIL_UNIDADE E ON E.ID_UNIDADE = FH.ID_UNIDADE AND E.ID_EXERCICIO = FH.ID_EXERCICIO\n"
              + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = E.ID_PARENTE AND E.ID_EXERCICIO = U.ID_EXERCICIO\n"
              + "\nWHERE (C.EXCLUIDA = 'N' or C.EXCLUIDA is NULL) AND R.ID_DESTINO = " + id + "\n"
              + "AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND C.ID_EXERCICIO = " + Global.exercicio + "\n"
              + "AND C.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText(), acesso.getSgbd())
              + " AND " + Util.parseSqlDate(txtData2.getText(), acesso.getSgbd())
              + "\nORDER BY C.ID_COMPRA, C.DATA";
      // Rows reaching the report are purchases whose EXCLUIDA is 'N' or NULL, whose RCMS has the
      // chosen destination, whose organ and year match Global, and whose date falls in the range,
      // with BETWEEN including both ends.
      RptListaOF rpt = new RptListaOF(acesso, visualizar, sql, titulo, this);
      rpt.exibirRelatorio();
      // Disposal happens only after exibirRelatorio returns, so the dialog closes once the report
      // has been handed off.
      fechar();
   }

   private ButtonGroup GroupOrdem;
   private JButton btnCancelar;
   private JButton btnImprimir;
   private JButton btnVisualizar;
   private ButtonGroup buttonGroup;
   private JComboBox comboDestino;
   private JLabel jLabel1;
   private JLabel jLabel2;
   private JLabel jLabel3;
   private JLabel jLabel4;
   private JLabel jLabel6;
   private JPanel jPanel1;
   private JPanel jPanel2;
   private JPanel jPanel4;
   private JSeparator jSeparator1;
   private JSeparator jSeparator3;
   private JLabel labTitulo;
   private JPanel pnlCorpo;
   private EddyFormattedTextField txtData1;
   private EddyFormattedTextField txtData2;
}
