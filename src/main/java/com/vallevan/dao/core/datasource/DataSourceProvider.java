/*
 * Gives code one place to obtain the JDBC DataSource.
 */
package com.vallevan.dao.core.datasource;

import javax.sql.DataSource;

public interface DataSourceProvider {
	
	public DataSource getDataSource();
	
}
