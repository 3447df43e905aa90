/*
 * Checks the parameters dialog. Its constructor loads or creates the COMPRA_PARAMETRO row of the
 * 2024 organ, its save button writes the fields back and copies them into Global, and a second
 * opening reloads them. The e-mail tab keeps its own table, written by its own save button.
 * Because the dialog writes static Global fields, their values are kept and put back after each
 * test.
 */
package compra;

import static compra.Tela.campo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import componente.CampoValor;
import componente.EddyNumericField;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import org.junit.After;
import org.junit.Test;

public class DlgParametroTeste extends BaseTeste {

    /**
     * Captured by field initializers, which JUnit runs for each test's fresh instance, so each
     * test restores the values it found.
     */
    private final String assinatura = Global.assinatura, cargo = Global.cargo_compra;
    private final boolean cotaMensal = Global.cotaMensal, cotaAnual = Global.cotaAnual, usaLimiteMes = Global.usaLimiteMes;
    private final double vlLimiteMes = Global.vlLimiteMes;

    /**
     * Runs after every test, even a failing one, so Global flags changed by a save do not leak
     * into other tests.
     */
    @After
    public void restaurarGlobal() {
        Global.assinatura = assinatura;
        Global.cargo_compra = cargo;
        Global.cotaMensal = cotaMensal;
        Global.cotaAnual = cotaAnual;
        Global.usaLimiteMes = usaLimiteMes;
        Global.vlLimiteMes = vlLimiteMes;
    }

    /** The first opening creates the row; Ok saves the fields and flags and updates Global; the next opening shows them and saves a change. */
    @Test
    public void criaSalvaERecarregaParametros() throws Exception {
        // Profile 5 of the COMPRA system gives the reserve-profile combo an entry at index 1,
        // selected below.
        exec("INSERT INTO USUARIO_PERFIL (ID_PERFIL, NOME, ID_SISTEMA, ID_ORGAO) VALUES (5, 'ALMOXARIFES', 'COMPRA', '010000')");
        // Global flags set before opening; the checkbox asserted below reflects Global.cotaMensal.
        Global.cotaMensal = true;
        Global.cotaAnual = false;
        Global.usaLimiteMes = false;

        DlgParametro dlg = new DlgParametro(acesso);
        // Merely opening the dialog has already created exactly one row for the year and organ.
        assertEquals("1", consultarValor("SELECT COUNT(*) FROM COMPRA_PARAMETRO WHERE ID_EXERCICIO = 2024 AND ID_ORGAO = '010000'"));
        assertTrue(((JCheckBox) campo(dlg, "chkCotaMensal")).isSelected());
        ((JTextField) campo(dlg, "txtAssinatura")).setText("MARIA SILVA");
        ((JTextField) campo(dlg, "txtCargo")).setText("DIRETORA DE COMPRAS");
        ((JCheckBox) campo(dlg, "chkCotaAnual")).doClick();
        ((JCheckBox) campo(dlg, "chkUsaLimiteMes")).doClick();
        ((EddyNumericField) campo(dlg, "txtLimiteMes")).setText("1.500,00");
        ((JComboBox) campo(dlg, "cmbPerfilReserva")).setSelectedIndex(1);
        ((JButton) campo(dlg, "jButton2")).doClick();

        assertFalse(dlg.isDisplayable());
        // Monthly quota ends N and annual S after annual is clicked; the limit typed as 1.500,00
        // is stored as 1500.00, and profile 5 comes from combo index 1.
        assertEquals(Arrays.asList("MARIA SILVA|DIRETORA DE COMPRAS|N|S|S|1500.00|5"), linha());
        assertEquals("MARIA SILVA", Global.assinatura);
        assertFalse(Global.cotaMensal);
        assertTrue(Global.cotaAnual);
        // Global now mirrors the saved row.
        assertEquals(1500.0, Global.vlLimiteMes, 0.001);

        dlg = new DlgParametro(acesso);
        assertEquals("MARIA SILVA", ((JTextField) campo(dlg, "txtAssinatura")).getText());
        // The limit field is visible on reopening because the limit flag was saved as S.
        assertTrue(((EddyNumericField) campo(dlg, "txtLimiteMes")).isVisible());
        assertEquals(1500.0, ((EddyNumericField) campo(dlg, "txtLimiteMes")).getDoubleValue(), 0.001);
        // The combo reselects the saved profile by its id, not by position.
        assertEquals("5", ((CampoValor) ((JComboBox) campo(dlg, "cmbPerfilReserva")).getSelectedItem()).getId());
        assertTrue(((JCheckBox) campo(dlg, "chkCotaAnual")).isSelected());
        ((JTextField) campo(dlg, "txtCargo")).setText("SECRETARIA");
        ((JCheckBox) campo(dlg, "chkUsaLimiteMes")).doClick();
        ((JButton) campo(dlg, "jButton2")).doClick();
        // Unticking the limit flag saves N and clears the stored limit to null; the untouched
        // signature keeps its loaded value.
        assertEquals(Arrays.asList("MARIA SILVA|SECRETARIA|N|S|N|null|5"), linha());
        assertFalse(Global.usaLimiteMes);
        // The second save updated the row in place: still one row in the whole table.
        assertEquals("1", consultarValor("SELECT COUNT(*) FROM COMPRA_PARAMETRO"));
    }

