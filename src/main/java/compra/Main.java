/*
 * Starts the purchasing desktop application and builds its shared state in Global. main checks the
 * registration, sends standard error to an error log that is also echoed to the console, loads
 * acesso.ini, and shows a splash screen whose callback opens the login window. The login window is
 * an anonymous Login2 subclass. After connecting, it registers and runs library updates, then
 * fills the login combos. Before allowing login, it checks that an organ, an exercise and a month
 * are selected. After login it loads user, stock, unit and organ data, calls iniciarGlobal to read
 * the parameter tables for that organ and exercise, and finally opens FrmPrincipal.
 */
package compra;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.InfoComponente;
import componente.Parceiro;
import componente.Propriedades;
import componente.Util;

import eddydata.atualizador.AtualizacaoBd;
import eddydata.atualizador.Atualizador;
import eddydata.errorlog.ErrorLog;
import eddydata.modelo.Login2;
import eddydata.modelo.Splash;
import eddydata.modelo.abstrato.ModeloAtualizarEstruturaBdAbstrato;
import eddydata.registro.Registro;
import eddydata.registro.RegistroException;

import ireport_lib.Info;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Has only static entry points and keeps no instance state; everything it loads is written into
 * Global.
 */
public class Main
{

    /**
     * Copies flags from three parameter tables, each filtered by Global.Orgao.id and
     * Global.exercicio, into Global fields, so both must already be set. Text flags count as true
     * only when they match "S". Any SQLException from the queries propagates to the caller.
     */
    public static void iniciarGlobal(EddyConnection transacao) throws SQLException
    {

        // The first eighteen columns are read by position, so reordering this SELECT list would
        // shift values into the wrong Global fields; the later columns are read by label.
        String sql = "SELECT COTA_MENSAL, SALVAR_IMPRIMIR, RCMS_CADASTRO_OF, COTA_ANUAL, CAD_GRUPO,\n" +
                "ASSINATURA, BLOQUEAR_MES, CARGO, BLOQUEAR_RCMS, BLOQUEAR_RCMSDATAOF, LIBERA_RCMSSEMCOTACAO, \n" +
                "USA_LIMITE_MES, VL_LIMITE_MES, COLORIR_GRADE, COTA_PERCENTUAL_MENSAL, VERIFICAR_ITENS_PROCESSO, \n" +
                "EXIGE_INCORP_GRUPO, UTILIZAR_COND_PGTO, MODELO2_OF, IMPRIMIR_RECIBO, VALIDAR_PASEP, LISTAGEM_RCMS, \n" +
                "EMAIL_RCMS, BLOQUEAR_FORNECEDOR, UTILIZAR_EMAIL_LICITACAO, UTILIZAR_UFESP, UFESP, DESABILITA_EXCLUSAO_OF,\n" +
                "CONTRATO_SOMENTE_LEITURA, CAMPOS_COMP_FORNECEDOR, VALOR_UFESP, CPF_SOCIO_OBRIGATORIO, LIBERAR_RESERVA_AUTO \n" +
                "FROM COMPRA_PARAMETRO \n" +
                "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "AND ID_EXERCICIO = " + Global.exercicio;


        ResultSet rs = transacao.createEddyStatement().executeQuery(sql);

        // Only the first row is used; if the organ and exercise have no row, the else branch runs
        // instead.
        if (rs.next()) {
            // The first five flags test only the first character, so "Sim" gives true here, while
            // the equals("S") checks further down would give false for the same text.
            String tmp = Util.extrairStr(rs.getString(1));
            if (tmp.length() == 0) {
                Global.cotaMensal = false;
            } else {
                Global.cotaMensal = (tmp.charAt(0) == 'S');
            }

            tmp = Util.extrairStr(rs.getString(2));
            if (tmp.length() == 0) {
                Global.salvarImprimir = false;
            } else {
                Global.salvarImprimir = (tmp.charAt(0) == 'S');
            }

            tmp = Util.extrairStr(rs.getString(3));
            if (tmp.length() == 0) {
                Global.importarRCMS_OF = false;
            } else {
                Global.importarRCMS_OF = (tmp.charAt(0) == 'S');
            }

            tmp = Util.extrairStr(rs.getString(4));
            if (tmp.length() == 0) {
                Global.cotaAnual = false;
            } else {
                Global.cotaAnual = (tmp.charAt(0) == 'S');
            }

            tmp = Util.extrairStr(rs.getString(5));
            if (tmp.length() == 0) {
                Global.permitirCadastroGrupo = false;
            } else {
                Global.permitirCadastroGrupo = (tmp.charAt(0) == 'S');
            }

            // Column 8 (CARGO) is read before column 7 (BLOQUEAR_MES); the indexes, not the
            // statement order, decide which value goes where.
            Global.assinatura = Util.extrairStr(rs.getString(6));
            Global.cargo_compra = Util.extrairStr(rs.getString(8));
            Global.bloquearMes = (Util.extrairStr(rs.getString(7)).equals("S"));
            Global.bloquearRcms = (Util.extrairStr(rs.getString(9)).equals("S"));
            Global.bloquearRcmsDataOF = (Util.extrairStr(rs.getString(10)).equals("S"));
            Global.liberaRcmsSemCotacao = (Util.extrairStr(rs.getString(11)).equals("S"));
            Global.usaLimiteMes = (Util.extrairStr(rs.getString(12)).equals("S"));
            // JDBC getDouble returns 0 for SQL NULL, so a missing limit reads as zero.
            Global.vlLimiteMes = rs.getDouble(13);
            Global.colorirGrade = (Util.extrairStr(rs.getString(14)).equals("S"));
            Global.cotaMensalPercentual = (Util.extrairStr(rs.getString(15)).equals("S"));
            Global.verificarItensProcesso = (Util.extrairStr(rs.getString(16)).equals("S"));
            Global.exigeIncorpGrupo = (Util.extrairStr(rs.getString(17)).equals("S"));
            Global.utilizarCondPgto = (Util.extrairStr(rs.getString(18)).equals("S"));
            // From here on, columns are fetched by label, so these values do not depend on their
            // position in the SELECT.
            Global.modelo2OF = (Util.extrairStr(rs.getString("MODELO2_OF")).equals("S"));
            Global.imprimirRecibo = (Util.extrairStr(rs.getString("IMPRIMIR_RECIBO")).equals("S"));
            Global.validarPasep = (Util.extrairStr(rs.getString("VALIDAR_PASEP")).equals("S"));
            Global.listagemRcms = (Util.extrairStr(rs.getString("LISTAGEM_RCMS")).equals("S"));
            Global.emailRcms = (Util.extrairStr(rs.getString("EMAIL_RCMS")).equals("S"));
            Global.bloquearFornecedor = (Util.extrairStr(rs.getString("BLOQUEAR_FORNECEDOR")).equals("S"));
            Global.emailsLicitacao = (Util.extrairStr(rs.getString("UTILIZAR_EMAIL_LICITACAO")).equals("S"));
            Global.ufesp = (Util.extrairStr(rs.getString("UTILIZAR_UFESP")).equals("S"));
            // The UFESP quantity and its unit value are kept as separate doubles; NULL gives 0 for
            // either.
            Global.qtdUfesp = rs.getDouble("UFESP");
            Global.valorUfesp = rs.getDouble("VALOR_UFESP");
            Global.desabilitaExclusaoOf = (Util.extrairStr(rs.getString("DESABILITA_EXCLUSAO_OF")).equals("S"));
            Global.contratoSomenteLeitura = (Util.extrairStr(rs.getString("CONTRATO_SOMENTE_LEITURA")).equals("S"));
            Global.camposComplementaresFornecedor = (Util.extrairStr(rs.getString("CAMPOS_COMP_FORNECEDOR")).equals("S"));
            Global.cpfSocioObrigatorio = (Util.extrairStr(rs.getString("CPF_SOCIO_OBRIGATORIO")).equals("S"));
            // Compares the raw value without Util.extrairStr; "S".equals(null) is false, so a NULL
            // column gives false rather than an exception.
            Global.liberarReservaAuto = "S".equals(rs.getString("LIBERAR_RESERVA_AUTO"));
            

        } else {
            // Without a parameter row, only these three flags are reset; every other Global field
            // keeps the value it had before this call.
            Global.cotaMensal = false;
            Global.salvarImprimir = false;
            Global.utilizarCondPgto = false;
        }

        // The first statement is closed here, before the next query is issued on the same
        // transaction.
        rs.getStatement().close();


        // RCMS parameters have no else branch, so a missing row leaves all these Global fields
        // unchanged.
        sql = "SELECT ASSINATURA, CARGO, MENSAGEM, INSERIR_PLACA, VERIFICAR_LICITA_CONTRATO, \n" +
                "VERIFICAR_SALDO_CONTRATO, VERIFICAR_ITENS_LICITACAO, DISPENSA_SUBELEMENTO, NAO_VERIFICAR_DATA_CONTRATO, ARREDONDAR_ITENS, VERIFICAR_DADOS_PROCESSO \n" +
                ", NAO_VERIFICAR_ATA, BLOQUEAR_PRAZO\n" +
                "FROM RCMS_PARAMETRO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio;

        rs = transacao.createEddyStatement().executeQuery(sql);

        if (rs.next()) {
            Global.rcms_assinatura = Util.extrairStr(rs.getString(1));
            Global.cargo_rcms = Util.extrairStr(rs.getString(2));
            Global.mensagem_rel_rcms = Util.extrairStr(rs.getString(3));

            // Like the first five purchase flags, the plate flag checks only the leading
            // character, so any value starting with 'S' enables it.
            String placa = Util.extrairStr(rs.getString(4));
            if (placa.length() == 0) {
                Global.inserirPlaca = false;
            } else {
                Global.inserirPlaca = (placa.charAt(0) == 'S');
            }
            Global.verificarLicitaContrato = (Util.extrairStr(rs.getString(5)).equals("S"));
            Global.verificarSaldoContrato = (Util.extrairStr(rs.getString(6)).equals("S"));
            Global.verificarItensLicitacao = (Util.extrairStr(rs.getString(7)).equals("S"));
            Global.limiteDispensaSubelemento = (Util.extrairStr(rs.getString("DISPENSA_SUBELEMENTO")).equals("S"));
            Global.naoVerificarDataContrato = (Util.extrairStr(rs.getString("NAO_VERIFICAR_DATA_CONTRATO")).equals("S"));
            Global.arredondarItens = (Util.extrairStr(rs.getString("ARREDONDAR_ITENS")).equals("S"));
            Global.verificarDadosProcesso = (Util.extrairStr(rs.getString("VERIFICAR_DADOS_PROCESSO")).equals("S"));
            Global.naoVerificarAta = (Util.extrairStr(rs.getString("NAO_VERIFICAR_ATA")).equals("S"));
            Global.bloquearPrazo = Util.extrairStr(rs.getString("BLOQUEAR_PRAZO")).equals("S");

        }



        // Accounting parameters are read the same way; only the first row is used, and with no row
        // the three fields stay as they were.
        sql = "SELECT PRAZO_PGTO, VALIDAR_DT_HOMOLOGA, REALIZADO_ABERTURA\n" +
              " FROM CONTABIL_PARAMETRO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
              "AND ID_EXERCICIO = " + Global.exercicio;


        rs = transacao.createEddyStatement().executeQuery(sql);
        if (rs.next()) {
            Global.prazoPgto = Util.extrairStr(rs.getString(1)).equals("S");
            Global.validarDtHomologa = Util.extrairStr(rs.getString(2)).equals("S");
            Global.realizadoAbertura = Util.extrairStr(rs.getString(3)).equals("S");

        }
    }

