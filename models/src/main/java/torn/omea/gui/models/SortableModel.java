/*
 * Takes a function and a comparator to sort its objects by.
 */
package torn.omea.gui.models;

import java.util.Comparator;

public interface SortableModel {
    public void sortUsingModels(ObjectFunctionModel sortBy, Comparator sortMethod);
}
