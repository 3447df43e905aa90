/*
 * Runs Main.main while the licence check refuses, catching System.exit so the test can read the
 * exit status and the message shown.
 */
package compra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.security.Permission;
import org.junit.Test;

public class MainTeste extends BaseTeste {

    /** The licence check refuses, the program says so and ends. */
    @Test
    @SuppressWarnings("removal")
    public void licencaRecusadaEncerra() throws Exception {
        // The value -1 shows that checkExit never ran.
        final int[] status = {-1};
        SecurityManager anterior = System.getSecurityManager();
        // The manager allows every permission but turns exit into an exception, which keeps the
        // test JVM alive. The previous manager is put back in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int s) {
                status[0] = s;
                throw new SecurityException("exit");
            }
        });
        try {
            Main.main(new String[0]);
        } catch (SecurityException ex) {
            // System.exit was called
        } finally {
            System.setSecurityManager(anterior);
        }
        assertEquals(0, status[0]);
        assertTrue(mensagens.get(0).startsWith("Falha no registro do sistema"));
    }
}
