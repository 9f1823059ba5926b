/*
 * Base class for an element type, covering one pool together with the attribute that titles its
 * elements. It listens to the commits of the environment's shared local context and keeps live
 * models in step. The `all` set model gets insertions and removals, and every Value model still
 * reachable gets change notices. Values join a weakly held set when they are constructed, so once
 * their users drop them and they are collected, they stop receiving notices. The inner create and
 * edit actions build a form with one field, the title attribute.
 */
package solvitix.types.palio;

import java.awt.Component;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

import solvitix.gui.actions.CreateOmeaByFormAction;
import solvitix.gui.actions.EditOmeaByFormAction;
import solvitix.util.Language;

import palio.application.session.OmeaType;
import palio.application.util.BOLikeContext;
import palio.application.util.CommitListener;

import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.core.QueryResult;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.queries.Queries;
import torn.omea.gui.ObjectSpace;
import torn.omea.gui.functions.DynamicFunction;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.presentation.DefaultPresentation;
import torn.omea.gui.models.sets.AbstractObjectSetModel;
import torn.omea.gui.models.sets.ObjectSetModel;

/** A pool of the portal, with live models of its elements that follow each commit. */
public abstract class PalioType extends OmeaType implements CommitListener {
    private final PalioEnvironment env;
    private final OmeaPool pool;
    private final String titleAttribute;
    private final ObjectSpace space;
    private final All all = new All();
    /**
     * Weak keys let the set track Value models without keeping them alive.
     */
    private final Set<Value> values = Collections.newSetFromMap(new WeakHashMap<Value, Boolean>());

    protected PalioType(PalioEnvironment env, final OmeaPool pool, String titleAttribute) {
        this.env = env;
        this.pool = pool;
        this.titleAttribute = titleAttribute;
        // Accepts only ids whose pool is this very pool instance, so commits for other pools are
        // ignored.
        this.space = object -> object instanceof OmeaObjectId && ((OmeaObjectId) object).getPool() == pool;
        env.sharedLocalContext().addCommitListener(this);
    }

    public PalioEnvironment environment() {
        return env;
    }

    public OmeaPool pool() {
        return pool;
    }

    public String lang(String key) {
        // Keys are prefixed with the pool's id. For a pool id P and the key "code", the text key
        // is "P.code".
        return Language.getText(pool.getId() + "." + key);
    }

    public String lang(String key, Object argument) {
        return Language.getText(pool.getId() + "." + key, argument);
    }

    /** The ids of the pool's elements. */
    public ObjectSetModel<OmeaObjectId> all() {
        return all;
    }

    public ObjectFunctionModel<OmeaObjectId, OmeaObjectId> reference(String name) {
        // Reference and attribute models are the same kind of Value returning the raw stored value
        // under the name, and the cast only changes the declared result type.
        return (ObjectFunctionModel) new Value(name, false);
    }

    public ObjectFunctionModel<OmeaObjectId, String> attribute(String name) {
        return (ObjectFunctionModel) new Value(name, false);
    }

    /** The elements titled by the pool's title attribute, followed by their key when asked. */
    public DefaultPresentation<OmeaObjectId> createPresentation(boolean withKey) {
        DefaultPresentation<OmeaObjectId> presentation = new DefaultPresentation<OmeaObjectId>(space);
        presentation.setTitle((ObjectFunctionModel) new Value(titleAttribute, withKey));
        return presentation;
    }

    /**
     * Every type hears every commit, so ids from other pools are filtered out here.
     */
    public void objectCreated(OmeaObjectId id) {
        if (space.isValid(id))
            all.change(id, true);
    }

    /**
     * Each live Value gets the change for this pool's id.
     */
    public void objectChanged(OmeaObjectId id) {
        if (space.isValid(id)) {
            for (Value value : values) {
                value.objectChanged(id);
            }
        }
    }

    public void objectDeleted(OmeaObjectId id) {
        if (space.isValid(id))
            all.change(id, false);
    }

    private class All extends AbstractObjectSetModel<OmeaObjectId> {
        All() {
            super(object -> space.isValid(object));
        }

        /**
         * Loads the id of every element in the pool. A query failure is rethrown as an unchecked
         * IllegalStateException, since this method cannot throw checked exceptions.
         */
        protected Set<OmeaObjectId> createObjects() {
            HashSet<OmeaObjectId> ids = new HashSet<OmeaObjectId>();
            try {
                QueryResult result = context().select(Queries.all(pool));
                while (result.hasNext()) {
                    ids.add(result.next().getId());
                }
            } catch (OmeaException e) {
                throw new IllegalStateException(e);
            }
            return ids;
        }

        void change(OmeaObjectId id, boolean present) {
            // add and remove return false when the set already matches, so a duplicate creation or
            // a repeated deletion fires no event.
            if (present ? getObjects().add(id) : getObjects().remove(id)) {
                if (present)
                    fireObjectInserted(id);
                else
                    fireObjectRemoved(id);
            }
        }
    }

    /** An attribute or reference of the pool's elements, as stored on the server. */
    private class Value extends DynamicFunction<OmeaObjectId, Object> {
        private final String name;
        private final boolean withKey;

        Value(String name, boolean withKey) {
            this.name = name;
            this.withKey = withKey;
            values.add(this);
        }

        public ObjectSpace getParameterSpace() {
            return space;
        }

        public ObjectSpace getResultSpace() {
            return Spaces.anything;
        }

        /**
         * An element that is missing or fails to load yields ResultUnavailableException. Without
         * withKey, the stored value under the name is returned and may be null. With withKey, the
         * attribute is followed by the id, as in "home [1]".
         */
        public Object getResult(OmeaObjectId id) throws ResultUnavailableException {
            OmeaObject object;
            try {
                object = context().get(id, false);
            } catch (OmeaException e) {
                throw new ResultUnavailableException();
            }
            if (object == null)
                throw new ResultUnavailableException();
            return withKey ? object.getAttribute(name) + " [" + id + "]" : object.getValues().get(name);
        }
    }

    /** Creates an element of the pool under the type given by setParent(), from a form of its title. */
    public class CreateAction extends CreateOmeaByFormAction {
        private final String typeReference;
        /**
         * Stays null until setParent() is called, and the created element's type reference is then
         * set to null.
         */
        private OmeaObjectId parentType;

        protected CreateAction(Component parent, String typeReference) {
            super(PalioType.this, parent);
            this.typeReference = typeReference;
        }

        public void setParent(OmeaObjectId parentType) {
            this.parentType = parentType;
        }

        protected void createForm(StandardForm form) {
            // The field's key is the title attribute itself, and its label comes from the pool's
            // texts.
            form.addTextField(titleAttribute, lang(titleAttribute));
        }

        protected void performExtraAction(BOLikeContext context, OmeaObject object, StandardForm form) throws OmeaException {
            object.setReference(typeReference, parentType);
        }
    }

    /** Edits an element's title. */
    public class EditAction extends EditOmeaByFormAction {
        protected EditAction(Component parent) {
            super(PalioType.this, parent);
        }

        protected void createForm(StandardForm form) {
            form.addTextField(titleAttribute, lang(titleAttribute));
        }
    }
}
