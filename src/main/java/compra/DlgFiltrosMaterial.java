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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;

import relatorio.RptMaterialLista;

public class DlgFiltrosMaterial extends HotkeyDialog {
    /**
     * Only read in formWindowClosed; the constructors shown here leave it null, so that
     * notification is skipped unless a value is present.
     */
    private Callback callback;
    /**
     * Stock id, user name and the public constructor's patrimonio flag; id_estoque and usuario are
     * passed unchanged to the report.
     */
    private int id_estoque;
    private String usuario;
    private boolean patrimonio;
    Acesso acesso;
    private String orgao;
    private String rodape;
    private JButton btnOk;
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private ButtonGroup buttonGroup3;
    private JComboBox cbxDestino;
    private JComboBox cbxEstoque;
    private JComboBox cbxPara;
    private JComboBox cbxUnidade;
    private JComboBox jComboBox1;
    private JComboBox jComboBox2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JLabel lblTexto;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JRadioButton rdMaterial;
    private JRadioButton rdServico1;
    private EddyFormattedTextField txtDataFinal;
    private EddyFormattedTextField txtDataInicial;
    
    /**
     * Does not run initComponents, so every component field stays null and the dialog has no
     * content.
     */
    public DlgFiltrosMaterial() {}
    
    /**
     * Plain holder for stock id, user and patrimonio flag; being non-static, it can only be
     * created through an outer dialog instance. Nothing in this class builds one.
     */
    public class Material {
  private int id_estoque;
  
  private String usuario;
  
  private boolean patrimonio;
  
  public int getId_estoque() {
      return this.id_estoque;
  }
  
  public void setId_estoque(int id_estoque) {
      this.id_estoque = id_estoque;
  }
  public String getUsuario() {
      return this.usuario;
  }
  
  public void setUsuario(String usuario) {
      this.usuario = usuario;
  }
  public boolean isPatrimonio() {
      return this.patrimonio;
  }
  
  public void setPatrimonio(boolean patrimonio) {
      this.patrimonio = patrimonio;
  }
 }
    
    /**
     * Receives a Material when the dialog ends; the only call shown, from formWindowClosed, passes
     * null.
     */
    public static abstract class Callback {
        public abstract void acao(DlgFiltrosMaterial.Material material);
    }
      
    public DlgFiltrosMaterial(Acesso acesso, int id_estoque, String usuario, String orgao, String rodape, boolean isPatrimonio) {
        this.id_estoque = id_estoque;
        this.usuario = usuario;
        this.patrimonio = isPatrimonio;
        initComponents();
        this.callback = callback;
        this.patrimonio = isPatrimonio;
        this.acesso = acesso;
        this.orgao = orgao;
        this.rodape = rodape;
        preencherUnidade();
        preencherGrupoEstoque();
        preencherDestino();
    }

