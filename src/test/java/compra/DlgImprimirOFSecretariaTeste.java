/*
 * Tests the report of items bought in a period, unit by unit, by building DlgImprimirOFSecretaria
 * on a seeded database and reading the lines that Tela.visualizar returns. The setup reshapes the
 * OFs made by DadosOf so that each one can show up under only one choice. OF 1 carries a material
 * and a service, OF 2 sits on a free-distribution ficha, and OF 3 falls outside March. Each test
 * opens a fresh dialog for March 2024 through abrir, changes one radio, checkbox or combo, and
 * checks which headers and item names appear.
 */
package compra;

import static compra.Tela.campo;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import org.junit.Before;
import org.junit.Test;
import relatorio.DadosOf;

public class DlgImprimirOFSecretariaTeste extends BaseTeste {

    /**
     * OF 1 (March): GASOLINA as the material GASOLINA COMUM and ETANOL as a service; OF 3 (May):
     * DIESEL; OF 2 (March) on a ficha of expense 3.3.90.32 (free distribution): the material
     * CESTA BASICA.
     */
    @Before
    public void inserirOfs() throws Exception {
        // This must run first, because every statement below changes rows that it creates.
        DadosOf.inserirBaseEOfs(3);
        exec("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, ID_EXERCICIO) VALUES (3, '339032', 'DISTRIBUICAO GRATUITA', 2024)");
        // Ficha 2 points at the despesa just inserted through ID_REGDESPESA 3, and at unit 020100,
        // which the report heads as 02.01.00 GARAGEM.
        exec("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO, ID_REGDESPESA, ID_UNIDADE) VALUES (2, 2024, '010000', 3, '020100')");
        exec("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_REAL, NOME) VALUES (1, 1, 'COMBUSTIVEIS')");
        exec("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE, ID_GRUPO) VALUES ('0010001', 'GASOLINA COMUM', 'LT', 1)");
        // Item 11 gets material 0010001, which the report prints as 001.0001.
        exec("UPDATE COMPRA_ITEM SET ID_MATERIAL = '0010001', ID_ESTOQUE = 1 WHERE ID_ITEMCOMPRA = 11");
        exec("UPDATE COMPRA SET ID_FICHA = 2 WHERE ID_COMPRA = 2");
        exec("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE, ID_GRUPO) VALUES ('0010002', 'CESTA BASICA', 'UN', 1)");
        exec("UPDATE COMPRA_ITEM SET DESCRICAO = 'CESTA BASICA', ID_MATERIAL = '0010002', ID_ESTOQUE = 1 WHERE ID_COMPRA = 2");
        // The May date puts OF 3 outside every period typed here, so DIESEL must never appear.
        exec("UPDATE COMPRA SET DATA = '2024-05-10' WHERE ID_COMPRA = 3");
        exec("UPDATE COMPRA_ITEM SET DESCRICAO = 'DIESEL' WHERE ID_COMPRA = 3");
    }

    /**
     * Every test starts from this March 2024 period for the global órgão. A new dialog also brings
     * the radios and boxes back to their defaults.
     */
    private DlgImprimirOFSecretaria abrir() throws Exception {
        DlgImprimirOFSecretaria dlg = new DlgImprimirOFSecretaria(acesso, Global.Orgao.id, null);
        Tela.periodo(dlg, "01/03/2024", "31/03/2024");
        return dlg;
    }

    /** The materials bought in the period typed, by unit; "Material" leaves the services out. */
    @Test
    public void listaItensDoPeriodo() throws Exception {
        List<String> linhas = Tela.visualizar(abrir());
        assertTrue(linhas.contains("TODAS UNIDADES - PERIODO: 01/03/2024 A 31/03/2024"));
        assertTrue(linhas.contains("Unidade: 02.01.00 GARAGEM"));
        assertTrue(linhas.contains("GASOLINA COMUM"));
        assertTrue(linhas.contains("001.0001"));
        assertFalse(linhas.contains("ETANOL"));
        assertFalse(linhas.contains("DIESEL"));
        assertFalse(linhas.contains("CESTA BASICA"));
        assertTrue(mensagens.isEmpty());
    }

    /** "Serviço" keeps only the items with no material; the free-distribution box adds 3.3.90.32. */
    @Test
    public void servicoEDistribuicaoGratuita() throws Exception {
        DlgImprimirOFSecretaria dlg = abrir();
        ((JRadioButton) campo(dlg, "rdServico")).setSelected(true);
        List<String> linhas = Tela.visualizar(dlg);
        assertTrue(linhas.contains("ETANOL"));
        assertFalse(linhas.contains("GASOLINA COMUM"));

        // The dialog is rebuilt, so "Material" is selected again; GASOLINA COMUM therefore stays
        // alongside the free-distribution CESTA BASICA.
        dlg = abrir();
        ((JCheckBox) campo(dlg, "chkGratuita")).setSelected(true);
        linhas = Tela.visualizar(dlg);
        assertTrue(linhas.contains("CESTA BASICA"));
        assertTrue(linhas.contains("GASOLINA COMUM"));
    }

    /** "Somente a unidade selecionada" lists the items of the unit picked. */
    @Test
    public void somenteAUnidadeSelecionada() throws Exception {
        // This adds a second unit, OFICINA (020200, parent 020000), with ficha 3 on it. OF 4 and
        // its item OLEO 20W are then moved onto that ficha, so a unit filter has something to tell
        // apart.
        exec("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, NOME, ID_PARENTE, TIPO_UNIDADE) VALUES ('020200', 2024, '010000', 'OFICINA', '020000', 'E')");
        exec("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO, ID_REGDESPESA, ID_UNIDADE) VALUES (3, 2024, '010000', 1, '020200')");
        DadosOf.inserirOf(4, "N");
        exec("UPDATE COMPRA SET ID_FICHA = 3 WHERE ID_COMPRA = 4");
        exec("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE, ID_GRUPO) VALUES ('0010003', 'OLEO 20W', 'LT', 1)");
        exec("UPDATE COMPRA_ITEM SET DESCRICAO = 'OLEO 20W', ID_MATERIAL = '0010003', ID_ESTOQUE = 1 WHERE ID_COMPRA = 4");
        // rdSelecao is clicked with doClick, which fires its action listeners; setSelected would
        // not.
        DlgImprimirOFSecretaria dlg = abrir();
        ((JRadioButton) campo(dlg, "rdSelecao")).doClick();
        ((JComboBox) campo(dlg, "comboUnidade")).setSelectedIndex(1);
        // The assertions show comboUnidade holding 02.02.00 OFICINA at index 1 and the unit of
        // GASOLINA COMUM at index 0.
        List<String> linhas = Tela.visualizar(dlg);
        assertTrue(linhas.contains("UNIDADE: 02.02.00 - OFICINA - PERIODO: 01/03/2024 A 31/03/2024"));
        assertTrue(linhas.contains("OLEO 20W"));
        assertFalse(linhas.contains("GASOLINA COMUM"));

        dlg = abrir();
        ((JRadioButton) campo(dlg, "rdSelecao")).doClick();
        ((JComboBox) campo(dlg, "comboUnidade")).setSelectedIndex(0);
        linhas = Tela.visualizar(dlg);
        assertTrue(linhas.contains("GASOLINA COMUM"));
        assertFalse(linhas.contains("OLEO 20W"));
    }
}
