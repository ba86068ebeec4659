/*
 * Round-trips one sample entity through each Dao in the GreenDaoManager session. Reflection finds
 * each Dao's entity class from its generic superclass, and each non-key field gets a value unique
 * to its column. The entity is then inserted, the identity cache is dropped, and the entity is
 * reloaded. Each field is compared and then queried by, so a column bound into the wrong field
 * fails with the entity and property named.
 */
package com.valmetor.gbpassenger.db.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.valmetor.gbpassenger.db.GreenDaoManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.List;

/** Every Dao of the app's session stores each column of its entity and reads it back in the right field. */
@RunWith(RobolectricTestRunner.class)
public class DaoRoundTripTest {

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        // getDeclaredField searches only the class itself, and throws NoSuchFieldException when a
        // property has no field of that name.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** A distinct value per column, so two columns swapped in bind/read show as a mismatch. */
    private static Object value(Property p) {
        // For example, property "name" at ordinal 2 gives "name-2", and an int at ordinal 3 gives
        // 103. Any type outside these four fails the test.
        if (p.type == String.class) return p.name + "-" + p.ordinal;
        if (p.type == int.class || p.type == Integer.class) return 100 + p.ordinal;
        if (p.type == long.class || p.type == Long.class) return 1000L + p.ordinal;
        if (p.type == boolean.class || p.type == Boolean.class) return Boolean.TRUE;
        throw new AssertionError("no sample for " + p.type);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void everyDaoSavesAndReadsBackItsEntity() throws Exception {
        DaoSession session = GreenDaoManager.getInstance().getSession();
        // The session is expected to hold 13 Daos, so adding or removing an entity changes this
        // count.
        assertEquals(13, session.getAllDaos().size());
        for (AbstractDao dao : session.getAllDaos()) {
            // Takes the first type argument of the Dao's superclass, which is the entity type;
            // this cast requires each Dao to extend a parameterized superclass directly.
            Class<?> type = (Class<?>) ((ParameterizedType) dao.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            Object entity = type.getDeclaredConstructor().newInstance();
            for (Property p : dao.getProperties()) {
                // Long primary keys are left null so the insert assigns one; the key is later only
                // checked for being non-null.
                if (!(p.primaryKey && p.type == Long.class)) field(type, p.name).set(entity, value(p));
            }
            // Clearing the table first makes the single loaded row the one inserted here.
            dao.deleteAll();
            dao.insert(entity);
            // detachAll empties the Dao's identity scope, so loadAll builds fresh objects from the
            // stored row rather than returning the inserted instance.
            dao.detachAll();
            List<?> all = dao.loadAll();
            assertEquals(type.getSimpleName(), 1, all.size());
            for (Property p : dao.getProperties()) {
                Object got = field(type, p.name).get(all.get(0));
                if (p.primaryKey && p.type == Long.class) {
                    assertNotNull(type.getSimpleName() + " key", got);
                } else {
                    assertEquals(type.getSimpleName() + "." + p.name, value(p), got);
                    // Queries by the property find it, so its column name is the table's.
                    assertEquals(type.getSimpleName() + "." + p.name, 1, dao.queryBuilder().where(p.eq(value(p))).count());
                }
            }
            // The table is emptied again so no sample row stays behind for later tests.
            dao.deleteAll();
        }
    }
}
