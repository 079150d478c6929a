/*
 * Rewrites a table name in the SQL to a shard picked by argument modulo.
 */
package com.vallevan.dao.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface IdModSharding {

	public String tableName();

	public int mod() default 2;

}
