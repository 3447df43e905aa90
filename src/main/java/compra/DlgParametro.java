/*
 * Shows and edits the purchasing parameters for Global.exercicio and Global.Orgao.id. The
 * parameters are kept in one COMPRA_PARAMETRO row and mirrored in static fields of Global. The
 * constructor builds the form and fills the reserve-profile combo from USUARIO_PERFIL. It then
 * makes sure the row exists, sets the checkboxes from Global, asks the inner Cadastro to insert
 * the field values, and enables or hides the dependent fields. On F6 or the Ok button, validar
 * checks the UFESP quantity and salvar runs the update SQL built by Cadastro, whose
 * camposExtrasSalvar adds one S/N column per checkbox. When that SQL succeeds, atualizarGlobal
 * copies the form back into Global before the dialog closes. A separate button copies
 * ADMINISTRACAO_USUARIO rows from the previous exercise into the current one.
 */
package compra;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Modal dialog for the parameter row. eventoF5 and eventoF6 do the same work as the "F5 -
 * Cancelar" and "F6 - Ok" buttons, so the keyboard and mouse paths must be kept in step.
 */
public class DlgParametro extends HotkeyDialog{
    /**
     * Cadastro bound to the COMPRA_PARAMETRO row for the current exercise and Global.Orgao.id. It
     * is created in the constructor after initComponents, because its own constructor adds a tab
     * to jTabbedPane1.
     */
    private final Cadastro cadastro;
    /**
     * Database access used for the row check, the profile query, the save and the stock copy. It
     * is assigned before carregaPerfisReserva runs, since that method queries through it.
     */
    private final Acesso acesso;
    
    /**
     * Inner, non-static subclass of ModeloCadastro, so camposExtrasSalvar can read the dialog's
     * checkboxes directly. The save hooks are left empty and only the extra save fields carry
     * logic.
     */
    private class Cadastro extends ModeloCadastro {
        public Cadastro(Acesso acesso, String tabela, String[] chave, String[] chave_valor) {
            super(acesso, tabela, chave, chave_valor);
            // Builds the e-mail (SMTP) settings panel for the same Global.Orgao.id. If Cadastro
            // were created before initComponents, jTabbedPane1 would still be null at this point.
            DlgParametroEmail panelEmai = new DlgParametroEmail(acesso, Global.Orgao.id);
            // The "Parametros" tab is added first in initComponents, so this panel becomes the
            // second tab.
            jTabbedPane1.add("Envio de e-mail (SMTP)", panelEmai);
            panelEmai.setVisible(false);
        }

        @Override
        public void setRoot(Container root) {
            super.setRoot(root);
        }

        @Override
        public Container getRoot() {
            return super.getRoot();
        }
        
        /**
         * This is the SQL the outer salvar method executes. Building it goes through
         * ModeloCadastro, including the extra fields from camposExtrasSalvar.
         */
        @Override
        public String getSqlAlteracao() {
            return super.getSqlAlteracao();
        }
        
        protected void antesInserir() {
        }

        protected void aposInserir() {
        }

        protected void antesAlterar() {
        }

        protected void aposAlterar() {
        }

        /**
         * No extra columns are supplied for an insert. The constructor creates the row itself with
         * only its two key columns.
         */
        protected CampoValor[] camposExtrasInserir() {
            return null;
        }
        
        /**
         * Turns each checkbox into a CampoValor holding "S" when selected and "N" otherwise,
         * paired with its COMPRA_PARAMETRO column name. For example, with chkCotaMensal ticked,
         * cv[0] becomes ("S", "COTA_MENSAL"). The checkboxes get no component name in
         * initComponents, so these entries are where their values are supplied.
         */
        protected CampoValor[] camposExtrasSalvar() {
            // The size must equal the number of assignments below. Slots 0 to 29 are each filled,
            // so no entry is null. Adding a checkbox means growing this array and using the next
            // index.
            CampoValor[] cv = new CampoValor[30];
            
            String cotaMensal = (chkCotaMensal.isSelected() ? "S" : "N");
            cv[0] = new CampoValor(cotaMensal, "COTA_MENSAL");
            
            String salvarImprimir = (chkImprimir.isSelected() ? "S" : "N");
            cv[1] = new CampoValor(salvarImprimir, "SALVAR_IMPRIMIR");
            
            String importarRCMS = (chkImportarRCMS.isSelected() ? "S" : "N");
            cv[2] = new CampoValor(importarRCMS, "RCMS_CADASTRO_OF");
            
            String cotaAnual = (chkCotaAnual.isSelected() ? "S" : "N");
            cv[3] = new CampoValor(cotaAnual, "COTA_ANUAL");
            
            String usarCadGrupo = (chkCadGrupo.isSelected() ? "S" : "N");
            cv[4] = new CampoValor(usarCadGrupo, "CAD_GRUPO");
            
            String bloquearMes = (chkBloquearMes.isSelected() ? "S" : "N");
            cv[5] = new CampoValor(bloquearMes, "BLOQUEAR_MES");
            
            String bloquearRcms = (chkBloquearRcms.isSelected() ? "S" : "N");
            cv[6] = new CampoValor(bloquearRcms, "BLOQUEAR_RCMS");
            
            String bloquearRcmsDataOF = (chkBloquearRcmsDataOF.isSelected() ? "S" : "N");
            cv[7] = new CampoValor(bloquearRcmsDataOF, "BLOQUEAR_RCMSDATAOF");
            
            String liberaRcmsSemCotacao = (chkLiberaRcmsSemCotacao.isSelected() ? "S" : "N");
            cv[8] = new CampoValor(liberaRcmsSemCotacao, "LIBERA_RCMSSEMCOTACAO");
            
            String UsaLimite = (chkUsaLimiteMes.isSelected() ? "S" : "N");
            cv[9] = new CampoValor(UsaLimite, "USA_LIMITE_MES");

            String ColorirGrade = (chkColorirGrade.isSelected() ? "S" : "N");
            cv[10] = new CampoValor(ColorirGrade, "COLORIR_GRADE");
            
            String cotaPercentual = (chkCotaPercentual.isSelected() ? "S" : "N");
            cv[11] = new CampoValor(cotaPercentual, "COTA_PERCENTUAL");
            
            String cotaMensalPercentual = (chkCotaMensalPercentual.isSelected() ? "S" : "N");
            cv[12] = new CampoValor(cotaMensalPercentual, "COTA_PERCENTUAL_MENSAL");

            String verificarItensProcesso = (chkVerificarItensProcesso.isSelected() ? "S" : "N");
            cv[13] = new CampoValor(verificarItensProcesso, "VERIFICAR_ITENS_PROCESSO");
            
            String exigeIncorpGrupo = (chkExigeIncorpGrupo.isSelected() ? "S" : "N");
            cv[14] = new CampoValor(exigeIncorpGrupo, "EXIGE_INCORP_GRUPO");
            
            String utilizarCondPgto = (chkUtilizarCondPgto.isSelected() ? "S" : "N");
            cv[15] = new CampoValor(utilizarCondPgto, "UTILIZAR_COND_PGTO");
            
            // Goes with ckRecibo at index 17. When ckModelo2OF is off, the dialog forces ckRecibo
            // off, so IMPRIMIR_RECIBO is then saved as "N".
            String modelo2OF = (ckModelo2OF.isSelected() ? "S" : "N");
            cv[16] = new CampoValor(modelo2OF, "MODELO2_OF");
            
            String recibo = (ckRecibo.isSelected() ? "S" : "N");
            cv[17] = new CampoValor(recibo, "IMPRIMIR_RECIBO");
            
            String pasep = (chkPasep.isSelected() ? "S" : "N");
            cv[18] = new CampoValor(pasep, "VALIDAR_PASEP");
            
            String listagem = (chkListagem.isSelected() ? "S" : "N");
            cv[19] = new CampoValor(listagem, "LISTAGEM_RCMS");
            
            String emailRcms = (chkEmailRcms.isSelected() ? "S" : "N");
            cv[20] = new CampoValor(emailRcms, "EMAIL_RCMS");
            
            String bloquearFornec = (chkBloquearFornecedor.isSelected() ? "S" : "N");
            cv[21] = new CampoValor(bloquearFornec, "BLOQUEAR_FORNECEDOR");
            
            String usuarEmailContrato = (chkEmailsLicitacao.isSelected() ? "S" : "N");
            cv[22] = new CampoValor(usuarEmailContrato, "UTILIZAR_EMAIL_LICITACAO");
            
            // The quantity itself is not in this list; its field is named "UFESP" in
            // initComponents. validar refuses a save when this flag is "S" and that field is
            // blank.
            String usuarUFESP = (chkUtilizarQtdUFESP.isSelected() ? "S" : "N");
            cv[23] = new CampoValor(usuarUFESP, "UTILIZAR_UFESP");
            
            String desabilitaExclusaoOf = (chkDesabilitaExclusaoOf.isSelected() ? "S" : "N");
            cv[24] = new CampoValor(desabilitaExclusaoOf, "DESABILITA_EXCLUSAO_OF");
            
            String marcarSiops = (chkMarcarSiops.isSelected() ? "S" : "N");
            cv[25] = new CampoValor(marcarSiops, "ATUALIZA_SIOPS");
            
            String contratoSomenteLeitura = (chkContratoSomenteLeitura.isSelected() ? "S" : "N");
            cv[26] = new CampoValor(contratoSomenteLeitura, "CONTRATO_SOMENTE_LEITURA");
            
            String camposComplementaresFornecedor = (chkCamposComplementaresFornecedor.isSelected() ? "S" : "N");
            cv[27] = new CampoValor(camposComplementaresFornecedor, "CAMPOS_COMP_FORNECEDOR");

            // The checkbox name ends in 1, but it is the only CPF checkbox and maps to
            // CPF_SOCIO_OBRIGATORIO.
            String cpfSocioObrigatorio = (chkCPFSocioObrigatorio1.isSelected() ? "S" : "N");
            cv[28] = new CampoValor(cpfSocioObrigatorio, "CPF_SOCIO_OBRIGATORIO");

            String liberarReservaAuto = (chkLiberarReservaAuto.isSelected() ? "S" : "N");
            cv[29] = new CampoValor(liberarReservaAuto, "LIBERAR_RESERVA_AUTO");
            
            return cv;
        }

