/*
 * Adds two material groups and three materials, one of them without a group, then runs
 * RptListaMaterial. The printed lines must put each group header before its materials, and the
 * ungrouped material must be absent.
 */
package relatorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import compra.BaseTeste;
import compra.Tela;
import java.util.List;
import org.junit.Test;

public class RptListaMaterialTeste extends BaseTeste {

    /** Materiais > Agrupado, opened as FrmPrincipal.exibirMaterial does: materials under their groups. */
    @Test
    public void listaMateriaisPorGrupo() throws Exception {
        exec("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_REAL, NOME) VALUES (1, 1, 'COMBUSTIVEIS')");
        // Group 2 prints by its ID_REAL 5, zero-padded, as "Grupo: 005 LIMPEZA".
        exec("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_REAL, NOME) VALUES (2, 5, 'LIMPEZA')");
        exec("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE, ID_GRUPO) VALUES ('0050002', 'DETERGENTE', 'FR', 2)");
        exec("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE, ID_GRUPO) VALUES ('0010001', 'GASOLINA COMUM', 'LT', 1)");
        // This material has no ID_GRUPO, so it is left out of the grouped list.
        exec("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE) VALUES ('0090009', 'SEM GRUPO', 'UN')");

        RptListaMaterial rpt = new RptListaMaterial(acesso, true);
        rpt.exibirRelatorio();

        List<String> linhas = Tela.linhasDoRelatorio();
        int combustiveis = linhas.indexOf("Grupo: 001 COMBUSTIVEIS");
        int limpeza = linhas.indexOf("Grupo: 005 LIMPEZA");
        // indexOf returns -1 for a missing line, so the header must be checked as found before
        // positions are compared.
        assertTrue(combustiveis >= 0 && combustiveis < linhas.indexOf("GASOLINA COMUM"));
        assertTrue(linhas.indexOf("GASOLINA COMUM") < limpeza && limpeza < linhas.indexOf("DETERGENTE"));
        // Material code '0010001' is printed as "001.0001" on the line just before its name.
        assertEquals("001.0001", linhas.get(linhas.indexOf("GASOLINA COMUM") - 1));
        assertFalse(linhas.contains("SEM GRUPO"));
        assertTrue(mensagens.isEmpty());
    }
}
