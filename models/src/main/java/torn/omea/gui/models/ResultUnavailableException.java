/*
 * A checked exception meaning a function has no result for an object.
 */
package torn.omea.gui.models;

public class ResultUnavailableException extends Exception {
}
