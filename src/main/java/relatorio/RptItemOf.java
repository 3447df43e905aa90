/*
 * Overrides two hooks of ModeloAbstratoRelatorio for an item summary report. parametrosRelatorio
 * fills header parameters from the CONTABIL_ORGAO row, the current user, the partner, the fiscal
 * year and the caller's title. obterFonteDados runs an aggregate query over COMPRA items filtered
 * by the caller's SQL condition and returns one bean per grouped material. The constructor hands
 * the itemof template path to the superclass and keeps the condition and title for those hooks.
 */
package relatorio;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.Util;

import compra.Global;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.ResultSet;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptItemOf extends ModeloAbstratoRelatorio {
    private Acesso acesso;
    /**
     * SQL boolean expression placed after WHERE. It must be valid against the aliases C (COMPRA),
     * CI (COMPRA_ITEM) and M (ESTOQUE_MATERIAL).
     */
    private String cmd;
    /**
     * Passed to the template as the "titulo" parameter.
     */
    private String titulo;

    public RptItemOf(Dialog parent, Acesso acesso, String cmd, String titulo) {
        super(0, "/rpt/itemof.jasper", parent);
        this.acesso = acesso;
        this.cmd = cmd;
        this.titulo = titulo;
    }

        protected void parametrosRelatorio(Map parametros) {
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        byte brasao_bytes[] = null;

            try {
                // Only the first row is read. On an exception the message is printed, and the
                // values not yet read remain null.
                qry.next();
                orgao = qry.getString(1);
                brasao_bytes = qry.getBytes(2);
                cidade = qry.getString(3);
                estado = qry.getString(4);
                endereco = qry.getString(5);
            }
            catch (Exception e) {
                System.out.println("Falha ao obter orgao. " + e);
            }

        ImageIcon brasao = new ImageIcon();
            if (brasao_bytes != null) {
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }

        String usuario_data = Global.Usuario.nome + " - " ;
               usuario_data += Util.parseSqlToBrDate(new Date());

            parametros.put("orgao", orgao);

            // "logo" is always set; when no bytes were read, the empty ImageIcon's image is null.
            parametros.put("logo", brasao.getImage());

            // toString is called directly, so Global.getParceiro() must return a non-null value.
            parametros.put("empresa", Global.getParceiro().toString());
            parametros.put("usuario_data", usuario_data);
            parametros.put("exercicio", String.valueOf(Global.exercicio));

            parametros.put("titulo", titulo);
    }


    /**
     * Bean read through its getters. Template fields must be named quantidade, id_material,
     * unidade, descricao and valor to match.
     */
    public class Item {

        private double quantidade;
        private String id_material;
        private String unidade;
        private String descricao;
        private double valor;

        public Item() {
        }

        public double getQuantidade() {
            return quantidade;
        }

        public void setQuantidade(double quantidade) {
            this.quantidade = quantidade;
        }

        public String getId_material() {
            return id_material;
        }

        public void setId_material(String id_material) {
            this.id_material = id_material;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

    }

        protected JRDataSource obterFonteDados() {

        List<Item> itens = new LinkedList<>();

        try
        {
            // A dedicated connection is opened and closed in the finally block, even when the
            // query or a read throws.
            EddyConnection c = acesso.novaTransacao();
            try
            {
                // Groups by select positions 2, 3 and 4 (material id, unit, description) and sums
                // quantity and value, with nulls counted as 0. DESCRICAO takes the stock material
                // name when one exists, otherwise the item's own text. Items without a material
                // get an empty id, so they group by unit and text instead. Example: two rows of
                // one material and unit with quantities 2 and null and values 10 and 5 yield QTDE
                // 2, VALOR 15. Rows come back ordered by description, then id.
                String sql = "select sum(coalesce(CI.QUANTIDADE, 0)) as QTDE, " +
                "coalesce(CI.ID_MATERIAL, '') as ID_MATERIAL, CI.UNIDADE, " +
                "case when M.NOME is null then CI.DESCRICAO else M.NOME end as DESCRICAO, " +
                "sum(coalesce(CI.VALOR, 0)) as VALOR from COMPRA C\n\n" +
                "inner join COMPRA_ITEM CI on CI.ID_COMPRA = C.ID_COMPRA and CI.ID_ORGAO = C.ID_ORGAO and CI.ID_EXERCICIO = C.ID_EXERCICIO\n" +
                "left join ESTOQUE_MATERIAL M on M.ID_MATERIAL = \nCI.ID_MATERIAL\n" +
                "where " + cmd +"\ngroup by 2, 3, 4\n" +
                "order by 4, 2";

                ResultSet rs = c.createEddyStatement().executeQuery(sql);
                while (rs.next())
                {
                    Item itm = new Item();
                    itm.setDescricao(rs.getString("DESCRICAO"));
                    itm.setId_material(rs.getString("ID_MATERIAL"));
                    itm.setQuantidade(rs.getDouble("QTDE"));
                    itm.setValor(rs.getDouble("VALOR"));
                    itm.setUnidade(rs.getString("UNIDADE"));
                    itens.add(itm);
                }
            }
            finally
            {
                c.close();
            }
        }
        catch (Exception ex)
        {
            // Any SQL or connection failure is rethrown unchecked, so the caller gets the error
            // instead of an empty report.
            throw new RuntimeException(ex);
        }

        // When no rows match, the list is empty and the data source has no records.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(itens);

        return ds;
    }
}
