/* Stand-in for the maker's library class eddydata.modelo.Splash: a window showing an image for a while, then a callback. */
package eddydata.modelo;

import componente.Callback;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.Timer;

public class Splash extends javax.swing.JWindow {

    private final Timer temporizador;

    /** imagem: classpath resource; once shown, it closes after milissegundos and runs aposExibir on the Swing thread. */
    public Splash(String imagem, int milissegundos, final componente.Callback aposExibir) {
        URL url = Splash.class.getResource(imagem);
        JLabel lbl = url == null ? new JLabel() : new JLabel(new ImageIcon(url));
        getContentPane().add(lbl);
        pack();
        setLocationRelativeTo(null);

        temporizador = new Timer(milissegundos, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
                if (aposExibir != null) {
                    aposExibir.acao();
                }
            }
        });
        temporizador.setRepeats(false);
    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
        if (b && !temporizador.isRunning()) {
            temporizador.start();
        }
    }
}
