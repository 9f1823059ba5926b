/*
 * Runs a process that waits on a latch, with stopProcess overridden to release that latch. Checks
 * that the wait dialog appears after the delay, shows the configured button, and closes once the
 * button has ended the process.
 */
package torn.util.process;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ProcessMonitorTest {
    /**
     * Polls every 20 ms, up to 500 times, for a showing dialog titled Wait. It returns once that
     * dialog's presence matches the wanted state, or fails after about ten seconds.
     */
    private static JDialog waitDialog(boolean showing) throws Exception {
        for (int i = 0; i < 500; i++) {
            JDialog found = null;
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog && "Wait".equals(((JDialog) window).getTitle()))
                    found = (JDialog) window;
            }
            if ((found != null) == showing)
                return found;
            Thread.sleep(20);
        }
        throw new AssertionError("Timed out");
    }

    private static JButton button(Component component) {
        if (component instanceof JButton)
            return (JButton) component;
        // A depth-first search that returns the first JButton found in the component tree.
        for (Component child : ((Container) component).getComponents()) {
            if (child instanceof Container && button(child) != null)
                return button(child);
        }
        return null;
    }

    @Test
    public void waitDialogShowsWhileTheProcessRunsAndItsButtonStopsIt() throws Exception {
        final CountDownLatch stopped = new CountDownLatch(1);
        final ProcessMonitor monitor = new ProcessMonitor(50, () -> {
            try {
                // The process only waits on the latch and ends on countDown or after 10 seconds.
                stopped.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
        }) {
            protected void stopProcess(Thread processThread) {
                stopped.countDown();
            }
        };
        monitor.setWaitDialogTitle("Wait");
        monitor.setWaitDialogStopButtonText("Stop");
        SwingUtilities.invokeAndWait(monitor::start);
        JButton stop = button(waitDialog(true));
        assertEquals("Stop", stop.getText());
        // The click is posted to the event thread, where the modal dialog's loop handles it and
        // the override counts the latch down.
        SwingUtilities.invokeLater(stop::doClick);
        assertTrue(stopped.await(5, TimeUnit.SECONDS));
        // The process then ends, and its end step disposes the dialog, which this call waits for.
        waitDialog(false);
    }
}
