/*
 * Coordinates a worker thread that runs the process, a one-shot Swing Timer that opens the dialog
 * after the delay, and an end step posted to the event thread. The end step stops the timer and
 * closes any open dialog. The title, text, parent and button text are read only when the dialog
 * opens.
 */
package torn.util.process;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Runs a process in its own thread; when it still runs after the delay, a wait dialog shows
 * until it ends, and its stop button asks the process to stop.
 */
public class ProcessMonitor {
    private final int delay;
    private final Runnable process;
    private String title;
    private String text;
    private String stopButtonText;
    private Component parent;
    private JDialog dialog;
    /**
     * Both this field and dialog are touched only on the event thread, by the timer action and by
     * the end step.
     */
    private boolean finished;

    public ProcessMonitor(int delay, Runnable process) {
        this.delay = delay;
        this.process = process;
    }

    public void setWaitDialogTitle(String title) {
        this.title = title;
    }

    public void setWaitDialogText(String text) {
        this.text = text;
    }

    public void setWaitDialogParent(Component parent) {
        this.parent = parent;
    }

    public void setWaitDialogStopButtonText(String stopButtonText) {
        this.stopButtonText = stopButtonText;
    }

    /**
     * The default interrupts the thread, which only stops a process that reacts to interruption.
     * Subclasses can stop it another way.
     */
    protected void stopProcess(Thread processThread) {
        processThread.interrupt();
    }

    public void start() {
        final Timer timer = new Timer(delay, null);
        final Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    process.run();
                } finally {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            finished = true;
                            timer.stop();
                            if (dialog != null)
                                dialog.dispose();
                        }
                    });
                }
            }
        });
        timer.addActionListener(e -> showWaitDialog(thread));
        timer.setRepeats(false);
        timer.start();
        thread.start();
    }

    private void showWaitDialog(Thread thread) {
        // The timer's event can already be queued when the end step runs. This check keeps a
        // dialog from opening after the process has ended.
        if (finished)
            return;
        JOptionPane pane = new JOptionPane(text, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null,
                new Object[] { stopButtonText });
        dialog = pane.createDialog(parent, title);
        // The option-pane dialog is modal, so this call returns only when the dialog closes,
        // either by the button or by the end step's dispose running inside the modal loop.
        dialog.setVisible(true);
        // The comparison is by identity: a button press makes the value the very string given as
        // the only option. After a dispose the value is something else, and the process is left
        // alone.
        if (pane.getValue() == stopButtonText)
            stopProcess(thread);
    }
}
