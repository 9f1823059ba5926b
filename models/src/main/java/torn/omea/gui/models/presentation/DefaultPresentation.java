/*
 * Builds a presentation from seven independently settable functions, one per attribute: icon,
 * title, flag, info, hint, color and style. Each getter evaluates its function for the object, or
 * yields null while that function is unset. Every installed function is watched for changes and
 * folded into this model's transfer state. Its change events go through one shared listener that
 * keeps only objects in this presentation's space and re-fires them to this model's listeners.
 * Callers can also fire changes directly through the public fire methods.
 */
package torn.omea.gui.models.presentation;

import java.awt.Color;

import javax.swing.Icon;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ObjectChangesSupport;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectTransferSupport;
import torn.omea.gui.models.ResultUnavailableException;

public class DefaultPresentation<O> extends ObjectTransferSupport implements ObjectContentModel<O> {
    /**
     * Fixed at construction. Here it only filters incoming change events; it does not check the
     * objects passed to the getters.
     */
    private final ObjectSpace space;

    /**
     * Stored with the exact type O, although the setters accept functions of any supertype of O. A
     * function on a supertype can take any O, so the narrowing is only static.
     */
    private ObjectFunctionModel<O, Icon> icon;
    private ObjectFunctionModel<O, String> title;
    private ObjectFunctionModel<O, Icon> flag;
    private ObjectFunctionModel<O, String> info;
    private ObjectFunctionModel<O, String> hint;
    private ObjectFunctionModel<O, Color> color;
    private ObjectFunctionModel<O, Integer> style;

    public DefaultPresentation(ObjectSpace space) {
        this.space = space;
    }

    public ObjectSpace getSpace() {
        return space;
    }

    /**
     * The previous function is detached from both change events and transfer tracking before the
     * new one is attached, so a replaced function no longer drives this model. Passing the same
     * function again detaches it and then re-attaches it.
     */
    public void setIcon(ObjectFunctionModel<? super O, Icon> function) {
        if (icon != null) {
            icon.removeObjectChangesListener(sharedChangesListener);
            dropAnotherTransfers(icon);
        }
        this.icon = (ObjectFunctionModel<O, Icon>) function;
        function.addObjectChangesListener(sharedChangesListener);
        useAnotherTransfers(function);
    }

    /**
     * Follows the same detach-then-attach sequence as setIcon, for the title function.
     */
    public void setTitle(ObjectFunctionModel<? super O, String> function) {
        if (title != null) {
            title.removeObjectChangesListener(sharedChangesListener);
            dropAnotherTransfers(title);
        }
        this.title = (ObjectFunctionModel<O, String>) function;
        function.addObjectChangesListener(sharedChangesListener);
        useAnotherTransfers(function);
    }

    public void setFlag(ObjectFunctionModel<? super O, Icon> function) {
        if (flag != null) {
            flag.removeObjectChangesListener(sharedChangesListener);
            dropAnotherTransfers(flag);
        }
        this.flag = (ObjectFunctionModel<O, Icon>) function;
        function.addObjectChangesListener(sharedChangesListener);
        useAnotherTransfers(function);
    }

    public void setInfo(ObjectFunctionModel<? super O, String> function) {
        if (info != null) {
            info.removeObjectChangesListener(sharedChangesListener);
            dropAnotherTransfers(info);
        }
        this.info = (ObjectFunctionModel<O, String>) function;
        function.addObjectChangesListener(sharedChangesListener);
        useAnotherTransfers(function);
    }

    public void setHint(ObjectFunctionModel<? super O, String> function) {
        if (hint != null) {
            hint.removeObjectChangesListener(sharedChangesListener);
            dropAnotherTransfers(hint);
        }
        this.hint = (ObjectFunctionModel<O, String>) function;
        function.addObjectChangesListener(sharedChangesListener);
        useAnotherTransfers(function);
    }

    public void setColor(ObjectFunctionModel<? super O, Color> function) {
        if (color != null) {
            color.removeObjectChangesListener(sharedChangesListener);
            dropAnotherTransfers(color);
        }
        this.color = (ObjectFunctionModel<O, Color>) function;
        function.addObjectChangesListener(sharedChangesListener);
        useAnotherTransfers(function);
    }

    public void setStyle(ObjectFunctionModel<? super O, Integer> function) {
        if (style != null) {
            style.removeObjectChangesListener(sharedChangesListener);
            dropAnotherTransfers(style);
        }
        this.style = (ObjectFunctionModel<O, Integer>) function;
        function.addObjectChangesListener(sharedChangesListener);
        useAnotherTransfers(function);
    }

    /**
     * Evaluates the icon function for the object. A ResultUnavailableException from the function
     * propagates unchanged, while an unset function gives null rather than an exception.
     */
    public Icon getIcon(O object) throws ResultUnavailableException {
        return icon != null ? icon.getResult(object) : null;
    }

    public String getTitle(O object) throws ResultUnavailableException {
        return title != null ? title.getResult(object) : null;
    }

    public Icon getFlag(O object) throws ResultUnavailableException {
        return flag != null ? flag.getResult(object) : null;
    }

    public String getInfo(O object) throws ResultUnavailableException {
        return info != null ? info.getResult(object) : null;
    }

    public String getHint(O object) throws ResultUnavailableException {
        return hint != null ? hint.getResult(object) : null;
    }

    public Color getColor(O object) throws ResultUnavailableException {
        return color != null ? color.getResult(object) : null;
    }

    public Integer getStyle(O object) throws ResultUnavailableException {
        return style != null ? style.getResult(object) : null;
    }

    private final ObjectChangesSupport<O> changesSupport = new ObjectChangesSupport<O>();

    /**
     * Registered on every function with type Object so that functions typed on any supertype of O
     * can accept it. The space check discards objects outside this presentation before they are
     * cast to O. A full refresh passes through without any check.
     */
    private final ObjectChangesListener<Object> sharedChangesListener = new ObjectChangesListener<Object>() {
        public void objectChanged(Object object) {
            if (space.isValid(object)) {
                fireObjectChanged((O) object);
            }
        }

        public void allObjectsChanged() {
            fireAllObjectsChanged();
        }
    };

    /**
     * Public so that code outside the functions can announce a change as well. The shared listener
     * also uses this method, so both kinds of event reach listeners by the same path.
     */
    public void fireObjectChanged(O object) {
        changesSupport.fireObjectChanged(object);
    }

    public void fireAllObjectsChanged() {
        changesSupport.fireAllObjectsChanged();
    }

    public void addObjectChangesListener(ObjectChangesListener<? super O> listener) {
        changesSupport.addObjectChangesListener(listener);
    }

    public void removeObjectChangesListener(ObjectChangesListener<? super O> listener) {
        changesSupport.removeObjectChangesListener(listener);
    }
}
