/*
 * Checks the listing of OFs by vehicle plate. inserirOf creates an RCMS carrying the plate, an OF
 * linked to that RCMS on the given date and one item. An OF therefore reaches the report only
 * through its RCMS plate and its own date. visualizar types the plate and period, clicks one
 * ordering radio by its field name, renders the report and requires the dialog to have closed.
 */
package compra;

import static compra.Tela.campo;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import org.junit.Test;

public class DlgListagemOfVeiculoTeste extends BaseTeste {

    /** OF of the RCMS for the plate, dated that day, with one item. */
    private static void inserirOf(int of, int rcms, String placa, String data, String item) throws Exception {
        // Every RCMS is dated 1 March and only the OF date varies, so the period assertions depend
        // on COMPRA.DATA.
        exec("INSERT INTO RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, DATA, PLACA_VEICULO) VALUES (?, 2024, '010000', '2024-03-01', ?)", rcms, placa);
        exec("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, ID_RCMS) VALUES (?, 2024, '010000', ?, ?)", of, data, rcms);
        // The OF number doubles as the item id, keeping item ids unique; each item is 2 units at
        // 300 for 600.
        exec("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, QUANTIDADE, UNIDADE, DESCRICAO, VL_UNITARIO, VALOR) "
                + "VALUES (?, ?, 2024, '010000', 2, 'UN', ?, 300, 600)", of, of, item);
    }

    private static List<String> visualizar(String placa, String data1, String data2, String ordem) throws Exception {
        DlgListagemOfVeiculo dlg = new DlgListagemOfVeiculo(null, acesso);
        ((JTextField) campo(dlg, "txtPlaca")).setText(placa);
        Tela.periodo(dlg, data1, data2);
        ((JRadioButton) campo(dlg, ordem)).doClick();
        List<String> linhas = Tela.visualizar(dlg);
        assertFalse(dlg.isDisplayable());
        return linhas;
    }

    /** The OFs of the typed plate in the period, with their items; other plates and dates stay out. */
    @Test
    public void listaOfsDaPlaca() throws Exception {
        exec("INSERT INTO FROTA_VEICULO (PLACA, NOME) VALUES ('ABC1234', 'CAMINHAO BASCULANTE')");
        inserirOf(1, 1, "ABC1234", "2024-03-10", "PNEU");
        inserirOf(2, 2, "XYZ9876", "2024-03-10", "FILTRO DE AR");
        inserirOf(3, 3, "ABC1234", "2024-05-10", "BATERIA");

        // A lowercase plate is typed, yet the header shows it in upper case with the vehicle name,
        // and March shows only PNEU: plate XYZ9876 and the May OF are filtered out.
        List<String> linhas = visualizar("abc1234", "01/03/2024", "31/03/2024", "rbOf");
        assertTrue(linhas.contains("LISTAGEM DE ORDENS DE FORNECIMENTO POR VEÍCULO - PLACA ABC1234 - CAMINHAO BASCULANTE"));
        assertTrue(linhas.contains("PERÍODO: 01/03/2024 à 31/03/2024"));
        assertTrue(linhas.contains("PNEU"));
        assertFalse(linhas.contains("FILTRO DE AR"));
        assertFalse(linhas.contains("BATERIA"));

        // Over the whole year the other plate's OF is found, so it was the plate filter, not the
        // date, that dropped it before.
        linhas = visualizar("XYZ9876", "01/01/2024", "31/12/2024", "rbOf");
        assertTrue(linhas.contains("FILTRO DE AR"));
        assertFalse(linhas.contains("PNEU"));
    }

    /** The ordering radios are one choice: "RCMS" orders by the RCMS number, "OF" by the OF number. */
    @Test
    public void ordemPorRcmsOuOf() throws Exception {
        // RCMS numbers run against OF numbers (OF 1 has RCMS 20, OF 2 has RCMS 10), so the two
        // orders give opposite sequences.
        inserirOf(1, 20, "ABC1234", "2024-03-10", "PNEU");
        inserirOf(2, 10, "ABC1234", "2024-03-11", "OLEO");

        List<String> linhas = visualizar("ABC1234", "01/03/2024", "31/03/2024", "rbRCMS");
        // Ordered by RCMS, OLEO (RCMS 10) comes before PNEU (RCMS 20).
        assertTrue(linhas.indexOf("OLEO") < linhas.indexOf("PNEU"));

        linhas = visualizar("ABC1234", "01/03/2024", "31/03/2024", "rbOf");
        // Ordered by OF, PNEU (OF 1) comes before OLEO (OF 2).
        assertTrue(linhas.indexOf("PNEU") < linhas.indexOf("OLEO"));
    }
}
