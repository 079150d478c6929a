/*
 * Builds runtime proxies for @Dao interfaces whose methods run the SQL from their @Sql annotation.
 * Each call collects @Arg parameters by name and applies @IdModSharding table rewrites. It then
 * turns :name and :name.field placeholders into JDBC ? markers with their values in order, and
 * executes the statement on a new connection from the provider. The result comes back as a
 * generated key, a single bean, or a list of beans whose public fields are filled by column label.
 */
package com.vallevan.dao.core;

import com.vallevan.dao.annotation.Arg;
import com.vallevan.dao.annotation.Dao;
import com.vallevan.dao.annotation.IdModSharding;
import com.vallevan.dao.annotation.Sql;
import com.vallevan.dao.core.datasource.DataSourceProvider;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DaoFactory {

	/**
	 * Group 1 is the argument name and group 2 an optional public field of it, so :item.hp yields
	 * item and hp.
	 */
	private static final Pattern PARAMETER = Pattern.compile(":(\\w+)(?:\\.(\\w+))?");

	private final DataSourceProvider dataSourceProvider;

	public DaoFactory(DataSourceProvider dataSourceProvider) {
		this.dataSourceProvider = dataSourceProvider;
	}

	public <T> T getDao(Class<T> daoClass) {
		if (!daoClass.isAnnotationPresent(Dao.class)) {
			throw new IllegalArgumentException(daoClass.getName());
		}
		// Interface methods run SQL and equals is proxy identity. Other Object methods such as
		// toString and hashCode run on the Class object, so toString gives the interface's name.
		return daoClass.cast(Proxy.newProxyInstance(daoClass.getClassLoader(), new Class<?>[] { daoClass },
				(proxy, method, args) -> method.getDeclaringClass() != Object.class ? execute(method, args)
						: method.getName().equals("equals") ? proxy == args[0] : method.invoke(daoClass, args)));
	}

	private Object execute(Method method, Object[] args) throws Exception {
		String sql = method.getAnnotation(Sql.class).value();
		Map<String, Object> values = new HashMap<>();
		Annotation[][] annotations = method.getParameterAnnotations();
		for (int i = 0; i < annotations.length; i++) {
			for (Annotation annotation : annotations[i]) {
				if (annotation instanceof Arg) {
					values.put(((Arg) annotation).value(), args[i]);
				} else if (annotation instanceof IdModSharding) {
					String tableName = ((IdModSharding) annotation).tableName();
					// Strips trailing digits, then appends the argument mod the annotation's mod:
					// tableName player_item_0, mod 2, argument 7 gives player_item_1. Every
					// occurrence is replaced, and the argument must be an Integer.
					sql = sql.replace(tableName, tableName.replaceAll("\\d+$", "") + (Integer) args[i] % ((IdModSharding) annotation).mod());
				}
			}
		}
		List<Object> parameters = new ArrayList<>();
		Matcher matcher = PARAMETER.matcher(sql);
		StringBuffer statementSql = new StringBuffer();
		// Each occurrence binds separately, so a repeated name adds one value per use.
		while (matcher.find()) {
			Object value = values.get(matcher.group(1));
			if (matcher.group(2) != null) {
				value = value.getClass().getField(matcher.group(2)).get(value);
			}
			parameters.add(value);
			matcher.appendReplacement(statementSql, "?");
		}
		matcher.appendTail(statementSql);
		try (Connection connection = dataSourceProvider.getDataSource().getConnection();
				PreparedStatement statement = connection.prepareStatement(statementSql.toString(), Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < parameters.size(); i++) {
				statement.setObject(i + 1, parameters.get(i));
			}
			// With no result set, the return is the first generated key or the return type's
			// default (0 for int, null for object types), never the update count.
			if (!statement.execute()) {
				if (method.getReturnType() == void.class) {
					return null;
				}
				ResultSet keys = statement.getGeneratedKeys();
				return keys.next() ? keys.getObject(1, method.getReturnType()) : Array.get(Array.newInstance(method.getReturnType(), 1), 0);
			}
			boolean list = method.getReturnType() == List.class;
			// A List return must be parameterized, because its element type becomes the bean
			// class.
			Class<?> beanClass = list ? (Class<?>) ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0] : method.getReturnType();
			List<Object> beans = new ArrayList<>();
			ResultSet rows = statement.getResultSet();
			ResultSetMetaData metaData = rows.getMetaData();
			while (rows.next()) {
				Object bean = beanClass.getConstructor().newInstance();
				for (int column = 1; column <= metaData.getColumnCount(); column++) {
					// Every column label must name a public field, or getField throws.
					Field field = beanClass.getField(metaData.getColumnLabel(column));
					field.set(bean, rows.getObject(column, field.getType()));
				}
				beans.add(bean);
			}
			return list ? beans : beans.isEmpty() ? null : beans.get(0);
		}
	}

}
