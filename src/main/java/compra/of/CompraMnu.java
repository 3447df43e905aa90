/*
 * Side panel of actions for the purchase-order (OF) grid held by a Compra instance: it opens the
 * print and quotation dialogs, toggles whether deleted OFs are listed, restores a deleted OF after
 * four budget checks, and emails OF reports to suppliers. Every action reads the grid's selection
 * through compra, and both restore and the checkbox refill the grid afterward. Email goes through
 * imprimir, which for each selected key fills the shared fields where, numeroOF, emailFornecedor
 * and nomeFornecedor and then calls enviarEmail, which copies them into a background thread. The
 * constructor must run initComponents before touching the legend labels, and it replaces the
 * process-wide default SSL context.
 */
package compra.of;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.Util;

import compra.DlgParametroEmail;
import compra.Global;

import comum.DlgImprimirCompra;
import comum.Funcao;
import comum.email.EnviarEmail;
import comum.rcms.DlgRcmsCotacao;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.MessagingException;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.swing.JPanel;

import relatorio.RptOrdem;

/**
 * Extends JPanel so a host container can place it as a menu; fechar detaches it again.
 */
public class CompraMnu extends javax.swing.JPanel {

    private Callback callback;
    private Acesso acesso;
    /**
     * Organ and exercise ids from the constructor; restaurarOf passes these to
     * Funcao.getVlRcmsAberto and getVlOrcadaDisponivel, while the SQL text and the dialogs use
     * Global.Orgao.id and Global.exercicio instead.
     */
    private String id_orgao;
    private int id_exercicio;
    /**
     * Grid whose selection drives every action; exibirCompra tolerates null, but the restore,
     * checkbox and email handlers dereference it directly, so it must be set for them.
     */
    private Compra compra;
    /**
     * Recipients for the OF currently handled in imprimir: one entry for the supplier, or two when
     * the RCMS user's address is added; a single empty string marks an OF with no supplier
     * address.
     */
    private String[] emailFornecedor;
    private String nomeFornecedor;
    /**
     * Tail of the report query in enviarEmail, limiting it to one non-deleted OF of the current
     * organ and exercise; imprimir builds it for each OF before calling enviarEmail.
     */
    private String where;
    private String numeroOF;
    /**
     * Public so the container holding this menu can reach the group made of the show-deleted
     * checkbox and the restore link.
     */
    public JPanel pnlRestaurarOf;

    /**
     * initComponents runs first because the legend labels it creates are shown or hidden right
     * after. The partial and total cancellation legend entries stay visible only when
     * Global.colorirGrade is set.
     */
    public CompraMnu(Acesso acesso, Callback callback, String id_orgao, int id_exercicio, Compra compra) {
        initComponents();
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.callback = callback;
        this.compra = compra;
        if(Global.colorirGrade){
            lbParcial.setVisible(true);
            lbTotal.setVisible(true);
        }else{
            lbParcial.setVisible(false);
            lbTotal.setVisible(false);
        }
        // Installs the TLS default context once per panel, before any e-mail is sent from it.
        certificaSSL();
        System.out.println("    >>>> flag2 >>>");
        
    }

    /**
     * Detaches the panel from the container that holds it; with no parent nothing happens, so a
     * second call has no effect.
     */
    public void fechar() {
        if (this.getParent() != null) {
            this.getParent().remove(this);
        }
    }

    /**
     * Opens the OF print dialog configured entirely from Global settings. When the grid has a
     * selection, its first key column, the same value restaurarOf parses as ID_COMPRA, preselects
     * that OF; with no compra or no selection the dialog opens without one.
     */
    private void exibirCompra() {
        DlgImprimirCompra of = new DlgImprimirCompra(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, Global.assinatura, Global.cargo_compra, Global.utilizarCondPgto, Global.modelo2OF, Global.prazoPgto, Global.imprimirRecibo);
        if (compra != null) {
            String[] c = compra.getChaveSelecao();
            if (c != null) {
                of.setId_of(c[0]);
            }
        } 
        of.setVisible(true);
    }

