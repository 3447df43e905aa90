/*
 * Builds a login panel with three combo boxes for exercise, organ and month. preencherCombos fills
 * them from the database and then preselects them from the saved properties of the Login2 instance
 * and from the server's current timestamp. preencherCombos must run before the getters return
 * anything useful, since initComponents leaves all three boxes empty. Each organ selection,
 * including the one made at the end of selecionarCombos, is pushed to the Login2 object via
 * setId_orgao. salvarPropriedades writes the current choices back so a later session can restore
 * them.
 */
package compra;

import componente.EddyConnection;
import componente.Propriedades;
import componente.Util;

import eddydata.modelo.Login2;
import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class CorpoLogin extends JPanel {

	private Login2 login;
	/**
	 * Value that Util.getAno derives from the server's CURRENT_TIMESTAMP; it stays 0 until
	 * preencherCombos runs with a non-null SGBD, and it is what the exercise combo is matched
	 * against rather than the stored ultimo_exercicio.
	 */
	private int idExercicioServidor;
	private javax.swing.JLabel lblExercicio;
	private javax.swing.JLabel lblMes;
	private javax.swing.JLabel lblOrgao;
	private javax.swing.JComboBox txtExercicio;
	private javax.swing.JComboBox txtMes;
	private javax.swing.JComboBox txtOrgao;
	
	/** Creates new form CorpoLogin */
	public CorpoLogin(Login2 login) {
		this.login = login;
		initComponents();
	}
	
	/**
	 * Restores selections after the combos are filled, so it must be called only after
	 * preencherCombos has added the items; the exercise comes from the server year while the organ
	 * and month come from the saved properties.
	 */
	private void selecionarCombos(){
		
		Propriedades p = login.getPropriedades();
		
		ModeloCadastro.selecionarItemCombo(
				txtExercicio,Util.extrairStr(this.idExercicioServidor));
		
		ModeloCadastro.selecionarItemCombo(
				txtOrgao,Util.extrairStr(p.getProperty("ultimo_orgao")));
		
		// The stored month is 1-based while combo indices are 0-based: ultimo_mes "3" gives index
		// 2, the third item. A missing or non-numeric value gives -1, which clears the month
		// selection so getMes then returns 0; a stored value above 12 gives an index JComboBox
		// rejects with IllegalArgumentException.
		int mes;
		try{
			mes = Integer.parseInt(p.getProperty("ultimo_mes"))-1;
		}catch(NumberFormatException ex){
			mes = -1;
		}
		txtMes.setSelectedIndex(mes);
		
		// Repassa o órgão selecionado para o login
		txtOrgaoActionPerformed(null);
	}
	
	/**
	 * Clears and refills all three combos in one pass, then restores the selections; any
	 * SQLException is rethrown unchecked, and in that case the month list is not filled and
	 * selecionarCombos is not reached.
	 */
	public void preencherCombos(EddyConnection transacao){
		
		this.txtExercicio.removeAllItems();
		this.txtOrgao.removeAllItems();
		this.txtMes.removeAllItems();
		
		try {
			
			String sql = "select "
					   + "ID_EXERCICIO "
					   + "from EXERCICIO "
					   + "order by 1";
			ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
			
			// Each exercise item keeps the id both as display text and as the value returned by
			// getExercicio.
			while(rs.next()){
				Valor v = new Valor();
				v.setAlias(rs.getString(1));
				v.setValor(rs.getInt(1));
				this.txtExercicio.addItem(v);
			}
			rs.getStatement().close();
			
			sql = "select "
				+ "ID_ORGAO, "
				+ "NOME "
				+ "from CONTABIL_ORGAO "
				+ "order by 1";
			rs = transacao.createEddyStatement().executeQuery( sql );
			
			// Organ items show the id passed through the ##.##.## mask followed by the name, but
			// keep the raw id string as the value, which is what getOrgao and setId_orgao receive.
			while(rs.next()){
				Valor v = new Valor();
				v.setAlias(
					Util.mascarar("##.##.##",rs.getString(1))+
					" - " + 
					rs.getString(2)
				);
				v.setValor(rs.getString(1));
				this.txtOrgao.addItem(v);
			}
			rs.getStatement().close();
			
			/*
			 * Obtém o ano do servidor; no SQL Server a consulta não usa RDB$DATABASE
			 * */
			if(transacao.getSgbd() != null){
				if(transacao.getSgbd().equals("sqlserver")){
					sql = "select CURRENT_TIMESTAMP";
				}else{
					sql = "select CURRENT_TIMESTAMP from RDB$DATABASE";
				}
				rs = transacao.createEddyStatement().executeQuery( sql );
				// Only the first row is read; its date column is what Util.getAno turns into the
				// server exercise.
				rs.next();
				this.idExercicioServidor = Util.getAno(rs.getDate(1));
			}
			
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
		
		// Months are added in order 1 to 12, so combo index i-1 holds month i, the mapping getMes
		// and selecionarCombos rely on.
		for (byte i = 1; i <= 12; i++) {
			this.txtMes.addItem(Util.getNomeMes(i));
		}
		
		this.selecionarCombos();
		
	}
	
	/**
	 * Returns null when nothing is selected, as with an empty combo; otherwise the value stored
	 * from ID_EXERCICIO.
	 */
	public Object getExercicio(){
		if(this.txtExercicio.getSelectedItem() == null)
			return null;
		return((Valor)this.txtExercicio.getSelectedItem()).getValor();
	}

	public Object getOrgao(){
		if(this.txtOrgao.getSelectedItem() == null)
			return null;
		return((Valor)this.txtOrgao.getSelectedItem()).getValor();
	}
	
	/**
	 * Returns the 1-based month; with no selection the index is -1 and the result is 0.
	 */
	public int getMes(){
		return(this.txtMes.getSelectedIndex()+1);
	}
	
	/**
	 * Stores the current exercise, organ and month as strings; a save failure is only printed, so
	 * the caller is not told the values were not persisted.
	 */
	public void salvarPropriedades(){
		Propriedades p = login.getPropriedades();
		p.setProperty("ultimo_exercicio",Util.extrairStr(getExercicio()));
		p.setProperty("ultimo_orgao",Util.extrairStr(getOrgao()));
		p.setProperty("ultimo_mes",Util.extrairStr(getMes()));
		try {p.salvar();
		}catch (FileNotFoundException ex) {
			ex.printStackTrace();
		}catch (IOException ex) {
			ex.printStackTrace();
		}	
	}	
	
	private void initComponents() {
		this.lblOrgao = new JLabel();
		this.txtOrgao = new JComboBox<Object>();
		this.lblExercicio = new JLabel();
		this.txtExercicio = new JComboBox<Object>();
		this.lblMes = new JLabel();
		this.txtMes = new JComboBox<Object>();

		setOpaque(false);

		this.lblOrgao.setFont(new Font("Dialog", 0, 11));
		this.lblOrgao.setText("Órgão:");

		this.txtOrgao.setFont(new Font("Dialog", 1, 11));
		this.txtOrgao.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				txtOrgaoActionPerformed(evt);
			}
		});

		this.lblExercicio.setFont(new Font("Dialog", 0, 11));
		this.lblExercicio.setText("Exercício:");

		this.txtExercicio.setFont(new Font("Dialog", 1, 11));

		this.lblMes.setFont(new Font("Dialog", 0, 11));
		this.lblMes.setText("Mês:");

		this.txtMes.setFont(new Font("Dialog", 1, 11));

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(
						GroupLayout.LEADING)
					.add(txtOrgao, 0, 246, Short.MAX_VALUE)
					.add(lblOrgao)
					.add(layout.createSequentialGroup()
						.add(layout.createParallelGroup(
							GroupLayout.LEADING)
							.add(txtExercicio, 0, 116, Short.MAX_VALUE)
							.add(lblExercicio)
						)
						.addPreferredGap(
							LayoutStyle.RELATED
						)
						.add(layout.createParallelGroup(
							GroupLayout.LEADING)
							.add(lblMes)
							.add(txtMes, 0, 118, Short.MAX_VALUE)
						)
					)
				)
				.addContainerGap()
			)
		);
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(lblOrgao)
				.addPreferredGap(
					LayoutStyle.RELATED
				)
				.add(txtOrgao, GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(
					LayoutStyle.RELATED
				)
				.add(layout.createParallelGroup(
						GroupLayout.BASELINE)
					.add(lblExercicio)
					.add(lblMes)
				)
				.addPreferredGap(
					LayoutStyle.RELATED
				)
				.add(layout.createParallelGroup(
						GroupLayout.BASELINE)
					.add(txtExercicio, GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(txtMes, GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				)
				.addContainerGap(
					 -1, Short.MAX_VALUE
				)
			)
		);
	}
	

	/**
	 * Shared by the combo listener and selecionarCombos, which passes null because the event is
	 * unused; the cast requires organ values to be strings, as set in preencherCombos.
	 */
	private void txtOrgaoActionPerformed(ActionEvent evt) {	
		login.setId_orgao((String) getOrgao());	
	}
}
