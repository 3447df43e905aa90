/*
 * Holds the session state as static fields, so every class reads and writes one shared copy
 * without creating an instance. Fields not yet assigned keep their Java defaults of false, 0 or
 * null. The nested classes Orgao, Usuario and Competencia only group related statics under a
 * prefix. The parameter fields are sorted under comments naming the table each group mirrors.
 * parceiro is reached only through its getter and setter, and the setter also rewrites rodape.
 */
package compra;

import componente.Parceiro;
import componente.Propriedades;
import componente.Versao;
import eddydata.registro.Registro;

/**
 * Session context and parameters shared by every screen: filled at login by Main.aposLogar and
 * Main.iniciarGlobal, changed by DlgParametro and DlgMudarMes.
 */
public class Global {

    public static final Versao versao = new Versao(1, 0, 0);
    public static final Versao versaoMinima = new Versao(1, 0, 0);

    public static class Orgao {
        public static String id;
        public static String nome;
    }

    public static class Usuario {
        public static String nome;
        public static String login;
        public static int perfil;
    }

    public static class Competencia {
        public static byte mes;
        public static int ano;

        /** The competência as a single number, year then month (e.g. 202010). */
        public static int getValue() {
            // Year times one hundred plus the month: March 2021 gives 2021 * 100 + 3 = 202103, so
            // comparing the numbers orders competências by date.
            return ano * 100 + mes;
        }
    }

    public static int exercicio;
    public static boolean administrador;
    public static int id_estoque;
    public static String id_unidade;
    public static String entidade;
    public static Registro registro;
    public static FrmPrincipal principal;
    public static Propriedades propriedades;
    /**
     * Starts as the first Parceiria constant but is assigned directly, so rodape keeps its empty
     * starting text until setParceiro is called.
     */
    private static Parceiro parceiro = new Parceiro(Parceiro.Parceiria.values()[0]);
    public static String rodape = "";
    public static boolean portaria = false;
    public static boolean itemOrdenarNome = false;
    public static boolean podeDesbloquearRcms = true;

    // COMPRA_PARAMETRO
    public static boolean cotaMensal;
    public static boolean salvarImprimir;
    public static boolean importarRCMS_OF;
    public static boolean cotaAnual;
    public static boolean permitirCadastroGrupo;
    public static String assinatura;
    public static String cargo_compra;
    public static boolean bloquearMes;
    public static boolean bloquearRcms;
    public static boolean bloquearRcmsDataOF;
    public static boolean liberaRcmsSemCotacao;
    public static boolean usaLimiteMes;
    public static double vlLimiteMes;
    public static boolean colorirGrade;
    public static boolean cotaMensalPercentual;
    public static boolean cotaPercentual;
    public static boolean verificarItensProcesso;
    public static boolean exigeIncorpGrupo;
    public static boolean utilizarCondPgto;
    public static boolean modelo2OF;
    public static boolean imprimirRecibo;
    public static boolean validarPasep;
    public static boolean listagemRcms;
    public static boolean emailRcms;
    public static boolean bloquearFornecedor;
    public static boolean emailsLicitacao;
    public static boolean ufesp;
    public static double qtdUfesp;
    public static double valorUfesp;
    public static boolean desabilitaExclusaoOf;
    public static boolean atualizaSiops;
    public static boolean contratoSomenteLeitura;
    public static boolean camposComplementaresFornecedor;
    public static boolean cpfSocioObrigatorio;
    public static boolean liberarReservaAuto;

    // RCMS_PARAMETRO
    public static String rcms_assinatura;
    public static String cargo_rcms;
    public static String mensagem_rel_rcms;
    public static boolean inserirPlaca;
    public static boolean verificarLicitaContrato;
    public static boolean verificarSaldoContrato;
    public static boolean verificarItensLicitacao;
    public static boolean limiteDispensaSubelemento;
    public static boolean naoVerificarDataContrato;
    public static boolean arredondarItens;
    public static boolean verificarDadosProcesso;
    public static boolean naoVerificarAta;
    public static boolean bloquearPrazo;

    // CONTABIL_PARAMETRO
    public static boolean prazoPgto;
    public static boolean validarDtHomologa;
    public static boolean realizadoAbertura;

    public static Parceiro getParceiro() {
        return parceiro;
    }

    /**
     * A null partner clears rodape to an empty string, and getParceiro then returns null.
     */
    public static void setParceiro(Parceiro p) {
        parceiro = p;
        rodape = p == null ? "" : p.toString();
    }
}