    /**
     * Opens the RCMS quotation dialog for the current organ and exercise; the grid selection plays
     * no part.
     */
    private void exibirCotacao() {
        DlgRcmsCotacao cotacao = new DlgRcmsCotacao(acesso, Global.Orgao.id, Global.exercicio, Global.rodape, Global.Usuario.login);
        cotacao.setVisible(true);
    }

    /**
     * Undeletes the selected OF only if its expense record (ficha) can still cover it. It works in
     * its own transaction and applies four checks in order: balance at the purchase date, at year
     * end, then both again with open RCMS amounts subtracted. The first failing check shows its
     * own alert and returns without committing. Only when all pass is EXCLUIDA set back to N,
     * committed and the grid refilled. The finally block closes the connection on every path
     * inside the try, including SQL errors that propagate to labRestaurarOfMouseClicked.
     */
    private void restaurarOf() throws SQLException {
        // restaura OF se possível

        EddyConnection c = acesso.novaTransacao();

        // Only the first selected row is used; a key that is not an integer raises
        // NumberFormatException here, which the click handler reports as a failed restore.
        int id_compra = Integer.parseInt(compra.getChaveSelecao()[0]);
        
        try {

            
            // verifica se a OF está excluída
            String sql =  "select EXCLUIDA from COMPRA " +
                          "where ID_COMPRA = " + id_compra + 
                          " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + 
                          " and ID_EXERCICIO = " + Global.exercicio;
            // extrairStr gives the first value of the query as text; any value other than S means
            // the OF is active, and the method stops with an alert.
            String excluida = Util.extrairStr(acesso.getPrimeiroValorStr(c, sql));
            
            if(!excluida.equals("S")){
                Util.mensagemAlerta("A OF selecionada não foi removida!");
                return;
            }
            
            // Reads what every later check needs: the purchase date as the first column, the ficha
            // and the OF discount.
            sql =  "select DATA, ID_FICHA, VL_DESCONTO from COMPRA " +
                    "where ID_COMPRA = " + id_compra + 
                    " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + 
                    " and ID_EXERCICIO = " + Global.exercicio;
            ResultSet rs = c.createEddyStatement().executeQuery(sql);
            rs.next();
            
            // Turned into dd/MM/yyyy text because both getVlOrcadaDisponivel and Util.parseSqlDate
            // below take the date in that form.
            String dtCompra = Util.parseSqlToBrDate(rs.getDate(1));
            int id_ficha = rs.getInt("ID_FICHA");
            double vl_desconto  = rs.getDouble("VL_DESCONTO");
            
            // Closing the statement releases the cursor before the next queries on the same
            // connection.
            rs.getStatement().close();
            
            // obtém valor compra

            sql =   "select sum(VALOR) from COMPRA_ITEM " +
                    "where ID_COMPRA = " + id_compra +
                    " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                    " and ID_EXERCICIO = " + Global.exercicio;

            // The OF value is the sum of its item values; it is the amount each of the four checks
            // subtracts.
            double vl_compra = acesso.getPrimeiroValorDbl(c, sql);

            // verifica se a operação falhará por dotação insuficiente

            // verifica saldo na data da compra e na data final do exercício (na ficha especificada)

            double vl_disponivel = Util.parseBrStrToDouble(Util.parseSqlToBrFloat(getVlOrcadaDisponivel(c, id_ficha, dtCompra, vl_desconto))) - vl_compra;

            if(vl_disponivel < 0){
                
                Util.mensagemAlerta("Dotação da ficha insuficiente para OF " + id_compra + ".");
                return;
            }

            // Same check at the last day of the exercise, built as 31/12/ plus Global.exercicio,
            // so amounts dated after the purchase also count against the ficha.
            vl_disponivel = Util.parseBrStrToDouble(Util.parseSqlToBrFloat(getVlOrcadaDisponivel(c, id_ficha, "31/12/" + Global.exercicio, vl_desconto))) - vl_compra;

            if(vl_disponivel < 0){

                Util.mensagemAlerta("Dotação da ficha insuficiente (datas posteriores) para OF " + id_compra + ".");
                return;
            }

            // verifica RCMS em aberto

            double vlRcmsAberto = Funcao.getVlRcmsAberto(c, this.id_orgao, this.id_exercicio, id_ficha, Util.parseSqlDate(dtCompra, acesso.getSgbd()), false, null);

            // Open RCMS totals up to the purchase date are subtracted too: with 6500 available,
            // 1000 of open RCMS and an OF of 6000 the result is -500, so restoring stops even
            // though the plain check gave 500.
            vl_disponivel = Util.parseBrStrToDouble(Util.parseSqlToBrFloat(getVlOrcadaDisponivel(c, id_ficha, dtCompra, vl_desconto))) - vlRcmsAberto - vl_compra;

            if(vl_disponivel < 0){

                Util.mensagemAlerta("Dotação da ficha insuficiente para OF " + id_compra + ". Há RCMS em aberto!");
                return;
            }

            // posterior

            vlRcmsAberto = Funcao.getVlRcmsAberto(c, this.id_orgao, this.id_exercicio, id_ficha, Util.parseSqlDate("31/12/" + Global.exercicio, acesso.getSgbd()), false, null);

            // Last check, year-end balance minus open RCMS up to year end; its result chooses
            // between the update and the final alert instead of returning early.
            vl_disponivel = Util.parseBrStrToDouble(Util.parseSqlToBrFloat(getVlOrcadaDisponivel(c, id_ficha, "31/12/" + Global.exercicio, vl_desconto))) - vlRcmsAberto - vl_compra;

            if(vl_disponivel >= 0){
                

            // atualiza
            sql =  "update COMPRA set " +
                   "EXCLUIDA = 'N' " +
                   "where ID_COMPRA = " + id_compra +
                   " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                   " and ID_EXERCICIO = " + Global.exercicio;
            // Only the EXCLUIDA column is written; the other COMPRA columns keep their stored
            // values.
            c.createEddyStatement().executeUpdate(sql);
            // The commit happens only on this path; every earlier return leaves the transaction
            // uncommitted when the finally block closes the connection.
            c.commit();
            Util.mensagemInformacao("OF restaurada com sucesso!");
            // Refilling the grid makes the restored OF show with its active state.
            compra.preencherGrid();
            return;
            
            }else{

                Util.mensagemAlerta("Dotação da ficha insuficiente (datas posteriores) para OF " + id_compra + ". Há RCMS em aberto!");
            }
        } finally {
            c.close();
        }
    }

