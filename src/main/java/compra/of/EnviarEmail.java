/*
 * Emails the purchase-order report for one purchase to the address stored on its linked RCMS
 * record, then sends a confirmation notice. EnviarEmailComRelatorio starts a background thread
 * that reads the address through getEmailRcms, builds the report from sqlRelatorio plus
 * whereRelatorio plus the purchase id, and mails it as an attachment. A second mail then names the
 * supplier, found through getFornecedorPorOF. Every query shares the stored connection and
 * purchase id, and is scoped to the organ and exercise held in Global.
 */
package compra.of;

import componente.Acesso;
import componente.Util;

import compra.Global;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.MessagingException;

import relatorio.RptOrdem;

public class EnviarEmail {

    private int idCompra;
    private Acesso acesso;
    private boolean visualizar;
    private boolean utilizarCondPgto;
    private String assinatura;
    private String usuario;

    /**
     * Ends in "= " so the purchase id can be appended directly; for example, id 125 yields "AND
     * C.ID_COMPRA = 125" after the base query.
     */
    private String whereRelatorio = "\nAND C.ID_COMPRA = ";
    /**
     * Returns one row per purchase item with header, supplier, budget and unit data repeated. The
     * prazo column takes the concatenated contract term code and description, falling back to the
     * RCMS prazo when that is null. Organ and exercise are read from Global when the object is
     * created, not when the mail is sent.
     */
    private final String sqlRelatorio = " SELECT C.ID_COMPRA, C.DATA, C.VENCIMENTO, C.ID_FICHA, C.TIPO_COMPRA, \n"
            + "C.ID_MODALIDADE, D.ID_DESPESA, D.NOME, S.ID_DESPESA, S.NOME, \n"
            + "F.ID_FORNECEDOR, F.NOME, F.ENDERECO, F.BAIRRO, F.CIDADE, F.ESTADO, \n"
            + "F.CPF_CNPJ, U.ID_UNIDADE, U.NOME, E.ID_UNIDADE, E.NOME, \n"
            + "IC.QUANTIDADE, IC.UNIDADE, IC.ID_MATERIAL, case when M.ID_MATERIAL \n"
            + "is null then IC.DESCRICAO else M.NOME end as DESCRICAO, \n"
            + "IC.VL_UNITARIO, IC.VALOR, F.ID_TIPO, C.VL_DESCONTO, C.OPERADOR, C.ID_RCMS, \n"
            + "C.ID_PROCESSO, C.ID_LICITACAO, \n"
            + "C.VL_IPI, F.NUMERO, F.CEP, F.FONE_DDD, F.FONE, DE.NOME, R.OBSERVACAO, \n"
            + "  coalesce( concat(c.id_prazo,  '-', cp.descricao), r.prazo)  as prazo, \n"
            + "C.NUMERO_IMPRESSO, C.ID_EXERCICIO, F.FAX, C.ID_CONTRATO, ES.LOCAL_ENTREGA, C.ATA_REGISTRO, \n"
            + "C.OBSERVACAO as OBSERVACAO2, F.FEBRABAN, F.BANCO_AGENCIA, F.BANCO_CONTA, F.E_MAIL, \n"
            + "M.DESCRICAO as DESCRICAO_DETALHADA, PREV_PGTO, R.PLACA_VEICULO, PR.ID_PROJETO, PR.NOME AS PROJETO\n"
            + "FROM COMPRA C \n"
            + "INNER JOIN COMPRA_ITEM IC ON IC.ID_COMPRA = C.ID_COMPRA AND \n"
            + "IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO \n"
            + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA \n"
            + "AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO \n"
            + "LEFT JOIN CONTABIL_DESPESA D ON  D.ID_REGDESPESA = FH.ID_REGDESPESA \n"
            + "LEFT JOIN CONTABIL_DESPESA S ON  S.ID_REGDESPESA = C.ID_SUBELEMENTO \n"
            + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO \n"
            + "LEFT JOIN CONTABIL_UNIDADE E ON  E.ID_UNIDADE = FH.ID_UNIDADE AND E.ID_EXERCICIO = FH.ID_EXERCICIO \n"
            + "LEFT JOIN CONTABIL_UNIDADE U ON  U.ID_UNIDADE = E.ID_PARENTE AND U.ID_EXERCICIO = E.ID_EXERCICIO \n"
            + "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO \n"
            + "LEFT JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = IC.ID_MATERIAL \n"
            + "LEFT JOIN ESTOQUE_DESTINO DE ON DE.ID_DESTINO = R.ID_DESTINO \n"
            + "LEFT JOIN ESTOQUE ES ON ES.ID_ESTOQUE = R.ID_ESTOQUE \n"
            + "LEFT JOIN CONTABIL_CONTRATO_PRAZO CP ON CP.ID_PRAZO = C.ID_PRAZO AND CP.ID_ORGAO = C.ID_ORGAO \n"
            + "LEFT JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_ORGAO = FH.ID_ORGAO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO \n"
            + "WHERE C.EXCLUIDA = 'N' \n"
            + "AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
            + "AND C.ID_EXERCICIO = " + Global.exercicio + '\n';

    public EnviarEmail(int idCompra, Acesso acesso, boolean visualizar, boolean utilizarCondPgto, String assinatura, String usuario) {
        this.idCompra = idCompra;
        this.acesso = acesso;
        this.visualizar = visualizar;
        this.utilizarCondPgto = utilizarCondPgto;
        this.assinatura = assinatura;
        this.usuario = usuario;
    }

