/*
 * Marks a DAO method parameter so SQL :name placeholders bind it.
 */
package com.vallevan.dao.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Arg {

	public String value();

}
