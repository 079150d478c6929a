/*
 * Marks an interface that DaoFactory may turn into a SQL-running proxy.
 */
package com.vallevan.dao.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Dao {
}
