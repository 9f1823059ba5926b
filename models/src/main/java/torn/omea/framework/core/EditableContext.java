package torn.omea.framework.core;

/** A context whose objects are edited locally before they are committed. */
public interface EditableContext extends OmeaContext {
}
