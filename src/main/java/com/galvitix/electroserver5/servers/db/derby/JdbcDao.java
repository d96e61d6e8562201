package com.galvitix.electroserver5.servers.db.derby;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the JDBC DAOs. Each call runs in one transaction on its own connection; calls made
 * inside another call (a DAO using another DAO) join the outer transaction. Rows map to beans by
 * matching column labels to bean properties, ignoring case; tables are written from the bean
 * properties named like their columns.
 */
abstract class JdbcDao {

    /**
     * A unit of work run on the current connection.
     */
    interface Work<T> {
        T run(Connection connection) throws Exception;
    }

    private static final ThreadLocal<Connection> current = new ThreadLocal<Connection>();
    private static final Map<Class<?>, Map<String, PropertyDescriptor>> properties = new ConcurrentHashMap<Class<?>, Map<String, PropertyDescriptor>>();

    protected final DerbyEngine engine;

    JdbcDao(DerbyEngine engine) {
        this.engine = engine;
    }

    /**
     * Runs the work, committing when it returns and rolling back when it throws. SQL failures
     * come out as RuntimeException.
     */
    protected <T> T execute(Work<T> work) {
        Connection outer = current.get();
        try {
            if (outer != null) {
                return work.run(outer);
            }
            try (Connection connection = engine.getConnection()) {
                connection.setAutoCommit(false);
                current.set(connection);
                try {
                    T result = work.run(connection);
                    connection.commit();
                    return result;
                } catch (Exception e) {
                    connection.rollback();
                    throw e;
                } finally {
                    current.remove();
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Runs an INSERT, UPDATE or DELETE and returns the number of rows changed.
     */
    protected int update(final String sql, final Object... params) {
        return execute(c -> {
            try (PreparedStatement ps = prepare(c, sql, params)) {
                return ps.executeUpdate();
            }
        });
    }

    /**
     * Maps every row of the query to a new instance of the bean type.
     */
    protected <T> List<T> query(final Class<T> type, final String sql, final Object... params) {
        return execute(c -> {
            List<T> result = new ArrayList<T>();
            try (PreparedStatement ps = prepare(c, sql, params); ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData meta = rs.getMetaData();
                Map<String, PropertyDescriptor> props = properties(type);
                while (rs.next()) {
                    T bean = type.getDeclaredConstructor().newInstance();
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        PropertyDescriptor pd = props.get(meta.getColumnLabel(i).toLowerCase(Locale.ROOT));
                        Object value = read(rs, i);
                        if (pd != null && pd.getWriteMethod() != null && value != null) {
                            pd.getWriteMethod().invoke(bean, convert(value, pd.getPropertyType()));
                        }
                    }
                    result.add(bean);
                }
            }
            return result;
        });
    }

    /**
     * The first row of the query as a bean, or null when there is none.
     */
    protected <T> T queryOne(Class<T> type, String sql, Object... params) {
        List<T> list = query(type, sql, params);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The rows of the query as arrays of column values.
     */
    protected List<Object[]> rows(final String sql, final Object... params) {
        return execute(c -> {
            List<Object[]> result = new ArrayList<Object[]>();
            try (PreparedStatement ps = prepare(c, sql, params); ResultSet rs = ps.executeQuery()) {
                int count = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    Object[] row = new Object[count];
                    for (int i = 0; i < count; i++) {
                        row[i] = read(rs, i + 1);
                    }
                    result.add(row);
                }
            }
            return result;
        });
    }

    /**
     * Inserts the bean into the table, taking each column's value from the bean property of the
     * same name. The generated identity, if the table has one, is set on the bean.
     */
    protected void insertRow(final Object bean, final String table) {
        execute(c -> {
            Map<String, Boolean> columns = columns(c, table);
            List<String> names = new ArrayList<String>();
            List<Object> values = new ArrayList<Object>();
            String identity = collect(bean, columns, names, values);
            String sql = "INSERT INTO " + table + " (" + String.join(", ", names) + ") VALUES ("
                    + String.join(", ", java.util.Collections.nCopies(names.size(), "?")) + ")";
            try (PreparedStatement ps = prepare(c, sql, values.toArray(), Statement.RETURN_GENERATED_KEYS)) {
                ps.executeUpdate();
                if (identity != null) {
                    try (ResultSet keys = ps.getGeneratedKeys()) {
                        keys.next();
                        properties(bean.getClass()).get(identity).getWriteMethod().invoke(bean, keys.getInt(1));
                    }
                }
            }
            return null;
        });
    }

    /**
     * Updates the bean's row, found by the table's identity column; a table without one holds a
     * single row, which is updated. Returns the number of rows changed.
     */
    protected int updateRow(final Object bean, final String table) {
        return execute(c -> {
            List<String> names = new ArrayList<String>();
            List<Object> values = new ArrayList<Object>();
            String identity = collect(bean, columns(c, table), names, values);
            String sql = "UPDATE " + table + " SET " + String.join(" = ?, ", names) + " = ?";
            if (identity != null) {
                sql += " WHERE " + identity + " = ?";
                values.add(value(bean, identity));
            }
            try (PreparedStatement ps = prepare(c, sql, values.toArray())) {
                return ps.executeUpdate();
            }
        });
    }

    /**
     * Collects the non-identity columns that the bean has a property for, with their values, and
     * returns the name of the identity column, or null.
     */
    private static String collect(Object bean, Map<String, Boolean> columns, List<String> names, List<Object> values) throws Exception {
        String identity = null;
        Map<String, PropertyDescriptor> props = properties(bean.getClass());
        for (Map.Entry<String, Boolean> column : columns.entrySet()) {
            if (column.getValue()) {
                identity = column.getKey();
            } else if (props.containsKey(column.getKey()) && props.get(column.getKey()).getReadMethod() != null) {
                names.add(column.getKey());
                values.add(value(bean, column.getKey()));
            }
        }
        return identity;
    }

    private static Object value(Object bean, String property) throws Exception {
        Object value = properties(bean.getClass()).get(property).getReadMethod().invoke(bean);
        if (value instanceof Enum) {
            return value.getClass().getMethod("getId").invoke(value);
        }
        if (value instanceof Date && !(value instanceof Timestamp)) {
            return new Timestamp(((Date) value).getTime());
        }
        return value;
    }

    /**
     * The table's columns in order, lower-cased, each flagged true when it is the identity.
     */
    private static Map<String, Boolean> columns(Connection c, String table) throws Exception {
        Map<String, Boolean> columns = new java.util.LinkedHashMap<String, Boolean>();
        try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery("SELECT * FROM " + table + " WHERE 1 = 0")) {
            ResultSetMetaData meta = rs.getMetaData();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                columns.put(meta.getColumnName(i).toLowerCase(Locale.ROOT), meta.isAutoIncrement(i));
            }
        }
        return columns;
    }

    private static PreparedStatement prepare(Connection c, String sql, Object[] params, int... keys) throws Exception {
        PreparedStatement ps = keys.length > 0 ? c.prepareStatement(sql, keys[0]) : c.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            Object param = params[i];
            if (param == null) {
                ps.setNull(i + 1, ps.getParameterMetaData().getParameterType(i + 1));
            } else if (param instanceof Boolean && ps.getParameterMetaData().getParameterType(i + 1) == Types.CHAR) {
                // Flags kept in CHAR columns, as LICENSES.defaultLicense, are '1' or '0'.
                ps.setString(i + 1, ((Boolean) param) ? "1" : "0");
            } else if (param instanceof Date && !(param instanceof Timestamp)) {
                ps.setTimestamp(i + 1, new Timestamp(((Date) param).getTime()));
            } else {
                ps.setObject(i + 1, param);
            }
        }
        return ps;
    }

