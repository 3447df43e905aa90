/*
 * Shows a modal date-entry dialog centred on screen, prefilled with the latest COMPRA date for the
 * exercise and organ held in Global, and hands the typed text to a Callback only when its year
 * matches Global.exercicio. The constructor builds and packs the components before setting the
 * message, loading the date and computing the position, so the window size used for centring is
 * already known. A mismatching year shows an alert and keeps the dialog open; a match calls the
 * callback and then disposes the dialog.
 */
package compra;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgData extends JDialog {
	
	private Callback callback;
	private Acesso acesso;
	
	/**
	 * Receives the text of the masked date field exactly as typed, not a parsed date.
	 */
	public abstract static class Callback {
		public abstract void acao(String data);
	}

	public DlgData(Acesso acesso,String mensagem,Callback callback) {
		// Modal with no owner frame, so while shown it blocks input to the application's other
		// windows.
		super((JFrame)null,true);
		this.callback = callback;
		this.acesso   = acesso;
		initComponents();
		this.labMsg.setText(mensagem);
		ultimaData();
		Dimension dimension = this.getToolkit().getScreenSize();
		// subtrai o tamanho da janela do tamanho da tela, dividindo o resultado por dois
		int x = (int)(dimension.getWidth() - this.getSize().getWidth()) / 2;
		int y = (int)(dimension.getHeight() - this.getSize().getHeight()) / 2;
		this.setLocation(x, y);
	}
	
	/**
	 * MAX without GROUP BY returns exactly one row, so the first row is read without a size check;
	 * with no matching purchases that value is null and what the field shows depends on
	 * Util.parseSqlToBrDate.
	 */
	private void ultimaData(){
		String sql = "SELECT MAX(C.DATA) " +
		 "FROM COMPRA C\n"+
		 "WHERE C.ID_EXERCICIO = "+Global.exercicio+
		 " AND C.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
		System.out.println(sql);
		Vector v = acesso.getMatrizPura(sql);
		Object[] lin = (Object[])v.get(0);		
		this.txtData.setText(Util.parseSqlToBrDate(lin[0]));
	}
	
	private void initComponents() {
        this.jLabel16 = new JLabel();
        this.txtData = new EddyFormattedTextField();
        this.labMsg = new JLabel();
        this.jButton1 = new JButton();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Data");
        this.jLabel16.setFont(new Font("Dialog", 1, 11));
        this.jLabel16.setForeground(new Color(0, 51, 255));
        this.jLabel16.setText("Data:");

        this.txtData.setBackground(new Color(250, 250, 250));
        this.txtData.setForeground(new Color(0, 51, 255));
        this.txtData.setFont(new Font("Dialog", 1, 11));
        this.txtData.setMask("##/##/####");
        this.txtData.setName("DATA");

        this.labMsg.setFont(new Font("Dialog", 0, 11));
        this.labMsg.setText("Mensagem");

        this.jButton1.setFont(new Font("Dialog", 0, 11));
        this.jButton1.setMnemonic('O');
        this.jButton1.setText("Ok");
        this.jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING).add(this.labMsg, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE).add(layout.createSequentialGroup().add(this.jLabel16).addPreferredGap(LayoutStyle.RELATED).add(this.txtData, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)).add(GroupLayout.TRAILING, this.jButton1, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(this.labMsg).add(19, 19, 19).add(layout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel16).add(this.txtData, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED, 24, Short.MAX_VALUE).add(this.jButton1).addContainerGap()));
        pack();
    }

	/**
	 * Compares the year of the typed date, converted through Util.extrairInteiro, with
	 * Global.exercicio; on mismatch it returns early, so the callback is not called and the dialog
	 * stays open for correction.
	 */
	private void jButton1ActionPerformed(ActionEvent evt) {
		int ano = Util.extrairInteiro(
				Util.getAno(
						Util.parseBrStrToDate(txtData.getText())
				)
		);
		if(Global.exercicio != ano){
			Util.mensagemAlerta(
				"A data da O.F. não pode diferente do exercício corrente!"
			);
			return;
		}
		// The raw field text is passed on, and the dialog is closed only after the callback
		// returns.
		callback.acao(txtData.getText());
		dispose();
	}
	
    private javax.swing.JLabel labMsg;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel16;
    private componente.EddyFormattedTextField txtData;
}
