package palio.application.util;

import torn.gui.form.Form;
import torn.omea.framework.core.OmeaObject;

/** Copies between the form's fields and the object's attributes of the same names. */
public class DataTransfer {
    public static void exportDataToObject(OmeaObject object, Form form) {
        // Only the form's keys are copied; attributes with no field of that name are left as they
        // are.
        for (String key : form.getFieldKeys()) {
            object.setAttribute(key, form.getField(key));
        }
    }

    public static void importDataFromObject(Form form, OmeaObject object) {
        for (String key : form.getFieldKeys()) {
            form.setField(key, object.getAttribute(key));
        }
    }
}
