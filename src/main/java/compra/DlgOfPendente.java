/*
 * Shows a modal dialog that takes an exercício, an optional supply-order number and a free-text
 * message to the supplier, then produces two reports from one query. Every button and bound
 * function key ends in either ok(visualizar) or fechar(). ok() builds one WHERE clause from the
 * spinner, Global.Orgao.id and the optional number. It first sums the matching item values to
 * detect an annulled order, then hands the same SQL string to RptOfPendente and RptNotificacao.
 * Only the constructor taking Acesso builds the components, binds the keys and sets the connection
 * that ok() needs.
 */
package compra;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptNotificacao;
import relatorio.RptOfPendente;

/**
 * Holds the widgets built by initComponents() plus the key-binding actions and the Acesso handle
 * used by ok().
 */
public class DlgOfPendente extends HotkeyDialog {
	private ButtonGroup GroupFornecedor;
	private ButtonGroup GroupOrdem;
	private JButton btnCancelar;
	private JButton btnImprimir;
	private JButton btnVisualizar;
	private ButtonGroup buttonGroup;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel8;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel4;
	private JScrollPane jScrollPane1;
	private JSeparator jSeparator1;
	private JSeparator jSeparator3;
	private JSeparator jSeparator9;
	private JTextArea jtadescricao;
	private JLabel labTitulo;
	private JPanel pnlCorpo;
	private JSpinner spiExercicio;
	private EddyNumericField txtCodOf;