    /**
     * Converts dd/MM/yyyy text into a quoted SQL date literal in java.sql.Date's yyyy-mm-dd form;
     * text that cannot be parsed yields null instead of an exception. A new SimpleDateFormat per
     * call keeps the formatter local to the calling thread.
     */
    private String parseBrDateToSql(String data) {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        try {
            return "'" + new java.sql.Date(f.parse(data).getTime()) + "'";
        } catch (ParseException ex) {
            return null;
        }
    }

    /**
     * Returns the ficha's balance at the given date as the first value from
     * Funcao.getOrcadaDespesaCompra minus (the second value minus the OF discount). For example
     * 10000, 4000 and discount 500 give 6500. A date that cannot be parsed returns 0, so the
     * caller then compares 0 minus the OF value.
     */
    private double getVlOrcadaDisponivel(EddyConnection c, int id_ficha, String data, double vl_desconto) {

        String dt = parseBrDateToSql(data);

        if (dt == null){
            return 0;
        }

        double[] vls = Funcao.getOrcadaDespesaCompra(c, this.id_orgao, this.id_exercicio, id_ficha, dt);

        // calcula disponível: orçado - (empenhado - desconto)

        return vls[0] - (vls[1] - vl_desconto);
    }

    /**
     * Despite its name this method emails the selected OFs rather than printing them. Each
     * selected key, in the grid's selection order, gets its own transaction to look up the
     * supplier address, the supplier name and the address of the user who issued the linked RCMS.
     * OFs with a supplier address go to enviarEmail and are listed in the closing summary, which
     * names the OFs whose sending thread was started, not confirmed deliveries.
     */
    private void imprimir() throws SQLException {
        
        // Gets one line per dispatched OF; if it is still empty after the loop, the no-address
        // alert is shown instead of the summary.
        String enviados = "";
        
        for (String[] chave : compra.getChavesDasSelecoesNaSequencia()) {

            // A fresh transaction per OF; if a query throws, finally closes it and the exception
            // leaves the loop for the click handler, so later OFs are not handled.
            EddyConnection c = acesso.novaTransacao();
            
            try {
                
                // The LEFT JOINs keep the row when the OF has no RCMS or the RCMS user is unknown;
                // the third column is then null and only the supplier address is used.
                String sql = "SELECT F.E_MAIL, F.NOME, U.EMAIL FROM FORNECEDOR F \n" +
                            "INNER JOIN COMPRA C ON C.ID_FORNECEDOR = F.ID_FORNECEDOR AND C.ID_ORGAO = F.ID_ORGAO\n" +
                            "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS \n" +
                            "AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                            "AND R.ID_EXERCICIO = " + Global.exercicio + "\n" +
                            "LEFT JOIN USUARIO U ON U.LOGIN = R.USUARIO \n" +
                            "WHERE C.ID_COMPRA = " + chave[0] + "\n" +
                            "AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                            "AND C.ID_EXERCICIO = " + Global.exercicio;

                ResultSet rs = c.createEddyStatement().executeQuery(sql);

                rs.next();
                
                // Example: with Global.emailRcms on and both addresses present, both receive the
                // mail; if the user address is null or empty, only the supplier's; with no
                // supplier address the OF is skipped even when the user has one.
                if(Global.emailRcms && rs.getString(1) != null && !rs.getString(1).equals("") &&
                        rs.getString(3) != null && !rs.getString(3).equals("")){

                    emailFornecedor = new String[2];

                    emailFornecedor[0] = rs.getString(1);
                    emailFornecedor[1] = rs.getString(3);

                }else if (rs.getString(1) != null && !rs.getString(1).equals("")) {

                    emailFornecedor = new String[1];
                    emailFornecedor[0] = rs.getString(1);
                }else{
                    // fornecedor sem e-mail: não reaproveita o e-mail da OF anterior
                    emailFornecedor = new String[]{""};
                }
                
                nomeFornecedor = rs.getString(2);
                
                // The single empty entry set in the last branch is what makes an OF skip the
                // sending step here.
                if(!emailFornecedor[0].equals("")){
                
                    where = "\n WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + 
                                "\n AND C.ID_EXERCICIO = " + Global.exercicio + 
                                "\n AND C.EXCLUIDA = 'N'" +
                                "\n AND C.ID_COMPRA = " + chave[0];
                    // enviarEmail reads these shared fields, so they must be set before it is
                    // called.
                    numeroOF = chave[0];
                
                    enviarEmail();
                    
                    enviados += "\n" + nomeFornecedor + " - OF nº: " + numeroOF;
                    
                }
                
                // Closed after enviarEmail returns; the thread works from copies of the fields,
                // not from this result set.
                rs.getStatement().close();

                
            } finally {
                c.close();
            }
        }
        
        // A single alert follows the loop; once any OF was dispatched, OFs skipped for lacking an
        // address are not named.
        if(!enviados.equals("")){
            Util.mensagemAlerta("E-mail enviado para: " + enviados);
        }else{
            Util.mensagemAlerta("Fornecedor não possui e-mail cadastrado!");
        }
        
    }