    /**
     * Builds and shows the login window. Its hooks run in this order: aposInstanciar, then
     * aposConectar, then permitirLogar, then aposLogar. Each hook relies on state set by the
     * earlier ones, such as corpoLogin and atualizador.
     */
    public static void exibirLogin(final Propriedades propriedades)
    {

        // A no-op structure updater is handed to Login2; the actual updates are registered and run
        // by the private atualizar method below.
        ModeloAtualizarEstruturaBdAbstrato atualizarEstruturaBd = new ModeloAtualizarEstruturaBdAbstrato()
        {
            @Override
            public void atualizar(Acesso acesso)
            {
            }
        };

        new Login2("Acme Compras", propriedades, "COMPRA", Global.versao, Global.versaoMinima, atualizarEstruturaBd)
        {
            // Created in aposInstanciar; permitirLogar, aposConectar and aposLogar all read the
            // organ, exercise and month from it.
            private CorpoLogin corpoLogin;
            // Assigned in atualizar during aposConectar, and later read by the background thread
            // started in aposLogar.
            private Atualizador atualizador;

            // Registers one AtualizacaoBd per jar, each pairing an update id, a local jar path and
            // the version currently in use. It then downloads java-json and runs every registered
            // update.
            private void atualizar(Acesso acesso)
            {
                atualizador = new Atualizador(acesso);

                try {
                    // The notes file is named after the integer version; for example, version 123
                    // reads /compra/notasversao/123.txt. Any failure only prints a message, and
                    // the update continues without notes.
                    atualizador.setNotaVersao(Util.lerTxt("/compra/notasversao/" + Global.versao.getIntValue() + ".txt", getClass()));
                } catch (Exception ex) {
                    System.out.println("Versão não possui nota de versão.");
                }

                // The upper-cased access path picks which update ids are used for the application,
                // administration and component jars.
                if (acesso.getCaminho().toUpperCase().contains("FRANCA")) {
                    AtualizacaoBd upt = new AtualizacaoBd(atualizador.getTransacao(), "COMPRA_DEV_FRANCA", "./compra.jar", Global.versao.getIntValue());
                    atualizador.addAtualizacao(upt);

                    upt = new AtualizacaoBd(atualizador.getTransacao(), "COMPRA_DEV_FRANCA", "./lib/comum_administracao.jar",  Global.versao.getIntValue());
                    atualizador.addAtualizacao(upt);

                    // The component jar is versioned by the component library itself, not by the
                    // application version.
                    upt = new AtualizacaoBd(atualizador.getTransacao(), "COMP_DEV_FRANCA", "./lib/componente.jar", InfoComponente.getVersaoComponente().getIntValue());
                    atualizador.addAtualizacao(upt);
                } else {
                    AtualizacaoBd upt = new AtualizacaoBd(atualizador.getTransacao(), "COMPRA", "./compra.jar", Global.versao.getIntValue());
                    atualizador.addAtualizacao(upt);

                    upt = new AtualizacaoBd(atualizador.getTransacao(), InfoComponente.getId_aplicativo(), "./lib/componente.jar", InfoComponente.getVersaoComponente().getIntValue());
                    atualizador.addAtualizacao(upt);
                    
                     // In this branch the administration jar shares the "COMPRA" id and the
                     // application version.
                     upt = new AtualizacaoBd(atualizador.getTransacao(), "COMPRA", "./lib/comum_administracao.jar",  Global.versao.getIntValue());
                    atualizador.addAtualizacao(upt);
                }

                Integer versao_ireport = null;
                String idIREPORT = "IREPORT";

                // sem a biblioteca do iReport no classpath a versão fica -1
                try {
                    // The class is probed through the system class loader first, so an absent
                    // library surfaces as the ClassNotFoundException handled below, before Info is
                    // touched.
                    ClassLoader.getSystemClassLoader().loadClass("ireport_lib.Info");
                    versao_ireport = Info.getVersaoIReport().getIntValue();
                } catch (ClassNotFoundException ex) {
                    versao_ireport = -1;
                }


                // Every report-related jar below uses the same IREPORT id and the same version, so
                // the group is checked against one version number.
                AtualizacaoBd upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/ireport_lib.jar", versao_ireport);
                atualizador.addAtualizacao(upt);

                upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/barbecue-1.5-beta1.jar", versao_ireport);
                atualizador.addAtualizacao(upt);

                upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/commons-beanutils-1.8.0.jar", versao_ireport);
                atualizador.addAtualizacao(upt);

                upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/commons-collections-3.2.1.jar", versao_ireport);
                atualizador.addAtualizacao(upt);

                upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/commons-digester-1.7.jar", versao_ireport);
                atualizador.addAtualizacao(upt);

                upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/commons-javaflow-20060411.jar", versao_ireport);
                atualizador.addAtualizacao(upt);

                upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/commons-logging-1.1.jar", versao_ireport);
                atualizador.addAtualizacao(upt);

                upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/iText-2.1.0.jar", versao_ireport);
                atualizador.addAtualizacao(upt);

                upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/jasperreports-3.6.0.jar", versao_ireport);
                atualizador.addAtualizacao(upt);

                upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/jcommon-1.0.15.jar", versao_ireport);
                atualizador.addAtualizacao(upt);

                upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/jdt-compiler-3.1.1.jar", versao_ireport);
                atualizador.addAtualizacao(upt);

                upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/jfreechart-1.0.12.jar", versao_ireport);
                atualizador.addAtualizacao(upt);

                upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/poi-3.2-FINAL-20081019.jar", versao_ireport);
                atualizador.addAtualizacao(upt);

                // baixa a biblioteca java-json para a pasta lib
                try {
                    // The stream is copied in 4096-byte chunks until read returns -1, overwriting
                    // any existing file. The finally block closes both streams even if a write
                    // fails. Any IOException is printed, and the login carries on.
                    File f_ = new File("./lib/java-json.jar");
                    URL url = new URL("https://www2.vendor.example/atualizacao_javase/contabil_dev_franca/sqlserver/java-json.jar");
                    InputStream is = url.openStream();
                    FileOutputStream fos = new FileOutputStream(f_);
                    try {
                        byte[] buffer = new byte[4096];
                        int readCount;
                        while ((readCount = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, readCount);
                        }
                    } finally {
                        is.close();
                        fos.close();
                    }
                } catch (IOException io) {
                    System.out.println("Erro -> " + io);
                }
                

                // SQL and IO failures from the update run do not stop the login flow.
                try {
                    atualizador.atualizar();

                } catch (SQLException ex) {
                } catch (IOException ex) {
                }
            }

            // Updates run first, before the combos are filled from the connection and the
            // animation starts.
            @Override
            public void aposConectar(Acesso acesso, EddyConnection transacao)
            {


                atualizar(acesso);
                corpoLogin.preencherCombos(transacao);
                super.iniciarAnimacao();
            }

            @Override
            public boolean permitirLogar()
            {
                // Login is refused, with an alert, until an organ, an exercise and a non-zero
                // month are chosen; a month of 0 means none is selected.
                if (corpoLogin.getOrgao() == null) {
                    Util.mensagemAlerta("Selecione um órgão!");
                    return false;
                }

                if (corpoLogin.getExercicio() == null) {
                    Util.mensagemAlerta("Selecione um exercício!");
                    return false;
                }

                if (corpoLogin.getMes() == 0) {
                    Util.mensagemAlerta("Selecione um mês de trabalho!");
                    return false;
                }

                return true;
            }

            @Override
            protected void aposInstanciar()
            {
                // The login panel is created here, before any other hook uses it. The window grows
                // by the panel's height and is then packed.
                corpoLogin = new CorpoLogin(this);
                setExtra(corpoLogin);
                corpoLogin.setVisible(true);
                this.setSize(this.getWidth(), getHeight() + corpoLogin.getHeight());
                this.pack();
                super.aposInstanciar();
            }

            // The order matters: Global.exercicio and Global.Orgao.id must be set before
            // Main.iniciarGlobal runs, because its queries filter on them.
            @Override
            public void aposLogar(Acesso acesso, EddyConnection c, int id_usuario, int id_perfil)
            {

                // The web update check runs on its own thread so the main window can open without
                // waiting; any exception there is only printed.
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        try {
                            if (atualizador.possuiAtualizacaoWeb()) {
                                if (Util.confirmado("Existe uma nova versão do sistema disponível na Web! Deseja atualizar agora?")) {
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }.start();

                corpoLogin.salvarPropriedades();
                // A profile id of zero or below marks an administrator; for example, 0 gives true
                // and 3 gives false.
                Global.administrador = id_perfil <= 0;
                Global.Usuario.perfil = id_perfil;
                String sql = "select NOME, LOGIN from USUARIO where ID_USUARIO = " + id_usuario;

                try {
                    // An SQLException here is wrapped in a RuntimeException, which aborts the rest
                    // of aposLogar, so the main window is not opened.
                    ResultSet rs = c.createEddyStatement().executeQuery(sql);
                    rs.next();
                    Global.Usuario.nome = rs.getString(1);
                    Global.Usuario.login = rs.getString(2);
                    rs.getStatement().close();
                } catch (SQLException ex) {
                    throw new RuntimeException(ex);
                }

                Global.exercicio = (Integer) corpoLogin.getExercicio();
                try {
                    // Stock and unit are assigned only when the user has a row for this exercise;
                    // otherwise Global keeps its earlier values.
                    sql = "select ID_ESTOQUE, ID_UNIDADE from ADMINISTRACAO_USUARIO where ID_USUARIO = " + id_usuario + " and ID_EXERCICIO = " + Global.exercicio;
                    ResultSet rs = c.createEddyStatement().executeQuery(sql);
                    if (rs.next()) {
                        Global.id_estoque = rs.getInt("ID_ESTOQUE");
                        Global.id_unidade = rs.getString("ID_UNIDADE");
                    }
                    rs.getStatement().close();

                    // The organ id is taken from the combo item's toString and quoted for the SQL
                    // text that follows.
                    Global.Orgao.id = corpoLogin.getOrgao().toString();
                    sql = "select NOME from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                    rs = c.createEddyStatement().executeQuery(sql);
                    if (rs.next()) {
                        Global.Orgao.nome = rs.getString(1);
                    }

                    rs.getStatement().close();
                    

                    Main.iniciarGlobal(c);
                } catch (SQLException ex) {
                    throw new RuntimeException(ex);
                }

                // The month is narrowed to a byte; the competence year is always the selected
                // exercise.
                Global.Competencia.mes = (byte) corpoLogin.getMes();
                Global.Competencia.ano = Global.exercicio;


                // The main window is created only after all Global state is filled, and it is kept
                // in Global.principal.
                FrmPrincipal principal = new FrmPrincipal(acesso);
                Global.principal = principal;
                principal.setVisible(true);



            }
        };

    }

    /**
     * Runs registration, error logging, property loading and the splash, in that order; the login
     * window opens only through the splash callback.
     */
    public static void main(String[] args)
    {

        try {
            // On a RegistroException, the cause is shown and the process exits with status 0, so
            // nothing after this point runs.
            Registro reg = new Registro(788456, "compra", 80);

            Global.registro = reg;
            Global.entidade = reg.getNomeEntidade();
            // The registration's partner id is used as an ordinal into Parceiria; for example, id
            // 2 selects the enum's third constant.
            Global.setParceiro(new Parceiro(Parceiro.Parceiria.values()[reg.getIdParceiro()]));
        } catch (RegistroException ex) {
            Util.mensagemErro("Falha no registro do sistema.\n\n" +
                    "Causa: '" + ex.getMessage() + "'");

            System.exit(0);
        }
        try {

            // Standard error is replaced only if the log file opens; otherwise the exception below
            // prints to the original error stream.
            FileOutputStream fos = ErrorLog.iniciarErrorlog("COMPRA", Global.versao, Global.entidade, null);
            // a saída de erro vai para o log e também para o console
            System.setErr(new PrintStream(fos)
            {

                @Override
                public void write(byte buf[], int off, int len)
                {
                    // Each chunk written to the log stream is copied to standard output as well.
                    super.write(buf, off, len);
                    System.out.write(buf, off, len);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A failed load of acesso.ini is only printed; the shared Propriedades object is still
        // stored in Global and passed on to the login.
        final Propriedades propriedades = new Propriedades("acesso.ini");
        try {
            propriedades.carregar();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        Global.propriedades = propriedades;
        // The callback runs when the splash finishes and opens the login window with the loaded
        // properties.
        Callback aposExibirSplash = new Callback()
        {
            @Override
            public void acao()
            {
                Main.exibirLogin(propriedades);
            }
        };

        String caminhoSplash = "/img/splash.png";

        Splash splash = new Splash(caminhoSplash, 3000, aposExibirSplash);
        splash.setVisible(true);
    }
}
