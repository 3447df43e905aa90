/*
 * Builds the main window of the purchasing module. It holds a dashboard of shortcut links, a list
 * of requisitions awaiting authorization that a Swing timer rebuilds every 30 seconds, the working
 * month's planned and spent totals, a status bar and the full menu bar. The constructor builds the
 * permission structure from the menu bar, starts the timer and fills the dashboard through the
 * shared Acesso. Each menu item or link label calls a small helper that either opens a dialog or
 * swaps an embedded panel into the body through exibirPanel, passing a shared Callback that brings
 * the dashboard back. While an embedded panel is shown, the Cadastro and Movimento menus stay
 * disabled. The personalized query submenu is loaded from the database on a background thread.
 */
package compra;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyConnection;
import componente.EddyListModel;
import componente.Util;

import compra.graficos.GraficoComparativoFornecedor;
import compra.graficos.GraficoComprasFornecedor;
import compra.graficos.GraficoGastoFornecedor;
import compra.of.Compra;
import compra.of.ExportarOF;
import compra.rcms.AutorizarRCMS;
import compra.rcms.DesbloqueioRCMS;
import compra.rcms.ImportarRCMS;

import comum.DlgEmpenhoNaoLiquidado;
import comum.DlgExportarOFPorFornecedor;
import comum.DlgImprimirCompra;
import comum.DlgImprimirFornecedor;
import comum.DlgImprimirReserva;
import comum.DlgMudarExercicio;
import comum.DlgOrdemFornecimentoUFESP;
import comum.PesquisarDespesa;
import comum.cadastro.Cliente;
import comum.cadastro.Contrato;
import comum.cadastro.ContratoPrazo;
import comum.cadastro.CotaMensalSubelemento;
import comum.cadastro.Destino;
import comum.cadastro.Estoque;
import comum.cadastro.FrmCadastroEmail;
import comum.cadastro.Grupo;
import comum.cadastro.Material;
import comum.cadastro.Metas;
import comum.cadastro.Subelemento;
import comum.cadastro.UsuarioAdministracaoCad;
import comum.cadastro.fornecedor.Fornecedor;
import comum.cadastro.fornecedor.FornecedorTipo;
import comum.consulta.DlgConsultaRotinaUsuario;
import comum.consulta.FrmConsultaSaldoContrato;
import comum.contrato.DlgSaldoContrato;
import comum.licitacao.DlgContratoOpcao1;
import comum.licitacao.Modalidade;
import comum.rcms.DlgImprimirRcms;
import comum.rcms.DlgImprimirRcmsData;
import comum.rcms.DlgImprimirRcmsDestino;
import comum.rcms.DlgImprimirRcmsUnidade;

import consulta.DlgOFsEmAberto;
import consulta.DlgRCMSsEmAberto;
import consulta.PesquisarOf;

import contabil.consultapersonalizada.ConsultaMenu;
import contabil.consultapersonalizada.FrmConsultaPersonalizada;
import contabil.consultapersonalizada.FrmExibirConsultaPersonalizada;

import eddydata.FontePermissaoPadrao;
import eddydata.Permissao;
import eddydata.UsuarioPermissao;
import eddydata.calculadora.Interface;
import eddydata.usuario.v2.DlgUsuario;
import eddydata.usuario.v2.UsuarioCad;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;

import relatorio.RptListaMaterial;

/**
 * The base frame supplies the body switching used throughout. setCorpo and setCorpoPadrao register
 * the panels, exibirPanel shows an embedded screen and exibirCorpoPadrao brings the dashboard
 * back. This class overrides the last two only to toggle the Cadastro and Movimento menus around
 * the base behaviour, and it uses centralizar from the same parent to place the window.
 */
public class FrmPrincipal extends comum.modelo.FrmPrincipal {

    /**
     * Database access received at login. Every query in this class runs through it, and the same
     * instance is handed to each dialog and panel opened from the menus. logoff() disconnects it
     * before disposing this frame and returning to the login screen.
     */
    private final Acesso acesso;
    /**
     * Built once in the constructor and kept so cadastroUsuario can hand its Permissao tree to the
     * user dialog. That tree includes the extra RCMS unlock item that the constructor registers by
     * hand.
     */
    private final UsuarioPermissao permissao;
    /**
     * Swing timer that calls preencherRequisicao every 30 seconds for the life of the window. It
     * is created once, and formWindowClosed is the only place that stops it. After a logoff, that
     * stop is what keeps the disposed frame from querying again through the disconnected Acesso.
     */
    private final Timer atualizadorRCMS;
    /**
     * Read by formWindowClosed. logoff() sets it to true as soon as it starts. While it is false,
     * closing the window ends the whole process. Once it is true, a close only stops the timer.
     */
    private boolean fecharLogoff = false;
    /**
     * Calculator window, null until the Calculadora menu item is first clicked. From then on the
     * same instance is re-centred and shown again instead of a new one being created.
     */
    private Interface calculadora;
    /**
     * Path under which the constructor registers the RCMS unlock permission with
     * Permissao.addItem. It is the only permission item in this class that is added by hand rather
     * than through the structure built from mnuPrincipal.
     */
    private static final String path_desbloquear_rcms_permissao = "Principal, DESBLOQUEAR_RCMS";
    