        /**
         * Returns true without doing anything. The dialog's own salvar performs the update through
         * getSqlAlteracao.
         */
        protected boolean salvar() {
            return true;
        }
    }
    
    /**
     * Escape path matching the "F5 - Cancelar" button: it closes without saving, and Global stays
     * as it was.
     */
    protected void eventoF5() {
        dispose();
    }
    
    /**
     * Saves in two steps. The row is updated first, and Global is refreshed only if executarSQL
     * reports success. If the update fails, the rest of the application keeps the old in-memory
     * values, but the dialog still closes when called from eventoF6 or the Ok button.
     */
    private void salvar() {
        String sql = cadastro.getSqlAlteracao();
        if (acesso.executarSQL(sql)) {
            atualizarGlobal();
        }
    }
    
    /**
     * Returns false and shows an alert when the save must not happen. Callers stop before salvar
     * in that case. This is the only rule checked.
     */
    private boolean validar() {
        // The check fails only when both conditions hold. For example, with UFESP ticked and "   "
        // typed, trim gives an empty string and the save is blocked. With UFESP unticked, an empty
        // field passes.
        if (txtQtdUFESP.getText().trim().isEmpty() && chkUtilizarQtdUFESP.isSelected()) {
            Util.mensagemAlerta("Informe o valor da UFESP");
            return false;
        }

        return true;
    }
    
    /**
     * Copies the form into Global so settings apply without reloading the row. This is the reverse
     * of selecionarChecks, plus a few text and number fields. txtHrEntrega, txtLimiteMes1 and
     * cmbPerfilReserva are not copied here.
     */
    private void atualizarGlobal() {
        Global.salvarImprimir = chkImprimir.isSelected();
        Global.cotaMensal = chkCotaMensal.isSelected();
        Global.importarRCMS_OF = chkImportarRCMS.isSelected();
        Global.cotaAnual = chkCotaAnual.isSelected();
        Global.permitirCadastroGrupo = chkCadGrupo.isSelected();
        // Assinatura and cargo are copied as typed, including an empty string.
        Global.assinatura = txtAssinatura.getText();
        Global.cargo_compra = txtCargo.getText();
        Global.bloquearMes = chkBloquearMes.isSelected();
        Global.bloquearRcms = chkBloquearRcms.isSelected();
        Global.bloquearRcmsDataOF = chkBloquearRcmsDataOF.isSelected();
        Global.liberaRcmsSemCotacao = chkLiberaRcmsSemCotacao.isSelected();
        Global.colorirGrade = chkColorirGrade.isSelected();
        Global.usaLimiteMes = chkUsaLimiteMes.isSelected();
        // The limit is parsed with Util.parseBrStrToDouble, a helper named for Brazilian-formatted
        // numbers. The constructor and chkUsaLimiteMesActionPerformed clear this field whenever
        // the limit checkbox is off.
        Global.vlLimiteMes = Util.parseBrStrToDouble(txtLimiteMes.getText());
        Global.cotaPercentual = chkCotaPercentual.isSelected();
        Global.cotaMensalPercentual = chkCotaMensalPercentual.isSelected();
        Global.verificarItensProcesso = chkVerificarItensProcesso.isSelected();
        Global.exigeIncorpGrupo = chkExigeIncorpGrupo.isSelected();
        Global.utilizarCondPgto = chkUtilizarCondPgto.isSelected();
        Global.modelo2OF = ckModelo2OF.isSelected();
        Global.imprimirRecibo = ckRecibo.isSelected();
        Global.validarPasep = chkPasep.isSelected();
        Global.listagemRcms = chkListagem.isSelected();
        Global.emailRcms = chkEmailRcms.isSelected();
        Global.bloquearFornecedor = chkBloquearFornecedor.isSelected();
        Global.emailsLicitacao = chkEmailsLicitacao.isSelected();
        Global.ufesp = chkUtilizarQtdUFESP.isSelected();
        // The quantity field may have been cleared by the UFESP checkbox handler or the
        // constructor. Whatever text remains is passed to the same parser.
        Global.qtdUfesp = Util.parseBrStrToDouble(txtQtdUFESP.getText());
        Global.desabilitaExclusaoOf = chkDesabilitaExclusaoOf.isSelected();
        Global.atualizaSiops = chkMarcarSiops.isSelected();
        Global.contratoSomenteLeitura = chkContratoSomenteLeitura.isSelected();
        Global.camposComplementaresFornecedor = chkCamposComplementaresFornecedor.isSelected();
        // The UFESP value field has no checkbox guarding it and is parsed on every save.
        Global.valorUfesp = Util.parseBrStrToDouble(txtValorUfesp.getText());
        Global.cpfSocioObrigatorio = chkCPFSocioObrigatorio1.isSelected();
        Global.liberarReservaAuto = chkLiberarReservaAuto.isSelected();
    }
    
