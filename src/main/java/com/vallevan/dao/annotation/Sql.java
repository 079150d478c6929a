/*
 * Holds the statement, with :name placeholders, that a DAO method runs.
 */
package com.vallevan.dao.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Sql {

	public String value();

}
