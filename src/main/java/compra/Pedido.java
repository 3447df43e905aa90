/*
 * Lists purchase orders from COMPRA_PEDIDO in a searchable grid, limited to the current organ,
 * exercise and competence month, with one row per order and the summed value of its items. The
 * overridden getters give the superclass its table, SQL, group-by, column headings, widths, filter
 * and sort fields and primary key; the heading, filter-field and type arrays pair by position.
 * Inserting or editing hides the grid and the main menu and shows a PedidoCad form, and that
 * form's callback removes it, restores both and refreshes the grid. The callback passed to the
 * constructor runs only when the screen is closed.
 */
package compra;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.Types;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Tabela principal
 */
public class Pedido extends ModeloAbstratoBusca
{
    /**
     * Run by aoFechar when the screen closes; it may be null, and then closing does nothing extra.
     */
    private Callback callback;
    /**
     * Database access shared with the PedidoCad forms and the closed-month check.
     */
    private Acesso acesso;

    /**
     * Construtor
     * @param acesso - acesso ao banco
     * @param callback - acao executada ao fechar
     */
    public Pedido(Acesso acesso, Callback callback)
    {
        super(acesso, "Pedidos");
        this.acesso = acesso;
        this.callback = callback;
        // colocando submenu especifico
        JPanel mnu = new PedidoMnu(acesso, this);
        super.addSubmenu(mnu);
        mnu.setVisible(true);
        // formata a coluna do total como decimal
        EddyTableModel.ExternalFilter ex = new EddyTableModel.ExternalFilter() {
            @Override
            public Object filter(EddyTableModel eddyTableModel, Object object, int i, int coluna) {
                if (coluna == 5) {
                    return Util.formatarDecimal("#,##0.00",Util.parseBrStrToDouble((String)object));
                }
                return object;
            }
        };
        super.addExternalFilter(ex);
        preencherGrid(true);
    }
    
    /**
     * Condicoes do sql do grid
     * @return String
     */ 
    @Override
    protected String condicoesSqlGrid()
    {
        // Global.exercicio is used twice, as the exercise of the purchase item and as the year of
        // the order date, so only orders dated inside the competence month of that year appear;
        // only the organ id is quoted, while exercise and month are spliced in as bare numbers.
        return " CI.ID_ORGAO="+Util.quotarStr(Global.Orgao.id)+" AND CI.ID_EXERCICIO="+Global.exercicio+
               " AND EXTRACT(MONTH FROM P.DATA) = "+Global.Competencia.mes+
               " AND EXTRACT(YEAR FROM P.DATA) = "+Global.exercicio;
    }
    
    /**
     * Groups by every selected position except 6, the SUM, so each order yields one row whose
     * total adds VL_UNITARIO*QUANTIDADE over its items; for example items 2 x 10.00 and 1 x 5.50
     * give 25.50.
     */
    @Override
    protected String getOrderGroupBy()
    {
        return "GROUP BY 1,2,3,4,5,7,8";
    }    
    
