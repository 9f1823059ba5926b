/*
 * Turns each action event into a call of a method, named by a string, on a target object. The
 * MethodInvocation is built once, and the event itself is not passed on.
 */
package torn.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import torn.dynamic.MethodInvocation;

public class GenericActionListener implements ActionListener {
    private final MethodInvocation invocation;

    public GenericActionListener(Object target, String method) {
        invocation = new MethodInvocation(target, method);
    }

    public void actionPerformed(ActionEvent e) {
        invocation.invoke();
    }
}
