/*
 * Whether a model is still waiting for objects or is ready.
 */
package torn.omea.gui.models;

public enum ObjectTransferState {
    WAITING, READY
}