    /**
     * Sends one OF on a new thread so the loop in imprimir does not wait for report generation and
     * mail delivery. The thread builds the OF report limited by whereOf, mails it as HTML with the
     * report attachment, then sends a second notice naming supplier, first address, OF number and
     * time. Send failures end in an alert; a ParseException or SQLException from the report is
     * only logged, and sending still goes ahead with whatever getAnexo returns.
     */
    private void enviarEmail(){
        
        // cópias locais: os campos são sobrescritos pela próxima OF enquanto a thread ainda roda
        final String whereOf = where;
        final String numeroOf = numeroOF;
        final String[] emailsOf = emailFornecedor;
        final String nomeOf = nomeFornecedor;
        
        Thread t1 =new Thread() {
		@Override
		public void run() {
			
         
                String message;
              
                try {
                     
                    message = "<p><b>Pré-empenho em anexo </b></p><br>"
                            + "<p><i>Esse e-mail foi gerado automaticamente.</i><b>Por Favor confirme o recebimento.</b></p>";
                    
                    // The query joins the OF with its items, ficha, expense elements, supplier,
                    // units, RCMS, material, destination, stock, deadline and project; whereOf
                    // appended at the end narrows it to the one non-deleted OF, giving one row per
                    // item.
                    RptOrdem rpt = new RptOrdem(acesso,false, 
                                                    " SELECT C.ID_COMPRA, C.DATA, C.VENCIMENTO, C.ID_FICHA, C.TIPO_COMPRA, \n" +
                                                    "C.ID_MODALIDADE, D.ID_DESPESA, D.NOME, S.ID_DESPESA, S.NOME, \n"+
                                                    "F.ID_FORNECEDOR, F.NOME, F.ENDERECO, F.BAIRRO, F.CIDADE, F.ESTADO, \n" +
                                                    "F.CPF_CNPJ, U.ID_UNIDADE, U.NOME, E.ID_UNIDADE, E.NOME, \n" +
                                                    "IC.QUANTIDADE, IC.UNIDADE, IC.ID_MATERIAL, case when M.ID_MATERIAL \n" +
                                                    "is null then IC.DESCRICAO else M.NOME end as DESCRICAO, \n" +
                                                    "IC.VL_UNITARIO, IC.VALOR, F.ID_TIPO, C.VL_DESCONTO, C.OPERADOR, C.ID_RCMS, \n" +
                                                    "C.ID_PROCESSO, C.ID_LICITACAO, \n" +
                                                    "C.VL_IPI, F.NUMERO, F.CEP, F.FONE_DDD, F.FONE, DE.NOME, R.OBSERVACAO, \n " +
                                                    " coalesce( concat(c.id_prazo,  '-', cp.descricao), r.prazo)  as prazo, \n" +
                                                    "C.NUMERO_IMPRESSO, C.ID_EXERCICIO, F.FAX, C.ID_CONTRATO, ES.LOCAL_ENTREGA, C.ATA_REGISTRO, \n" +
                                                    "C.OBSERVACAO as OBSERVACAO2, F.FEBRABAN, F.BANCO_AGENCIA, F.BANCO_CONTA, F.E_MAIL, \n" +
                                                    "M.DESCRICAO as DESCRICAO_DETALHADA, PREV_PGTO, R.PLACA_VEICULO, PR.ID_PROJETO, PR.NOME AS PROJETO\n" +
                                                    "FROM COMPRA C \n" +
                                                    "INNER JOIN COMPRA_ITEM IC ON IC.ID_COMPRA = C.ID_COMPRA AND \n" +
                                                    "IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO \n" +
                                                    "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA \n" +
                                                    "AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO \n" +
                                                    "LEFT JOIN CONTABIL_DESPESA D ON  D.ID_REGDESPESA = FH.ID_REGDESPESA \n" +
                                                    "LEFT JOIN CONTABIL_DESPESA S ON  S.ID_REGDESPESA = C.ID_SUBELEMENTO \n" +
                                                    "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO \n" +
                                                    "LEFT JOIN CONTABIL_UNIDADE E ON  E.ID_UNIDADE = FH.ID_UNIDADE AND E.ID_EXERCICIO = FH.ID_EXERCICIO \n" +
                                                    "LEFT JOIN CONTABIL_UNIDADE U ON  U.ID_UNIDADE = E.ID_PARENTE AND U.ID_EXERCICIO = E.ID_EXERCICIO \n" +
                                                    "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO \n" +
                                                    "LEFT JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = IC.ID_MATERIAL \n" + 
                                                    "LEFT JOIN ESTOQUE_DESTINO DE ON DE.ID_DESTINO = R.ID_DESTINO \n" + 
                                                    "LEFT JOIN ESTOQUE ES ON ES.ID_ESTOQUE = R.ID_ESTOQUE \n" + 
                                                    "LEFT JOIN CONTABIL_CONTRATO_PRAZO CP ON CP.ID_PRAZO = C.ID_PRAZO AND CP.ID_ORGAO = C.ID_ORGAO \n" +
                                                    "LEFT JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_ORGAO = FH.ID_ORGAO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO " + whereOf,
                                                    Global.exercicio, Global.Orgao.id, Global.Usuario.nome, "", null,
                                                    false,true, Global.modelo2OF, false);
                    
                   
                    // Both settings are applied before exibirRelatorio runs, because getAnexo is
                    // read only after it.
                    rpt.setIsEmail(true);
                    rpt.setImprimirRecibo(Global.imprimirRecibo);
                    try {
                        rpt.exibirRelatorio();
                    } catch (ParseException ex) {
                        Logger.getLogger(CompraMnu.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (SQLException ex) {
                        Logger.getLogger(CompraMnu.class.getName()).log(Level.SEVERE, null, ex);
                    }
                 
                    EnviarEmail email = new EnviarEmail(acesso, Global.Orgao.id, Global.exercicio, true);
                    
                    try {
            
                        // The subject carries the OF number; emailsOf holds the one or two
                        // recipients chosen in imprimir.
                        email.sendHtmlMailWithFile(message,"Envio de Pré-empenho - Nº OF: "+numeroOf, emailsOf, rpt.getAnexo());
            
                        // The notice reuses message and names only emailsOf[0], the supplier
                        // address, even when the RCMS user also received the mail.
                        message = "<p><b>Pré-empenho enviado para o fornecedor: " + " </b>" + nomeOf + "<br>" + 
                                    "<b>E-mail do fornecedor: </b>" + emailsOf[0] + "<br>" + 
                                    "<b>Número da OF: </b>" + numeroOf + "<br>" + 
                                    "<b>Data: </b>" + Util.parseSqlToBrTimestamp(new java.util.Date()) + "</p>";
                                
                        // Sent with an empty recipient string, leaving the destination to
                        // EnviarEmail.
                        email.sendHtmlMail(message,"Envio de Pré-empenho", "");
                
                    } catch (IOException ex) {
                        // An IOException from either send lands here; if the first send fails, the
                        // notice is never sent.
                        Util.mensagemAlerta("Erro ao enviar email");
                    }
            
                } catch (MessagingException ex) {
                    // A MessagingException from report or mail setup, or from either send, ends
                    // the thread with the same alert; nothing is retried.
                    Util.mensagemAlerta("Erro ao enviar email");
                }

            }
        };

        // start returns at once, so with many selected rows several OF threads can run at the same
        // time.
        t1.start();
        
    }
    /**
     * Builds a TLS context that trusts the JVM's default trust store, which passing a null
     * KeyStore to the factory selects, supplies no client keys, and installs it as the default for
     * later SSLContext.getDefault callers in the whole process. Any exception is caught and
     * ignored, leaving the previous default in place.
     */
    private void certificaSSL() {
        try {
                SSLContext ctx = SSLContext.getInstance("TLS");
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                TrustManager[] trustManagers = tmf.getTrustManagers();
                ctx.init(new KeyManager[0], trustManagers, new SecureRandom());
                SSLContext.setDefault(ctx);
        } catch (Exception e) {
                
        }
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Of the components created here, lbTotal, lbParcial, ckExibirExcluida and pnlRestaurarOf
        // are also used outside this method.
        jPanel2 = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        labImprimir = new componente.EddyLinkLabel();
        labCotacao = new componente.EddyLinkLabel();
        pnlRestaurarOf = new javax.swing.JPanel();
        ckExibirExcluida = new javax.swing.JCheckBox();
        labRestaurarOf = new componente.EddyLinkLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();
        lbTotal = new javax.swing.JLabel();
        lbParcial = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel8 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        labEnviarEmail = new componente.EddyLinkLabel();

        // BorderLayout lets jPanel2, added as the only child at the end, fill the whole menu.
        setLayout(new java.awt.BorderLayout());

        jPanel2.setRequestFocusEnabled(false);

        jPanel10.setBackground(new java.awt.Color(230, 225, 216));

        jLabel7.setFont(new java.awt.Font("Arial", 1, 11));
        jLabel7.setText(" Opções");

        org.jdesktop.layout.GroupLayout jPanel10Layout = new org.jdesktop.layout.GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel10Layout.createSequentialGroup()
                .add(jLabel7)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        labImprimir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
        labImprimir.setText("Imprimir OFs");
        labImprimir.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // Each link label reacts to mouse clicks and delegates to one of the handlers below.
        labImprimir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimirMouseClicked(evt);
            }
        });

