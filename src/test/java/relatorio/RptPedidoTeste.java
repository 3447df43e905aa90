/*
 * Stores pedido 1 for OF 3 with two of its items, opens it in PedidoCad and presses "Salvar &
 * Fechar". The pedido printed after the confirmation must show its number, both item names and the
 * total.
 */
package relatorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import compra.BaseTeste;
import compra.PedidoCad;
import compra.Tela;
import java.sql.Date;
import java.util.List;
import javax.swing.AbstractButton;
import net.sf.jasperreports.engine.JasperPrint;
import org.junit.Test;

public class RptPedidoTeste extends BaseTeste {

    /** Print a pedido: saving it and answering yes shows the pedido with its items and total. */
    @Test
    public void imprimePedidoAoSalvar() throws Exception {
        DadosOf.inserirBase();
        DadosOf.inserirOf(3, "N");
        exec("INSERT INTO COMPRA_PEDIDO (ID_PEDIDO, ID_EXERCICIO, ID_ORGAO, DATA, REQUISITANTE, ID_COMPRA, ID_RCMS, ID_PEDIDO_OF) VALUES (1, 2024, '010000', ?, 'JOAO', 3, 3, 1)",
                Date.valueOf("2024-03-15"));
        // Items 31 and 32 are OF 3's GASOLINA and ETANOL (3 × 10 + 1 and + 2); 4 × 5 + 2 × 5 = 30,
        // the total checked below.
        exec("INSERT INTO COMPRA_PEDIDO_ITEM (ID_PEDIDO, ID_EXERCICIO, ID_ORGAO, ID_ITEMCOMPRA, QUANTIDADE, VL_UNITARIO) VALUES (1, 2024, '010000', 31, 4, 5)");
        exec("INSERT INTO COMPRA_PEDIDO_ITEM (ID_PEDIDO, ID_EXERCICIO, ID_ORGAO, ID_ITEMCOMPRA, QUANTIDADE, VL_UNITARIO) VALUES (1, 2024, '010000', 32, 2, 5)");

        // The key follows the pedido row inserted above: ID_PEDIDO, ID_EXERCICIO and ID_ORGAO, as
        // strings.
        PedidoCad cad = new PedidoCad(acesso, new String[]{"1", "2024", "010000"});
        Tela.achar(cad, AbstractButton.class, "Salvar & Fechar").doClick();

        // Saving asks before printing, and the final size check allows no other message.
        assertEquals("Deseja imprimir o pedido?", mensagens.get(0));
        List<JasperPrint> impressoes = Tela.relatorios();
        assertEquals(1, impressoes.size());
        List<String> textos = Tela.textos(impressoes.get(0));
        assertTrue(textos.contains("PEDIDO DE MATERIAIS Nº 0001"));
        assertTrue(textos.contains("GASOLINA"));
        assertTrue(textos.contains("ETANOL"));
        assertTrue(textos.contains(Tela.valorImpresso(30)));
        assertEquals(1, mensagens.size());
    }
}