    /**
     * Returns at once because all work runs on a new thread. The outer catch covers only creating
     * and starting that thread, so failures inside run never reach it.
     */
    public void EnviarEmailComRelatorio() {

        try {

            Thread t1 = new Thread() {
                @Override
                public void run() {

                    try {

                        // Reads Global again at send time, so these values may differ from those
                        // baked into sqlRelatorio if Global changed in between.
                        String emailRcms = getEmailRcms(idCompra, Global.exercicio, Global.Orgao.id);

                        // A null or empty address skips both mails silently, with no alert.
                        if (emailRcms != null && !emailRcms.isEmpty()) {

                            String[] emailEnviar = {emailRcms};
                            String message = "<p><b>Ordem de Fornecimento Empenhada </b></p>"
                                    + "<br><p><b>Pré-empenho em anexo </b></p>"
                                    + "<br><p><i>Esse e-mail foi gerado automaticamente.</i>"
                                    + "<b>Por Favor confirme o recebimento.</b></p>";

                            // The report query is the base SQL plus the id filter, and the report
                            // is flagged for email so that getAnexo can supply the attachment
                            // after exibirRelatorio runs.
                            RptOrdem rpt = new RptOrdem(acesso, false, sqlRelatorio + whereRelatorio + idCompra, Global.exercicio, Global.Orgao.id, Global.Usuario.nome, "", null, false, true, Global.modelo2OF, false);
                            rpt.setIsEmail(true);
                            rpt.setImprimirRecibo(Global.imprimirRecibo);
                            try {
                                // Parse and SQL failures are only logged, so sending still
                                // proceeds with whatever getAnexo returns.
                                rpt.exibirRelatorio();
                            } catch (ParseException ex) {
                                Logger.getLogger(CompraMnu.class.getName()).log(Level.SEVERE, null, ex);
                            } catch (SQLException ex) {
                                Logger.getLogger(EnviarEmail.class.getName()).log(Level.SEVERE, null, ex);
                            }

                            comum.email.EnviarEmail email = new comum.email.EnviarEmail(acesso, Global.Orgao.id, Global.exercicio, true);

                            try {
                                // The subject carries the purchase id. The confirmation below is
                                // built and sent only after this call returns without an
                                // exception.
                                email.sendHtmlMailWithFile(message, "Envio de Pré-empenho - Nº OF: " + idCompra, emailEnviar, rpt.getAnexo());
                                message = "<p><b>Pré-empenho enviado para o fornecedor:  </b>"
                                        + getFornecedorPorOF(idCompra, Global.Orgao.id, Global.exercicio)
                                        + "<br><b>E-mail do fornecedor: </b>" + emailRcms
                                        + "<br><b>Número da OF: </b>" + idCompra
                                        + "<br><b>Data: </b>" + Util.parseSqlToBrTimestamp(new Date()) + "</p>";
                                // Sent with an empty recipient argument, reusing the same mail
                                // object and the rebuilt message text.
                                email.sendHtmlMail(message, "Envio de Pré-empenho", "");
                            } catch (IOException ex) {
                                // IOException from either send raises the alert here.
                                // MessagingException escapes to the outer handler, which raises
                                // the same alert, so the user sees one message for both failure
                                // kinds.
                                Util.mensagemAlerta("Erro ao enviar email");
                            }
                        }

                    } catch (MessagingException ex) {
                        Util.mensagemAlerta("Erro ao enviar email");
                    }

                }
            };

            t1.start();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns the EMAIL of the RCMS joined to the purchase in the given exercise and organ. It
     * returns "" when no row matches or the query fails, and may return null if the column itself
     * is null.
     */
    private String getEmailRcms(int idCompra, int idExercicio, String idOrgao) {
        String email = "";
        String sql = "SELECT R.EMAIL FROM RCMS R \n"
                + "INNER JOIN COMPRA C ON C.ID_EXERCICIO = R.ID_EXERCICIO AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_RCMS = C.ID_RCMS\n"
                + "WHERE C.ID_COMPRA = " + idCompra + "\n"
                + "AND C.ID_EXERCICIO = " + idExercicio + "\n"
                + "AND C.ID_ORGAO = " + Util.quotarStr(idOrgao);

        ResultSet rs = acesso.getQuery(sql);

        try {

            // Only the first row is read; any further matches are ignored.
            if (rs.next()) {
                email = rs.getString("email");
            }

        } catch (Exception ex) {
            // Errors are printed rather than rethrown, so the caller cannot tell a failure from a
            // missing address.
            ex.printStackTrace();
        }

        return email;
    }

    /**
     * Looks up the supplier name for the purchase. The same rules hold here: "" when there is no
     * match or on error, first row only.
     */
    private String getFornecedorPorOF(int idCompra, String orgao, int idExercicio) {
        String nome = "";
        String sql = "SELECT F.NOME from COMPRA C \n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND C.ID_ORGAO = F.ID_ORGAO \n"
                + "WHERE C.ID_COMPRA = " + idCompra + " AND C.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "AND C.ID_EXERCICIO = " + idExercicio;

        ResultSet rs = acesso.getQuery(sql);

        try {

            if (rs.next()) {
                nome = rs.getString("nome");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return nome;
    }

}
