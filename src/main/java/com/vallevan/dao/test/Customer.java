/*
 * Public fields that DaoFactory fills from rows whose column labels equal these names.
 */
package com.vallevan.dao.test;

import java.sql.Timestamp;

public class Customer {

	public Integer customer_id;
	public Integer store_id;
	public String first_name;
	public String last_name;
	public String email;
	public Integer address_id;
	public Boolean active;
	public Timestamp create_date;
	public Timestamp last_update;

}
