/*
 * Produces the Jasper report "/rpt/listagem_of_veiculo.jasper" of purchase items linked to
 * vehicles, listing rows of an SQL query the caller supplies. It overrides two hooks of
 * ModeloAbstratoRelatorio. parametrosRelatorio fills header values from CONTABIL_ORGAO and the
 * Global settings. obterFonteDados turns the query's rows into Tabela beans. Each hook opens its
 * own transaction and closes it in a finally block, and both wrap failures in RuntimeException.
 */
package relatorio;

import componente.Acesso;
import componente.EddyConnection;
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

public class RptListagemOfVeiculo extends ModeloAbstratoRelatorio {

    private String titulo;
    private Acesso acesso;
    private String sql;
    private String periodo;

    /**
     * The sql must return the columns read in obterFonteDados: ID_RCMS, ID_COMPRA, PLACA_VEICULO,
     * VEICULO, DESCRICAO, DATA_RCMS, DATA_COMPRA, UNIDADE, QUANTIDADE, VL_UNITARIO and VALOR.
     */
    public RptListagemOfVeiculo(Dialog parent, Acesso acesso, String titulo, String sql, String periodo) {
        super(-1, "/rpt/listagem_of_veiculo.jasper", parent);
        this.acesso = acesso;
        this.titulo = titulo;
        this.sql = sql;
        this.periodo = periodo;
    }

    /**
     * Row bean read by the template through its getters, so template field names must match
     * properties such as data_compra and vl_unitario.
     */
    public class Tabela {

        private int id_rcms;
        private int id_compra;
        private int id_exercicio;
        private String veiculo;
        private String data_rcms;
        private String data_compra;
        private String descricao;
        private String unidade;
        private double quantidade;
        private double vl_unitario;
        private double valor;

        public String getData_compra() {
            return data_compra;
        }

        public void setData_compra(String data_compra) {
            this.data_compra = data_compra;
        }

        public int getId_compra() {
            return id_compra;
        }

        public void setId_compra(int id_compra) {
            this.id_compra = id_compra;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public double getVl_unitario() {
            return vl_unitario;
        }

        public void setVl_unitario(double vl_unitario) {
            this.vl_unitario = vl_unitario;
        }

        public String getData_rcms() {
            return data_rcms;
        }

        public void setData_rcms(String data_rcms) {
            this.data_rcms = data_rcms;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public int getId_exercicio() {
            return id_exercicio;
        }

        public void setId_exercicio(int id_exercicio) {
            this.id_exercicio = id_exercicio;
        }

        public int getId_rcms() {
            return id_rcms;
        }

        public void setId_rcms(int id_rcms) {
            this.id_rcms = id_rcms;
        }

        public double getQuantidade() {
            return quantidade;
        }

        public void setQuantidade(double quantidade) {
            this.quantidade = quantidade;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public String getVeiculo() {
            return veiculo;
        }

        public void setVeiculo(String veiculo) {
            this.veiculo = veiculo;
        }
    }

    /**
     * Reads only the first row for the organ, without checking that next() found one. Columns 3
     * and 5 are read but not kept.
     */
    protected void parametrosRelatorio(Map parametros) {
        try {
            EddyConnection c = acesso.novaTransacao();
            try {
                String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                String orgao, estado;
                byte[] brasao_bytes = null;
                try {
                    ResultSet qry = c.createEddyStatement().executeQuery(sql);
                    qry.next();
                    orgao = qry.getString(1);
                    brasao_bytes = qry.getBytes(2);
                    qry.getString(3);
                    estado = qry.getString(4);
                    qry.getString(5);
                    qry.getStatement().close();
                } catch (Exception e) {
                    // A failed read is rethrown here; the finally block closes the connection
                    // before the outer catch wraps it again.
                    throw new RuntimeException(e);
                }
                // With no coat of arms stored, the ImageIcon holds no image and the "logo"
                // parameter is null.
                ImageIcon brasao = new ImageIcon();
                if (brasao_bytes != null) {
                    brasao.setImage(Toolkit.getDefaultToolkit()
                            .createImage(brasao_bytes));
                }
                // The user name and the current date, converted with Util.parseSqlToBrDate, joined
                // by " - ".
                String usuario_data = Global.Usuario.nome + " - ";
                usuario_data += Util.parseSqlToBrDate(new Date());

                parametros.put("estado", estado);
                parametros.put("orgao", orgao);
                parametros.put("logo", brasao.getImage());
                parametros.put("empresa", Global.entidade);
                parametros.put("usuario_data", usuario_data);
                parametros.put("titulo", titulo);
                parametros.put("periodo", periodo);
                parametros.put("exercicio", String.valueOf(Global.exercicio));
            } finally {
                c.close();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * The whole result set is copied into beans before the finally block closes the connection.
     * The returned data source therefore depends only on the list, not on the closed ResultSet.
     */
    protected JRDataSource obterFonteDados() {
        List<Tabela> lst = new LinkedList<Tabela>();
        try {
            EddyConnection c = acesso.novaTransacao();
            try {
                ResultSet rs = c.createEddyStatement().executeQuery(sql);

                while (rs.next()) {
                    Tabela tab = new Tabela();

                    tab.setId_rcms(rs.getInt("ID_RCMS"));
                    tab.setId_compra(rs.getInt("ID_COMPRA"));
                    // Plate and vehicle name are joined with " - "; a null column appears as the
                    // text "null".
                    tab.setVeiculo(rs.getString("PLACA_VEICULO") + " - " + rs.getString("VEICULO"));
                    tab.setDescricao(rs.getString("DESCRICAO"));
                    tab.setData_rcms(Util.parseSqlToBrDate(rs.getString("DATA_RCMS")));
                    tab.setData_compra(Util.parseSqlToBrDate(rs.getString("DATA_COMPRA")));
                    tab.setUnidade(rs.getString("UNIDADE"));
                    tab.setQuantidade(rs.getDouble("QUANTIDADE"));
                    tab.setVl_unitario(rs.getDouble("VL_UNITARIO"));
                    tab.setValor(rs.getDouble("VALOR"));
                    lst.add(tab);
                }
                return new JRBeanCollectionDataSource(lst);
            } finally {
                c.close();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