        labCotacao.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/cotacao_16.png"))); // NOI18N
        labCotacao.setText("Imprimir cotações");
        labCotacao.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        labCotacao.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labCotacaoMouseClicked(evt);
            }
        });

        ckExibirExcluida.setFont(new java.awt.Font("Dialog", 0, 11));
        ckExibirExcluida.setText("Exibir OFs excluídas");
        // An action listener also fires when the checkbox is toggled from the keyboard, so the
        // grid refreshes either way.
        ckExibirExcluida.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckExibirExcluidaActionPerformed(evt);
            }
        });

        labRestaurarOf.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/recuperar_rcms_16.png"))); // NOI18N
        labRestaurarOf.setText("Restaurar OF");
        labRestaurarOf.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        labRestaurarOf.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labRestaurarOfMouseClicked(evt);
            }
        });

        // The restore link sits under the checkbox, indented 21 pixels.
        org.jdesktop.layout.GroupLayout pnlRestaurarOfLayout = new org.jdesktop.layout.GroupLayout(pnlRestaurarOf);
        pnlRestaurarOf.setLayout(pnlRestaurarOfLayout);
        pnlRestaurarOfLayout.setHorizontalGroup(
            pnlRestaurarOfLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlRestaurarOfLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlRestaurarOfLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlRestaurarOfLayout.createSequentialGroup()
                        .add(21, 21, 21)
                        .add(labRestaurarOf, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(pnlRestaurarOfLayout.createSequentialGroup()
                        .add(ckExibirExcluida)
                        .add(0, 23, Short.MAX_VALUE))))
        );
        pnlRestaurarOfLayout.setVerticalGroup(
            pnlRestaurarOfLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlRestaurarOfLayout.createSequentialGroup()
                .add(ckExibirExcluida)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labRestaurarOf, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(27, Short.MAX_VALUE))
        );

        jScrollPane1.setBorder(null);
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // Legend entries for grid row states; lbTotal and lbParcial start visible here and the
        // constructor hides them unless Global.colorirGrade is set.
        lbTotal.setFont(new java.awt.Font("Dialog", 0, 11));
        lbTotal.setForeground(new java.awt.Color(166, 85, 45));
        lbTotal.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_5.png"))); // NOI18N
        lbTotal.setText("Anulação Total");

        lbParcial.setFont(new java.awt.Font("Dialog", 0, 11));
        lbParcial.setForeground(new java.awt.Color(0, 153, 0));
        lbParcial.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_0.png"))); // NOI18N
        lbParcial.setText("Anulação Parcial");

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel1.setForeground(new java.awt.Color(255, 0, 0));
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_1.png"))); // NOI18N
        jLabel1.setText("Sem ficha de despesa");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel2.setForeground(new java.awt.Color(192, 192, 192));
        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_8.png"))); // NOI18N
        jLabel2.setText("Excluída");

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
                            .add(lbParcial, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, lbTotal, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE))
                        .add(12, 12, 12))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel2)
                        .addContainerGap(102, Short.MAX_VALUE))))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lbParcial)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lbTotal)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel2)
                .add(57, 57, 57))
        );

        // The legend panel sits in a scroll pane with horizontal scrolling turned off, so it
        // scrolls only vertically when the menu is short.
        jScrollPane1.setViewportView(jPanel1);

        jPanel8.setBackground(new java.awt.Color(230, 225, 216));

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel5.setText(" Legendas");

        org.jdesktop.layout.GroupLayout jPanel8Layout = new org.jdesktop.layout.GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .add(jLabel5)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        labEnviarEmail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/email_16.png"))); // NOI18N
        labEnviarEmail.setText("Enviar OFs por e-mail");
        labEnviarEmail.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        labEnviarEmail.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labEnviarEmailMouseClicked(evt);
            }
        });

        // Vertical order is the Opções header, the three links, the restore group, the Legendas
        // header and the scrolling legend, which alone takes any extra height.
        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel10, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(pnlRestaurarOf, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(2, jPanel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(2, jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labImprimir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labCotacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labEnviarEmail, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labImprimir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labCotacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labEnviarEmail, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlRestaurarOf, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 151, Short.MAX_VALUE))
        );

        add(jPanel2, java.awt.BorderLayout.CENTER);
    }
    // </editor-fold>//GEN-END:initComponents

    private void labCotacaoMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labCotacaoMouseClicked

        exibirCotacao();
    }//GEN-LAST:event_labCotacaoMouseClicked

    private void labImprimirMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labImprimirMouseClicked

        exibirCompra();
    }//GEN-LAST:event_labImprimirMouseClicked

    private void labRestaurarOfMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labRestaurarOfMouseClicked

        // Any selection passes this check although restore uses only the first selected OF; after
        // confirmation, every exception, including SQL errors, is reported through Util.erro.
        if (compra.getChaveSelecao() == null) {
            Util.mensagemAlerta("Selecione uma OF!");
        } else {
            if (Util.confirmado("Deseja restaurar a OF selecionada?")) {
                try {
                    restaurarOf();
                } catch (Exception ex) {
                    Util.erro("Falha ao restaurar OF.", ex);
                }
            }
        }
    }//GEN-LAST:event_labRestaurarOfMouseClicked

    private void ckExibirExcluidaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ckExibirExcluidaActionPerformed

        // The flag is handed to the grid before it is refilled, so the new list follows the
        // checkbox; deleted OFs must be listed before one can be selected and restored.
        compra.setExibirCompraRemovida(ckExibirExcluida.isSelected());
        compra.preencherGrid();
    }//GEN-LAST:event_ckExibirExcluidaActionPerformed

    private void labEnviarEmailMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labEnviarEmailMouseClicked

        // The null check only tells whether anything is selected; imprimir then handles every
        // selected OF, not just this one.
        if (compra.getChaveSelecao() == null) {
            Util.mensagemAlerta("Selecione uma OF!");
        } else {
            if (Util.confirmado("Deseja enviar email ao(s) fornecedor(es) da(s) OF(s) selecionada(s)?")) {
                try {
                    imprimir();
                } catch (Exception ex) {
                     Util.erro("Falha ao enviar Email.", ex);
                 }
            }
        }

    }//GEN-LAST:event_labEnviarEmailMouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox ckExibirExcluida;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollPane1;
    private componente.EddyLinkLabel labCotacao;
    private componente.EddyLinkLabel labEnviarEmail;
    private componente.EddyLinkLabel labImprimir;
    private componente.EddyLinkLabel labRestaurarOf;
    private javax.swing.JLabel lbParcial;
    private javax.swing.JLabel lbTotal;
    // End of variables declaration//GEN-END:variables
}