	/**
	 * Builds three panels in a BorderLayout: the header goes NORTH, the button bar SOUTH and the
	 * form body CENTER. pack() at the end sizes the dialog from their preferred sizes. It must run
	 * before configurarAtalhos(), which registers bindings on pnlCorpo.
	 */
	private void initComponents() {
		this.buttonGroup = new ButtonGroup();
		this.GroupOrdem = new ButtonGroup();
		this.GroupFornecedor = new ButtonGroup();
		this.jPanel1 = new JPanel();
		this.labTitulo = new JLabel();
		this.jLabel2 = new JLabel();
		this.jLabel6 = new JLabel();
		this.jPanel2 = new JPanel();
		this.jPanel4 = new JPanel();
		this.btnCancelar = new JButton();
		this.btnImprimir = new JButton();
		this.jSeparator3 = new JSeparator();
		this.btnVisualizar = new JButton();
		this.pnlCorpo = new JPanel();
		this.jSeparator1 = new JSeparator();
		this.jLabel3 = new JLabel();
		this.txtCodOf = new EddyNumericField();
		this.jLabel4 = new JLabel();
		this.spiExercicio = new JSpinner();
		this.jLabel5 = new JLabel();
		this.jSeparator9 = new JSeparator();
		this.jScrollPane1 = new JScrollPane();
		this.jtadescricao = new JTextArea();
		this.jLabel8 = new JLabel();

		// ======== this ========
		setDefaultCloseOperation(2);
		// The header label below gets generic text here, but the Acesso constructor replaces it
		// with its titulo argument.
		setTitle("Imprimir");
		// ======== jPanel1 ========
		{
			this.jPanel1.setBackground(new Color(0xededed));
			this.jPanel1.setPreferredSize(new Dimension(100, 65));

			// ---- labTitulo ----
			this.labTitulo.setFont(new Font("Dialog", 1, 14));
			this.labTitulo.setText("IMPRIMIR");

			// ---- jLabel2 ----
			this.jLabel2.setFont(new Font("Dialog", 0, 12));
			this.jLabel2.setText("Selecione as op\u00e7\u00f5es para a impress\u00e3o");

			// ---- jLabel6 ----
			this.jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

			// The title and subtitle stack on the left, and the icon is pushed to the right edge
			// by a stretchable gap with a preferred width of 151 that grows with the dialog.
			GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
			this.jPanel1.setLayout(jPanel1Layout);
			jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(
					jPanel1Layout.createSequentialGroup().addContainerGap()
							.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(this.labTitulo)
									.add(this.jLabel2))
							.addPreferredGap(LayoutStyle.RELATED, 151, Short.MAX_VALUE).add(this.jLabel6)
							.addContainerGap()));
			jPanel1Layout.setVerticalGroup(jPanel1Layout
					.createParallelGroup(GroupLayout.LEADING)
					.add(jPanel1Layout
							.createSequentialGroup()
							.addContainerGap()
							.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(
									jPanel1Layout.createSequentialGroup().add(this.labTitulo).addPreferredGap(LayoutStyle.RELATED).add(this.jLabel2))
									.add(GroupLayout.TRAILING, this.jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
											Short.MAX_VALUE)).addContainerGap()));
		}
		// The header takes the top edge of the content pane.
		getContentPane().add(this.jPanel1, BorderLayout.NORTH);

		// ======== jPanel2 ========
		{
			this.jPanel2.setPreferredSize(new Dimension(100, 50));
			this.jPanel2.setLayout(new BorderLayout());

			// ======== jPanel4 ========
			{
				this.jPanel4.setBackground(new Color(0xededed));
				this.jPanel4.setOpaque(false);

				// ---- btnCancelar ----
				this.btnCancelar.setFont(new Font("Dialog", 0, 11));
				this.btnCancelar.setMnemonic('C');
				this.btnCancelar.setText("F5 - Cancelar");
				// Cancelar closes the dialog without running any query, the same as F5.
				this.btnCancelar.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnCancelarActionPerformed(e);
					}
				});

				// ---- btnImprimir ----
				this.btnImprimir.setFont(new Font("Dialog", 0, 11));
				this.btnImprimir.setMnemonic('O');
				this.btnImprimir.setText("F6 - Imprimir");
				// Imprimir calls ok(false), the same as F6 and EventoF6.
				this.btnImprimir.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnImprimirActionPerformed(e);
					}
				});

				// ---- jSeparator3 ----
				this.jSeparator3.setBackground(new Color(0xeeeeee));
				this.jSeparator3.setForeground(new Color(0xb7cee4));

				// ---- btnVisualizar ----
				this.btnVisualizar.setFont(new Font("Dialog", 0, 11));
				this.btnVisualizar.setMnemonic('O');
				this.btnVisualizar.setText("F7 - Visualizar");
				// Visualizar calls ok(true), the same as eventoF7; the flag is passed unchanged to
				// both report constructors.
				this.btnVisualizar.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnVisualizarActionPerformed(e);
					}
				});

				GroupLayout jPanel4Layout = new GroupLayout(this.jPanel4);
				this.jPanel4.setLayout(jPanel4Layout);
				// The leading container gap (minimum 123) takes up any extra width, so the three
				// buttons stay right-aligned under a full-width separator.
				jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(
						GroupLayout.TRAILING,
						jPanel4Layout.createSequentialGroup().addContainerGap(123, Short.MAX_VALUE).add(this.btnImprimir).addPreferredGap(LayoutStyle.RELATED)
								.add(this.btnVisualizar).addPreferredGap(LayoutStyle.RELATED).add(this.btnCancelar).addContainerGap()).add(
						this.jSeparator3, GroupLayout.DEFAULT_SIZE, 436, Short.MAX_VALUE));
				jPanel4Layout.setVerticalGroup(jPanel4Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(GroupLayout.TRAILING,
								jPanel4Layout
										.createSequentialGroup()
										.add(this.jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(jPanel4Layout
												.createParallelGroup(GroupLayout.BASELINE)
												.add(this.btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
												.add(this.btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
												.add(this.btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addContainerGap()));
			}
			this.jPanel2.add(this.jPanel4, BorderLayout.CENTER);
		}
		// The button bar takes the bottom edge, and pnlCorpo fills what remains.
		getContentPane().add(this.jPanel2, BorderLayout.SOUTH);

		// ======== pnlCorpo ========
		{
			this.pnlCorpo.setBackground(new Color(0xffffff));

			// ---- jSeparator1 ----
			this.jSeparator1.setBackground(new Color(0xeff3e7));
			this.jSeparator1.setForeground(new Color(0xb7cee4));

			// ---- jLabel3 ----
			this.jLabel3.setFont(new Font("Dialog", 0, 11));

			// ---- txtCodOf ----
			this.txtCodOf.setDecimalFormat("");
			this.txtCodOf.setFont(new Font("Dialog", 1, 11));
			// ok() appends this field's text to the SQL as the ID_COMPRA value, and an empty field
			// drops that filter so that every order of the exercício matches.
			this.txtCodOf.setIntegerOnly(true);
			this.txtCodOf.setName("ID_FORNECEDOR");
			this.txtCodOf.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					txtCodOfActionPerformed(e);
				}
			});
			this.txtCodOf.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					txtCodOfFocusLost(e);
				}
			});
			this.txtCodOf.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					txtCodOfKeyReleased(e);
				}
			});

			// ---- jLabel4 ----
			this.jLabel4.setFont(new Font("Dialog", 1, 11));
			this.jLabel4.setText("N.\u00ba da OF:");

			// ---- jLabel5 ----
			this.jLabel5.setFont(new Font("Dialog", 1, 11));
			this.jLabel5.setText("Exerc\u00edcio:");

			// ======== jScrollPane1 ========
			{

				// ---- jtadescricao ----
				this.jtadescricao.setColumns(20);
				this.jtadescricao.setRows(5);
				// The 20-column by 5-row size only sets the preferred viewport size. The typed
				// text is read in ok() and sent only to RptNotificacao.
				this.jScrollPane1.setViewportView(this.jtadescricao);
			}

			// ---- jLabel8 ----
			this.jLabel8.setFont(new Font("Dialog", 1, 11));
			this.jLabel8.setText("Mensagem ao Fornecedor");

			GroupLayout pnlCorpoLayout = new GroupLayout(this.pnlCorpo);
			this.pnlCorpo.setLayout(pnlCorpoLayout);
			// The exercício spinner and the order-number field share one row, each 68 wide. The
			// message label and the 385-wide text area sit under a second separator.
			pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(this.jSeparator1).add(
					pnlCorpoLayout
							.createSequentialGroup()
							.add(pnlCorpoLayout
									.createParallelGroup(GroupLayout.LEADING)
									.add(pnlCorpoLayout
											.createSequentialGroup()
											.addContainerGap()
											.add(this.jLabel5)
											.addPreferredGap(LayoutStyle.RELATED)
											.add(this.spiExercicio, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
											.add(18, 18, 18)
											.add(this.jLabel4)
											.addPreferredGap(LayoutStyle.RELATED)
											.add(this.txtCodOf, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
											.add(0, 0, Short.MAX_VALUE))
									.add(GroupLayout.TRAILING,
											pnlCorpoLayout
													.createSequentialGroup()
													.add(pnlCorpoLayout
															.createParallelGroup(GroupLayout.LEADING)
															.add(this.jSeparator9)
															.add(pnlCorpoLayout
																	.createSequentialGroup()
																	.addContainerGap()
																	.add(pnlCorpoLayout
																			.createParallelGroup(GroupLayout.LEADING)
																			.add(this.jLabel8)
																			.add(pnlCorpoLayout
																					.createSequentialGroup()
																					.add(9, 9, 9)
																					.add(this.jScrollPane1, GroupLayout.PREFERRED_SIZE, 385,
																							GroupLayout.PREFERRED_SIZE))).add(12, 12, 12))).addPreferredGap(
													LayoutStyle.RELATED).add(this.jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)))
							.addContainerGap()));
			// jLabel3 has no text and is positioned by a fixed 121 gap below the top separator,
			// independently of the form rows. The bottom gap of at least 18 lets the body grow
			// vertically.
			pnlCorpoLayout
					.setVerticalGroup(pnlCorpoLayout
							.createParallelGroup(GroupLayout.LEADING)
							.add(pnlCorpoLayout
									.createSequentialGroup()
									.add(this.jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.add(pnlCorpoLayout
											.createParallelGroup(GroupLayout.LEADING)
											.add(pnlCorpoLayout.createSequentialGroup().add(121, 121, 121).add(this.jLabel3))
											.add(pnlCorpoLayout
													.createSequentialGroup()
													.addPreferredGap(LayoutStyle.UNRELATED)
													.add(pnlCorpoLayout
															.createParallelGroup(GroupLayout.BASELINE)
															.add(this.spiExercicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE)
															.add(this.jLabel5, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
															.add(this.txtCodOf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																	GroupLayout.PREFERRED_SIZE)
															.add(this.jLabel4, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
													.add(13, 13, 13)
													.add(this.jSeparator9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
															GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.jLabel8)
													.addPreferredGap(LayoutStyle.RELATED).add(this.jScrollPane1, GroupLayout.PREFERRED_SIZE,
															GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
									.addContainerGap(18, Short.MAX_VALUE)));
		}
		getContentPane().add(this.pnlCorpo, BorderLayout.CENTER);
		// Sizes the window only after all three panels have been added, so the preferred sizes set
		// above take effect.
		pack();
	}

	private void txtCodOfActionPerformed(ActionEvent e) {
	}

	private void txtCodOfKeyReleased(KeyEvent e) {
	}

	private void txtCodOfFocusLost(FocusEvent e) {
	}

	/**
	 * The true flag marks the preview path, as opposed to the print path.
	 */
	private void btnVisualizarActionPerformed(ActionEvent e) {
		ok(true);
	}

	private void btnCancelarActionPerformed(ActionEvent e) {
		fechar();
	}

	private void btnImprimirActionPerformed(ActionEvent e) {
		ok(false);
	}

	/**
	 * These three methods repeat the button actions, so the function key and its button always
	 * give the same result.
	 */
	protected void eventoF5() {
		fechar();
	}

	protected void eventoF6() {
		ok(false);
	}

	protected void eventoF7() {
		ok(true);
	}

	/**
	 * F3, F4 and F12 are bound to this and to the other empty actions, so those keys are captured
	 * on the panel and do nothing.
	 */
	private class EventoF3 extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
		}
	}

	private class EventoF4 extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
		}
	}

	private class EventoF5 extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			fechar();
		}
	}

	private class EventoF6 extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			ok(false);
		}
	}

	private class EventoF12 extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
		}
	}

	/**
	 * Makes ENTER move focus to the next component, except when the focused component's class is
	 * exactly JButton. The exact-class check means subclasses of JButton still pass focus on.
	 */
	private class EventoENTER extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			Component c = getFocusOwner();
			if (c.getClass() != JButton.class)
				c.transferFocus();
		}
	}

	/**
	 * Each action has a single instance, reused as the ActionMap value in configurarAtalhos().
	 */
	private EventoF3 evF3 = new EventoF3();
	private EventoF4 evF4 = new EventoF4();
	private EventoF5 evF5 = new EventoF5();
	private EventoF6 evF6 = new EventoF6();
	private EventoF12 evF12 = new EventoF12();
	private EventoENTER evENTER = new EventoENTER();
	private String tipo;
	private String anula;
	private String titulo;

	/**
	 * Input map condition 2 is JComponent.WHEN_IN_FOCUSED_WINDOW, so these keys fire while any
	 * component inside the dialog has focus. Each KeyStroke is mapped to a string key, and that
	 * same key is then bound in the ActionMap to the shared action instance. F7 is not bound here.
	 */
	private void configurarAtalhos() {
		this.pnlCorpo.getInputMap(2).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
		this.pnlCorpo.getActionMap().put("F3", this.evF3);
		this.pnlCorpo.getInputMap(2).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
		this.pnlCorpo.getActionMap().put("F4", this.evF4);
		// F5 - cancelar
		this.pnlCorpo.getInputMap(2).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
		this.pnlCorpo.getActionMap().put("F5", this.evF5);
		// F6 - ok
		this.pnlCorpo.getInputMap(2).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
		this.pnlCorpo.getActionMap().put("F6", this.evF6);
		this.pnlCorpo.getInputMap(2).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
		this.pnlCorpo.getActionMap().put("F12", this.evF12);
		// ENTER pula o campo
		this.pnlCorpo.getInputMap(2).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
		this.pnlCorpo.getActionMap().put("ENTER", this.evENTER);
	}

	private boolean grupo_encontrado = false;
	private boolean fornecedor_encontrado = false;
	/**
	 * The Acesso constructor sets this field. ok() needs it for the annulment query and passes it
	 * to both reports.
	 */
	private Acesso acesso;
	private int n_tent = 0;

	/**
	 * Only calls the superclass: no components are built, no keys are bound and acesso stays null.
	 */
	public DlgOfPendente(Frame parent, boolean modal) {
		super(parent, modal);
	}

	/**
	 * The order matters. initComponents() must create labTitulo, spiExercicio and pnlCorpo before
	 * configurarAtalhos() and the setters below use them.
	 */
	public DlgOfPendente(Acesso acesso, String titulo) {
		this(null, true);
		initComponents();
		configurarAtalhos();
		this.acesso = acesso;
		this.tipo = tipo;
		this.labTitulo.setText(titulo);
		// The spinner starts at the global exercício, and ok() reads it back to filter
		// C.ID_EXERCICIO and to pass the report year.
		this.spiExercicio.setValue(Global.exercicio);
		this.txtCodOf.requestFocus();
	}

	/**
	 * dispose() releases the dialog window. The close box does the same through
	 * setDefaultCloseOperation(2), which is DISPOSE_ON_CLOSE.
	 */
	private void fechar() {
		dispose();
	}

	/**
	 * Shared by Imprimir and Visualizar; visualizar only selects how the reports are shown. The
	 * method builds the filter, checks the item total, then runs both reports and closes the
	 * dialog. When the total is zero it only alerts, and the dialog stays open.
	 */
	private void ok(Boolean visualizar) {

		// The base filter keeps non-deleted orders of the current órgão and the spinner's
		// exercício. The órgão id is quoted through Util.quotarStr, and the spinner value is
		// concatenated as is.
		String where = " WHERE C.EXCLUIDA = 'N'" + " AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
				+ " AND C.ID_EXERCICIO = " + this.spiExercicio.getValue();
		String cmd = "";
		// The order-number filter is optional. With the field empty, both queries cover every
		// order of the exercício.
		if (this.txtCodOf.getText().length() > 0) {
			cmd = " AND C.ID_COMPRA = " + this.txtCodOf.getText();
		}
		String ord = "";
		String group = "";
		String sql = "";
		// Returns one row per order item. LEFT JOINs keep the row when the material, supplier,
		// parent unit, RCMS or destination is missing. DESCRICAO takes the material name when a
		// material row exists and otherwise the item's own description. INNER JOINs drop orders
		// that have no matching ficha, despesa, subelemento or unit.
		sql = " SELECT" + " C.ID_COMPRA, C.DATA, C.VENCIMENTO, C.ID_FICHA, C.TIPO_COMPRA, C.ID_MODALIDADE, D.ID_DESPESA, D.NOME, S.ID_DESPESA, S.NOME, " +
				" F.ID_FORNECEDOR, F.NOME, F.ENDERECO, F.BAIRRO, F.CIDADE, F.ESTADO, F.CPF_CNPJ," +
				" U.ID_UNIDADE, U.NOME, E.ID_UNIDADE, E.NOME, " +
				" IC.QUANTIDADE, IC.UNIDADE, IC.ID_MATERIAL, case when M.ID_MATERIAL is null then IC.DESCRICAO else M.NOME end as DESCRICAO, IC.VL_UNITARIO, IC.VALOR,"
				+ " F.ID_TIPO, C.VL_DESCONTO, C.OPERADOR, C.ID_RCMS, C.ID_PROCESSO, C.ID_LICITACAO, "
				+ " C.VL_IPI, F.NUMERO, F.CEP, F.FONE_DDD, F.FONE, DE.NOME, R.OBSERVACAO "
				+

				" FROM COMPRA C " +
				" INNER JOIN COMPRA_ITEM IC ON IC.ID_COMPRA = C.ID_COMPRA AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO " + " LEFT JOIN ESTOQUE_MATERIAL M ON IC.ID_MATERIAL = M.ID_MATERIAL " + " INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO " + " INNER JOIN CONTABIL_DESPESA D ON " + " D.ID_REGDESPESA = FH.ID_REGDESPESA "
				+ " INNER JOIN CONTABIL_DESPESA S ON " + " S.ID_REGDESPESA = C.ID_SUBELEMENTO " + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO " +

				" INNER JOIN CONTABIL_UNIDADE E ON " + " E.ID_UNIDADE = FH.ID_UNIDADE AND E.ID_EXERCICIO = FH.ID_EXERCICIO " + " LEFT JOIN CONTABIL_UNIDADE U ON " + " U.ID_UNIDADE = E.ID_PARENTE AND U.ID_EXERCICIO = E.ID_EXERCICIO " + " LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO " + " LEFT JOIN ESTOQUE_DESTINO DE ON DE.ID_DESTINO = R.ID_DESTINO "
		;
		group = " ";
		// Sorting by C.ID_COMPRA first keeps each order's items on consecutive rows, and within an
		// order they appear by item description.
		ord = " ORDER BY C.ID_COMPRA, IC.DESCRICAO ";
		String usuario = "";

		String rodape = "";
		// Prints the exact report query to standard output.
		System.out.println(sql + where + cmd + group + ord);
		// Soma dos itens: total zero indica ordem de fornecimento anulada
		String sql_anulado = "SELECT SUM(IC.VALOR) FROM COMPRA C " + " INNER JOIN COMPRA_ITEM IC ON IC.ID_COMPRA = C.ID_COMPRA AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO ";

		EddyDataSource.Query qry_anulado = acesso.newQuery(sql_anulado + where + cmd);
		// If the query returns no row, nothing happens and the dialog stays open.
		if (qry_anulado.next()) {
			// The check compares the summed item values against zero. For example, an order with
			// items 100.00 and 50.00 sums to 150.00 and goes to the reports, while an order whose
			// items all total 0 shows the alert instead.
			if (qry_anulado.getDouble(1) == 0) {
				Util.mensagemAlerta("Está Ordem de Fornecimento foi anulada!");
			} else {
				// Both reports receive the identical SQL string and the exercício converted by
				// Util.extrairInteiro. usuario and rodape are passed as empty strings.
				RptOfPendente rpt = new RptOfPendente(acesso, visualizar, sql + where + cmd + group + ord, Util.extrairInteiro(this.spiExercicio.getValue()), Global.Orgao.id, usuario, rodape, this);
				rpt.exibirRelatorio();
				// The notification report also receives the supplier message typed in
				// jtadescricao.
				RptNotificacao rpt1 = new RptNotificacao(acesso, visualizar, sql + where + cmd + group + ord, Util.extrairInteiro(this.spiExercicio.getValue()), Global.Orgao.id, usuario, rodape, this.jtadescricao.getText(), this);
				rpt1.exibirRelatorio();
				// The dialog closes only after both reports have been shown.
				fechar();
			}

		}
	}
}