    public FrmPrincipal(Acesso acesso) {
        // The window title is put together once, here, from the version and the entity held in
        // Global, so a later change to Global.entidade does not change the title of this frame.
        super(Global.getParceiro(), "Fornix Compras - ver. " + Global.versao.getVersao() + " - " + Global.entidade);
        this.acesso = acesso;

        // Must come before everything else in the constructor. Every component field, such as
        // pnlCorpo, mnuPrincipal or listRequisicao, is null until initComponents assigns it, and
        // all of the following steps use them.
        initComponents();

        // Hands the outer body panel and the dashboard panel to the base frame. exibirCorpoPadrao
        // then puts the dashboard on screen and, through the override in this class, leaves the
        // Cadastro and Movimento menus enabled.
        this.setCorpo(pnlCorpo);
        setCorpoPadrao(pnlCorpoPadrao);
        exibirCorpoPadrao();

        // The status bar label starts with the placeholder "USUÁRIO" from initComponents and is
        // replaced here with the logged-in user's name from Global.
        lblUsuario.setText(Global.Usuario.nome);

        // The structure is built from mnuPrincipal, which initComponents has just filled, so this
        // block cannot move above that call. The permission source is tied to the user's perfil as
        // it stands in Global at this moment.
        permissao = new UsuarioPermissao(false, acesso);
        permissao.setFontePermissao(new FontePermissaoPadrao(acesso, Global.Usuario.perfil));
        permissao.criarEstrutura(mnuPrincipal);

        Permissao perm = permissao.getPermissao();
        // Adds one permission item that has no menu entry of its own. Its two actions only flip
        // the shared Global.podeDesbloquearRcms flag: 'N' ("Bloquear") sets it to false and 'S'
        // ("Permitir") sets it to true. Code elsewhere that reads the flag therefore follows
        // whichever of the two actions gets run.
        Permissao.Item i = perm.addItem(path_desbloquear_rcms_permissao);
        i.setDescricao("Desbloquear RCMS");
        i.addAcao('N', "Bloquear", new Permissao.Acao() {
            @Override
            public void acao() {
                // Global.podeDesbloquearRcms belongs to the Global class, not to this frame, so
                // the value set here is visible to any screen that reads it.
                Global.podeDesbloquearRcms = false;
            }
        });
        
        i.addAcao('S', "Permitir", new Permissao.Acao() {
            @Override
            public void acao() {
                Global.podeDesbloquearRcms = true;
            }
        });
        
        // For administrators both calls are skipped, so the components keep the state
        // initComponents gave them and this constructor runs neither RCMS unlock action.
        if (!Global.administrador) {
            permissao.aplicarEstruturaComponentes(this);
            permissao.aplicarPermissoes();
        }

        // 30000 ms is 30 seconds. javax.swing.Timer calls its listener on the Swing event thread,
        // so preencherRequisicao can replace the list model directly without handing the work to
        // that thread.
        atualizadorRCMS = new Timer(30000, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // An exception from a periodic refresh is dropped. The list keeps its previous
                // contents, and the next tick, 30 seconds later, runs the query again.
                try {
                    preencherRequisicao();
                } catch (Exception ignore) {

                }
            }

        });
        // A Swing timer's first tick comes one full delay after start. Without the direct call
        // below, the list would stay empty for the first 30 seconds.
        atualizadorRCMS.start();

        // Unlike the timer path, this first fill is not wrapped in a try, so a failing query here
        // propagates out of the constructor and the window is never built.
        preencherRequisicao();
        // The expense totals and the status bar are filled once at startup. Unlike the requisition
        // list, the timer does not refresh them.
        calcularGasto();
        exibirStatusPrincipal();
        // Returns at once, because the menu of personalized queries is filled on a background
        // thread. The submenu can still be empty when the window first appears.
        criarMenuConsultasPersonalizadas();
        // Replaces the size that pack() computed at the end of initComponents with 1024 by 768
        // pixels. centralizar runs after it, so the centring uses the final size.
        setSize(1024, 768);
        centralizar();

        // Runs after the permission pass, so the UFESP listing ends up visible exactly when
        // Global.ufesp is true, whatever the permission pass did to it.
        itmRptListaOFUFESP.setVisible(Global.ufesp);
        // Also runs after aplicarPermissoes, so the stock group item ends up visible even if the
        // permission pass had hidden it.
        itemGrupo.setVisible(true);
    }

    /**
     * Fills the three status bar labels from Global: today's date from Util.hoje, the working
     * month's name with its year, and the organ name. It runs at startup and again after the
     * exercise dialog. It does not touch the requisition list or the expense labels.
     */
    void exibirStatusPrincipal() {
        this.lblData.setText(Util.hoje());
        this.lblCompetencia.setText(Util.getNomeMes(Global.Competencia.mes) + " de " + Global.Competencia.ano);
        this.lblOrgao.setText(Global.Orgao.nome);
    }

    /**
     * Rebuilds the dashboard list of requisitions awaiting authorization from scratch on every
     * call. It runs once from the constructor, on every timer tick, and whenever the authorization
     * or unlock panels return through their wrapped callbacks. Changes made in those panels
     * therefore appear at once rather than on the next tick.
     */
    private void preencherRequisicao() {
        String and = "";
        // When Global.listagemRcms is on, requisitions with any VIROU_LICITACAO value are left
        // out. When it is off, that column is not checked at all.
        if (Global.listagemRcms) {
            and = " AND R.VIROU_LICITACAO IS NULL ";
        }

        // A requisition is listed only if it meets every condition. It is not authorized and not
        // excluded, and it belongs to the current exercise and organ. AUTORIZADO_COMPRA is 'S' or
        // null, and RCMS_LICITACAO is 'N' or null. At least one of its supplier items is marked as
        // winner with VALOR above zero. For example, a requisition whose only winning item has
        // VALOR 0 gives a count of 0 and is left out. Rows come oldest date first.
        String sql = "SELECT R.ID_RCMS, R.DATA, D.NOME, R.COTACAO\n"
                + "FROM RCMS R\n"
                + "INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = R.ID_DESTINO\n"
                + "WHERE R.AUTORIZADO = 'N' AND R.EXCLUIDA = 'N' AND R.ID_EXERCICIO = " + Global.exercicio + " AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + 
                " AND (SELECT COUNT(1) FROM RCMS_FORNECE_ITEM FI WHERE FI.ID_RCMS = R.ID_RCMS AND FI.ID_ORGAO = R.ID_ORGAO AND FI.ID_EXERCICIO = R.ID_EXERCICIO AND FI.VENCEDOR = 'S'"
                + "AND FI.VALOR > 0) > 0 AND (R.AUTORIZADO_COMPRA = 'S' OR R.AUTORIZADO_COMPRA IS NULL) AND (R.RCMS_LICITACAO = 'N' OR R.RCMS_LICITACAO IS NULL) " + and + " ORDER BY R.DATA";
        // Each row arrives as an Object array in select order. Index 0 is the requisition id, 1
        // its date, 2 the destination name and 3 the COTACAO flag.
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin;
        EddyListModel list = new EddyListModel();
        for (int i = 0; i < qry.size(); i++) {
            lin = (Object[]) qry.get(i);
            // Only a COTACAO value of exactly "S" adds the " EM COTAÇÃO" marker. Null, "N" or any
            // other value leaves that column blank.
            String cotacao = "";
            if (lin[3] != null && lin[3].toString().equals("S")) {
                cotacao = " EM COTAÇÃO";
            }
            // Each entry shows four fixed-width columns: the id formatted with the "0000" pattern
            // in 6 characters, the date in 12, the destination in 30, and the quotation marker
            // right-aligned in 30. The CampoValor keeps the raw id as its value, so a chosen entry
            // maps back to ID_RCMS without parsing the display text.
            list.addElement(new CampoValor(Util.Texto.alinharEsquerda(Util.formatar("0000", lin[0]), 6)
                    + Util.Texto.alinharEsquerda(Util.parseSqlToBrDate(lin[1]), 12)
                    + Util.Texto.alinharEsquerda(lin[2], 30) + Util.Texto.alinharDireita(cotacao, 30), lin[0].toString()));
        }
        // JList.setModel clears the current selection. Each refresh, including every timer tick,
        // therefore drops whatever entry the user had selected.
        this.listRequisicao.setModel(list);

    }

    /**
     * Fills the "Gastos Mensais" box for the working month: the title, the planned expense from
     * CONTABIL_PREVISAO_DESPESA and the total of purchases made in that month. Only the
     * constructor calls it here. It is package-private, so other code in this package can call it
     * again.
     */
    void calcularGasto() {
        this.labTitulo.setText("Gastos Mensais - " + Util.getNomeMes(Global.Competencia.mes) + "/" + Global.exercicio);

        // The planned expense is the sum of VALOR over all forecast rows for the organ, the
        // working month and the exercise. When no row matches, the SQL sum is NULL rather than
        // zero.
        String sql = "SELECT SUM(VALOR)\n"
                + "FROM CONTABIL_PREVISAO_DESPESA\n"
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND MES = " + Global.Competencia.mes + " AND ID_EXERCICIO = " + Global.exercicio;

        Vector qry = acesso.getMatrizPura(sql);

        // A SUM without GROUP BY always returns exactly one row, so index 0 exists even when no
        // forecast row matches.
        Object[] lin = (Object[]) qry.get(0);

        this.labPrevisao.setText("Previsão de Despesa: " + Util.parseSqlToBrFloat(lin[0]));

        // Spent = item values minus discounts plus IPI, with missing discount or IPI counted as
        // 0.00. Each purchase's items are summed first, so its discount and IPI count once.
        // Example: one purchase with two items of 100 and a 10 discount gives 200 - 10 = 190.
        sql = "SELECT SUM((SELECT SUM(IC.VALOR) FROM COMPRA_ITEM IC WHERE IC.ID_COMPRA = C.ID_COMPRA AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO)\n"
                + " - COALESCE(C.VL_DESCONTO, 0.00) + COALESCE(C.VL_IPI, 0.00)) FROM COMPRA C\n"
                + "WHERE EXTRACT(MONTH FROM C.DATA) = " + Global.Competencia.mes + " AND C.ID_EXERCICIO = " + Global.exercicio + " AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // The purchase month comes from EXTRACT(MONTH FROM C.DATA), paired with ID_EXERCICIO. The
        // exercise, not the calendar year of the date, therefore decides which year's purchases
        // count. As with the first query, the result is always one row.
        qry = acesso.getMatrizPura(sql);
        lin = (Object[]) qry.get(0);

        // Uses the prefix "Total Despesas:", which replaces the "Total Gasto:" placeholder that
        // initComponents put on the label.
        this.labGasto.setText("Total Despesas: " + Util.parseSqlToBrFloat(lin[0]));

    }

    /**
     * Opens the purchase order screen with the singular title. cadastroOF builds the same Compra
     * panel with a plural title. The Ordem de fornecimento menu item comes here, while the
     * dashboard link goes to cadastroOF.
     */
    private void exibirOF() {
        Compra pan = new Compra(acesso, callback);
        exibirPanel(pan, "Ordem de Fornecimento");
    }

    /**
     * Shared return path for embedded screens. Most panels receive this instance and call it when
     * they close, which shows the dashboard again and re-enables the Cadastro and Movimento menus.
     * Field initializers run before the constructor body, so it is set before any screen can open.
     */
    private Callback callback = new Callback() {
        public void acao() {
            exibirCorpoPadrao();
        }
    };

    private void exibirDestino() {
        Destino pan = new Destino(acesso, callback);
        exibirPanel(pan, "Destino");
    }

    private void exibirDlgItensOf() {
        // Report dialog owned by this frame, with no location set here, unlike most report dialogs
        // below, which are centred on the frame.
        DlgImprimirItemCompra dlg = new DlgImprimirItemCompra(this, acesso);
        dlg.setVisible(true);
    }

    private void exibirDlgImportarRCMS() {
        // The current login is passed so the import screen knows who is importing. The panel
        // returns through the plain shared callback, so the dashboard list catches up on the next
        // timer tick rather than right away.
        ImportarRCMS pan = new ImportarRCMS(acesso, callback, Global.Usuario.login);
        exibirPanel(pan, "Importar RCMS");
    }

    private void exibirExportarOF() {
        ExportarOF pan = new ExportarOF(acesso, callback);
        exibirPanel(pan, "Exportar O. F.");
    }

    private void cadastroOF() {
        Compra pan = new Compra(acesso, callback);
        exibirPanel(pan, "Ordens de Fornecimento");
    }

    private void cadastroMaterial() {
        // Material receives the current stock id, the administrator flag, the user's login, the
        // exigeIncorpGrupo setting and the organ. All of them are read from Global at click time,
        // so a panel that is already open keeps the values it was built with.
        Material pan = new Material(acesso, callback, Global.id_estoque, Global.administrador, false, Global.Usuario.login, Global.exigeIncorpGrupo, Global.Orgao.id);
        exibirPanel(pan, "Itens do Estoque");
    }

    private void cadastroGrupo() {
        // Whether groups may be registered comes from Global.permitirCadastroGrupo at the moment
        // the panel is built, along with the organ and exercise.
        Grupo pan = new Grupo(acesso, callback, Global.permitirCadastroGrupo, Global.Orgao.id, Global.exercicio);
        exibirPanel(pan, "Grupos de Estoque");
    }

    private void cadastroEstoque() {
        Estoque pan = new Estoque(acesso, callback, Global.Orgao.id);
        exibirPanel(pan, "Estoque");
    }

    private void cadastroFornecedor() {
        // Builds its own Callback instead of using the shared field. It does the same thing: it
        // returns to the dashboard and re-enables the menus.
        Fornecedor pan = new Fornecedor(new Callback() {
            public void acao() {
                exibirCorpoPadrao();
            }
        }, acesso, Global.Orgao.id, Global.Competencia.getValue());
        // PASEP validation is set from Global.validarPasep after construction but before the panel
        // is shown, so the setting is in place for the first edit.
        pan.setValidarPasep(Global.validarPasep);
        exibirPanel(pan, "Fornecedor");
    }

    private void cadastroMeta() {
        Metas pan = new Metas(callback, acesso, Global.exercicio);
        exibirPanel(pan, "Metas");
    }

    private void cadastroModalidade() {
        Modalidade pan = new Modalidade(callback, acesso);
        exibirPanel(pan, "Tipos de Modalidade");
    }

    private void exibirDlgOrdem() {
        // The print dialog receives the footer, signature, purchasing officer title, payment
        // condition flag, second OF model flag, payment term and receipt flag from Global, as they
        // stand when it opens. exibirDlgExportarOFPorFornecedor passes the same settings without
        // imprimirRecibo.
        DlgImprimirCompra dlg = new DlgImprimirCompra(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, Global.assinatura, Global.cargo_compra, Global.utilizarCondPgto,
                Global.modelo2OF, Global.prazoPgto, Global.imprimirRecibo);
        dlg.setVisible(true);
    }

    private void exibirRcms() {
        // Requisition report for the current organ, exercise, login and footer, centred on this
        // frame before it is shown.
        DlgImprimirRcms dlg = new DlgImprimirRcms(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, true, "");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirFornecedor() {
        DlgImprimirFornecedor dlg = new DlgImprimirFornecedor(acesso, Global.Orgao.id, Global.Usuario.nome, Global.rodape, Global.exercicio + "");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * The authorization panel gets a wrapped callback. It first runs the shared callback to return
     * to the dashboard and then rebuilds the requisition list, so requisitions authorized in the
     * panel leave the list as soon as it closes instead of up to 30 seconds later.
     */
    private void exibirAutorizarRCMS() {
        Callback callback_ = new Callback() {
            public void acao() {
                callback.acao();
                preencherRequisicao();
            }
        };
        AutorizarRCMS pan = new AutorizarRCMS(callback_, acesso);
        exibirPanel(pan, "Autorização de RCMS");
    }
    
    /**
     * Same wrapping as exibirAutorizarRCMS, so requisitions unlocked in this panel show up in the
     * dashboard list as soon as the panel closes.
     */
    private void exibirDesbloqueioRCMS() {
        Callback callback2 = new Callback() {
            public void acao() {
                callback.acao();
                preencherRequisicao();
            }
        };
        DesbloqueioRCMS pan = new DesbloqueioRCMS(callback2, acesso);
        exibirPanel(pan, "Desbloqueio de RCMS");
    }

    private void exibirDlgImprimirListaOFLicitacao() {
        DlgImprimirListaOFLicitacao dlg = new DlgImprimirListaOFLicitacao(acesso, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirDlgImprimirListaOFContrato() {
        DlgImprimirListaOFContrato dlg = new DlgImprimirListaOFContrato(acesso, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirDlgImprimirOF() {
        DlgImprimirListaOF dlg = new DlgImprimirListaOF(this, acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirRcmsBaixada() {
        // This method and exibirRcmsAutorizar build the same dialog class and differ only in the
        // sixth argument, 1 here and 2 there. Both also pass the administrator flag and the user's
        // unit from Global.
        DlgImprimirRcmsData dlg = new DlgImprimirRcmsData(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, 1, Global.administrador, Global.id_unidade, false);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirRcmsAutorizar() {
        DlgImprimirRcmsData dlg = new DlgImprimirRcmsData(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, 2, Global.administrador, Global.id_unidade, false);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirRcmsUnidade() {
        // Requisitions-by-unit report for the current organ and exercise, centred on this frame.
        DlgImprimirRcmsUnidade dlg = new DlgImprimirRcmsUnidade(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirRcmsDestino() {
        DlgImprimirRcmsDestino dlg = new DlgImprimirRcmsDestino(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirDlgListagemOfVeiculo() {
        DlgListagemOfVeiculo dlg = new DlgListagemOfVeiculo(this, acesso);
        dlg.setVisible(true);
    }

    private void exibirDlgFornecedorModalidade() {
        DlgFornecedorModalidade dlg = new DlgFornecedorModalidade(this, acesso);
        dlg.setVisible(true);
    }

    private void exibirOFUnidade() {
        // Report dialogs from here on take this frame as their last argument as well as being
        // centred on it.
        DlgImprimirOFUnidade dlg = new DlgImprimirOFUnidade(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirOFDestinoRcms() {
        DlgImprimirOFDestinoRcms dlg = new DlgImprimirOFDestinoRcms(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirOFFicha() {
        DlgImprimirListaOFFicha dlg = new DlgImprimirListaOFFicha(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirMaterial() {
        // Builds and shows the material report directly, with no filter dialog. The "Simples"
        // entry uses exibirRptMaterial instead, which opens a filter dialog first.
        RptListaMaterial rpt = new RptListaMaterial(acesso, true);
        rpt.exibirRelatorio();
    }

    private void cadastroUsuario() {
        // The user dialog gets the permission tree built in the constructor, the application code
        // "COMPRA", and the current perfil, organ and login. A UsuarioAdministracaoCad built for
        // the current exercise and organ is attached as its extra data before it is shown.
        DlgUsuario jan = new DlgUsuario(this, acesso, permissao.getPermissao(), "COMPRA", Global.Usuario.perfil, Global.Orgao.id, Global.Usuario.login);
        jan.setInterfaceDadosExtra(new UsuarioAdministracaoCad(acesso, Global.exercicio, Global.Orgao.id));
        jan.setVisible(true);

    }

    /**
     * The status bar is refreshed right after setVisible returns. It shows the new organ or
     * exercise only if the dialog has finished by then, which holds when the dialog is modal. The
     * requisition list reads Global on every call, so it follows on its next refresh.
     */
    private void exibirDlgMudarOrgExer() {
        DlgMudarExercicio dlg = new DlgMudarExercicio(acesso, Global.exercicio, Global.Orgao.id);
        dlg.setVisible(true);
        exibirStatusPrincipal();
    }

    private void cadastroCotaMensal() {
        // The quota panel gets the administrator flag along with the organ and exercise, all read
        // from Global when it opens.
        CotaMensalSubelemento pan = new CotaMensalSubelemento(callback, acesso, Global.administrador, Global.Orgao.id, Global.exercicio);
        exibirPanel(pan, "Cota Mensal");
    }

    /**
     * fecharLogoff is set before the question is asked, so the windowClosed event that dispose()
     * fires below stops the timer without exiting the process. showOptionDialog returns the index
     * of the chosen button: 0 is "Sim". "Não" gives 1, and closing the dialog gives -1, so both
     * leave the session open.
     */
    private void logoff() {
        fecharLogoff = true;
        String[] opcoes = {"Sim", "Não"};
        if (JOptionPane.showOptionDialog(this, "Deseja efetuar logoff?", "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == 0) {
            // The order matters. The connection is closed first, then dispose() closes this frame
            // and fires formWindowClosed, and only then is the login screen shown with the saved
            // properties.
            this.acesso.desconectar();
            dispose();
            Main.exibirLogin(Global.propriedades);
        }
    }

    private void exibirDlgParametro() {
        // Parameters dialog built with only the shared Acesso.
        DlgParametro dlg = new DlgParametro(acesso);
        dlg.setVisible(true);
    }

    private void cadastroSubelemento() {
        // The sub-element panel receives Global.portaria and the current exercise when it opens.
        Subelemento pan = new Subelemento(callback, acesso, Global.portaria, Global.exercicio);
        exibirPanel(pan, "Sub-elementos");
    }

    private void exibirDlgImprimirReserva() {
        // Reservation report for the current organ and exercise.
        DlgImprimirReserva dlg = new DlgImprimirReserva(acesso, Global.Orgao.id, Global.exercicio);
        dlg.setVisible(true);
    }

    private void exibirExportarOFTxt() {
        DlgExportarOFTxt dlg = new DlgExportarOFTxt(acesso);
        dlg.setVisible(true);
    }

    private void exibirOFsEmAberto() {
        // Open-orders query dialog, given only the shared Acesso.
        DlgOFsEmAberto dlg = new DlgOFsEmAberto(acesso);
        dlg.setVisible(true);
    }

    private void exibirRCMSsEmAberto() {
        // Open-requisitions query dialog for the current organ and exercise, with the footer from
        // Global.
        DlgRCMSsEmAberto dlg = new DlgRCMSsEmAberto(acesso, Global.Orgao.id, Global.exercicio, Global.rodape);
        dlg.setVisible(true);
    }

    private void exibirDlgOfCancelada() {
        // Cancelled order report for the current organ, exercise and login, with an empty string
        // as its last argument.
        DlgImprimirCompraCancelada dlg = new DlgImprimirCompraCancelada(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, "");
        dlg.setVisible(true);
    }

    private void exibirDlgListagemGeral() {
        // General bidding listing, built like the cancelled order report with an empty last
        // argument.
        DlgImprimirListagemLicitacao dlg = new DlgImprimirListagemLicitacao(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, "");
        dlg.setVisible(true);
    }

    /**
     * The title string goes straight to the dialog. The only caller supplies "ORDEM DE
     * FORNECIMENTO POR FORNECEDOR".
     */
    private void imprimirOFFornecedor(String titulo) {
        DlgImprimirListaOFFornecedor dlg = new DlgImprimirListaOFFornecedor(acesso, titulo, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Same pattern as imprimirOFFornecedor. The menu handler supplies the title "COMPRAS POR
     * MATERIAL".
     */
    private void imprimirCompraMaterial(String titulo) {
        DlgEntraMaterial dlg = new DlgEntraMaterial(this, acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirAlterarMes() {
        // The dialog receives only this frame. exibirStatusPrincipal and calcularGasto are
        // package-private rather than private, so code in this package, such as this dialog, can
        // call them.
        DlgMudarMes dlg = new DlgMudarMes(this);
        dlg.setVisible(true);
    }

    private void exibirConsultaOf() {
        // Order search shown as an embedded panel, returning through the shared callback.
        PesquisarOf pan = new PesquisarOf(acesso, callback);
        exibirPanel(pan, "Consulta de OF");
    }

    private void imprimirDlgOfPendente() {
        // Pending order notification dialog, centred on this frame.
        DlgOfPendente dlg = new DlgOfPendente(acesso, "");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void cadastroContrato() {
        // Contract panel for the current organ, login and exercise. The validarDtHomologa setting
        // is read from Global when the panel opens.
        Contrato pan = new Contrato(acesso, callback, Global.Orgao.id, true, Global.Usuario.login, Global.exercicio, Global.validarDtHomologa, false);
        exibirPanel(pan, "Contratos e Aditivos");
    }

    /**
     * Calls the base first and then disables Cadastro and Movimento, so only one screen can be
     * opened from those two menus at a time. Consulta, Relatórios, Gráficos and Manutenção stay
     * enabled, and the panels they open go through this same method.
     */
    @Override
    public void exibirPanel(JPanel p, String janela) {
        super.exibirPanel(p, janela);
        mnuCadastro.setEnabled(false);
        mnuMovimento.setEnabled(false);
    }

    /**
     * Counterpart to exibirPanel: the base brings the dashboard back and both menus are
     * re-enabled. Every shared and wrapped callback in this class ends here.
     */
    @Override
    public void exibirCorpoPadrao() {
        super.exibirCorpoPadrao();
        mnuCadastro.setEnabled(true);
        mnuMovimento.setEnabled(true);
    }

    private void exibirPesquisaDespesa() {
        // Expense search panel for the current exercise and organ, returning through the shared
        // callback.
        PesquisarDespesa pnl = new PesquisarDespesa(acesso, callback, Global.exercicio, Global.Orgao.id);
        exibirPanel(pnl, "Consulta de despesa");
    }

    private void cadastroPedido() {
        // Order panel whose only context is the shared Acesso and the shared callback.
        Pedido pan = new Pedido(acesso, callback);
        exibirPanel(pan, "Pedido");
    }

    private void exibirRptMaterial() {
        // Placed with the dialog's own centralizar rather than setLocationRelativeTo(this), so its
        // position does not follow this frame.
        DlgFiltrosMaterial dlg = new DlgFiltrosMaterial(acesso, Global.id_estoque, Global.Usuario.nome, Global.Orgao.id, Global.rodape, false);
        dlg.centralizar();
        dlg.setVisible(true);
    }

    private void exibirDlgExportarOFPorFornecedor() {
        DlgExportarOFPorFornecedor dlg = new DlgExportarOFPorFornecedor(acesso, Global.exercicio, Global.Orgao.id, Global.Usuario.login, Global.rodape, Global.assinatura, Global.cargo_compra, Global.utilizarCondPgto,
                Global.modelo2OF, Global.prazoPgto);
        dlg.setVisible(true);
    }

    private void imprimirEmpenhoNaoLiquidado(String titulo, String empenho, String anula) {
        // Passes the caller's title and document codes along with the organ, exercise, user name
        // and footer. The only caller supplies "EMO" and "EOA".
        DlgEmpenhoNaoLiquidado dlg = new DlgEmpenhoNaoLiquidado(acesso, titulo, empenho, anula, Global.Orgao.id, Global.exercicio, Global.Usuario.nome, Global.rodape);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirGraficoComprasFornecedor() {
        // The chart classes take this frame, not a callback, and are shown as embedded panels
        // through exibirPanel. Opening a chart therefore disables Cadastro and Movimento like any
        // other panel.
        GraficoComprasFornecedor jan = new GraficoComprasFornecedor(this, acesso);
        exibirPanel(jan, "Grafico de Compras por Fornecedor");
    }

    private void exibirGraficoGastosFornecedor() {
        GraficoGastoFornecedor jan = new GraficoGastoFornecedor(this, acesso);
        exibirPanel(jan, "Grafico de Gastos com Fornecedores");
    }

    private void exibirGraficoComparativoFornecedor() {
        GraficoComparativoFornecedor jan = new GraficoComparativoFornecedor(this, acesso);
        exibirPanel(jan, "Grafico Comaprativo de Fornecedores");
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlCorpo = new javax.swing.JPanel();
        pnlCorpoPadrao = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jXTitledPanel1 = new org.jdesktop.swingx.JXTitledPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        labEstoque = new componente.EddyLinkLabel();
        jTextPane2 = new javax.swing.JTextPane();
        labFornecedor = new componente.EddyLinkLabel();
        jTextPane1 = new javax.swing.JTextPane();
        jXTitledPanel2 = new org.jdesktop.swingx.JXTitledPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        labImportar = new componente.EddyLinkLabel();
        jTextPane3 = new javax.swing.JTextPane();
        labOF = new componente.EddyLinkLabel();
        jTextPane4 = new javax.swing.JTextPane();
        labExportar = new componente.EddyLinkLabel();
        jTextPane5 = new javax.swing.JTextPane();
        jLabel6 = new javax.swing.JLabel();
        jXTitledPanel3 = new org.jdesktop.swingx.JXTitledPanel();
        jPanel4 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        labMaterial3 = new componente.EddyLinkLabel();
        scrRequisicao = new javax.swing.JScrollPane();
        listRequisicao = new javax.swing.JList<>();
        jLabel9 = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        labTitulo = new javax.swing.JLabel();
        labPrevisao = new javax.swing.JLabel();
        labGasto = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        labUsuario = new componente.EddyLinkLabel();
        jTextPane6 = new javax.swing.JTextPane();
        jTextPane7 = new javax.swing.JTextPane();
        labPedido = new componente.EddyLinkLabel();
        pnlStatusBar = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        lblData = new javax.swing.JLabel();
        lblCompetencia = new javax.swing.JLabel();
        lblOrgao = new javax.swing.JLabel();
        jSeparator5 = new javax.swing.JSeparator();
        jSeparator6 = new javax.swing.JSeparator();
        jSeparator9 = new javax.swing.JSeparator();
        lblUsuario = new componente.EddyLinkLabel();
        mnuPrincipal = new javax.swing.JMenuBar();
        mnuCadastro = new javax.swing.JMenu();
        itemEstoque = new javax.swing.JMenuItem();
        itemGrupo = new javax.swing.JMenuItem();
        itemMaterial = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        itmFornecedorTipo = new javax.swing.JMenuItem();
        itemFornecedor = new javax.swing.JMenuItem();
        itmCliente = new javax.swing.JMenuItem();
        itmPrazoContrato = new javax.swing.JMenuItem();
        itmContrato = new javax.swing.JMenuItem();
        itemDestino = new javax.swing.JMenuItem();
        itemMetas = new javax.swing.JMenuItem();
        itemModalidade = new javax.swing.JMenuItem();
        itemSubelemento = new javax.swing.JMenuItem();
        itemEmail = new javax.swing.JMenuItem();
        mnuMovimento = new javax.swing.JMenu();
        itmCota = new javax.swing.JMenuItem();
        itemOF = new javax.swing.JMenuItem();
        itmPedido = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        itemAutorizarRCMS = new javax.swing.JMenuItem();
        itemAutorizarRCMSPLUS = new javax.swing.JMenuItem();
        jSeparator8 = new javax.swing.JSeparator();
        itemImportarRCMS = new javax.swing.JMenuItem();
        itemExportarOF = new javax.swing.JMenuItem();
        jSeparator11 = new javax.swing.JSeparator();
        itemExportarOftxt = new javax.swing.JMenuItem();
        jMenuItem2 = new javax.swing.JMenuItem();
        mnuConsulta = new javax.swing.JMenu();
        itmOFemAberto = new javax.swing.JMenuItem();
        txtRCMSemAberto = new javax.swing.JMenuItem();
        itmConsultaOf = new javax.swing.JMenuItem();
        jMenuItem19 = new javax.swing.JMenuItem();
        jSeparator12 = new javax.swing.JSeparator();
        itmPsqFichaDespesa = new javax.swing.JMenuItem();
        mnuConsultaPersonalizada = new javax.swing.JMenu();
        mnuRelatorio = new javax.swing.JMenu();
        itmRptFornecedor = new javax.swing.JMenuItem();
        jMenu1 = new javax.swing.JMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        itmRptMaterial = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JSeparator();
        itemRptListaRcms = new javax.swing.JMenuItem();
        itemRcmsBaixada = new javax.swing.JMenuItem();
        itmRcmsAutorizar = new javax.swing.JMenuItem();
        itmRcmsUnidade = new javax.swing.JMenuItem();
        itmRcmsDestino = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JSeparator();
        itmRptListaOF1 = new javax.swing.JMenuItem();
        itmRptListaOF = new javax.swing.JMenuItem();
        itmRptListaOFUnidade = new javax.swing.JMenuItem();
        itmRptListaOFDestinoRcms = new javax.swing.JMenuItem();
        itmRptListaOFLicitacao = new javax.swing.JMenuItem();
        itmRptListaOFContrato = new javax.swing.JMenuItem();
        itmRptListaOFFicha = new javax.swing.JMenuItem();
        itmRptListaOFFornecedor = new javax.swing.JMenuItem();
        itmRptOFProcesso = new javax.swing.JMenuItem();
        itmRptListaOFUFESP = new javax.swing.JMenuItem();
        itmRptListaOFSemLicit = new javax.swing.JMenuItem();
        itmListaOfVeiculo = new javax.swing.JMenuItem();
        itmCompraMaterial = new javax.swing.JMenuItem();
        itmCompraPeriodo = new javax.swing.JMenuItem();
        jSeparator7 = new javax.swing.JSeparator();
        itmRptOrdem = new javax.swing.JMenuItem();
        itmRptOfCancelada = new javax.swing.JMenuItem();
        itmRptReserva = new javax.swing.JMenuItem();
        jSeparator13 = new javax.swing.JSeparator();
        itmRptItemCompra = new javax.swing.JMenuItem();
        itmRptFornecModalidade = new javax.swing.JMenuItem();
        jSeparator15 = new javax.swing.JPopupMenu.Separator();
        itmEmpenhoNLiquidado = new javax.swing.JMenuItem();
        mnuContrato = new javax.swing.JMenu();
        itmRptSaldoContrato = new javax.swing.JMenuItem();
        itmRptDadosContrato = new javax.swing.JMenuItem();
        itmRptSaldoContrato1 = new javax.swing.JMenuItem();
        itmRptSaldoContrato2 = new javax.swing.JMenuItem();
        jSeparator16 = new javax.swing.JPopupMenu.Separator();
        itmOfPendente = new javax.swing.JMenuItem();
        itmListagem = new javax.swing.JMenuItem();
        mnuGraficos = new javax.swing.JMenu();
        itmComprasFornecedor = new javax.swing.JMenuItem();
        itmGraficoGastosFornecedor = new javax.swing.JMenuItem();
        itmComparativoFornecedores = new javax.swing.JMenuItem();
        mnuManutencao = new javax.swing.JMenu();
        itmCalculadora = new javax.swing.JMenuItem();
        jSeparator62 = new javax.swing.JSeparator();
        itmParametros = new javax.swing.JMenuItem();
        itmUsuario = new javax.swing.JMenuItem();
        itmMudarExercicio = new javax.swing.JMenuItem();
        itmMes = new javax.swing.JMenuItem();
        jSeparator10 = new javax.swing.JSeparator();
        itmAuditoria = new javax.swing.JMenuItem();
        jSeparator27 = new javax.swing.JPopupMenu.Separator();
        itmMenuConsulta = new javax.swing.JMenuItem();
        itemConsultaPersonalizada = new javax.swing.JMenuItem();
        jSeparator14 = new javax.swing.JSeparator();
        itmNotaVersao = new javax.swing.JMenuItem();
        itmLogoff = new javax.swing.JMenuItem();
        mnuAjuda = new javax.swing.JMenu();
        itmEddydataHelpwiki = new javax.swing.JMenuItem();

        // EXIT_ON_CLOSE ends the process when the user closes the window. The windowClosed
        // listener added next also covers the dispose() path used by logoff, where
        // formWindowClosed stops the timer.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setBackground(new java.awt.Color(255, 255, 255));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        pnlCorpo.setLayout(new java.awt.BorderLayout());

        pnlCorpoPadrao.setBackground(new java.awt.Color(255, 255, 255));
        pnlCorpoPadrao.setLayout(new java.awt.BorderLayout());

        jPanel2.setOpaque(false);

        jXTitledPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jXTitledPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        jXTitledPanel1.setForeground(new java.awt.Color(255, 255, 255));
        jXTitledPanel1.setTitle("Cadastros");
        jXTitledPanel1.setTitleFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jXTitledPanel1.getContentContainer().setLayout(new java.awt.BorderLayout());

        jPanel1.setBackground(new java.awt.Color(245, 245, 245));
        // Null layout, so every child is placed with setBounds. Icons sit at x 10 and are 48
        // pixels square, link labels start at x 60, and rows are 60 pixels apart, at y 10 and y 70
        // in this box.
        jPanel1.setLayout(null);

        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/fornecedor_48.png"))); // NOI18N
        jPanel1.add(jLabel2);
        jLabel2.setBounds(10, 10, 48, 48);

        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/pasta_48.png"))); // NOI18N
        jPanel1.add(jLabel3);
        jLabel3.setBounds(10, 70, 48, 48);

        // Link label named MATERIAL, the same name as the Itens de estoque menu item. A click goes
        // through itemMaterialActionPerformed, so both entries open the same Material panel.
        labEstoque.setBackground(new java.awt.Color(255, 255, 255));
        labEstoque.setText("Itens de Estoque");
        labEstoque.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        labEstoque.setName("MATERIAL"); // NOI18N
        labEstoque.setOpaque(false);
        labEstoque.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labEstoqueMouseClicked(evt);
            }
        });
        jPanel1.add(labEstoque);
        labEstoque.setBounds(60, 70, 100, 15);

        jTextPane2.setEditable(false);
        jTextPane2.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jTextPane2.setText("Clique aqui para cadastro e manutenção dos itens do estoque da entidade");
        jTextPane2.setOpaque(false);
        jPanel1.add(jTextPane2);
        jTextPane2.setBounds(60, 80, 230, 40);

        labFornecedor.setBackground(new java.awt.Color(255, 255, 255));
        labFornecedor.setText("Fornecedores");
        labFornecedor.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        // Named COMPRA_FORNECEDOR like itemFornecedor. A click goes to cadastroFornecedor, the
        // same method the menu item uses.
        labFornecedor.setName("COMPRA_FORNECEDOR"); // NOI18N
        labFornecedor.setOpaque(false);
        labFornecedor.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labFornecedorMouseClicked(evt);
            }
        });
        jPanel1.add(labFornecedor);
        labFornecedor.setBounds(60, 10, 90, 15);

        jTextPane1.setEditable(false);
        jTextPane1.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jTextPane1.setText("Clique aqui para cadastro e manutenção dos fornecedores da entidade");
        jTextPane1.setOpaque(false);
        jPanel1.add(jTextPane1);
        jTextPane1.setBounds(60, 20, 230, 40);

        jXTitledPanel1.getContentContainer().add(jPanel1, java.awt.BorderLayout.CENTER);

        jXTitledPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jXTitledPanel2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        jXTitledPanel2.setForeground(new java.awt.Color(255, 255, 255));
        jXTitledPanel2.setTitle("Movimento");
        jXTitledPanel2.setTitleDarkBackground(new java.awt.Color(255, 204, 0));
        jXTitledPanel2.setTitleFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jXTitledPanel2.setTitleLightBackground(new java.awt.Color(255, 255, 204));
        jXTitledPanel2.getContentContainer().setLayout(new java.awt.BorderLayout());

        // Same absolute grid as the Cadastros box, with a third row at y 130 for the export link,
        // its description and its icon.
        jPanel3.setBackground(new java.awt.Color(245, 245, 245));
        jPanel3.setLayout(null);

        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/compra_48.png"))); // NOI18N
        jPanel3.add(jLabel4);
        jLabel4.setBounds(10, 10, 48, 48);

        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/importar_48.png"))); // NOI18N
        jPanel3.add(jLabel5);
        jLabel5.setBounds(10, 70, 48, 48);

        labImportar.setBackground(new java.awt.Color(255, 255, 255));
        labImportar.setText("Importar Requisições");
        labImportar.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        // Shares the name IMPORTAR_RCMS with the Importar Requisições menu item, and a click calls
        // that item's handler with a null event.
        labImportar.setName("IMPORTAR_RCMS"); // NOI18N
        labImportar.setOpaque(false);
        labImportar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImportarMouseClicked(evt);
            }
        });
        jPanel3.add(labImportar);
        labImportar.setBounds(60, 70, 140, 15);

        jTextPane3.setEditable(false);
        jTextPane3.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jTextPane3.setText("Este módulo importa as rcms pelo menor preço por item requisitado");
        jTextPane3.setOpaque(false);
        jPanel3.add(jTextPane3);
        jTextPane3.setBounds(60, 80, 220, 40);

        labOF.setBackground(new java.awt.Color(255, 255, 255));
        labOF.setText("Ordens de Fornecimento");
        labOF.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        // Named like itemOF, but a click goes to cadastroOF, so the panel title is plural here and
        // singular from the menu.
        labOF.setName("ORDEM_FORNECIMENTO"); // NOI18N
        labOF.setOpaque(false);
        labOF.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labOFMouseClicked(evt);
            }
        });
        jPanel3.add(labOF);
        labOF.setBounds(60, 10, 150, 15);

        jTextPane4.setEditable(false);
        jTextPane4.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jTextPane4.setText("Controle aqui as ordens de fornecimentos do setor de compras");
        jTextPane4.setOpaque(false);
        jPanel3.add(jTextPane4);
        jTextPane4.setBounds(60, 20, 230, 40);

        labExportar.setBackground(new java.awt.Color(255, 255, 255));
        labExportar.setText("Exportar Ordens de Fornecimento");
        labExportar.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        // Named EXPORTAR_OF like the export menu item, and a click reuses that item's handler.
        labExportar.setName("EXPORTAR_OF"); // NOI18N
        labExportar.setOpaque(false);
        labExportar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labExportarMouseClicked(evt);
            }
        });
        jPanel3.add(labExportar);
        labExportar.setBounds(60, 130, 210, 15);

        jTextPane5.setEditable(false);
        jTextPane5.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jTextPane5.setText("Clique aqui para exportar as ordens de fornecimento para a contabilidade");
        jTextPane5.setOpaque(false);
        jPanel3.add(jTextPane5);
        jTextPane5.setBounds(60, 140, 230, 40);

        // The third row's icon is added after its text. With a null layout, setBounds alone fixes
        // its place at y 130.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/exportar_48.png"))); // NOI18N
        jPanel3.add(jLabel6);
        jLabel6.setBounds(10, 130, 48, 48);

        jXTitledPanel2.getContentContainer().add(jPanel3, java.awt.BorderLayout.CENTER);

        jXTitledPanel3.setBackground(new java.awt.Color(255, 255, 255));
        jXTitledPanel3.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        jXTitledPanel3.setForeground(new java.awt.Color(255, 255, 255));
        jXTitledPanel3.setTitle("Informações ao Usuário");
        jXTitledPanel3.setTitleDarkBackground(new java.awt.Color(0, 153, 51));
        jXTitledPanel3.setTitleFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jXTitledPanel3.setTitleLightBackground(new java.awt.Color(153, 255, 153));
        jXTitledPanel3.getContentContainer().setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(245, 245, 245));
        jPanel4.setAutoscrolls(true);

        jLabel7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/papel_48.png"))); // NOI18N

        labMaterial3.setBackground(new java.awt.Color(255, 255, 255));
        labMaterial3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        labMaterial3.setText("Clique aqui para autorizar requisições...");
        labMaterial3.setFont(new java.awt.Font("Dialog", 0, 10)); // NOI18N
        // Link under the requisition list, named like the Autorização de RCMS menu item. A click
        // opens the same authorization panel, with the callback that refreshes the list.
        labMaterial3.setName("AUTORIZAR_RCMS"); // NOI18N
        labMaterial3.setOpaque(false);
        labMaterial3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labMaterial3MouseClicked(evt);
            }
        });

        scrRequisicao.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        scrRequisicao.setOpaque(false);

        // DialogInput is a monospaced logical font, which the fixed-width columns built in
        // preencherRequisicao need in order to line up.
        listRequisicao.setFont(new java.awt.Font("DialogInput", 0, 11)); // NOI18N
        scrRequisicao.setViewportView(listRequisicao);

        jLabel9.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel9.setText("Requisições Aguardando Autorização");

        jPanel5.setOpaque(false);
        // jPanel5 also uses absolute bounds. The expense title and its two figure labels are
        // stacked at y 0, 16 and 30 beside the calculator icon, with the order and user rows at y
        // 60 and 120.
        jPanel5.setLayout(null);

        jLabel10.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/calculo_48.png"))); // NOI18N
        jPanel5.add(jLabel10);
        jLabel10.setBounds(10, 0, 48, 48);

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        labTitulo.setText("Gastos Mensais");
        jPanel5.add(labTitulo);
        labTitulo.setBounds(60, 0, 210, 15);

        labPrevisao.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        // Placeholder only. calcularGasto replaces it in the constructor with the forecast sum for
        // the working month.
        labPrevisao.setText("Previsão de Despesa: 183.882,00");
        jPanel5.add(labPrevisao);
        labPrevisao.setBounds(60, 16, 200, 15);

        labGasto.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        // Also a placeholder. calcularGasto overwrites it with the purchase total under the prefix
        // "Total Despesas:".
        labGasto.setText("Total Gasto: 173.287,50");
        jPanel5.add(labGasto);
        labGasto.setBounds(60, 30, 200, 15);

        jLabel11.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/pasta_check_48.png"))); // NOI18N
        jPanel5.add(jLabel11);
        jLabel11.setBounds(10, 60, 48, 48);

        jLabel8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/usuario_48.png"))); // NOI18N
        jPanel5.add(jLabel8);
        jLabel8.setBounds(10, 120, 48, 48);

        labUsuario.setBackground(new java.awt.Color(255, 255, 255));
        labUsuario.setText("Usuários e Permissões");
        labUsuario.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        // Named USUARIOS like the Usuários e permissões menu item. A click goes through that
        // item's handler with a null event.
        labUsuario.setName("USUARIOS"); // NOI18N
        labUsuario.setOpaque(false);
        labUsuario.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labUsuarioMouseClicked(evt);
            }
        });
        jPanel5.add(labUsuario);
        labUsuario.setBounds(60, 120, 140, 15);

        jTextPane6.setEditable(false);
        jTextPane6.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jTextPane6.setText("Clique aqui para cadastro e permissões dos usuários do sistema");
        jTextPane6.setOpaque(false);
        jPanel5.add(jTextPane6);
        jTextPane6.setBounds(60, 130, 230, 30);

        jTextPane7.setEditable(false);
        jTextPane7.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jTextPane7.setText("Controle e manutenção de pedidos de materiais adquiridos em licitações");
        jTextPane7.setOpaque(false);
        jPanel5.add(jTextPane7);
        jTextPane7.setBounds(60, 70, 230, 30);

        labPedido.setBackground(new java.awt.Color(255, 255, 255));
        labPedido.setText("Pedidos de Materiais");
        labPedido.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        // Named PEDIDO_MATERIAL like the itmPedido menu item, and both lead to cadastroPedido.
        labPedido.setName("PEDIDO_MATERIAL"); // NOI18N
        labPedido.setOpaque(false);
        labPedido.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labPedidoMouseClicked(evt);
            }
        });
        jPanel5.add(labPedido);
        labPedido.setBounds(60, 60, 140, 15);

        // Horizontally, jPanel5 spans the full width, while the list sits right of the papel icon
        // and stretches with the window. The authorization link is pushed to the right edge by a
        // gap of at least 171 pixels.
        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 369, Short.MAX_VALUE)
                    .add(jPanel4Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jPanel4Layout.createSequentialGroup()
                                .add(jLabel7)
                                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jPanel4Layout.createSequentialGroup()
                                        .add(7, 7, 7)
                                        .add(jLabel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 210, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(jPanel4Layout.createSequentialGroup()
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                        .add(scrRequisicao, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 285, Short.MAX_VALUE))))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                                .add(0, 171, Short.MAX_VALUE)
                                .add(labMaterial3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );
        // Vertically, the box stacks the title and list beside the icon, then the 10-pixel link,
        // then jPanel5 at a fixed 174 pixels. The list, starting at 159 pixels, is the only part
        // that takes any extra height.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel7)
                    .add(jPanel4Layout.createSequentialGroup()
                        .add(jLabel9)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(scrRequisicao, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labMaterial3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 174, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        jXTitledPanel3.getContentContainer().add(jPanel4, java.awt.BorderLayout.CENTER);

        // The dashboard has two columns. Cadastros sits above Movimento at a fixed 299 pixels
        // wide, and the Informações ao Usuário box takes the remaining width.
        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jXTitledPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 299, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jXTitledPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 299, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jXTitledPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jXTitledPanel3, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jXTitledPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jXTitledPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Nesting is pnlCorpo, then pnlCorpoPadrao, then the dashboard. The status bar is added
        // separately to the south edge of the content pane, outside pnlCorpo.
        pnlCorpoPadrao.add(jPanel2, java.awt.BorderLayout.CENTER);

        pnlCorpo.add(pnlCorpoPadrao, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Status bar with a raised etched border and a preferred height of 20 pixels. Its inner
        // panel is laid out below.
        pnlStatusBar.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED, new java.awt.Color(99, 130, 191), new java.awt.Color(255, 255, 255)));
        pnlStatusBar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        pnlStatusBar.setPreferredSize(new java.awt.Dimension(100, 20));

        jPanel9.setOpaque(false);

        lblData.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        lblData.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblData.setText("00/00/0000");

        lblCompetencia.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        lblCompetencia.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblCompetencia.setText("xxxx de 0000");

        lblOrgao.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        lblOrgao.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblOrgao.setText("xxxxxx");

        jSeparator5.setOrientation(javax.swing.SwingConstants.VERTICAL);

        jSeparator6.setOrientation(javax.swing.SwingConstants.VERTICAL);

        jSeparator9.setOrientation(javax.swing.SwingConstants.VERTICAL);

        // The user's name is a link: a click opens that user's own record for editing through
        // lblUsuarioMouseClicked.
        lblUsuario.setBackground(new java.awt.Color(255, 255, 255));
        lblUsuario.setText("USUÁRIO");
        lblUsuario.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        lblUsuario.setFont(new java.awt.Font("Arial", 1, 11)); // NOI18N
        lblUsuario.setName("PAGTO_RESTO"); // NOI18N
        lblUsuario.setOpaque(false);
        lblUsuario.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblUsuarioMouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel9Layout = new org.jdesktop.layout.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        // Left to right: user name (110 pixels), separator, organ name taking the extra width,
        // separator, month and year (148), separator, date (68).
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel9Layout.createSequentialGroup()
                .addContainerGap()
                .add(lblUsuario, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 110, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblOrgao, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblCompetencia, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 148, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 68, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel9Layout.createSequentialGroup()
                .add(jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, lblUsuario, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(lblOrgao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jSeparator5)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, lblData)
                    .add(jSeparator9)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, lblCompetencia, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jSeparator6))
                .addContainerGap())
        );

        org.jdesktop.layout.GroupLayout pnlStatusBarLayout = new org.jdesktop.layout.GroupLayout(pnlStatusBar);
        pnlStatusBar.setLayout(pnlStatusBarLayout);
        pnlStatusBarLayout.setHorizontalGroup(
            pnlStatusBarLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        pnlStatusBarLayout.setVerticalGroup(
            pnlStatusBarLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlStatusBarLayout.createSequentialGroup()
                .add(jPanel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 14, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(pnlStatusBar, java.awt.BorderLayout.SOUTH);

        // Mnemonics are C for Cadastro, M for Movimento, R for Relatórios and o for Manutenção.
        // Consulta, Gráficos and Ajuda have none.
        mnuCadastro.setMnemonic('C');
        mnuCadastro.setText("Cadastro");
        mnuCadastro.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        // Cadastro and Movimento are the two menus that exibirPanel disables while an embedded
        // screen is open.
        mnuCadastro.setName("CADASTRO"); // NOI18N

        itemEstoque.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itemEstoque.setText("Estoque");
        itemEstoque.setName("ESTOQUE"); // NOI18N
        itemEstoque.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemEstoqueActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemEstoque);

        itemGrupo.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itemGrupo.setText("Grupos de estoque");
        itemGrupo.setName("GRUPO_ESTOQUE"); // NOI18N
        itemGrupo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemGrupoActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemGrupo);

        itemMaterial.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itemMaterial.setText("Itens de estoque");
        itemMaterial.setName("MATERIAL"); // NOI18N
        itemMaterial.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemMaterialActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemMaterial);
        mnuCadastro.add(jSeparator2);

        itmFornecedorTipo.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmFornecedorTipo.setText("Tipos de Fornecedor");
        itmFornecedorTipo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmFornecedorTipoActionPerformed(evt);
            }
        });
        mnuCadastro.add(itmFornecedorTipo);

        itemFornecedor.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itemFornecedor.setText("Fornecedor");
        itemFornecedor.setName("COMPRA_FORNECEDOR"); // NOI18N
        itemFornecedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemFornecedorActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemFornecedor);

        itmCliente.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmCliente.setText("Cliente");
        itmCliente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmClienteActionPerformed(evt);
            }
        });
        mnuCadastro.add(itmCliente);

        itmPrazoContrato.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmPrazoContrato.setText("Prazo Contrato");
        itmPrazoContrato.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmPrazoContratoActionPerformed(evt);
            }
        });
        mnuCadastro.add(itmPrazoContrato);

        itmContrato.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmContrato.setText("Contratos e aditivos");
        itmContrato.setName("CONTRATO"); // NOI18N
        itmContrato.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmContratoActionPerformed(evt);
            }
        });
        mnuCadastro.add(itmContrato);

        itemDestino.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itemDestino.setText("Destino");
        itemDestino.setName("DESTINO"); // NOI18N
        itemDestino.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemDestinoActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemDestino);

        itemMetas.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itemMetas.setText("Item de despesa");
        itemMetas.setName("META"); // NOI18N
        itemMetas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemMetasActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemMetas);

        itemModalidade.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itemModalidade.setText("Modalidades licitação");
        itemModalidade.setName("MODALIDADE"); // NOI18N
        itemModalidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemModalidadeActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemModalidade);

        itemSubelemento.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itemSubelemento.setText("Sub-elemento");
        itemSubelemento.setName("SUBELEMENTO"); // NOI18N
        itemSubelemento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemSubelementoActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemSubelemento);

        itemEmail.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itemEmail.setText("E-mail");
        itemEmail.setName("SUBELEMENTO"); // NOI18N
        itemEmail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemEmailActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemEmail);

        mnuPrincipal.add(mnuCadastro);

        mnuMovimento.setMnemonic('M');
        mnuMovimento.setText("Movimento");
        mnuMovimento.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        mnuMovimento.setName("MOVIMENTO"); // NOI18N

        itmCota.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmCota.setText("Planejamento inicial - Cota mensal");
        itmCota.setName("COTA_MENSAL"); // NOI18N
        itmCota.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmCotaActionPerformed(evt);
            }
        });
        mnuMovimento.add(itmCota);

        itemOF.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itemOF.setText("Ordem de fornecimento");
        itemOF.setName("ORDEM_FORNECIMENTO"); // NOI18N
        itemOF.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemOFActionPerformed(evt);
            }
        });
        mnuMovimento.add(itemOF);

        itmPedido.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmPedido.setText("Pedido de materias adquiridos");
        itmPedido.setName("PEDIDO_MATERIAL"); // NOI18N
        itmPedido.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmPedidoActionPerformed(evt);
            }
        });
        mnuMovimento.add(itmPedido);
        mnuMovimento.add(jSeparator1);

        // This item and the next both carry the name AUTORIZAR_RCMS. This one opens the
        // authorization panel and the next opens the unlock panel.
        itemAutorizarRCMS.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itemAutorizarRCMS.setText("Autorização de RCMS");
        itemAutorizarRCMS.setName("AUTORIZAR_RCMS"); // NOI18N
        itemAutorizarRCMS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemAutorizarRCMSActionPerformed(evt);
            }
        });
        mnuMovimento.add(itemAutorizarRCMS);

        itemAutorizarRCMSPLUS.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itemAutorizarRCMSPLUS.setText("Desbloqueio de RCMS");
        itemAutorizarRCMSPLUS.setName("AUTORIZAR_RCMS"); // NOI18N
        itemAutorizarRCMSPLUS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemAutorizarRCMSPLUSActionPerformed(evt);
            }
        });
        mnuMovimento.add(itemAutorizarRCMSPLUS);
        mnuMovimento.add(jSeparator8);

        itemImportarRCMS.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itemImportarRCMS.setText("Importar Requisições");
        itemImportarRCMS.setName("IMPORTAR_RCMS"); // NOI18N
        itemImportarRCMS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemImportarRCMSActionPerformed(evt);
            }
        });
        mnuMovimento.add(itemImportarRCMS);

        itemExportarOF.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itemExportarOF.setText("Exportar Ordens Fornecimento");
        itemExportarOF.setToolTipText("");
        itemExportarOF.setName("EXPORTAR_OF"); // NOI18N
        itemExportarOF.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemExportarOFActionPerformed(evt);
            }
        });
        mnuMovimento.add(itemExportarOF);
        mnuMovimento.add(jSeparator11);

        itemExportarOftxt.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itemExportarOftxt.setText("Exportar OF para arquivo de texto");
        itemExportarOftxt.setName("EXPORTAR_OF_TXT"); // NOI18N
        itemExportarOftxt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemExportarOftxtActionPerformed(evt);
            }
        });
        mnuMovimento.add(itemExportarOftxt);

        jMenuItem2.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jMenuItem2.setText("Exportar OF para PDF por fornecedor");
        jMenuItem2.setName("OF_PDF"); // NOI18N
        jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        mnuMovimento.add(jMenuItem2);

        mnuPrincipal.add(mnuMovimento);

        mnuConsulta.setText("Consulta");
        mnuConsulta.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        mnuConsulta.setName("CONSULTA"); // NOI18N

        itmOFemAberto.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmOFemAberto.setText("OFs em aberto");
        itmOFemAberto.setName("OF_ABERTO"); // NOI18N
        itmOFemAberto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmOFemAbertoActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmOFemAberto);

        txtRCMSemAberto.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        txtRCMSemAberto.setText("RCMSs em aberto");
        txtRCMSemAberto.setName("RCMS_ABERTO"); // NOI18N
        txtRCMSemAberto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtRCMSemAbertoActionPerformed(evt);
            }
        });
        mnuConsulta.add(txtRCMSemAberto);

        itmConsultaOf.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmConsultaOf.setText("Consulta OF");
        itmConsultaOf.setName("CONSULTA_OF"); // NOI18N
        itmConsultaOf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsultaOfActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmConsultaOf);

        jMenuItem19.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jMenuItem19.setText("Saldo de Contratos");
        jMenuItem19.setName("SALDO_CONTRATO"); // NOI18N
        jMenuItem19.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem19ActionPerformed(evt);
            }
        });
        mnuConsulta.add(jMenuItem19);
        mnuConsulta.add(jSeparator12);

        itmPsqFichaDespesa.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmPsqFichaDespesa.setText("Ficha Despesa");
        itmPsqFichaDespesa.setName("ITMPSQFICHADESPESA"); // NOI18N
        itmPsqFichaDespesa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmPsqFichaDespesaActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmPsqFichaDespesa);

        // Empty when built. The background loader started by criarMenuConsultasPersonalizadas adds
        // the submenus and items from the database.
        mnuConsultaPersonalizada.setText("Consultas Personalizadas");
        mnuConsultaPersonalizada.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        mnuConsulta.add(mnuConsultaPersonalizada);

        mnuPrincipal.add(mnuConsulta);

        mnuRelatorio.setMnemonic('R');
        mnuRelatorio.setText("Relatórios");
        mnuRelatorio.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        mnuRelatorio.setName("RELATORIO"); // NOI18N
        mnuRelatorio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuRelatorioActionPerformed(evt);
            }
        });

        itmRptFornecedor.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmRptFornecedor.setText("Fornecedores");
        itmRptFornecedor.setName("RPT_FORNECEDOR"); // NOI18N
        itmRptFornecedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptFornecedorActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptFornecedor);

        jMenu1.setText("Materiais");
        jMenu1.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jMenu1.setName("MNUMATERIAL"); // NOI18N

        jMenuItem1.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jMenuItem1.setText("Simples");
        jMenuItem1.setName("ITMRPTMATERIALLISTA"); // NOI18N
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem1);

        itmRptMaterial.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmRptMaterial.setText("Agrupado");
        itmRptMaterial.setName("RPT_ESTOQUE"); // NOI18N
        itmRptMaterial.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptMaterialActionPerformed(evt);
            }
        });
        jMenu1.add(itmRptMaterial);

        mnuRelatorio.add(jMenu1);
        mnuRelatorio.add(jSeparator4);

        itemRptListaRcms.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itemRptListaRcms.setText("Requisições");
        itemRptListaRcms.setName("RPT_LISTA_RCMS"); // NOI18N
        itemRptListaRcms.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemRptListaRcmsActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itemRptListaRcms);

        itemRcmsBaixada.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itemRcmsBaixada.setText("Requisições baixadas...");
        itemRcmsBaixada.setName("RCMS_BAIXADA"); // NOI18N
        itemRcmsBaixada.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemRcmsBaixadaActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itemRcmsBaixada);

        itmRcmsAutorizar.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmRcmsAutorizar.setText("Requisições aguardando autorização");
        itmRcmsAutorizar.setName("RCMS_AUTORIZAR"); // NOI18N
        itmRcmsAutorizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRcmsAutorizarActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRcmsAutorizar);

        itmRcmsUnidade.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmRcmsUnidade.setText("Requisições por unidades");
        itmRcmsUnidade.setName("RCMS_UNIDADE"); // NOI18N
        itmRcmsUnidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRcmsUnidadeActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRcmsUnidade);

        itmRcmsDestino.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 11));
        itmRcmsDestino.setLabel("Requisições por destinos");
        itmRcmsDestino.setName("ITMRCMSDESTINO"); // NOI18N
        itmRcmsDestino.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRcmsDestinoActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRcmsDestino);
        mnuRelatorio.add(jSeparator3);

        // "Materiais e Serviços por Secretaria" opens DlgImprimirOFSecretaria through
        // itmRptListaOF1ActionPerformed.
        itmRptListaOF1.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmRptListaOF1.setText("Materiais e Serviços por Secretaria ");
        itmRptListaOF1.setName("materiaisServicos"); // NOI18N
        itmRptListaOF1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptListaOF1ActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptListaOF1);

        itmRptListaOF.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmRptListaOF.setText("Ordens de fornecimento");
        itmRptListaOF.setName("RCMS_OF"); // NOI18N
        itmRptListaOF.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptListaOFActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptListaOF);

        itmRptListaOFUnidade.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmRptListaOFUnidade.setText("Ordens de fornecimento por unidade");
        itmRptListaOFUnidade.setName("OF_UNIDADE"); // NOI18N
        itmRptListaOFUnidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptListaOFUnidadeActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptListaOFUnidade);

        itmRptListaOFDestinoRcms.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmRptListaOFDestinoRcms.setText("Ordens de fornecimento por destino RCMS");
        itmRptListaOFDestinoRcms.setName("ITMRPTLISTAOFDESTINORCMS"); // NOI18N
        itmRptListaOFDestinoRcms.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptListaOFDestinoRcmsActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptListaOFDestinoRcms);

        itmRptListaOFLicitacao.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmRptListaOFLicitacao.setText("Ordens de fornecimento por licitação");
        itmRptListaOFLicitacao.setName("OF_LICITACAO"); // NOI18N
        itmRptListaOFLicitacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptListaOFLicitacaoActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptListaOFLicitacao);

        itmRptListaOFContrato.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmRptListaOFContrato.setText("Ordens de fornecimento por contrato");
        itmRptListaOFContrato.setName("OF_CONTRATO"); // NOI18N
        itmRptListaOFContrato.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptListaOFContratoActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptListaOFContrato);

        itmRptListaOFFicha.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmRptListaOFFicha.setText("Ordens de fornecimento por ficha");
        itmRptListaOFFicha.setName("RPT_OF_POR_FICHA"); // NOI18N
        itmRptListaOFFicha.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptListaOFFichaActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptListaOFFicha);

        itmRptListaOFFornecedor.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmRptListaOFFornecedor.setText("Ordens de fornecimento por fornecedor");
        itmRptListaOFFornecedor.setName("RPT_OF_POR_FORNECEDOR"); // NOI18N
        itmRptListaOFFornecedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptListaOFFornecedorActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptListaOFFornecedor);

        itmRptOFProcesso.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmRptOFProcesso.setText("Ordens de fornecimento por processo");
        itmRptOFProcesso.setToolTipText("");
        itmRptOFProcesso.setName("ITMOFPENDENTE"); // NOI18N
        itmRptOFProcesso.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptOFProcessoActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptOFProcesso);

        // Its final visibility is set by the constructor from Global.ufesp after the permission
        // pass.
        itmRptListaOFUFESP.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmRptListaOFUFESP.setText("Ordens de fornecimento por UFESP");
        itmRptListaOFUFESP.setName("RPT_OF_POR_FORNECEDOR"); // NOI18N
        itmRptListaOFUFESP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptListaOFUFESPActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptListaOFUFESP);

        itmRptListaOFSemLicit.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmRptListaOFSemLicit.setText("Ordens de fornecimento sem licitação");
        itmRptListaOFSemLicit.setName("RCMS_OF"); // NOI18N
        itmRptListaOFSemLicit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptListaOFSemLicitActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptListaOFSemLicit);

        itmListaOfVeiculo.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmListaOfVeiculo.setText("OFs. por veículo - RCMS");
        itmListaOfVeiculo.setName("ITMLISTAOFVEICULO"); // NOI18N
        itmListaOfVeiculo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmListaOfVeiculoActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmListaOfVeiculo);

        itmCompraMaterial.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmCompraMaterial.setText("Compras efetuadas por materiais");
        itmCompraMaterial.setName("RPT_COMPRA_MATERIAL"); // NOI18N
        itmCompraMaterial.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmCompraMaterialActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmCompraMaterial);

        itmCompraPeriodo.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmCompraPeriodo.setText("Compras por grupo e período");
        itmCompraPeriodo.setName("RPT_COMPRA_MATERIAL"); // NOI18N
        itmCompraPeriodo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmCompraPeriodoActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmCompraPeriodo);
        mnuRelatorio.add(jSeparator7);

        itmRptOrdem.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmRptOrdem.setText("Emissão de OFs");
        itmRptOrdem.setName("RPT_ORDEM"); // NOI18N
        itmRptOrdem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptOrdemActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptOrdem);

        itmRptOfCancelada.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmRptOfCancelada.setText("Emissão de OF cancelada");
        itmRptOfCancelada.setName("OF_CANCELADA"); // NOI18N
        itmRptOfCancelada.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptOfCanceladaActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptOfCancelada);

        itmRptReserva.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmRptReserva.setText("Reserva de dotação");
        itmRptReserva.setName("RPT_RESERVA"); // NOI18N
        itmRptReserva.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptReservaActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptReserva);
        mnuRelatorio.add(jSeparator13);

        itmRptItemCompra.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmRptItemCompra.setText("Itens da OF");
        itmRptItemCompra.setName("ITEM_COMPRA"); // NOI18N
        itmRptItemCompra.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptItemCompraActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptItemCompra);

        itmRptFornecModalidade.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmRptFornecModalidade.setText("Limite de Licitação Excedido");
        itmRptFornecModalidade.setName("ITMRPTFORNECMODALIDADE"); // NOI18N
        itmRptFornecModalidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptFornecModalidadeActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptFornecModalidade);
        mnuRelatorio.add(jSeparator15);

        itmEmpenhoNLiquidado.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmEmpenhoNLiquidado.setText("Empenhos não liquidados");
        itmEmpenhoNLiquidado.setName("ITMEMPENHONLIQUIDADO"); // NOI18N
        itmEmpenhoNLiquidado.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmEmpenhoNLiquidadoActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmEmpenhoNLiquidado);

        mnuContrato.setText("Contrato");
        mnuContrato.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        mnuContrato.setName("MNURECEITAS"); // NOI18N

        // The three contract balance entries share the name SALDO_CONTRATO and all open
        // DlgSaldoContrato, each with different arguments.
        itmRptSaldoContrato.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmRptSaldoContrato.setText("Saldo de contrato");
        itmRptSaldoContrato.setName("SALDO_CONTRATO"); // NOI18N
        itmRptSaldoContrato.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptSaldoContratoActionPerformed(evt);
            }
        });
        mnuContrato.add(itmRptSaldoContrato);

        itmRptDadosContrato.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmRptDadosContrato.setText("Dados do contrato");
        itmRptDadosContrato.setName("DADOS_CONTRATO"); // NOI18N
        itmRptDadosContrato.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptDadosContratoActionPerformed(evt);
            }
        });
        mnuContrato.add(itmRptDadosContrato);

        itmRptSaldoContrato1.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmRptSaldoContrato1.setText("Verificação de saldos negativos");
        itmRptSaldoContrato1.setName("SALDO_CONTRATO"); // NOI18N
        itmRptSaldoContrato1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptSaldoContrato1ActionPerformed(evt);
            }
        });
        mnuContrato.add(itmRptSaldoContrato1);

        itmRptSaldoContrato2.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmRptSaldoContrato2.setText("Conferência de ativos/inativos");
        itmRptSaldoContrato2.setName("SALDO_CONTRATO"); // NOI18N
        itmRptSaldoContrato2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptSaldoContrato2ActionPerformed(evt);
            }
        });
        mnuContrato.add(itmRptSaldoContrato2);

        mnuRelatorio.add(mnuContrato);
        mnuRelatorio.add(jSeparator16);

        itmOfPendente.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmOfPendente.setText("Notificação ao Fornecedor(Prazo de Entrega)");
        itmOfPendente.setName("ITMOFPENDENTE"); // NOI18N
        itmOfPendente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmOfPendenteActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmOfPendente);

        itmListagem.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmListagem.setText("Listagem Geral de Licitações e Contratos");
        itmListagem.setToolTipText("");
        itmListagem.setName("ITMOFPENDENTE"); // NOI18N
        itmListagem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmListagemActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmListagem);

        mnuPrincipal.add(mnuRelatorio);

        mnuGraficos.setText("Gráficos");
        mnuGraficos.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N

        itmComprasFornecedor.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        itmComprasFornecedor.setText("Compras por Fornecedor");
        itmComprasFornecedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmComprasFornecedorActionPerformed(evt);
            }
        });
        mnuGraficos.add(itmComprasFornecedor);

        itmGraficoGastosFornecedor.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        itmGraficoGastosFornecedor.setText("Gastos com Fornecedores");
        itmGraficoGastosFornecedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmGraficoGastosFornecedorActionPerformed(evt);
            }
        });
        mnuGraficos.add(itmGraficoGastosFornecedor);

        itmComparativoFornecedores.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        itmComparativoFornecedores.setText("Comparativo de Fornecedores");
        itmComparativoFornecedores.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmComparativoFornecedoresActionPerformed(evt);
            }
        });
        mnuGraficos.add(itmComparativoFornecedores);

        mnuPrincipal.add(mnuGraficos);

        mnuManutencao.setMnemonic('o');
        mnuManutencao.setText("Manutenção");
        mnuManutencao.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        mnuManutencao.setName("CONFIGURAR"); // NOI18N

        itmCalculadora.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmCalculadora.setText("Calculadora");
        itmCalculadora.setName("CALCULADORA"); // NOI18N
        itmCalculadora.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmCalculadoraActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmCalculadora);
        mnuManutencao.add(jSeparator62);

        itmParametros.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmParametros.setText("Parâmetros do sistema");
        itmParametros.setName("PARAMETRO"); // NOI18N
        itmParametros.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmParametrosActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmParametros);

        itmUsuario.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmUsuario.setText("Usuários e permissões");
        itmUsuario.setName("USUARIOS"); // NOI18N
        itmUsuario.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmUsuarioActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmUsuario);

        itmMudarExercicio.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmMudarExercicio.setText("Mudar exercício");
        // Starts disabled, and nothing in this class enables it.
        itmMudarExercicio.setEnabled(false);
        itmMudarExercicio.setName("MUDAR_EXERCICIO"); // NOI18N
        itmMudarExercicio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmMudarExercicioActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmMudarExercicio);

        itmMes.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmMes.setText("Alterar mês de trabalho");
        itmMes.setName("MES_TRABALHO"); // NOI18N
        itmMes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmMesActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmMes);
        mnuManutencao.add(jSeparator10);

        itmAuditoria.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmAuditoria.setText("Auditoria");
        itmAuditoria.setName("ITMAUDITORIA"); // NOI18N
        itmAuditoria.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmAuditoriaActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmAuditoria);
        mnuManutencao.add(jSeparator27);

        itmMenuConsulta.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmMenuConsulta.setText("Menu Consulta");
        itmMenuConsulta.setName("CONSULTA_PERSON"); // NOI18N
        itmMenuConsulta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmMenuConsultaActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmMenuConsulta);

        itemConsultaPersonalizada.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itemConsultaPersonalizada.setText("Consulta Personalizada");
        itemConsultaPersonalizada.setName("CONSULTA_PERSON"); // NOI18N
        itemConsultaPersonalizada.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemConsultaPersonalizadaActionPerformed(evt);
            }
        });
        mnuManutencao.add(itemConsultaPersonalizada);
        mnuManutencao.add(jSeparator14);

        itmNotaVersao.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmNotaVersao.setText("Notas da versão");
        itmNotaVersao.setName("NOTA_VERSAO"); // NOI18N
        itmNotaVersao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmNotaVersaoActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmNotaVersao);

        itmLogoff.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmLogoff.setText("Fazer logoff");
        itmLogoff.setName("LOGOFF"); // NOI18N
        itmLogoff.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmLogoffActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmLogoff);

        mnuPrincipal.add(mnuManutencao);

        mnuAjuda.setText("Ajuda");
        mnuAjuda.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        mnuAjuda.setName("AJUDA"); // NOI18N
        mnuAjuda.setPreferredSize(new java.awt.Dimension(67, 19));

        itmEddydataHelpwiki.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        itmEddydataHelpwiki.setText("Fornix Helpwiki");
        itmEddydataHelpwiki.setToolTipText("");
        // Help entry. Its action listener opens the help page, while the mouse listener's handler
        // is empty.
        itmEddydataHelpwiki.setActionCommand("EddydataHelpwiki");
        itmEddydataHelpwiki.setName("eddydataHelpwiki"); // NOI18N
        itmEddydataHelpwiki.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                itmEddydataHelpwikiMouseClicked(evt);
            }
        });
        itmEddydataHelpwiki.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmEddydataHelpwikiActionPerformed(evt);
            }
        });
        mnuAjuda.add(itmEddydataHelpwiki);

        mnuPrincipal.add(mnuAjuda);

        // The menu bar is installed before pack(), so pack() counts it when sizing the frame. The
        // constructor then replaces that size.
        setJMenuBar(mnuPrincipal);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void labPedidoMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labPedidoMouseClicked
        cadastroPedido();
    }//GEN-LAST:event_labPedidoMouseClicked

    /**
     * The menu item and the dashboard link both lead to cadastroPedido.
     */
    private void itmPedidoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPedidoActionPerformed
        cadastroPedido();
    }//GEN-LAST:event_itmPedidoActionPerformed

    private void itmCompraMaterialActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmCompraMaterialActionPerformed
        // Supplies the report title that imprimirCompraMaterial hands to its dialog.
        imprimirCompraMaterial("COMPRAS POR MATERIAL");
    }//GEN-LAST:event_itmCompraMaterialActionPerformed

    private void itmNotaVersaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmNotaVersaoActionPerformed
        // Version notes dialog owned by this frame.
        DlgNotaVersao nv = new DlgNotaVersao(this);
        nv.setVisible(true);
    }//GEN-LAST:event_itmNotaVersaoActionPerformed

    private void itmPsqFichaDespesaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPsqFichaDespesaActionPerformed
        exibirPesquisaDespesa();
    }//GEN-LAST:event_itmPsqFichaDespesaActionPerformed

    private void itmCalculadoraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmCalculadoraActionPerformed
        // Created on first use only. Later clicks re-centre and show the same window.
        if (calculadora == null) {
            calculadora = new Interface();
        }
        calculadora.setLocationRelativeTo(this);
        calculadora.setVisible(true);
    }//GEN-LAST:event_itmCalculadoraActionPerformed

    private void itmConsultaOfActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConsultaOfActionPerformed
        exibirConsultaOf();
    }//GEN-LAST:event_itmConsultaOfActionPerformed

    private void itmMesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmMesActionPerformed
        exibirAlterarMes();
    }//GEN-LAST:event_itmMesActionPerformed

    private void itmRptListaOFLicitacaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptListaOFLicitacaoActionPerformed
        exibirDlgImprimirListaOFLicitacao();
    }//GEN-LAST:event_itmRptListaOFLicitacaoActionPerformed

    private void itmRptListaOFFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptListaOFFornecedorActionPerformed
        // Supplies the report title that imprimirOFFornecedor hands to its dialog.
        imprimirOFFornecedor("ORDEM DE FORNECIMENTO POR FORNECEDOR");
    }//GEN-LAST:event_itmRptListaOFFornecedorActionPerformed

    private void itmRptOfCanceladaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptOfCanceladaActionPerformed
        exibirDlgOfCancelada();
    }//GEN-LAST:event_itmRptOfCanceladaActionPerformed

    private void txtRCMSemAbertoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtRCMSemAbertoActionPerformed
        exibirRCMSsEmAberto();
    }//GEN-LAST:event_txtRCMSemAbertoActionPerformed

    private void itmOFemAbertoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmOFemAbertoActionPerformed
        exibirOFsEmAberto();
    }//GEN-LAST:event_itmOFemAbertoActionPerformed

    private void itmRptListaOFFichaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptListaOFFichaActionPerformed
        exibirOFFicha();
    }//GEN-LAST:event_itmRptListaOFFichaActionPerformed

    private void itemExportarOftxtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemExportarOftxtActionPerformed
        exibirExportarOFTxt();
    }//GEN-LAST:event_itemExportarOftxtActionPerformed

    private void itmRptReservaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptReservaActionPerformed
        exibirDlgImprimirReserva();
    }//GEN-LAST:event_itmRptReservaActionPerformed

    /**
     * Closing the window stops the dashboard refresh and ends the process unless the close came
     * from a logoff.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        // Stopping the timer in both branches means a frame disposed by logoff does not keep
        // polling through the disconnected Acesso.
        atualizadorRCMS.stop();
        if (!fecharLogoff) {
            System.exit(0);
        }
    }//GEN-LAST:event_formWindowClosed

    private void itmContratoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmContratoActionPerformed
        cadastroContrato();
    }//GEN-LAST:event_itmContratoActionPerformed

    private void itemSubelementoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemSubelementoActionPerformed
        cadastroSubelemento();
    }//GEN-LAST:event_itemSubelementoActionPerformed

    private void itmParametrosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmParametrosActionPerformed
        exibirDlgParametro();
    }//GEN-LAST:event_itmParametrosActionPerformed

    private void itmCotaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmCotaActionPerformed
        cadastroCotaMensal();
    }//GEN-LAST:event_itmCotaActionPerformed

    private void itmLogoffActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmLogoffActionPerformed
        // Goes through logoff(), so the confirmation question and the disconnect order apply here
        // too.
        logoff();
    }//GEN-LAST:event_itmLogoffActionPerformed

    private void itmMudarExercicioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmMudarExercicioActionPerformed
        exibirDlgMudarOrgExer();
    }//GEN-LAST:event_itmMudarExercicioActionPerformed

    private void itmUsuarioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmUsuarioActionPerformed
        cadastroUsuario();
    }//GEN-LAST:event_itmUsuarioActionPerformed

    private void itmRptMaterialActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptMaterialActionPerformed
        exibirMaterial();
    }//GEN-LAST:event_itmRptMaterialActionPerformed

    private void itmRptListaOFUnidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptListaOFUnidadeActionPerformed
        exibirOFUnidade();
    }//GEN-LAST:event_itmRptListaOFUnidadeActionPerformed

    private void itmRptFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptFornecedorActionPerformed
        exibirFornecedor();
    }//GEN-LAST:event_itmRptFornecedorActionPerformed

    private void itmRcmsUnidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRcmsUnidadeActionPerformed
        exibirRcmsUnidade();
    }//GEN-LAST:event_itmRcmsUnidadeActionPerformed

    private void itmRcmsAutorizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRcmsAutorizarActionPerformed
        exibirRcmsAutorizar();
    }//GEN-LAST:event_itmRcmsAutorizarActionPerformed

    private void itemRcmsBaixadaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemRcmsBaixadaActionPerformed
        exibirRcmsBaixada();
    }//GEN-LAST:event_itemRcmsBaixadaActionPerformed

    private void itemRptListaRcmsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemRptListaRcmsActionPerformed
        exibirRcms();
    }//GEN-LAST:event_itemRptListaRcmsActionPerformed

    private void labUsuarioMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labUsuarioMouseClicked
        // Delegates to the menu handler with a null event. The handlers called this way never read
        // their event parameter, so null is accepted.
        itmUsuarioActionPerformed(null);
    }//GEN-LAST:event_labUsuarioMouseClicked

    private void labMaterial3MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labMaterial3MouseClicked
        // The dashboard link calls exibirAutorizarRCMS directly, the same target as the menu item.
        exibirAutorizarRCMS();
    }//GEN-LAST:event_labMaterial3MouseClicked

    private void labExportarMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labExportarMouseClicked
        itemExportarOFActionPerformed(null);
    }//GEN-LAST:event_labExportarMouseClicked

    private void labOFMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labOFMouseClicked
        cadastroOF();
    }//GEN-LAST:event_labOFMouseClicked

    private void labImportarMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labImportarMouseClicked
        itemImportarRCMSActionPerformed(null);
    }//GEN-LAST:event_labImportarMouseClicked

    private void labFornecedorMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labFornecedorMouseClicked
        cadastroFornecedor();
    }//GEN-LAST:event_labFornecedorMouseClicked

    private void labEstoqueMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labEstoqueMouseClicked
        // Goes through the Itens de estoque menu handler, so the link and the menu item open
        // identical Material panels.
        itemMaterialActionPerformed(null);
    }//GEN-LAST:event_labEstoqueMouseClicked

    private void itmRptListaOFActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptListaOFActionPerformed
        exibirDlgImprimirOF();
    }//GEN-LAST:event_itmRptListaOFActionPerformed

    private void itemExportarOFActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemExportarOFActionPerformed
        exibirExportarOF();
    }//GEN-LAST:event_itemExportarOFActionPerformed

    private void itemImportarRCMSActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemImportarRCMSActionPerformed
        exibirDlgImportarRCMS();
    }//GEN-LAST:event_itemImportarRCMSActionPerformed

    private void itemDestinoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemDestinoActionPerformed
        exibirDestino();
    }//GEN-LAST:event_itemDestinoActionPerformed

    private void itemAutorizarRCMSActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemAutorizarRCMSActionPerformed
        // Opens the authorization panel with the list-refreshing callback.
        exibirAutorizarRCMS();
    }//GEN-LAST:event_itemAutorizarRCMSActionPerformed

    private void itemOFActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemOFActionPerformed
        exibirOF();
    }//GEN-LAST:event_itemOFActionPerformed

    private void itmRptOrdemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptOrdemActionPerformed
        exibirDlgOrdem();
    }//GEN-LAST:event_itmRptOrdemActionPerformed

    private void itemModalidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemModalidadeActionPerformed
        cadastroModalidade();
    }//GEN-LAST:event_itemModalidadeActionPerformed

    private void itemMetasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemMetasActionPerformed
        cadastroMeta();
    }//GEN-LAST:event_itemMetasActionPerformed

    private void itemFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemFornecedorActionPerformed
        cadastroFornecedor();
    }//GEN-LAST:event_itemFornecedorActionPerformed

    private void itemEstoqueActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemEstoqueActionPerformed
        cadastroEstoque();
    }//GEN-LAST:event_itemEstoqueActionPerformed

    private void itemGrupoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemGrupoActionPerformed
        cadastroGrupo();
    }//GEN-LAST:event_itemGrupoActionPerformed

    private void itemMaterialActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemMaterialActionPerformed
        cadastroMaterial();
    }//GEN-LAST:event_itemMaterialActionPerformed

    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
        exibirRptMaterial();
    }//GEN-LAST:event_jMenuItem1ActionPerformed

    private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem2ActionPerformed
        exibirDlgExportarOFPorFornecedor();
    }//GEN-LAST:event_jMenuItem2ActionPerformed

    private void itmRptItemCompraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptItemCompraActionPerformed
        exibirDlgItensOf();
    }//GEN-LAST:event_itmRptItemCompraActionPerformed

    private void itmAuditoriaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmAuditoriaActionPerformed
        // Audit query dialog for the "COMPRA" application and the current exercise, owned by this
        // frame.
        DlgConsultaRotinaUsuario dlg = new DlgConsultaRotinaUsuario(this, acesso, "COMPRA", Global.exercicio);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmAuditoriaActionPerformed

    private void itmRptListaOFDestinoRcmsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptListaOFDestinoRcmsActionPerformed
        exibirOFDestinoRcms();
    }//GEN-LAST:event_itmRptListaOFDestinoRcmsActionPerformed

    private void itmRcmsDestinoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRcmsDestinoActionPerformed
        exibirRcmsDestino();
    }//GEN-LAST:event_itmRcmsDestinoActionPerformed

    private void itmListaOfVeiculoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmListaOfVeiculoActionPerformed
        exibirDlgListagemOfVeiculo();
    }//GEN-LAST:event_itmListaOfVeiculoActionPerformed

    private void itmRptFornecModalidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptFornecModalidadeActionPerformed
        exibirDlgFornecedorModalidade();
    }//GEN-LAST:event_itmRptFornecModalidadeActionPerformed

    private void lblUsuarioMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblUsuarioMouseClicked
        // Looks up the user id with login, organ, name and stock id together. getPrimeiroValorInt
        // takes the first value returned, and that id goes with the perfil to the edit dialog, so
        // all four values must match a USUARIO row.
        UsuarioCad.alterarCadastroUsuario(this, acesso, "COMPRA", Global.Orgao.id, acesso.getPrimeiroValorInt(acesso.getEddyConexao(), "select ID_USUARIO from USUARIO where LOGIN = " + Util.quotarStr(Global.Usuario.login) + " and id_orgao = " + Util.quotarStr(Global.Orgao.id)
                + " and nome = " + Util.quotarStr(Global.Usuario.nome) + " and id_estoque = " + Global.id_estoque), Global.Usuario.perfil);
    }//GEN-LAST:event_lblUsuarioMouseClicked

    private void itmRptListaOFContratoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptListaOFContratoActionPerformed
        exibirDlgImprimirListaOFContrato();
    }//GEN-LAST:event_itmRptListaOFContratoActionPerformed

    private void itmComprasFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmComprasFornecedorActionPerformed
        exibirGraficoComprasFornecedor();
    }//GEN-LAST:event_itmComprasFornecedorActionPerformed

    private void itmGraficoGastosFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmGraficoGastosFornecedorActionPerformed
        exibirGraficoGastosFornecedor();
    }//GEN-LAST:event_itmGraficoGastosFornecedorActionPerformed

    private void itmComparativoFornecedoresActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmComparativoFornecedoresActionPerformed
        exibirGraficoComparativoFornecedor();
    }//GEN-LAST:event_itmComparativoFornecedoresActionPerformed

    private void itmEmpenhoNLiquidadoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmEmpenhoNLiquidadoActionPerformed
        // Passes a title and two codes through to imprimirEmpenhoNaoLiquidado.
        imprimirEmpenhoNaoLiquidado("EMPENHOS NAO LIQUIDADOS", "EMO", "EOA");
    }//GEN-LAST:event_itmEmpenhoNLiquidadoActionPerformed

    private void jMenuItem19ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem19ActionPerformed
        // Contract balance query window. The exercise is set after construction and before it is
        // shown.
        FrmConsultaSaldoContrato frm = new FrmConsultaSaldoContrato(acesso, Global.Orgao.id);
        frm.setIdExercicio(Global.exercicio);
        frm.setVisible(true);
    }//GEN-LAST:event_jMenuItem19ActionPerformed

    private void itmRptSaldoContratoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptSaldoContratoActionPerformed
        // The three contract balance handlers build DlgSaldoContrato. This one uses true and no
        // disableItens call. The next passes true and calls disableItens(0), and the last passes
        // false and calls disableItens(1). Each sets the exercise before showing.
        DlgSaldoContrato dlg = new DlgSaldoContrato(this, acesso, Global.Orgao.id, Global.Usuario.nome, true);
        dlg.setExercicio(Global.exercicio);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptSaldoContratoActionPerformed

    private void itmRptDadosContratoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptDadosContratoActionPerformed
        DlgContratoOpcao1 dlg = new DlgContratoOpcao1(acesso, "Emissão de Contratos", Global.Orgao.id, Global.Usuario.login, "");
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptDadosContratoActionPerformed

    private void itmRptSaldoContrato1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptSaldoContrato1ActionPerformed
        DlgSaldoContrato dlg = new DlgSaldoContrato(this, acesso, Global.Orgao.id, Global.Usuario.nome, true);
        dlg.disableItens(0);
        dlg.setExercicio(Global.exercicio);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptSaldoContrato1ActionPerformed

    private void itmRptSaldoContrato2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptSaldoContrato2ActionPerformed
        DlgSaldoContrato dlg = new DlgSaldoContrato(this, acesso, Global.Orgao.id, Global.Usuario.nome, false);
        dlg.disableItens(1);
        dlg.setExercicio(Global.exercicio);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptSaldoContrato2ActionPerformed

    private void itmOfPendenteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmOfPendenteActionPerformed
        imprimirDlgOfPendente();
    }//GEN-LAST:event_itmOfPendenteActionPerformed

    private void itmRptListaOF1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptListaOF1ActionPerformed
        DlgImprimirOFSecretaria dlg = new DlgImprimirOFSecretaria(acesso, Global.Orgao.id, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptListaOF1ActionPerformed

    private void itmMenuConsultaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmMenuConsultaActionPerformed
        // Query menu screen for "COMPRA", embedded as a panel and returning through the shared
        // callback.
        ConsultaMenu pan = new ConsultaMenu(acesso, callback, "COMPRA");
        exibirPanel(pan, "Menu Consulta");
    }//GEN-LAST:event_itmMenuConsultaActionPerformed

    private void itemConsultaPersonalizadaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemConsultaPersonalizadaActionPerformed
        FrmConsultaPersonalizada frmConsultaPersonalizada = new FrmConsultaPersonalizada(this, acesso, Global.exercicio, "COMPRA", Global.Usuario.login, Global.Competencia.mes, "", Global.Orgao.id);
        // The personalized query window gets a callback that runs logoff(), so when it fires, the
        // user is asked to confirm a logoff.
        frmConsultaPersonalizada.setCallback(new Callback() {
            public void acao() {
                logoff();
            }
        });
        frmConsultaPersonalizada.setVisible(true);
    }//GEN-LAST:event_itemConsultaPersonalizadaActionPerformed

    private void itmListagemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmListagemActionPerformed
        exibirDlgListagemGeral();
    }//GEN-LAST:event_itmListagemActionPerformed

    private void itmRptOFProcessoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptOFProcessoActionPerformed
        DlgImprimirOFProcesso dlg = new DlgImprimirOFProcesso(acesso, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptOFProcessoActionPerformed

    private void itmCompraPeriodoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmCompraPeriodoActionPerformed
        DlgImprimirCompras dlg = new DlgImprimirCompras(acesso, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmCompraPeriodoActionPerformed

    private void itmRptListaOFUFESPActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptListaOFUFESPActionPerformed
        // Passes Global.qtdUfesp along with the organ and exercise.
        DlgOrdemFornecimentoUFESP dlg = new DlgOrdemFornecimentoUFESP(acesso, Global.Orgao.id, Global.exercicio, this, Global.qtdUfesp);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptListaOFUFESPActionPerformed

    private void mnuRelatorioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuRelatorioActionPerformed
    }//GEN-LAST:event_mnuRelatorioActionPerformed

    private void itmRptListaOFSemLicitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptListaOFSemLicitActionPerformed
        DlgOFSemLicitacao dlg = new DlgOFSemLicitacao(this, acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptListaOFSemLicitActionPerformed

    private void itemEmailActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemEmailActionPerformed
        FrmCadastroEmail frm = new FrmCadastroEmail(acesso);
        frm.setLocationRelativeTo(this);
        frm.setVisible(true);
    }//GEN-LAST:event_itemEmailActionPerformed

    private void itmFornecedorTipoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmFornecedorTipoActionPerformed
        // Panel built with the organ, exercise, portaria and the competência value from Global,
        // returning through the shared callback.
        FornecedorTipo pan = new FornecedorTipo(acesso, callback, Global.Orgao.id, Global.exercicio, Global.portaria, Global.Competencia.getValue());
        exibirPanel(pan, "Tipos de Fornecedores");
    }//GEN-LAST:event_itmFornecedorTipoActionPerformed

    private void itmClienteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmClienteActionPerformed
        // Like cadastroFornecedor, builds its own return callback. It also passes the
        // complementary supplier fields setting from Global.
        Cliente pan = new Cliente(new Callback() {
            public void acao() {
                exibirCorpoPadrao();
            }
        }, acesso, Global.Orgao.id, Global.Competencia.getValue(), Global.camposComplementaresFornecedor);
        exibirPanel(pan, "Cliente");
    }//GEN-LAST:event_itmClienteActionPerformed

    private void itmPrazoContratoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPrazoContratoActionPerformed
        ContratoPrazo pan = new ContratoPrazo(acesso, callback, Global.Orgao.id);
        // Read-only mode is switched off before the panel is shown, so the prazo records open for
        // editing.
        pan.setSomenteLeitura(false);
        exibirPanel(pan, "Prazo de Contrato");
    }//GEN-LAST:event_itmPrazoContratoActionPerformed

    private void itmEddydataHelpwikiActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmEddydataHelpwikiActionPerformed
        // Hands the fixed help address of the purchasing module to Util.abrirURL.
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Compras");
    }//GEN-LAST:event_itmEddydataHelpwikiActionPerformed

    private void itmEddydataHelpwikiMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_itmEddydataHelpwikiMouseClicked
        
    }//GEN-LAST:event_itmEddydataHelpwikiMouseClicked

    private void itemAutorizarRCMSPLUSActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemAutorizarRCMSPLUSActionPerformed
        // Despite the item's name, this opens the unlock panel, with the callback that refreshes
        // the requisition list.
        exibirDesbloqueioRCMS();
    }//GEN-LAST:event_itemAutorizarRCMSPLUSActionPerformed

    /**
     * Fills the Consultas Personalizadas submenu from CONSULTA_PERSONALIZADA for the "COMPRA"
     * application. The work runs on a new thread so startup does not wait for the query. The
     * constructor returns before the items exist.
     */
    private void criarMenuConsultasPersonalizadas() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Uses a connection of its own from novaTransacao. The finally block closes it
                    // whether the loop finishes or throws.
                    EddyConnection c = acesso.novaTransacao();
                    try {
                        // Ordering by menu name and then by query name puts all the queries of one
                        // menu in consecutive rows, which the grouping in the loop depends on.
                        String sql = "select CP.NOME, CP.ID_CONSULTA, CN.NOME AS NOME_MENU \n"
                                + "from CONSULTA_PERSONALIZADA CP\n"
                                + "left join CONSULTA_MENU  CN ON CP.ID_CONSULTA_MENU = CN.ID_CONSULTA_MENU\n"
                                + "where CP.ID_APLICATIVO = " + Util.quotarStr("COMPRA") + "\n"
                                + "order by CN.NOME, CP.nome";
                        ResultSet rs = c.createEddyStatement().executeQuery(sql);
                        // Holds the submenu for the current run of rows. It is null before the
                        // first row.
                        JMenu subMenu = null;
                        while (rs.next()) {
                            // consultas sem menu (left join) vêm com nome nulo e ficam direto no menu principal
                            String nomeMenu = rs.getString("NOME_MENU");
                            if (nomeMenu == null) {
                                nomeMenu = "";
                            }
                            // A new submenu starts whenever the menu name differs from the
                            // previous row's. For example, rows with menus "A", "A", "B" give
                            // submenu A with two items and submenu B with one. Grouping is by
                            // name, so two menus with the same name merge into one submenu.
                            if (subMenu == null || !subMenu.getText().equals(nomeMenu)) {
                                subMenu = new JMenu(nomeMenu);
                                // Copies the parent menu's font so the generated entries match the
                                // ones built in initComponents.
                                subMenu.setFont(mnuConsultaPersonalizada.getFont());
                                // A submenu with empty text is never added. It only marks that the
                                // following items go directly under Consultas Personalizadas.
                                if (!subMenu.getText().isEmpty()) {
                                    mnuConsultaPersonalizada.add(subMenu);
                                }
                            }
                            // Column 1 is the query name, shown as the item text. Column 2, read
                            // below, is the query id.
                            JMenuItem mnu = new JMenuItem(rs.getString(1));
                            mnu.setFont(mnuConsultaPersonalizada.getFont());
                            if (!subMenu.getText().isEmpty()) {
                                subMenu.add(mnu);
                            } else {
                                mnuConsultaPersonalizada.add(mnu);
                            }
                            // The id is copied into a final local so each item's listener keeps
                            // its own value as the loop moves on.
                            final int id_consulta = rs.getInt(2);
                            mnu.addActionListener(new ActionListener() {

                                @Override
                                public void actionPerformed(ActionEvent e) {
                                    // Each click builds a new window for that query. It reads the
                                    // exercise, login, month and organ from Global at click time,
                                    // not when the menu was built.
                                    FrmExibirConsultaPersonalizada dlg = new FrmExibirConsultaPersonalizada(FrmPrincipal.this, acesso, id_consulta, Global.exercicio, "COMPRA",
                                            Global.Usuario.login, Global.Competencia.mes, "", Global.Orgao.id);
                                    dlg.setVisible(true);
                                }
                            });
                        }
                    } finally {
                        c.close();
                    }
                } catch (Exception ex) {
                    // Any failure, including a failure to connect, is reported through Util.erro.
                    // Items added before the failure stay in the menu.
                    Util.erro("Falha ao criar menu de consultas personalizadas.", ex);
                }
            }
        }.start();

    }
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JMenuItem itemAutorizarRCMS;
    private javax.swing.JMenuItem itemAutorizarRCMSPLUS;
    private javax.swing.JMenuItem itemConsultaPersonalizada;
    private javax.swing.JMenuItem itemDestino;
    private javax.swing.JMenuItem itemEmail;
    private javax.swing.JMenuItem itemEstoque;
    private javax.swing.JMenuItem itemExportarOF;
    private javax.swing.JMenuItem itemExportarOftxt;
    private javax.swing.JMenuItem itemFornecedor;
    private javax.swing.JMenuItem itemGrupo;
    private javax.swing.JMenuItem itemImportarRCMS;
    private javax.swing.JMenuItem itemMaterial;
    private javax.swing.JMenuItem itemMetas;
    private javax.swing.JMenuItem itemModalidade;
    private javax.swing.JMenuItem itemOF;
    private javax.swing.JMenuItem itemRcmsBaixada;
    private javax.swing.JMenuItem itemRptListaRcms;
    private javax.swing.JMenuItem itemSubelemento;
    private javax.swing.JMenuItem itmAuditoria;
    private javax.swing.JMenuItem itmCalculadora;
    private javax.swing.JMenuItem itmCliente;
    private javax.swing.JMenuItem itmComparativoFornecedores;
    private javax.swing.JMenuItem itmCompraMaterial;
    private javax.swing.JMenuItem itmCompraPeriodo;
    private javax.swing.JMenuItem itmComprasFornecedor;
    private javax.swing.JMenuItem itmConsultaOf;
    private javax.swing.JMenuItem itmContrato;
    private javax.swing.JMenuItem itmCota;
    private javax.swing.JMenuItem itmEddydataHelpwiki;
    private javax.swing.JMenuItem itmEmpenhoNLiquidado;
    private javax.swing.JMenuItem itmFornecedorTipo;
    private javax.swing.JMenuItem itmGraficoGastosFornecedor;
    private javax.swing.JMenuItem itmListaOfVeiculo;
    private javax.swing.JMenuItem itmListagem;
    /**
     * Component fields are assigned in initComponents. The public ones, such as this item, itmMes
     * and the dashboard link labels, can be reached from outside the class.
     */
    public javax.swing.JMenuItem itmLogoff;
    private javax.swing.JMenuItem itmMenuConsulta;
    public javax.swing.JMenuItem itmMes;
    public javax.swing.JMenuItem itmMudarExercicio;
    public javax.swing.JMenuItem itmNotaVersao;
    private javax.swing.JMenuItem itmOFemAberto;
    private javax.swing.JMenuItem itmOfPendente;
    private javax.swing.JMenuItem itmParametros;
    private javax.swing.JMenuItem itmPedido;
    private javax.swing.JMenuItem itmPrazoContrato;
    private javax.swing.JMenuItem itmPsqFichaDespesa;
    private javax.swing.JMenuItem itmRcmsAutorizar;
    private javax.swing.JMenuItem itmRcmsDestino;
    private javax.swing.JMenuItem itmRcmsUnidade;
    private javax.swing.JMenuItem itmRptDadosContrato;
    private javax.swing.JMenuItem itmRptFornecModalidade;
    private javax.swing.JMenuItem itmRptFornecedor;
    private javax.swing.JMenuItem itmRptItemCompra;
    private javax.swing.JMenuItem itmRptListaOF;
    private javax.swing.JMenuItem itmRptListaOF1;
    private javax.swing.JMenuItem itmRptListaOFContrato;
    private javax.swing.JMenuItem itmRptListaOFDestinoRcms;
    private javax.swing.JMenuItem itmRptListaOFFicha;
    private javax.swing.JMenuItem itmRptListaOFFornecedor;
    private javax.swing.JMenuItem itmRptListaOFLicitacao;
    private javax.swing.JMenuItem itmRptListaOFSemLicit;
    private javax.swing.JMenuItem itmRptListaOFUFESP;
    private javax.swing.JMenuItem itmRptListaOFUnidade;
    private javax.swing.JMenuItem itmRptMaterial;
    private javax.swing.JMenuItem itmRptOFProcesso;
    private javax.swing.JMenuItem itmRptOfCancelada;
    private javax.swing.JMenuItem itmRptOrdem;
    private javax.swing.JMenuItem itmRptReserva;
    private javax.swing.JMenuItem itmRptSaldoContrato;
    private javax.swing.JMenuItem itmRptSaldoContrato1;
    private javax.swing.JMenuItem itmRptSaldoContrato2;
    public javax.swing.JMenuItem itmUsuario;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JMenuItem jMenuItem19;
    private javax.swing.JMenuItem jMenuItem2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator10;
    private javax.swing.JSeparator jSeparator11;
    private javax.swing.JSeparator jSeparator12;
    private javax.swing.JSeparator jSeparator13;
    private javax.swing.JSeparator jSeparator14;
    private javax.swing.JPopupMenu.Separator jSeparator15;
    private javax.swing.JPopupMenu.Separator jSeparator16;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator27;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator62;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JSeparator jSeparator8;
    private javax.swing.JSeparator jSeparator9;
    private javax.swing.JTextPane jTextPane1;
    private javax.swing.JTextPane jTextPane2;
    private javax.swing.JTextPane jTextPane3;
    private javax.swing.JTextPane jTextPane4;
    private javax.swing.JTextPane jTextPane5;
    private javax.swing.JTextPane jTextPane6;
    private javax.swing.JTextPane jTextPane7;
    private org.jdesktop.swingx.JXTitledPanel jXTitledPanel1;
    private org.jdesktop.swingx.JXTitledPanel jXTitledPanel2;
    private org.jdesktop.swingx.JXTitledPanel jXTitledPanel3;
    public componente.EddyLinkLabel labEstoque;
    public componente.EddyLinkLabel labExportar;
    public componente.EddyLinkLabel labFornecedor;
    private javax.swing.JLabel labGasto;
    public componente.EddyLinkLabel labImportar;
    public componente.EddyLinkLabel labMaterial3;
    public componente.EddyLinkLabel labOF;
    public componente.EddyLinkLabel labPedido;
    private javax.swing.JLabel labPrevisao;
    private javax.swing.JLabel labTitulo;
    public componente.EddyLinkLabel labUsuario;
    private javax.swing.JLabel lblCompetencia;
    private javax.swing.JLabel lblData;
    private javax.swing.JLabel lblOrgao;
    public componente.EddyLinkLabel lblUsuario;
    /**
     * Raw JList whose model preencherRequisicao replaces on every refresh. Its entries are
     * CampoValor objects holding the requisition id.
     */
    private javax.swing.JList listRequisicao;
    public javax.swing.JMenu mnuAjuda;
    public javax.swing.JMenu mnuCadastro;
    public javax.swing.JMenu mnuConsulta;
    /**
     * Private, and filled only by the background loader in criarMenuConsultasPersonalizadas.
     */
    private javax.swing.JMenu mnuConsultaPersonalizada;
    private javax.swing.JMenu mnuContrato;
    private javax.swing.JMenu mnuGraficos;
    public javax.swing.JMenu mnuManutencao;
    public javax.swing.JMenu mnuMovimento;
    /**
     * The menu bar from which the constructor builds the permission structure.
     */
    private javax.swing.JMenuBar mnuPrincipal;
    public javax.swing.JMenu mnuRelatorio;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JPanel pnlCorpoPadrao;
    private javax.swing.JPanel pnlStatusBar;
    private javax.swing.JScrollPane scrRequisicao;
    private javax.swing.JMenuItem txtRCMSemAberto;
    // End of variables declaration//GEN-END:variables
}