    /** UFESP ticked without its value: the dialog's message on Ok and on F6, nothing saved, the dialog stays open. */
    @Test
    public void ufespSemValor() throws Exception {
        DlgParametro dlg = new DlgParametro(acesso);
        ((JTextField) campo(dlg, "txtAssinatura")).setText("JOSE");
        ((JCheckBox) campo(dlg, "chkUtilizarQtdUFESP")).doClick();
        // Cleared after ticking UFESP, so only the messages of the two save attempts are compared.
        mensagens.clear();
        ((JButton) campo(dlg, "jButton2")).doClick();
        // The F6 hotkey action is fetched from the root pane's action map and invoked directly,
        // running the same check as the button.
        dlg.getRootPane().getActionMap().get("HotkeyDialog.F6").actionPerformed(null);
        assertEquals(Arrays.asList("Informe o valor da UFESP", "Informe o valor da UFESP"), mensagens);
        assertTrue(dlg.isDisplayable());
        // The row exists from opening, but every column stays null: neither attempt wrote
        // anything.
        assertEquals(Arrays.asList("null|null|null|null|null|null|null"), linha());
        dlg.dispose();
    }

    /** The e-mail tab: saving inserts the settings, saving again updates them, and the next opening shows them. */
    @Test
    public void abaEmail() throws Exception {
        DlgParametro dlg = new DlgParametro(acesso);
        // Tab index 1 holds the e-mail panel.
        DlgParametroEmail aba = (DlgParametroEmail) ((JTabbedPane) campo(dlg, "jTabbedPane1")).getComponentAt(1);
        ((JCheckBox) campo(aba, "ckEmailAtivo")).doClick();
        ((JTextField) campo(aba, "txtServidorSmtp")).setText("smtp.teste.gov");
        ((JTextField) campo(aba, "txtEmail")).setText("compras@teste.gov");
        ((EddyNumericField) campo(aba, "txtPorta")).setText("587");
        ((JRadioButton) campo(aba, "radioTls")).setSelected(true);
        ((JCheckBox) campo(aba, "ckRequerAutentica")).doClick();
        ((JTextField) campo(aba, "txtUsuario")).setText("compras");
        ((JPasswordField) campo(aba, "txtSenha")).setText("segredo");
        ((JTextArea) campo(aba, "txtMensagem")).setText("Segue a ordem de fornecimento.");
        ((JButton) campo(aba, "btSalvar")).doClick();
        assertEquals(Arrays.asList("Configurações salvas com sucesso!"), mensagens);
        // radioTls is stored as encryption type 2, the authentication and active flags as S, and
        // the port as 587.
        assertEquals(Arrays.asList("smtp.teste.gov|compras@teste.gov|587|2|S|compras|segredo|S|Segue a ordem de fornecimento."), linhaEmail());

        ((EddyNumericField) campo(aba, "txtPorta")).setText("2525");
        ((JRadioButton) campo(aba, "radioSemCrip")).setSelected(true);
        ((JButton) campo(aba, "btSalvar")).doClick();
        // The second save updates the same row: port 2525, and radioSemCrip stored as type 3.
        assertEquals(Arrays.asList("smtp.teste.gov|compras@teste.gov|2525|3|S|compras|segredo|S|Segue a ordem de fornecimento."), linhaEmail());
        dlg.dispose();

        // A fresh dialog reads the e-mail settings back, including the radio matching type 3.
        dlg = new DlgParametro(acesso);
        aba = (DlgParametroEmail) ((JTabbedPane) campo(dlg, "jTabbedPane1")).getComponentAt(1);
        assertTrue(((JCheckBox) campo(aba, "ckEmailAtivo")).isSelected());
        assertEquals("smtp.teste.gov", ((JTextField) campo(aba, "txtServidorSmtp")).getText());
        assertEquals("2525", ((EddyNumericField) campo(aba, "txtPorta")).getText());
        assertTrue(((JRadioButton) campo(aba, "radioSemCrip")).isSelected());
        assertEquals("compras", ((JTextField) campo(aba, "txtUsuario")).getText());
        dlg.dispose();
    }

    /**
     * Read without WHERE, so an extra row would show up; each row is compared as pipe-joined
     * columns with nulls written as "null".
     */
    private static List<String> linha() throws Exception {
        return consultar("SELECT ASSINATURA, CARGO, COTA_MENSAL, COTA_ANUAL, USA_LIMITE_MES, VL_LIMITE_MES, ID_PERFIL_RESERVA FROM COMPRA_PARAMETRO");
    }

    private static List<String> linhaEmail() throws Exception {
        return consultar("SELECT SERVIDOR_SMTP, EMAIL, PORTA, TIPO_CRIPTOGRAFIA, REQUER_AUTENTICACAO, USUARIO, SENHA, ATIVO, MENSAGEM_OF FROM COMPRA_PARAMETRO_EMAIL "
                + "WHERE ID_EXERCICIO = 2024 AND ID_ORGAO = '010000'");
    }
}