    // mostra mensagem e retorna true se mes encerrado
    private boolean mesEncerrado()
    {
        // The check uses the same organ, exercise and competence month that filter the grid.
        if (Funcao.mesEncerradoContabil(acesso,Global.Orgao.id,Global.exercicio,Global.Competencia.mes))
        {
            JOptionPane.showMessageDialog(null, "Mes encerrado!", "Atencao", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        else
        {
            return false;
        }
    }
    
     /**
     * Botao inserir
     */    
    @Override
    protected void inserir()
    {
    // Kept so the anonymous Callback can reach pnlMenuPrincipal, because inside it this refers to
    // the callback.
    Pedido self = this;
        // A null key opens the form for a new order.
        final PedidoCad cad = new PedidoCad(acesso,null); 

        // When the form finishes it is removed and the grid, its data and the main menu come back;
        // without this the screen would stay on the form.
        cad.setCallback(new Callback() {
            @Override
            public void acao(){
                remove(cad);
                exibirGrid(true); 
                preencherGrid();
                self.pnlMenuPrincipal.setVisible(true);
            }
         });          
        // Grid and main menu stay hidden while the form is shown, so only the form's callback
        // brings them back.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
        super.pnlMenuPrincipal.setVisible(false);
        
    }
    
    /**
     * Botao alterar
     */
    @Override
    protected void alterar()
    {
        String[] chave = getChaveSelecao();
        // A null key is treated as no row selected and is reported instead of opening a form.
        if (chave == null)
        {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
        else
        {
            // The selected key makes the form load that existing order.
            final PedidoCad cad = new PedidoCad(acesso,chave);
            Pedido self = this;
            // Same restore sequence as in inserir, except that here the menu is shown before the
            // grid is refilled.
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    remove(cad);
                    exibirGrid(true);
                    self.pnlMenuPrincipal.setVisible(true);                    
                    preencherGrid();
                }
            });
            exibirGrid(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
            super.pnlMenuPrincipal.setVisible(false); 
           
        }
    }   

    @Override
    protected String getTabela()
    {
        return "COMPRA_PEDIDO";
    }
    @Override
    protected String[] getGridColunas()
    {
        return new String[] {"Data","No.Pedido", "No. OF", "Sequência", "Fornecedor", "Total"};
    } 
    @Override
    protected String getGridSql()
    {
        // The select returns eight positions but the grid shows six: P.ID_PEDIDO at 2 with
        // P.ID_EXERCICIO and P.ID_ORGAO at 7 and 8 cover the columns of getChavePrimaria. Inner
        // joins drop any order that has no items, or whose items lack a matching purchase or
        // supplier.
        return "SELECT P.DATA, p.ID_PEDIDO, CI.ID_COMPRA, P.ID_PEDIDO_OF, F.NOME, SUM(CPI.VL_UNITARIO*CPI.QUANTIDADE), P.ID_EXERCICIO, P.ID_ORGAO "+ 
               " FROM COMPRA_PEDIDO P"+
               " INNER JOIN COMPRA_PEDIDO_ITEM CPI ON (P.ID_PEDIDO=CPI.ID_PEDIDO AND P.ID_EXERCICIO=CPI.ID_EXERCICIO)"+
               " INNER JOIN COMPRA_ITEM CI ON  CPI.ID_ITEMCOMPRA = CI.ID_ITEMCOMPRA"+
               " INNER JOIN COMPRA C ON (CI.ID_COMPRA=C.ID_COMPRA AND CI.ID_EXERCICIO=C.ID_EXERCICIO AND CI.ID_ORGAO=C.ID_ORGAO)"+
               " INNER JOIN FORNECEDOR F ON  (C.ID_FORNECEDOR=F.ID_FORNECEDOR AND C.ID_ORGAO=F.ID_ORGAO)" ;      
    }
    @Override
    protected String[] getGridColunasExtras()
    {
        return null;
    }
    @Override
    protected int[] getGridColunasTamanho()
    {
        // One width per grid heading, in the same order.
        return new int[] {120,100,100,100,400,150};
    }
    @Override
    protected String[] getFiltrarNomes()
    {
        return getGridColunas();
    }
    @Override
    protected String[] getFiltrarCampos()
    {
        // These entries pair by position with getGridColunas and getFiltrarTipo; the total uses
        // column position 6 because it is an aggregate with no column name.
        return new String[] {"P.DATA","P.ID_PEDIDO", "CI.ID_COMPRA","P.ID_PEDIDO_OF","F.NOME","6"};
    }
    @Override
    protected int[] getFiltrarTipo()
    {
        // Types pair with getFiltrarCampos, so the Total filter is numeric and applies to
        // aggregate position 6.
        return new int[] {Types.DATE,Types.INTEGER, Types.INTEGER,Types.INTEGER,Types.VARCHAR,Types.NUMERIC};
    }
    @Override
    protected String[] getOrdenarNomes()
    {
        return getGridColunas();
    }
    @Override
    protected String[] getOrdenarCampos()
    {
        // Sorting reuses the filter fields, so ordering by Total also goes by position 6.
        return getFiltrarCampos();
    }
    @Override
    protected String[] getChavePrimaria()
    {
        return new String[] {"ID_PEDIDO","ID_EXERCICIO","ID_ORGAO"};
    }
    
    @Override
    protected boolean remover(String[] chave)
    {
        return true;
    }
    
    @Override
    protected void antesRemover(String[] chave)
    {

    }
    
    @Override
    protected void aposRemover(String[] chave)
    {

    }    
   
    @Override
    protected void aoFechar()
    {
        // The callback is optional; when absent, closing runs nothing here.
        if (callback != null)
        {
            callback.acao();
        }
    }      
    
    private void aposPreencherGrid()
    {
      
    }
    
    
    
        
}
