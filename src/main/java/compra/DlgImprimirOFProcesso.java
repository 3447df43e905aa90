/*
 * Asks for a process number and passes the typed text to RptCompraProcesso for printing or
 * preview. The constructor builds the widgets and stores the database session. The Imprimir,
 * Visualizar and Cancelar buttons, and the F6, F7 and F5 hooks inherited from HotkeyDialog, lead
 * to ok(false), ok(true) or fechar(). ok shows the report and then disposes the dialog.
 */
package compra;

import componente.Acesso;
import componente.HotkeyDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptCompraProcesso;

public class DlgImprimirOFProcesso extends HotkeyDialog {

   /**
    * This session is passed through to RptCompraProcesso. It is read only inside ok, so it just
    * has to be set before the user triggers a button or hotkey.
    */
   private Acesso acesso;

   /**
    * Lays out a white header at NORTH, the button bar at SOUTH and the input body at CENTER.
    * pack() then sizes the dialog from their preferred sizes.
    */
   @SuppressWarnings("unchecked")
   private void initComponents() {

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
      jSeparator1 = new JSeparator();
      jLabel4 = new JLabel();
      txtProcesso = new JTextField();

      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("Imprimir");

      jPanel1.setBackground(new Color(255, 255, 255));
      jPanel1.setPreferredSize(new Dimension(100, 65));

      labTitulo.setFont(new Font("Dialog", 1, 14));
      labTitulo.setText("ORDEM DE FORNECIMENTO POR PROCESSO");

      jLabel2.setFont(new Font("Dialog", 0, 12));
      jLabel2.setText("Selecione as opções para a impressão");

      jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

      GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
      jPanel1.setLayout(jPanel1Layout);
      // A stretchable gap of at least 31 keeps the title block on the left and the printer icon at
      // the right edge.
      jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
               .add(labTitulo)
               .add(jLabel2))
            .addPreferredGap(LayoutStyle.RELATED, 31, Short.MAX_VALUE)
            .add(jLabel6)
            .addContainerGap())
      );
      jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
               .add(jPanel1Layout.createSequentialGroup()
                  .add(labTitulo)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(jLabel2))
               .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap())
      );

      getContentPane().add(jPanel1, BorderLayout.NORTH);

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
      // A leading container gap of at least 119 that can grow without limit pushes the three
      // buttons to the right edge, in the order Imprimir, Visualizar, Cancelar.
      jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
         .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
            .addContainerGap(119, Short.MAX_VALUE)
            .add(btnImprimir)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(btnVisualizar)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(btnCancelar)
            .addContainerGap())
         .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 409, Short.MAX_VALUE)
      );
      jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
         .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
            .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
               .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
               .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
               .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap())
      );

      jPanel2.add(jPanel4, BorderLayout.CENTER);

      getContentPane().add(jPanel2, BorderLayout.SOUTH);

      pnlCorpo.setBackground(new Color(255, 255, 255));

      jSeparator1.setBackground(new Color(239, 243, 231));
      jSeparator1.setForeground(new Color(183, 206, 228));

      jLabel4.setFont(new Font("Dialog", 0, 12));
      jLabel4.setText("Digite o processo");

      txtProcesso.setFont(new Font("Bitstream Vera Sans", 0, 12));
      txtProcesso.setName("PROCESSO");
      // This 128 by 21 preferred width does not hold: the horizontal group below passes
      // PREFERRED_SIZE, 90, PREFERRED_SIZE, which fixes the field at 90 wide.
      txtProcesso.setPreferredSize(new Dimension(128, 21));

      GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
      pnlCorpo.setLayout(pnlCorpoLayout);
      // The separator spans the full width, at least 409, and the label-and-field row starts after
      // a container gap, with any spare width going to the trailing gap.
      pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
         .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 409, Short.MAX_VALUE)
         .add(pnlCorpoLayout.createSequentialGroup()
            .addContainerGap()
            .add(jLabel4)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(txtProcesso, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      // The label and field share a baseline 29 below the separator, with a gap of at least 33
      // beneath them that can grow.
      pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
         .add(pnlCorpoLayout.createSequentialGroup()
            .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(29, 29, 29)
            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
               .add(jLabel4)
               .add(txtProcesso, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
            .addContainerGap(33, Short.MAX_VALUE))
      );

      getContentPane().add(pnlCorpo, BorderLayout.CENTER);

      pack();
   }

   /**
    * This is the preview path; Imprimir passes false instead, so the flag given to
    * RptCompraProcesso is the only difference between them.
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
    * The dialog is always modal because true is passed to HotkeyDialog. initComponents must run
    * before requestFocus because txtProcesso is null until then.
    */
   public DlgImprimirOFProcesso(Acesso acesso, Frame parent) {
      super(parent, true);
      initComponents();
      txtProcesso.requestFocus();
      this.acesso = acesso;
   }

   private void fechar() {
      this.dispose();
   }

   /**
    * The field text goes to the report exactly as typed, and this dialog checks nothing, so an
    * empty field still reaches RptCompraProcesso. The dialog is disposed only after
    * exibirRelatorio returns.
    */
   private void ok(boolean visualizar) {
      RptCompraProcesso rpt = new RptCompraProcesso(acesso,visualizar,txtProcesso.getText(),this);
      rpt.exibirRelatorio();
      fechar();
   }

   private JButton btnCancelar;
   private JButton btnImprimir;
   private JButton btnVisualizar;
   private JLabel jLabel2;
   private JLabel jLabel4;
   private JLabel jLabel6;
   private JPanel jPanel1;
   private JPanel jPanel2;
   private JPanel jPanel4;
   private JSeparator jSeparator1;
   private JSeparator jSeparator3;
   private JLabel labTitulo;
   private JPanel pnlCorpo;
   private JTextField txtProcesso;
}