    private static Object read(ResultSet rs, int column) throws Exception {
        Object value = rs.getObject(column);
        if (value instanceof Clob) {
            Clob clob = (Clob) value;
            return clob.getSubString(1, (int) clob.length());
        }
        return value;
    }

    private static Object convert(Object value, Class<?> type) throws Exception {
        if (type == boolean.class || type == Boolean.class) {
            if (value instanceof String) {
                return "1".equals(((String) value).trim()) || "true".equalsIgnoreCase(((String) value).trim());
            }
            return value instanceof Number ? ((Number) value).intValue() != 0 : value;
        } else if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        } else if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        } else if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        } else if (type == String.class) {
            return value.toString();
        } else if (type.isEnum()) {
            return type.getMethod("findById", int.class).invoke(null, ((Number) value).intValue());
        } else if (type == Date.class) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    private static Map<String, PropertyDescriptor> properties(Class<?> type) throws Exception {
        Map<String, PropertyDescriptor> props = properties.get(type);
        if (props == null) {
            props = new HashMap<String, PropertyDescriptor>();
            for (PropertyDescriptor pd : Introspector.getBeanInfo(type).getPropertyDescriptors()) {
                props.put(pd.getName().toLowerCase(Locale.ROOT), pd);
            }
            properties.put(type, props);
        }
        return props;
    }
}
