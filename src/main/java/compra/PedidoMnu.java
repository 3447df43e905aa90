/*
 * Side panel attached to the Pedido grid, holding an Opções header and an Imprimir Pedido link
 * that opens the order print dialog. The dialog is built from the global organ, exercise, user
 * login and footer settings. When a grid row is selected, the dialog also receives the first
 * element of that row's key.
 */
package compra;

import componente.Acesso;

import comum.DlgImprimirPedido;

public class PedidoMnu extends javax.swing.JPanel
{
    /**
     * Passed on to the print dialog.
     */
    private Acesso acesso;
    /**
     * Grid whose current selection decides which order the dialog receives; it is read at click
     * time, not at construction.
     */
    private Pedido pedido;    
    /**
     * Creates new form PedidoMnu
     */
    public PedidoMnu(Acesso acesso, Pedido pedido)
    {
        // Widgets are built before the fields are set; the click handler only reads the fields
        // later, so this order works.
        initComponents();
        this.acesso = acesso;    
        this.pedido = pedido;
        
    }    
    
    /**
     * Abre o dialogo de impressao do pedido selecionado
     */
    public void imprimirEntradaSimples()
    {
        // A fresh dialog is created on each click, so nothing carries over between prints.
        DlgImprimirPedido dlg = new DlgImprimirPedido(acesso,Global.Orgao.id, Global.exercicio, Global.Usuario.login,Global.rodape);
        // Any exception while reading the selection is swallowed, so the dialog still opens, just
        // without a preset order.
        try
        {
            String[] selecao = pedido.getChaveSelecao();
            if (selecao != null)
            {
                // Only the first element of the selected key is passed, as id_of.
                dlg.setId_of(selecao[0]);
            }
        }
        catch (Exception e)
        {
            
        }    
        
        
        // Shown whether or not a row was selected.
        dlg.setVisible(true);
    }    


    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jPanel9 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        labImprimir1 = new componente.EddyLinkLabel();

        // Background of the header strip that holds the Opções label.
        jPanel9.setBackground(new java.awt.Color(230, 225, 216));

        jLabel6.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel6.setText("Opções");

        org.jdesktop.layout.GroupLayout jPanel9Layout = new org.jdesktop.layout.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(jLabel6)
                .addContainerGap(118, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        // The icon is loaded as a classpath resource.
        labImprimir1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
        labImprimir1.setText("Imprimir Pedido");
        labImprimir1.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // Clicks on the link go through labImprimir1MouseClicked to imprimirEntradaSimples.
        labImprimir1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimir1MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // The header stretches across the full width; the link is indented 10 pixels and can grow
        // from 140.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(labImprimir1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Vertically the header comes first, then the link, with the remaining height left as a
        // flexible gap below.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labImprimir1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(126, Short.MAX_VALUE))
        );
    }


    /**
     * Delegates so that clicking and a direct call to the public imprimirEntradaSimples do the
     * same work.
     */
    private void labImprimir1MouseClicked(java.awt.event.MouseEvent evt) {                                          
        imprimirEntradaSimples();
    }                                         


    // Variables declaration - do not modify                     
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel9;
    private componente.EddyLinkLabel labImprimir1;
    // End of variables declaration                   
}
