/*
 * Builds the report for a purchasing process: the winning bid items of the process, followed by
 * the purchase items recorded against it. The constructor opens a progress dialog. exibirRelatorio
 * loads the organ header and calls getRelatorio, which checks the process's modality and lot and
 * then picks one of three item queries. getRelatorio attaches the list from getSubRelatorio to the
 * last bean, and getSubRelatorio also adds into the three of* totals. Those totals are read into
 * the parameter map only after getRelatorio returns. CompraProcessoDataSource feeds the beans to
 * "/rpt/compra_processo.jasper" and wraps each nested list as its own data source.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import compra.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptCompraProcesso {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * This process number filters every query: the bid queries match it against LP.processo and
     * the purchase query against C.id_processo. It is also passed to the report as a parameter.
     */
    private String processo = "";
    private Boolean ver_tela = true;
    /**
     * ofQuantidade, ofUnitario and ofTotal are running sums over the purchase items.
     * getSubRelatorio only ever adds to them, and exibirRelatorio reads them after getRelatorio
     * has run.
     */
    private double ofQuantidade;
    private double ofUnitario;
    private double ofTotal;

    /**
     * Same setup as in the other report classes: the parent's type picks the DlgProgresso owner,
     * and the dialog is shown and painted at once.
     */
    public RptCompraProcesso(Acesso a, Boolean visualizar, String processo, Component parent) {
        acesso = a;
        ver_tela = visualizar;
        this.processo = processo;

        if (parent instanceof Frame) {
            progress = new DlgProgresso((java.awt.Frame) parent);
        } else if (parent instanceof Dialog) {
            progress = new DlgProgresso((java.awt.Dialog) parent, 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        String orgao = null;
        String estado = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Reads column 1 (name), column 2 (crest bytes) and column 4 (state); a failure is printed
        // and leaves all three null.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes = null;

        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            estado = qry.getString(4);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        // This call must come before the parameter map is built, because it fills ofQuantidade,
        // ofUnitario and ofTotal through getSubRelatorio.
        List lista = getRelatorio();
        // A custom data source is used so that the subRel field can be handed to the report as a
        // nested data source.
        CompraProcessoDataSource ds = new CompraProcessoDataSource(lista);

        // "contrato" is always empty, "empresa" takes Global.rodape, and the three of* totals are
        // autoboxed into Double.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("estado", estado);
        parametros.put("processo", processo);
        parametros.put("contrato", "");
        parametros.put("estado", estado);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.rodape);
        parametros.put("usuario_data", usuario_data);
        parametros.put("ofQuantidade", ofQuantidade);
        parametros.put("ofUnitario", ofUnitario);
        parametros.put("ofTotal", ofTotal);
        JasperPrint impressao = null;
        try {
            InputStream input = this.getClass().getResourceAsStream("/rpt/compra_processo.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // On the print path the dialog is hidden first; the dispose below runs on every
                // path through the try.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }

    /**
     * The first query reads the modality and lot of the process's first item row. If no row
     * matches, both stay 0, and the process takes the branch for other modalities.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        String sql = "";

        int modalidade = 0;
        int lote = 0;
        try {
            sql = "SELECT LP.id_modalidade, LPI.id_lote FROM licitacao_processo LP \n"
                    + "INNER JOIN licitacao_processo_item LPI ON LPI.id_orgao = LP.id_orgao AND \n"
                    + "LPI.id_exercicio = LP.id_exercicio and LPI.id_processo = LP.id_processo AND \n"
                    + "LPI.id_modalidade = LP.id_modalidade \n"
                    + "WHERE LP.processo = " + Util.quotarStr(processo) + "\n"
                    + "AND LP.id_orgao = " + Util.quotarStr(Global.Orgao.id);
            // The statement is closed through the result set. Any failure is wrapped in a
            // RuntimeException, which leaves this method and is not caught by exibirRelatorio.
            ResultSet qry = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
            int i = 0;
            if (qry.next()) {
                modalidade = qry.getInt(1);
                lote = qry.getInt(2);
            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The modality and lot choose the SQL. Modality 7 with a nonzero lot uses the lot query,
        // filtered on vencedor = 0 and classificacao '1'. Any other modality uses quotations with
        // vencedor = 2. Modality 7 with lot 0 uses negotiation prices with status 3.
        if (modalidade == 7 && lote != 0) {
            // The five columns arrive as indexes 0 to 4: lot quantity, lot description, unit
            // price, item description, item quantity.
            sql = "select lpl.quantidade, lpl.descricao, lc.vl_unitario, lpi.descricao, lpi.quantidade \n"
                    + "from licitacao_cotacao lc \n"
                    + "inner join licitacao_processo_item lpi on lc.id_processo_item = lpi.id_processo_item \n"
                    + "inner join licitacao_processo_lote lpl on lpl.id_processo_item = lpi.id_processo_item \n"
                    + "inner join licitacao_processo lp on lp.id_orgao = lpi.id_orgao and \n"
                    + "lp.id_exercicio = lpi.id_exercicio and lp.id_processo = lpi.id_processo and \n"
                    + "lp.id_modalidade = lpi.id_modalidade \n"
                    + "inner join fornecedor f on \n"
                    + "(lc.id_fornecedor = f.id_fornecedor and lc.id_orgao = f.id_orgao) \n"
                    + "where lp.processo = " + Util.quotarStr(processo) + "\n"
                    + "and lc.id_modalidade = " + modalidade + "\n"
                    + "and lc.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and lc.vencedor = 0 \n"
                    + "and lc.classificacao = '1' \n"
                    + "order by lpi.ordem ";
        } else if (modalidade != 7) {
            // The three columns are 0 item quantity, 1 item description and 2 unit price, the same
            // shape the else branch below expects.
            sql = "select lpi.quantidade, lpi.descricao, lc.vl_unitario \n"
                    + "from licitacao_cotacao lc \n"
                    + "inner join licitacao_processo_item lpi on lc.id_processo_item = lpi.id_processo_item \n"
                    + "inner join licitacao_processo lp on  lp.id_orgao = lpi.id_orgao and \n"
                    + "lp.id_exercicio = lpi.id_exercicio and lp.id_processo = lpi.id_processo and \n"
                    + "lp.id_modalidade = lpi.id_modalidade \n"
                    + "inner join fornecedor f on \n"
                    + "(lc.id_fornecedor = f.id_fornecedor and lc.id_orgao = f.id_orgao) \n"
                    + "where lp.processo = " + Util.quotarStr(processo) + "\n"
                    + "and lc.id_modalidade = " + modalidade + "\n"
                    + "and lc.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and vencedor = 2 \n"
                    + "order by lpi.ordem ";
        } else {
            // The price comes from the negotiation table instead of the quotation, but the three
            // columns keep the same order as the query above.
            sql = "select lpi.quantidade, lpi.descricao, lpn.valor_unitario \n"
                    + "from licitacao_pregao_negociacao lpn \n"
                    + "inner join licitacao_processo_item lpi on lpn.id_processo_item = lpi.id_processo_item inner join fornecedor f on \n"
                    + "(lpn.id_fornecedor = f.id_fornecedor and lpn.id_orgao=f.id_orgao) inner join licitacao_cotacao lc on (lc.id_processo_item = lpn.id_processo_item and lc.id_fornecedor = lpn.id_fornecedor and lc.id_orgao = lpn.id_orgao) \n"
                    + "inner join licitacao_processo lp on  lp.id_orgao = lpi.id_orgao and \n"
                    + "lp.id_exercicio = lpi.id_exercicio and lp.id_processo = lpi.id_processo and \n"
                    + "lp.id_modalidade = lpi.id_modalidade \n"
                    + "where lp.processo = " + Util.quotarStr(processo) + "\n"
                    + "and lpi.id_modalidade = " + modalidade + "\n"
                    + "and lpi.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and lpn.status = 3 \n"
                    + "order by lpi.ordem ";
        }

        // Each row is an Object[] in query column order. The maximum is size - 1 because the loop
        // reports progress indexes 0 through size - 1.
        Vector matriz = acesso.getMatrizPura(sql);
        progress.setMaxProgress(matriz.size() - 1);

        // With no bid rows, one empty bean is still returned carrying the purchase list, so the
        // nested list and the of* totals still reach the report.
        if (matriz.size() == 0) {
            Tabela tab;
            tab = new Tabela();
            tab.setSubRel(getSubRelatorio());
            lista.add(tab);
            return lista;
        }

        Tabela tab;
        Object[] itm;

        // Holds the item description that last received a price in lot mode.
        String aux = "";

        for (int i = 0; i < matriz.size(); i++) {
            progress.setProgress(i);
            itm = (Object[]) matriz.get(i);
            tab = new Tabela();
            // Index 0 and index 1 are the lot quantity and lot description in lot mode, and the
            // item quantity and description otherwise.
            tab.setQuantidadeLicitado(Util.extrairDouble(itm[0]));
            tab.setItemLicitado(Util.extrairStr(itm[1]));

            // In lot mode the item's description and quantity go into the lot fields, and the bid
            // columns are set to zero. The price is written only on the first row of each run of
            // equal descriptions, which relies on the ordering by lpi.ordem. totalLote receives
            // the lot quantity times the unit price. For rows with descriptions A, A, B, the first
            // A and the B carry the price, and the second A shows zero.
            if (modalidade == 7 && lote != 0) {
                tab.setLote(Util.extrairStr(itm[3]));
                tab.setQuantidadeLote(Util.extrairDouble(itm[4]));
                tab.setUnitarioLicitado(0);
                tab.setTotalLicitado(0);
                if (!aux.equals(Util.extrairStr(itm[3]))) {
                    tab.setUnitarioLote(Util.extrairDouble(itm[2]));
                    tab.setTotalLote(Util.extrairDouble(itm[4]) * Util.extrairDouble(itm[2]));
                    aux = Util.extrairStr(itm[3]);
                }
            } else {
                tab.setUnitarioLicitado(Util.extrairDouble(itm[2]));
                // Line total is quantity times unit price: 4 × 2.50 = 10.0.
                tab.setTotalLicitado(Util.extrairDouble(itm[0]) * Util.extrairDouble(itm[2]));
            }
            // Only the last row carries the purchase list, so the nested list is built once.
            // Building it also resets the progress bar's maximum to the purchase row count.
            if ((matriz.size() - 1) == i) {
                tab.setSubRel(getSubRelatorio());
            }

            lista.add(tab);
        }
        return lista;
    }

    /**
     * Returns one TabelaSub for each purchase item whose purchase belongs to this process, ordered
     * by purchase id and then description. An empty result returns an empty list and leaves the
     * totals unchanged.
     */
    public ArrayList getSubRelatorio() {
        ArrayList listaSub = new ArrayList();

        String sql = "SELECT CI.descricao, CI.quantidade, CI.vl_unitario, C.id_compra \n"
                + "FROM COMPRA_ITEM CI \n"
                + "INNER JOIN COMPRA C ON C.id_orgao = CI.id_orgao AND C.id_exercicio = CI.id_exercicio AND C.id_compra = CI.id_compra\n"
                + "WHERE C.id_processo = " + Util.quotarStr(processo) + "\n"
                + "AND CI.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "ORDER BY C.id_compra, CI.descricao";

        Vector matriz = acesso.getMatrizPura(sql);
        progress.setMaxProgress(matriz.size() - 1);

        if (matriz.size() == 0) {

            return listaSub;
        }

        TabelaSub tab;
        Object[] itm;

        for (int i = 0; i < matriz.size(); i++) {
            progress.setProgress(i);
            itm = (Object[]) matriz.get(i);
            tab = new TabelaSub();

            tab.setItem(Util.extrairStr(itm[0]));
            tab.setQuantidade(Util.extrairDouble(itm[1]));
            tab.setVlUnitario(Util.extrairDouble(itm[2]));
            // Same product as the bid rows: 3 × 1.20 = 3.6.
            tab.setVlTotal(Util.extrairDouble(itm[1]) * Util.extrairDouble(itm[2]));
            // The purchase id is stored as text through integer extraction plus string
            // concatenation.
            tab.setOf(Util.extrairInteiro(itm[3]) + "");

            ofQuantidade += Util.extrairDouble(itm[1]);
            // This is a plain sum of unit prices, not an average: unit prices 1.20 and 5.00 give
            // 6.20.
            ofUnitario += Util.extrairDouble(itm[2]);
            ofTotal += Util.extrairDouble(itm[1]) * Util.extrairDouble(itm[2]);

            listaSub.add(tab);

        }

        return listaSub;
    }

    /**
     * CompraProcessoDataSource reads these fields by name. Outside lot mode the lot fields keep
     * their defaults of 0 or null, and subRel is null on every row except the last.
     */
    @SuppressWarnings("PublicInnerClass")
    public class Tabela {

        private String itemLicitado;
        private String lote;
        private double quantidadeLicitado;
        private double unitarioLicitado;
        private double totalLicitado;
        private double quantidadeLote;
        private double unitarioLote;
        private double totalLote;
        private ArrayList subRel;

        public String getItemLicitado() {
            return itemLicitado;
        }

        public void setItemLicitado(String itemLicitado) {
            this.itemLicitado = itemLicitado;
        }

        public double getQuantidadeLicitado() {
            return quantidadeLicitado;
        }

        public void setQuantidadeLicitado(double quantidadeLicitado) {
            this.quantidadeLicitado = quantidadeLicitado;
        }

        public double getUnitarioLicitado() {
            return unitarioLicitado;
        }

        public void setUnitarioLicitado(double unitarioLicitado) {
            this.unitarioLicitado = unitarioLicitado;
        }

        public double getTotalLicitado() {
            return totalLicitado;
        }

        public void setTotalLicitado(double totalLicitado) {
            this.totalLicitado = totalLicitado;
        }

        public ArrayList getSubRel() {
            return subRel;
        }

        public void setSubRel(ArrayList subRel) {
            this.subRel = subRel;
        }

        public String getLote() {
            return lote;
        }

        public void setLote(String lote) {
            this.lote = lote;
        }

        public double getUnitarioLote() {
            return unitarioLote;
        }

        public void setUnitarioLote(double unitarioLote) {
            this.unitarioLote = unitarioLote;
        }

        public double getTotalLote() {
            return totalLote;
        }

        public void setTotalLote(double totalLote) {
            this.totalLote = totalLote;
        }

        public double getQuantidadeLote() {
            return quantidadeLote;
        }

        public void setQuantidadeLote(double quantidadeLote) {
            this.quantidadeLote = quantidadeLote;
        }
    }

    /**
     * Beans reach the sub-report through JRBeanCollectionDataSource, so the property names item,
     * of, quantidade, vlUnitario and vlTotal must match its fields.
     */
    public class TabelaSub {

        private String item;
        private String of;
        private double quantidade;
        private double vlUnitario;
        private double vlTotal;

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getOf() {
            return of;
        }

        public void setOf(String of) {
            this.of = of;
        }

        public double getQuantidade() {
            return quantidade;
        }

        public void setQuantidade(double quantidade) {
            this.quantidade = quantidade;
        }

        public double getVlUnitario() {
            return vlUnitario;
        }

        public void setVlUnitario(double vlUnitario) {
            this.vlUnitario = vlUnitario;
        }

        public double getVlTotal() {
            return vlTotal;
        }

        public void setVlTotal(double vlTotal) {
            this.vlTotal = vlTotal;
        }

    }

    /**
     * A cursor over the Tabela list. The index starts at -1 so the first next() lands on element
     * 0, and next() returns false once the index passes the last element.
     */
    public class CompraProcessoDataSource implements JRDataSource {

        private List itens;
        private int i = -1;

        public CompraProcessoDataSource(List arrayitens) {
            this.itens = arrayitens;
        }

        @Override
        public boolean next() throws JRException {
            i++;
            return i < itens.size();
        }

        @Override
        public Object getFieldValue(JRField campo) throws JRException {
            // Valid only after next() has returned true; the same row serves every field until the
            // next call.
            Tabela pg = (Tabela) itens.get(i);

            if ("itemLicitado".equals(campo.getName())) {
                return pg.getItemLicitado();
            } else if ("quantidadeLicitado".equals(campo.getName())) {
                return pg.getQuantidadeLicitado();
            } else if ("unitarioLicitado".equals(campo.getName())) {
                return pg.getUnitarioLicitado();
            } else if ("totalLicitado".equals(campo.getName())) {
                return pg.getTotalLicitado();
            } else if ("unitarioLote".equals(campo.getName())) {
                return pg.getUnitarioLote();
            } else if ("totalLote".equals(campo.getName())) {
                return pg.getTotalLote();
            } else if ("quantidadeLote".equals(campo.getName())) {
                return pg.getQuantidadeLote();
            } else if ("lote".equals(campo.getName())) {
                return pg.getLote();
            } else if ("subRel".equals(campo.getName())) {
                // A new nested data source is built on each request for this field; when subRel is
                // null, that null is passed in as is.
                return new JRBeanCollectionDataSource(pg.getSubRel());
            }
            // Any field name not matched above gets null.
            return null;
        }
    }
}
