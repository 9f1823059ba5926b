/*
 * Runs performProcess on a new thread while a ProgressMonitor shows progress. The subclass reports
 * progress and polls isCanceled from that thread, and the monitor is closed on the event thread
 * when the work ends, even if it throws.
 */
package palio.application.util;

import java.awt.Component;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

/** A process run in the background while a progress window shows its progress and lets the user cancel it. */
public abstract class MonitoredBackgroundProcess3 {
    private final ProgressMonitor monitor;

    public MonitoredBackgroundProcess3(String title, Component parent, String note, int min, int max) {
        monitor = new ProgressMonitor(parent, title, note, min, max);
        // Both delays are zero, so the window appears on the first progress report rather than
        // after the monitor's default wait.
        monitor.setMillisToDecideToPopup(0);
        monitor.setMillisToPopup(0);
    }

    public abstract void performProcess();

    public void start() {
        new Thread(() -> {
            try {
                performProcess();
            } finally {
                SwingUtilities.invokeLater(monitor::close);
            }
        }).start();
    }

    public boolean isCanceled() {
        return monitor.isCanceled();
    }

    public void setProgressAndNote(final int progress, final String note) {
        // Updates are posted to the event thread because the worker thread must not touch Swing
        // components.
        SwingUtilities.invokeLater(() -> {
            monitor.setNote(note);
            monitor.setProgress(progress);
        });
    }

    public void setMaximum(final int maximum) {
        SwingUtilities.invokeLater(() -> monitor.setMaximum(maximum));
    }
}