    private void preencherGrupoEstoque()
    {
        String sql = "SELECT ID_GRUPO, NOME FROM ESTOQUE_GRUPO ORDER BY ID_GRUPO";
        Vector<Object[]> matriz = this.acesso.getMatrizPura(sql);
        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = matriz.get(i);
            this.cbxEstoque.addItem(new CampoValor(lin[0].toString() + " - " + lin[1].toString(), lin[1].toString()));
        }
    }
    
    private void preencherUnidade() {
        // Restricts units to the current organ and fiscal year held in Global, and to TIPO_UNIDADE
        // 'E'.
        String sql = "SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE  WHERE  ID_ORGAO = " + Global.Orgao.id + " AND ID_EXERCICIO = " + Global.exercicio + " AND TIPO_UNIDADE = 'E'ORDER BY ID_UNIDADE";
        Vector<Object[]> matriz = this.acesso.getMatrizPura(sql);
        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = matriz.get(i);
            // The value stored with each unit is its id, while the label joins id and name.
            this.cbxUnidade.addItem(new CampoValor(lin[0].toString() + " - " + lin[1].toString(), lin[0].toString()));
        }
    }
    
    /**
     * Same pattern as the stock groups: one item per ESTOQUE_DESTINO row, labelled "id - name",
     * with the name as its value.
     */
    private void preencherDestino() {
        String sql = "SELECT ID_DESTINO, NOME FROM ESTOQUE_DESTINO ORDER BY ID_DESTINO";
        Vector<Object[]> matriz = this.acesso.getMatrizPura(sql);
        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = matriz.get(i);
            this.cbxDestino.addItem(new CampoValor(lin[0].toString() + " - " + lin[1].toString(), lin[1].toString()));
        }
    }
  
    /**
     * Creates every component first, then sets properties, wires listeners and lays out three
     * regions in jPanel1: header at the top, filter body in the centre, button bar at the bottom.
     * It ends with pack(), so the dialog's size comes from the preferred sizes set here.
     */
    private void initComponents() {
    	this.jComboBox1 = new JComboBox<>();
        this.buttonGroup1 = new ButtonGroup();
        this.jComboBox2 = new JComboBox<>();
        this.buttonGroup2 = new ButtonGroup();
        this.buttonGroup3 = new ButtonGroup();
        this.jPanel1 = new JPanel();
        this.pnlCentro = new JPanel();
        this.pnlCorpo = new JPanel();
        this.jSeparator1 = new JSeparator();
        this.jLabel2 = new JLabel();
        this.jSeparator2 = new JSeparator();
        this.jLabel3 = new JLabel();
        this.cbxDestino = new JComboBox<>();
        this.txtDataInicial = new EddyFormattedTextField();
        this.cbxEstoque = new JComboBox<>();
        this.jLabel1 = new JLabel();
        this.jLabel4 = new JLabel();
        this.txtDataFinal = new EddyFormattedTextField();
        this.jLabel5 = new JLabel();
        this.rdMaterial = new JRadioButton();
        this.rdServico1 = new JRadioButton();
        this.cbxUnidade = new JComboBox<>();
        this.jLabel7 = new JLabel();
        this.cbxPara = new JComboBox<>();
        this.jLabel8 = new JLabel();
        this.pnlBaixo = new JPanel();
        this.btnOk = new JButton();
        this.jSeparator3 = new JSeparator();
        this.jPanel2 = new JPanel();
        this.lblTexto = new JLabel();
        this.jLabel6 = new JLabel();

    this.jComboBox1.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

    this.jComboBox2.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

    // 2 is DISPOSE_ON_CLOSE, so closing the window also ends in windowClosed and the callback
    // notification, just as the dispose after OK does.
    setDefaultCloseOperation(2);
    setTitle("Busca");
    addWindowListener(new WindowAdapter() {
          public void windowActivated(WindowEvent evt) {
            DlgFiltrosMaterial.this.formWindowActivated(evt);
          }
          
          public void windowClosed(WindowEvent evt) {
            DlgFiltrosMaterial.this.formWindowClosed(evt);
          }
        });
    addComponentListener(new ComponentAdapter() {
          public void componentShown(ComponentEvent evt) {
            DlgFiltrosMaterial.this.formComponentShown(evt);
          }
        });
    addFocusListener(new FocusAdapter() {
          public void focusGained(FocusEvent evt) {
            DlgFiltrosMaterial.this.formFocusGained(evt);
          }
        });
    this.jPanel1.addComponentListener(new ComponentAdapter() {
          public void componentShown(ComponentEvent evt) {
            DlgFiltrosMaterial.this.jPanel1ComponentShown(evt);
          }
        });
    this.jPanel1.setLayout(new BorderLayout());

    this.pnlCentro.setBackground(new Color(255, 255, 255));
    this.pnlCentro.setLayout(new BorderLayout());

    this.pnlCorpo.setBackground(new Color(250, 250, 250));
    this.jSeparator1.setBackground(new Color(239, 243, 231));
    this.jSeparator1.setForeground(new Color(183, 206, 228));

    this.jLabel2.setFont(new Font("Dialog", 0, 11));
    this.jLabel2.setText("Buscar por:");

    this.jLabel3.setFont(new Font("Dialog", 0, 11));
    this.jLabel3.setText("Grupo de estoque:");

    this.cbxDestino.setModel(new DefaultComboBoxModel<>(new String[] { "TODOS" }));

    this.txtDataInicial.setForeground(new Color(0, 0, 0));
    this.txtDataInicial.setFont(new Font("Dialog", 1, 11));
    // With this mask an untouched field reads "  /  /    ", the text btnOkActionPerformed checks
    // for a missing date.
    this.txtDataInicial.setMask("##/##/####");
    this.txtDataInicial.setName("");

    this.cbxEstoque.setModel(new DefaultComboBoxModel<>(new String[] { "TODOS" }));

    this.jLabel1.setText("à");

    this.jLabel4.setFont(new Font("Dialog", 0, 11));
    this.jLabel4.setText("Destino:");

    this.txtDataFinal.setForeground(new Color(0, 0, 0));
    this.txtDataFinal.setFont(new Font("Dialog", 1, 11));
    this.txtDataFinal.setMask("##/##/####");
    this.txtDataFinal.setName("");

    this.jLabel5.setFont(new Font("Dialog", 0, 11));
    this.jLabel5.setText("Data cadastro:");

    this.rdMaterial.setBackground(new Color(250, 250, 250));
    // rdMaterial and rdServico1 share buttonGroup1, so exactly one is selected; Material starts
    // selected, giving report type 1 unless Serviço is chosen.
    this.buttonGroup1.add(this.rdMaterial);
    this.rdMaterial.setFont(new Font("Dialog", 0, 11));
    this.rdMaterial.setSelected(true);
    this.rdMaterial.setText("Material");
    this.rdMaterial.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

    this.rdServico1.setBackground(new Color(250, 250, 250));
    this.buttonGroup1.add(this.rdServico1);
    this.rdServico1.setFont(new Font("Dialog", 0, 11));
    this.rdServico1.setText("Serviço");
    this.rdServico1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    this.rdServico1.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            DlgFiltrosMaterial.this.rdServico1ActionPerformed(evt);
          }
        });
    this.cbxUnidade.setModel(new DefaultComboBoxModel<>(new String[] { "TODOS" }));

    this.jLabel7.setFont(new Font("Dialog", 0, 11));
    this.jLabel7.setText("Unidade Administrativa:");

    this.cbxPara.setModel(new DefaultComboBoxModel<>(new String[] { "TODOS", "Consumo Próprio", "Distribuição Gratuita" }));

    this.jLabel8.setFont(new Font("Dialog", 0, 11));
    this.jLabel8.setText("Para:");

    GroupLayout pnlCorpoLayout = new GroupLayout(this.pnlCorpo);
    this.pnlCorpo.setLayout(pnlCorpoLayout);
    // In this layout's integer constants 1 is LEADING, 2 TRAILING and 3 BASELINE; in size triples
    // -2 is the preferred size, -1 the default size and 32767 unlimited. The combos stretch to the
    // panel width, while the 0..305..32767 gap keeps the label column at a minimum width.
    pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(1)
        .add(2, this.jSeparator1)
        .add(pnlCorpoLayout.createSequentialGroup()
          .addContainerGap()
          
          .add(pnlCorpoLayout.createParallelGroup(1)
            .add(this.jSeparator2)
            .add(this.cbxEstoque, 0, -1, 32767)
            .add(this.cbxDestino, 0, -1, 32767)
            .add(this.cbxUnidade, 0, -1, 32767)
            .add(this.cbxPara, 0, -1, 32767)
            
            .add(pnlCorpoLayout.createSequentialGroup()
              .add(pnlCorpoLayout.createParallelGroup(1)
                
                .add(this.jLabel2)
                .add(this.jLabel3)
                .add(this.jLabel4)
                .add(this.jLabel5)
                
                .add(pnlCorpoLayout.createSequentialGroup()
                  .add(this.txtDataInicial, -2, 77, -2)
                  
                  .add(12, 12, 12)
                  .add(this.jLabel1)
                  .addPreferredGap(1)
                  .add(this.txtDataFinal, -2, 80, -2))
                .add(this.rdMaterial)
                .add(this.rdServico1)
                .add(this.jLabel7)
                
                .add(this.jLabel8))
              
              .add(0, 305, 32767)))
          
          .addContainerGap()));
    
    // Stacks the body top to bottom: type radios, separator, unit, stock group, destination,
    // purpose, and then the date row, which an expanding gap pushes toward the bottom.
    pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(1)
        .add(pnlCorpoLayout.createSequentialGroup()
          .add(this.jSeparator1, -2, -1, -2)
          .addPreferredGap(0)
          .add(this.jLabel2)
          .addPreferredGap(0)
          .add(this.rdMaterial)
          .addPreferredGap(0)
          
          .add(this.rdServico1)
          .addPreferredGap(1)
          
          .add(this.jSeparator2, -2, 1, -2)
          .addPreferredGap(0)
          .add(this.jLabel7)
          .addPreferredGap(0)
          
          .add(this.cbxUnidade, -2, 22, -2)
          .addPreferredGap(0)
          
          .add(this.jLabel3)
          .addPreferredGap(0)
          .add(this.cbxEstoque, -2, 22, -2)
          .addPreferredGap(0)
          .add(this.jLabel4)
          .addPreferredGap(0)
          
          .add(this.cbxDestino, -2, 22, -2)
          .addPreferredGap(1)
          
          .add(this.jLabel8)
          .addPreferredGap(0)
          .add(this.cbxPara, -2, 22, -2)
          .addPreferredGap(0, -1, 32767)
          
          .add(this.jLabel5)
          .addPreferredGap(0)
          
          .add(pnlCorpoLayout.createParallelGroup(1)
            .add(pnlCorpoLayout.createParallelGroup(3)
              .add(this.txtDataInicial, -2, 21, -2)
              .add(this.txtDataFinal, -2, 21, -2))
            .add(this.jLabel1))
          .add(49, 49, 49)));
    
    this.pnlCentro.add(this.pnlCorpo, "Center");

    this.jPanel1.add(this.pnlCentro, "Center");

    this.pnlBaixo.setBackground(new Color(237, 237, 237));

    this.btnOk.setFont(new Font("Dialog", 0, 11));
    this.btnOk.setMnemonic('O');
    // The button is labelled F5; the F5 key runs the same action through eventoF5.
    this.btnOk.setText("F5 - Ok");
    this.btnOk.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            DlgFiltrosMaterial.this.btnOkActionPerformed(evt);
          }
        });
    this.jSeparator3.setBackground(new Color(238, 238, 238));
    this.jSeparator3.setForeground(new Color(183, 206, 228));

    GroupLayout pnlBaixoLayout = new GroupLayout(this.pnlBaixo);
    this.pnlBaixo.setLayout(pnlBaixoLayout);
    pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(1)
        .add(2, this.jSeparator3, -1, 505, 32767)
        .add(pnlBaixoLayout.createSequentialGroup()
          .addContainerGap()
          .add(this.btnOk, -2, 95, -2)
          .addContainerGap(-1, 32767)));
    
    pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(1)
        .add(pnlBaixoLayout.createSequentialGroup()
          .add(0, 0, 0)
          .add(this.jSeparator3, -2, 10, -2)
          .addPreferredGap(0)
          .add(this.btnOk)
          .addContainerGap(-1, 32767)));
    
    // "Last" is the BorderLayout end-of-page position, placing the button bar below the body.
    this.jPanel1.add(this.pnlBaixo, "Last");

    this.jPanel2.setBackground(new Color(255, 255, 255));
    this.jPanel2.setPreferredSize(new Dimension(100, 65));

    this.lblTexto.setFont(new Font("Dialog", 1, 14));
    this.lblTexto.setText("Busca de materiais");

    this.jLabel6.setIcon(new ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png")));

    GroupLayout jPanel2Layout = new GroupLayout(this.jPanel2);
    this.jPanel2.setLayout(jPanel2Layout);
    jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(1)
        .add(2, jPanel2Layout.createSequentialGroup()
          .addContainerGap()
          .add(this.lblTexto)
          .addPreferredGap(0, 307, 32767).add(this.jLabel6, -2, 59, -2)));
    
    jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(1)
        .add(this.jLabel6, -1, 65, 32767)
        .add(jPanel2Layout.createSequentialGroup()
          .add(23, 23, 23)
          .add(this.lblTexto)
          .addContainerGap(23, 32767)));
    
    this.jPanel1.add(this.jPanel2, "North");

    getContentPane().add(this.jPanel1, "Center");

    pack(); }
  
    private void formComponentShown(ComponentEvent evt) {}
    private void jPanel1ComponentShown(ComponentEvent evt) {}
    private void formFocusGained(FocusEvent evt) {}
    /**
     * Runs whenever the dialog is disposed, whether by OK or by closing the window, and passes
     * null instead of a Material.
     */
    private void formWindowClosed(WindowEvent evt) {
        if (this.callback != null) {
            this.callback.acao(null);
        }
    }
    
    private void formWindowActivated(WindowEvent evt) {}
    
    /**
     * Gets its result in four steps: reject a missing date, map the radio to type 1 or 2, reduce
     * each combo to a code prefix or "", then build and show the report with this dialog as its
     * last argument before disposing. The evt argument is not read, so the null sent from eventoF5
     * is harmless.
     */
    private void btnOkActionPerformed(ActionEvent evt) {
        String p_unidade = "";
        String p_estoque = "";
        String p_destino = "";

        // Only a completely empty field is caught. A partly typed date such as "12/  /    " passes
        // and reaches the report as typed.
        if ((this.txtDataInicial.getText().equals("  /  /    ")) || (this.txtDataFinal.getText().equals("  /  /    ")))
        {
        	Util.mensagemAlerta("Informe intervalo de datas!");
        	return;
    	}
    // 1 means Material, 2 means Serviço.
    int tipo = 0;
    if (this.rdMaterial.isSelected()) {
        	tipo = 1;
    	} else {
        	tipo = 2;
    	}

        // code prefix of the selected item; empty when "TODOS" is selected
        p_unidade = cbxUnidade.getSelectedItem().toString().equals("TODOS") ? "" : cbxUnidade.getSelectedItem().toString().substring(0, 6);
        // Takes the first four characters of the item's text as the code. For items with text
        // shaped "0012 - NAME", this gives "0012". Items whose text is shorter than four
        // characters would make substring throw.
        p_estoque = cbxEstoque.getSelectedItem().toString().equals("TODOS") ? "" : cbxEstoque.getSelectedItem().toString().substring(0, 4);          
        p_destino = cbxDestino.getSelectedItem().toString().equals("TODOS") ? "" : cbxDestino.getSelectedItem().toString().substring(0, 4);

        // Index rather than text, so the report receives 0, 1 or 2 as listed in the cbxPara model.
        int p_para = cbxPara.getSelectedIndex();

        // The dates are passed as the masked text, for example "01/03/2024", with no parsing or
        // ordering check between start and end.
        RptMaterialLista rpt = new RptMaterialLista(this.acesso, this.orgao, this.id_estoque, this.rodape, this.usuario, false, tipo, p_unidade, p_estoque, p_destino, this.txtDataInicial.getText(), this.txtDataFinal.getText(), p_para, this);
        rpt.exibirRelatorio();
        // Disposing after the report is shown triggers windowClosed and so the callback
        // notification.
        dispose();	
    }
    private void rdServico1ActionPerformed(ActionEvent evt) {}

    /**
     * F5 hook for the dialog; it reuses the OK handler, so the F5 key and the OK button follow the
     * same validation and report path.
     */
    protected void eventoF5() {
        btnOkActionPerformed(null);
    }
}