    /**
     * The F6 key is the "F6 - Ok" button: it validates like the button before saving and closing.
     */
    protected void eventoF6() {
        if (!validar()) {
            return;
        }
        // Saving comes before dispose so the dialog's components are still available while the SQL
        // is built and Global is refreshed.
        salvar();
        dispose();
    }
    
    /**
     * The order of steps matters. The components must exist before acesso is used to fill the
     * combo. Cadastro must exist before the row check, and the checks must be set before the
     * dependent fields are adjusted.
     */
    public DlgParametro(Acesso acesso) {
        // No owner window, and true makes the dialog modal, so the caller blocks until it is
        // disposed.
        super(null, true);
        initComponents();
        this.acesso = acesso;
        
        // Fills the combo before the cadastro loads values into the panel, so the reserve profiles
        // are already there.
        carregaPerfisReserva();

        // The two arrays are parallel. ID_EXERCICIO gets Global.exercicio turned into text without
        // quotes, and ID_ORGAO gets the org id quoted with Util.quotarStr. These are the same
        // literals used in the count and the INSERT below.
        cadastro = new Cadastro(acesso, "COMPRA_PARAMETRO", new String[]{"ID_EXERCICIO", "ID_ORGAO"}, new String[]{Global.exercicio+"", Util.quotarStr(Global.Orgao.id)});
        // The WHERE clause repeats the cadastro key exactly, so a count of 0 means the row that
        // Cadastro will address is missing.
        if (acesso.nItens("COMPRA_PARAMETRO", "ID_EXERCICIO = "+Global.exercicio+" AND ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)) == 0) {
            // Caso seja a primeira vez rodando, é necessário executar o INSERT. (Será executado um UPDATE posteriormente)
            String sql = "INSERT INTO COMPRA_PARAMETRO (ID_EXERCICIO, ID_ORGAO) VALUES ("+Global.exercicio+", "+Util.quotarStr(Global.Orgao.id)+")";
            // Only the two key columns are set. Every other column starts with the database
            // default until the first save.
            acesso.executarSQL(sql);
        }
        
        // pnlCorpo holds the parameter fields. The e-mail tab is a separate panel outside this
        // root.
        cadastro.setRoot(pnlCorpo);
        // The checkboxes come from Global, not from the database row. They show the values loaded
        // into Global elsewhere or the last atualizarGlobal.
        selecionarChecks();
        // Runs after setRoot, since the cadastro needs its root panel before it can place the
        // stored values.
        cadastro.inserirValoresCampos();
        //código para posição na tela, centro.
        Dimension dimension = getToolkit().getScreenSize();
	// Centers using the size set by pack in initComponents. For example, a 1920-pixel-wide screen
	// and a 1000-pixel-wide dialog give x = (1920 - 1000) / 2 = 460.
	int x = (int) (dimension.getWidth() - getSize().getWidth()) / 2;
	int y = (int) (dimension.getHeight() - getSize().getHeight()) / 2;
	setLocation(x, y);
        
        // Applies the same rule as chkUsaLimiteMesActionPerformed to the loaded state: the limit
        // field is visible and keeps its text only when the checkbox is on.
        txtLimiteMes.setVisible(chkUsaLimiteMes.isSelected());
        if (!chkUsaLimiteMes.isSelected()) {
            txtLimiteMes.setText("");
        }
        
        /* Colocar o recibo desmarcado e desativado quando o modelo 2 estiver
        desmarcado, colocar ativado quando o modelo2 estiver marcado. */
        ckRecibo.setEnabled(ckModelo2OF.isSelected());
        // For example, if Global.imprimirRecibo is true but Global.modelo2OF is false, the box
        // shows unchecked and disabled, and saving writes "N".
        ckRecibo.setSelected(ckRecibo.isSelected() && ckModelo2OF.isSelected());
        
        // The UFESP quantity is editable only while its checkbox is on. When it is off, the loaded
        // text is cleared, so validar and atualizarGlobal see it empty.
        txtQtdUFESP.setEnabled(chkUtilizarQtdUFESP.isSelected());
        if (!chkUtilizarQtdUFESP.isSelected()) {
            txtQtdUFESP.setText(null);
        }
    }
    
    /**
     * Sets each checkbox from its matching Global flag, in the same pairs that atualizarGlobal
     * writes back. It must run before the constructor reads ckModelo2OF, chkUsaLimiteMes and
     * chkUtilizarQtdUFESP to adjust dependent fields.
     */
    private void selecionarChecks() {
        
        chkCotaMensal.setSelected(Global.cotaMensal);
        chkImprimir.setSelected(Global.salvarImprimir);
        chkImportarRCMS.setSelected(Global.importarRCMS_OF);
        chkCotaAnual.setSelected(Global.cotaAnual);
        chkCadGrupo.setSelected(Global.permitirCadastroGrupo);
        chkBloquearMes.setSelected(Global.bloquearMes);
        chkBloquearRcms.setSelected(Global.bloquearRcms);
        chkBloquearRcmsDataOF.setSelected(Global.bloquearRcmsDataOF);
        chkLiberaRcmsSemCotacao.setSelected(Global.liberaRcmsSemCotacao);
        chkUsaLimiteMes.setSelected(Global.usaLimiteMes);
        chkColorirGrade.setSelected(Global.colorirGrade);
        chkCotaPercentual.setSelected(Global.cotaPercentual);
        chkCotaMensalPercentual.setSelected(Global.cotaMensalPercentual);
        chkVerificarItensProcesso.setSelected(Global.verificarItensProcesso);
        chkExigeIncorpGrupo.setSelected(Global.exigeIncorpGrupo);
        chkUtilizarCondPgto.setSelected(Global.utilizarCondPgto);
        ckModelo2OF.setSelected(Global.modelo2OF);
        // ckRecibo is set here as stored. The constructor clears it afterwards when ckModelo2OF is
        // off.
        ckRecibo.setSelected(Global.imprimirRecibo);
        chkPasep.setSelected(Global.validarPasep);
        chkListagem.setSelected(Global.listagemRcms);
        chkEmailRcms.setSelected(Global.emailRcms);
        chkBloquearFornecedor.setSelected(Global.bloquearFornecedor);
        chkEmailsLicitacao.setSelected(Global.emailsLicitacao);
        chkUtilizarQtdUFESP.setSelected(Global.ufesp);
        chkDesabilitaExclusaoOf.setSelected(Global.desabilitaExclusaoOf);
        chkMarcarSiops.setSelected(Global.atualizaSiops);
        chkContratoSomenteLeitura.setSelected(Global.contratoSomenteLeitura);
        chkCamposComplementaresFornecedor.setSelected(Global.camposComplementaresFornecedor);
        chkCPFSocioObrigatorio1.setSelected(Global.cpfSocioObrigatorio);
        chkLiberarReservaAuto.setSelected(Global.liberarReservaAuto);
    }
    
    /**
     * Rebuilds cmbPerfilReserva from scratch. It is safe to call more than once because
     * removeAllItems runs first.
     */
    private void carregaPerfisReserva() {
        cmbPerfilReserva.removeAllItems();
        // An empty CampoValor is always the first item, so the combo can show no profile. With no
        // matching profiles, it is the only item.
        cmbPerfilReserva.addItem(new CampoValor());

        // Only profiles of system 'COMPRA' for Global.Orgao.id with ID_PERFIL above 0 are listed,
        // sorted by NOME.
        String sql = ""
                + " SELECT ID_PERFIL, NOME  \n"
                + " FROM USUARIO_PERFIL  \n"
                + " WHERE ID_SISTEMA = 'COMPRA'  \n"
                + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " \n"
                + " and ID_PERFIL > 0  \n"
                + " ORDER BY NOME ";
        Vector v = acesso.getMatrizPura(sql);

        for (Object v1 : v) {
            Object[] lin = (Object[]) v1;
            // Column 1 (NOME) goes first and column 0 (ID_PERFIL) second, following the SELECT
            // order above.
            cmbPerfilReserva.addItem(new CampoValor(lin[1].toString(), lin[0].toString()));
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        jButton3 = new JButton();
        jButton2 = new JButton();
        jSeparator3 = new JSeparator();
        jPanel5 = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        chkCotaMensal = new JCheckBox();
        chkImprimir = new JCheckBox();
        chkImportarRCMS = new JCheckBox();
        chkCotaAnual = new JCheckBox();
        txtHrEntrega = new JTextField();
        jLabel3 = new JLabel();
        chkCadGrupo = new JCheckBox();
        jLabel4 = new JLabel();
        txtAssinatura = new JTextField();
        chkBloquearMes = new JCheckBox();
        txtCargo = new JTextField();
        jLabel5 = new JLabel();
        chkBloquearRcms = new JCheckBox();
        chkBloquearRcmsDataOF = new JCheckBox();
        chkLiberaRcmsSemCotacao = new JCheckBox();
        jSeparator2 = new JSeparator();
        chkUsaLimiteMes = new JCheckBox();
        txtLimiteMes = new EddyNumericField();
        chkColorirGrade = new JCheckBox();
        jButton1 = new JButton();
        chkCotaPercentual = new JCheckBox();
        lbLimiteMes1 = new JLabel();
        txtLimiteMes1 = new EddyNumericField();
        chkCotaMensalPercentual = new JCheckBox();
        chkVerificarItensProcesso = new JCheckBox();
        chkExigeIncorpGrupo = new JCheckBox();
        chkUtilizarCondPgto = new JCheckBox();
        ckModelo2OF = new JCheckBox();
        ckRecibo = new JCheckBox();
        chkPasep = new JCheckBox();
        chkListagem = new JCheckBox();
        chkEmailRcms = new JCheckBox();
        chkBloquearFornecedor = new JCheckBox();
        chkEmailsLicitacao = new JCheckBox();
        chkUtilizarQtdUFESP = new JCheckBox();
        txtQtdUFESP = new EddyNumericField();
        chkDesabilitaExclusaoOf = new JCheckBox();
        chkMarcarSiops = new JCheckBox();
        chkContratoSomenteLeitura = new JCheckBox();
        chkCamposComplementaresFornecedor = new JCheckBox();
        jLabel7 = new JLabel();
        txtValorUfesp = new EddyNumericField();
        chkLiberarReservaAuto = new JCheckBox();
        chkCPFSocioObrigatorio1 = new JCheckBox();
        cmbPerfilReserva = new JComboBox<>();

        // Closing the window with its title-bar button disposes the dialog like Cancelar, with no
        // save.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Par\u00e2metros do Compras");
        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        jLabel1.setFont(new Font("Dialog", 1, 14));
        jLabel1.setText("PAR\u00c2METROS");
        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Informe os par\u00e2metros do sistema");
        // The header icon is loaded from the classpath. getResource returns null if
        // /img/compra_48.png is missing, and the ImageIcon constructor then throws.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/compra_48.png")));
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel1).add(jLabel2)).addPreferredGap(LayoutStyle.RELATED, 773, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(jLabel2)).add(2, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());
        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        jButton3.setBackground(new Color(250, 250, 250));
        jButton3.setFont(new Font("Dialog", 0, 12));
        jButton3.setMnemonic('C');
        jButton3.setText("F5 - Cancelar");
        // The two bottom buttons route to jButton3ActionPerformed (cancel) and
        // jButton2ActionPerformed (validate, save, close).
        jButton3.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jButton2.setBackground(new Color(250, 250, 250));
        jButton2.setFont(new Font("Dialog", 0, 12));
        jButton2.setMnemonic('O');
        jButton2.setText("F6 - Ok");
        jButton2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(2, jPanel4Layout.createSequentialGroup().addContainerGap(883, Short.MAX_VALUE).add(jButton3).addPreferredGap(LayoutStyle.RELATED).add(jButton2).addContainerGap()).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 1046, Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(2, jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(jButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jButton3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        jPanel5.setLayout(new BorderLayout());
        pnlCorpo.setBackground(new Color(250, 250, 250));
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        chkCotaMensal.setFont(new Font("Dialog", 0, 11));
        chkCotaMensal.setText("Usar cota mensal");
        chkCotaMensal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // The three quota checkboxes have action listeners that clear or set one another. See the
        // handlers for the combinations.
        chkCotaMensal.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkCotaMensalActionPerformed(evt);
            }
        });
        chkImprimir.setFont(new Font("Dialog", 0, 11));
        chkImprimir.setText("Imprimir ordem de fornecimento ap\u00f3s salvar");
        chkImprimir.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkImportarRCMS.setFont(new Font("Dialog", 0, 11));
        chkImportarRCMS.setText("Importar RCMS no cadastro de OF");
        chkImportarRCMS.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkCotaAnual.setFont(new Font("Dialog", 0, 11));
        chkCotaAnual.setText("Usar cota anual");
        chkCotaAnual.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkCotaAnual.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkCotaAnualActionPerformed(evt);
            }
        });
        txtHrEntrega.setBackground(new Color(250, 250, 250));
        txtHrEntrega.setFont(new Font("Dialog", 0, 11));
        // Text fields and the combo get column-style names such as HR_ENTREGA. The checkboxes get
        // none; camposExtrasSalvar supplies their columns.
        txtHrEntrega.setName("HR_ENTREGA");
        txtHrEntrega.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtHrEntregaFocusLost(evt);
            }
        });
        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("Hr. de Entrega:");
        chkCadGrupo.setFont(new Font("Dialog", 0, 11));
        chkCadGrupo.setText("Permitir cadastro de Grupos");
        chkCadGrupo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Several checkboxes use mouse listeners whose handlers are empty. Only ckModelo2OF's
        // mouse handler changes anything.
        chkCadGrupo.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkCadGrupoMouseClicked(evt);
            }
        });
        jLabel4.setFont(new Font("Dialog", 0, 11));
        jLabel4.setText("Assinatura:");
        txtAssinatura.setBackground(new Color(250, 250, 250));
        txtAssinatura.setFont(new Font("Dialog", 0, 11));
        txtAssinatura.setName("ASSINATURA");
        txtAssinatura.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtAssinaturaFocusLost(evt);
            }
        });
        chkBloquearMes.setFont(new Font("Dialog", 0, 11));
        chkBloquearMes.setText("Exigir data da OF no m\u00eas de trabalho");
        chkBloquearMes.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkBloquearMes.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkBloquearMesMouseClicked(evt);
            }
        });
        txtCargo.setBackground(new Color(250, 250, 250));
        txtCargo.setFont(new Font("Dialog", 0, 11));
        txtCargo.setName("CARGO");
        txtCargo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCargoFocusLost(evt);
            }
        });
        jLabel5.setFont(new Font("Dialog", 0, 11));
        jLabel5.setText("Cargo:");
        chkBloquearRcms.setFont(new Font("Dialog", 0, 11));
        chkBloquearRcms.setText("Bloquear RCMS ap\u00f3s importa\u00e7\u00e3o");
        chkBloquearRcms.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkBloquearRcms.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkBloquearRcmsMouseClicked(evt);
            }
        });
        chkBloquearRcmsDataOF.setFont(new Font("Dialog", 0, 11));
        chkBloquearRcmsDataOF.setText("Bloquear RCMS com data posterior \u00e0 \u00faltima OF");
        chkBloquearRcmsDataOF.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkBloquearRcmsDataOF.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkBloquearRcmsDataOFMouseClicked(evt);
            }
        });
        chkLiberaRcmsSemCotacao.setFont(new Font("Dialog", 0, 11));
        chkLiberaRcmsSemCotacao.setText("Liberar RCMS sem cota\u00e7\u00e3o para autoriza\u00e7\u00e3o");
        chkLiberaRcmsSemCotacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkLiberaRcmsSemCotacao.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkLiberaRcmsSemCotacaoMouseClicked(evt);
            }
        });
        jSeparator2.setBackground(new Color(239, 243, 231));
        jSeparator2.setForeground(new Color(183, 206, 228));
        chkUsaLimiteMes.setFont(new Font("Dialog", 0, 11));
        chkUsaLimiteMes.setText("Utilizar limite mensal de gasto:");
        chkUsaLimiteMes.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkUsaLimiteMes.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkUsaLimiteMesMouseClicked(evt);
            }
        });
        chkUsaLimiteMes.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkUsaLimiteMesActionPerformed(evt);
            }
        });
        txtLimiteMes.setBackground(new Color(250, 250, 250));
        txtLimiteMes.setForeground(new Color(0, 0, 204));
        txtLimiteMes.setFont(new Font("Dialog", 1, 11));
        // The monthly limit field is named VL_LIMITE_MES. Its visibility follows chkUsaLimiteMes.
        txtLimiteMes.setName("VL_LIMITE_MES");
        txtLimiteMes.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtLimiteMesFocusLost(evt);
            }
        });
        chkColorirGrade.setFont(new Font("Dialog", 0, 11));
        chkColorirGrade.setText("Colorir grade quando OF for anulada total ou parcialmente");
        chkColorirGrade.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkColorirGrade.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkColorirGradeMouseClicked(evt);
            }
        });
        chkColorirGrade.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkColorirGradeActionPerformed(evt);
            }
        });
        jButton1.setFont(new Font("Dialog", 0, 11));
        jButton1.setText("Inserir Estoques de Usu\u00e1rios - Exercicio Novo");
        jButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        chkCotaPercentual.setFont(new Font("Dialog", 0, 11));
        chkCotaPercentual.setText("Usar cota com percentual de gasto");
        chkCotaPercentual.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        lbLimiteMes1.setFont(new Font("Dialog", 1, 11));
        lbLimiteMes1.setText("%");
        txtLimiteMes1.setBackground(new Color(250, 250, 250));
        txtLimiteMes1.setForeground(new Color(0, 0, 204));
        txtLimiteMes1.setFont(new Font("Dialog", 1, 11));
        // Percentage field beside chkCotaPercentual and the "%" label. It is named VL_PERCENTUAL,
        // though the checkbox has no handler tied to it.
        txtLimiteMes1.setName("VL_PERCENTUAL");
        chkCotaMensalPercentual.setFont(new Font("Dialog", 0, 11));
        chkCotaMensalPercentual.setText("Deduzir mensalmente o percentual definido na Contabilidade (ajuste da cota)");
        chkCotaMensalPercentual.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkCotaMensalPercentual.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkCotaMensalPercentualActionPerformed(evt);
            }
        });
        chkVerificarItensProcesso.setFont(new Font("Dialog", 0, 11));
        chkVerificarItensProcesso.setText("Validar saldos e informa\u00e7\u00f5es de licita\u00e7\u00e3o (integrar com o sistema de Licita\u00e7\u00e3o)");
        chkVerificarItensProcesso.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkVerificarItensProcesso.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkVerificarItensProcessoActionPerformed(evt);
            }
        });
        chkExigeIncorpGrupo.setFont(new Font("Dialog", 0, 11));
        chkExigeIncorpGrupo.setText("Utilizar \"Exige Incorpora\u00e7\u00e3o\" a partir do Grupo de Estoque");
        chkExigeIncorpGrupo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkExigeIncorpGrupo.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkExigeIncorpGrupoMouseClicked(evt);
            }
        });
        chkExigeIncorpGrupo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkExigeIncorpGrupoActionPerformed(evt);
            }
        });
        chkUtilizarCondPgto.setFont(new Font("Dialog", 0, 11));
        chkUtilizarCondPgto.setText("Utilizar \"Condi\u00e7\u00e3o de Pagamento\" na Impress\u00e3o de OF");
        chkUtilizarCondPgto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckModelo2OF.setFont(new Font("Dialog", 0, 11));
        ckModelo2OF.setText("Usar 2\u00b0 Modelo para impress\u00e3o de OF");
        ckModelo2OF.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckModelo2OF.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                ckModelo2OFMouseClicked(evt);
            }
        });
        ckRecibo.setFont(new Font("Dialog", 0, 11));
        ckRecibo.setText("Imprimir recibo ap\u00f3s impress\u00e3o de OF");
        ckRecibo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkPasep.setFont(new Font("Dialog", 0, 11));
        chkPasep.setText("Validar PASEP");
        chkPasep.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkListagem.setFont(new Font("Dialog", 0, 11));
        chkListagem.setText("Excluir RCMS importada e excluida da lista de requisi\u00e7\u00f5es aguardando autoriza\u00e7\u00e3o");
        // The action command differs from the visible text. Only the text is shown to the user.
        chkListagem.setActionCommand("Alterar listagem de requisi\u00e7\u00f5es aguardando autoriza\u00e7\u00e3o");
        chkListagem.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkEmailRcms.setFont(new Font("Dialog", 0, 11));
        chkEmailRcms.setText("Enviar c\u00f3pia de OF para o RCMS");
        chkEmailRcms.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkBloquearFornecedor.setFont(new Font("Dialog", 0, 11));
        chkBloquearFornecedor.setText("Bloquear fornecedor que exceder o saldo");
        chkBloquearFornecedor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkEmailsLicitacao.setFont(new Font("Dialog", 0, 11));
        chkEmailsLicitacao.setText("Utilizar somente e-Mails importados da Licita\u00e7\u00e3o");
        chkEmailsLicitacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkEmailsLicitacao.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkEmailsLicitacaoActionPerformed(evt);
            }
        });
        chkUtilizarQtdUFESP.setFont(new Font("Dialog", 0, 11));
        // Turning this on shows an information message and enables txtQtdUFESP. Turning it off
        // disables and clears the field.
        chkUtilizarQtdUFESP.setText("Valor piso a partir de (500 UFESP) para registro de OF ");
        chkUtilizarQtdUFESP.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkUtilizarQtdUFESP.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkUtilizarQtdUFESPActionPerformed(evt);
            }
        });
        txtQtdUFESP.setBackground(new Color(250, 250, 250));
        txtQtdUFESP.setForeground(new Color(0, 0, 204));
        txtQtdUFESP.setFont(new Font("Dialog", 1, 11));
        // Named "UFESP". It is the field validar requires while chkUtilizarQtdUFESP is ticked.
        txtQtdUFESP.setName("UFESP");
        txtQtdUFESP.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtQtdUFESPFocusLost(evt);
            }
        });
        chkDesabilitaExclusaoOf.setFont(new Font("Dialog", 0, 11));
        chkDesabilitaExclusaoOf.setText("Desabilitar exclus\u00e3o de OF");
        chkDesabilitaExclusaoOf.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkMarcarSiops.setFont(new Font("Dialog", 0, 11));
        chkMarcarSiops.setText("Usa um bloco do SIOPS para cada Ficha");
        chkMarcarSiops.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkContratoSomenteLeitura.setFont(new Font("Dialog", 0, 11));
        chkContratoSomenteLeitura.setText("Impedir que outros sistemas alterem Contratos e Aditivos");
        chkContratoSomenteLeitura.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkCamposComplementaresFornecedor.setBackground(new Color(250, 250, 250));
        chkCamposComplementaresFornecedor.setFont(new Font("Dialog", 0, 11));
        chkCamposComplementaresFornecedor.setText("Exigir campos complementares no cadastro de fornecedor");
        chkCamposComplementaresFornecedor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jLabel7.setFont(new Font("Dialog", 0, 11));
        jLabel7.setText("Valor UFESP:");
        txtValorUfesp.setBackground(new Color(250, 250, 250));
        txtValorUfesp.setForeground(new Color(0, 0, 204));
        txtValorUfesp.setFont(new Font("Dialog", 1, 11));
        txtValorUfesp.setName("VALOR_UFESP");
        txtValorUfesp.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtValorUfespFocusLost(evt);
            }
        });
        chkLiberarReservaAuto.setBackground(new Color(250, 250, 250));
        chkLiberarReservaAuto.setFont(new Font("Dialog", 0, 11));
        chkLiberarReservaAuto.setText("Perfil com libera\u00e7\u00e3o autom\u00e1tica de reserva");
        chkLiberarReservaAuto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkCPFSocioObrigatorio1.setBackground(new Color(250, 250, 250));
        chkCPFSocioObrigatorio1.setFont(new Font("Dialog", 0, 11));
        chkCPFSocioObrigatorio1.setText("Campo CPF do s\u00f3cio obrigat\u00f3rio no cadastro de fonrecedor");
        chkCPFSocioObrigatorio1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        cmbPerfilReserva.setBackground(new Color(251, 251, 251));
        cmbPerfilReserva.setFont(new Font("Dialog", 0, 11));
        // Combo named ID_PERFIL_RESERVA. Its items are the CampoValor entries from
        // carregaPerfisReserva.
        cmbPerfilReserva.setName("ID_PERFIL_RESERVA");
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The body has two columns. The left one holds the quota, RCMS, OF and text fields, and
        // the right one the supplier, e-mail, UFESP and reserve-profile controls.
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator1).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator2).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(chkCotaMensal).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(chkCotaPercentual).addPreferredGap(LayoutStyle.UNRELATED).add(lbLimiteMes1).addPreferredGap(LayoutStyle.RELATED).add(txtLimiteMes1, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)).add(chkImportarRCMS).add(chkCadGrupo).add(chkBloquearMes).add(chkBloquearRcms).add(chkBloquearRcmsDataOF).add(chkLiberaRcmsSemCotacao).add(chkColorirGrade).add(pnlCorpoLayout.createSequentialGroup().add(chkUsaLimiteMes).addPreferredGap(LayoutStyle.RELATED).add(txtLimiteMes, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)).add(jButton1).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel3).add(jLabel4).add(jLabel5)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false).add(txtCargo).add(txtHrEntrega, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE).add(2, txtAssinatura))).add(chkCotaAnual).add(chkVerificarItensProcesso).add(chkExigeIncorpGrupo).add(chkUtilizarCondPgto).add(ckModelo2OF).add(ckRecibo).add(chkPasep).add(chkListagem).add(chkCotaMensalPercentual)).add(47, 47, 47).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(chkBloquearFornecedor, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE).add(chkEmailsLicitacao, GroupLayout.PREFERRED_SIZE, 257, GroupLayout.PREFERRED_SIZE).add(chkEmailRcms, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE).add(chkDesabilitaExclusaoOf, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE).add(chkMarcarSiops, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false).add(1, chkContratoSomenteLeitura, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(1, chkUtilizarQtdUFESP, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(txtQtdUFESP, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)).add(chkCamposComplementaresFornecedor).add(pnlCorpoLayout.createSequentialGroup().add(jLabel7).addPreferredGap(LayoutStyle.RELATED).add(txtValorUfesp, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)).add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false).add(1, cmbPerfilReserva, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(1, chkLiberarReservaAuto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(chkCPFSocioObrigatorio1))).add(chkImprimir, GroupLayout.PREFERRED_SIZE, 385, GroupLayout.PREFERRED_SIZE)).add(0, 0, Short.MAX_VALUE))).add(24, 24, 24)));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(chkCotaMensal)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(chkEmailRcms))).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(chkCotaAnual).add(chkBloquearFornecedor)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(chkCotaMensalPercentual).add(chkEmailsLicitacao)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(chkCotaPercentual).add(lbLimiteMes1).add(txtLimiteMes1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(chkUtilizarQtdUFESP).add(txtQtdUFESP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(chkImprimir).add(chkDesabilitaExclusaoOf)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(chkImportarRCMS).add(chkMarcarSiops)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(chkCadGrupo).add(chkContratoSomenteLeitura)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(chkBloquearMes).add(chkCamposComplementaresFornecedor, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(chkBloquearRcms).add(chkCPFSocioObrigatorio1, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)).add(9, 9, 9).add(chkBloquearRcmsDataOF).add(9, 9, 9).add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtValorUfesp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel7)).add(chkLiberaRcmsSemCotacao)).addPreferredGap(LayoutStyle.RELATED).add(chkColorirGrade)).add(chkLiberarReservaAuto, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(chkUsaLimiteMes).add(txtLimiteMes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(cmbPerfilReserva, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)).add(4, 4, 4).add(chkVerificarItensProcesso).addPreferredGap(LayoutStyle.RELATED).add(chkExigeIncorpGrupo).addPreferredGap(LayoutStyle.RELATED).add(chkUtilizarCondPgto).addPreferredGap(LayoutStyle.RELATED).add(ckModelo2OF).add(3, 3, 3).add(ckRecibo).addPreferredGap(LayoutStyle.RELATED).add(chkPasep).addPreferredGap(LayoutStyle.RELATED).add(chkListagem).addPreferredGap(LayoutStyle.RELATED).add(jButton1).addPreferredGap(LayoutStyle.RELATED).add(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel3).add(txtHrEntrega, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel4).add(txtAssinatura, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtCargo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel5)).addContainerGap()));
        // "Parametros" is added here as the first tab. Cadastro's constructor appends the e-mail
        // tab after it.
        jTabbedPane1.addTab("Parametros", pnlCorpo);
        jPanel5.add(jTabbedPane1, BorderLayout.PAGE_START);
        getContentPane().add(jPanel5, BorderLayout.CENTER);
        // pack fixes the dialog size that the constructor's centering code reads.
        pack();
    }//GEN-END:initComponents

    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        // On a failed validation the dialog stays open and nothing is saved.
        if (!validar()) {
            return;
        }
        
        
        // Reached only after validar passes. The dialog closes whether or not the SQL succeeded.
        salvar();
        dispose();
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Closes without saving or touching Global.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        dispose();
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Runs on every click, including unticking, because actionPerformed fires on either change.
     * Programmatic setSelected does not fire ActionListeners, so the boxes cleared here do not
     * trigger their own handlers.
     */
    private void chkCotaMensalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkCotaMensalActionPerformed
        chkCotaAnual.setSelected(false);
        chkCotaMensalPercentual.setSelected(false);
    }//GEN-LAST:event_chkCotaMensalActionPerformed

    /**
     * Mirror of the monthly handler. For example, with Anual and MensalPercentual both on,
     * clicking Anual turns it off and also clears MensalPercentual.
     */
    private void chkCotaAnualActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkCotaAnualActionPerformed
        chkCotaMensal.setSelected(false);
        chkCotaMensalPercentual.setSelected(false);
    }//GEN-LAST:event_chkCotaAnualActionPerformed

    /**
     * Limits hour-of-delivery text to 150 characters once the user leaves the field.
     */
    private void txtHrEntregaFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtHrEntregaFocusLost
        // For example, 160 typed characters trigger the alert, and substring(0, 150) keeps
        // characters 0 to 149.
        if (txtHrEntrega.getText().length() > 150) {
            Util.mensagemAlerta("O tamanho do campo não pode exceder 150 caracteres.");
            txtHrEntrega.setText(txtHrEntrega.getText().substring(0, 150));
        }
    }//GEN-LAST:event_txtHrEntregaFocusLost

    private void chkCadGrupoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_chkCadGrupoMouseClicked
    }//GEN-LAST:event_chkCadGrupoMouseClicked

    private void txtAssinaturaFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtAssinaturaFocusLost
    }//GEN-LAST:event_txtAssinaturaFocusLost

    private void chkBloquearMesMouseClicked(MouseEvent evt) {//GEN-FIRST:event_chkBloquearMesMouseClicked
    }//GEN-LAST:event_chkBloquearMesMouseClicked

    private void txtCargoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCargoFocusLost
    }//GEN-LAST:event_txtCargoFocusLost

    private void chkBloquearRcmsMouseClicked(MouseEvent evt) {//GEN-FIRST:event_chkBloquearRcmsMouseClicked
    }//GEN-LAST:event_chkBloquearRcmsMouseClicked

    private void chkBloquearRcmsDataOFMouseClicked(MouseEvent evt) {//GEN-FIRST:event_chkBloquearRcmsDataOFMouseClicked
    }//GEN-LAST:event_chkBloquearRcmsDataOFMouseClicked

    private void chkLiberaRcmsSemCotacaoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_chkLiberaRcmsSemCotacaoMouseClicked
    }//GEN-LAST:event_chkLiberaRcmsSemCotacaoMouseClicked

    private void chkUsaLimiteMesMouseClicked(MouseEvent evt) {//GEN-FIRST:event_chkUsaLimiteMesMouseClicked
    }//GEN-LAST:event_chkUsaLimiteMesMouseClicked

    /**
     * A hidden limit field is also emptied, so a value cannot stay behind while the limit is off.
     */
    private void chkUsaLimiteMesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkUsaLimiteMesActionPerformed
        if (chkUsaLimiteMes.isSelected()) {
            txtLimiteMes.setVisible(true);
        } else {
            txtLimiteMes.setVisible(false);
            txtLimiteMes.setText("");
        }
    }//GEN-LAST:event_chkUsaLimiteMesActionPerformed

    private void txtLimiteMesFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtLimiteMesFocusLost
        
    }//GEN-LAST:event_txtLimiteMesFocusLost

    private void chkColorirGradeMouseClicked(MouseEvent evt) {//GEN-FIRST:event_chkColorirGradeMouseClicked
    }//GEN-LAST:event_chkColorirGradeMouseClicked

    private void chkColorirGradeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkColorirGradeActionPerformed
    }//GEN-LAST:event_chkColorirGradeActionPerformed

    /**
     * Copies each ADMINISTRACAO_USUARIO row of exercise Global.exercicio - 1 into
     * Global.exercicio, keyed by ID_USUARIO. Existing current-year rows are overwritten with the
     * previous ID_ESTOQUE and ID_UNIDADE. It runs independently of the dialog's save.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // Nothing happens unless the user confirms the exercise shown in the prompt.
        if(Util.confirmado("Você está usando o exercicio de "+Global.exercicio+". Deseja continuar?")){
            int id_usuario = 0;
            int id_estoque = 0;
            int id_exercicio = Global.exercicio;
            String id_unidade = "";
            boolean sucesso = true;
            
            // For exercise N this reads exercise N - 1 ordered by ID_USUARIO. Each row is then
            // handled on its own.
            String sql = " SELECT *"+
                    " FROM ADMINISTRACAO_USUARIO"+
                    " WHERE ID_EXERCICIO = "+(Global.exercicio - 1)+
                    " ORDER BY ID_USUARIO";
            System.out.println("LOCALIZA TODOS = "+sql);
            EddyDataSource.Query qry = acesso.newQuery(sql);
            while(qry.next()){
                id_usuario = qry.getInt("ID_USUARIO");
                id_estoque = qry.getInt("ID_ESTOQUE");
                id_unidade = qry.getString("ID_UNIDADE");
                
                String sql1 = " SELECT * FROM ADMINISTRACAO_USUARIO "+
                        " WHERE ID_USUARIO = "+id_usuario+
                        " AND ID_EXERCICIO = "+id_exercicio;
                System.out.println("JA TEM NO EXERCICIO = "+sql1);
                EddyDataSource.Query qry1 = acesso.newQuery(sql1);
                // No current-year row for the user means an INSERT; otherwise an UPDATE of the
                // same two columns.
                if(!qry1.next()){
                    // An empty ID_UNIDADE is written as SQL null. Any other value is quoted with
                    // Util.quotarStr.
                    if(id_unidade.equals("")){
                        String insert = " INSERT INTO ADMINISTRACAO_USUARIO (ID_USUARIO, ID_ESTOQUE, ID_EXERCICIO, ID_UNIDADE) "+
                                "VALUES ( "+id_usuario+", "+id_estoque+", "+id_exercicio+", null)";
                        System.out.println("INSERT = "+insert);
                        // The &= operator on booleans does not short-circuit, so executarSQLbd
                        // still runs for later rows after one fails, and sucesso stays false from
                        // then on.
                        sucesso &= acesso.executarSQLbd(insert);
                    }else{
                        String insert = " INSERT INTO ADMINISTRACAO_USUARIO (ID_USUARIO, ID_ESTOQUE, ID_EXERCICIO, ID_UNIDADE) "+
                                "VALUES ( "+id_usuario+", "+id_estoque+", "+id_exercicio+", "+Util.quotarStr(id_unidade)+")";
                        System.out.println("INSERT = "+insert);
                        sucesso &= acesso.executarSQLbd(insert);
                    }
                }else{
                    if(id_unidade.equals("")){
                        String update = "UPDATE ADMINISTRACAO_USUARIO "+
                                "SET ID_ESTOQUE = "+id_estoque+", ID_UNIDADE = null "+
                                "WHERE ID_USUARIO = "+id_usuario+
                                " AND ID_EXERCICIO = "+id_exercicio;
                        System.out.println("UPDATE = "+update);
                        sucesso &= acesso.executarSQLbd(update);
                    }else{
                        String update = "UPDATE ADMINISTRACAO_USUARIO "+
                                "SET ID_ESTOQUE = "+id_estoque+", ID_UNIDADE = "+Util.quotarStr(id_unidade)+
                                " WHERE ID_USUARIO = "+id_usuario+
                                " AND ID_EXERCICIO = "+id_exercicio;
                        System.out.println("UPDATE = "+update);
                        sucesso &= acesso.executarSQLbd(update);
                    }
                }
            }
            
            // This message is shown once the loop ends. It reports success only when every
            // executarSQLbd call succeeded.
            if (sucesso) {
                Util.mensagemAlerta("Finalizado com sucesso!");
            } else {
                Util.mensagemAlerta("Finalizado com erros em um ou mais registros!");
            }
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Ticking or unticking this forces Cota anual on and Cota mensal off, so it only ever sits
     * alongside the annual quota.
     */
    private void chkCotaMensalPercentualActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkCotaMensalPercentualActionPerformed
        chkCotaMensal.setSelected(false);
        chkCotaAnual.setSelected(true);
    }//GEN-LAST:event_chkCotaMensalPercentualActionPerformed

    private void chkVerificarItensProcessoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkVerificarItensProcessoActionPerformed
    }//GEN-LAST:event_chkVerificarItensProcessoActionPerformed

    private void chkExigeIncorpGrupoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_chkExigeIncorpGrupoMouseClicked
    }//GEN-LAST:event_chkExigeIncorpGrupoMouseClicked

    private void chkExigeIncorpGrupoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkExigeIncorpGrupoActionPerformed
    }//GEN-LAST:event_chkExigeIncorpGrupoActionPerformed

    /**
     * Keeps ckRecibo usable only while ckModelo2OF is ticked, the same rule the constructor
     * applies on load. Turning the model off also clears the receipt.
     */
    private void ckModelo2OFMouseClicked(MouseEvent evt) {//GEN-FIRST:event_ckModelo2OFMouseClicked
        if (ckModelo2OF.isSelected()) {
            ckRecibo.setEnabled(true);
        } else {
            ckRecibo.setEnabled(false);
            ckRecibo.setSelected(false);
        }
    }//GEN-LAST:event_ckModelo2OFMouseClicked

    private void chkEmailsLicitacaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkEmailsLicitacaoActionPerformed
    }//GEN-LAST:event_chkEmailsLicitacaoActionPerformed

    /**
     * Enables or disables txtQtdUFESP to match the checkbox. When unticked, it also empties the
     * field so no stale quantity is saved.
     */
    private void chkUtilizarQtdUFESPActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkUtilizarQtdUFESPActionPerformed
        if (chkUtilizarQtdUFESP.isSelected()) {
            txtQtdUFESP.setEnabled(chkUtilizarQtdUFESP.isSelected());
            // This message is shown each time the box is ticked.
            Util.mensagemInformacao("Este p\u00e2rametro ativa o relat\u00f3rio de (OF por UFESP).\nAdicione o valor da UFESP e fa\u00e7a logoff no sistema para o p\u00e2rametro funcionar.");
        } else {
            txtQtdUFESP.setEnabled(chkUtilizarQtdUFESP.isSelected());
            txtQtdUFESP.setText("");
        }
    }//GEN-LAST:event_chkUtilizarQtdUFESPActionPerformed

    private void txtQtdUFESPFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtQtdUFESPFocusLost
    }//GEN-LAST:event_txtQtdUFESPFocusLost

    private void txtValorUfespFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtValorUfespFocusLost
    }//GEN-LAST:event_txtValorUfespFocusLost



    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox chkBloquearFornecedor;
    private JCheckBox chkBloquearMes;
    private JCheckBox chkBloquearRcms;
    private JCheckBox chkBloquearRcmsDataOF;
    private JCheckBox chkCPFSocioObrigatorio1;
    private JCheckBox chkCadGrupo;
    private JCheckBox chkCamposComplementaresFornecedor;
    private JCheckBox chkColorirGrade;
    private JCheckBox chkContratoSomenteLeitura;
    private JCheckBox chkCotaAnual;
    private JCheckBox chkCotaMensal;
    private JCheckBox chkCotaMensalPercentual;
    private JCheckBox chkCotaPercentual;
    private JCheckBox chkDesabilitaExclusaoOf;
    private JCheckBox chkEmailRcms;
    private JCheckBox chkEmailsLicitacao;
    private JCheckBox chkExigeIncorpGrupo;
    private JCheckBox chkImportarRCMS;
    private JCheckBox chkImprimir;
    private JCheckBox chkLiberaRcmsSemCotacao;
    private JCheckBox chkLiberarReservaAuto;
    private JCheckBox chkListagem;
    private JCheckBox chkMarcarSiops;
    private JCheckBox chkPasep;
    private JCheckBox chkUsaLimiteMes;
    private JCheckBox chkUtilizarCondPgto;
    private JCheckBox chkUtilizarQtdUFESP;
    private JCheckBox chkVerificarItensProcesso;
    private JCheckBox ckModelo2OF;
    private JCheckBox ckRecibo;
    /**
     * Raw-typed combo holding CampoValor items: a blank first item, then one per profile.
     */
    private JComboBox cmbPerfilReserva;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    /**
     * Holds pnlCorpo as its first tab and the e-mail panel added by Cadastro as its second.
     */
    private JTabbedPane jTabbedPane1;
    private JLabel lbLimiteMes1;
    /**
     * Root panel given to the cadastro. Its named fields are the ones inserirValoresCampos works
     * with.
     */
    private JPanel pnlCorpo;
    private JTextField txtAssinatura;
    private JTextField txtCargo;
    private JTextField txtHrEntrega;
    /**
     * Shown only while chkUsaLimiteMes is on and parsed into Global.vlLimiteMes on save.
     */
    private EddyNumericField txtLimiteMes;
    private EddyNumericField txtLimiteMes1;
    /**
     * Enabled only while chkUtilizarQtdUFESP is on, required by validar in that case, and parsed
     * into Global.qtdUfesp.
     */
    private EddyNumericField txtQtdUFESP;
    /**
     * Always enabled and parsed into Global.valorUfesp on every successful save.
     */
    private EddyNumericField txtValorUfesp;
    // End of variables declaration//GEN-END:variables
    
}
