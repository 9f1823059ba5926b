/*
 * Builds one function from several function models. It answers each object from the first model
 * whose parameter space holds it, listens to all the models and shares their transfers.
 */
package torn.omea.gui.functions;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.Spaces;

public class Functions {
    /** The function answering each object by the first function whose parameter space holds it. */
    public static ObjectFunctionModel compound(final ObjectFunctionModel... functions) {
        // Spaces are read once here, so the compound's parameter and result spaces are fixed when
        // it is made.
        final ObjectSpace[] parameters = new ObjectSpace[functions.length];
        final ObjectSpace[] results = new ObjectSpace[functions.length];
        for (int i = 0; i < functions.length; i++) {
            parameters[i] = functions[i].getParameterSpace();
            results[i] = functions[i].getResultSpace();
        }
        class Compound extends DynamicFunction implements ObjectChangesListener {
            public ObjectSpace getParameterSpace() {
                return Spaces.union(parameters);
            }

            public ObjectSpace getResultSpace() {
                return Spaces.union(results);
            }

            public Object getResult(Object object) throws ResultUnavailableException {
                for (ObjectFunctionModel function : functions) {
                    // The order of the arguments settles overlaps; for example, if both a and b
                    // accept an object, a's result is used.
                    if (function.getParameterSpace().isValid(object))
                        return function.getResult(object);
                }
                throw new ResultUnavailableException();
            }
        }
        Compound compound = new Compound();
        for (ObjectFunctionModel function : functions) {
            // Changes from each model reach the compound's listeners through the objectChanged and
            // allObjectsChanged it inherits from DynamicFunction, which also serve as its listener
            // methods.
            function.addObjectChangesListener(compound);
            compound.useAnotherTransfers(function);
        }
        return compound;
    }
}
